package WeldeLor;

import java.sql.DriverManager;

/**
 * The execution context of a driver's service: beside the attributes, it writes status lines to
 * the JDBC log (DriverManager's log writer) when their level is at most the verbosity.
 */
public class ServiceContext extends ExecutionContext {
    private final int verbosity;

    public ServiceContext(int verbosity) {
        this.verbosity = verbosity;
    }

    public void writeStatus(String message, int level) {
        // Lower levels are more urgent. DriverManager.println writes nothing while no log writer
        // is set.
        if (level <= this.verbosity) DriverManager.println(message);
    }
}
