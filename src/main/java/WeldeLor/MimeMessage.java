package WeldeLor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.Vector;

/**
 * A multipart/mixed MIME message built from its parts: its headers name the boundary, and its body
 * is written to an output stream or built in memory.
 */
public class MimeMessage {
    private final Vector parts = new Vector();
    /**
     * A new random boundary for each message, so part data is unlikely to contain it.
     */
    private final String boundary = "----=_Part_" + UUID.randomUUID().toString().replace("-", "");
    private final Object lock;
    private int bufferSize = 4096;
    private OutputStream output;
    private byte[] content = new byte[0];

    public MimeMessage(Object owner, Object lock) {
        // owner is not kept.
        this.lock = lock;
    }

    public void setBufferSize(int size) {
        this.bufferSize = size;
    }

    public Vector getParts() throws MailException {
        return parts;
    }

    /** Keeps the first count parts. */
    public void setPartCount(int count) {
        // Removes from the end; a count at or above the size changes nothing.
        while (parts.size() > count)
            parts.remove(parts.size() - 1);
    }

    private TextBodyPart part(int index) {
        // Every part must be a TextBodyPart; any other type fails with ClassCastException.
        return (TextBodyPart) parts.get(index);
    }

    public byte[] getPartData(int index) throws MailException {
        return part(index).getData();
    }

    public void setPartData(int index, byte[] data) { part(index).setData(data); }
    public void setPartEncoding(int index, int encoding) { part(index).setEncoding(encoding); }
    public void setPartAttributes(int index, String attributes) { part(index).setAttributes(attributes); }
    public void setPartContentType(int index, String contentType) { part(index).setContentType(contentType); }

    public void setOutput(OutputStream output) {
        this.output = output;
    }

    /** The message's own headers, each line ended by CRLF. */
    public String getHeaders() {
        // The boundary named here is the one write() puts between the parts.
        return "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"" + boundary + "\"\r\n";
    }

    /**
     * Writes the body to the output and closes it: with flag 1 each part's delimiter, headers and
     * encoded data, with flag 2 the closing delimiter.
     */
    public void write(int flags) throws MailException {
        try {
            // Writers sharing this lock are serialized for the whole body.
            synchronized (lock) {
                if ((flags & 1) != 0)
                    for (int i = 0; i < parts.size(); i++) {
                        // Each part starts with --boundary, then its headers, then a blank line.
                        output.write(ascii("--" + boundary + "\r\n" + part(i).getHeaders() + "\r\n"));
                        byte[] data = part(i).getEncodedData();
                        // Data goes out in slices of bufferSize bytes. bufferSize must be
                        // positive, or the loop never advances on nonempty data.
                        for (int off = 0; off < data.length; off += bufferSize)
                            output.write(data, off, Math.min(bufferSize, data.length - off));
                        // CRLF ends the part data before the next delimiter.
                        output.write(ascii("\r\n"));
                    }
                if ((flags & 2) != 0)
                    output.write(ascii("--" + boundary + "--\r\n"));
            }
        } catch (IOException e) {
            throw new MailException(304, "Could not write the message: " + e.getMessage());
        } finally {
            // The output is closed and dropped even after an error, so each write needs setOutput
            // first.
            dispose();
        }
    }

    /** Builds the whole body in memory, as getContent then returns it. */
    public void build() throws MailException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        setOutput(out);
        // Flag value 3 writes both the parts and the closing delimiter.
        write(3);
        // ByteArrayOutputStream keeps its bytes after close, so they can still be read here.
        content = out.toByteArray();
    }

    public byte[] getContent() {
        return content;
    }

    /** Closes the output, if one is open. */
    public void dispose() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
            }
            output = null;
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
