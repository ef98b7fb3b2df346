package WeldeLor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named item of a script context: attributes in the order they were set. An attribute with
 * several values keeps them under numbered keys ("Name#1", "Name#2"...). The selection ("*" for
 * all, or a name, or a prefix ending in "*") is the part of the item a script works on.
 */
class ScriptItem {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    /**
     * A new item starts on the whole item.
     */
    private String selection = "*";

    public ScriptItem(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void select(String selection) {
        this.selection = selection;
    }

    public void setAttribute(String name, String value) {
        // Setting a key again keeps its first position.
        this.attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return this.attributes.get(name);
    }

    /** How many values the attribute has: its plain key and its numbered keys. */
    public int countAttribute(String name) {
        int count = 0;
        for (String key : this.attributes.keySet()) {
            // Counts "Name" and "Name#<digits>": Name, Name#1, Name#2 give 3; "Name#x" and "Names"
            // are not counted, and gaps in the numbers do not matter.
            if (key.equals(name) || (key.startsWith(name + "#") && key.substring(name.length() + 1).matches("\\d+"))) {
                count++;
            }
        }
        return count;
    }
}
