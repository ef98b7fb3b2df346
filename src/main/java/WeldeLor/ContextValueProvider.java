/*
 * Reads values from the session that SessionContext.current() returns: the user's name, the
 * account's id and the session data. Each getter returns null as soon as the session, or the user
 * or account it needs, is missing.
 */
package WeldeLor;

public class ContextValueProvider implements ValueProvider {
    @Override
    public Object getFirstValue() {
        Session ses = currentSession();
        if (ses == null) return null;
        User u = ses.getUser();
        if (u == null) return null;
        return u.getUserName();
    }

    @Override
    public Object getSecondValue() {
        Session ses = currentSession();
        if (ses == null) return null;
        Account account = ses.getAccount();
        if (account == null) return null;
        return account.getId();
    }

    @Override
    public Object getThirdValue() {
        Session ses = currentSession();
        if (ses == null) return null;
        return ses.getData();
    }

    private Session currentSession() {
        if (SessionContext.current() == null) return null;
        return SessionContext.current();
    }
}
