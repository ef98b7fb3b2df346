/*
 * Holds the parameters of a JWE protected header and turns them into header fields, JSON text or
 * base64url output. Algorithms are stored as indexes into ALGS and ENCS, and the is- predicates
 * test index ranges of those arrays, so their order must not change. addFields lists the fields in
 * a fixed order, with null values for unset ones; fieldList drops those, and hasCriticalParams
 * checks crit against what remains. setRaw keeps received header text, which writeHeader and
 * getHeaderText prefer to the rebuilt JSON until setHeaderEntries or clear discards it.
 */
package WeldeLor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

/**
 * The JWE protected header: key management algorithm ("alg") and content encryption ("enc") by
 * name and by code, the other registered parameters, and extra ones. Once a header has been parsed,
 * its received base64url text is what writeHeader writes (it is the AAD), until clear() or the next encryption.
 */
class JweHeaderSerializer extends HeaderParameter {
    /** Key management algorithms by code. */
    static final String[] ALGS = { "RSA1_5", "RSA-OAEP", "RSA-OAEP-256", "A128KW", "A192KW", "A256KW", "dir",
            "ECDH-ES", "ECDH-ES+A128KW", "ECDH-ES+A192KW", "ECDH-ES+A256KW", "A128GCMKW", "A192GCMKW",
            "A256GCMKW", "PBES2-HS256+A128KW", "PBES2-HS384+A192KW", "PBES2-HS512+A256KW" };
    /** Content encryptions by code, and their key lengths in bytes. */
    static final String[] ENCS = { "A128CBC-HS256", "A192CBC-HS384", "A256CBC-HS512", "A128GCM", "A192GCM", "A256GCM" };
    /**
     * Indexed like ENCS: code 0, A128CBC-HS256, needs 32 bytes, while code 3, A128GCM, needs 16.
     */
    private static final int[] KEY_LENGTHS = { 32, 48, 64, 16, 24, 32 };
    /**
     * Shared empty array meaning unset; addBytes writes no field for an empty value.
     */
    private static final byte[] NONE = new byte[0];

    private int keyAlgId;
    private int encId;
    /**
     * raw is the received base64url header and text its decoded JSON; when both are null the
     * header is rebuilt from the fields.
     */
    private String zip, cty, crit, jwk, jku, kid, typ, x5c, x5t, x5tS256, x5u, raw, text;
    private byte[] salt, iv, tag, apu, apv;
    private int iterations;
    private EcKey epk;
    /**
     * entries holds fields set by setHeaderEntries, others those kept by putOther; clear renews
     * others but keeps entries.
     */
    private Vector entries = new Vector();
    private Vector others = new Vector();

    JweHeaderSerializer() {
        // Sets the defaults so zip and epk are never null, since addFields calls zip.length() and
        // epk.isEmpty() on them.
        clear();
    }

    public void clear() {
        this.keyAlgId = 0;
        this.encId = 0;
        this.zip = "";
        this.cty = this.crit = this.jwk = this.jku = this.kid = this.typ = null;
        this.x5c = this.x5t = this.x5tS256 = this.x5u = this.raw = this.text = null;
        this.salt = this.iv = this.tag = this.apu = this.apv = NONE;
        this.iterations = 0;
        // A fresh EcKey, so addFields leaves epk out until a key with data is set.
        this.epk = new EcKey();
        this.others = new Vector();
    }

    public int getKeyAlgId() { return this.keyAlgId; }
    public void setKeyAlgId(int id) { this.keyAlgId = id; }
    public int getEncId() { return this.encId; }
    public void setEncId(int id) { this.encId = id; }
    public String getAlgName() { return nameOf(ALGS, this.keyAlgId); }
    /**
     * An unknown name gives -1, which isUnsupportedAlg reports and getAlgName turns into an empty
     * string.
     */
    public void setAlg(String name) { this.keyAlgId = Arrays.asList(ALGS).indexOf(name); }
    public String getEncName() { return nameOf(ENCS, this.encId); }
    public void setEnc(String name) { this.encId = Arrays.asList(ENCS).indexOf(name); }
    public boolean isUnsupportedAlg() { return this.keyAlgId < 0; }
    public boolean isUnsupportedEnc() { return this.encId < 0; }

    /**
     * Each family test is a range of ALGS indexes; for example 8 is ECDH-ES+A128KW and falls in 7
     * to 10.
     */
    public boolean isRsa() { return this.keyAlgId >= 0 && this.keyAlgId <= 2; }
    public boolean isAesKw() { return this.keyAlgId >= 3 && this.keyAlgId <= 5; }
    public boolean isDirect() { return this.keyAlgId == 6; }
    public boolean isEcdhEs() { return this.keyAlgId >= 7 && this.keyAlgId <= 10; }
    public boolean isAesGcmKw() { return this.keyAlgId >= 11 && this.keyAlgId <= 13; }
    public boolean isPbes2() { return this.keyAlgId >= 14 && this.keyAlgId <= 16; }
    /** ECDH-ES in direct key agreement has no encrypted key. */
    public boolean isEncryptedKeyOptional() { return this.keyAlgId == 7; }
    /**
     * Codes 0 to 2 are the CBC-HMAC encryptions and 3 to 5 the GCM ones; -1 matches neither.
     */
    public boolean isCbcHmac() { return this.encId >= 0 && this.encId <= 2; }
    public boolean isGcm() { return this.encId >= 3 && this.encId <= 5; }
    /** The CEK length in bytes of the content encryption. */
    public int getKeyLength() { return this.encId >= 0 && this.encId < KEY_LENGTHS.length ? KEY_LENGTHS[this.encId] : 0; }

    public String getZip() { return this.zip; }
    /**
     * An empty zip means no compression parameter, and addFields then passes null so the field is
     * dropped.
     */
    public void setZip(String zip) { this.zip = zip == null ? "" : zip; }
    public void setCty(String v) { this.cty = v; }
    public void setCrit(String v) { this.crit = v; }
    public void setJwk(String v) { this.jwk = v; }
    public void setJku(String v) { this.jku = v; }
    public void setKid(String v) { this.kid = v; }
    public void setTyp(String v) { this.typ = v; }
    public void setX5c(String v) { this.x5c = v; }
    public void setX5t(String v) { this.x5t = v; }
    public void setX5tS256(String v) { this.x5tS256 = v; }
    public void setX5u(String v) { this.x5u = v; }
    public byte[] getSalt() { return this.salt; }
    public void setSalt(byte[] v) { this.salt = v; }
    public int getIterations() { return this.iterations; }
    public void setIterations(int v) { this.iterations = v; }
    public byte[] getIv() { return this.iv; }
    public void setIv(byte[] v) { this.iv = v; }
    public byte[] getTag() { return this.tag; }
    public void setTag(byte[] v) { this.tag = v; }
    public byte[] getApu() { return this.apu; }
    public void setApu(byte[] v) { this.apu = v; }
    public byte[] getApv() { return this.apv; }
    public void setApv(byte[] v) { this.apv = v; }
    /**
     * The text becomes bytes through StringUtil.toBytes; addBytes later writes them
     * base64url-encoded.
     */
    public void setPartyUInfo(String v) { this.apu = StringUtil.toBytes(v); }
    public void setPartyVInfo(String v) { this.apv = StringUtil.toBytes(v); }
    public EcKey getEphemeralKey() { return this.epk; }
    public void setEphemeralKey(EcKey key) { this.epk = key; }

    /** Extra parameters (HeaderField items) written into the header when encrypting; a header received before is no longer the one written. */
    public void setHeaderEntries(Vector entries) {
        this.entries = entries;
        // Dropping raw and text makes writeHeader and getHeaderText rebuild the header, so the new
        // entries appear in it.
        this.raw = this.text = null;
    }

    /** Keeps a parsed parameter the header does not know. */
    public void putOther(String name, String value, int type) {
        ParamUtil.addParam(this.others, name, value, type);
    }

    /** Reads the "epk" JWK the parser stands on. */
    public void parseEpk(JsonParser parser) {
        // getElementText gives an object's JSON text, so the parser must stand on the epk object.
        this.epk = EcKey.readJwk(parser.getElementText());
    }

    /** Keeps the received base64url header text. */
    public void setRaw(String base64) {
        this.raw = base64;
        ByteArrayOutputBuffer decoded = new ByteArrayOutputBuffer();
        RandomBytes.decodeBase64Url(base64, decoded);
        // text lets getHeaderText return the received JSON instead of rebuilding it from the
        // fields.
        this.text = decoded.asString();
    }

    /** True unless "crit" names a parameter the header does not hold. */
    public boolean hasCriticalParams() {
        if (this.crit == null) {
            return true;
        }
        JsonParser p = new JsonParser(null, new Object());
        p.setInput(this.crit);
        // A crit value that is not valid JSON makes parse throw a JweException with code 101.
        p.parse();
        // Walks the array by 1-based position until selectPath finds no element; crit
        // ["kid","x5u"] checks positions 1 and 2 and stops at 3.
        for (int i = 1; p.selectPath("/json/[" + i + "]"); i++) {
            String name = p.getElementText();
            boolean found = false;
            // Matches against the fields that have a value, so a listed but unset parameter fails
            // the check.
            for (Object f : fieldList()) {
                found |= ((HeaderField) f).name.equals(name);
            }
            // One critical name with no matching field is enough to fail.
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The JSON text of the header. */
    public String getHeaderText() {
        // Received JSON wins over fields set since, until raw and text are cleared.
        return this.text != null ? this.text : toJson();
    }

    /** Writes the base64url header, as received when parsed. */
    public void writeHeader(ByteArrayOutputBuffer out) {
        // Writes the received characters unchanged, so the output matches the header exactly as it
        // was read.
        if (this.raw != null) {
            out.append(this.raw.getBytes(StandardCharsets.US_ASCII));
        } else {
            byte[] json = StringUtil.toBytes(toJson());
            RandomBytes.encodeBase64Url(json, 0, json.length, out);
        }
    }

    @Override
    public String toString() {
        return getHeaderText();
    }

    @Override
    protected void addFields(Vector fields) {
        // alg and enc are always added, as an empty string when their code is unknown, so
        // fieldList keeps them.
        fields.add(new HeaderField("alg", getAlgName(), JsonParser.TYPE_STRING));
        fields.add(new HeaderField("enc", getEncName(), JsonParser.TYPE_STRING));
        // Unset string parameters are added with a null value; fieldList removes them.
        addString(fields, "zip", this.zip.length() > 0 ? this.zip : null);
        String[] names = { "cty", "jku", "kid", "typ", "x5t", "x5t#S256", "x5u" };
        String[] values = { this.cty, this.jku, this.kid, this.typ, this.x5t, this.x5tS256, this.x5u };
        for (int i = 0; i < names.length; i++) {
            addString(fields, names[i], values[i]);
        }
        fields.add(new HeaderField("jwk", this.jwk, JsonParser.TYPE_OBJECT));
        fields.add(new HeaderField("x5c", this.x5c, JsonParser.TYPE_ARRAY));
        fields.add(new HeaderField("crit", this.crit, JsonParser.TYPE_ARRAY));
        // epk is written as its JWK JSON only when the ephemeral key holds data.
        if (!this.epk.isEmpty()) {
            fields.add(new HeaderField("epk", this.epk.toJwk(), JsonParser.TYPE_OBJECT));
        }
        addBytes(fields, "apu", this.apu);
        addBytes(fields, "apv", this.apv);
        addBytes(fields, "p2s", this.salt);
        // p2c belongs to PBES2, so iterations is written only for codes 14 to 16.
        if (isPbes2()) {
            fields.add(new HeaderField("p2c", Integer.toString(this.iterations), JsonParser.TYPE_NUMBER));
        }
        addBytes(fields, "iv", this.iv);
        addBytes(fields, "tag", this.tag);
        // Extra entries and kept unknown parameters come last, after the registered ones.
        fields.addAll(this.entries);
        fields.addAll(this.others);
    }

    private Vector fieldList() {
        Vector fields = new Vector();
        addFields(fields);
        // Removes from the end so each removal leaves the indexes still to be visited unchanged.
        for (int i = fields.size() - 1; i >= 0; i--) {
            if (((HeaderField) fields.get(i)).value == null) {
                fields.remove(i);
            }
        }
        return fields;
    }

    private static void addString(Vector fields, String name, String value) {
        fields.add(new HeaderField(name, value, JsonParser.TYPE_STRING));
    }

    private static void addBytes(Vector fields, String name, byte[] value) {
        // Null or empty arrays, such as NONE after clear, produce no field.
        if (value != null && value.length > 0) {
            ByteArrayOutputBuffer b = new ByteArrayOutputBuffer();
            RandomBytes.encodeBase64Url(value, 0, value.length, b);
            addString(fields, name, b.asString());
        }
    }

    private static String nameOf(String[] names, int id) {
        // Out-of-range codes, including -1 from an unknown name, give an empty name.
        return id >= 0 && id < names.length ? names[id] : "";
    }
}
