package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a WHERE comparison as a request sees it: a column (its text the name the API knows it
 * by), or a value (its text, or the values of an IN list).
 */
public class Operand {
    public String text;
    public ColumnInfo column;
    /**
     * getValues returns this list itself, so callers fill the IN values by adding to it.
     */
    private final List<String> values = new ArrayList<String>();

    public String getText() {
        return this.text;
    }

    public List<String> getValues() {
        return this.values;
    }
}
