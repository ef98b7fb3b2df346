package WeldeLor;

/**
 * The direction of an ORDER BY column.
 */
public enum SortDirection {
    /**
     * Asc is declared first, so its ordinal is 0 and Desc's is 1.
     */
    Asc,
    Desc
}
