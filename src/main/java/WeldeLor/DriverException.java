package WeldeLor;

import java.sql.SQLException;

/** An error raised by a JDBC driver of this library, carrying only its message. */
public class DriverException extends SQLException {
  public DriverException(String message) {
    // No SQL state or vendor code: getSQLState is null and getErrorCode is 0.
    super(message);
  }
}
