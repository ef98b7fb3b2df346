package WeldeLor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream and text helpers of the JWS code.
 */
class IoUtil {
    /** Appends all of the stream. */
    static void readAll(InputStream in, DataBuffer out) {
        byte[] chunk = new byte[8192];
        try {
            // Stops at end of stream, and also on a read that returns zero bytes.
            for (int n; (n = in.read(chunk)) > 0;) {
                out.append(chunk, n);
            }
        } catch (IOException e) {
            // An I/O failure becomes an unchecked ComponentException carrying the cause.
            throw new ComponentException(e, "An I/O exception has occurred: " + ComponentException.messageOf(e));
        }
    }

    /** Splits a compact serialization at its dots. */
    static void splitParts(String text, TokenList parts) {
        Tokenizer tk = new Tokenizer();
        tk.setSource(text, ".");
        while (tk.hasMore()) {
            parts.add(tk.next());
        }
    }
}
