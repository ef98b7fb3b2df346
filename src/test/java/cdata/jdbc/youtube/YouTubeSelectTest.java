/*
 * Runs SELECT statements through DriverManager against the local API server that ApiStub starts
 * once for the class. Each test connects with one account's access token. rows flattens a result
 * into "a|b|c" lines and error returns the SQLException message, so assertions compare plain
 * strings. The tests cover typed and aliased columns, the token's own channel, paging under LIMIT
 * and setMaxRows, WHERE conditions the driver applies itself after fetching, select-list
 * functions, and error messages.
 */
package cdata.jdbc.youtube;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SELECT through DriverManager against the API stand-in (stubs/YouTubeApiStub.java), started here. */
public class YouTubeSelectTest {
  private static ApiStub stub;

  @BeforeClass
  public static void startStub() throws Exception {
    stub = new ApiStub();
  }

  @AfterClass
  public static void stopStub() throws Exception {
    stub.stop();
  }

  /**
   * The token and the API root go in Properties and the URL stays bare, so every connection
   * differs only by token.
   */
  private static Connection connect(String token) throws SQLException {
    Properties props = new Properties();
    props.setProperty("OAuthAccessToken", token);
    props.setProperty("Other", "APIRoot=" + stub.base + "youtube/v3/");
    props.setProperty("Timeout", "20");
    return DriverManager.getConnection("jdbc:youtube:", props);
  }

  /** The rows as "a|b|c" lines. */
  private static List<String> rows(Connection c, String sql) throws SQLException {
    List<String> rows = new ArrayList<String>();
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++)
          sb.append(i > 1 ? "|" : "").append(rs.getString(i));
        rows.add(sb.toString());
      }
    }
    return rows;
  }

  private static String error(Connection c, String sql) {
    try {
      rows(c, sql);
    } catch (SQLException e) {
      return e.getMessage();
    }
    // fail throws, so the return below only satisfies the compiler.
    fail("no error for " + sql);
    return null;
  }

  @Test
  public void selectsVideosByIdWithTheirTypes() throws Exception {
    try (Connection c = connect("ya29.stub-alice-token"); Statement s = c.createStatement()) {
      // The alias Views is the column's label while its name stays ViewCount, and the two ids are
      // looked up by value.
      ResultSet rs = s.executeQuery("SELECT Id, Title, ViewCount AS Views, PublishedAt, TagsAggregate FROM Videos WHERE Id IN ('aliceVid_02', 'bobVideo_01')");
      ResultSetMetaData md = rs.getMetaData();
      assertEquals(5, md.getColumnCount());
      assertEquals("Views", md.getColumnLabel(3));
      assertEquals("ViewCount", md.getColumnName(3));
      assertEquals(Types.BIGINT, md.getColumnType(3));
      assertEquals(Types.TIMESTAMP, md.getColumnType(4));
      List<String> ids = new ArrayList<String>();
      while (rs.next()) {
        ids.add(rs.getString("id"));
        // A BIGINT column comes back from getObject as a Long.
        assertTrue(rs.getObject("Views") instanceof Long);
        assertTrue(rs.getTimestamp(4).getTime() > 0);
        // TagsAggregate holds the tag list as text that starts with "[".
        assertTrue(rs.getString(5), rs.getString(5).startsWith("["));
      }
      assertEquals("[aliceVid_02, bobVideo_01]", ids.toString());
      assertEquals("[aliceVid_01|Fluffy Pancakes in 10 Minutes]", rows(c, "SELECT Id, Title FROM Videos WHERE Id = 'aliceVid_01'").toString());
    }
  }

  @Test
  public void selectsTheTokensOwnChannel() throws Exception {
    try (Connection c = connect("ya29.stub-bob-token")) {
      // With no WHERE, the table gives a single row: the channel of the token's account.
      List<String> rows = rows(c, "SELECT * FROM Channels");
      assertEquals(1, rows.size());
      assertTrue(rows.get(0), rows.get(0).startsWith("UCbobBuilds00000000000B2|Bob Builds|"));
      // A WHERE on Id reads a different account's channel, here with 1840 subscribers.
      assertEquals("[UCaliceCooks0000000000A1|1840]", rows(c, "SELECT Id, SubscriberCount FROM Channels WHERE Id = 'UCaliceCooks0000000000A1'").toString());
      // RelatedPlaylistsWatchLater is read from the channel's nested related playlists.
      assertEquals("[UCbobBuilds00000000000B2|WL]", rows(c, "SELECT Id, RelatedPlaylistsWatchLater FROM Channels").toString());
      // Only the activity whose SocialType is 'twitter' matches, and its ChannelItemResourceId is
      // null, which prints as "null".
      assertEquals("[UCaliceCooks0000000000A1|bobbuilds|https://img.example/bobbuilds.jpg|null]",
          rows(c, "SELECT SocialResourceIdChannelId, SocialAuthor, SocialImageUrl, ChannelItemResourceId FROM Activities WHERE SocialType = 'twitter'").toString());
      assertTrue(rows(c, "SELECT ChannelItemResourceId FROM Activities WHERE ChannelItemResourceId IS NOT NULL").toString().contains("bobVideo_07"));
    }
  }

  @Test
  public void walksPagesUntilLimit() throws Exception {
    try (Connection c = connect("ya29.stub-alice-token")) {
      // LIMIT 3 asks pages of 3; Bob's videos are spread over several of them
      List<String> bob = rows(c, "SELECT Id, ChannelTitle FROM Videos WHERE SearchTerms = 'a' AND ChannelTitle = 'Bob Builds' LIMIT 3");
      // The server has no filter on ChannelTitle, so the driver must keep reading pages until
      // three Bob rows pass its own check. The distinct count proves no row repeats across pages.
      assertEquals(3, bob.size());
      assertEquals(3, bob.stream().distinct().count());
      for (String row : bob)
        assertTrue(row, row.endsWith("|Bob Builds"));
      // LIMIT 7 still collects seven Bob rows across however many pages that takes.
      assertEquals(7, rows(c, "SELECT Id FROM Videos WHERE SearchTerms = 'a' AND ChannelTitle = 'Bob Builds' LIMIT 7").size());
      // Without LIMIT every page is read, giving all 14 results for 'a'.
      assertEquals(14, rows(c, "SELECT Title, SearchTerms FROM Videos WHERE SearchTerms = 'a'").size());
      try (Statement s = c.createStatement()) {
        // setMaxRows(2) caps the rows the statement's result set returns, so a third next answers
        // false.
        s.setMaxRows(2);
        ResultSet rs = s.executeQuery("SELECT Title FROM Videos WHERE SearchTerms = 'a'");
        assertTrue(rs.next() && rs.next());
        assertFalse(rs.next());
      }
    }
  }

  @Test
  public void appliesWhatTheRequestCannotCarry() throws Exception {
    String ids = "Id IN ('aliceVid_01', 'aliceVid_02', 'aliceVid_03', 'bobVideo_01')";
    try (Connection c = connect("ya29.stub-alice-token")) {
      assertEquals("[aliceVid_01|15230, aliceVid_03|30110, bobVideo_01|41200]", rows(c, "SELECT Id, ViewCount FROM Videos WHERE " + ids + " AND ViewCount > 10000").toString());
      // "<>" removes bobVideo_01, the only Bob video among the four ids.
      assertEquals("[aliceVid_01, aliceVid_02, aliceVid_03]", rows(c, "SELECT Id FROM Videos WHERE " + ids + " AND ChannelTitle <> 'Bob Builds'").toString());
      // The OR is evaluated row by row: aliceVid_02 passes with 8420 < 9000, and bobVideo_01
      // passes on its title.
      assertEquals("[aliceVid_02, bobVideo_01]",
          rows(c, "SELECT Id FROM Videos WHERE " + ids + " AND (ViewCount < 9000 OR Title = 'Building a Workbench from 2x4s')").toString());
      // NOT inverts the same test, so aliceVid_02 and bobVideo_01 are removed and aliceVid_01 and
      // aliceVid_03 remain.
      assertEquals("[aliceVid_01, aliceVid_03]", rows(c, "SELECT Id FROM Videos WHERE " + ids + " AND NOT (ViewCount < 9000 OR Id = 'bobVideo_01')").toString());
      // The timestamp column is compared against an RFC 3339 literal and matches only aliceVid_02.
      assertEquals("[aliceVid_02]", rows(c, "SELECT Id FROM Videos WHERE " + ids + " AND PublishedAt = '2024-01-12T16:00:00Z'").toString());
      // All four videos have a DefaultLanguage, so IS NULL keeps none.
      assertEquals("[]", rows(c, "SELECT Id FROM Videos WHERE " + ids + " AND DefaultLanguage IS NULL").toString());
      // a channel's videos are found through the search resource, then read by id
      assertEquals("[bobVideo_01]",
          rows(c, "SELECT Id FROM Videos WHERE ChannelId = 'UCbobBuilds00000000000B2' AND ViewCount > 20000").toString());
    }
  }

  @Test
  public void evaluatesFunctionsOfTheSelectList() throws Exception {
    String ids = "Id IN ('aliceVid_01', 'aliceVid_02', 'aliceVid_03', 'bobVideo_01')";
    try (Connection c = connect("ya29.stub-alice-token"); Statement s = c.createStatement()) {
      // MIN over Alice's three videos (15230, 8420 and 30110) gives one row, 8420, and keeps the
      // column's BIGINT type.
      ResultSet rs = s.executeQuery("SELECT MIN(ViewCount) AS Least FROM Videos WHERE " + ids + " AND ChannelTitle = 'Alice Cooks'");
      assertEquals(Types.BIGINT, rs.getMetaData().getColumnType(1));
      assertTrue(rs.next());
      assertEquals(8420L, rs.getLong("Least"));
      assertFalse(rs.next());
      rs = s.executeQuery("SELECT Id, TAN(ViewCount) FROM Videos WHERE Id = 'aliceVid_01'");
      assertTrue(rs.next());
      // TAN of 15230 is computed as a double, so it must equal Math.tan(15230) within 1e-9 and be
      // typed DOUBLE.
      assertEquals(Math.tan(15230), rs.getDouble(2), 1e-9);
      assertEquals(Types.DOUBLE, rs.getMetaData().getColumnType(2));
    }
  }

  @Test
  public void reportsErrorsWithTheirCause() throws Exception {
    try (Connection c = connect("ya29.not-a-token")) {
      // The server's 401 answer to the unknown token reaches the message with its status and
      // reason.
      String message = error(c, "SELECT * FROM Channels");
      assertTrue(message, message.contains("401") && message.contains("invalid authentication credentials"));
      // The unknown column is named together with its table.
      assertEquals("Column Nope does not exist in table Videos.", error(c, "SELECT Id FROM Videos WHERE Nope = 1"));
      assertEquals("Table Nope does not exist.", error(c, "SELECT * FROM Nope"));
      // ORDER BY is refused for the Videos table.
      assertTrue(error(c, "SELECT * FROM Videos ORDER BY Title").contains("VIDEOS table does not support ordering"));
      // A SELECT on Comments with no filtering condition is refused with a message about its
      // parameters.
      assertTrue(error(c, "SELECT * FROM Comments").contains("Only one of those parameters"));
      message = error(c, "SELECT Id FROM Videos WHERE Id = 'x' AND");
      // The statement is 40 characters long and ends with "AND", so the parser reports position
      // 41, just past the last character.
      assertTrue(message, message.contains("position 41"));
      message = error(c, "CREATE TABLE IF NOT EXISTS NewTable");
      // Only the table-creation statement is refused here, with a message saying tables cannot be
      // created.
      assertTrue(message, message.contains("can't create tables"));
    }
  }
}
