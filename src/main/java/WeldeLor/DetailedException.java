/*
 * An exception that carries a separate code string and a full message; unless the full message is
 * supplied directly, it joins the code and the message.
 */
package WeldeLor;

public class DetailedException extends Exception {
    private String code;
    private String fullMessage;

    private static final long SERIAL_VERSION = 1L;

    public DetailedException ( String code, String message ) {
        super( message );
        this.code = code;
        // A null code gives an empty prefix. Code "E1" with message "bad" gives "E1 -- bad", and a
        // null code with the same message gives " -- bad".
        this.fullMessage = (code != null ? code : "") + " -- " + message;
    }

    public DetailedException ( String code, String message, Throwable cause ) {
        super( message, cause );
        this.code = code;
        this.fullMessage = (code != null ? code : "") + " -- " + message;
    }

    public DetailedException ( String code, String message, String fullMessage ) {
        super( message );
        this.code = code;
        // The full message is stored exactly as given, with no code prefix added.
        this.fullMessage = fullMessage;
    }

    public String getFullMessage () {
        return fullMessage;
    }

    public void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public String getCode() {
        return code;
    }
}
