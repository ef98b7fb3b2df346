package WeldeLor;

/** Base of the stream codecs. */
public abstract class StreamCodec {
}
