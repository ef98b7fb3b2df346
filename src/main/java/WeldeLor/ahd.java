package WeldeLor;

/**
 * The kinds of a literal value.
 */
public enum ahd
{
	NULL, BOOLEAN, NUMBER, STRING
}
