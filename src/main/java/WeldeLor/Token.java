package WeldeLor;

/**
 * One token of a SQL statement: a word (keyword or name), a quoted name ([x], "x" or `x`), a
 * string literal, a number, a symbol, or the end of the statement. value holds its text without
 * quotes.
 */
public class Token {
    public static final int WORD = 0;
    public static final int QUOTED_NAME = 1;
    public static final int STRING = 2;
    public static final int NUMBER = 3;
    public static final int SYMBOL = 4;
    public static final int END = 5;

    public final int type;
    public final String value;
    public final int position;

    public Token(int type, String value, int position) {
        this.type = type;
        this.value = value;
        this.position = position;
    }

    public boolean isEnd() {
        return this.type == END;
    }

    /** True for a word or symbol with this text, in any case. */
    public boolean equals(String text) {
        return (this.type == WORD || this.type == SYMBOL) && this.value.equalsIgnoreCase(text);
    }

    /** True for a word, quoted name or string: something that can name a table or column. */
    public boolean isName() {
        return this.type == WORD || this.type == QUOTED_NAME;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case END: return "the end of the statement";
            case STRING: return "'" + this.value + "'";
            default: return this.value;
        }
    }
}
