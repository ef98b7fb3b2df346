package WeldeLor;

import java.util.ArrayList;

/**
 * The parts of a split text, in order.
 */
public class TokenList {
    private final ArrayList<String> items = new ArrayList<String>();

    public void add(String token) {
        this.items.add(token);
    }

    public String get(int index) {
        return this.items.get(index);
    }

    public int size() {
        return this.items.size();
    }
}
