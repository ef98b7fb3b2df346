package WeldeLor;

import java.util.Hashtable;
import java.util.List;

/**
 * Where a paged query's rows come from. openReader opens the reader of one page: params carry the
 * request (with "rows@next", the key of the page, for every page after the first), and the reader
 * tells the callback the key of the page after it.
 */
public abstract class DataProvider {
    /**
     * The context is fixed at construction, so every reader this provider opens shares it.
     */
    private final ExecutionContext context;

    public DataProvider(ExecutionContext context) {
        this.context = context;
    }

    public ExecutionContext getContext() {
        return this.context;
    }

    /**
     * params must carry "rows@next" for every page after the first. Without it, the first page is
     * read again.
     */
    public abstract RowReader openReader(ConnectionInfo connectionInfo, List<QueryParameter> bindings, int rowLimit, Object command, Hashtable params,
        int flags, CallType callType, ResultCallback callback) throws Exception;
}
