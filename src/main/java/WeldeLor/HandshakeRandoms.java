package WeldeLor;

/**
 * The client and server hello randoms of a handshake.
 */
public class HandshakeRandoms {
    public final byte[] clientRandom;
    public final byte[] serverRandom;

    /**
     * The arrays are stored as given, so changing them changes this object.
     */
    public HandshakeRandoms(byte[] clientRandom, byte[] serverRandom) {
        this.clientRandom = clientRandom;
        this.serverRandom = serverRandom;
    }
}
