package WeldeLor;

import java.security.MessageDigest;

/**
 * The byte buffer of the JWS code, under the names that code reads it by.
 */
public class DataBuffer extends ByteArrayOutputBuffer {
    public byte[] getBytes() { return toByteArray(); }
    public void setBytes(byte[] b) { set(b); }
    public String getString() { return asString(); }
    public void setString(String s) { set(s); }
    public void clear() { reset(); }
    public int length() { return size(); }
    public void appendChar(char c) { append(c); }
    public void appendInt(int i) { append(i); }

    /** Compares the content in time independent of where it differs. */
    public boolean contentEquals(byte[] other) {
        // The time taken does not depend on where the bytes first differ, so a MAC compared here
        // reveals no matching prefix length.
        return MessageDigest.isEqual(toByteArray(), other);
    }
}
