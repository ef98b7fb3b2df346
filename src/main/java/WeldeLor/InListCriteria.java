/*
 * Turns the rows of a one-column subquery result into a SQL IN list. readResult collects the
 * non-null values into a ValueTable, and toSql formats the values that resolveValues returns for
 * the query parameters as quoted, escaped string literals.
 */
package WeldeLor;

import java.sql.Types;
import java.util.Iterator;

public class InListCriteria extends SubqueryCriteria {
    InListCriteria(CriteriaContainer parent, String id, Criteria innerCriteria, QueryObjectFactory queryFactory, ValueFormatter formatter) {
        super(parent, id, innerCriteria, queryFactory, formatter, true);
    }

    @Override
    protected FieldCriteria createCopy(CriteriaContainer parent, String id, Criteria innerCriteria, QueryObjectFactory queryFactory, ValueFormatter formatter) {
        return new InListCriteria(parent, id, innerCriteria, queryFactory, formatter);
    }

    @Override
    protected boolean isValidResult(ResultSet rs) throws Exception {
        // Only results with exactly one column are accepted, since readResult reads column 0
        // alone.
        return rs.getColumnCount() == 1;
    }

    @Override
    protected Value readResult(ResultSet rs) throws Exception {
        // A VARCHAR column makes the ValueTable ignore case. Null values are left out of the
        // table.
        boolean caseInsensitive = rs.getColumns()[0].getDataType() == Types.VARCHAR;
        ValueTable valueTable = new ValueTable(caseInsensitive);
        while (rs.next()) {
            Object o = rs.getValue(0);
            if (o != null) valueTable.addValue(new ObjectValue(o));
        }
        return valueTable;
    }

    @Override
    protected String toSql(QueryParameters queryParameters) throws Exception {
        ValueTable valueTable = (ValueTable) resolveValues(queryParameters);
        // An empty table gives null rather than "IN ()"; the same holds when every entry is a null
        // value, which hasValues catches below.
        if (valueTable.size() == 0) return null;
        StringBuilder sb = new StringBuilder();
        sb.append("IN (");
        boolean hasValues = false;
        Iterator<Value> iter = valueTable.keySet().iterator();
        while (iter.hasNext()) {
            Value item = iter.next();
            if (item.isNull()) continue;
            if (hasValues) sb.append(", ");
            // Every value, numeric or not, is written as a quoted string; entries x and y give "IN
            // ('x', 'y')".
            sb.append("'").append(SqlEscaper.forMode(false).escape(item.asString())).append("'");
            hasValues = true;
        }
        if (!hasValues) return null;
        sb.append(")");
        return sb.toString();
    }
}
