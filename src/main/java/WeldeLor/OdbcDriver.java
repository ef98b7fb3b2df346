/*
 * Driver definition for the JDBC-ODBC bridge class, which creates a new instance of itself when
 * asked for a driver.
 */
package WeldeLor;

class OdbcDriver extends BaseDriverDefinition {
    public static final String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";

    @Override
    public String getDriverName() {
        return "sun.jdbc.odbc.JdbcOdbcDriver";
    }

    @Override
    protected DriverDefinition createDriver() {
        return new OdbcDriver();
    }
}
