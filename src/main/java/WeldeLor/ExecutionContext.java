package WeldeLor;

import java.util.Hashtable;

/**
 * What a query runs in: named attributes, such as "_userconnection", the id of the connection the
 * query belongs to.
 */
public class ExecutionContext {
    /**
     * Hashtable refuses null, so a null name or value throws NullPointerException.
     */
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();

    /** The attribute's value, or null. */
    public String getAttribute(String name) {
        return this.attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        this.attributes.put(name, value);
    }
}
