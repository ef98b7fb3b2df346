package WeldeLor;

import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * The elliptic curves of SSH ECDSA keys (RFC 5656): each with its SSH name, its standard name and
 * its field size in bits.
 */
enum EcCurves {
    /**
     * Order matters: the ordinal is CurveInfo's curveId and the index into JWK_NAMES.
     */
    NISTP256("nistp256", "secp256r1", 256),
    NISTP384("nistp384", "secp384r1", 384),
    NISTP521("nistp521", "secp521r1", 521);

    private final String sshName;
    private final String standardName;
    private final int fieldSize;

    EcCurves(String sshName, String standardName, int fieldSize) {
        this.sshName = sshName;
        this.standardName = standardName;
        this.fieldSize = fieldSize;
    }

    public String getSshName() {
        return this.sshName;
    }

    /** The curve's domain parameters, from the JDK. */
    public ECParameterSpec getParams() {
        // Each call builds a new spec, so compare the results by value, not by reference.
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
            params.init(new ECGenParameterSpec(this.standardName));
            return params.getParameterSpec(ECParameterSpec.class);
        } catch (Exception e) {
            // An unchecked exception, raised when the JDK lacks the curve.
            throw new IllegalStateException("Curve " + this.standardName + " is not available.", e);
        }
    }

    /**
     * Only 256, 384 and 521 match; 521 gives NISTP521. Any other size throws.
     */
    public static EcCurves forFieldSize(int fieldSize) {
        for (EcCurves curve : values()) {
            if (curve.fieldSize == fieldSize)
                return curve;
        }
        throw new IllegalArgumentException("No SSH curve has a field of " + fieldSize + " bits.");
    }

    /** The curve of the SSH name, or null. */
    public static EcCurves forSshName(String sshName) {
        for (EcCurves curve : values()) {
            // The match is exact and case-sensitive. A null name finds nothing and gives null.
            if (curve.sshName.equals(sshName))
                return curve;
        }
        return null;
    }
}
