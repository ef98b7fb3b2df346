/*
 * Checks the driver's registration with DriverManager, the property descriptions it returns and
 * the settings a connection ends up holding. Properties are matched by name regardless of case and
 * spaces, and the URL's values override Properties, which override defaults. It also covers
 * settings shared under connection pooling, refusal of malformed settings text and the runtime key
 * getter.
 */
package cdata.jdbc.youtube;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class YouTubeDriverTest {
  /**
   * The cast reaches getSettings; it throws ClassCastException if a different registered driver
   * were to accept the URL.
   */
  private static YouTubeConnection open(String url, Properties props) throws SQLException {
    return (YouTubeConnection) DriverManager.getConnection(url, props);
  }

  @Test
  public void registersForBothPrefixesInAnyCase() throws SQLException {
    // getDriver throws SQLException when no registered driver accepts the URL, so this line also
    // proves the driver is registered.
    Driver a = DriverManager.getDriver("jdbc:youtube:");
    assertTrue(a instanceof YouTubeDriver);
    // The second prefix is accepted in upper case even with settings after the colon, and it
    // resolves to the same driver instance.
    assertSame(a, DriverManager.getDriver("JDBC:CData:YouTube:Timeout=5"));
    // Following the JDBC contract, connect answers null for a URL it does not accept rather than
    // throwing.
    assertNull(a.connect("jdbc:other:db", new Properties()));
  }

  @Test
  public void describesItsPropertiesWithGivenValues() throws SQLException {
    Properties props = new Properties();
    props.setProperty("oauthclientid", "client-from-props");
    // The lower-case key "oauthclientid" in Properties still fills OAuthClientId, and
    // "callbackurl=" in the URL text fills CallbackURL.
    DriverPropertyInfo[] info = DriverManager.getDriver("jdbc:youtube:").getPropertyInfo("jdbc:youtube:callbackurl=http://cb", props);
    DriverPropertyInfo oauth = find(info, "InitiateOAuth");
    // InitiateOAuth defaults to OFF and lists three choices, while a free-text property such as
    // OAuthAccessToken has null choices.
    assertEquals("OFF", oauth.value);
    assertEquals(Arrays.asList("OFF", "GETANDREFRESH", "REFRESH"), Arrays.asList(oauth.choices));
    assertNull(find(info, "OAuthAccessToken").choices);
    assertEquals("client-from-props", find(info, "OAuthClientId").value);
    assertEquals("http://cb", find(info, "CallbackURL").value);
    // The key "Time out", with a space, still sets Timeout.
    props.setProperty("Time out", "21");
    assertEquals("21", find(DriverManager.getDriver("jdbc:youtube:").getPropertyInfo("jdbc:youtube:", props), "Timeout").value);
    // With 21 in Properties and 17 in the URL, the URL wins and Timeout is 17.
    assertEquals("17", find(DriverManager.getDriver("jdbc:youtube:").getPropertyInfo("JDBC:YouTube:Timeout=17", props), "Timeout").value);
  }

  private static DriverPropertyInfo find(DriverPropertyInfo[] info, String name) {
    for (DriverPropertyInfo p : info)
      if (p.name.equals(name))
        return p;
    // fail throws AssertionError, so the return after it never runs and only satisfies the
    // compiler.
    fail("no property " + name);
    return null;
  }

  @Test
  public void connectionHoldsDefaultsThenPropertiesThenUrl() throws SQLException {
    Properties props = new Properties();
    props.setProperty("Content Owner Id", "owner-1");
    props.setProperty("Timeout", "20");
    // Timeout is 20 in Properties and 30 in the URL, so 30 is kept. Single quotes keep the ";" and
    // "=" inside Other's value, and the quotes themselves are removed.
    YouTubeConnection conn = open("jdbc:youtube:Timeout=30;Other='APIRoot=http://h/;x=1'", props);
    assertEquals("owner-1", conn.getSettings().getProperty("ContentOwnerId"));
    // The lower-case lookup "timeout" finds Timeout, so reads from the settings also ignore case.
    assertEquals("30", conn.getSettings().getProperty("timeout"));
    assertEquals("APIRoot=http://h/;x=1", conn.getSettings().getProperty("Other"));
    // AutoCache is given nowhere, so this is its default value.
    assertEquals("false", conn.getSettings().getProperty("AutoCache"));
    assertTrue(conn.isReadOnly());
    assertTrue(conn.getAutoCommit());
    conn.close();
    assertTrue(conn.isClosed());
  }

  @Test
  public void pooledConnectionsShareEqualSettings() throws SQLException {
    String url = "jdbc:youtube:UseConnectionPooling=true;Timeout=7";
    YouTubeConnection a = open(url, new Properties());
    YouTubeConnection b = open(url, new Properties());
    YouTubeConnection c = open(url + ";x=1", new Properties());
    // The same URL and equal Properties give the same settings object, while the extra ";x=1"
    // gives a new one.
    assertSame(a.getSettings(), b.getSettings());
    assertNotSame(a.getSettings(), c.getSettings());
    assertEquals("7", a.getSettings().getProperty("Timeout"));
    Properties token = new Properties();
    token.setProperty("OAuthAccessToken", "t-1");
    YouTubeConnection d = open(url, token);
    // Only the Properties differ here, yet the settings are not shared, so the pooling key
    // includes the Properties as well as the URL.
    assertNotSame(a.getSettings(), d.getSettings());
    assertEquals("t-1", d.getSettings().getProperty("OAuthAccessToken"));
  }

  @Test
  public void malformedSettingsTextIsRefused() {
    try {
      // The quote opened before "unterminated" never closes, so the whole settings text is refused
      // with a message naming the problem.
      DriverManager.getConnection("jdbc:youtube:Other='unterminated;Timeout=3", new Properties());
      fail();
    } catch (SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("unterminated quote"));
    }
  }

  @Test
  public void runtimeKeyIsRefused() throws Exception {
    // getRTK answers an empty string.
    assertEquals("", YouTubeDriver.getRTK());
  }
}
