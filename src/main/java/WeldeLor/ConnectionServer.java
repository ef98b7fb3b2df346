/*
 * Runs the server side of a socket component. acceptSocket asks the owner whether to take a new
 * socket, builds a ServerConnection for it, copies the server's socket and SSL settings onto it,
 * and stores it in connections under the decimal string of the socket's hash code. A
 * ConnectionRunner thread then drives it through runHandshake. Connections report back through
 * notifyEvent, sendBytes, removeConnectionEvent and the other callbacks, which forward to the
 * owner when it is a ServerEvents or a RequestListener. The write and close methods look up the id
 * with getConnection, and shutdown closes every entry and pumps events until the table is empty.
 */
package WeldeLor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

public class ConnectionServer extends SocketComponent {
    /**
     * Error code that getConnection throws when an id is not in the connections table.
     */
    public static final int ERROR_INVALID_ID = 126;
    public static final int ERROR_CODE_105 = 105;
    public static final int ERROR_CODE_108 = 108;
    protected int maxConnections = 100000;
    /**
     * Raised by notifyEvent on a code-0 event, lowered by removeConnectionEvent, and set back to 0
     * by shutdown.
     */
    protected int activeCount = 0;
    /**
     * Set for the length of a shutdown, so that a nested or concurrent call returns at once.
     */
    private boolean shuttingDown = false;
    protected boolean active = false;
    protected RequestListener listener = null;
    /**
     * Maps each connection id string to its ConnectionBase. Entries are added by acceptSocket and
     * removed by notifyEvent and removeConnectionEvent.
     */
    public Hashtable connections = new Hashtable();
    /**
     * End-of-line bytes that acceptSocket passes to each new connection through applyEol.
     */
    private byte[] eol = DEFAULT_EOL;
    private boolean sendEnabled = false;
    private int timeout = 0;
    private int maxLineLength = 2048;
    private ServerEvents serverEvents = null;

    public ConnectionServer(Object owner, Object settings) {
        super(owner, settings);
        // An owner that implements ServerEvents receives the connection, data, disconnect and
        // error callbacks below.
        if (owner instanceof ServerEvents) {
            this.serverEvents = (ServerEvents) owner;
        }
        setConnectionTimeout(0);
        setInBufferSize(16384);
        setOutBufferSize(16384);
        this.autoReconnect = false;
        this.serverSide = true;
        // An owner that implements RequestListener also receives text and request callbacks, and
        // relayToListener is switched on for it.
        if (owner instanceof RequestListener) {
            this.listener = (RequestListener) owner;
            setSslClientMode(false);
            this.relayToListener = true;
        }
    }

    @Override
    public void setShutdown(boolean value) {
        // The connections are closed before the base class records the shutdown, and only while
        // the component is not already closed.
        if (value && !this.closed) {
            shutdown();
        }
        super.setShutdown(value);
    }

    public void writeString(Object connectionId, String text) throws ComponentException {
        getConnection(connectionId).sendText(text);
    }

    public void writeToStream(Object connectionId, OutputStream outputStream) throws ComponentException {
        getConnection(connectionId).setDataOutputStream(outputStream);
    }

    public void writeBytes(Object connectionId, byte[] data) throws ComponentException {
        getConnection(connectionId).writeData(data);
    }

    public void writeFromStream(Object connectionId, InputStream inputStream) throws ComponentException {
        getConnection(connectionId).sendStream(inputStream);
    }

    public void writeLine(Object connectionId, String text) throws ComponentException {
        // CRLF is appended before encoding, so writeLine(id, "OK") sends the bytes of "OK\r\n".
        getConnection(connectionId).writeData(TextCodec.toBytes(text + "\r\n"));
    }

    public void flushConnection(Object connectionId) throws ComponentException {
        getConnection(connectionId).setAcceptData(false);
    }

    public void closeByName(String connectionId) {
        getConnection(connectionId).disconnect();
    }

    public void close() throws ComponentException {
        shutdown();
    }

    public void shutdown() {
        synchronized (this.lock) {
            // The check and the set share the lock, so only one caller proceeds; the rest return
            // without waiting for it to finish.
            if (this.shuttingDown) {
                return;
            }
            this.shuttingDown = true;
            try {
                // Failures while turning secure mode off are ignored so that the connections are
                // still closed.
                setSecureMode(false);
            } catch (ComponentException e) {
            }
        }
        try {
            // iterate over a snapshot, connections remove themselves while closing
            KeyEnumerator keys = Compat.keys((Hashtable) this.connections.clone());
            while (keys.hasMore()) {
                Object next = keys.next();
                // An entry may already have left the table while earlier entries were closing, so
                // each key is checked again before use.
                if (this.connections.containsKey(next)) {
                    getConnection(next).handle(false, false);
                }
            }
            // Pumps events until every connection has removed itself through notifyEvent or
            // removeConnectionEvent; the loop ends only once the table is empty.
            while (Compat.size(this.connections) > 0) {
                processEvents();
            }
            this.activeCount = 0;
        } finally {
            // Cleared in finally, so a later shutdown can run again even if this one threw.
            this.shuttingDown = false;
        }
    }

    public void closeConnection(Object connectionId) throws ComponentException {
        ConnectionBase connection = getConnection(connectionId);
        // The pending SSL accept mode is applied before disconnecting, so the close runs under
        // that mode.
        connection.setSslAcceptMode(connection.getPendingSslAcceptMode());
        connection.disconnect();
    }

    public void discardConnection(Object connectionId) throws ComponentException {
        getConnection(connectionId).shutdownOutput();
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    protected String getOrSetOption(ConfigSetting setting) throws ComponentException {
        // On a read, each branch returns the current value as a string. On a write it applies the
        // value and falls through to return "". Names not listed here go to the base class, and
        // "MaxLineLength" and "DefaultMaxLineLength" share one setting.
        if (setting.nameIs("MaxConnections")) {
            if (setting.isRead()) {
                return getMaxConnections() + "";
            }
            setMaxConnections(setting.intValue());
        } else if (setting.nameIs("MaxLineLength") || setting.nameIs("DefaultMaxLineLength")) {
            if (setting.isRead()) {
                return getMaxLineLength() + "";
            }
            setMaxLineLength(setting.intValue());
        } else if (setting.nameIs("SSLProvider")) {
            if (setting.isRead()) {
                return this.getSslProvider() + "";
            }
            this.setSslProvider(setting.stringValue());
        } else if (setting.nameIs("SSLCipherStrength")) {
            if (setting.isRead()) {
                return this.getSslCipherStrength() + "";
            }
            setSslCipherStrength(setting.intValue());
        } else if (setting.nameIs("SSLEnabledProtocols")) {
            if (setting.isRead()) {
                return this.getSslEnabledProtocols() + "";
            }
            setSslEnabledProtocols(setting.intValue());
        } else if (setting.nameIs("SSLEnabledCipherSuites")) {
            if (setting.isRead()) {
                return this.getSslEnabledCipherSuites();
            }
            this.setSslEnabledCipherSuites(setting.textValue());
        } else if (setting.nameIs("SSLSecurityFlags")) {
            if (setting.isRead()) {
                return this.getSslSecurityFlags() + "";
            }
            setSslSecurityFlags(setting.intValue());
        } else if (!setting.nameIs("SSLClientMode")) {
            return super.getOrSetOption(setting);
        } else {
            if (setting.isRead()) {
                return this.isSslClientMode() + "";
            }
            setSslClientMode(setting.booleanValue());
        }
        return "";
    }

    /**
     * Returns the end-of-line bytes, not a data buffer.
     */
    public byte[] getBuffer() {
        return this.eol;
    }

    public void setBuffer(byte[] eol) {
        this.eol = eol;
    }

    public boolean isSendEnabled() {
        return this.sendEnabled;
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMaxLineLength() {
        return this.maxLineLength;
    }

    public void setMaxLineLength(int maxLineLength) {
        this.maxLineLength = maxLineLength;
    }

    @Override
    protected boolean hasCapacity() {
        // Example: with the default limit of 100000, a table holding 100000 entries reports no
        // capacity.
        return this.connections.size() < this.maxConnections;
    }

    @Override
    public void setSecureMode(boolean enable) throws ComponentException {
        // prepareSsl runs only when enabling while not listening and when the start mode is not 3,
        // and it runs before the base class switches the mode.
        if (enable && !this.listening && this.getSslStartMode() != 3) {
            this.prepareSsl();
        }
        super.setSecureMode(enable);
    }

    @Override
    protected boolean acceptSocket(Socket socket) throws ComponentException {
        // A one-element array lets the onConnectionRequest handler overwrite the decision. It
        // starts as the capacity check, so a full server refuses unless the handler sets it to
        // true.
        boolean[] accept = new boolean[]{this.connections.size() < this.maxConnections};
        notifyOpening(Compat.remoteAddress(socket), Compat.remotePort(socket), accept);
        if (accept[0]) {
            // The socket's hash code in decimal is the id used in every later lookup and callback.
            String connectionId = socket.hashCode() + "";
            ConnectionBase connection = createConnection(socket, connectionId);
            connection.setStandalone(false);
            connection.setConnectionTimeout(getTimeout());
            connection.applyEol(getBuffer());
            connection.applySendEnabled(isSendEnabled());
            connection.applyMaxLineLength(getMaxLineLength());
            connection.setKeepAlive(this.getKeepAliveTime());
            connection.setOutBufferSize(this.getSendBufferSize());
            connection.setKeepAlive(this.getKeepAliveInterval());
            connection.setLinger(this.getLinger());
            connection.setLocalHost(this.getLocalHost());
            connection.setOutBufferSize(this.getOutBufferSize());
            connection.setInBufferSize(this.getInBufferSize());
            connection.setTcpNoDelay(this.getTcpNoDelay());
            connection.setSslEnabledCipherSuites(this.getSslEnabledCipherSuites());
            connection.setSslCertificate(this.getSslCertificate());
            connection.setSslProvider(this.getSslProvider());
            connection.setSslCipherStrength(this.getSslCipherStrength());
            connection.setSslEnabledCipherSuites(this.getSslEnabledCipherSuites());
            connection.setSslEnabledProtocols(this.getSslEnabledProtocols());
            connection.setSslSecurityFlags(this.getSslSecurityFlags());
            connection.setSslAcceptMode(this.getSslAcceptMode());
            connection.setSslStartMode(this.getSslStartMode());
            connection.setSslProvider(this.getSslProvider());
            connection.setSslClientMode(false);
            connection.setSecurityContext(this.getSecurityContext());
            connection.setActive(isActive());
            // The entry is stored before the thread starts, because notifyEvent and the other
            // callbacks ignore ids that are not yet in the table.
            Compat.put(this.connections, connectionId, connection);
            new ConnectionRunner(connection).start();
        }
        return accept[0];
    }

    /**
     * Runs on the ConnectionRunner thread and holds the connection's own lock for the whole
     * handle(true, false) call.
     */
    protected void runHandshake(Object connection) {
        ServerConnection serverConnection = (ServerConnection) connection;
        synchronized (serverConnection.getLock()) {
            serverConnection.handle(true, false);
        }
    }

    protected ConnectionBase createConnection(Socket socket, String connectionId) {
        return new ServerConnection(this, socket, this.lock, connectionId);
    }

    public void setMaxConnections(int maxConnections) throws ComponentException {
        synchronized (this.lock) {
            this.maxConnections = maxConnections;
        }
    }

    public int getMaxConnections() {
        int value;
        synchronized (this.lock) {
            value = this.maxConnections;
        }
        return value;
    }

    public Hashtable getConnections() {
        return this.connections;
    }

    public int getActiveCount() {
        int value;
        synchronized (this.lock) {
            value = this.activeCount;
        }
        return value;
    }

    /**
     * Only the lookup is done under the lock; a missing id raises ComponentException with
     * ERROR_INVALID_ID.
     */
    protected ConnectionBase getConnection(Object connectionId) throws ComponentException {
        Object found;
        synchronized (this.lock) {
            found = Compat.get(this.connections, connectionId);
        }
        if (found == null) {
            throw new ComponentException(ERROR_INVALID_ID, "Invalid connectionID.");
        }
        return (ConnectionBase) found;
    }

    protected void notifyOpening(String address, int port, boolean[] accept) {
        if (this.serverEvents != null) {
            this.serverEvents.onConnectionRequest(address, port, accept);
        }
    }

    public void notifyEvent(Object connectionId, int code, String description) {
        if (this.connections.containsKey(connectionId)) {
            // Code 0 counts as a successful connect and raises activeCount. Any other code removes
            // the entry, but only after the owner's callback has run, so the callback can still
            // find the id.
            if (code == 0) {
                this.activeCount++;
            }
            notifyNamedEvent((String) connectionId, code, description);
            if (code != 0 && this.connections.containsKey(connectionId)) {
                this.connections.remove(connectionId);
            }
        }
    }

    protected void notifyNamedEvent(String connectionId, int code, String description) {
        if (this.serverEvents != null) {
            this.serverEvents.onConnected(connectionId, code, description);
        }
    }

    public void sendBytes(Object connectionId, byte[] data, boolean endOfLine) {
        sendNamedBytes((String) connectionId, data, endOfLine);
    }

    protected void sendNamedBytes(String connectionId, byte[] data, boolean endOfLine) {
        if (this.serverEvents != null) {
            this.serverEvents.onDataIn(connectionId, data, endOfLine);
        }
    }

    public void removeConnectionEvent(Object connectionId, int code, String description) {
        // Unknown ids are skipped, so a repeated close cannot push activeCount down twice.
        if (this.connections.containsKey(connectionId)) {
            notifyClosing((String) connectionId, code, description);
            this.activeCount--;
            this.connections.remove(connectionId);
        }
    }

    protected void notifyClosing(String connectionId, int code, String description) {
        if (this.serverEvents != null) {
            this.serverEvents.onDisconnected(connectionId, code, description);
        }
    }

    public void dropConnection(Object connectionId) {
        dropByName((String) connectionId);
    }

    /**
     * Forwards the id to onReadyToSend; it neither closes the connection nor removes it from the
     * table.
     */
    public void dropByName(String connectionId) {
        if (this.serverEvents != null) {
            this.serverEvents.onReadyToSend(connectionId);
        }
    }

    public void logEvent(Object connectionId, int code, String description) {
        logNamedEvent((String) connectionId, code, description);
    }

    protected void logNamedEvent(String connectionId, int code, String description) {
        if (this.serverEvents != null) {
            // The id is prefixed to the text, so id "1234" with description "reset" is reported as
            // "1234: reset".
            this.serverEvents.onError(code, connectionId + ": " + description);
        }
    }

    public void sendMessage(Object connectionId, String text) {
        if (this.listener != null) {
            this.listener.onText((String) connectionId, text);
        }
    }

    public void sendWithHeaders(Object connectionId, byte[] data, String first, String second, String third, boolean[] flags) {
        if (this.listener != null) {
            this.listener.onRequest((String) connectionId, data, first, second, third, flags);
        }
    }

    // runs each accepted connection on its own thread
    class ConnectionRunner extends Thread {
        private ConnectionBase connection = null;

        public ConnectionRunner(ConnectionBase connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            ConnectionServer.this.runHandshake(connection);
        }
    }
}
