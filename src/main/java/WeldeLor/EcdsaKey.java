package WeldeLor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

/**
 * An SSH ECDSA key: its curve, its public key and the password of its private part, with the
 * encodings of RFC 5656 (key type {@code ecdsa-sha2-<curve>}, curve name, uncompressed point).
 */
class EcdsaKey {
    private static final String TYPE_PREFIX = "ecdsa-sha2-";

    protected EcCurves curve;
    protected ECPublicKey publicKey;
    protected String password;

    public EcCurves getCurve() {
        return this.curve;
    }

    public ECPublicKey getPublicKey() {
        return this.publicKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The SSH curve name in a key type such as {@code ecdsa-sha2-nistp256}; refuses other types and curves. */
    protected static String decodeCurveName(byte[] keyType) {
        String type = new String(keyType, StandardCharsets.US_ASCII);
        // Both the prefix and a known curve name after it are required, so "ecdsa-sha2-" alone or
        // with an unknown curve is refused.
        if (!type.startsWith(TYPE_PREFIX) || EcCurves.forSshName(type.substring(TYPE_PREFIX.length())) == null)
            throw new IllegalArgumentException("Not an ECDSA key type: " + type);
        return type.substring(TYPE_PREFIX.length());
    }

    protected static EcCurves curveFor(String sshName) {
        EcCurves curve = EcCurves.forSshName(sshName);
        if (curve == null)
            throw new IllegalArgumentException("Unknown curve: " + sshName);
        return curve;
    }

    protected static String sshCurveName(EcCurves curve) {
        return curve.getSshName();
    }

    /** Reads the curve name, which must be the one given, and the uncompressed point on that curve. */
    protected static ECPublicKey decodePublicKey(byte[] keyData, String sshName) throws Exception {
        KeyBlob fields = new KeyBlob(keyData);
        String name = new String(fields.readBytes(), StandardCharsets.US_ASCII);
        // The curve name inside the blob must be exactly the one taken from the key type.
        if (!name.equals(sshName))
            throw new IllegalArgumentException("The curve name " + name + " does not match the key type.");
        byte[] point = fields.readBytes();
        ECParameterSpec params = curveFor(sshName).getParams();
        // Bytes per coordinate are the field bits rounded up to whole bytes, e.g. P-256 gives 32
        // and P-521 gives (521 + 7) / 8 = 66.
        int size = (getFieldSize(params) + 7) / 8;
        // An uncompressed point has 1 + 2 * size bytes and starts with 0x04, e.g. 65 bytes for
        // P-256. Compressed points are refused.
        if (point.length != 2 * size + 1 || point[0] != 4)
            throw new IllegalArgumentException("Not an uncompressed point on " + sshName + ".");
        // The sign argument 1 reads each coordinate as unsigned, so a high first bit never makes
        // it negative.
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 1 + size)),
                new BigInteger(1, Arrays.copyOfRange(point, 1 + size, point.length)));
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, params));
    }

    /**
     * The size is in bits, not bytes.
     */
    protected static int getFieldSize(ECParameterSpec params) {
        return params.getCurve().getField().getFieldSize();
    }

    /** The unsigned big-endian bytes of a non-negative number, with no sign byte. */
    protected static byte[] toBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // toByteArray adds a leading 0 when the top bit is set. That byte is dropped here, e.g.
        // 255 gives {0x00, 0xFF} and then {0xFF}. The length check keeps zero as the single byte
        // {0}.
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /** The uncompressed point (SEC 1): 0x04, then x and y, each left-padded to the field's byte length. */
    protected static byte[] encodePoint(byte[] x, byte[] y, int fieldSize) {
        int size = (fieldSize + 7) / 8;
        byte[] point = new byte[1 + 2 * size];
        point[0] = 4;
        // x is right-aligned in its half, so a shorter coordinate gets leading zeros from the new
        // array. A coordinate longer than size makes arraycopy throw.
        System.arraycopy(x, 0, point, 1 + size - x.length, x.length);
        // y is right-aligned so that it ends at the end of the array.
        System.arraycopy(y, 0, point, point.length - y.length, y.length);
        return point;
    }
}
