package WeldeLor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * What one table or procedure script says about itself: the title and description of its
 * rsb:info, its columns ({@code <attr>}), its inputs (pseudo-columns of a table, the parameters of a
 * procedure) and outputs, each a ColumnInfo holding all of the element's attributes (name,
 * xs:type, columnsize, key, desc, other:*), and the values its rsb:set elements give (such as
 * relativexpath). Read from the script with the XmlEventParser.
 */
public class TableMetadata implements XmlHandler {
    /**
     * These are bit flags combined with |. For example, a required key input has 1 | 2 | 8 = 11.
     */
    public static final int FLAG_KEY = 1;
    public static final int FLAG_INPUT = 2;
    public static final int FLAG_OUTPUT = 4;
    public static final int FLAG_REQUIRED = 8;

    private final String resourceName;
    private String name;
    private String description = "";
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    private final List<ColumnInfo> inputs = new ArrayList<ColumnInfo>();
    private final List<ColumnInfo> outputs = new ArrayList<ColumnInfo>();
    private final Hashtable<String, String> settings = new Hashtable<String, String>();
    /**
     * Holds the attributes reported since the last element start. onElementStart reads them, then
     * starts a new table.
     */
    private Hashtable<String, String> attributes = new Hashtable<String, String>();
    private int depth = 0;
    /**
     * This is the depth of the open rsb:info, or -1 outside it. Columns, inputs and outputs are
     * read only while it is set.
     */
    private int infoDepth = -1;

    /**
     * Reads a script; the name is the resource's name without its extension until the script's
     * title gives one.
     */
    public static TableMetadata parse(String resourceName, String script) throws DetailedException {
        TableMetadata table = new TableMetadata(resourceName);
        XmlEventParser parser = new XmlEventParser(table, new Object());
        parser.setValidating(false);
        parser.parse(script);
        return table;
    }

    private TableMetadata(String resourceName) {
        this.resourceName = resourceName;
        // Only the text after the last dot is dropped: orders.v1.rsb gives orders.v1.
        int dot = resourceName.lastIndexOf('.');
        this.name = dot == -1 ? resourceName : resourceName.substring(0, dot);
    }

    /** True for a stored procedure script (.RSB). */
    public boolean isProcedure() {
        // Upper-casing makes the extension check ignore case.
        return this.resourceName.toUpperCase().endsWith(".RSB");
    }

    public String getName() {
        return this.name;
    }

    public TableName getTableName() {
        return new TableName(this.name);
    }

    public String getDescription() {
        return this.description;
    }

    public List<ColumnInfo> getColumns() {
        return this.columns;
    }

    public List<ColumnInfo> getInputs() {
        return this.inputs;
    }

    public List<ColumnInfo> getOutputs() {
        return this.outputs;
    }

    /** The value an rsb:set element gives the attribute, or null. */
    public String getSetting(String attribute) {
        return this.settings.get(attribute.toLowerCase());
    }

    /** A column or input by name, in any case, or null. */
    public ColumnInfo getColumn(String columnName) {
        // Columns are searched before inputs, so a column wins over an input of the same name.
        for (ColumnInfo column : this.columns) {
            if (column.getColumnName().equalsIgnoreCase(columnName)) return column;
        }
        for (ColumnInfo input : this.inputs) {
            if (input.getColumnName().equalsIgnoreCase(columnName)) return input;
        }
        return null;
    }

    /** The java.sql.Types code of an xs:type; anything unknown (or none) is text. */
    public static int typeOf(String xsType) {
        if (xsType == null) return Types.VARCHAR;
        String type = xsType.toLowerCase();
        if (type.equals("integer") || type.equals("int")) return Types.INTEGER;
        if (type.equals("long")) return Types.BIGINT;
        if (type.equals("boolean") || type.equals("bool")) return Types.BOOLEAN;
        if (type.equals("datetime")) return Types.TIMESTAMP;
        if (type.equals("date")) return Types.DATE;
        // decimal is read as DOUBLE, like double and float.
        if (type.equals("double") || type.equals("float") || type.equals("decimal")) return Types.DOUBLE;
        return Types.VARCHAR;
    }

    /** The SQL name of a java.sql.Types code that typeOf gives. */
    public static String typeName(int type) {
        switch (type) {
            case Types.INTEGER: return "INTEGER";
            case Types.BIGINT: return "BIGINT";
            case Types.BOOLEAN: return "BOOLEAN";
            case Types.TIMESTAMP: return "TIMESTAMP";
            case Types.DATE: return "DATE";
            case Types.DOUBLE: return "DOUBLE";
            default: return "VARCHAR";
        }
    }

    /**
     * These are the sizes used when an element gives no usable columnsize.
     */
    private static int defaultSize(int type) {
        switch (type) {
            case Types.INTEGER: return 10;
            case Types.BIGINT: return 19;
            case Types.BOOLEAN: return 1;
            case Types.TIMESTAMP: return 23;
            case Types.DATE: return 10;
            case Types.DOUBLE: return 15;
            default: return 2000;
        }
    }

    private ColumnInfo makeColumn(List<ColumnInfo> list, int ordinal, int flags) {
        int type = typeOf(this.attributes.get("xs:type"));
        int size = defaultSize(type);
        String given = this.attributes.get("columnsize");
        if (given != null) {
            try {
                // A columnsize that is not a whole number keeps the type's default, e.g. "abc" on
                // a text column keeps 2000.
                size = Integer.parseInt(given.trim());
            } catch (NumberFormatException e) {
                // the type's size stays
            }
        }
        // Only "true", in any case, sets the flag. "yes" or "1" do not.
        if ("true".equalsIgnoreCase(this.attributes.get("key"))) flags |= FLAG_KEY;
        if ("true".equalsIgnoreCase(this.attributes.get("required"))) flags |= FLAG_REQUIRED;
        ColumnInfo column = new ColumnInfo(ordinal, type, size, this.attributes.get("name"), flags, null);
        // Every attribute is copied, including name and xs:type, so ColumnInfo holds the element's
        // full set.
        for (String key : this.attributes.keySet()) {
            column.setAttribute(key, this.attributes.get(key));
        }
        // a column described with "description" instead of "desc" reads the same
        if (column.getAttribute("desc") == null && this.attributes.get("description") != null) {
            column.setAttribute("desc", this.attributes.get("description"));
        }
        list.add(column);
        return column;
    }

    @Override
    public void onAttribute(String name, String content) {
        this.attributes.put(name, content);
    }

    @Override
    public void onElementStart(String namespace, String qualifiedName, String localName, boolean empty) {
        // Depth is raised first, so infoDepth records rsb:info's own depth.
        this.depth++;
        if (qualifiedName.equals("rsb:info")) {
            this.infoDepth = this.depth;
            // A title replaces the name taken from the resource name.
            if (this.attributes.get("title") != null) this.name = this.attributes.get("title");
            if (this.attributes.get("description") != null) this.description = this.attributes.get("description");
        } else if (qualifiedName.equals("rsb:set") && this.attributes.get("attr") != null) {
            String value = this.attributes.get("value");
            // The attr key is lower-cased so getSetting ignores case. A missing value is stored as
            // empty text.
            this.settings.put(this.attributes.get("attr").toLowerCase(), value == null ? "" : value);
        } else if (this.infoDepth != -1 && this.attributes.get("name") != null) {
            if (localName.equals("attr")) {
                // Column ordinals run 0, 1, 2 and so on in reading order.
                makeColumn(this.columns, this.columns.size(), 0);
            } else if (localName.equals("input")) {
                // Input ordinals follow the columns read so far. With 3 columns, the first input
                // is 3.
                makeColumn(this.inputs, this.columns.size() + this.inputs.size(), FLAG_INPUT);
            } else if (localName.equals("output")) {
                // Output ordinals follow the inputs, not the columns. With 3 columns and 2 inputs,
                // the first output is 2.
                makeColumn(this.outputs, this.inputs.size() + this.outputs.size(), FLAG_OUTPUT);
            }
        }
        // The table is replaced after every element start, so attributes never carry over to the
        // next element.
        this.attributes = new Hashtable<String, String>();
    }

    @Override
    public void onElementEnd(String namespace, String qualifiedName, String localName, boolean empty) {
        // The depth is compared before it drops, so only the end of rsb:info itself clears
        // infoDepth.
        if (this.depth == this.infoDepth) this.infoDepth = -1;
        this.depth--;
    }
}
