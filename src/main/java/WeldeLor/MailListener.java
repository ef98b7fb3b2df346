package WeldeLor;

/** The events a mail component reports to its owner. */
public interface MailListener {
    void fireError(String errorText, int errorNumber, String context);

    void fireMessageStatus(int messageId, String status);

    void fireContinue(int continueTime);

    /**
     * Reports one transfer: its direction as a number, the running byte count and the chunk
     * itself.
     */
    void fireTransfer(int direction, long bytesTransferred, byte[] chunk);

    void fireStatusCode(int statusCode);

    void fireStatus(int statusCode, String status);
}
