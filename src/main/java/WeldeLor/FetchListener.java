package WeldeLor;

/**
 * Told by a PageCache each time it starts fetching the next page.
 */
public interface FetchListener {
    /**
     * Called each time the next page's fetch starts. It carries no page data.
     */
    void onFetchNext();
}
