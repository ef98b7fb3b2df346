package WeldeLor;

/**
 * The pseudo-random function of PBKDF2, by the JDK name of the PBKDF2 that uses it.
 */
class Prf {
    /**
     * The JDK algorithm name, e.g. "PBKDF2WithHmacSHA256", given to SecretKeyFactory.getInstance.
     */
    final String pbkdf2Name;

    Prf(String pbkdf2Name) {
        this.pbkdf2Name = pbkdf2Name;
    }
}
