package WeldeLor;

import java.util.LinkedHashMap;

/**
 * One row as a reader gives it: field names and their text, in the order they were set; a field
 * not set reads as null.
 */
public class Row {
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    public String getField(String name) {
        return this.fields.get(name);
    }

    public void setField(String name, String value) {
        // Setting a field again replaces its text but keeps its first position.
        this.fields.put(name, value);
    }
}
