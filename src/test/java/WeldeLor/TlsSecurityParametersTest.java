/*
 * Builds RSA and DSA key pairs once with the JDK keytool in a temporary PKCS12 store, then tests
 * TlsSecurityParameters. It covers the PRF for SSL 3.0, TLS 1.0 and TLS 1.2, version checks,
 * Finished labels and handshake hashes, and which side's read and write state gets each key. It
 * also covers RSA pre-master secret encryption and decryption, and RSA and DSA signatures compared
 * with java.security.Signature. Each test builds its own parameters with params, which sets only
 * the raw version and the PRF index. Fields such as isServer, the certificates and the cipher
 * flags are then set directly as each case needs.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;

/** PRFs against published and JDK-computed vectors, and key exchange and signatures with keytool certificates. */
public class TlsSecurityParametersTest {
    private static final HexFormat HEX = HexFormat.of();
    /**
     * The label shared by the PRF vector tests, as ASCII bytes.
     */
    private static final byte[] LABEL = "test label".getBytes(StandardCharsets.US_ASCII);
    /**
     * Filled once by makeCertificates and shared by all tests. Each one pairs a certificate with
     * its private key.
     */
    private static Certificate rsa;
    private static Certificate dsa;

    /**
     * Runs keytool once per algorithm, both writing into the same store file, and only then loads
     * the store. The empty temp file is deleted first so that keytool starts a new store. The
     * child's output is drained so the process cannot block on a full pipe. The 2048-bit size is
     * what the RSA key-size assertions below expect.
     */
    @BeforeClass
    public static void makeCertificates() throws Exception {
        File store = File.createTempFile("tlsparams", ".p12");
        store.delete();
        store.deleteOnExit();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        for (String alg : new String[] { "RSA", "DSA" }) {
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", alg, "-keyalg", alg, "-keysize", "2048",
                    "-dname", "CN=" + alg, "-storepass", "changeit", "-storetype", "PKCS12", "-validity", "2",
                    "-keystore", store.getPath()).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            // waitFor returns false when it times out, and that fails the setup.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        }
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        // Aliases are read back in lower case, as the PKCS12 store keeps them.
        rsa = new Certificate(ks.getCertificate("rsa"), (PrivateKey) ks.getKey("rsa", "changeit".toCharArray()));
        dsa = new Certificate(ks.getCertificate("dsa"), (PrivateKey) ks.getKey("dsa", "changeit".toCharArray()));
    }

    /**
     * Sets the fields that the PRF reads directly and skips updateTlsVersionIndex, so a test can
     * pair any version with any index.
     */
    private static TlsSecurityParameters params(int version, int index) {
        TlsSecurityParameters p = new TlsSecurityParameters();
        p.protocolVersion = (short) version;
        p.versionIndex = index;
        return p;
    }

    /**
     * Under TLS 1.2, index 1 gives the SHA-256 PRF and index 2 the SHA-384 one. Lengths of 100 and
     * 148 bytes are not whole multiples of 32 or 48, so the last block is cut short.
     */
    @Test
    public void tls12PrfGivesPublishedVectors() throws Exception {
        assertEquals("e3f229ba727be17b8d122620557cd453c2aab21d07c3d495329b52d4e61edb5a6b301791e90d35c9c9a46b4e14baf9af"
                + "0fa022f7077def17abfd3797c0564bab4fbc91666e9def9b97fce34f796789baa48082d122ee42c5a72e5a5110fff70187347b66",
                HEX.formatHex(params(0x0303, 1).prfWithSeed(HEX.parseHex("9bbe436ba940f017b17652849a71db35"), LABEL,
                        HEX.parseHex("a0ba9f936cda311827a6f796ffd5198c"), 100)));
        assertEquals("7b0c18e9ced410ed1804f2cfa34a336a1c14dffb4900bb5fd7942107e81c83cde9ca0faa60be9fe34f82b1233c9146a0"
                + "e534cb400fed2700884f9dc236f80edd8bfa961144c9e8d792eca722a7b32fc3d416d473ebc2c5fd4abfdad05d9184259b5bf8"
                + "cd4d90fa0d31e2dec479e4f1a26066f2eea9a69236a3e52655c9e9aee691c8f3a26854308d5eaa3be85e0990703d73e56f",
                HEX.formatHex(params(0x0303, 2).prfWithSeed(HEX.parseHex("b80b733d6ceefcdc71566ea48e5567df"), LABEL,
                        HEX.parseHex("cd665cf6a8447dd6ff8b27555edb7465"), 148)));
    }

    /** Expected values from the JDK's own TLS 1.0 PRF and SSL 3.0 master secret generators. */
    @Test
    public void tls10AndSsl3PrfMatchJdk() throws Exception {
        // odd-length secret: the MD5 and SHA-1 halves share the middle byte
        assertEquals("0c6406e164cc532b0beb5954856fb40ceaa5e197815ce753303f8d9383267567191217cd9924f484879eb3b49cd9ee6dc99c",
                HEX.formatHex(params(0x0301, 0).prfWithSeed(HEX.parseHex("0102030405060708090a0b0c0d0e0f10111213141516171819"),
                        LABEL, HEX.parseHex("a0ba9f936cda311827a6f796ffd5198c"), 50)));
        // The SSL 3.0 master secret comes from a 48-byte pre-master and 64 bytes of randoms with
        // an empty label. The loops fill them with fixed patterns: pre-master bytes 3, 0, then 2
        // to 47, and randoms 0x40 to 0x5F followed by 0x80 to 0x9F, since i = 32 maps to 0x40 +
        // 64.
        byte[] pre = new byte[48];
        byte[] randoms = new byte[64];
        pre[0] = 3;
        for (int i = 2; i < 48; i++) pre[i] = (byte) i;
        for (int i = 0; i < 64; i++) randoms[i] = (byte) (0x40 + (i < 32 ? i : i + 32));
        TlsSecurityParameters ssl3 = params(0x0300, 0);
        byte[] master = ssl3.prfWithSeed(pre, new byte[0], randoms, 48);
        assertEquals("86ff9a94cd701fa60210dbd23c5a4d0cf0be6ab21eb9b4d1b216dea0d2e90d6c1aff664be9952554cfc53de127930d8b",
                HEX.formatHex(master));
        // a length that is no multiple of the 16-byte blocks
        assertArrayEquals(Arrays.copyOf(master, 40), ssl3.prfWithSeed(pre, new byte[0], randoms, 40));
    }

    @Test
    public void versionChecksAndPrfIndex() {
        TlsSecurityParameters p = params(0x0300, 0);
        // 0x0300 counts only as SSL 3.0 and fails the TLS 1.0 check.
        assertTrue(p.isSsl3());
        assertFalse(p.isTls10OrLater());
        p.protocolVersion = 0x0302;
        assertTrue(p.isTls11OrLater() && !p.isTls12());
        // TLS 1.1 keeps index 0, the same PRF as TLS 1.0.
        p.updateTlsVersionIndex();
        assertEquals(0, p.versionIndex);
        p.protocolVersion = 0x0303;
        // Under TLS 1.2 the index follows the SHA-384 flag of the read-state cipher, and with the
        // flag set it becomes 2.
        p.readState.cipher.sha384 = true;
        p.updateTlsVersionIndex();
        assertEquals(2, p.versionIndex);
        // Both 0x7F12 and 0x0304 count as TLS 1.3.
        p.protocolVersion = 0x7F12;
        assertTrue(p.isTls13() && TlsSecurityParameters.isTls13Version((short) 0x0304));
        // Scheme 0x0804 maps to SHA256, while 0x0201 is rejected with a TLS alert.
        p.signatureScheme = 0x0804;
        assertEquals("SHA256", p.getSignatureHashAlgorithm());
        p.signatureScheme = 0x0201;
        assertThrows(TlsAlertException.class, p::getSignatureHashAlgorithm);
    }

    @Test
    public void finishedLabelsAndVerifyData() throws Exception {
        TlsSecurityParameters server = params(0x0301, 0);
        // With isServer left at its default, true yields the client label and false the server
        // label. Turning isServer off swaps them.
        assertArrayEquals(TlsLabels.clientFinished, server.getFinishedLabel(true));
        assertArrayEquals(TlsLabels.serverFinished, server.getFinishedLabel(false));
        server.isServer = false;
        assertArrayEquals(TlsLabels.serverFinished, server.getFinishedLabel(true));
        server.protocolVersion = 0x0300;
        // SSL 3.0 uses a four-byte sender code instead of the TLS labels.
        assertArrayEquals("SRVR".getBytes(StandardCharsets.US_ASCII), server.getFinishedLabel(true));

        byte[] transcript = "handshake messages".getBytes(StandardCharsets.US_ASCII);
        byte[] md5sha1 = TlsLabels.concat(MessageDigest.getInstance("MD5").digest(transcript),
                MessageDigest.getInstance("SHA-1").digest(transcript));
        // Below TLS 1.2 the handshake hash is the MD5 digest followed by the SHA-1 digest, 16 + 20
        // = 36 bytes.
        assertArrayEquals(md5sha1, params(0x0301, 0).computeVerifyHash(transcript));
        TlsSecurityParameters tls12 = params(0x0303, 1);
        byte[] hash = tls12.computeVerifyHash(transcript);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(transcript), hash);
        // Verify data is 12 bytes. With index 1 the PRF is P_SHA256 over the secret, fed the label
        // followed by the seed, as the next check shows.
        byte[] verify = tls12.prfWithSeed(new byte[48], TlsLabels.clientFinished, hash, 12);
        assertArrayEquals(tls12.pHashSha256(new byte[48], TlsLabels.concat(TlsLabels.clientFinished, hash), 12), verify);
        try {
            // Index 3 selects no hash and raises alert code 276.
            params(0x0303, 3).computeVerifyHash(transcript);
            fail();
        } catch (TlsAlertException e) {
            assertEquals(276, e.getCode());
        }
    }

    @Test
    public void connectionStateSettersFollowTheSide() throws Exception {
        // Each setter puts its first value in the server's write state and the client's read
        // state, and its second value in the opposite ones. Afterwards a server reports only its
        // write state as active, and a client only its read state.
        byte[] a = { 1 }, b = { 2 };
        TlsSecurityParameters server = new TlsSecurityParameters();
        TlsSecurityParameters client = new TlsSecurityParameters();
        client.isServer = false;
        for (TlsSecurityParameters p : new TlsSecurityParameters[] { server, client }) {
            p.setWriteKeys(a, b);
            p.setMacKeys(a, b);
            p.setIvKeys(a, b);
        }
        assertTrue(server.isWriteStateActive() && !server.isReadStateActive());
        assertTrue(client.isReadStateActive() && !client.isWriteStateActive());
        assertSame(a, server.writeState.macKey);
        assertSame(b, server.readState.iv);
        assertSame(b, client.writeState.macKey);
        assertSame(a, client.readState.iv);
    }

    @Test
    public void preMasterSecretRoundTrip() throws Exception {
        // The pre-master secret is 48 bytes and begins with the version bytes 3, 3.
        byte[] preMaster = new byte[48];
        preMaster[0] = 3;
        preMaster[1] = 3;
        TlsSecurityParameters client = params(0x0303, 1);
        client.isServer = false;
        client.signingCertificate = rsa;
        // The client takes the RSA key size from signingCertificate, and the server takes it from
        // keyCertificate.
        assertEquals(2048, client.getRsaKeyBits());
        MessageWriter w = new MessageWriter();
        client.writeEncryptedPreMaster(preMaster, w);
        byte[] sent = w.toByteArray();
        // The output is a two-byte big-endian length, 256 for a 2048-bit key, followed by that
        // many ciphertext bytes, 258 in all. The server is handed only the bytes after the length.
        assertEquals(258, sent.length);
        assertEquals(256, ((sent[0] & 0xFF) << 8) | (sent[1] & 0xFF));

        TlsSecurityParameters server = params(0x0303, 1);
        server.keyCertificate = rsa;
        assertEquals(2048, server.getRsaKeyBits());
        assertArrayEquals(preMaster, server.decryptPreMasterSecret(Arrays.copyOfRange(sent, 2, sent.length)));

        // export suite: the server's key is the default 512-bit one, which the client has cached
        server.readState.cipher.export = true;
        // With the export flag set, the server reports 512 bits from the default key instead of
        // the certificate's size.
        assertEquals(512, server.getRsaKeyBits());
        RsaKeyParams defaults = TlsSecurityParameters.generateDefaultRsaParams();
        // generateDefaultRsaParams caches its result and returns the same object on later calls.
        assertSame(defaults, TlsSecurityParameters.generateDefaultRsaParams());
        client.setCachedRsaParams(defaults);
        w.reset();
        client.writeEncryptedPreMaster(preMaster, w);
        sent = w.toByteArray();
        // A 512-bit key gives 64 ciphertext bytes plus the 2-byte length, 66 in all.
        assertEquals(66, sent.length);
        assertArrayEquals(preMaster, server.decryptPreMasterSecret(Arrays.copyOfRange(sent, 2, sent.length)));
    }

    @Test
    public void rsaSignaturesRoundTripAndMatchJdk() throws Exception {
        byte[] data = "server params".getBytes(StandardCharsets.US_ASCII);
        TlsSecurityParameters p = params(0x0303, 1);
        p.keyCertificate = rsa;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
        byte[] sig = p.computeSignature(hash);
        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initSign(rsa.getPrivateKey());
        jdk.update(data);
        // computeSignature signs the given hash, so the result equals the JDK SHA256withRSA
        // signature of the data once a leading zero byte is removed.
        assertArrayEquals(TlsSecurityParameters.stripLeadingZero(jdk.sign()), sig);
        assertTrue(p.verifySignatureWithCert(rsa, hash, sig, "SHA256"));
        // Flipping one bit of the hash must make verification fail.
        hash[0] ^= 1;
        assertFalse(p.verifySignatureWithCert(rsa, hash, sig, "SHA256"));

        TlsSecurityParameters tls10 = params(0x0301, 0);
        tls10.keyCertificate = rsa;
        tls10.signingCertificate = rsa;
        // Under TLS 1.0, RSA signing uses the 36-byte MD5 and SHA-1 hash, named MD5SHA1.
        byte[] md5sha1 = tls10.computeVerifyHash(data);
        assertTrue(tls10.verifySignature(md5sha1, tls10.computeSignature(md5sha1), "MD5SHA1"));
    }

    @Test
    public void dsaSignatureRoundTripAndMatchesJdk() throws Exception {
        byte[] data = "server params".getBytes(StandardCharsets.US_ASCII);
        TlsSecurityParameters p = params(0x0301, 0);
        p.keyCertificate = dsa;
        p.signingCertificate = dsa;
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] sig = p.computeSignature(hash);
        // DSA signatures are randomized and cannot be compared byte for byte, so the JDK verifies
        // this one instead.
        Signature jdk = Signature.getInstance("SHA1withDSA");
        jdk.initVerify(dsa.getPublicKey());
        jdk.update(data);
        assertTrue(jdk.verify(sig));
        assertTrue(p.verifySignature(hash, sig, "SHA1"));
        hash[0] ^= 1;
        assertFalse(p.verifySignature(hash, sig, "SHA1"));
        try {
            // A DSA key cannot encrypt a pre-master secret, so writing one raises alert 278.
            p.writeEncryptedPreMaster(new byte[48], new MessageWriter());
            fail();
        } catch (TlsAlertException e) {
            assertEquals(278, e.getCode());
        }
    }
}
