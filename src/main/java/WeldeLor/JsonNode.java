package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a JSON document: an object, an array or a value, with its name, its parent and its
 * children, and a value text that is written quoted or raw. As a flat entry (JsonWriter) a node is
 * a path, a JSON type code (0 object, 1 array, 2 string, 3 number, 4 boolean, 5 null) and a value.
 */
public class JsonNode {
    public static final int TYPE_OBJECT = 0;
    public static final int TYPE_ARRAY = 1;
    public static final int TYPE_VALUE = 2;
    public static final int VALUE_RAW = 0;
    public static final int VALUE_QUOTED = 1;

    String path;
    int type;
    String value;
    private String name = "";
    /**
     * Values are written raw by default. A raw null value is written as null.
     */
    private int valueType = VALUE_RAW;
    private JsonNode parent;
    private final List<JsonNode> children = new ArrayList<>();

    public JsonNode(int type) {
        this.type = type;
    }

    public JsonNode(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public JsonNode(int type, String name, String value) {
        this(type, name);
        this.value = value;
    }

    public JsonNode(int type, String name, String value, int valueType) {
        this(type, name, value);
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public JsonNode getParent() {
        return parent;
    }

    public void setParent(JsonNode parent) {
        this.parent = parent;
    }

    public List<JsonNode> getChildren() {
        return children;
    }

    public JsonNode getChild(int index) throws DetailedException {
        if (index < 0 || index >= children.size()) {
            throw new DetailedException("JSON", "No child at index " + index + ".");
        }
        return children.get(index);
    }

    /** Adds child under this object or array and makes this its parent; a value holds no children. */
    public void addChild(JsonNode child) throws DetailedException {
        // Only objects and arrays may hold children.
        if (type == TYPE_VALUE) {
            throw new DetailedException("JSON", "The value " + name + " cannot hold children.");
        }
        // The child is not removed from a previous parent's list, so adding it twice puts it in
        // both.
        child.parent = this;
        children.add(child);
    }

    /**
     * Appends this node as JSON text: objects with their members' names, arrays with their
     * elements, quoted values escaped. When pretty is set, each member or element starts a new line
     * indented by two spaces more than indent.
     */
    public void toJson(String indent, StringBuilder out, boolean pretty) {
        if (type == TYPE_VALUE) {
            if (valueType == VALUE_QUOTED) {
                // A quoted null value is written as "" because escape maps null to empty.
                out.append('"').append(escape(value)).append('"');
            } else {
                out.append(value == null ? "null" : value);
            }
            return;
        }
        out.append(type == TYPE_ARRAY ? '[' : '{');
        // Each level adds two spaces: at indent "" members are indented two spaces, and their own
        // members four.
        String inner = indent + "  ";
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            if (pretty) {
                out.append('\n').append(inner);
            }
            JsonNode child = children.get(i);
            if (type == TYPE_OBJECT) {
                // Object members are written with their names. Array elements are written without
                // names.
                out.append('"').append(escape(child.name)).append("\":");
            }
            child.toJson(inner, out, pretty);
        }
        // Empty objects and arrays stay on one line as {} or [].
        if (pretty && children.size() > 0) {
            out.append('\n').append(indent);
        }
        out.append(type == TYPE_ARRAY ? ']' : '}');
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
