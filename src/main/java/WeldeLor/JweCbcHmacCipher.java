/*
 * Encrypts and decrypts JWE content with either AES-GCM or AES-CBC plus an HMAC tag, as chosen by
 * the header, and reads and writes the IV, ciphertext and tag through a shared JweParts. Both
 * paths first check the CEK against the header's key length and use the serialized header as
 * additional authenticated data. When the header names a zip algorithm, encryption compresses
 * before encrypting and decryption decompresses after decrypting. The CBC path splits the key into
 * MAC and cipher halves and computes the tag over the AAD, IV, ciphertext and the AAD bit length.
 */
package WeldeLor;

/**
 * JWE content encryption using GCM, or CBC with an HMAC authentication tag
 */
class JweCbcHmacCipher extends JweBaseAlgorithm {
    public void encrypt(byte[] cek, byte[] data, JweParts parts) {
        // Validate the CEK and the JWE parts
        validateJweParts(cek, parts, true);

        // If compression is used, data is compressed prior to encryption
        String compress = parts.header.getZip();

        // Compression must happen before encryption; only "DEF" is accepted, and anything else
        // throws code 102.
        if (!StringUtil.isNullOrEmpty(compress))
            data = compressDeflate(compress, data);

        // The serialized header is the additional authenticated data
        byte[] aad = serializeHeader(parts.header);
        // The IV buffer is cleared first, so the random bytes appended next form the whole IV
        // rather than extending an earlier one.
        parts.iv.reset();

        // GCM, else CBC with an HMAC tag
        if (parts.header.isGcm()) {
            // GCM uses a fresh 12-byte IV and a 128-bit tag, and the tag is stored in parts.tag
            // separately from the ciphertext.
            RandomBytes.appendRandomBytes(parts.iv, 12);
            AesGcmCipher cipher = new AesGcmCipher(this, this);
            cipher.setMode(6);
            cipher.setKey(cek);
            cipher.setIv(parts.iv.toByteArray());
            cipher.setAad(aad);
            cipher.setTagLength(128);
            cipher.setInput(data);
            cipher.encrypt();
            parts.ciphertext.set(cipher.getOutput());
            parts.tag.set(cipher.getTag());
        } else if (parts.header.isCbcHmac()) {
            // CBC needs a 16-byte IV, which is generated here before encryptCbcHmac reads it back
            // from parts.iv.
            RandomBytes.appendRandomBytes(parts.iv, 16);
            encryptCbcHmac(cek, data, aad, parts);
        } else {
            throw new JweException(103, "Unsupported encryption method.");
        }
    }

    public byte[] decrypt(byte[] cek, JweParts parts) {
        // Validate the CEK and the JWE parts
        validateJweParts(cek, parts, false);

        // The serialized header is the additional authenticated data
        byte[] aad = serializeHeader(parts.header);
        byte[] data;

        // GCM, else CBC with an HMAC tag
        if (parts.header.isGcm()) {
            // Any exception from GCM decryption is rewrapped as JweException code 115, with the
            // cause described.
            try {
                AesGcmCipher cipher = new AesGcmCipher(this, this);
                cipher.setMode(6);
                cipher.setKey(cek);
                cipher.setIv(parts.iv.toByteArray());
                cipher.setAad(aad);
                cipher.setTag(parts.tag.toByteArray());
                cipher.setInput(parts.ciphertext.toByteArray());
                cipher.decrypt();
                data = cipher.getOutput();
            } catch (Exception e) {
                throw new JweException(115, "Error when decrypting data: " + JweException.describe(e));
            }
        } else if (parts.header.isCbcHmac()) {
            data = decryptCbcHmac(cek, parts.iv.toByteArray(), parts.ciphertext.toByteArray(), aad, parts.tag.toByteArray());
        } else {
            throw new JweException(103, "Unsupported decryption method.");
        }

        // If compression is used, data is decompressed after decryption
        String compress = parts.header.getZip();

        if (!StringUtil.isNullOrEmpty(compress))
            data = decompressDeflate(compress, data);

        return data;

    }

    private void validateJweParts(byte[] cek, JweParts parts, boolean isEncrypt) {
        // The presence checks apply only when decrypting. Direct mode forbids an encrypted key,
        // and other modes require one unless the header marks it optional. The IV and tag must be
        // non-empty, and empty ciphertext is allowed only with GCM.
        if (!isEncrypt) {
            if (parts.header.isDirect()) {
                if (parts.encryptedKey.size() > 0) {
                    throw new JweException(101, "JWE encrypted key should not present.");
                }
            } else if (!parts.header.isEncryptedKeyOptional()) {
                if (parts.encryptedKey.size() <= 0) {
                    throw new JweException(101, "Missing JWE encrypted key.");
                }
            }

            if (parts.iv.size() <= 0) {
                throw new JweException(101, "Missing JWE IV.");
            }

            if (parts.ciphertext.size() <= 0 && !parts.header.isGcm()) {
                throw new JweException(101, "Missing JWE cipher text.");
            }

            if (parts.tag.size() <= 0) {
                throw new JweException(101, "Missing JEW authentication tag.");
            }
        }

        // In both directions the CEK must be non-null and exactly the header's key length; e.g. a
        // header requiring 32 bytes rejects a 16-byte key.
        if ((cek == null) || (parts.header.getKeyLength() != cek.length)) {
            throw new JweException(101, "Invalid Content Encryption Key (CEK).");
        }
    }

    private static byte[] serializeHeader(JweHeaderSerializer header) {
        ByteArrayOutputBuffer o = new ByteArrayOutputBuffer();
        header.writeHeader(o);
        return o.toByteArray();
    }


    private static void encryptCbcHmac(byte[] key, byte[] plainText, byte[] aad, JweParts parts) {
        // Only 32-, 48- or 64-byte keys are accepted; because && binds tighter than ||, a null key
        // is rejected before its length is read.
        if ((key == null) || ((key.length != 32) && (key.length != 48)) && (key.length != 64)) {
            throw new JweException(106, "Invalid key size.");
        }
        byte[] iv = parts.iv.toByteArray();
        byte[] encryptedData;
        byte[] al = new byte[8];
        // al holds the AAD length in bits as 8 big-endian bytes; e.g. a 10-byte AAD gives 80,
        // written as seven zero bytes and then 0x50.
        writeLongBigEndian(aad.length * 8, al, 0);

        // The first half of the key is the MAC key and the second half is the AES key, e.g. 16 and
        // 16 bytes for a 32-byte key.
        byte[] macKey = firstHalf(key);
        byte[] cipherKey = secondHalf(key);

        AesGcmCipher cbc = new AesGcmCipher(null, new Object());
        cbc.setAlgorithm(0);
        cbc.setMode(0);
        cbc.setIv(iv);
        cbc.setKey(cipherKey);
        cbc.setInput(plainText);
        cbc.encrypt();

        encryptedData = cbc.getOutput();

        byte[] tag = computeAuthTag(macKey, aad, iv, encryptedData, al, (key.length / 2));

        // The tag is stored with half the key length, e.g. 24 bytes for a 48-byte key, which is
        // the length decryptCbcHmac insists on.
        parts.tag.set(tag, key.length / 2);
        parts.ciphertext.set(encryptedData);
    }

    private static byte[] decryptCbcHmac(byte[] key, byte[] iv, byte[] cipherText, byte[] aad, byte[] tag) {
        byte[] computedTag;

        if ((key == null) || ((key.length != 32) && (key.length != 48)) && (key.length != 64)) {
            throw new JweException(106, "Invalid key size.");
        }

        byte[] macKey = firstHalf(key);
        byte[] cipherKey = secondHalf(key);
        byte[] al = new byte[8];
        writeLongBigEndian(aad.length * 8, al, 0);

        // result starts true and each failed check only clears it, so a decryption error, a wrong
        // tag length and a byte mismatch all end in the same exception.
        boolean result = true;

        AesGcmCipher cbc = new AesGcmCipher(null, new Object());
        cbc.setAlgorithm(0);
        cbc.setMode(0);
        cbc.setIv(iv);
        cbc.setKey(cipherKey);
        cbc.setInput(cipherText);

        try {
            cbc.decrypt();
        } catch (JweException e) {
            result = false;
        }

        int halfKeyLen = key.length / 2;

        if (tag.length != halfKeyLen) {
            result = false;
        }

        // See if computed tag is correct
        computedTag = computeAuthTag(macKey, aad, iv, cipherText, al, halfKeyLen);

        // Every byte within both lengths is compared, without stopping at the first mismatch.
        for (int i = 0; i < halfKeyLen && i < tag.length; i++) {
            if (computedTag[i] != tag[i])
                result = false;
        }

        if (result) {
            return cbc.getOutput();
        }

        throw new JweException(115, "Invalid cipher or tag.");
    }

    /**
     * The HMAC is fed the AAD, IV, ciphertext and length block in that order; only the last
     * computeHash call passes true, and its result is returned.
     */
    private static byte[] computeAuthTag(byte[] macKey, byte[] aad, byte[] iv, byte[] cipherText, byte[] al, int tlen) {
        // Compute aad/iv/cipher/al
        HmacComponent hmac = new HmacComponent(null, new Object());

        // Key size has already been validated
        if (tlen == 16) {
            // tlen picks the HMAC algorithm: 16 and 24 have their own settings, and any other
            // value, such as 32 from a 64-byte key, takes the third.
            hmac.setAlgorithm(13);
        } else if (tlen == 24) {
            hmac.setAlgorithm(14);
        } else {
            hmac.setAlgorithm(15);
        }

        hmac.setEncodeOutput(false);
        hmac.setKey(macKey);
        hmac.computeHash(aad, false);
        hmac.computeHash(iv, false);
        hmac.computeHash(cipherText, false);
        return hmac.computeHash(al, true);
    }


    /// <summary>
    /// Get first half of key.
    /// </summary>
    private static byte[] firstHalf(byte[] key) {
        byte[] half = new byte[key.length / 2];
        System.arraycopy(key, 0, half, 0, half.length);
        return half;
    }

    /// <summary>
    /// Get second half of key.
    /// </summary>
    private static byte[] secondHalf(byte[] key) {
        byte[] half = new byte[key.length / 2];
        System.arraycopy(key, key.length / 2, half, 0, half.length);
        return half;
    }

    private static byte[] compressDeflate(String compress, byte[] data) {
        if (!compress.equals("DEF")) {
            throw new JweException(102, "Unsupported compression algorithm.");
        }

        DeflateStream df = new DeflateStream(null, new Object());
        df.setFormat(DeflateStream.DEFLATE);
        df.setInput(data);
        df.compress();
        return df.getOutput();
    }

    private static byte[] decompressDeflate(String compress, byte[] data) {
        if (!compress.equals("DEF")) {
            throw new JweException(102, "Unsupported compression algorithm.");
        }

        try {
            DeflateStream df = new DeflateStream(null, new Object());
            df.setFormat(DeflateStream.DEFLATE);
            df.setInput(data);
            df.decompress();
            return df.getOutput();
        } catch (JweException e) {
            // A decompression failure is rethrown as code 102, keeping the original message.
            throw new JweException(102, "Cannot decompress plain text: " + e.getMessage());
        }
    }

    private static void writeLongBigEndian(long value, byte[] a, int offset) {

        // Write the value as 8 big-endian bytes
        for (int i = 7; i >= 0; i--) {
            // Bytes are filled from the last index backward, taking the low 8 bits each time, so
            // the most significant byte lands at offset.
            a[offset + i] = (byte) (value & 0xFF);
            value >>>= 8;
        }

    }
}
