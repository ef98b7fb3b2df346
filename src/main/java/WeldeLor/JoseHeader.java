package WeldeLor;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The JOSE header of a JWS: the algorithm (JwtAlgorithm), the registered parameters and extra
 * ones. Once a header has been parsed, its received base64url text is what writeEncoded writes
 * (it is part of the signing input), until reset() or the next signing.
 */
public class JoseHeader extends JwtAlgorithm {
    /**
     * When rawHeader is set, it is the received base64url text, and it is written in place of the
     * fields.
     */
    private String rawHeader, contentType, critical, jwk, jwkUrl, keyId, type, x509Chain, x509Thumbprint, x509ThumbprintSha256, x509Url;
    private Vector params = new Vector();
    private Vector applied = new Vector();

    @Override
    public void reset() {
        super.reset();
        // Clearing rawHeader makes later writes build the header from the fields.
        this.rawHeader = this.contentType = this.critical = this.jwk = this.jwkUrl = this.keyId = this.type = null;
        this.x509Chain = this.x509Thumbprint = this.x509ThumbprintSha256 = this.x509Url = null;
        // Fresh vectors rather than clear(), because applied may be the caller's own vector from
        // applyParams.
        this.params = new Vector();
        this.applied = new Vector();
    }

    public String getKeyId() { return this.keyId; }
    public void setKeyId(String v) { this.keyId = v; }
    public void setRawHeader(String v) { this.rawHeader = v; }
    public void setContentType(String v) { this.contentType = v; }
    public void setCritical(String v) { this.critical = v; }
    public void setJwk(String v) { this.jwk = v; }
    public void setJwkUrl(String v) { this.jwkUrl = v; }
    public void setType(String v) { this.type = v; }
    public void setX509Chain(String v) { this.x509Chain = v; }
    public void setX509Thumbprint(String v) { this.x509Thumbprint = v; }
    public void setX509ThumbprintSha256(String v) { this.x509ThumbprintSha256 = v; }
    public void setX509Url(String v) { this.x509Url = v; }

    /** Keeps a parsed parameter the header does not know. */
    public void setParam(String name, String value, int type) {
        ParamUtil.addParam(this.params, name, value, type);
    }

    /** Extra parameters (HeaderField items) written into the header when signing; a header received before is no longer the one written. */
    public void applyParams(Vector fields) {
        this.applied = fields;
        // The received text is dropped so that writeEncoded rebuilds the header from the fields,
        // which now include these.
        this.rawHeader = null;
    }

    /** True when the algorithm makes a signature, that is any but "none". */
    public boolean hasSignature() {
        // An invalid algorithm counts as making no signature.
        return !isNone() && !isInvalid();
    }

    /** Writes the base64url header, as received when parsed. */
    public void writeEncoded(ByteArrayOutputBuffer out) {
        if (this.rawHeader != null) {
            // Written byte for byte, so the signing input matches what was signed. Re-encoding the
            // JSON could produce different text.
            out.append(this.rawHeader.getBytes(StandardCharsets.US_ASCII));
        } else {
            byte[] json = StringUtil.toBytes(toJson());
            RandomBytes.encodeBase64Url(json, 0, json.length, out);
        }
    }

    @Override
    public String toString() {
        if (this.rawHeader == null) {
            return toJson();
        }
        ByteArrayOutputBuffer b = new ByteArrayOutputBuffer();
        // Shows the JSON exactly as received, not as toJson would rebuild it.
        RandomBytes.decodeBase64Url(this.rawHeader, b);
        return b.asString();
    }

    @Override
    protected void addFields(Vector fields) {
        super.addFields(fields);
        String[] names = { "typ", "cty", "kid", "jku", "x5u", "x5t", "x5t#S256" };
        String[] values = { this.type, this.contentType, this.keyId, this.jwkUrl, this.x509Url, this.x509Thumbprint, this.x509ThumbprintSha256 };
        for (int i = 0; i < names.length; i++) {
            fields.add(new HeaderField(names[i], values[i], JsonParser.TYPE_STRING));
        }
        fields.add(new HeaderField("jwk", this.jwk, JsonParser.TYPE_OBJECT));
        fields.add(new HeaderField("x5c", this.x509Chain, JsonParser.TYPE_ARRAY));
        fields.add(new HeaderField("crit", this.critical, JsonParser.TYPE_ARRAY));
        // Output order is registered fields, then applied fields, then unknown parsed parameters.
        fields.addAll(this.applied);
        fields.addAll(this.params);
    }
}
