package WeldeLor;

import java.util.Vector;

/**
 * A part of a JOSE header: it adds its parameters as HeaderField items, and the whole is written as a
 * JSON object.
 */
abstract class HeaderParameter implements Cloneable {
    /**
     * Does nothing in this class.
     */
    public void reset() {
    }

    protected abstract void addFields(Vector fields);

    /** The JSON object of the fields, each name written once (the first one added wins). */
    public String toJson() {
        Vector fields = new Vector();
        addFields(fields);
        StringBuilder json = new StringBuilder("{");
        Vector<String> names = new Vector<String>();
        for (Object o : fields) {
            HeaderField f = (HeaderField) o;
            // A field with a null value is skipped before its name is recorded. A later field of
            // that name is then still written, so the first non-null one wins.
            if (f.value == null || names.contains(f.name)) {
                continue;
            }
            names.add(f.name);
            // Every field but the first is preceded by a comma. A length of 1 means only "{" so
            // far.
            if (json.length() > 1) {
                json.append(',');
            }
            f.writeJson(json);
        }
        return json.append('}').toString();
    }
}
