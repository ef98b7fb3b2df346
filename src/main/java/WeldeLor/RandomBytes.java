package WeldeLor;

import java.io.File;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Byte helpers of the JOSE code: secure random bytes, base64url without padding, and a file check.
 */
public class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void appendRandomBytes(ByteArrayOutputBuffer buffer, int count) {
        // A negative count throws NegativeArraySizeException.
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        buffer.append(bytes, count);
    }

    /** Appends the decoded bytes; text that is not base64url throws a JweException with code 101. */
    public static void decodeBase64Url(String text, ByteArrayOutputBuffer output) {
        try {
            // The URL alphabet is expected: '+' and '/' are rejected, while trailing '=' padding
            // is accepted but not required.
            output.append(Base64.getUrlDecoder().decode(text));
        } catch (IllegalArgumentException e) {
            throw new JweException(101, "Invalid base64url value: " + e.getMessage());
        }
    }

    public static void encodeBase64Url(byte[] data, int offset, int length, ByteArrayOutputBuffer output) {
        byte[] part = new byte[length];
        // The encoder takes a whole array, so the range is copied first; a range past the end of
        // data throws IndexOutOfBoundsException.
        System.arraycopy(data, offset, part, 0, length);
        // No padding: one byte gives two characters, not four.
        output.append(Base64.getUrlEncoder().withoutPadding().encode(part));
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
