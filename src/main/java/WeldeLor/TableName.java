package WeldeLor;

/**
 * The name of a table a query reads.
 */
public class TableName {
    private final String name;

    public TableName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
