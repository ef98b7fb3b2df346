package WeldeLor;

/**
 * The kind of a value as TypedValue and NamedValue see it.
 */
public enum ValueType
{
	STRING, NUMBER, BOOLEAN, DATETIME, NULL, UNKNOWN
}
