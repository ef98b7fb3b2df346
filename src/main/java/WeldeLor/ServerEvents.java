/*
 * Callbacks a server component raises to its owner: a connection request before accepting, then
 * per-connection events keyed by connection id, and errors tied to no connection.
 */
package WeldeLor;

/** The events a server component reports to its owner. */
public interface ServerEvents {
    void onConnectionRequest(String address, int port, boolean[] accept);

    void onConnected(String connectionId, int code, String description);

    void onDataIn(String connectionId, byte[] data, boolean endOfLine);

    void onReadyToSend(String connectionId);

    void onDisconnected(String connectionId, int code, String description);

    void onError(int code, String description);
}
