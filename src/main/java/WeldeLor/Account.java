package WeldeLor;

/** The account a session works for. */
public class Account {
    private final String id;

    /**
     * The id is kept as given, with no check.
     */
    public Account(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
