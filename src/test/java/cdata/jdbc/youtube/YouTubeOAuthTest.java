/*
 * Runs the driver's OAuth procedures, Sys_Connect and the InitiateOAuth modes against the local
 * server that ApiStub starts once for the class and stops afterwards. settings builds client
 * settings that point the API root and the token URL at that server. run executes one statement on
 * a fresh connection and folds its single row, or the SQLException message, into Properties, so
 * each assertion reads one key. Results chain between steps: tokens from GetOAuthAccessToken feed
 * later queries and the refresh call. The file written by InitiateOAuth=REFRESH is read again by a
 * GETANDREFRESH connection.
 */
package cdata.jdbc.youtube;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The OAuth procedures, Sys_Connect and InitiateOAuth against the stand-in's token service. */
public class YouTubeOAuthTest {
  /**
   * The server is shared by every test in the class, started in startStub and stopped in stopStub.
   */
  private static ApiStub stub;

  /**
   * Gives each test a fresh directory that is removed afterwards, so saved token files never carry
   * over between tests.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void startStub() throws Exception {
    stub = new ApiStub();
  }

  @AfterClass
  public static void stopStub() throws Exception {
    stub.stop();
  }

  /**
   * The extra arguments are name and value pairs that override the base settings; an odd count
   * makes more[i + 1] throw ArrayIndexOutOfBoundsException.
   */
  private static Properties settings(String... more) {
    Properties props = new Properties();
    props.setProperty("OAuthClientId", "stub-client-1.apps.example.test");
    props.setProperty("OAuthClientSecret", "stub-secret-1");
    props.setProperty("CallbackURL", "http://localhost:8019/cb");
    // Other packs the API root, the token URL and the authorization URL into one value, separated
    // by ";".
    props.setProperty("Other", "APIRoot=" + stub.base + "youtube/v3/;OAuthTokenURL=" + stub.base + "token;OAuthAuthorizationURL=https://auth.example.test/o");
    for (int i = 0; i < more.length; i += 2)
      props.setProperty(more[i], more[i + 1]);
    return props;
  }

  /** The one row of a statement's result as "Column=value" lines, or "error: message". */
  private static Properties run(Properties settings, String sql) throws SQLException {
    Properties row = new Properties();
    // Closing happens in reverse order, statement before connection, and the assertion requires
    // the statement to produce a result set.
    try (Connection c = DriverManager.getConnection("jdbc:youtube:", settings); Statement s = c.createStatement()) {
      assertTrue(s.execute(sql));
      ResultSet rs = s.getResultSet();
      if (rs.next()) {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
          row.setProperty(rs.getMetaData().getColumnLabel(i), String.valueOf(rs.getString(i)));
        // The statement must yield at most one row.
        assertFalse(rs.next());
      }
    } catch (SQLException e) {
      // Only SQLException is caught, so an assertion failure inside the try still fails the test.
      row.setProperty("error", e.getMessage());
    }
    return row;
  }

  @Test
  public void buildsTheAuthorizationUrlFromItsInputs() throws Exception {
    // Traced: Scope 'a b' is form-encoded as "a+b", State 'x&y' becomes "x%26y" and the callback
    // from settings is percent-encoded. Inputs left unset give response_type=code,
    // access_type=offline and approval_prompt=auto.
    String url = run(settings(), "EXECUTE GetOAuthAuthorizationURL Scope = 'a b', State = 'x&y'").getProperty("URL");
    assertEquals("https://auth.example.test/o?client_id=stub-client-1.apps.example.test&redirect_uri=http%3A%2F%2Flocalhost%3A8019%2Fcb"
        + "&scope=a+b&response_type=code&access_type=offline&approval_prompt=auto&state=x%26y", url);
    url = run(settings(), "EXEC GetOAuthAuthorizationURL AuthMode='WEB', CallbackURL='http://h/2', AccessType='ONLINE'").getProperty("URL");
    // Given inputs replace the settings: the callback becomes the one passed in and ONLINE is sent
    // lowered as "online". With no Scope given, the default scope list follows.
    assertTrue(url, url.contains("redirect_uri=http%3A%2F%2Fh%2F2&scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fyoutube.force-ssl+") && url.contains("access_type=online"));
    // An input name the procedure does not declare is refused, and the message names it.
    assertTrue(run(settings(), "EXEC GetOAuthAuthorizationURL Nope='1'").getProperty("error").contains("has no input Nope"));
  }

  @Test
  public void exchangesAndRefreshesTokens() throws Exception {
    // The verifier is an authorization code the server knows, so the row carries both tokens and
    // ExpiresIn 3600.
    Properties tokens = run(settings(), "EXEC GetOAuthAccessToken Verifier='4/stub-alice-code'");
    assertEquals("3600", tokens.getProperty("ExpiresIn"));
    String access = tokens.getProperty("OAuthAccessToken");
    assertTrue(run(settings("OAuthAccessToken", access), "SELECT * FROM Sys_Connect").isEmpty());
    assertEquals("UCaliceCooks0000000000A1", run(settings("OAuthAccessToken", access), "SELECT Id FROM Channels").getProperty("Id"));

    Properties refreshed = run(settings(), "EXECUTE RefreshOAuthAccessToken OAuthRefreshToken='" + tokens.getProperty("OAuthRefreshToken") + "'");
    assertNotEquals(access, refreshed.getProperty("OAuthAccessToken"));
    // The server's refresh grant sends back no refresh_token, so the OAuthRefreshToken in the row
    // must be the one that was passed in.
    assertEquals(tokens.getProperty("OAuthRefreshToken"), refreshed.getProperty("OAuthRefreshToken"));

    // An unknown code makes the server answer invalid_grant, and its description reaches the
    // SQLException message.
    assertTrue(run(settings(), "EXEC GetOAuthAccessToken Verifier='4/wrong'").getProperty("error").contains("Malformed auth code."));
    // A wrong client secret makes the token endpoint answer 401 with the description
    // "Unauthorized".
    assertTrue(run(settings("OAuthClientSecret", "nope"), "EXEC RefreshOAuthAccessToken OAuthRefreshToken='1//stub-alice-refresh'")
        .getProperty("error").contains("Unauthorized"));
    // A missing required input is refused with a message naming both the input and the procedure.
    assertTrue(run(settings(), "EXEC RefreshOAuthAccessToken").getProperty("error").contains("OAuthRefreshToken of RefreshOAuthAccessToken is required"));
    assertTrue(run(settings(), "EXEC GetOAuthAccessToken").getProperty("error").contains("Verifier"));
    assertTrue(run(settings("OAuthAccessToken", "bad"), "SELECT * FROM Sys_Connect").getProperty("error").contains("HTTP 401: Request had invalid authentication"));
  }

  @Test
  public void initiateOAuthRefreshesAndSavesTheTokens() throws Exception {
    // The "sub" directory does not exist yet, so the file can only be read below if its parent
    // directories were created when the tokens were saved.
    File file = new File(folder.getRoot(), "sub/OAuthSettings.txt");
    Properties refresh = settings("InitiateOAuth", "REFRESH", "OAuthRefreshToken", "1//stub-bob-refresh", "OAuthSettingsLocation", file.getPath());
    // REFRESH exchanges the given refresh token first, so the query runs as that account and
    // returns its channel.
    assertEquals("UCbobBuilds00000000000B2", run(refresh, "SELECT Id FROM Channels").getProperty("Id"));
    Properties saved = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      saved.load(in);
    }
    assertEquals("1//stub-bob-refresh", saved.getProperty("OAuthRefreshToken"));
    // The saved access token carries the prefix the server gives every token it issues.
    assertTrue(saved.getProperty("OAuthAccessToken").startsWith("ya29.stub-"));
    // the saved refresh token serves the next connection; OFF takes the access token as given
    assertEquals("UCbobBuilds00000000000B2", run(settings("InitiateOAuth", "GETANDREFRESH", "OAuthSettingsLocation", file.getPath()), "SELECT Id FROM Channels").getProperty("Id"));
    // OFF sends only a given access token, and none is given, so the server refuses the request
    // with 401.
    assertTrue(run(settings("InitiateOAuth", "OFF", "OAuthSettingsLocation", file.getPath()), "SELECT Id FROM Channels").getProperty("error").contains("401"));
    // A refresh token the server does not know gets its "expired or revoked" description back as
    // the error.
    assertTrue(run(settings("InitiateOAuth", "REFRESH", "OAuthRefreshToken", "1//revoked"), "SELECT Id FROM Channels").getProperty("error").contains("expired or revoked"));
  }
}
