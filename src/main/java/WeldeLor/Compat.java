/*
 * Thin static wrappers for the socket components, each passing straight through to one Hashtable
 * or Socket call.
 */
package WeldeLor;

import java.net.Socket;
import java.util.Hashtable;

/** Table and socket helpers of the socket components. */
public class Compat {
    public static Object get(Hashtable table, Object key) {
        return table.get(key);
    }

    public static void put(Hashtable table, String key, ConnectionBase value) {
        table.put(key, value);
    }

    public static int size(Hashtable table) {
        return table.size();
    }

    /**
     * Wraps the table's key enumeration in a KeyEnumerator.
     */
    public static KeyEnumerator keys(Hashtable table) {
        return new KeyEnumerator(table.keys());
    }

    /**
     * Gives the peer's IP address as text, not a host name.
     */
    public static String remoteAddress(Socket socket) {
        return socket.getInetAddress().getHostAddress();
    }

    /**
     * The peer's port, which is 0 when the socket is not connected.
     */
    public static int remotePort(Socket socket) {
        return socket.getPort();
    }
}
