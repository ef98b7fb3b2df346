package WeldeLor;

/**
 * Names of the OpenPGP algorithm numbers (RFC 4880 section 9, ECDH and ECDSA from RFC 6637) and
 * hex output for describing packets.
 */
class OpenPgpFormat {
    public static String publicKeyAlgorithmName(int id) {
        switch (id) {
            case 1: return "RSA (Encrypt or Sign)";
            case 2: return "RSA Encrypt-Only";
            case 3: return "RSA Sign-Only";
            case 16: return "Elgamal (Encrypt-Only)";
            case 17: return "DSA";
            case 18: return "ECDH";
            case 19: return "ECDSA";
            case 20: return "Elgamal (Encrypt or Sign)";
            case 21: return "Diffie-Hellman";
            // An unlisted number gives "Unknown (n)" instead of failing.
            default: return "Unknown (" + id + ")";
        }
    }

    public static String hashAlgorithmName(int id) {
        switch (id) {
            case 1: return "MD5";
            case 2: return "SHA1";
            case 3: return "RIPEMD160";
            case 8: return "SHA256";
            case 9: return "SHA384";
            case 10: return "SHA512";
            case 11: return "SHA224";
            default: return "Unknown (" + id + ")";
        }
    }

    /** Appends the first length bytes as upper-case hex digits. */
    public static void appendHex(byte[] data, int length, TextBuffer output) {
        // length must not exceed data.length.
        for (int i = 0; i < length; i++) {
            // The high nibble comes first, so 0x3A gives "3A". forDigit returns lower case, hence
            // the upper-casing.
            output.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0xF, 16)));
            output.append(Character.toUpperCase(Character.forDigit(data[i] & 0xF, 16)));
        }
    }
}
