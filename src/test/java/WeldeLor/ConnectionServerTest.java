/*
 * Drives ConnectionServer over real loopback sockets and records its callbacks in a queue owned by
 * the Owner stub. The server threads add events to that queue and the test thread waits on it with
 * a timeout. Callbacks come in order: connected, then data, then disconnected. The tests cover
 * CRLF line splitting, writing back to a client, closing a connection by its id, the length limit
 * on lines, and refusals both by the owner and by the connection limit. The last test runs TLS
 * with a key pair that keytool generates on the spot.
 */
package WeldeLor;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Test;

public class ConnectionServerTest {
    /**
     * Event strings go into a thread-safe queue, because the callbacks run on the server's threads
     * while the assertions run on the test thread.
     */
    static class Owner implements ServerEvents {
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        /**
         * Volatile so that a change made by the test is seen by the thread that accepts
         * connections.
         */
        volatile boolean refuse = false;

        /**
         * accept is an out-parameter; leaving it as it is lets the connection through, and setting
         * it to false refuses the connection.
         */
        public void onConnectionRequest(String address, int port, boolean[] accept) {
            if (refuse)
                accept[0] = false;
        }
        public void onConnected(String id, int code, String description) { events.add("connected " + id); }
        public void onDataIn(String id, byte[] data, boolean endOfLine) { events.add("data " + new String(data, StandardCharsets.UTF_8) + " " + endOfLine); }
        public void onReadyToSend(String id) { }
        public void onDisconnected(String id, int code, String description) { events.add("disconnected " + id); }
        public void onError(int code, String description) { events.add("error " + code); }

        /**
         * Waits up to five seconds for the next event and fails the test if none comes, rather
         * than hanging.
         */
        String next() throws InterruptedException {
            String e = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no event", e);
            return e;
        }
    }

    private final Owner owner = new Owner();
    private final ConnectionServer server = new ConnectionServer(owner, null);

    @After
    public void stop() {
        server.setShutdown(true);
    }

    private String listen() throws Exception {
        // CRLF is the delimiter: incoming data is cut at each CRLF, and every piece is passed on
        // with endOfLine true.
        server.setBuffer("\r\n".getBytes(StandardCharsets.US_ASCII));
        server.setListening(true);
        return "127.0.0.1";
    }

    private String connectedId() throws InterruptedException {
        String e = owner.next();
        assertTrue(e, e.startsWith("connected "));
        return e.substring("connected ".length());
    }

    @Test
    public void talksBothWaysAndDropsTheClient() throws Exception {
        Socket client = new Socket(listen(), server.getLocalPort());
        String id = connectedId();
        OutputStream out = client.getOutputStream();
        // The first line is passed on at once, but "wor" is held back until its CRLF arrives in
        // the next write.
        out.write("hello\r\nwor".getBytes(StandardCharsets.UTF_8));
        assertEquals("data hello true", owner.next());
        out.write("ld\r\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("data world true", owner.next());
        // writeLine appends a line end; writeString and writeBytes do not, so "text " and
        // "bytes\r\n" arrive as a single line.
        server.writeLine(id, "line one");
        server.writeString(id, "text ");
        server.writeBytes(id, "bytes\r\n".getBytes(StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("line one", in.readLine());
        assertEquals("text bytes", in.readLine());
        assertEquals(1, server.getActiveCount());

        server.closeByName(id);
        // A null from readLine means the server closed the socket.
        assertNull(in.readLine());
        assertEquals("disconnected " + id, owner.next());
        // Polls for up to about five seconds, because the entry can leave the connection map later
        // than the disconnect event arrives.
        for (int i = 0; i < 500 && server.getConnections().size() > 0; i++)
            Thread.sleep(10);
        assertEquals(0, server.getActiveCount());
        try {
            server.writeLine(id, "gone");
            fail();
        } catch (ComponentException e) {
            // Writing to an id that has gone fails with code 126.
            assertEquals(126, e.getCode());
        }
        client.close();

        Socket other = new Socket("127.0.0.1", server.getLocalPort());
        other.setSoTimeout(5000);
        String second = connectedId();
        server.closeConnection(second);
        assertEquals(-1, other.getInputStream().read());
        assertEquals("disconnected " + second, owner.next());
        other.close();
    }

    @Test
    public void longLinesArePassedOnInPieces() throws Exception {
        server.config("MaxLineLength=4");
        assertEquals("4", server.config("MaxLineLength"));
        server.config("KeepAliveTime=30");
        Socket client = new Socket(listen(), server.getLocalPort());
        // The cast reaches the accepted socket, to confirm that KeepAliveTime turned on
        // SO_KEEPALIVE.
        assertTrue(((ConnectionBase) server.getConnections().get(connectedId())).socket.getKeepAlive());
        client.getOutputStream().write("abcdefg\r\n".getBytes(StandardCharsets.UTF_8));
        // With a maximum of 4, "abcdefg" is split into "abcd", with no line end yet, and then
        // "efg" at the CRLF.
        assertEquals("data abcd false", owner.next());
        assertEquals("data efg true", owner.next());
        client.close();
    }

    @Test
    public void refusesByTheOwnerOrPastMaxConnections() throws Exception {
        server.config("MaxConnections=1");
        Socket first = new Socket(listen(), server.getLocalPort());
        connectedId();
        Socket second = new Socket("127.0.0.1", server.getLocalPort());
        // The limit is one connection, so the second client sees end of stream at once and gets no
        // connected event.
        assertEquals(-1, second.getInputStream().read());
        // The limit is raised so that the third refusal can only come from the owner.
        server.setMaxConnections(5);
        owner.refuse = true;
        Socket third = new Socket("127.0.0.1", server.getLocalPort());
        assertEquals(-1, third.getInputStream().read());
        assertEquals(1, server.getConnections().size());
        try {
            // An unknown option name throws instead of being ignored.
            server.config("NoSuchOption=1");
            fail();
        } catch (ComponentException expected) {
        }
        // shutdown closes every connection, so the map is empty and the first client reads end of
        // stream.
        server.shutdown();
        assertEquals(0, server.getConnections().size());
        assertEquals(-1, first.getInputStream().read());
        first.close();
    }

    @Test
    public void secureModeRunsTls() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("tls").toFile();
        File store = new File(dir, "server.p12");
        // keytool writes a self-signed RSA key pair to a PKCS12 store, so the test needs no key
        // files kept on disk.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "srv",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret1", "-keypass", "secret1").redirectErrorStream(true).start();
        assertTrue(keytool.waitFor(60, TimeUnit.SECONDS));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (java.io.FileInputStream in = new java.io.FileInputStream(store)) {
            keys.load(in, "secret1".toCharArray());
        }
        server.setSslCertificate((KeyStore.PrivateKeyEntry) keys.getEntry("srv", new KeyStore.PasswordProtection("secret1".toCharArray())));
        server.setSecureMode(true);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the client's trust store, which makes the client accept the
        // server's self-signed certificate.
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLSocket client = (SSLSocket) context.getSocketFactory().createSocket(listen(), server.getLocalPort());
        // An SSLSocket runs its handshake on the first I/O, so this write also brings up the TLS
        // session.
        client.getOutputStream().write("secret line\r\n".getBytes(StandardCharsets.UTF_8));
        String id = connectedId();
        assertEquals("data secret line true", owner.next());
        server.writeLine(id, "back");
        assertEquals("back", new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine());
        client.close();
        store.delete();
        dir.delete();
    }
}
