/*
 * Checks binary key and record formats against byte layouts built by hand. SSH ECDSA public key
 * blobs are parsed by EncryptedKeyLoader and written back through its static encodePublicKey into
 * a KeyBlob. The P-256 key made by ssh-keygen and fresh random P-521 keys must round-trip byte for
 * byte, and malformed blobs must raise JweException code 280. A signature target subpacket is
 * decoded and re-encoded with SignatureAlgorithmInfo, and the bytes BinaryRecord.serialize writes
 * are compared against an expected array.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Base64;
import org.junit.Test;

public class KeyFormatTest {
    /** Made by ssh-keygen -t ecdsa -b 256. */
    static final String OPENSSH_KEY = "AAAAE2VjZHNhLXNoYTItbmlzdHAyNTYAAAAIbmlzdHAyNTYAAABBBN22080OXaK0fmV9D/wcnbfAcCIUe+PnngMdspx+"
            + "SRtUYXNdWGHJMnG/7JIV39Kml3m4HP2BiQCYUh7BudEcCMo=";

    /**
     * Writes bytes as an SSH string: a four-byte big-endian length from DataOutputStream.writeInt,
     * then the bytes themselves. Returns the same array it was given.
     */
    static byte[] sshString(DataOutputStream out, byte[] bytes) throws Exception {
        out.writeInt(bytes.length);
        out.write(bytes);
        return bytes;
    }

    /**
     * Gives n as exactly size big-endian bytes, zero-padded or cut on the left.
     * BigInteger.toByteArray can be shorter than size or carry an extra leading sign byte. Value 1
     * with size 66 gives [1], which is copied into r[65] with 65 zeros before it. A 33-byte array
     * for size 32 loses its first byte.
     */
    static byte[] fixed(BigInteger n, int size) {
        byte[] b = n.toByteArray();
        byte[] r = new byte[size];
        int take = Math.min(b.length, size);
        System.arraycopy(b, b.length - take, r, size - take, take);
        return r;
    }

    @Test
    public void sshEcdsaBlobReadsAndWritesAsOpenSsh() throws Exception {
        byte[] blob = Base64.getDecoder().decode(OPENSSH_KEY);
        EncryptedKeyLoader loaded = new EncryptedKeyLoader(new KeyBlob(blob), "secret");
        assertEquals(EcCurves.NISTP256, loaded.getCurve());
        // X follows three length-prefixed fields and the point-format byte: 4+19 for the key type,
        // 4+8 for the curve name, 4 for the point length and 1 for the format byte, giving offset
        // 40. A P-256 coordinate is 32 bytes, so it ends at 72. The bytes are read as unsigned.
        assertEquals(new BigInteger(1, Arrays.copyOfRange(blob, 40, 72)), loaded.getPublicKey().getW().getAffineX());
        KeyBlob written = new KeyBlob();
        EncryptedKeyLoader.encodePublicKey(loaded.getPublicKey(), written);
        // Re-encoding the parsed key must reproduce the ssh-keygen blob exactly.
        assertArrayEquals(blob, written.toByteArray());
    }

    @Test
    public void p521KeysEncodeWithPaddedCoordinatesAndReadBack() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // secp521r1 is the standard name of the curve that SSH calls nistp521.
        generator.initialize(new ECGenParameterSpec("secp521r1"));
        // Each pass checks a fresh random key. Any coordinate shorter than 66 bytes must come out
        // left-padded with zeros.
        for (int i = 0; i < 6; i++) {
            ECPublicKey key = (ECPublicKey) generator.generateKeyPair().getPublic();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            sshString(out, "ecdsa-sha2-nistp521".getBytes());
            sshString(out, "nistp521".getBytes());
            // Point length: one format byte plus two coordinates, 1 + 66 + 66 = 133. 66 is the
            // 521-bit field rounded up to whole bytes.
            out.writeInt(133);
            // 4 marks an uncompressed point, with X followed by Y.
            out.write(4);
            out.write(fixed(key.getW().getAffineX(), 66));
            out.write(fixed(key.getW().getAffineY(), 66));
            KeyBlob written = new KeyBlob();
            EncryptedKeyLoader.encodePublicKey(key, written);
            assertArrayEquals(bytes.toByteArray(), written.toByteArray());
            // Reading the encoded blob back, with a null passphrase, must give the same point.
            assertEquals(key.getW(), new EncryptedKeyLoader(new KeyBlob(written.toByteArray()), null).getPublicKey().getW());
        }
    }

    @Test
    public void unreadableBlobsGiveError280() throws Exception {
        byte[] good = Base64.getDecoder().decode(OPENSSH_KEY);
        byte[] rsa = new byte[] { 0, 0, 0, 7, 's', 's', 'h', '-', 'r', 's', 'a' };
        // Byte 32 is the '2' of nistp256: 4+19 for the type string, 4 for the curve name's length,
        // then five characters in.
        byte[] wrongCurve = good.clone();
        wrongCurve[32] = (byte) '3'; // nistp256 in the second string becomes nistp356
        // The key cut to 60 bytes ends inside X, which runs from 40 to 72. The ssh-rsa blob has
        // the wrong key type. The three-byte array is too short even for a four-byte length.
        byte[][] bad = { Arrays.copyOf(good, 60), rsa, wrongCurve, new byte[] { 0, 0, 1 } };
        for (byte[] blob : bad) {
            try {
                new EncryptedKeyLoader(new KeyBlob(blob), null);
                fail(Arrays.toString(blob));
            } catch (JweException e) {
                // Every failure must carry code 280, whatever part of the blob is wrong.
                assertEquals(280, e.getCode());
            }
        }
    }

    @Test
    public void signatureTargetSubpacketFollowsRfc4880() throws Exception {
        // The hash bytes run from 0xA0 to 0xBF, so toString's hex starts A0A1A2 and ends BEBF.
        byte[] hash = new byte[32];
        for (int i = 0; i < hash.length; i++)
            hash[i] = (byte) (0xA0 + i);
        // A one-octet length of 35 counts 1 type octet, 2 algorithm octets and 32 hash octets. The
        // array is that plus the length octet itself.
        byte[] packet = new byte[36];
        packet[0] = 35; // type octet, two algorithm octets and the hash
        packet[1] = 31;
        packet[2] = 1;
        packet[3] = 8;
        System.arraycopy(hash, 0, packet, 4, 32);
        SignatureAlgorithmInfo info = new SignatureAlgorithmInfo();
        info.decode(packet);
        assertEquals(1, info.getPublicKeyAlgorithm());
        assertEquals(8, info.getHashAlgorithm());
        assertArrayEquals(hash, Arrays.copyOf(info.getHash(), info.getHashLength()));
        // Encoding after decoding must give back the input octets unchanged.
        assertArrayEquals(packet, info.encode());
        String text = info.toString();
        assertTrue(text, text.contains("Public-key Algorithm: RSA (Encrypt or Sign)") && text.contains("Hash Algorithm: SHA256")
                && text.contains("Hash: A0A1A2") && text.contains("BEBF"));

        byte[] critical = new byte[205]; // two-octet length 203, critical flag set
        // 192 then 11 is an RFC 4880 two-octet length: ((192 - 192) << 8) + 11 + 192 = 203. That
        // is 1 type octet + 2 algorithm octets + 200 hash octets, and the two length octets make
        // the array 205.
        critical[0] = (byte) 192;
        critical[1] = 11;
        // 0x9F is 0x80 | 31: the critical bit set over type 31.
        critical[2] = (byte) 0x9F;
        critical[3] = 17;
        critical[4] = 2;
        info.decode(critical);
        assertEquals(200, info.getHashLength());
        assertTrue(info.isCritical());
        assertArrayEquals(critical, info.encode());
        // With nothing decoded, the encoding is just length, type and two algorithm octets.
        assertEquals(4, new SignatureAlgorithmInfo().encode().length);

        // The three bad inputs are: type 16 instead of 31; length 5, claiming more than the three
        // octets that follow; and length 1, too short for the algorithm octets. The getter is
        // called as well, so the JweException may come either from decode or from reading the
        // result.
        byte[][] bad = { { 3, 16, 1, 8 }, { 5, 31, 1, 8 }, { 1, 31 } };
        for (byte[] b : bad) {
            try {
                SignatureAlgorithmInfo broken = new SignatureAlgorithmInfo();
                broken.decode(b);
                broken.getHashAlgorithm();
                fail(Arrays.toString(b));
            } catch (JweException expected) {
            }
        }
    }

    @Test
    public void binaryRecordSerializesLengthPrefixedFields() {
        BinaryRecord record = new BinaryRecord();
        record.version = 2;
        record.header = new byte[] { 1, 2 };
        record.sequence = 0x01020304;
        record.signature = new byte[] { 9 };
        // Version 2 is a big-endian int, then header length 2 and the header, then sequence
        // 0x01020304 in big-endian order. The record ends with the single signature byte 9.
        assertArrayEquals(new byte[] { 0, 0, 0, 2, 0, 0, 0, 2, 1, 2, 1, 2, 3, 4, 0, 0, 0, 0, 0, 0, 0, 1, 9 }, record.serialize());
    }
}
