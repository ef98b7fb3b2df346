/*
 * Checks the project's block ciphers against known test vectors, against BouncyCastle engines and
 * against the JDK's Cipher. Each check encrypts, compares the ciphertext as hex or bytes, and then
 * decrypts back to the input. KeyedBlockCipher is compared with XTEAEngine and KeyedBlockCipher2
 * with BlowfishEngine, in ECB, CBC and CFB modes with and without PKCS7 padding. AesCipherSuite is
 * compared with the JDK's DESede and has its key parity adjusted. The last tests confirm that bad
 * key sizes, partial blocks and bad padding are rejected.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.engines.XTEAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;

public class BlockCipherTest {
    static final int ECB = BlockCipherBase.MODE_ECB, CBC = BlockCipherBase.MODE_CBC, CFB = BlockCipherBase.MODE_CFB;
    static final int NONE = BlockCipherBase.PADDING_NONE, PKCS7 = BlockCipherBase.PADDING_PKCS7;
    /**
     * Eight bytes, one 64-bit block, the block size of every cipher tested here.
     */
    static final byte[] IV = hex("fedcba9876543210");

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    /**
     * Checks both directions: the ciphertext must equal the vector, and decrypting it must give
     * back the plaintext.
     */
    static void assertVector(BlockCipherBase cipher, String plain, String expected) throws Exception {
        byte[] ct = cipher.encrypt(hex(plain));
        assertEquals(expected, HexFormat.of().formatHex(ct));
        assertEquals(plain, HexFormat.of().formatHex(cipher.decrypt(ct)));
    }

    @Test
    public void xteaMatchesPublishedVectors() throws Exception {
        // Flat triples of key, plaintext and expected ciphertext, read in steps of three.
        String[] v = { "000102030405060708090a0b0c0d0e0f", "4142434445464748", "497df3d072612cb5",
                "000102030405060708090a0b0c0d0e0f", "5a5b6e278948d77f", "4141414141414141",
                "00000000000000000000000000000000", "4142434445464748", "a0390589f8b8efa5",
                "00000000000000000000000000000000", "70e1225d6e4e7655", "4141414141414141" };
        for (int i = 0; i < v.length; i += 3)
            assertVector(new KeyedBlockCipher(hex(v[i]), null, ECB, NONE, 32, 0), v[i + 1], v[i + 2]);
    }

    @Test
    public void blowfishMatchesPublishedVectors() throws Exception {
        String[] v = { "0000000000000000", "0000000000000000", "4ef997456198dd78",
                "ffffffffffffffff", "ffffffffffffffff", "51866fd5b85ecb8a",
                "3000000000000000", "1000000000000001", "7d856f9a613063f2",
                "fedcba9876543210", "0123456789abcdef", "0aceab0fc6a0a28d" };
        for (int i = 0; i < v.length; i += 3)
            assertVector(new KeyedBlockCipher2(hex(v[i]), null, ECB, NONE), v[i + 1], v[i + 2]);
        // A 26-byte key shows that key lengths other than 8 or 16 bytes are accepted.
        assertVector(new KeyedBlockCipher2("abcdefghijklmnopqrstuvwxyz".getBytes(), null, ECB, NONE),
                "424c4f5746495348", "324ed0fef413a203");
        // Eric Young's CBC vector: "7654321 Now is the time for " and four zero bytes
        assertVector(new KeyedBlockCipher2(hex("0123456789abcdeff0e1d2c3b4a59687"), IV, CBC, NONE),
                "37363534333231204e6f77206973207468652074696d6520666f722000000000",
                "6b77b4d63006dee605b156e27403979358deb9e7154616d959f1652bd5ff92cc");
    }

    @Test
    public void wholeMessagesInEachModeMatchAnotherImplementation() throws Exception {
        byte[] key = hex("0123456789abcdeff0e1d2c3b4a59687");
        byte[] message = "Attack at dawn; the password is in the usual place.".getBytes();
        int[] modes = { ECB, CBC, CFB };
        for (int mode : modes) {
            BlockCipherBase[] ours = { new KeyedBlockCipher(key, IV, mode, PKCS7, 32, 0), new KeyedBlockCipher2(key, IV, mode, PKCS7) };
            BlockCipher[] theirs = { new XTEAEngine(), new BlowfishEngine() };
            for (int i = 0; i < 2; i++) {
                // The reference engine gets the mode by wrapping: CBC, or CFB with 64-bit feedback
                // so that it works on whole blocks. ECB uses the bare engine.
                BlockCipher engine = mode == CBC ? CBCBlockCipher.newInstance(theirs[i]) : mode == CFB ? CFBBlockCipher.newInstance(theirs[i], 64) : theirs[i];
                // PaddedBufferedBlockCipher pads with PKCS7 by default, which matches PKCS7 on our
                // side.
                BufferedBlockCipher reference = new PaddedBufferedBlockCipher(engine);
                // ECB takes only the key; CBC and CFB also need the IV.
                reference.init(true, mode == ECB ? new KeyParameter(key) : new ParametersWithIV(new KeyParameter(key), IV));
                // The message is 51 bytes, so PKCS7 adds five bytes of value 5 and the output is
                // 56 bytes, seven blocks.
                byte[] expected = new byte[reference.getOutputSize(message.length)];
                int n = reference.processBytes(message, 0, message.length, expected, 0);
                // doFinal writes the last padded block after the bytes that processBytes already
                // put out.
                reference.doFinal(expected, n);
                byte[] ct = ours[i].encrypt(message);
                assertArrayEquals("mode " + mode + " cipher " + i, expected, ct);
                assertArrayEquals(message, ours[i].decrypt(ct));
            }
        }
    }

    @Test
    public void cfbWithoutPaddingTakesAnyLength() throws Exception {
        byte[] key = hex("0123456789abcdeff0e1d2c3b4a59687");
        byte[] message = "thirteen byte".getBytes();
        Cipher jdk = Cipher.getInstance("Blowfish/CFB/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "Blowfish"), new IvParameterSpec(IV));
        byte[] ct = new KeyedBlockCipher2(key, IV, CFB, NONE).encrypt(message);
        // With no padding, CFB works like a stream: 13 bytes in give 13 bytes out, the same as the
        // JDK's Blowfish/CFB/NoPadding with the same key and IV.
        assertArrayEquals(jdk.doFinal(message), ct);
        assertArrayEquals(message, new KeyedBlockCipher2(key, IV, CFB, NONE).decrypt(ct));
    }

    @Test
    public void refusesBadKeysPartialBlocksAndBadPadding() throws Exception {
        try {
            // An XTEA key must be exactly 16 bytes, so 15 is refused when the cipher is built.
            new KeyedBlockCipher(new byte[15], null, ECB, NONE, 32, 0);
            fail("15-byte XTEA key");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Blowfish keys go up to 56 bytes, so 57 is refused.
            new KeyedBlockCipher2(new byte[57], null, ECB, NONE);
            fail("57-byte Blowfish key");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Without padding, 5 bytes cannot fill an 8-byte block, so encryption fails.
            new KeyedBlockCipher2(new byte[8], null, CBC, NONE).encrypt(new byte[5]);
            fail("partial block without padding");
        } catch (CryptoException expected) {
        }
        // Sixteen zero bytes encrypted without padding decrypt to a last byte of 0, which PKCS7
        // never produces, because pad values run from 1 to the block size.
        byte[] endsInZero = new KeyedBlockCipher2(new byte[8], null, CBC, NONE).encrypt(new byte[16]);
        try {
            new KeyedBlockCipher2(new byte[8], null, CBC, PKCS7).decrypt(endsInZero);
            fail("padding byte 0");
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void tripleDesSuiteEqualsJdkAndNormalizesParity() throws Exception {
        AesCipherSuite suite = new AesCipherSuite();
        byte[] key24 = hex("0011223344556677 8899aabbccddeeff 0123456789abcdef".replace(" ", ""));
        suite.setKey(key24);
        byte[] key = suite.getKey();
        for (int i = 0; i < 24; i++) {
            // Each output byte must have an odd number of set bits, and only the low bit may
            // differ from the key that was given.
            assertEquals(1, Integer.bitCount(key[i] & 0xFF) & 1);
            assertEquals(key24[i] & 0xFE, key[i] & 0xFE);
        }
        byte[] message = "sixteen and more bytes".getBytes();
        byte[] key16 = hex("0123456789abcdeffedcba9876543210");
        // The JDK needs the 16-byte two-key form spelled out as 24 bytes, with the first 8 bytes
        // repeated at the end, K1 K2 K1.
        byte[] jdkKey16 = hex("0123456789abcdeffedcba98765432100123456789abcdef");
        Object[][] cases = { { key, key, CBC, PKCS7, "DESede/CBC/PKCS5Padding" }, { key16, jdkKey16, ECB, PKCS7, "DESede/ECB/PKCS5Padding" },
                { key, key, CBC, NONE, "DESede/CBC/NoPadding" } };
        for (Object[] c : cases) {
            suite.setCipherMode((Integer) c[2]);
            suite.setPaddingMode((Integer) c[3]);
            // Without padding the input is cut to 16 bytes, two whole DES blocks.
            byte[] data = (Integer) c[3] == NONE ? java.util.Arrays.copyOf(message, 16) : message;
            Cipher jdk = Cipher.getInstance((String) c[4]);
            SecretKeySpec spec = new SecretKeySpec((byte[]) c[1], "DESede");
            // The JDK refuses an IV for ECB, so only CBC is given one.
            if ((Integer) c[2] == ECB)
                jdk.init(Cipher.ENCRYPT_MODE, spec);
            else
                jdk.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(IV));
            byte[] ct = suite.createEncryptor((byte[]) c[0], IV).transform(data);
            assertArrayEquals((String) c[4], jdk.doFinal(data), ct);
            assertArrayEquals(data, suite.createDecryptor((byte[]) c[0], IV).transform(ct));
        }
        // Lengths of 8, 20 and 32 bytes are refused; the 16 and 24 bytes used above are accepted.
        for (int size : new int[] { 8, 20, 32 }) {
            try {
                suite.setKey(new byte[size]);
                fail(size + "-byte key");
            } catch (CryptoException expected) {
            }
        }
        // A 16-byte key is still accepted after the failed attempts.
        suite.setKey(key16);
    }
}
