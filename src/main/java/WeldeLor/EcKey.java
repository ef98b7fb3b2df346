/*
 * Holds one EC key (curve id, public and private halves) for ECDH-ES and converts its public half
 * to and from the JWK of the "epk" header. setCurve and copyFrom take the key objects of a
 * CurveInfo or another EcKey, and readJwk builds a key with only a public half. toJwk needs a
 * curve id and a public key to be set first.
 */
package WeldeLor;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

/**
 * An EC key of a NIST curve for ECDH-ES, read from and written as a JWK ("epk").
 */
class EcKey {
    /**
     * -1 until a curve is set; toJwk indexes CurveInfo.JWK_NAMES and coordinateLength by it, so it
     * must then be 0 to 2.
     */
    private int curveId = -1;
    private ECPublicKey publicKey;
    private ECPrivateKey privateKey;

    public void setCurve(CurveInfo curve) {
        this.curveId = curve.curveId;
        this.publicKey = curve.publicKey;
        this.privateKey = curve.privateKey;
    }

    public void copyFrom(EcKey other) {
        this.curveId = other.curveId;
        this.publicKey = other.publicKey;
        this.privateKey = other.privateKey;
    }

    public boolean isEmpty() {
        return this.publicKey == null && this.privateKey == null;
    }

    public ECPublicKey getPublicKey() {
        return this.publicKey;
    }

    public ECPrivateKey getPrivateKey() {
        return this.privateKey;
    }

    /** The public key as a JWK object. */
    public String toJwk() {
        StringBuilder json = new StringBuilder("{\"kty\":\"EC\",\"crv\":\"").append(CurveInfo.JWK_NAMES[this.curveId]);
        ECPoint w = this.publicKey.getW();
        json.append("\",\"x\":\"").append(coordinate(w.getAffineX())).append("\",\"y\":\"").append(coordinate(w.getAffineY()));
        return json.append("\"}").toString();
    }

    /** Reads the public key of an EC JWK; anything else throws a JweException with code 114. */
    public static EcKey readJwk(String jwk) {
        JsonParser p = new JsonParser(null, new Object());
        p.setInput(jwk);
        p.parse();
        String[] v = new String[4];
        String[] names = { "kty", "crv", "x", "y" };
        for (int i = 0; i < names.length; i++) {
            // A member that is not found reads as empty text, which then fails the kty or curve
            // check or the coordinate decoding.
            v[i] = p.selectPath("/json/" + names[i]) ? p.getElementText() : "";
        }
        // The position in JWK_NAMES is the curve id, in the same order as EcCurves.
        int id = java.util.Arrays.asList(CurveInfo.JWK_NAMES).indexOf(v[1]);
        if (!v[0].equals("EC") || id < 0) {
            throw new JweException(114, "Error decoding key: unsupported EC key in \"epk\".");
        }
        try {
            ECPoint w = new ECPoint(number(v[2]), number(v[3]));
            EcKey key = new EcKey();
            key.curveId = id;
            key.publicKey = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, CurveInfo.paramsOf(id)));
            return key;
        } catch (Exception e) {
            throw new JweException(e, 114, "Error decoding key: " + JweException.describe(e));
        }
    }

    /**
     * Pads or trims BigInteger's two's-complement bytes to the curve's fixed width. For P-256 the
     * width is (256+7)/8 = 32, so a 33-byte array with a leading sign byte loses that byte, and a
     * 31-byte value gets one zero byte in front.
     */
    private String coordinate(BigInteger n) {
        byte[] b = n.toByteArray();
        byte[] fixed = new byte[CurveInfo.coordinateLength(this.curveId)];
        int len = Math.min(b.length, fixed.length);
        System.arraycopy(b, b.length - len, fixed, fixed.length - len, len);
        ByteArrayOutputBuffer out = new ByteArrayOutputBuffer();
        RandomBytes.encodeBase64Url(fixed, 0, fixed.length, out);
        return out.asString();
    }

    private static BigInteger number(String base64) {
        ByteArrayOutputBuffer b = new ByteArrayOutputBuffer();
        RandomBytes.decodeBase64Url(base64, b);
        // Signum 1 reads the bytes as unsigned, so a coordinate whose top bit is set stays
        // positive.
        return new BigInteger(1, b.toByteArray());
    }
}
