package WeldeLor;

/** Base of the request types. */
public abstract class RequestBase {
}
