package WeldeLor;

import java.security.Signature;
import java.security.interfaces.ECKey;

/**
 * ECDSA signatures in the R|S form JWS uses, on curve 0, 1, 2 = P-256, P-384, P-521; a key on
 * another curve is refused.
 */
class EcdsaComponent extends SignatureComponent {
    private int curve;

    EcdsaComponent(Object events, Object syncObject) {
    }

    public void setCurve(int curve) { this.curve = curve; }

    @Override
    protected String algorithmName() {
        return "ECDSA";
    }

    @Override
    protected Signature signature(Object key) throws Exception {
        // The key must be an ECKey whose curve id, as CurveInfo.idOf gives it, equals the curve
        // set here. Any other key fails with code 105 before a Signature is made.
        if (!(key instanceof ECKey) || CurveInfo.idOf(((ECKey) key).getParams()) != this.curve) {
            throw new ComponentException(105, "The key is not an EC key on the curve of the algorithm.");
        }
        // P1363 format gives r and s as two fixed-length halves joined together, which is the JWS
        // form, rather than a DER sequence.
        return Signature.getInstance("SHA" + hashBits() + "withECDSAinP1363Format");
    }
}
