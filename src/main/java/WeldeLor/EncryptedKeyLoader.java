/*
 * Builds an ECDSA key from a KeyBlob by decoding the curve name from the header, then the public
 * key from the key data, then storing the password; encodePublicKey writes the key type string,
 * curve name and encoded point to a KeyBlob.
 */
package WeldeLor;

import java.security.interfaces.ECPublicKey;

class EncryptedKeyLoader extends EcdsaKey {
    public EncryptedKeyLoader(KeyBlob blob, String keyPassword) {
        String curveName = null;
        try {
            curveName = decodeCurveName(blob.readHeader());
        } catch (Exception e) {
            // Any decoding failure, here or in the key data below, becomes the same JweException
            // 280, so callers can't tell which step failed.
            throw new JweException(280, "Error decoding key: password was incorrect.");
        }

        this.curve = curveFor(curveName);

        try {
            this.publicKey = decodePublicKey(blob.readKeyData(), curveName);
        } catch (Exception e) {
            throw new JweException(280, "Error decoding key: password was incorrect.");
        }
        setPassword(keyPassword);
    }

    public static void encodePublicKey(ECPublicKey key, KeyBlob output) {
        // A null key or output writes nothing. The curve name comes from the field size of the
        // key's parameters and is written twice: once inside the "ecdsa-sha2-" type string and
        // once alone.
        if (key == null || output == null)
            return;

        int fieldSize = getFieldSize(key.getParams());
        String curveName = sshCurveName(EcCurves.forFieldSize(fieldSize));
        output.writeString("ecdsa-sha2-" + curveName);
        output.writeString(curveName);
        byte[] x = toBytes(key.getW().getAffineX());
        byte[] y = toBytes(key.getW().getAffineY());
        output.writeBytes(encodePoint(x, y, fieldSize));
    }
}
