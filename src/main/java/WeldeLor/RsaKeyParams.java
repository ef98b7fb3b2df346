package WeldeLor;

/**
 * The parts of an RSA key as unsigned big-endian bytes; the private parts are null for a public key.
 */
public class RsaKeyParams {
    /**
     * Big-endian with no sign byte.
     */
    public byte[] modulus;
    public byte[] publicExponent;
    public byte[] privateExponent;
    public byte[] primeP;
    public byte[] primeQ;
    public byte[] primeExponentP;
    public byte[] primeExponentQ;
    public byte[] crtCoefficient;
}
