package WeldeLor;

/**
 * Names the resolver gives special treatment: DUAL_ALIAS is the alias of the stand-in table of a statement
 * that lists no table, which no column really belongs to.
 */
public class SpecialNames
{
	/**
	 * The alias is upper case; any column bound to it belongs to no real table.
	 */
	public static final String DUAL_ALIAS = "DUAL";
}
