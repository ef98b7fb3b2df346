package WeldeLor;

import java.security.interfaces.ECKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;

/**
 * The NIST curve of an EC key (curveId 0 = P-256, 1 = P-384, 2 = P-521, in the order of EcCurves;
 * -1 = none or another curve) with the key's public and private halves.
 */
class CurveInfo {
    static final String[] JWK_NAMES = { "P-256", "P-384", "P-521" };

    public int curveId = -1;
    public ECPublicKey publicKey;
    public ECPrivateKey privateKey;

    CurveInfo(ECPublicKey publicKey, ECPrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        // The public half decides the curve when both halves are given. With neither half, curveId
        // stays -1.
        ECKey key = publicKey != null ? publicKey : privateKey;
        if (key != null) {
            this.curveId = idOf(key.getParams());
        }
    }

    /** The curve id of the parameters, or -1. */
    static int idOf(ECParameterSpec params) {
        for (EcCurves c : EcCurves.values()) {
            // Matching compares only the curve (field and coefficients), so a spec equal in curve
            // but built elsewhere still finds its id.
            if (c.getParams().getCurve().equals(params.getCurve())) {
                return c.ordinal();
            }
        }
        return -1;
    }

    static ECParameterSpec paramsOf(int curveId) {
        // curveId must be 0 to 2. Passing -1 throws ArrayIndexOutOfBoundsException.
        return EcCurves.values()[curveId].getParams();
    }

    /** The byte length of a coordinate. */
    static int coordinateLength(int curveId) {
        // Rounds the field bits up to whole bytes, e.g. P-521: (521 + 7) / 8 = 66.
        return (paramsOf(curveId).getCurve().getField().getFieldSize() + 7) / 8;
    }
}
