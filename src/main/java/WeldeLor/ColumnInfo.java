package WeldeLor;

import java.util.Hashtable;

/**
 * Describes one column of a result: its position, SQL data type, size, name and flags, and the
 * column it was made from, whose attributes it shares.
 */
public class ColumnInfo {
    private int ordinal;
    private int dataType;
    private int columnSize;
    private String name;
    private int flags;
    private Object column;
    /**
     * Hashtable rejects null keys and values, so setAttribute with either null throws
     * NullPointerException, and a null from get always means unset.
     */
    private Hashtable<String, String> attributes = new Hashtable<String, String>();

    public ColumnInfo(int ordinal, int dataType, int columnSize, String name, int flags, Object column) {
        this.ordinal = ordinal;
        this.dataType = dataType;
        this.columnSize = columnSize;
        this.name = name;
        this.flags = flags;
        this.column = column;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public int getDataType() {
        return this.dataType;
    }

    public int getColumnSize() {
        return this.columnSize;
    }

    public String getColumnName() {
        return this.name;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setAttribute(String name, String value) {
        this.attributes.put(name, value);
    }

    /**
     * The attribute set on this column, else the one of the column it was made from, else null.
     */
    public String getAttribute(String name) {
        String value = this.attributes.get(name);
        // Falls back only when the source is a ColumnInfo; the lookup follows the chain of sources
        // until one holds the attribute.
        if (value == null && this.column instanceof ColumnInfo) return ((ColumnInfo) this.column).getAttribute(name);
        return value;
    }
}
