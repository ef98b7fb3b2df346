package WeldeLor;

/**
 * A growable text buffer: characters and strings are appended to it and it is read back whole.
 */
class TextBuffer {
    private final StringBuilder text = new StringBuilder();

    public void append(char c) {
        this.text.append(c);
    }

    public void append(String s) {
        this.text.append(s);
    }

    public void set(String s) {
        this.text.setLength(0);
        this.text.append(s);
    }

    public void clear() {
        this.text.setLength(0);
    }

    public int length() {
        return this.text.length();
    }

    public String getText() {
        return this.text.toString();
    }

    public boolean endsWith(String s) {
        return getText().endsWith(s);
    }

    /** Equal to a String or a TextBuffer holding the same text. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TextBuffer) {
            return getText().equals(((TextBuffer) o).getText());
        }
        return o instanceof String && getText().equals(o);
    }

    @Override
    public int hashCode() {
        return getText().hashCode();
    }
}
