package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The tokens of a SQL statement, read front to back. Errors name the position (1-based) and the
 * token they were found at.
 */
public class TokenQueue {
    private final String sql;
    private final List<Token> tokens = new ArrayList<Token>();
    private int index = 0;

    public TokenQueue(String sql) throws DetailedException {
        this.sql = sql == null ? "" : sql;
        tokenize();
    }

    public Token nextToken() {
        Token token = this.tokens.get(this.index);
        if (!token.isEnd()) this.index++;
        return token;
    }

    public Token peek() {
        return this.tokens.get(this.index);
    }

    /** Consumes the next token when it is the given word or symbol. */
    public boolean accept(String text) {
        if (peek().equals(text)) {
            this.index++;
            return true;
        }
        return false;
    }

    /** Consumes the next token, which must be the given keyword. */
    public void expect(String keyword) throws DetailedException {
        require(keyword);
    }

    /** Consumes the next token, which must be the given word or symbol. */
    public Token require(String text) throws DetailedException {
        Token token = peek();
        if (!token.equals(text)) throw error(Messages.format("Expected {0} but found {1}.", new Object[] { text, token }));
        return nextToken();
    }

    /** A parse error at the current token. */
    public DetailedException error(String message) {
        Token token = peek();
        return new DetailedException("SQL", message + " (at position " + (token.position + 1) + ", near " + token + ")");
    }

    private void tokenize() throws DetailedException {
        int i = 0;
        int n = this.sql.length();
        while (i < n) {
            char c = this.sql.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                int start = i;
                StringBuilder value = new StringBuilder();
                i++;
                while (true) {
                    if (i >= n) throw new DetailedException("SQL", "Unterminated string literal (at position " + (start + 1) + ")");
                    char q = this.sql.charAt(i++);
                    if (q == '\'') {
                        if (i < n && this.sql.charAt(i) == '\'') {
                            value.append('\'');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        value.append(q);
                    }
                }
                this.tokens.add(new Token(Token.STRING, value.toString(), start));
            } else if (c == '[' || c == '"' || c == '`') {
                char close = c == '[' ? ']' : c;
                int end = this.sql.indexOf(close, i + 1);
                if (end == -1) throw new DetailedException("SQL", "Unterminated quoted name (at position " + (i + 1) + ")");
                this.tokens.add(new Token(Token.QUOTED_NAME, this.sql.substring(i + 1, end), i));
                i = end + 1;
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(this.sql.charAt(i + 1)))) {
                int start = i;
                while (i < n && (Character.isDigit(this.sql.charAt(i)) || this.sql.charAt(i) == '.')) i++;
                this.tokens.add(new Token(Token.NUMBER, this.sql.substring(start, i), start));
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#') {
                int start = i;
                while (i < n && (Character.isLetterOrDigit(this.sql.charAt(i)) || "_@#$".indexOf(this.sql.charAt(i)) != -1)) i++;
                this.tokens.add(new Token(Token.WORD, this.sql.substring(start, i), start));
            } else {
                String two = i + 1 < n ? this.sql.substring(i, i + 2) : "";
                if (two.equals("<>") || two.equals("<=") || two.equals(">=") || two.equals("!=")) {
                    this.tokens.add(new Token(Token.SYMBOL, two.equals("!=") ? "<>" : two, i));
                    i += 2;
                } else if ("=<>(),*.;+-/".indexOf(c) != -1) {
                    this.tokens.add(new Token(Token.SYMBOL, String.valueOf(c), i));
                    i++;
                } else {
                    throw new DetailedException("SQL", "Unexpected character '" + c + "' (at position " + (i + 1) + ")");
                }
            }
        }
        this.tokens.add(new Token(Token.END, "", n));
    }
}
