/*
 * Runs one TCP connection on the thread that calls handle: it applies the stored socket options,
 * layers TLS over the socket when a security context is set, reports the open through onOpened,
 * then reads until end of stream and reports the end through onClosed. Received bytes go to the
 * data output stream when one is set, or else to onData, either whole or split at the end-of-line
 * marker. The option setters are read once, when handle opens the connection, so they must be
 * called before that. Other threads send through writeData, pause reading with setAcceptData, or
 * close with disconnect, which makes the blocked read fail and ends the loop.
 */
package WeldeLor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * One TCP connection: it applies the socket options, runs the TLS handshake when a security context
 * is set, then reads until the peer closes, passing data on line by line when an end-of-line marker
 * is set, or as it arrives. Writes may come from any thread.
 */
public abstract class ConnectionBase {
    /**
     * Replaced by the TLS socket once the handshake succeeds, so every later read, write and close
     * goes through the TLS layer.
     */
    protected Socket socket;
    private OutputStream out;
    private OutputStream dataOutputStream;
    private boolean standalone = true, active = false, acceptData = true, sendEnabled = false;
    /**
     * The timeout is in seconds and 0 leaves reads without a timeout. The input buffer size also
     * sizes each read chunk, and maxLineLength applies only while an end-of-line marker is set.
     */
    private int connectionTimeout = 0, maxLineLength = 2048, inBufferSize = 16384, outBufferSize = 16384;
    private int keepAlive = 0, linger = -1;
    private boolean tcpNoDelay = false, sslClientMode = false;
    /**
     * An empty marker turns line splitting off, so each chunk is passed on as it arrives.
     */
    private byte[] eol = SocketComponent.DEFAULT_EOL;
    private String localHost, sslProvider = "", sslEnabledCipherSuites = "*";
    private int sslCipherStrength, sslEnabledProtocols, sslSecurityFlags, sslStartMode, sslAcceptMode, pendingSslAcceptMode;
    private KeyStore.PrivateKeyEntry sslCertificate;
    private SSLContext securityContext;

    protected ConnectionBase(Socket socket) {
        this.socket = socket;
    }

    /** The connection is open and its handshake done (code 0), or could not be opened. */
    protected abstract void onOpened(int code, String description);

    protected abstract void onData(byte[] data, boolean endOfLine);

    protected abstract void onClosed(int code, String description);

    /** Opens and reads the connection until it ends (open), or closes it (not open). */
    public void handle(boolean open, boolean abort) {
        // Closing path: with abort, SO_LINGER 0 makes close drop unsent data and reset the
        // connection instead of a graceful close.
        if (!open) {
            try {
                if (abort)
                    socket.setSoLinger(true, 0);
                socket.close();
            } catch (IOException e) {
            }
            return;
        }
        try {
            socket.setSoTimeout(connectionTimeout * 1000);
            socket.setTcpNoDelay(tcpNoDelay);
            socket.setKeepAlive(keepAlive > 0);
            socket.setReceiveBufferSize(inBufferSize);
            socket.setSendBufferSize(outBufferSize);
            if (linger >= 0)
                socket.setSoLinger(true, linger);
            // TLS runs here, before the output stream is taken, unless the start mode is 3; a
            // failed handshake is reported as code 301 like any other open failure.
            if (securityContext != null && sslStartMode != 3)
                socket = startTls(socket);
            out = socket.getOutputStream();
        } catch (IOException e) {
            handle(false, false);
            onOpened(301, "Connection could not be opened: " + e.getMessage());
            return;
        }
        onOpened(0, "");
        int code = 0;
        String description = "";
        try {
            readAll(socket.getInputStream());
        } catch (IOException e) {
            // A read that fails because disconnect already closed the socket is an ordinary end,
            // so onClosed gets code 0 and no description; only a failure on a still-open socket
            // gives 302.
            if (!socket.isClosed()) {
                code = 302;
                description = e.getMessage();
            }
        }
        handle(false, false);
        onClosed(code, description);
    }

    private Socket startTls(Socket plain) throws IOException {
        // Wraps the connected socket with autoClose true, so closing the TLS socket also closes
        // the plain one underneath.
        SSLSocket tls = (SSLSocket) securityContext.getSocketFactory().createSocket(plain,
                plain.getInetAddress().getHostAddress(), plain.getPort(), true);
        tls.setUseClientMode(sslClientMode);
        // An empty list or "*" keeps the provider's default suites; otherwise the names are split
        // at commas, with surrounding spaces dropped.
        if (sslEnabledCipherSuites.length() > 0 && !sslEnabledCipherSuites.equals("*"))
            tls.setEnabledCipherSuites(sslEnabledCipherSuites.split("\\s*,\\s*"));
        List<String> protocols = new ArrayList<String>();
        String[] names = {"TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};
        // Each protocol has a two-bit mask: 0xC00 enables only TLSv1.2, and 0x300|0xC00 enables
        // TLSv1.1 and TLSv1.2. When no bit matches, the defaults stay.
        int[] flags = {0xC0, 0x300, 0xC00, 0x3000};
        for (int i = 0; i < names.length; i++)
            if ((sslEnabledProtocols & flags[i]) != 0)
                protocols.add(names[i]);
        if (!protocols.isEmpty())
            tls.setEnabledProtocols(protocols.toArray(new String[0]));
        tls.startHandshake();
        return tls;
    }

    private void readAll(InputStream in) throws IOException {
        byte[] chunk = new byte[inBufferSize];
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int n;
        // The loop ends at end of stream, where read returns -1.
        while ((n = in.read(chunk)) > 0) {
            synchronized (this) {
                // The chunk already read is held while reading is paused; setAcceptData wakes this
                // wait at once, and the 100 ms timeout lets a closed socket end the pause. An
                // interrupt returns without passing on any partial line.
                while (!acceptData && !socket.isClosed()) {
                    try {
                        wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (dataOutputStream != null) {
                dataOutputStream.write(chunk, 0, n);
            } else if (eol.length == 0) {
                onData(Arrays.copyOf(chunk, n), false);
            } else {
                line.write(chunk, 0, n);
                deliverLines(line);
            }
        }
        // Bytes left after the last marker are passed on at end of stream as an unfinished line.
        if (line.size() > 0)
            onData(line.toByteArray(), false);
    }

    // passes on each whole line without its marker, and a line longer than the limit in pieces
    private void deliverLines(ByteArrayOutputStream line) {
        byte[] data = line.toByteArray();
        int start = 0;
        // With marker CRLF and data "ab\r\ncd": at i=2 "ab" is passed with true, i moves to 3 and
        // start to 4; then i=5 fails the bound 5+2<=6, so "cd" stays in the buffer for the next
        // chunk, where a marker split across chunks is found.
        for (int i = 0; i + eol.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + eol.length, eol, 0, eol.length)) {
                onData(Arrays.copyOfRange(data, start, i), true);
                i += eol.length - 1;
                start = i + 1;
            } else if (i + 1 - start >= maxLineLength) {
                onData(Arrays.copyOfRange(data, start, i + 1), false);
                start = i + 1;
            }
        }
        // Only the unscanned tail is kept in the buffer.
        line.reset();
        line.write(data, start, data.length - start);
    }

    public void writeData(byte[] data) throws ComponentException {
        try {
            // Locking the stream keeps one call's bytes together when several threads send at
            // once.
            synchronized (out) {
                out.write(data);
                out.flush();
            }
        } catch (IOException e) {
            throw new ComponentException(e, "Could not send data: " + e.getMessage());
        }
    }

    public void sendText(String text) throws ComponentException {
        writeData(TextCodec.toBytes(text));
    }

    public void sendStream(InputStream in) throws ComponentException {
        try {
            byte[] chunk = new byte[outBufferSize];
            // Each chunk is a separate writeData call, so other threads' writes may fall between
            // chunks.
            for (int n; (n = in.read(chunk)) > 0;)
                writeData(Arrays.copyOf(chunk, n));
        } catch (IOException e) {
            throw new ComponentException(e, "Could not read the stream to send: " + e.getMessage());
        }
    }

    /** Received data is written to this stream instead of being passed on as events. */
    public void setDataOutputStream(OutputStream stream) {
        this.dataOutputStream = stream;
    }

    /** While false, reading pauses. */
    public synchronized void setAcceptData(boolean accept) {
        this.acceptData = accept;
        // Wakes a reader paused in readAll without waiting out its 100 ms poll.
        notifyAll();
    }

    public void disconnect() {
        // From another thread, this closes the socket under the blocked read, which then ends with
        // code 0.
        handle(false, false);
    }

    public void shutdownOutput() throws ComponentException {
        try {
            // Half-closes the connection: the peer sees end of stream while this side can still
            // read.
            socket.shutdownOutput();
        } catch (IOException e) {
            throw new ComponentException(e, "Could not shut down output: " + e.getMessage());
        }
    }

    public boolean isSendEnabled() { return sendEnabled; }
    public boolean isActive() { return active; }
    public String getLocalHost() { return localHost; }
    public int getPendingSslAcceptMode() { return pendingSslAcceptMode; }
    /**
     * A null marker restores the default marker; an empty array turns line splitting off.
     */
    public void applyEol(byte[] endOfLine) { this.eol = endOfLine == null ? SocketComponent.DEFAULT_EOL : endOfLine; }
    public void applySendEnabled(boolean enabled) { this.sendEnabled = enabled; }
    public void applyMaxLineLength(int length) { this.maxLineLength = length; }
    public void setStandalone(boolean standalone) { this.standalone = standalone; }
    public void setActive(boolean active) { this.active = active; }
    public void setConnectionTimeout(int seconds) { this.connectionTimeout = seconds; }
    /** Takes the keep-alive time and the keep-alive interval in turn: either one turns keep-alive on. */
    public void setKeepAlive(int value) { this.keepAlive = Math.max(this.keepAlive, value); }
    public void setLinger(int seconds) { this.linger = seconds; }
    public void setLocalHost(String host) { this.localHost = host; }
    public void setInBufferSize(int size) { this.inBufferSize = size; }
    public void setOutBufferSize(int size) { this.outBufferSize = size; }
    public void setTcpNoDelay(boolean noDelay) { this.tcpNoDelay = noDelay; }
    public void setSslClientMode(boolean clientMode) { this.sslClientMode = clientMode; }
    public void setSslEnabledCipherSuites(String suites) { this.sslEnabledCipherSuites = suites; }
    public void setSslEnabledProtocols(int protocols) { this.sslEnabledProtocols = protocols; }
    public void setSslCertificate(KeyStore.PrivateKeyEntry certificate) { this.sslCertificate = certificate; }
    public void setSslProvider(String provider) { this.sslProvider = provider; }
    public void setSslCipherStrength(int strength) { this.sslCipherStrength = strength; }
    public void setSslSecurityFlags(int flags) { this.sslSecurityFlags = flags; }
    public void setSslAcceptMode(int mode) { this.sslAcceptMode = mode; }
    public void setSslStartMode(int mode) { this.sslStartMode = mode; }
    public void setSecurityContext(SSLContext context) { this.securityContext = context; }
}
