package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The named parameter values of a query, and for each clause the parameters whose values must not
 * be written into that clause's SQL.
 */
public class QueryParameters {
    /**
     * The clauses of a query that parameters can be kept out of.
     */
    public enum Clause {
        Where
    }

    private HashMap<String, Object> values = new HashMap<String, Object>();
    /**
     * Per clause, the excluded parameter names; a clause asked for once keeps an entry, even if
     * empty.
     */
    private HashMap<Clause, List<Object>> excluded = new HashMap<Clause, List<Object>>();

    public void set(String name, Object value) {
        // A later set replaces the value; a null value still counts for contains(), though get()
        // then returns null.
        this.values.put(name, value);
    }

    public boolean contains(String name) {
        return this.values.containsKey(name);
    }

    public Object get(String name) {
        return this.values.get(name);
    }

    /**
     * Keeps the named parameter out of the SQL written for the clause.
     */
    public void exclude(Clause clause, String name) {
        // Nothing removes duplicates: excluding a name twice lists it twice.
        getValues(clause).add(name);
    }

    /**
     * The parameters kept out of the clause.
     */
    public List<Object> getValues(Clause clause) {
        // The list returned is the stored one, so changes to it change the exclusions.
        List<Object> list = this.excluded.get(clause);
        if (list == null) {
            list = new ArrayList<Object>();
            this.excluded.put(clause, list);
        }
        return list;
    }
}
