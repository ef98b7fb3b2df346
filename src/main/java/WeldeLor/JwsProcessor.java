/*
 * Signs a payload into a JWS compact value and verifies compact values back into their payload.
 * Each sign or verify call opens streams, reads the whole input, processes it, and closes streams
 * in a finally block. Input comes from a set stream, else the input file, else the payload buffer.
 * Output goes to a set stream, else the output file, else memory that is copied into the output
 * buffer on close. Signing merges the headers vector into the shared message header; verifying
 * rebuilds that vector from the parsed header, checks the signature and writes the payload out,
 * reporting events to the listener.
 */
package WeldeLor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class JwsProcessor extends ComponentBase {
    /**
     * One message object is reused by signing and verifying, so after verify its header holds the
     * parsed algorithm and key id.
     */
    private JwsMessage jws = new JwsMessage();
    /**
     * Used as input only when neither an input stream nor an input file is set.
     */
    private DataBuffer payloadBuffer = new DataBuffer();
    /**
     * Filled by closeStreams from the in-memory output stream; getOutput returns whatever the last
     * such call captured.
     */
    private DataBuffer outputBuffer = new DataBuffer();
    private DataBuffer inputFile = new DataBuffer();
    private DataBuffer outputFile = new DataBuffer();
    private DataBuffer key = new DataBuffer();
    private DataBuffer tempBuffer = new DataBuffer();
    private boolean overwrite;
    /**
     * Expected algorithm set through setAlgorithmCode. verifySignature compares the parsed header
     * with it in strict mode and when the token uses "none".
     */
    private int algorithmCode;
    /**
     * Certificate used for ECDSA and RSA signing; it must be loaded, or applySignature throws 105.
     */
    private CertificateInfo certificate = null;
    /**
     * Certificate used for ECDSA and RSA verification; it is only checked for null before use.
     */
    private CertificateInfo signerCertificate = null;
    /**
     * Entries of name, value and type. They are applied to the header when signing, and cleared
     * and refilled from the parsed header when verifying.
     */
    private Vector headers = new Vector();
    /**
     * Taken from available() when the streams open, or -1 if that call fails; it is the
     * denominator for progress percent.
     */
    private long inputLength;
    private long bytesProcessed;
    private boolean closeInputStream = false;
    private boolean closeOutputStream = false;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * True in all the shown code, so caller-supplied streams are closed and set to null after
     * every call and must be set again before the next one.
     */
    private boolean closeInputAfterProcess = true;
    private boolean closeOutputAfterProcess = true;
    protected JwsListener listener = null;
    /**
     * 0 selects compact form. writeCompact rejects any other value, and parseCompact sets it to 0
     * or 1 according to what it parsed.
     */
    private int serializationMethod;
    private boolean strictValidation;
    private boolean requireValidSignature;
    /**
     * 0 after clearState, 1 after a successful check and 2 after a failed one.
     */
    private int verificationStatus;

    /**
     * Events are reported only if the events object implements JwsListener. The three config
     * settings are set after clearState because clearState does not touch them, so reset keeps
     * them.
     */
    public JwsProcessor(Object events, Object owner) {
        super(owner);
        if (events instanceof JwsListener) {
            this.listener = (JwsListener) events;
        }
        this.clearState();
        this.serializationMethod = 0;
        this.strictValidation = false;
        this.requireValidSignature = true;
    }

    public void setPayload(byte[] payload) {
        this.payloadBuffer.setBytes(payload);
    }

    public byte[] getPayload() {
        return this.payloadBuffer.getBytes();
    }

    public String getInputFile() {
        return this.inputFile.getString();
    }

    public void setInputFile(String path) {
        this.inputFile.setString(path);
    }

    public String getOutputFile() {
        return this.outputFile.getString();
    }

    public void setOutputFile(String path) {
        this.outputFile.setString(path);
    }

    public byte[] getOutput() {
        return this.outputBuffer.getBytes();
    }

    /**
     * Reads and writes the header's key id, not the whole header.
     */
    public String getJoseHeader() {
        return this.jws.header.getKeyId();
    }

    public void setJoseHeader(String value) {
        this.jws.header.setKeyId(value);
    }

    /**
     * Reads the header, so after verify it returns the algorithm parsed from the token rather than
     * the value set here.
     */
    public int getAlgorithmCode() {
        return this.jws.header.getAlgorithmCode();
    }

    /**
     * Stored twice: as the expectation used when verifying and in the header used when signing.
     */
    public void setAlgorithmCode(int algorithm) {
        this.algorithmCode = algorithm;
        this.jws.header.setAlgorithmCode(algorithm);
    }

    public byte[] getKey() {
        return this.key.getBytes();
    }

    public void setKey(byte[] value) {
        this.key.setBytes(value);
    }

    public boolean isOverwrite() {
        return this.overwrite;
    }

    public void setOverwrite(boolean value) {
        this.overwrite = value;
    }

    public void setSignerCertificate(CertificateInfo cert) {
        this.signerCertificate = cert;
    }

    public CertificateInfo getSignerCertificate() {
        return this.signerCertificate;
    }

    public void setCertificate(CertificateInfo cert) {
        this.certificate = cert;
    }

    public CertificateInfo getCertificate() {
        return this.certificate;
    }

    /**
     * Returns the live vector, so changes by the caller affect the next sign.
     */
    public Vector getHeaders() {
        return this.headers;
    }

    /**
     * Clears buffers, key, certificates, headers and status but keeps serialization, validation
     * settings and any assigned streams.
     */
    public void reset() {
        this.clearState();
    }

    public void sign() {
        this.signCompact();
    }

    public void verify() {
        this.verifyCompact();
    }

    /**
     * Added entries are merged into the header on the next sign; a verify call discards them when
     * it parses a header.
     */
    public void addHeader(String name, String value, int type) {
        ParamUtil.addParam(this.headers, name, value, type);
    }

    /**
     * A set stream takes precedence over the input file and the payload buffer.
     */
    public void setInputStream(InputStream stream) {
        this.inputStream = stream;
    }

    public void setOutputStream(OutputStream stream) {
        this.outputStream = stream;
    }

    /**
     * A query returns the current value as text and a set returns an empty string.
     * VerificationStatus and RawHeader can only be queried; setting them, or any other name, is
     * handled by the base class.
     */
    @Override
    protected String config(ConfigEntry entry) throws ComponentException {
        if (entry.matches("SerializationMethod")) {
            if (entry.isQuery()) {
                return "" + this.serializationMethod;
            }
            this.serializationMethod = entry.getInt();
        } else if (entry.matches("StrictValidation")) {
            if (entry.isQuery()) {
                return "" + this.strictValidation;
            }
            this.strictValidation = entry.getBoolean();
        } else if (entry.matches("RequireValidSignature")) {
            if (entry.isQuery()) {
                return "" + this.requireValidSignature;
            }
            this.requireValidSignature = entry.getBoolean();
        } else {
            if (entry.matches("VerificationStatus") && entry.isQuery()) {
                return "" + this.verificationStatus;
            }
            if (entry.matches("RawHeader") && entry.isQuery()) {
                return "" + this.jws.header.toString();
            }
            return super.config(entry);
        }
        return "";
    }

    /**
     * Leaves the listener, both streams and the three config settings unchanged.
     */
    private void clearState() throws ComponentException {
        this.payloadBuffer.clear();
        this.outputBuffer.clear();
        this.inputFile.clear();
        this.outputFile.clear();
        this.jws.resetAll();
        this.key.clear();
        this.tempBuffer.clear();
        this.headers.clear();
        this.algorithmCode = 0;
        this.overwrite = false;
        this.closeInputStream = false;
        this.closeOutputStream = false;
        this.inputLength = 0L;
        this.bytesProcessed = 0L;
        this.certificate = null;
        this.signerCertificate = null;
        this.verificationStatus = 0;
    }

    /**
     * The output file check runs before any stream is opened, so the 108 error leaves nothing to
     * close.
     */
    private void openStreams() {
        this.bytesProcessed = 0L;
        this.inputLength = 0L;
        if (this.outputStream == null && this.outputFile.length() > 0 && !this.overwrite && RandomBytes.fileExists(this.outputFile.getString())) {
            throw new ComponentException(108, "OutputFile already exists and Overwrite is False.");
        }
        this.closeOutputStream = false;
        this.closeInputStream = false;
        if (this.inputStream == null) {
            // Streams this method creates itself are always closed afterwards; caller streams
            // follow the close-after-process settings.
            this.closeInputStream = true;
            if (this.inputFile.length() > 0) {
                try {
                    this.inputStream = new FileInputStream(this.inputFile.getString());
                } catch (FileNotFoundException ex) {
                    throw new ComponentException(305, "An I/O exception has occurred: " + ComponentException.messageOf(ex));
                }
            } else {
                this.inputStream = new ByteArrayInputStream(this.payloadBuffer.getBytes());
            }
        } else {
            this.closeInputStream = this.closeInputAfterProcess;
        }
        try {
            // For the byte-array source this equals the payload length, which gives exact progress
            // percentages.
            this.inputLength = this.inputStream.available();
        } catch (IOException ex) {
            this.inputLength = -1L;
        }
        if (this.outputStream == null) {
            this.closeOutputStream = true;
            if (this.outputFile.length() > 0) {
                try {
                    this.outputStream = new FileOutputStream(this.outputFile.getString());
                } catch (FileNotFoundException ex) {
                    // Releases the input opened above before failing, because the caller's finally
                    // block is not yet in effect.
                    this.closeStreams();
                    throw new ComponentException(306, "An I/O exception has occurred: " + ComponentException.messageOf(ex));
                }
            } else {
                this.outputStream = new ByteArrayOutputStream();
            }
        } else {
            this.closeOutputStream = this.closeOutputAfterProcess;
        }
    }

    /**
     * Only streams flagged by openStreams are touched. An in-memory output is copied into the
     * output buffer before closing so getOutput can return it.
     */
    private void closeStreams() {
        try {
            if (this.closeInputStream && this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.closeOutputStream && this.outputStream != null) {
                if (this.outputStream instanceof ByteArrayOutputStream) {
                    this.outputBuffer.setBytes(((ByteArrayOutputStream) this.outputStream).toByteArray());
                }
                this.outputStream.close();
                this.outputStream = null;
            }
        } catch (IOException ex) {
            throw new ComponentException(304, "Error writing data.");
        }
    }

    /**
     * Signs the entire input as the payload. Streams are closed even if signing or writing throws,
     * and progress is counted in payload bytes.
     */
    private void signCompact() {
        this.openStreams();
        try {
            this.jws.payload.clear();
            IoUtil.readAll(this.inputStream, this.jws.payload);
            this.applySignature(this.jws);
            this.writeCompact(this.jws);
            this.updateProgress(this.jws.payload.length());
        } finally {
            this.closeStreams();
        }
    }

    /**
     * The whole input is read as one string, and progress is counted by its length. Closing in the
     * finally block also flushes a successful verify's payload into the output buffer.
     */
    private void verifyCompact() {
        this.openStreams();
        try {
            final DataBuffer serialized = new DataBuffer();
            IoUtil.readAll(this.inputStream, serialized);
            this.parseCompact(serialized.getString(), this.jws);
            this.verifySignature(this.jws);
            this.updateProgress(serialized.length());
        } finally {
            this.closeStreams();
        }
    }

    /**
     * Header entries are applied before any signing so that the encoded header in the signing
     * input includes them. HMAC needs a key and ECDSA or RSA need a loaded certificate. "none"
     * leaves the signature empty, which gives a value ending in a dot.
     */
    private void applySignature(final JwsMessage message) {
        message.signature.clear();
        message.header.applyParams(this.headers);
        if (message.header.isHmac()) {
            if (this.key.length() <= 0) {
                throw new ComponentException(103, "Key must be specified.");
            }
            storeHmac(this.key.getBytes(), message);
        } else if (message.header.isEcdsa()) {
            if (this.certificate == null || !this.certificate.isLoaded()) {
                throw new ComponentException(105, "Certificate must be specified.");
            }
            signEc(this.certificate, message);
        } else if (message.header.isRsaOrPss()) {
            if (this.certificate == null || !this.certificate.isLoaded()) {
                throw new ComponentException(105, "Certificate must be specified.");
            }
            signRsa(this.certificate, message);
        } else if (!message.header.isNone()) {
            throw new ComponentException(100, "Unsupported JWS algorithm.");
        }
    }

    /**
     * The algorithm match is enforced only when strict validation and a required valid signature
     * are both on.
     */
    private void verifySignature(final JwsMessage message) {
        if (this.strictValidation && this.requireValidSignature && message.header.getAlgorithmCode() != this.algorithmCode) {
            throw new ComponentException(102, "Failed to verify signature: invalid Algorithm.");
        }
        boolean verified = false;
        if (message.header.isHmac()) {
            if (this.key.length() <= 0) {
                throw new ComponentException(103, "Key must be specified.");
            }
            verified = verifyHmac(this.key.getBytes(), message);
        } else if (message.header.isEcdsa()) {
            if (this.signerCertificate == null) {
                throw new ComponentException(106, "SignerCert must be specified.");
            }
            verified = verifyEc(this.signerCertificate, message);
        } else if (message.header.isRsaOrPss()) {
            if (this.signerCertificate == null) {
                throw new ComponentException(106, "SignerCert must be specified.");
            }
            verified = verifyRsa(this.signerCertificate, message);
        } else if (message.header.isNone()) {
            // A "none" token counts as verified only if the caller expected that same algorithm
            // code.
            verified = message.header.getAlgorithmCode() == this.algorithmCode;
        } else if (this.requireValidSignature) {
            throw new ComponentException(100, "Unsupported JWS algorithm.");
        }
        if (verified) {
            this.verificationStatus = 1;
        } else {
            this.verificationStatus = 2;
            if (this.requireValidSignature) {
                throw new ComponentException(102, "Failed to verify signature.");
            }
        }
        // The payload is written only after the status is recorded and only when no error was
        // thrown above.
        try {
            this.outputStream.write(message.payload.getBytes(), 0, message.payload.length());
        } catch (IOException ex) {
            throw new ComponentException(ex, "Error writing data.");
        }
    }

    /**
     * Produces header, dot, base64url payload, dot, base64url signature; with an empty signature
     * the result ends in a dot. Any non-zero method throws 999 without writing.
     */
    private void writeCompact(final JwsMessage message) {
        final DataBuffer compact = new DataBuffer();
        if (this.serializationMethod == 0) {
            message.header.writeEncoded(compact);
            compact.appendChar('.');
            RandomBytes.encodeBase64Url(message.payload.getBytes(), 0, message.payload.length(), compact);
            compact.appendChar('.');
            RandomBytes.encodeBase64Url(message.signature.getBytes(), 0, message.signature.length(), compact);
            try {
                this.outputStream.write(compact.getBytes(), 0, compact.length());
                return;
            } catch (IOException ex) {
                throw new ComponentException(ex, "Error writing data.");
            }
        }
        throw new ComponentException(999, "JSON Serialization is not supported.");
    }

    /**
     * Empty input fails with 101. Two or three parts are treated as compact form, and two parts
     * leave the signature empty. Any other count is parsed as JSON: a parse failure gives 101, and
     * a successful parse records method 1 but still throws 999.
     */
    private void parseCompact(final String serialized, final JwsMessage message) {
        if (lengthOf(serialized) <= 0) {
            throw new ComponentException(101, "Invalid serialized JWS value.");
        }
        final TokenList parts = new TokenList();
        IoUtil.splitParts(serialized, parts);
        if (parts.size() == 2 || parts.size() == 3) {
            this.serializationMethod = 0;
            this.parseHeader(parts.get(0), message.header);
            message.payload.clear();
            RandomBytes.decodeBase64Url(parts.get(1), message.payload);
            message.signature.clear();
            if (parts.size() == 3) {
                RandomBytes.decodeBase64Url(parts.get(2), message.signature);
            }
        } else {
            final JsonParser parser = new JsonParser(this, this);
            parser.setBuildDom(true);
            parser.setInput(serialized);
            try {
                parser.parse();
            } catch (ComponentException ex) {
                throw new ComponentException(101, "Invalid serialized JWS value.");
            }
            this.serializationMethod = 1;
            throw new ComponentException(999, "JSON deserialize is not supported.");
        }
    }

    /**
     * Walks the decoded header's JSON members one sibling at a time. For a header with alg and
     * kid, the paths are "/json/[1]", "../[2]" and then "../[3]", which fails and ends the loop.
     * Each member is stored in headers and reported through notifyInfo before it is interpreted.
     */
    private void parseHeader(final String encodedHeader, final JoseHeader header) {
        this.headers.clear();
        header.reset();
        header.setRawHeader(encodedHeader);
        int i = 1;
        final DataBuffer decoded = new DataBuffer();
        RandomBytes.decodeBase64Url(encodedHeader, decoded);
        final DataBuffer path = new DataBuffer();
        final JsonParser parser = new JsonParser(null, new Object());
        parser.setInput(decoded.getString());
        parser.setBuildDom(true);
        parser.setInputFormat(1);
        parser.setIgnoreWhitespace(true);
        parser.parse();
        path.setString("/json/[1]");
        while (parser.selectPath(path.getString())) {
            final String name = parser.getElementName();
            final String value = parser.getElementText();
            ParamUtil.addParam(this.headers, name, value, parser.getElementType());
            this.notifyInfo(name, value);
            if (name.equals("alg")) {
                header.setAlgorithmName(value);
                // The alg member has already been reported by the event above when an unsupported
                // name throws 107.
                if (header.isInvalid()) {
                    throw new ComponentException(107, "Unsupported algorithm " + value);
                }
            } else if (name.equals("cty")) {
                header.setContentType(value);
            } else if (name.equals("crit")) {
                header.setCritical(value);
            } else if (name.equals("jwk")) {
                header.setJwk(value);
            } else if (name.equals("jku")) {
                header.setJwkUrl(value);
            } else if (name.equals("kid")) {
                header.setKeyId(value);
            } else if (name.equals("typ")) {
                header.setType(value);
            } else if (name.equals("x5c")) {
                header.setX509Chain(value);
            } else if (name.equals("x5t")) {
                header.setX509Thumbprint(value);
            } else if (name.equals("x5t#S256")) {
                header.setX509ThumbprintSha256(value);
            } else if (name.equals("x5u")) {
                header.setX509Url(value);
            } else {
                header.setParam(name, value, parser.getElementType());
            }
            ++i;
            // step to the next sibling element
            path.setString("../[");
            path.appendInt(i);
            path.appendChar(']');
        }
        // Reported once after all members are read, with the key id and algorithm name the header
        // now holds.
        this.notifyStatus(header.getKeyId(), header.getAlgorithmName());
    }

    /**
     * Builds the encoded header, a dot and the base64url payload. These are the bytes that all
     * three signing and verifying paths work on.
     */
    private static void writeSigningInput(final JwsMessage message, final DataBuffer buffer) {
        message.header.writeEncoded(buffer);
        buffer.appendChar('.');
        RandomBytes.encodeBase64Url(message.payload.getBytes(), 0, message.payload.length(), buffer);
    }

    /**
     * Header algorithm codes 0 and 1 select mac settings 13 and 14, and any other code selects 15.
     * Output is kept raw for direct byte comparison.
     */
    private static byte[] computeHmac(final JwsMessage message, final byte[] key) {
        final DataBuffer signingInput = new DataBuffer();
        writeSigningInput(message, signingInput);
        final int algorithm = message.header.getAlgorithmCode();
        final HmacComponent mac = new HmacComponent(null, new Object());
        if (algorithm == 0) {
            mac.setAlgorithm(13);
        } else if (algorithm == 1) {
            mac.setAlgorithm(14);
        } else {
            mac.setAlgorithm(15);
        }
        mac.setEncodeOutput(false);
        mac.setKey(key);
        return mac.computeHash(signingInput.getBytes(), true);
    }

    private static void storeHmac(final byte[] key, final JwsMessage message) {
        final int algorithm = message.header.getAlgorithmCode();
        // Minimum key size in bits, divided by 8 to give bytes. For example, a 20-byte key with
        // code 0 fails because 20 < 32; code 1 needs 48 bytes and other codes need 64.
        final int bits = (algorithm == 0) ? 256 : ((algorithm == 1) ? 384 : 512);
        if (key.length < bits / 8) {
            throw new ComponentException(104, "The Key length must be at least " + bits + " bits.");
        }
        message.signature.setBytes(computeHmac(message, key));
    }

    /**
     * Returns false when the header reports no signature, otherwise recomputes the HMAC over the
     * current signing input and compares it with the stored signature.
     */
    private static boolean verifyHmac(final byte[] key, final JwsMessage message) {
        return message.header.hasSignature() && message.signature.contentEquals(computeHmac(message, key));
    }

    /**
     * Shared by signRsa and verifyRsa so both use the same settings. Codes 3, 4 and 5 use no PSS,
     * codes 9, 10 and 11 use PSS, and each trio uses hash settings 2, 3 and 4. Any other code
     * throws 100.
     */
    private static void configureRsa(final RsaComponent rsa, final int algorithm) {
        rsa.setEncodeOutput(false);
        if (algorithm == 3) {
            rsa.setUsePss(false);
            rsa.setHashAlgorithm(2);
        } else if (algorithm == 4) {
            rsa.setUsePss(false);
            rsa.setHashAlgorithm(3);
        } else if (algorithm == 5) {
            rsa.setUsePss(false);
            rsa.setHashAlgorithm(4);
        } else if (algorithm == 9) {
            rsa.setUsePss(true);
            rsa.setHashAlgorithm(2);
        } else if (algorithm == 10) {
            rsa.setUsePss(true);
            rsa.setHashAlgorithm(3);
        } else {
            if (algorithm != 11) {
                throw new ComponentException(100, "Unsupported Algorithm. Should not happen.");
            }
            rsa.setUsePss(true);
            rsa.setHashAlgorithm(4);
        }
    }

    private static void signRsa(final CertificateInfo cert, final JwsMessage message) {
        final DataBuffer signingInput = new DataBuffer();
        writeSigningInput(message, signingInput);
        final RsaComponent rsa = new RsaComponent(null, new Object());
        configureRsa(rsa, message.header.getAlgorithmCode());
        rsa.setCertificate(cert);
        rsa.setInputData(signingInput.getBytes());
        rsa.sign();
        message.signature.setBytes(rsa.getSignature());
    }

    /**
     * An unsigned token is rejected before any RSA work is set up.
     */
    private static boolean verifyRsa(final CertificateInfo cert, final JwsMessage message) {
        if (!message.header.hasSignature()) {
            return false;
        }
        final DataBuffer signingInput = new DataBuffer();
        writeSigningInput(message, signingInput);
        final RsaComponent rsa = new RsaComponent(null, new Object());
        configureRsa(rsa, message.header.getAlgorithmCode());
        rsa.setSignerCertificate(cert);
        rsa.setInputData(signingInput.getBytes());
        rsa.setSignatureData(message.signature.getBytes());
        return rsa.verify();
    }

    /**
     * Codes 6, 7 and 8 map to curve settings 0, 1 and 2 with hash settings 2, 3 and 4. Any other
     * code throws 100.
     */
    private static void configureEc(final EcdsaComponent ecdsa, final int algorithm) {
        ecdsa.setEncodeOutput(false);
        if (algorithm == 6) {
            ecdsa.setCurve(0);
            ecdsa.setHashAlgorithm(2);
        } else if (algorithm == 7) {
            ecdsa.setCurve(1);
            ecdsa.setHashAlgorithm(3);
        } else {
            if (algorithm != 8) {
                throw new ComponentException(100, "Unsupported Algorithm. Should not happen.");
            }
            ecdsa.setCurve(2);
            ecdsa.setHashAlgorithm(4);
        }
    }

    private static void signEc(final CertificateInfo cert, final JwsMessage message) {
        final DataBuffer signingInput = new DataBuffer();
        writeSigningInput(message, signingInput);
        final EcdsaComponent ecdsa = new EcdsaComponent(null, new Object());
        configureEc(ecdsa, message.header.getAlgorithmCode());
        ecdsa.setCertificate(cert);
        ecdsa.setInputData(signingInput.getBytes());
        ecdsa.sign();
        message.signature.setBytes(ecdsa.getSignature());
    }

    /**
     * An unsigned token is rejected before any ECDSA work is set up.
     */
    private static boolean verifyEc(final CertificateInfo cert, final JwsMessage message) {
        if (!message.header.hasSignature()) {
            return false;
        }
        final DataBuffer signingInput = new DataBuffer();
        writeSigningInput(message, signingInput);
        final EcdsaComponent ecdsa = new EcdsaComponent(null, new Object());
        configureEc(ecdsa, message.header.getAlgorithmCode());
        ecdsa.setSignerCertificate(cert);
        ecdsa.setInputData(signingInput.getBytes());
        ecdsa.setSignatureData(message.signature.getBytes());
        return ecdsa.verify();
    }

    /**
     * Non-positive counts are ignored. Percent is -1 when the input length is 0 or unknown, and it
     * is capped at 100. For example, 50 of 200 bytes gives 25, and 150 of 100 gives 150, which is
     * capped to 100.
     */
    public void updateProgress(final long count) {
        if (count <= 0L) {
            return;
        }
        this.bytesProcessed += count;
        int percent = -1;
        if (this.inputLength > 0L) {
            percent = (int) (this.bytesProcessed * 100L / this.inputLength);
            if (percent > 100) {
                percent = 100;
            }
        }
        this.notifyProgress(this.bytesProcessed, percent);
    }

    /**
     * Errors, status, progress and header events are all dropped when no listener was supplied.
     */
    @Override
    public void fireError(final int code, final String message) {
        if (this.listener != null) {
            this.listener.reportError(code, message);
        }
    }

    public void notifyStatus(final String keyId, final String algorithmName) {
        if (this.listener != null) {
            this.listener.reportStatus(keyId, algorithmName);
        }
    }

    public void notifyProgress(final long bytes, final int percent) {
        if (this.listener != null) {
            this.listener.reportProgress(bytes, percent);
        }
    }

    public void notifyInfo(final String name, final String value) {
        if (this.listener != null) {
            this.listener.reportHeaderParam(name, value);
        }
    }
}
