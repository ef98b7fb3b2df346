package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * A criteria evaluator that indexes its conditions by table. Evaluating replaces each column
 * operand by its value in the row asked for; a negated condition is never exact.
 */
public class IndexedCriteriaEvaluator extends CriteriaEvaluator {
    private HashMap<TableRef, List<Object[]>> byTable = new HashMap<TableRef, List<Object[]>>();

    @Override
    public void register(TableRef table, ColumnCriteria column, CriteriaGroup group, boolean negated) {
        List<Object[]> list = this.byTable.get(table);
        if (list == null) {
            list = new ArrayList<Object[]>();
            this.byTable.put(table, list);
        }
        // Each entry holds column, group and negated flag, and evaluate reads them back by
        // position.
        list.add(new Object[] { column, group, negated });
    }

    @Override
    public void clear() {
        this.byTable.clear();
    }

    /**
     * Conditions on the same column are merged into one group, exact only if all of them are.
     */
    @Override
    public TreeMap<ColumnCriteria, CriteriaGroup> evaluate(TableRef table, int rowNumber) throws Exception {
        TreeMap<ColumnCriteria, CriteriaGroup> result = new TreeMap<ColumnCriteria, CriteriaGroup>();
        List<Object[]> list = this.byTable.get(table);
        // A table with no registered conditions gives an empty map.
        if (list == null) return result;
        for (Object[] entry : list) {
            ColumnCriteria column = (ColumnCriteria) entry[0];
            CriteriaGroup group = (CriteriaGroup) entry[1];
            // A negated condition is never exact, whatever its group says.
            boolean exact = group.isExact() && !((Boolean) entry[2]);
            CriteriaGroup old = result.get(column);
            // The merged group is exact only while this condition and every earlier one on the
            // column are.
            CriteriaGroup values = new CriteriaGroup(exact && (old == null || old.isExact()));
            if (old != null) {
                for (CriteriaNode node : old) values.add(node);
            }
            for (CriteriaNode node : group) {
                // Column operands become literals of their value in this row. Other nodes are
                // copied as they are.
                values.add((node instanceof ColumnCriteria) ? FieldCriteria.literal(((ColumnCriteria) node).getValue(rowNumber)) : node);
            }
            result.put(column, values);
        }
        return result;
    }
}
