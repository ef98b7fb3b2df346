package WeldeLor;

import java.util.Iterator;

public class InListCriteria extends SubqueryCriteria {
    InListCriteria(CriteriaContainer parent, String id, Criteria ph, QueryObjectFactory oaf, ValueFormatter fmt) {
        super(parent, id, ph, oaf, fmt, true);
    }

    @Override
    protected FieldCriteria createCopy(CriteriaContainer parent, String id, Criteria ph, QueryObjectFactory oaf, ValueFormatter fmt) {
        return new InListCriteria(parent, id, ph, oaf, fmt);
    }

    @Override
    protected boolean isValidResult(ResultSet rs) throws Exception {
        return rs.getColumnCount() == 1;
    }

    @Override
    protected Value readResult(ResultSet rs) throws Exception {
        // Data type 12 turns on the flag passed to ValueTable. Null values are left out of the
        // table.
        boolean ci = rs.getColumns()[0].getDataType() == 12;
        ValueTable htb = new ValueTable(ci);
        while (rs.next()) {
            Object o = rs.getValue(0);
            if (o != null) htb.addValue(new ObjectValue(o));
        }
        return htb;
    }

    @Override
    protected String toSql(QueryParameters pc) throws Exception {
        ValueTable htb = (ValueTable) resolveValues(pc);
        if (htb.size() == 0) return null;
        StringBuilder sb = new StringBuilder();
        sb.append("IN (");
        boolean hasValues = false;
        Iterator iter = htb.keySet().iterator();
        while (iter.hasNext()) {
            Value obj = (Value) iter.next();
            if (obj.isNull()) continue;
            if (hasValues) sb.append(", ");
            // Every value is quoted as a string literal and escaped, whatever its data type.
            sb.append("'").append(SqlEscaper.forMode(false).escape(obj.asString())).append("'");
            hasValues = true;
        }
        if (!hasValues) return null;
        sb.append(")");
        return sb.toString();
    }
}
