package WeldeLor;

/**
 * The ORDER BY clause of a query; its children are the ordered columns.
 */
public class OrderByCriteria extends CriteriaContainer {
    private OrderColumnList orderColumns;

    public OrderByCriteria(OrderColumnList orderColumns) {
        this.orderColumns = orderColumns;
        // The children follow the list's columns in order. Columns added to the list later do not
        // become children.
        for (OrderColumn column : orderColumns) {
            add(column.getColumn());
        }
    }

    public OrderColumnList getOrderColumns() {
        return this.orderColumns;
    }

    @Override
    public boolean isOrderBy() {
        return true;
    }
}
