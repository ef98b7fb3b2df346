package WeldeLor;

import java.util.Vector;

/**
 * Turns a list of flat document nodes into the bytes of one document (JsonWriter writes JSON).
 */
abstract class DocumentSerializer {
    /**
     * The whole document comes back as one array.
     */
    public abstract byte[] serialize(Vector nodes);
}
