/*
 * Signature subpacket of type 31 whose body is one byte of public-key algorithm, one byte of hash
 * algorithm, then the hash bytes. Each getter calls ensureDecoded before reading its field, and
 * encodeBody writes the fields back in the same order that decodeBody reads them.
 */
package WeldeLor;

class SignatureAlgorithmInfo extends SignatureSubpacket {
    private int publicKeyAlgorithm;
    private int hashAlgorithm;
    private ByteArrayOutputBuffer hash = new ByteArrayOutputBuffer();

    public SignatureAlgorithmInfo() {
        setType(31, false);
        this.publicKeyAlgorithm = 0;
        this.hashAlgorithm = 0;
    }

    public int getPublicKeyAlgorithm() {
        ensureDecoded();
        return this.publicKeyAlgorithm;
    }

    public int getHashAlgorithm() {
        ensureDecoded();
        return this.hashAlgorithm;
    }

    public byte[] getHash() {
        ensureDecoded();
        // Use the array together with getHashLength, as encodeBody and toString do, not on its own
        // length.
        return this.hash.getBuffer();
    }

    public int getHashLength() {
        ensureDecoded();
        return this.hash.getLength();
    }

    @Override
    protected void encodeBody(ByteArrayOutputBuffer objectBuffer) throws JweException {
        writeNumber(objectBuffer, this.publicKeyAlgorithm, 1);
        writeNumber(objectBuffer, this.hashAlgorithm, 1);
        objectBuffer.write(this.hash.getBuffer(), this.hash.getLength());
    }

    @Override
    protected void decodeBody() throws JweException {
        this.publicKeyAlgorithm = readNumber(1);
        this.hashAlgorithm = readNumber(1);
        // Cleared first, so that a repeated decode starts from an empty hash.
        this.hash.reset();
        readBytes(this.hash, -1);
    }

    @Override
    public String toString() {
        // Called for its effect on output; the text it returns is dropped, and this.output is
        // appended to instead.
        super.toString();

        this.output.append("\r\n\t\t\tPublic-key Algorithm: ");
        this.output.append(OpenPgpFormat.publicKeyAlgorithmName(getPublicKeyAlgorithm()));
        this.output.append("\r\n\t\t\tHash Algorithm: ");
        this.output.append(OpenPgpFormat.hashAlgorithmName(getHashAlgorithm()));
        this.output.append("\r\n\t\t\tHash: ");
        OpenPgpFormat.appendHex(getHash(), getHashLength(), this.output);

        return this.output.getText();
    }
}
