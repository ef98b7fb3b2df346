/*
 * Compresses or decompresses one whole byte array as raw DEFLATE. setInput supplies the data,
 * compress or decompress fills the output, and getOutput returns it; the output stays null until
 * one of them has run. Compression goes to the JDK's Deflater. Decompression walks the blocks
 * itself, reads bits through BitInput, decodes symbols through HuffmanTree and appends to one
 * buffer that back-references copy from. Both paths first require the format to be DEFLATE.
 */
package WeldeLor;

import java.util.zip.Deflater;

/**
 * Raw DEFLATE (RFC 1951) of a whole input: compress through the JDK's Deflater, decompress with
 * the project's own decoder (stored, fixed and dynamic Huffman blocks, through HuffmanTree).
 */
class DeflateStream {
    /** Raw DEFLATE, the only format. */
    public static final int DEFLATE = 0;

    /**
     * Base match length of each length symbol, indexed by symbol minus 257; LENGTH_EXTRA bits are
     * added, so symbol 266 (index 9) with one extra bit gives 13 or 14.
     */
    private static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51,
            59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
    private static final int[] LENGTH_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4,
            4, 5, 5, 5, 5, 0 };
    /**
     * Base distance of each distance symbol; symbol d reads d/2-1 extra bits once d is 4 or more,
     * so symbol 29 reads 13 bits and reaches 24577 + 8191 = 32768.
     */
    private static final int[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385,
            513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    /**
     * Order in which a dynamic block lists the code-length alphabet's lengths; entries past the
     * count it gives stay zero.
     */
    private static final int[] CODE_LENGTH_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

    private int format = DEFLATE;
    private byte[] input = new byte[0];
    private byte[] output;

    DeflateStream(Object events, Object syncObject) {
    }

    public void setFormat(int format) { this.format = format; }
    public void setInput(byte[] input) { this.input = input; }
    public byte[] getOutput() { return this.output; }

    public void compress() {
        checkFormat();
        // nowrap = true leaves out the zlib header and checksum, so the output is the raw DEFLATE
        // that decompress reads.
        Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        d.setInput(this.input);
        d.finish();
        ByteArrayOutputBuffer out = new ByteArrayOutputBuffer();
        byte[] chunk = new byte[8192];
        while (!d.finished()) {
            out.append(chunk, d.deflate(chunk));
        }
        d.end();
        this.output = out.toByteArray();
    }

    /** Decodes the input; corrupt or cut data throws a DecompressionException. */
    public void decompress() {
        checkFormat();
        BitInput in = new BitInput(this.input);
        ByteArrayOutputBuffer out = new ByteArrayOutputBuffer();
        boolean last;
        do {
            // Each block starts with its last-block flag and a two-bit type: 0 stored, 1 fixed
            // Huffman, 2 dynamic Huffman; 3 is rejected.
            last = in.readBits(1) == 1;
            int type = in.readBits(2);
            if (type == 0) {
                in.alignToByte();
                int len = in.readBits(16);
                // The length is followed by its one's complement, so XOR with 0xFFFF must give the
                // length back.
                if ((in.readBits(16) ^ 0xFFFF) != len) {
                    throw new DecompressionException(101, "Bad stored block length.");
                }
                for (int i = 0; i < len; i++) {
                    out.append((byte) in.readBits(8));
                }
            } else if (type == 1) {
                inflateBlock(in, out, HuffmanTree.fixedLiteralTree(), HuffmanTree.fixedDistanceTree());
            } else if (type == 2) {
                readDynamicTrees(in, out);
            } else {
                throw new DecompressionException(101, "Bad block type.");
            }
        } while (!last);
        this.output = out.toByteArray();
    }

    private void readDynamicTrees(BitInput in, ByteArrayOutputBuffer out) {
        int literals = in.readBits(5) + 257;
        int distances = in.readBits(5) + 1;
        int codeLengthCodes = in.readBits(4) + 4;
        byte[] clLengths = new byte[19];
        for (int i = 0; i < codeLengthCodes; i++) {
            clLengths[CODE_LENGTH_ORDER[i]] = (byte) in.readBits(3);
        }
        HuffmanTree clTree = new HuffmanTree(clLengths);
        byte[] lengths = new byte[literals + distances];
        // Literal and distance lengths are read as one run, so a repeat may cross from one table
        // into the other; 16 repeats the previous length 3-6 times, 17 writes 3-10 zeros, 18
        // writes 11-138 zeros.
        for (int i = 0; i < lengths.length;) {
            int sym = symbol(clTree, in);
            if (sym < 16) {
                lengths[i++] = (byte) sym;
                continue;
            }
            int repeat;
            byte value = 0;
            if (sym == 16) {
                if (i == 0) {
                    throw new DecompressionException(101, "Repeat without a previous length.");
                }
                value = lengths[i - 1];
                repeat = 3 + in.readBits(2);
            } else if (sym == 17) {
                repeat = 3 + in.readBits(3);
            } else {
                repeat = 11 + in.readBits(7);
            }
            // With 2 slots left, symbol 17 (at least 3) is refused here.
            if (i + repeat > lengths.length) {
                throw new DecompressionException(101, "Too many code lengths.");
            }
            while (repeat-- > 0) {
                lengths[i++] = value;
            }
        }
        byte[] lit = new byte[literals];
        byte[] dist = new byte[distances];
        System.arraycopy(lengths, 0, lit, 0, literals);
        System.arraycopy(lengths, literals, dist, 0, distances);
        inflateBlock(in, out, new HuffmanTree(lit), new HuffmanTree(dist));
    }

    private static void inflateBlock(BitInput in, ByteArrayOutputBuffer out, HuffmanTree lit, HuffmanTree dist) {
        while (true) {
            int sym = symbol(lit, in);
            if (sym < 256) {
                out.append((byte) sym);
            } else if (sym == 256) {
                return;
            } else {
                sym -= 257;
                // Symbols 286 and 287 give index 29 or more, which has no table entry.
                if (sym >= LENGTH_BASE.length) {
                    throw new DecompressionException(101, "Bad length code.");
                }
                int length = LENGTH_BASE[sym] + in.readBits(LENGTH_EXTRA[sym]);
                int d = symbol(dist, in);
                if (d >= DIST_BASE.length) {
                    throw new DecompressionException(101, "Bad distance code.");
                }
                int distance = DIST_BASE[d] + in.readBits(d < 4 ? 0 : d / 2 - 1);
                // out spans all blocks so far, so a reference may reach into earlier blocks but
                // not before the first byte.
                int from = out.size() - distance;
                if (from < 0) {
                    throw new DecompressionException(101, "Distance too far back.");
                }
                // Bytes are copied one at a time because source and target may overlap: distance 1
                // with length 4 repeats the last byte four times. The buffer is fetched again
                // after each append so a grown array is still read.
                byte[] buf = out.getBuffer();
                for (int i = 0; i < length; i++) {
                    out.append(buf[from + i]);
                    buf = out.getBuffer();
                }
            }
        }
    }

    private static int symbol(HuffmanTree tree, BitInput in) {
        int before = in.getAvailableBits();
        int sym = tree.decodeSymbol(in);
        // a slot of an incomplete tree holds no code and reads no bits
        if (sym < 0 || in.getAvailableBits() == before) {
            throw new DecompressionException(101, "Invalid or cut compressed data.");
        }
        return sym;
    }

    private void checkFormat() {
        if (this.format != DEFLATE) {
            throw new DecompressionException(102, "Unsupported compression format.");
        }
    }
}
