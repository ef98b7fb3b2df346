package WeldeLor;

import java.util.ArrayList;

/**
 * The columns of an ORDER BY clause, in order.
 */
public class OrderColumnList extends ArrayList<OrderColumn> {
    /**
     * ArrayList is Serializable, so the subclass declares its own serial version.
     */
    private static final long serialVersionUID = 1L;
}
