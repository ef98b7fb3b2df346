package WeldeLor;

/**
 * Receives what a reader learns about its result besides the rows, such as "rows@next", the key of
 * the page that follows.
 */
public interface ResultCallback {
    void onResult(ComponentContext context, PropertyContainer properties) throws ServiceException;
}
