/*
 * Holds one name and value to bind to a query; both are set in the constructor and only read
 * afterwards.
 */
package WeldeLor;

/**
 * A named value bound to a query.
 */
public class QueryParameter {
    private String name;
    private Object value;

    public QueryParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }
}
