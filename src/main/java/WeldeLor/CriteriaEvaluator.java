package WeldeLor;

import java.util.TreeMap;

/**
 * Keeps the filter conditions on the columns of each table so they can be worked out per row.
 */
public abstract class CriteriaEvaluator {
    /**
     * Registers that the column of the table is compared with the group's operands, under NOT
     * when negated.
     */
    public abstract void register(TableRef table, ColumnCriteria column, CriteriaGroup group, boolean negated);

    /**
     * Forgets every registered column, for all tables.
     */
    public abstract void clear();

    /**
     * For each registered column of the table, its operands with their values at the given row.
     */
    public abstract TreeMap<ColumnCriteria, CriteriaGroup> evaluate(TableRef table, int rowNumber) throws Exception;
}
