package WeldeLor;

/** A session: its user, its account and the data kept with it; each may be null. */
public class Session {
    private final User user;
    private final Account account;
    private final Object data;

    /**
     * Nothing is checked, so any of the three may be null and the getters return it as given.
     */
    public Session(User user, Account account, Object data) {
        this.user = user;
        this.account = account;
        this.data = data;
    }

    public User getUser() {
        return user;
    }

    public Account getAccount() {
        return account;
    }

    public Object getData() {
        return data;
    }
}
