/*
 * Adapts an Enumeration of keys: hasMore and next pass straight through, so next past the end
 * throws NoSuchElementException.
 */
package WeldeLor;

import java.util.Enumeration;

/** Walks the keys of a table. */
public class KeyEnumerator {
    private final Enumeration keys;

    public KeyEnumerator(Enumeration keys) {
        this.keys = keys;
    }

    public boolean hasMore() {
        return keys.hasMoreElements();
    }

    public Object next() {
        return keys.nextElement();
    }
}
