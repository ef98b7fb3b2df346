package WeldeLor;

/**
 * A table as it appears in a query, by its name or alias, with the rows read from it once they are
 * loaded.
 */
public class TableRef {
    private String name;
    private ResultSet result;

    public TableRef(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public ResultSet getResult() {
        return this.result;
    }

    public void setResult(ResultSet result) {
        this.result = result;
    }
}
