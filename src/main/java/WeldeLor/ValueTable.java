package WeldeLor;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of distinct values, such as those a subquery returns, kept in the order first added. When
 * made case-insensitive, texts differing only in case count as one value.
 */
public class ValueTable extends Value {
    private boolean caseInsensitive;
    private LinkedHashMap<Object, Value> values = new LinkedHashMap<Object, Value>();

    public ValueTable(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    /**
     * Adds the value unless an equal one is already held.
     */
    public void addValue(Value value) {
        Object key = value.isNull() ? null : (this.caseInsensitive ? value.asString().toUpperCase() : value);
        if (!this.values.containsKey(key)) this.values.put(key, value);
    }

    public Set<Value> keySet() {
        return new LinkedHashSet<Value>(this.values.values());
    }

    public int size() {
        return this.values.size();
    }

    @Override
    public boolean isNull() {
        return false;
    }

    /**
     * The values as text, separated by commas.
     */
    @Override
    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (Value v : this.values.values()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(v.asString());
        }
        return sb.toString();
    }
}
