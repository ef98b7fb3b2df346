package WeldeLor;

import java.nio.charset.StandardCharsets;

/** The text encoding of data sent on sockets: UTF-8. */
public class TextCodec {
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
