/*
 * Holds the listening socket and the TCP and TLS options shared by subclasses. setListening binds
 * a ServerSocket under lock and starts a daemon thread that accepts until that socket closes,
 * passing each socket through hasCapacity and then acceptSocket, and closing it when either
 * refuses or throws. Options are read and written by name through config, and prepareSsl builds
 * the TLS context that getSecurityContext hands out only while secure mode is on and the start
 * mode is not 3.
 */
package WeldeLor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Base of the TCP components: the socket options, the TLS settings and, for a server, listening on
 * a local port. Each accepted socket is handed to {@link #acceptSocket(Socket)}; a socket that is
 * refused is closed.
 */
public abstract class SocketComponent {
    /** The default end-of-line marker: none, so data is passed on as it arrives. */
    public static final byte[] DEFAULT_EOL = new byte[0];

    /**
     * Guards the listening state and serverSocket while setListening changes them.
     */
    protected final Object lock = new Object();
    protected final Object owner;
    /**
     * Set by setShutdown after listening stops; setListening(true) clears it again.
     */
    protected boolean closed = false;
    protected boolean listening = false;
    protected boolean autoReconnect = true;
    protected boolean serverSide = false;
    protected boolean relayToListener = false;

    /**
     * Null until listening first starts; setListening(false) reaches the close only while
     * listening is true, so after a successful start.
     */
    private ServerSocket serverSocket;
    private String localHost = "127.0.0.1";
    /**
     * 0 lets the system pick a free port when binding; getLocalPort then reports the real one.
     */
    private int localPort = 0;
    private int connectionTimeout = 60;
    private int inBufferSize = 65536, outBufferSize = 65536;
    private int keepAliveTime = 0, keepAliveInterval = 0, linger = -1;
    private boolean tcpNoDelay = false;
    private boolean secure = false, sslClientMode = true;
    private String sslProvider = "", sslEnabledCipherSuites = "*";
    private int sslCipherStrength = 0, sslEnabledProtocols = 0, sslSecurityFlags = 0;
    private int sslStartMode = 0, sslAcceptMode = 0;
    private KeyStore.PrivateKeyEntry sslCertificate;
    private SSLContext securityContext;

    public SocketComponent(Object owner, Object settings) {
        this.owner = owner;
    }

    /** Starts or stops listening on the local host and port. */
    public void setListening(boolean listen) throws ComponentException {
        synchronized (lock) {
            // Asking for the current state does nothing, so a second start never opens a second
            // socket.
            if (listen == listening)
                return;
            if (!listen) {
                // Cleared before closing; closing the socket also makes the acceptor's blocked
                // accept fail and its loop end.
                listening = false;
                try {
                    serverSocket.close();
                } catch (IOException e) {
                }
                return;
            }
            try {
                // On a bind failure listening stays false, so a later call may try again.
                serverSocket = new ServerSocket();
                serverSocket.bind(new InetSocketAddress(InetAddress.getByName(localHost), localPort));
            } catch (IOException e) {
                throw new ComponentException(e, "Could not listen on " + localHost + ":" + localPort);
            }
            listening = true;
            closed = false;
        }
        // The thread captures this socket, not the field, so it stops with the socket it was
        // started for even after a later restart replaces serverSocket.
        final ServerSocket server = serverSocket;
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    boolean accepted = false;
                    try {
                        // When hasCapacity is false acceptSocket is not called; a refusal or an
                        // exception leaves accepted false and the finally block closes the socket.
                        accepted = hasCapacity() && acceptSocket(socket);
                    } finally {
                        if (!accepted)
                            socket.close();
                    }
                } catch (Exception e) {
                    // the socket closed while accepting, or the connection was refused
                }
            }
        }, "listener-" + localPort);
        // A daemon thread does not keep the JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The port listened on; while not listening, the port that listening will use (0: any). */
    public int getLocalPort() {
        // While listening, the bound port, which differs from localPort when that is 0.
        return listening ? serverSocket.getLocalPort() : localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    /** Stops listening; the component can no longer be used. */
    public void setShutdown(boolean value) {
        // Passing false does nothing; shutting down swallows any error from closing the socket.
        if (value) {
            try {
                setListening(false);
            } catch (ComponentException e) {
            }
            closed = true;
        }
    }

    /** Gives other threads time to run while waiting for their events. */
    protected void processEvents() {
        try {
            // Sleeps 10 ms; on interruption it restores the thread's interrupt flag so callers can
            // still see it.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Always true here; subclasses can override it to refuse sockets before acceptSocket sees
     * them.
     */
    protected boolean hasCapacity() {
        return true;
    }

    protected abstract boolean acceptSocket(Socket socket) throws ComponentException;

    public abstract void setActive(boolean active);

    public abstract boolean isActive();

    /** Reads ("Name") or writes ("Name=value") one option by name. */
    public String config(String setting) throws ComponentException {
        return getOrSetOption(new ConfigSetting(setting));
    }

    protected String getOrSetOption(ConfigSetting setting) throws ComponentException {
        // Each branch returns the current value as text for a read, or stores the parsed value and
        // falls through to return an empty string; for example Linger=5 then Linger gives "" and
        // then "5".
        if (setting.nameIs("LocalPort")) {
            if (setting.isRead())
                return getLocalPort() + "";
            setLocalPort(setting.intValue());
        } else if (setting.nameIs("TcpNoDelay")) {
            if (setting.isRead())
                return tcpNoDelay + "";
            tcpNoDelay = setting.booleanValue();
        } else if (setting.nameIs("Linger")) {
            if (setting.isRead())
                return linger + "";
            linger = setting.intValue();
        } else if (setting.nameIs("KeepAliveTime")) {
            if (setting.isRead())
                return keepAliveTime + "";
            keepAliveTime = setting.intValue();
        } else if (setting.nameIs("KeepAliveInterval")) {
            if (setting.isRead())
                return keepAliveInterval + "";
            keepAliveInterval = setting.intValue();
        } else if (setting.nameIs("SSLStartMode")) {
            if (setting.isRead())
                return sslStartMode + "";
            sslStartMode = setting.intValue();
        } else {
            // Any other name fails with code 101 and no setting changes.
            throw new ComponentException(101, "Unknown option: " + setting.getName());
        }
        return "";
    }

    /** Turns TLS on or off for the connections accepted from now on (start mode 3: never). */
    public void setSecureMode(boolean enable) throws ComponentException {
        secure = enable;
    }

    /** Builds the TLS context from the certificate and its private key. */
    protected void prepareSsl() throws ComponentException {
        if (sslCertificate == null)
            throw new ComponentException(273, "No SSL certificate was given.");
        try {
            // The same empty password protects the key entry and unlocks it in the key manager
            // factory; the two must match.
            char[] pass = new char[0];
            KeyStore store = KeyStore.getInstance("PKCS12");
            // Loading with null creates an empty in-memory store.
            store.load(null, null);
            store.setKeyEntry("server", sslCertificate.getPrivateKey(), pass, sslCertificate.getCertificateChain());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            // An empty provider name uses the platform's default TLS provider.
            SSLContext context = sslProvider.length() > 0 ? SSLContext.getInstance("TLS", sslProvider) : SSLContext.getInstance("TLS");
            // Null trust managers and random source make SSLContext use the defaults.
            context.init(kmf.getKeyManagers(), null, null);
            securityContext = context;
        } catch (Exception e) {
            throw new ComponentException(273, "Could not prepare SSL: " + e.getMessage());
        }
    }

    public SSLContext getSecurityContext() {
        // Null unless secure mode is on and the start mode is not 3, even when a context was
        // prepared.
        return secure && sslStartMode != 3 ? securityContext : null;
    }

    public KeyStore.PrivateKeyEntry getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(KeyStore.PrivateKeyEntry certificate) {
        this.sslCertificate = certificate;
    }

    public void setConnectionTimeout(int seconds) { this.connectionTimeout = seconds; }
    public int getInBufferSize() { return inBufferSize; }
    public void setInBufferSize(int size) { this.inBufferSize = size; }
    public int getOutBufferSize() { return outBufferSize; }
    public void setOutBufferSize(int size) { this.outBufferSize = size; }
    /**
     * Returns the output buffer size, the same value as getOutBufferSize.
     */
    public int getSendBufferSize() { return outBufferSize; }
    public int getKeepAliveTime() { return keepAliveTime; }
    public int getKeepAliveInterval() { return keepAliveInterval; }
    public int getLinger() { return linger; }
    public boolean getTcpNoDelay() { return tcpNoDelay; }
    public boolean isSslClientMode() { return sslClientMode; }
    public void setSslClientMode(boolean clientMode) { this.sslClientMode = clientMode; }
    public String getSslProvider() { return sslProvider; }
    public void setSslProvider(String provider) { this.sslProvider = provider; }
    public int getSslCipherStrength() { return sslCipherStrength; }
    public void setSslCipherStrength(int strength) { this.sslCipherStrength = strength; }
    public int getSslEnabledProtocols() { return sslEnabledProtocols; }
    public void setSslEnabledProtocols(int protocols) { this.sslEnabledProtocols = protocols; }
    public String getSslEnabledCipherSuites() { return sslEnabledCipherSuites; }
    public void setSslEnabledCipherSuites(String suites) { this.sslEnabledCipherSuites = suites; }
    public int getSslSecurityFlags() { return sslSecurityFlags; }
    public void setSslSecurityFlags(int flags) { this.sslSecurityFlags = flags; }
    public int getSslStartMode() { return sslStartMode; }
    public int getSslAcceptMode() { return sslAcceptMode; }
}
