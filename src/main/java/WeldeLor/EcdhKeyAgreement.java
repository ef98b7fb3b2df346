package WeldeLor;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.PrivateKey;
import java.security.PublicKey;
import javax.crypto.KeyAgreement;

/**
 * ECDH key agreement on a NIST curve with the Concat KDF of NIST SP 800-56A (SHA-256), as JWE's
 * ECDH-ES uses it; it also makes the ephemeral key pair.
 */
class EcdhKeyAgreement {
    private int curveId = -1;
    private EcKey generatedKey;
    private EcKey localKey;
    private EcKey remoteKey;
    private byte[] algorithmId = new byte[0];
    private byte[] partyUInfo = new byte[0];
    private byte[] partyVInfo = new byte[0];
    /**
     * Four zero bytes mean 0 bits. deriveKdf then runs no rounds and gives an empty output.
     */
    private byte[] keyDataLen = new byte[4];
    private byte[] suppPrivInfo;
    /**
     * Mode 13 is the only one deriveKdf accepts. Any other throws code 114.
     */
    private int mode = 13;
    private byte[] kdfOutput;

    EcdhKeyAgreement(Object events, Object syncObject) {
    }

    /** The curve and halves of the EC key the certificate holds; curveId is -1 for none. */
    public static CurveInfo getCurveInfo(CertificateInfo key) {
        // A null certificate, or keys that are not EC, give null halves and curveId -1.
        PublicKey pub = key == null ? null : key.getPublicKey();
        PrivateKey priv = key == null ? null : key.getPrivateKey();
        return new CurveInfo(pub instanceof ECPublicKey ? (ECPublicKey) pub : null,
                priv instanceof ECPrivateKey ? (ECPrivateKey) priv : null);
    }

    public void setCurveId(int curveId) {
        this.curveId = curveId;
    }

    public void generateKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            // setCurveId must have been called first with 0 to 2.
            g.initialize(CurveInfo.paramsOf(this.curveId));
            KeyPair kp = g.generateKeyPair();
            this.generatedKey = new EcKey();
            this.generatedKey.setCurve(new CurveInfo((ECPublicKey) kp.getPublic(), (ECPrivateKey) kp.getPrivate()));
        } catch (java.security.GeneralSecurityException e) {
            throw new JweException(e, 114, "Cannot generate an EC key: " + JweException.describe(e));
        }
    }

    public EcKey getGeneratedKey() {
        return this.generatedKey;
    }

    public void setAlgorithmId(byte[] v) { this.algorithmId = v; }
    public void setPartyUInfo(byte[] v) { this.partyUInfo = v; }
    public void setPartyVInfo(byte[] v) { this.partyVInfo = v; }
    /** The 32-bit big-endian length in bits of the key to derive (SuppPubInfo). */
    public void setKeyDataLen(byte[] v) { this.keyDataLen = v; }
    public void setSuppPrivInfo(byte[] v) { this.suppPrivInfo = v; }
    /** 13: Concat KDF with SHA-256, the only mode. */
    public void setMode(int mode) { this.mode = mode; }
    /** The key whose private half is used. */
    public void setLocalKey(EcKey key) { this.localKey = key; }
    /** The key whose public half is used. */
    public void setRemoteKey(EcKey key) { this.remoteKey = key; }

    /** Agrees on Z and derives keyDataLen bits from it with the Concat KDF. */
    public void deriveKdf() {
        if (this.mode != 13) {
            throw new JweException(114, "Unsupported KDF mode " + this.mode + ".");
        }
        // Both keys must be set before this call. Either half missing throws code 114.
        if (this.localKey.getPrivateKey() == null || this.remoteKey.getPublicKey() == null) {
            throw new JweException(114, "Missing EC key for key agreement.");
        }
        try {
            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(this.localKey.getPrivateKey());
            ka.doPhase(this.remoteKey.getPublicKey(), true);
            byte[] z = ka.generateSecret();
            // Big-endian read of the bit count, e.g. {0, 0, 1, 0} = 256.
            int bits = ((this.keyDataLen[0] & 0xFF) << 24) | ((this.keyDataLen[1] & 0xFF) << 16) | ((this.keyDataLen[2] & 0xFF) << 8) | (this.keyDataLen[3] & 0xFF);
            // One SHA-256 round per 256 bits, rounded up. 384 bits take 2 rounds, giving 64 bytes.
            // Whole rounds are kept, so callers take the first bits / 8 bytes.
            int rounds = (bits + 255) / 256;
            ByteArrayOutputBuffer out = new ByteArrayOutputBuffer();
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            for (int i = 1; i <= rounds; i++) {
                // The counter is 32-bit big-endian from 1. The top two bytes stay zero below 65536
                // rounds.
                sha.update(new byte[] { 0, 0, (byte) (i >> 8), (byte) i });
                sha.update(z);
                // Hash order is fixed by the KDF: counter, Z, AlgorithmID, PartyUInfo, PartyVInfo,
                // SuppPubInfo, SuppPrivInfo. Fields go in as given, so any length prefixes must
                // already be in them.
                sha.update(this.algorithmId);
                sha.update(this.partyUInfo);
                sha.update(this.partyVInfo);
                sha.update(this.keyDataLen);
                if (this.suppPrivInfo != null) {
                    sha.update(this.suppPrivInfo);
                }
                // digest() resets sha, so each round starts clean.
                out.append(sha.digest());
            }
            this.kdfOutput = out.toByteArray();
        } catch (java.security.GeneralSecurityException | IllegalStateException e) {
            // Invalid keys fail in init or doPhase and surface here as code 114.
            throw new JweException(e, 114, "Key agreement failed: " + JweException.describe(e));
        }
    }

    public byte[] getKdfOutput() {
        return this.kdfOutput;
    }
}
