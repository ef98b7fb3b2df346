package WeldeLor;

/**
 * The kinds of a join.
 */
public enum wkd
{
	INNER, LEFT, RIGHT, FULL
}
