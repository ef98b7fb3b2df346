package WeldeLor;

import java.security.interfaces.ECPublicKey;

/**
 * Reads the curve name and then the public key from the blob. Any failure in either read is
 * reported as a wrong password with code 280.
 */
class EncryptedKeyLoader extends EcdsaKey {
    public EncryptedKeyLoader(KeyBlob blob, String pd) {
        String p = null;
        try {
            p = decodeCurveName(blob.readHeader());
        } catch (Exception e) {
            throw new JweException(280, "Error decoding key: password was incorrect.");
        }

        this.curve = curveFor(p);

        try {
            this.publicKey = decodePublicKey(blob.readKeyData(), p);
        } catch (Exception e) {
            throw new JweException(280, "Error decoding key: password was incorrect.");
        }
        setPassword(pd);
    }

    /**
     * Writes the key type name, then the curve name, then the encoded point. Nothing is written
     * when either argument is null.
     */
    public static void encodePublicKey(ECPublicKey key, KeyBlob kv) {
        if (key == null || kv == null)
            return;

        int fieldSize = getFieldSize(key.getParams());
        String algStr = sshCurveName(EcCurves.forFieldSize(fieldSize));
        kv.writeString("ecdsa-sha2-" + algStr);
        kv.writeString(algStr);
        byte[] x = toBytes(key.getW().getAffineX());
        byte[] y = toBytes(key.getW().getAffineY());
        kv.writeBytes(encodePoint(x, y, fieldSize));
    }
}
