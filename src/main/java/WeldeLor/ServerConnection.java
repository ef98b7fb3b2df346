package WeldeLor;

import java.net.Socket;

/** A connection accepted by a ConnectionServer: its events go to the server under its id. */
public class ServerConnection extends ConnectionBase {
    private final ConnectionServer server;
    private final String id;
    private final Object connectionLock = new Object();

    public ServerConnection(ConnectionServer server, Socket socket, Object serverLock, String id) {
        super(socket);
        this.server = server;
        this.id = id;
    }

    /** The lock of this connection alone, held while it opens. */
    public Object getLock() {
        return connectionLock;
    }

    @Override
    protected void onOpened(int code, String description) {
        server.notifyEvent(id, code, description);
        // A successful open (code 0) while sending is enabled is still reported, then the server
        // drops the connection.
        if (code == 0 && isSendEnabled())
            server.dropConnection(id);
    }

    @Override
    protected void onData(byte[] data, boolean endOfLine) {
        // When relaying, data goes on as text and endOfLine is not passed; otherwise the raw bytes
        // go with the flag.
        if (server.relayToListener)
            server.sendMessage(id, TextCodec.toText(data));
        else
            server.sendBytes(id, data, endOfLine);
    }

    @Override
    protected void onClosed(int code, String description) {
        // Only non-zero close codes are logged, but every close is reported so the server removes
        // the id.
        if (code != 0)
            server.logEvent(id, code, description);
        server.removeConnectionEvent(id, code, description);
    }
}
