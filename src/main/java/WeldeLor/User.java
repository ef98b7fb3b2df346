package WeldeLor;

/** The user a session belongs to. */
public class User {
    private final String userName;

    public User(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
