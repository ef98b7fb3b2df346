package WeldeLor;

import static org.junit.Assert.*;
import static WeldeLor.QueryFilterBuilderTest.*;

import java.util.HashMap;

import org.junit.Test;

public class InListCriteriaTest {
    private final TableRef t = new TableRef("t");
    private final HashMap<String, ResultSet> results = new HashMap<String, ResultSet>();
    private final QueryObjectFactory factory = (query, pc) -> results.get(query);

    private String pushed(Criteria ph, QueryParameters pc) throws Exception {
        InListCriteria in = new InListCriteria(null, "SELECT n FROM s", ph, factory, null);
        return build(rows(t), -1, pc, cmp(ComparisonOperator.IN, col(t, "Name"), in)).buildQuery(t);
    }

    @Test
    public void writesEscapedDistinctValuesWithoutNulls() throws Exception {
        results.put("SELECT n FROM s", new ListResultSet(new String[] { "n" }, 12,
                new Object[] { "a" }, new Object[] { null }, new Object[] { "O'Brien" }, new Object[] { "A" }));
        assertEquals("WHERE [Name] IN ('a', 'O''Brien')", pushed(null, new QueryParameters()));

        results.put("SELECT n FROM s", new ListResultSet(new String[] { "n" }, 12, new Object[] { null }));
        assertEquals("", pushed(null, new QueryParameters()));
    }

    @Test
    public void refusesTwoColumnsAndExcludedParameters() throws Exception {
        results.put("SELECT n FROM s", new ListResultSet(new String[] { "n", "m" }, 4, new Object[] { 1, 2 }));
        try {
            pushed(null, new QueryParameters());
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SELECT n FROM s"));
        }

        QueryParameters pc = new QueryParameters();
        pc.exclude(QueryParameters.Clause.Where, "p");
        assertEquals("", pushed(FieldCriteria.parameter("p"), pc));
    }
}
