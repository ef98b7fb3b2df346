/*
 * Sends one message in a single SMTP conversation held in execute: greeting, EHLO or HELO, MAIL
 * FROM, one RCPT TO per recipient, DATA, the dot-terminated content, then QUIT. Setters fill the
 * sender, recipients, subject, text and file; send checks the server and recipients before running
 * that conversation. The socket field is set only while it lasts, which is what isIdle and
 * interrupt look at.
 */
package WeldeLor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * An SMTP client: it sends one message (headers, a blank line, the message text, then the message
 * file if one is set) from one sender to its recipients through a mail server, and reports the
 * server's replies and the transfer as events.
 */
public class MailClient {
    /** The text of a message is encoded in this character set. */
    public static class CharsetInfo {
        private String charset = "UTF-8";

        public String getCharset() { return charset; }
        public void setCharset(String charset) { this.charset = charset; }

        public byte[] encode(String text) {
            // An empty charset name falls back to UTF-8; an unknown name makes Charset.forName
            // throw.
            return text.getBytes(Charset.forName(charset.length() > 0 ? charset : "UTF-8"));
        }
    }

    /** The last chunk sent in one direction, and where it ended. */
    public static class TransferProgress {
        /**
         * -1 before anything is recorded, so no real position matches and getChunk returns an
         * empty array.
         */
        private long position = -1;
        private byte[] chunk;

        void record(long position, byte[] chunk) {
            this.position = position;
            this.chunk = chunk;
        }

        public byte[] getChunk(long position) {
            // Only the position of the latest record returns its chunk; any other gives an empty
            // array, since earlier chunks are not kept.
            return position == this.position ? chunk : new byte[0];
        }
    }

    /** Makes the temporary files of a send. */
    public static class TempFiles {
        public File createTempFile() throws MailException {
            try {
                return File.createTempFile("mail", ".tmp");
            } catch (IOException e) {
                throw new MailException(304, "Could not create a temporary file: " + e.getMessage());
            }
        }
    }

    protected final Object actionLock = new Object();
    protected CharsetInfo charsetInfo = new CharsetInfo();
    protected byte[] emptyBody = new byte[0];
    protected TransferProgress[] progressSources = {new TransferProgress(), new TransferProgress()};
    protected TempFiles tempFiles = new TempFiles();

    /**
     * All text settings start empty; startAction refuses a send while the server or the recipients
     * are still empty.
     */
    private String mailServer = "", from = "", sendTo = "", subject = "", messageText = "", messageFile = "";
    private int mailPort = 25, timeout = 60;
    private Socket socket;

    public MailClient(Object listener, Object logger) {
    }

    public void setMailServer(String mailServer) { this.mailServer = mailServer; }
    public void setMailPort(int mailPort) { this.mailPort = mailPort; }
    public void setFrom(String from) { this.from = from; }
    /** Recipients, separated by commas. */
    public void setSendTo(String sendTo) { this.sendTo = sendTo; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setTimeout(int seconds) { this.timeout = seconds; }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String body) throws MailException {
        this.messageText = body;
    }

    public void setMessageFile(String path) {
        this.messageFile = path;
    }

    /** The message headers, each line ended by CRLF. */
    public String getHeaders() {
        // Built fresh on each call, so the Date header is the time of the send; Locale.US keeps
        // day and month names in English.
        return "From: " + from + "\r\nTo: " + sendTo + "\r\nSubject: " + subject + "\r\nDate: "
                + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()) + "\r\n";
    }

    public String config(String setting) throws MailException {
        return config(new ConfigOption(setting));
    }

    protected String config(ConfigOption op) throws MailException {
        // Only the Charset setting is known: a get returns the current name, a set stores the new
        // one and returns an empty string.
        if (op.is("Charset")) {
            if (op.isGet())
                return charsetInfo.getCharset();
            charsetInfo.setCharset(op.getString());
            return "";
        }
        throw new MailException(101, "Unknown config setting: " + op.getName());
    }

    public boolean isIdle() {
        // execute sets socket on entry and clears it in its finally block, so this is false only
        // while a send runs.
        return socket == null;
    }

    /** Checks that an action can start. */
    protected void startAction() throws MailException {
        if (mailServer.length() == 0)
            throw new MailException(114, "MailServer must be specified.");
        if (sendTo.length() == 0)
            throw new MailException(115, "No recipients given.");
    }

    public void send() throws MailException {
        startAction();
        execute(3);
    }

    public void interrupt() throws MailException {
        doInterrupt();
    }

    /** Stops a running action by closing its connection. */
    protected void doInterrupt() {
        // Copied to a local so a send that ends meanwhile and nulls the field leaves nothing null
        // to close; closing makes the blocked connect or read in execute throw, which surfaces as
        // error 301.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    protected void clearMessage() {
        messageText = "";
        messageFile = "";
        subject = "";
    }

    public void resetAll() {
        clearMessage();
        from = "";
        sendTo = "";
    }

    public void dispose(boolean terminate) {
        doInterrupt();
    }

    protected void reportWarning(MailException warning) {
        onError(warning.getMessage(), warning.getCode(), "warning", "");
    }

    /** Runs an action; 3 sends the message. */
    protected void execute(int action) throws MailException {
        if (action != 3)
            throw new MailException(101, "Unknown action: " + action);
        try (Socket s = new Socket()) {
            socket = s;
            // Seconds become milliseconds, so the default 60 waits 60000 ms; 0 means no limit for
            // both the connect and each read.
            s.connect(new InetSocketAddress(mailServer, mailPort), timeout * 1000);
            s.setSoTimeout(timeout * 1000);
            // ISO-8859-1 maps every byte to one char, so reply lines read without decoding errors.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            expect(in, 220);
            // A server that does not answer EHLO with 250 gets HELO instead, which must then give
            // 250.
            if (command(in, out, "EHLO " + s.getLocalAddress().getHostName()) != 250)
                command(in, out, "HELO " + s.getLocalAddress().getHostName(), 250);
            command(in, out, "MAIL FROM:<" + from + ">", 250);
            // Recipients are split on commas and trimmed, blanks skipped: "a, ,b" sends two RCPT
            // TO commands.
            for (String to : sendTo.split(","))
                if (to.trim().length() > 0)
                    command(in, out, "RCPT TO:<" + to.trim() + ">", 250);
            command(in, out, "DATA", 354);
            String headers = getHeaders();
            // a message without MIME headers of its own is plain text in the message charset
            if (!headers.contains("\r\nContent-Type:"))
                headers += "MIME-Version: 1.0\r\nContent-Type: text/plain; charset=\"" + charsetName() + "\"\r\n";
            byte[] text = (headers + "\r\n" + messageText).getBytes(Charset.forName(charsetName()));
            // The text goes on the wire with dots stuffed but is counted and reported unstuffed.
            long sent = transfer(out, 0, stuffDots(text), text);
            // Holds the last byte sent so the end can tell whether the content closed its final
            // line; the headers and blank line keep text from being empty.
            int last = text.length > 0 ? text[text.length - 1] : '\n';
            if (messageFile.length() > 0) {
                // the file is read with each dot at a line start already doubled
                try (DotUnstuffingFile file = new DotUnstuffingFile(messageFile)) {
                    byte[] chunk = new byte[4096];
                    // The update part runs after each chunk is sent, so last holds the final byte
                    // of the latest chunk; a read of 0 or less ends the loop.
                    for (int n; (n = file.read(chunk, 0, chunk.length)) > 0; last = chunk[n - 1])
                        sent = transfer(out, sent, Arrays.copyOf(chunk, n), Arrays.copyOf(chunk, n));
                }
            }
            // Content ending mid-line gets a CRLF so the terminating dot stands on a line of its
            // own: text Hi ends in i, so CRLF then .CRLF follow.
            if (last != '\n')
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.write(".\r\n".getBytes(StandardCharsets.US_ASCII));
            // The end of DATA must be accepted with 250; the reply text goes to onMessageStatus
            // before onStatusCode reports the 250.
            String reply = expect(in, 250);
            onMessageStatus(0, reply);
            onStatusCode(250);
            command(in, out, "QUIT");
        } catch (IOException e) {
            // Every I/O failure, a read timeout or a closed socket included, becomes error 301
            // after onError is told.
            onError(e.getMessage(), 301, "", "");
            throw new MailException(301, "Mail server connection failed: " + e.getMessage());
        } finally {
            // Cleared on success and failure alike, which is what makes isIdle true again.
            socket = null;
        }
    }

    private String charsetName() {
        return charsetInfo.getCharset().length() > 0 ? charsetInfo.getCharset() : "UTF-8";
    }

    private static byte[] stuffDots(byte[] data) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++) {
            // A dot at the start of the data or right after a newline is doubled so the server
            // cannot take it for the end: a, newline, .b becomes a, newline, ..b.
            if (data[i] == '.' && (i == 0 || data[i - 1] == '\n'))
                buf.write('.');
            buf.write(data[i]);
        }
        return buf.toByteArray();
    }

    // sends the bytes as written on the wire and reports the data they carry
    private long transfer(OutputStream out, long sent, byte[] wire, byte[] data) throws IOException {
        // The running total grows by the data length, not the wire length: ten bytes with one
        // stuffed dot write eleven but add ten.
        out.write(wire);
        sent += data.length;
        progressSources[1].record(sent, data);
        onTransfer(1, sent, data);
        return sent;
    }

    private int command(BufferedReader in, OutputStream out, String line) throws IOException, MailException {
        // This form returns the reply code unchecked, for callers that pick a fallback or ignore
        // it.
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        return reply(in, new StringBuilder());
    }

    private void command(BufferedReader in, OutputStream out, String line, int code) throws IOException, MailException {
        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        expect(in, code);
    }

    private String expect(BufferedReader in, int code) throws IOException, MailException {
        StringBuilder text = new StringBuilder();
        int got = reply(in, text);
        // A code other than the expected one goes to onError with the server text, and the
        // MailException carries the server's code, so a 550 to RCPT throws with 550.
        if (got != code) {
            onError(text.toString(), got, "", "");
            throw new MailException(got, "Mail server error: " + text);
        }
        return text.toString();
    }

    // reads a reply of one or more lines ("250-..." continues, "250 ..." ends)
    private int reply(BufferedReader in, StringBuilder text) throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null)
                throw new IOException("The mail server closed the connection.");
            // The four characters of code and separator are dropped and continued lines are joined
            // by newlines: 250-first then 250 last give first, a newline, last, with code 250
            // taken from the final line.
            text.append(line.length() > 4 ? line.substring(4) : "").append(line.charAt(3) == '-' ? "\n" : "");
        } while (line.length() > 3 && line.charAt(3) == '-');
        int code = Integer.parseInt(line.substring(0, 3));
        onStatus(code, text.toString());
        return code;
    }

    /**
     * Hooks with empty bodies; a subclass overrides them to receive errors, replies, status codes
     * and transfer progress.
     */
    public void onError(String errorText, int errorNumber, String context, String richReason) { }
    public void onMessageStatus(int messageId, String status) { }
    public void onContinue(int continueTime) { }
    public void onTransfer(int direction, long bytesTransferred, byte[] chunk) { }
    public void onStatusCode(int statusCode) { }
    public void onStatus(int statusCode, String status) { }
}
