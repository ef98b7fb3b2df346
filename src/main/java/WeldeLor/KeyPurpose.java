package WeldeLor;

/**
 * One key purpose of an X.509 extended key usage, an OBJECT IDENTIFIER such as 1.3.6.1.5.5.7.3.1.
 */
public class KeyPurpose extends ObjectIdentifierField {
    public KeyPurpose() {
    }

    /**
     * value is the dotted form, such as 1.3.6.1.5.5.7.3.1.
     */
    public KeyPurpose(String value) {
        super(value);
    }
}
