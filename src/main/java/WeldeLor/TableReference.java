package WeldeLor;

/**
 * The table a statement names.
 */
public class TableReference {
    private final String name;

    public TableReference(String name) {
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
