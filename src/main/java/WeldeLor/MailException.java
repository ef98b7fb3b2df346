package WeldeLor;

/** An error of the mail components, with its numeric code. */
public class MailException extends Exception {
    private final int code;

    public MailException(int code, String message) {
        super(message);
        // The code travels with the message; MimeMessage.write uses 304 when its output cannot be
        // written.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
