package WeldeLor;

/**
 * What a DataProvider reader is opened for.
 */
public enum CallType {
    /** The rows of a table. */
    CALL_TABLE_DATA
}
