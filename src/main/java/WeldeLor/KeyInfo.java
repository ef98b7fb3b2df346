package WeldeLor;

/**
 * Information about a key known apart from a certificate: its length in bits.
 */
public class KeyInfo {
    private final int keyBits;

    /**
     * The size is taken as given; no range is checked.
     */
    public KeyInfo(int keyBits) {
        this.keyBits = keyBits;
    }

    public int getKeyBits() {
        return keyBits;
    }
}
