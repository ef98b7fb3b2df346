package WeldeLor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * One part of a MIME message: content type and its attributes, transfer encoding (0 7bit, 1
 * quoted-printable, 2 base64, 3 8bit, 4 binary) and data. A new part is empty plain text.
 */
public class TextBodyPart {
    private static final String[] ENCODINGS = {"7bit", "quoted-printable", "base64", "8bit", "binary"};
    protected String contentType = "text/plain";
    protected String attributes = "";
    protected int encoding = 1;
    protected byte[] data = new byte[0];

    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public int getEncoding() { return encoding; }
    public void setEncoding(int encoding) { this.encoding = encoding; }
    public void setAttributes(String attributes) { this.attributes = attributes; }
    public void setData(byte[] data) { this.data = data; }

    public byte[] getData() throws MailException {
        return data;
    }

    /** The part's headers, each line ended by CRLF. */
    public String getHeaders() {
        return "Content-Type: " + contentType + (attributes.length() > 0 ? "; " + attributes : "") + "\r\n"
                + "Content-Transfer-Encoding: " + ENCODINGS[encoding] + "\r\n";
    }

    /** The data in the part's transfer encoding. */
    public byte[] getEncodedData() throws MailException {
        byte[] raw = getData();
        if (encoding == 2)
            return Base64.getMimeEncoder(76, "\r\n".getBytes(StandardCharsets.US_ASCII)).encode(raw);
        if (encoding != 1)
            return raw;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int lineLength = 0;
        for (int i = 0; i < raw.length; i++) {
            int b = raw[i] & 0xff;
            if (b == '\r' && i + 1 < raw.length && raw[i + 1] == '\n') {
                out.write('\r');
                out.write('\n');
                i++;
                lineLength = 0;
                continue;
            }
            boolean lastOnLine = i + 1 == raw.length || raw[i + 1] == '\r';
            String piece = (b >= 33 && b <= 126 && b != '=') || ((b == ' ' || b == '\t') && !lastOnLine)
                    ? String.valueOf((char) b) : String.format("=%02X", b);
            if (lineLength + piece.length() > 75) {
                out.writeBytes("=\r\n".getBytes(StandardCharsets.US_ASCII));
                lineLength = 0;
            }
            out.writeBytes(piece.getBytes(StandardCharsets.US_ASCII));
            lineLength += piece.length();
        }
        return out.toByteArray();
    }
}
