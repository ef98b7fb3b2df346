/*
 * Interface extending BaseNode that declares no members of its own.
 */
package WeldeLor;

public interface Node extends BaseNode
{
}
