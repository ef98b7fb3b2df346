/*
 * Opens a file for writing, turning a failure into a MailException that names the path and cause,
 * and turns bytes into text in a named charset.
 */
package WeldeLor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** File and text helpers of the mail components. */
public class Streams {
    public static OutputStream openOutput(String path) throws MailException {
        try {
            return new FileOutputStream(path);
        } catch (IOException e) {
            throw new MailException(304, "Could not open \"" + path + "\": " + e.getMessage());
        }
    }

    public static String decode(byte[] data, String charset) {
        // An empty charset name reads the bytes as UTF-8.
        return new String(data, Charset.forName(charset.length() > 0 ? charset : "UTF-8"));
    }
}
