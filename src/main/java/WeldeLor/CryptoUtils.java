package WeldeLor;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import javax.crypto.Cipher;

/**
 * The hashes, key generation, RSA encryption and RSA/DSA signatures that the TLS key material uses,
 * done by the JDK. Signatures are made over a hash already computed.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static Digest createHash(String name) throws TlsIOException {
        return Digest.getInstance(name);
    }

    /** A digest whose value joins several hashes, such as MD5SHA1. */
    public static Digest createCompositeHash(String name) throws TlsIOException {
        // This is the same lookup as createHash; the name alone selects the composite.
        return Digest.getInstance(name);
    }

    /** The hash the digest completed last. */
    public static byte[] getHashValue(Digest digest) {
        return digest.getHash();
    }

    /** A key generator; only "RSA" is known. */
    public static Object createKeyGenerator(String algorithm) throws TlsIOException {
        if (!"RSA".equalsIgnoreCase(algorithm)) {
            // Any other algorithm throws, with no cause.
            throw new TlsIOException("Unsupported key algorithm " + algorithm, null);
        }
        return new RsaKeyGenerator();
    }

    public static void initialize(RsaKeyGenerator generator, int keyBits) {
        generator.initialize(keyBits);
    }

    /**
     * Encrypts with the public key, with OAEP padding or else PKCS #1 v1.5 padding.
     */
    public static byte[] rsaEncrypt(RsaKeyParams params, byte[] data, boolean oaep) throws TlsIOException {
        return rsaCipher(Cipher.ENCRYPT_MODE, params, data, oaep);
    }

    /**
     * Decrypts with the private key, with OAEP padding or else PKCS #1 v1.5 padding.
     */
    public static byte[] rsaDecrypt(RsaKeyParams params, byte[] data, boolean oaep) throws TlsIOException {
        return rsaCipher(Cipher.DECRYPT_MODE, params, data, oaep);
    }

    private static byte[] rsaCipher(int mode, RsaKeyParams params, byte[] data, boolean oaep) throws TlsIOException {
        try {
            // OAEP here uses SHA-1 with MGF1.
            Cipher cipher = Cipher.getInstance(oaep ? "RSA/ECB/OAEPWithSHA-1AndMGF1Padding" : "RSA/ECB/PKCS1Padding");
            // Encryption builds the public key from modulus and public exponent; decryption builds
            // the private key.
            cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? rsaPublicKey(params) : rsaPrivateKey(params));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new TlsIOException("RSA " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }

    /**
     * Signs a hash with PKCS #1 v1.5: the MD5SHA1 pair of TLS 1.0/1.1 as it is, any other hash inside
     * its DigestInfo.
     */
    public static byte[] signRsa(RsaKeyParams params, byte[] hash, String hashAlgorithm) throws TlsIOException {
        try {
            // NONEwithRSA applies PKCS #1 v1.5 padding to the given bytes but adds no DigestInfo,
            // so rsaSignedData supplies it.
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initSign(rsaPrivateKey(params));
            signature.update(rsaSignedData(hash, hashAlgorithm));
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new TlsIOException("RSA signing failed", e);
        }
    }

    /**
     * Verifies a PKCS #1 v1.5 signature of a hash; a signature shorter than the modulus (its leading
     * zeros cut) is accepted.
     */
    public static boolean verifyRsa(RsaKeyParams params, byte[] signed, byte[] hash, String hashAlgorithm)
            throws TlsIOException {
        try {
            int length = params.modulus.length;
            // A 256-byte modulus and a 255-byte signature give one leading zero byte. A signature
            // of modulus length or longer passes unchanged.
            if (signed.length < length) {
                byte[] padded = new byte[length];
                System.arraycopy(signed, 0, padded, length - signed.length, signed.length);
                signed = padded;
            }
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initVerify(rsaPublicKey(params));
            signature.update(rsaSignedData(hash, hashAlgorithm));
            return signature.verify(signed);
        } catch (GeneralSecurityException e) {
            throw new TlsIOException("RSA verification failed", e);
        }
    }

    /**
     * Signs a 20-byte SHA-1 hash with DSA and returns r followed by s, each as long as q.
     */
    public static byte[] signDsa(DsaKeyParams params, byte[] hash, String hashAlgorithm) throws TlsIOException {
        try {
            // NONEwithDSA takes the hash as it is, without hashing it again.
            Signature signature = Signature.getInstance("NONEwithDSA");
            signature.initSign(KeyFactory.getInstance("DSA").generatePrivate(new DSAPrivateKeySpec(
                    big(params.x), big(params.p), big(params.q), big(params.g))));
            signature.update(hash);
            // The JDK returns a DER SEQUENCE (tag 48) of two INTEGERs (tag 2), which are unpacked
            // to fixed-width r and s.
            Asn1Stream der = new Asn1Stream(signature.sign());
            Asn1Stream sequence = der.openChild();
            sequence.readHeader(48);
            // A 20-byte q gives a 40-byte result: r in bytes 0-19 and s in 20-39, each zero-padded
            // on the left.
            int size = params.q.length;
            byte[] result = new byte[2 * size];
            copyUnsigned(sequence.readElement(2), result, 0, size);
            copyUnsigned(sequence.readElement(2), result, size, size);
            return result;
        } catch (GeneralSecurityException e) {
            throw new TlsIOException("DSA signing failed", e);
        }
    }

    /**
     * Verifies a DER-encoded DSA signature of a 20-byte SHA-1 hash.
     */
    public static boolean verifyDsa(DsaKeyParams params, byte[] signed, byte[] hash, String hashAlgorithm)
            throws TlsIOException {
        try {
            Signature signature = Signature.getInstance("NONEwithDSA");
            signature.initVerify(KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(
                    big(params.y), big(params.p), big(params.q), big(params.g))));
            signature.update(hash);
            // This expects the DER form, not the fixed-width form that signDsa returns.
            return signature.verify(signed);
        } catch (GeneralSecurityException e) {
            throw new TlsIOException("DSA verification failed", e);
        }
    }

    /** The hash as PKCS #1 v1.5 signs it: inside a DigestInfo unless it is the MD5SHA1 pair. */
    private static byte[] rsaSignedData(byte[] hash, String hashAlgorithm) throws TlsIOException {
        // "SHA-256", "sha256" and "SHA256" all name the same hash.
        String name = hashAlgorithm.toUpperCase().replace("-", "");
        String oid;
        switch (name) {
            case "MD5SHA1":
                // The MD5SHA1 pair is signed bare, with no algorithm identifier.
                return hash;
            case "MD5":
                oid = "1.2.840.113549.2.5";
                break;
            case "SHA1":
                oid = "1.3.14.3.2.26";
                break;
            case "SHA256":
                oid = "2.16.840.1.101.3.4.2.1";
                break;
            case "SHA384":
                oid = "2.16.840.1.101.3.4.2.2";
                break;
            case "SHA512":
                oid = "2.16.840.1.101.3.4.2.3";
                break;
            default:
                throw new TlsIOException("Unknown hash algorithm " + hashAlgorithm, null);
        }
        // DigestInfo ::= SEQUENCE { SEQUENCE { algorithm OID, NULL }, digest OCTET STRING }
        MessageWriter writer = new MessageWriter();
        new ObjectIdentifierField(oid).encode(writer);
        // NULL (tag 5) with empty content follows the OID. Each wrapTag(48) wraps everything
        // written so far, first the algorithm pair, then that pair with the OCTET STRING (tag 4)
        // digest.
        writer.writeElement(new byte[0], 5);
        writer.wrapTag(48);
        writer.writeElement(hash, 4);
        writer.wrapTag(48);
        return writer.toByteArray();
    }

    private static PublicKey rsaPublicKey(RsaKeyParams params) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(big(params.modulus), big(params.publicExponent)));
    }

    private static PrivateKey rsaPrivateKey(RsaKeyParams params) throws GeneralSecurityException {
        KeySpec spec;
        // The CRT form is used only when prime P and the public exponent are present. Otherwise
        // only modulus and private exponent are used.
        if (params.primeP != null && params.publicExponent != null) {
            spec = new RSAPrivateCrtKeySpec(big(params.modulus), big(params.publicExponent),
                    big(params.privateExponent), big(params.primeP), big(params.primeQ),
                    big(params.primeExponentP), big(params.primeExponentQ), big(params.crtCoefficient));
        } else {
            spec = new RSAPrivateKeySpec(big(params.modulus), big(params.privateExponent));
        }
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    private static BigInteger big(byte[] unsigned) {
        // Signum 1 reads the bytes as unsigned, so a first byte of 0x80 or more does not make the
        // number negative.
        return new BigInteger(1, unsigned);
    }

    /** Copies a DER INTEGER's content right-aligned into size bytes. */
    private static void copyUnsigned(byte[] integer, byte[] dest, int offset, int size) {
        // DER can put a zero sign byte before the magnitude. Left in, a 21-byte integer would not
        // fit 20 bytes and the copy offset would go negative.
        byte[] magnitude = TlsSecurityParameters.stripLeadingZero(integer);
        System.arraycopy(magnitude, 0, dest, offset + size - magnitude.length, magnitude.length);
    }
}
