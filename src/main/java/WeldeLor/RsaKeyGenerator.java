/*
 * Makes RSA key pairs through the JDK KeyPairGenerator and returns their numbers as RsaKeyParams.
 * The constructor fetches the generator and initialize sets the modulus size in bits. After that,
 * each generateKeyParams call makes a fresh pair; without initialize the provider's default size
 * applies.
 */
package WeldeLor;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Makes new RSA key pairs of the size it was initialized with.
 */
public class RsaKeyGenerator {
    private final KeyPairGenerator generator;

    public RsaKeyGenerator() throws TlsIOException {
        try {
            generator = KeyPairGenerator.getInstance("RSA");
        } catch (GeneralSecurityException e) {
            // A JDK with no RSA key pair generator surfaces as a TlsIOException that keeps the
            // cause.
            throw new TlsIOException("Cannot create an RSA key generator", e);
        }
    }

    public void initialize(int keyBits) {
        generator.initialize(keyBits);
    }

    /**
     * Generates a key pair and returns its parts, the private ones only when asked for.
     */
    public RsaKeyParams generateKeyParams(boolean includePrivate) {
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        RsaKeyParams params = new RsaKeyParams();
        params.modulus = unsigned(pub.getModulus().toByteArray());
        params.publicExponent = unsigned(pub.getPublicExponent().toByteArray());
        if (includePrivate) {
            // The cast holds for keys from the JDK RSA generator, which are in CRT form and so
            // expose the primes and exponents read below.
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) pair.getPrivate();
            params.privateExponent = unsigned(key.getPrivateExponent().toByteArray());
            params.primeP = unsigned(key.getPrimeP().toByteArray());
            params.primeQ = unsigned(key.getPrimeQ().toByteArray());
            params.primeExponentP = unsigned(key.getPrimeExponentP().toByteArray());
            params.primeExponentQ = unsigned(key.getPrimeExponentQ().toByteArray());
            params.crtCoefficient = unsigned(key.getCrtCoefficient().toByteArray());
        }
        return params;
    }

    /**
     * BigInteger.toByteArray is two's complement, so a 2048-bit modulus with its top bit set comes
     * out as 257 bytes led by a zero byte; every part is passed through
     * TlsSecurityParameters.stripLeadingZero before it is stored.
     */
    private static byte[] unsigned(byte[] value) {
        return TlsSecurityParameters.stripLeadingZero(value);
    }
}
