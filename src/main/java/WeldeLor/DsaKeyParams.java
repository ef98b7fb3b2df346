package WeldeLor;

/**
 * The parts of a DSA key as unsigned big-endian bytes: domain p, q, g, and private x or public y.
 */
public class DsaKeyParams {
    /**
     * Read with new BigInteger(1, bytes) so a set high bit is not taken as a sign.
     */
    public byte[] p;
    public byte[] q;
    public byte[] g;
    public byte[] x;
    public byte[] y;
}
