/*
 * Holds a JWT "alg" header value as an integer code and converts it to and from the standard
 * algorithm names. The codes fall into HMAC, RSA or PSS, ECDSA and none families. Unknown names
 * map to -1, and addFields writes the name back into the header's field list.
 */
package WeldeLor;

import java.util.Vector;

class JwtAlgorithm extends HeaderParameter {

    private int algorithmCode;

    public JwtAlgorithm() {
        reset();
    }

    public int getAlgorithmCode() {
        return algorithmCode;
    }

    public void setAlgorithmCode(int algorithmCode) {
        this.algorithmCode = algorithmCode;
    }

    public String getAlgorithmName() {
        return nameOf(algorithmCode);
    }

    public void setAlgorithmName(String algorithmName) {
        // An unknown name stores -1 instead of throwing.
        algorithmCode = parseAlgorithm(algorithmName);
    }

    @Override
    public void reset() {
        super.reset();
        // Code 0 is HS256, so a new or reset instance reads as HS256 and isHmac returns true.
        algorithmCode = 0;
    }

    public boolean isHmac() {
        return algorithmCode == 0 || algorithmCode == 1 || algorithmCode == 2;
    }

    public boolean isRsaOrPss() {
        // Both the RSA codes (3 to 5) and the PSS codes (9 to 11) count here.
        return algorithmCode == 3 || algorithmCode == 4 || algorithmCode == 5 ||
               algorithmCode == 9 || algorithmCode == 10 || algorithmCode == 11;
    }

    public boolean isEcdsa() {
        return algorithmCode == 6 || algorithmCode == 7 || algorithmCode == 8;
    }

    public boolean isNone() {
        return algorithmCode == 12;
    }

    public boolean isInvalid() {
        return algorithmCode == -1;
    }

    @Override
    protected void addFields( Vector fields ) {
        // An invalid code produces an empty string here, because nameOf has no name for -1.
        fields.add( new HeaderField( "alg", getAlgorithmName(), JsonParser.TYPE_STRING ) );
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Matching is exact and case-sensitive, so "hs256" gives -1. A null name throws
     * NullPointerException from equals.
     */
    private static int parseAlgorithm( String name ) {
        if (name.equals( "HS256" ))
            return 0;
        if (name.equals( "HS384" ))
            return 1;
        if (name.equals( "HS512" ))
            return 2;
        if (name.equals( "RS256" ))
            return 3;
        if (name.equals( "RS384" ))
            return 4;
        if (name.equals( "RS512" ))
            return 5;
        if (name.equals( "ES256" ))
            return 6;
        if (name.equals( "ES384" ))
            return 7;
        if (name.equals( "ES512" ))
            return 8;
        if (name.equals( "PS256" ))
            return 9;
        if (name.equals( "PS384" ))
            return 10;
        if (name.equals( "PS512" ))
            return 11;
        if (name.equals( "none" ))
            return 12;

        // -1 is the value that isInvalid checks for.
        return -1;
    }

    private static String nameOf( int code ) {
        switch (code) {
            case 0: return "HS256";
            case 1: return "HS384";
            case 2: return "HS512";
            case 3: return "RS256";
            case 4: return "RS384";
            case 5: return "RS512";
            case 6: return "ES256";
            case 7: return "ES384";
            case 8: return "ES512";
            case 9: return "PS256";
            case 10: return "PS384";
            case 11: return "PS512";
            case 12: return "none";
            // This covers -1 and every other code outside 0 to 12.
            default: return "";
        }
    }
}
