package WeldeLor;

import java.math.BigInteger;

/**
 * The Blowfish block function and key schedule on a P-array of 18 words and four S-boxes of 256.
 * Their initial values are the hexadecimal digits of the fraction of pi, computed here once.
 */
class BlowfishCore
{
	/**
	 * Computed once and shared; callers only copy out of it and never write to it.
	 */
	private static int[] piWords;

	/** Fills the P-array and S-boxes from a key of 1 to 56 bytes. */
	static void expandKey(byte[] key, int[] p, int[] s1, int[] s2, int[] s3, int[] s4)
	{
		if (key == null || key.length < 1 || key.length > 56)
			throw new IllegalArgumentException("The key must be 1 to 56 bytes.");
		int[] pi = piFraction();
		// The pi words in order: 18 for P, then 256 for each S-box, 1042 in all.
		System.arraycopy(pi, 0, p, 0, 18);
		System.arraycopy(pi, 18, s1, 0, 256);
		System.arraycopy(pi, 18 + 256, s2, 0, 256);
		System.arraycopy(pi, 18 + 512, s3, 0, 256);
		System.arraycopy(pi, 18 + 768, s4, 0, 256);
		for (int i = 0, k = 0; i < 18; i++)
		{
			int word = 0;
			for (int j = 0; j < 4; j++, k++)
				word = (word << 8) | (key[k % key.length] & 0xFF);
			p[i] ^= word;
		}
		// The block carries over from each encryption to the next while the tables fill.
		int[] lr = new int[2];
		int[][] tables = { p, s1, s2, s3, s4 };
		for (int[] table : tables)
		{
			for (int i = 0; i < table.length; i += 2)
			{
				// Uses the tables while they are being rewritten, so the order of the tables and
				// entries matters.
				cipher(lr, p, s1, s2, s3, s4, false);
				table[i] = lr[0];
				table[i + 1] = lr[1];
			}
		}
	}

	/** Encrypts, or with decrypt decrypts, the 8-byte block in place. */
	static void processBlock(byte[] block, int[] p, int[] s1, int[] s2, int[] s3, int[] s4, boolean decrypt)
	{
		int[] lr = new int[2];
		for (int i = 0; i < 8; i++)
			lr[i / 4] = (lr[i / 4] << 8) | (block[i] & 0xFF);
		cipher(lr, p, s1, s2, s3, s4, decrypt);
		for (int i = 0; i < 8; i++)
			block[i] = (byte) (lr[i / 4] >>> (24 - 8 * (i % 4)));
	}

	private static void cipher(int[] lr, int[] p, int[] s1, int[] s2, int[] s3, int[] s4, boolean decrypt)
	{
		int l = lr[0];
		int r = lr[1];
		for (int i = 0; i < 16; i++)
		{
			// Decryption runs the same rounds with the P words in reverse order.
			l ^= p[decrypt ? 17 - i : i];
			r ^= ((s1[l >>> 24] + s2[(l >>> 16) & 0xFF]) ^ s3[(l >>> 8) & 0xFF]) + s4[l & 0xFF];
			int t = l;
			l = r;
			r = t;
		}
		// Undoes the last swap and applies the final two P words.
		lr[0] = r ^ p[decrypt ? 0 : 17];
		lr[1] = l ^ p[decrypt ? 1 : 16];
	}

	/** The first 18 + 4 * 256 32-bit words of the fraction of pi, by Machin's formula. */
	private static synchronized int[] piFraction()
	{
		if (piWords == null)
		{
			int count = 18 + 4 * 256;
			// 64 guard bits absorb rounding in the series and are shifted off at the end.
			int bits = count * 32 + 64;
			BigInteger one = BigInteger.ONE.shiftLeft(bits);
			// Machin's formula: pi = 16 arctan(1/5) - 4 arctan(1/239).
			BigInteger pi = arctanInverse(5, one, bits).shiftLeft(4).subtract(arctanInverse(239, one, bits).shiftLeft(2));
			// Taking away 3 leaves only the fraction.
			BigInteger fraction = pi.subtract(one.multiply(BigInteger.valueOf(3))).shiftRight(64);
			int[] words = new int[count];
			// Filled from the end, since the lowest 32 bits are the last word.
			for (int i = count - 1; i >= 0; i--)
			{
				words[i] = fraction.intValue();
				fraction = fraction.shiftRight(32);
			}
			piWords = words;
		}
		return piWords;
	}

	/** arctan(1/x) scaled by one, to bits bits: its series summed by binary splitting. */
	private static BigInteger arctanInverse(int x, BigInteger one, int bits)
	{
		// Each term adds about 2 log2(x) bits, so x = 5 at 33408 bits needs about 7196 terms.
		int terms = (int) (bits / (2 * Math.log(x) / Math.log(2))) + 2;
		BigInteger[] pqt = split(0, terms, x);
		// T / Q is the series; dividing by x too gives arctan(1/x).
		return one.multiply(pqt[2]).divide(pqt[1].multiply(BigInteger.valueOf(x)));
	}

	/**
	 * P, Q and T of the terms a to b - 1 of 1 - 1/(3x^2) + 1/(5x^4) - ..., each term the one before
	 * times -(2k - 1) / ((2k + 1) x^2): the sum of those terms is T / Q.
	 */
	private static BigInteger[] split(int a, int b, int x)
	{
		if (b - a == 1)
		{
			// The ratio of term a to the one before is -(2a - 1) / ((2a + 1) x^2); term 0 is 1.
			BigInteger p = BigInteger.valueOf(a == 0 ? 1 : 1 - 2L * a);
			return new BigInteger[] { p, BigInteger.valueOf(a == 0 ? 1 : (2L * a + 1) * x * x), p };
		}
		int m = (a + b) / 2;
		BigInteger[] l = split(a, m, x);
		BigInteger[] r = split(m, b, x);
		// The right half's terms are scaled by the left half's running product, P / Q.
		return new BigInteger[] { l[0].multiply(r[0]), l[1].multiply(r[1]), l[2].multiply(r[1]).add(l[0].multiply(r[2])) };
	}
}
