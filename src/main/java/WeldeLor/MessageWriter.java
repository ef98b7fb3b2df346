package WeldeLor;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * The one output buffer for DER encodings and TLS handshake messages: elements are appended, and the
 * whole content can be wrapped in a tag and its DER length.
 */
public class MessageWriter extends ByteArrayOutputStream {

    /** Appends the bytes as they are. */
    @Override
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    /**
     * Appends a handshake message: the type byte, the 24-bit body length and the body.
     */
    public void write(byte[] body, int messageType) {
        write(messageType);
        // write(int) keeps only the low 8 bits, so the length goes out high byte first: a 300-byte
        // body gives 00 01 2C.
        write(body.length >>> 16);
        write(body.length >>> 8);
        write(body.length);
        write(body);
    }

    /** Appends a 16-bit big-endian length, as TLS writes before a vector. */
    public void writeLength(int length) {
        // 300 gives 01 2C.
        write(length >>> 8);
        write(length);
    }

    /**
     * Appends one element of the given tag. For INTEGER (tag 2) the content is an unsigned magnitude
     * and is written in its shortest positive form.
     */
    public void writeElement(byte[] content, int tag) {
        if (tag == 2) {
            // Signum 1 reads the bytes as positive. toByteArray drops leading zeros and adds a 00
            // when the top bit is set, so FF becomes 00 FF and empty content becomes 00.
            content = new BigInteger(1, content).toByteArray();
        }
        write(tag);
        writeDerLength(content.length);
        write(content);
    }

    /**
     * Replaces the content written so far with one element of the given tag holding it.
     */
    public void wrapTag(int tag) {
        // The whole buffer becomes the content, so wrap only after every child element has been
        // written.
        byte[] content = toByteArray();
        reset();
        write(tag);
        writeDerLength(content.length);
        write(content);
    }

    private void writeDerLength(int length) {
        // Below 128 the short form is used. Otherwise 0x80 plus the count of length bytes comes
        // first, then the length: 300 gives 82 01 2C.
        if (length < 0x80) {
            write(length);
            return;
        }
        int bytes = 1;
        while (bytes < 4 && (length >>> (8 * bytes)) != 0) {
            bytes++;
        }
        write(0x80 | bytes);
        for (int i = bytes - 1; i >= 0; i--) {
            write(length >>> (8 * i));
        }
    }
}
