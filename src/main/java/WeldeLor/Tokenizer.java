package WeldeLor;

import java.util.NoSuchElementException;

/**
 * Reads a text piece by piece: either split into the fields between delimiter characters
 * (setSource, hasMore, next), or word by word while parsing a statement (skipWhitespace, expect,
 * readRemaining).
 */
public class Tokenizer {
    private String source = "";
    private String delims = "";
    private boolean returnDelims = false;
    private int pos = 0;
    private boolean pendingDelim = false;
    private boolean finished = true;

    public Tokenizer() {
    }

    public Tokenizer(String source) {
        setSource(source, "");
    }

    public void setSource(String source, String delims) {
        this.source = source == null ? "" : source;
        this.delims = delims == null ? "" : delims;
        this.pos = 0;
        this.pendingDelim = false;
        this.finished = this.source.length() == 0;
    }

    /**
     * When set, each delimiter is returned by next as a token of its own, between the fields.
     */
    public void setReturnDelims(boolean returnDelims) {
        this.returnDelims = returnDelims;
    }

    public boolean hasMore() {
        return !this.finished;
    }

    /**
     * Returns the next field, which is empty between two adjacent delimiters.
     */
    public String next() {
        if (this.finished) throw new NoSuchElementException();
        if (this.pendingDelim) {
            this.pendingDelim = false;
            return String.valueOf(this.source.charAt(this.pos++));
        }
        int start = this.pos;
        while (this.pos < this.source.length() && this.delims.indexOf(this.source.charAt(this.pos)) < 0) this.pos++;
        String token = this.source.substring(start, this.pos);
        if (this.pos >= this.source.length()) this.finished = true;
        else if (this.returnDelims) this.pendingDelim = true;
        else this.pos++;
        return token;
    }

    public void skipWhitespace() {
        while (this.pos < this.source.length() && Character.isWhitespace(this.source.charAt(this.pos))) this.pos++;
    }

    /**
     * Reads the next word and fails unless it is the given keyword, ignoring case.
     */
    public void expect(String keyword) throws Exception {
        skipWhitespace();
        int start = this.pos;
        while (this.pos < this.source.length()
                && (Character.isLetterOrDigit(this.source.charAt(this.pos)) || this.source.charAt(this.pos) == '_')) this.pos++;
        String word = this.source.substring(start, this.pos);
        if (!word.equalsIgnoreCase(keyword)) {
            this.pos = start;
            throw new Exception(Messages.format("Expected {0} but found [{1}].", new Object[] { keyword, word }));
        }
    }

    /**
     * Returns the rest of the text after any white space, and leaves nothing to read.
     */
    public String readRemaining() {
        skipWhitespace();
        String rest = this.source.substring(this.pos);
        this.pos = this.source.length();
        this.finished = true;
        return rest;
    }
}
