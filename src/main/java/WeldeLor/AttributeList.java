package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of a metadata element as names and values, in the order they were added.
 */
public class AttributeList {
    /**
     * Two lists of the same size; a duplicate name is kept at its own index.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String name, String value) {
        this.names.add(name);
        this.values.add(value);
    }

    public int getCount() {
        return this.names.size();
    }

    public String getAttributeName(int index) {
        return this.names.get(index);
    }

    /**
     * index must be below getCount().
     */
    public String getAttributeValue(int index) {
        return this.values.get(index);
    }
}
