package WeldeLor;

/** This class represents a hufman tree used to decode huffman coded symbols. */
class HuffmanTree {

	/**
	 * Codes longer than 9 bits are resolved in a second-level table.
	 */
	public static final int MAX_CODE_LENGTH = 15;
	private short[] table;

	/** A tree for the literal/length codes */
	static HuffmanTree fixedLiteralTree() {
		try {
			byte[] codeLengths = new byte[288];
			for (int i = 0; i < 144; i++)
				codeLengths[i] = 8;
			for (int i = 144; i < 256; i++)
				codeLengths[i] = 9;
			for (int i = 256; i < 280; i++)
				codeLengths[i] = 7;
			for (int i = 280; i < 288; i++)
				codeLengths[i] = 8;
			return new HuffmanTree(codeLengths);
		} catch (DecompressionException ex) {
			if (ex.getErrorCode() != 101)
				throw ex;
			return null;
		}
	}

	/** A tree for the distance codes */
	static HuffmanTree fixedDistanceTree() {
		try {
			byte[] codeLengths = new byte[32];
			for (int i = 0; i < 32; i++)
				codeLengths[i] = 5;
			return new HuffmanTree(codeLengths);
		} catch (DecompressionException ex) {
			if (ex.getErrorCode() != 101)
				throw ex;
			return null;
		}
	}

	/**
	 * Constructs a huffmanTree from the array containing the code lengths
	 */
	HuffmanTree(byte[] codeLengths) throws DecompressionException {
		build(codeLengths);
	}

	/**
	 * Builds a 512-entry table indexed by the next 9 reversed input bits, plus subtables for
	 * longer codes.
	 */
	private void build(byte[] codeLengths) throws DecompressionException {

		int[] blCount = new int[MAX_CODE_LENGTH + 1];
		for (int i = 0; i < MAX_CODE_LENGTH + 1; i++) {
			blCount[i] = 0;
		}
		int[] nextCode = new int[MAX_CODE_LENGTH + 1];
		for (int i = 0; i < MAX_CODE_LENGTH + 1; i++) {
			nextCode[i] = 0;
		}
		for (int i = 0; i < codeLengths.length; i++) {
			if (codeLengths[i] > 0) {
				blCount[codeLengths[i]]++;
			}
		}

		int code = 0;
		int treeSize = 512;
		for (int bits = 1; bits <= MAX_CODE_LENGTH; bits++) {
			nextCode[bits] = code;
			// Codes are counted left-aligned in 16 bits, so a complete code set makes code reach
			// exactly 1 << 16.
			code += blCount[bits] << (16 - bits);
			if (bits >= 10) {
				/* We need an extra table for bit lengths >= 10. */
				int start = nextCode[bits] & 0x1ff80;
				int end = code & 0x1ff80;
				treeSize += (end - start) >> (16 - bits);
			}
		}
		// A complete prefix code reaches exactly 1 << 16. No codes at all, or a single one-bit code
		// (RFC 1951's lone distance code), are the only incomplete sets taken.
		if (code != 1 << 16 && code != 0 && !(code == 1 << 15 && blCount[1] == 1)) {
			throw new DecompressionException(101, "Code lengths don't add up ");
		}

		/* now create the table */
		table = new short[treeSize];
		int treePtr = 512;
		for (int bits = MAX_CODE_LENGTH; bits >= 10; bits--) {
			int end = code & 0x1ff80;
			code -= blCount[bits] << (16 - bits);
			int start = code & 0x1ff80;
			for (int i = start; i < end; i += 1 << 7) {
				// A negative entry stores the subtable offset and its index width so decodeSymbol
				// can follow it.
				table[BitUtil.reverse(i)] = (short) ((-treePtr << 4) | bits);
				treePtr += 1 << (bits - 9);
			}
		}

		for (int i = 0; i < codeLengths.length; i++) {
			int bits = codeLengths[i];
			if (bits == 0) {
				continue;
			}
			code = nextCode[bits];
			int revcode = BitUtil.reverse(code);
			// Short codes fill every 9-bit slot whose low bits match the code, stepping by 1 <<
			// bits.
			if (bits <= 9) {
				do {
					table[revcode] = (short) ((i << 4) | bits);
					revcode += 1 << bits;
				} while (revcode < 512);
			} else {
				int subTree = table[revcode & ((1 << 9) - 1)];
				int treeLen = 1 << (subTree & 15);
				subTree = -(subTree >> 4);
				do {
					table[subTree | (revcode >> 9)] = (short) ((i << 4) | bits);
					revcode += 1 << bits;
				} while (revcode < treeLen);
			}
			// Canonical codes of equal length are consecutive, advanced here in the left-aligned
			// 16-bit form.
			nextCode[bits] = code + (1 << (16 - bits));
		}
	}

	/**
	 * Reads the next symbol from input. The symbol is encoded using the huffman
	 * tree.
	 * 
	 * @param input
	 *            the input source.
	 * @return the next symbol, or -1 if not enough input is available.
	 */
	public int decodeSymbol(BitInput input) {

		int lookahead;
		// Entries pack symbol << 4 with the code length in the low 4 bits.
		if ((lookahead = input.peekBits(9)) >= 0) {
			int symb = table[lookahead];
			if (symb >= 0) {
				/*
				 * We have the code already.
				 */
				input.dropBits(symb & 15);
				symb >>= 4;
				return symb;
			} else {
				int subTree = -(symb >> 4);
				int bits = input.peekBits(symb & 15);
				// Near the end of input, a long code can still be decoded if its length fits in
				// the bits left.
				if (bits < 0) {
					/* Fall back to the bits that are still available. */
					int available = input.getAvailableBits();
					bits = input.peekBits(available);
					symb = table[subTree | (bits >> 9)];
					if ((symb & 15) > available) {
						/*
						 * We can't decode this symbol.
						 */
						return -1;
					}
					input.dropBits(symb & 15);
					symb >>= 4;
					return symb;
				} else {
					int id = bits >> 9;
					symb = table[subTree | id];
					input.dropBits(symb & 15);
					symb >>= 4;
					return symb;
				}
			}
		} else {
			int bits = input.getAvailableBits();
			lookahead = input.peekBits(bits);
			int symb = table[lookahead];
			if (symb >= 0 && (symb & 15) <= bits) {
				input.dropBits(symb & 15);
				symb >>= 4;
				return symb;
			} else {
				return -1;
			}
		}
	}
}
