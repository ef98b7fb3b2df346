package WeldeLor;

/**
 * Makes the PBKDF2 pseudo-random function for a name such as "hmacsha256".
 */
class PrfFactory {
    public static Prf create(String name) throws KeyDerivationException {
        // Names match in any case: "HmacSHA256" works too.
        String n = name.toLowerCase();
        if (n.equals("hmacsha256") || n.equals("hmacsha384") || n.equals("hmacsha512")) {
            // substring(7) skips "hmacsha": "hmacsha384" gives "PBKDF2WithHmacSHA384".
            return new Prf("PBKDF2WithHmacSHA" + n.substring(7));
        }
        throw new KeyDerivationException("Unsupported PRF " + name, null);
    }
}
