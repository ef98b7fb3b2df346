package WeldeLor;

/** A node of a tree. */
public interface BaseNode {
}
