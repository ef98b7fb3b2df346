package WeldeLor;

import java.util.HashMap;
import java.util.Map;

/**
 * The items of a script run by name; an item asked for that does not exist yet is made empty.
 */
class ScriptContext {
    private final Map<String, ScriptItem> items = new HashMap<String, ScriptItem>();

    public ScriptItem getItem(String name) {
        ScriptItem item = this.items.get(name);
        if (item == null) {
            item = new ScriptItem(name);
            // Stored on first request, so getItem never returns null and a lookup also creates the
            // item.
            this.items.put(name, item);
        }
        return item;
    }
}
