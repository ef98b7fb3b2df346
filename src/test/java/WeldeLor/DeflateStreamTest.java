/*
 * Checks DeflateStream's inflater against raw DEFLATE streams made by java.util.zip.Deflater. Each
 * input is packed at several levels and strategies and must inflate back byte for byte. One case
 * also round-trips DeflateStream's own compressor. Corrupt streams must throw
 * DecompressionException, and HuffmanTree must reject incomplete or oversubscribed code lengths
 * with error code 101.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;
import java.util.zip.Deflater;
import org.junit.Test;

/** Streams deflated by the JDK inflate through DeflateStream and its HuffmanTree. */
public class DeflateStreamTest {
    /**
     * The format is set to DEFLATE so the input is read as a raw stream, matching what jdkDeflate
     * produces.
     */
    static byte[] inflate(byte[] data) {
        DeflateStream d = new DeflateStream(null, new Object());
        d.setFormat(DeflateStream.DEFLATE);
        d.setInput(data);
        d.decompress();
        return d.getOutput();
    }

    static byte[] jdkDeflate(byte[] data, int level, int strategy) {
        // nowrap = true leaves out the zlib header and checksum, which gives a raw DEFLATE stream.
        Deflater d = new Deflater(level, true);
        d.setStrategy(strategy);
        d.setInput(data);
        d.finish();
        byte[] out = new byte[data.length * 2 + 64];
        int n = 0;
        while (!d.finished()) {
            // The loop keeps calling deflate until finished() reports the end, filling the buffer
            // from offset n.
            n += d.deflate(out, n, out.length - n);
        }
        d.end();
        return Arrays.copyOf(out, n);
    }

    @Test
    public void inflatesJdkStreams() {
        Random r = new Random(7);
        byte[] noise = new byte[70000];
        r.nextBytes(noise);
        // a skewed distribution gives literal codes longer than 9 bits (second-level tables)
        byte[] skewed = new byte[200000];
        for (int i = 0; i < skewed.length; i++) {
            skewed[i] = (byte) Math.min(255, (int) (-Math.log(1 - r.nextDouble()) * 6));
        }
        byte[] text = "DEFLATE of a JWE payload, repeated. ".repeat(3000).getBytes();
        // The inputs include an empty array, a single byte, incompressible noise and very
        // repetitive text; level 0 adds stored blocks to the mix.
        byte[][] inputs = { new byte[0], "a".getBytes(), "short text".getBytes(), noise, skewed, text };
        for (byte[] in : inputs) {
            for (int level : new int[] { 0, 1, 9 }) {
                for (int strategy : new int[] { Deflater.DEFAULT_STRATEGY, Deflater.HUFFMAN_ONLY, Deflater.FILTERED }) {
                    assertArrayEquals(in, inflate(jdkDeflate(in, level, strategy)));
                }
            }
        }
        DeflateStream d = new DeflateStream(null, new Object());
        d.setInput(text);
        d.compress();
        // The repetitive text shrinks to less than a tenth of its size, and then inflates back
        // unchanged.
        assertTrue(d.getOutput().length < text.length / 10);
        assertArrayEquals(text, inflate(d.getOutput()));
    }

    @Test
    public void corruptStreamsFail() {
        byte[] packed = jdkDeflate("some text to pack, some text to pack".getBytes(), 9, Deflater.DEFAULT_STRATEGY);
        // A stream cut in half, plus two short byte sequences, must each throw
        // DecompressionException rather than return data.
        for (byte[] bad : new byte[][] { Arrays.copyOf(packed, packed.length / 2), { (byte) 0xFF, 0x00 }, { 0x01, 0x05, 0x00, 0x00, 0x00 } }) {
            try {
                inflate(bad);
                fail(Arrays.toString(bad));
            } catch (DecompressionException expected) {
            }
        }
        // half-full and over-subscribed code lengths are refused; none, or one one-bit code, are taken
        for (byte[] lengths : new byte[][] { { 2, 2 }, { 1, 1, 1 }, { 1, 1, 2, 2 } }) {
            try {
                new HuffmanTree(lengths);
                fail(Arrays.toString(lengths));
            } catch (DecompressionException e) {
                // Every rejected set of lengths reports error code 101.
                assertEquals(101, e.getErrorCode());
            }
        }
        new HuffmanTree(new byte[] { 0, 1 });
        new HuffmanTree(new byte[] { 0, 0 });
    }
}
