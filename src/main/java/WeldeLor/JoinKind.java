package WeldeLor;

/**
 * The kinds of a join.
 */
public enum JoinKind
{
	INNER, LEFT, RIGHT, FULL
}
