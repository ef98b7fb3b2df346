/*
 * Opens a connection before each test and closes it after, then checks the DatabaseMetaData the
 * driver builds from its table scripts. It covers column and parameter descriptions, LIKE-style
 * patterns in getTables, getColumns, getPrimaryKeys and getProcedures, the single catalog and
 * schema, and fixed driver facts. It also checks how the returned ResultSet reads values by index
 * and label, handles nulls and moves its cursor. The last test parses every script with the JDK's
 * XML parser and looks one up under a Turkish default locale.
 */
package cdata.jdbc.youtube;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

import WeldeLor.YouTubeTables;

public class YouTubeMetadataTest {
  private Connection connection;
  private DatabaseMetaData md;

  @Before
  public void open() throws Exception {
    // Loading the driver class lets DriverManager find it before getConnection is called.
    Class.forName("cdata.jdbc.youtube.YouTubeDriver");
    connection = DriverManager.getConnection("jdbc:youtube:OAuthAccessToken=x");
    md = connection.getMetaData();
  }

  @After
  public void close() throws Exception {
    connection.close();
  }

  /**
   * Drains the result set and closes it, returning one column's values in row order.
   */
  private static List<String> column(ResultSet rs, String label) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next())
      values.add(rs.getString(label));
    rs.close();
    return values;
  }

  @Test
  public void readsTheScriptsIntoColumnsAndParameters() throws Exception {
    ResultSet rs = md.getColumns(null, null, "Videos", null);
    List<String> names = new ArrayList<String>();
    while (rs.next()) {
      names.add(rs.getString("COLUMN_NAME"));
      // ORDINAL_POSITION counts from 1 in row order, so the n-th row must report n.
      assertEquals(names.size(), rs.getInt("ORDINAL_POSITION"));
      if (rs.getString("COLUMN_NAME").equals("ViewCount")) {
        assertEquals(Types.BIGINT, rs.getInt("DATA_TYPE"));
        assertEquals("BIGINT", rs.getString("TYPE_NAME"));
      } else if (rs.getString("COLUMN_NAME").equals("PublishedAt")) {
        assertEquals(Types.TIMESTAMP, rs.getInt("DATA_TYPE"));
      } else if (rs.getString("COLUMN_NAME").equals("TagsAggregate")) {
        // The column's size and its REMARKS text are taken from the Videos script.
        assertEquals(500, rs.getInt("COLUMN_SIZE"));
        assertEquals("A list of keyword tags associated with the video.", rs.getString("REMARKS"));
      } else if (rs.getString("COLUMN_NAME").equals("Id")) {
        // Id is reported as columnNoNulls, the one nullability this test checks.
        assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
      }
    }
    // 32 <attr> columns; the <input>s (Chart, MyRating, ...) are no columns of the table
    assertEquals(32, names.size());
    assertTrue(names.contains("RecordingDate") && names.contains("SearchTerms") && !names.contains("Chart"));
    // the region's default comes from other:default
    rs = md.getColumns(null, null, "GuideCategories", "Region");
    assertTrue(rs.next());
    assertEquals("US", rs.getString("COLUMN_DEF"));
    // Region has a COLUMN_SIZE of 2 as well as the default "US".
    assertEquals(2, rs.getInt("COLUMN_SIZE"));

    // procedure parameters with required and default, in ProcedureColumns' layout
    rs = md.getProcedureColumns(null, null, "GetOAuthAccessToken", "%");
    ResultSetMetaData layout = rs.getMetaData();
    // The layout has 20 columns, as getProcedureColumns defines them in JDBC, and PRECISION sits
    // at position 8.
    assertEquals(20, layout.getColumnCount());
    assertEquals("PRECISION", layout.getColumnName(8));
    assertEquals(Types.VARCHAR, layout.getColumnType(8));
    assertTrue(rs.next());
    assertEquals("AuthMode", rs.getString("COLUMN_NAME"));
    assertEquals(DatabaseMetaData.procedureColumnIn, rs.getInt("COLUMN_TYPE"));
    // AuthMode is a required input with the default "WEB", so it reports procedureNoNulls.
    assertEquals(DatabaseMetaData.procedureNoNulls, rs.getInt("NULLABLE"));
    assertEquals("WEB", rs.getString("COLUMN_DEF"));
    List<String> parameters = new ArrayList<String>();
    parameters.add("AuthMode");
    // Result columns get a "*", which shows in the expected list that all inputs come before the
    // three outputs.
    while (rs.next())
      parameters.add(rs.getString("COLUMN_NAME") + (rs.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnResult ? "*" : ""));
    assertEquals("[AuthMode, Verifier, Scope, CallbackURL, ApprovalPrompt, AccessType, State, OAuthAccessToken*, OAuthRefreshToken*, ExpiresIn*]",
        parameters.toString());
  }

  @Test
  public void listsTablesKeysAndProceduresByPattern() throws Exception {
    // The "%" pattern matches all 16 tables. Sys_Connect comes first because rows are ordered by
    // TABLE_TYPE before name, and "SYSTEM TABLE" sorts before "TABLE".
    List<String> all = column(md.getTables(null, null, "%", null), "TABLE_NAME");
    assertEquals(16, all.size());
    assertEquals("Sys_Connect", all.get(0));
    // The catalog and schema "YouTube" both match, and the type filter leaves only the one system
    // table.
    List<String> system = column(md.getTables("YouTube", "YouTube", null, new String[] { "SYSTEM TABLE" }), "TABLE_TYPE");
    assertEquals("[SYSTEM TABLE]", system.toString());
    // "video%" finds names starting with "Video", so pattern matching ignores case, and the schema
    // pattern "%" matches the one schema.
    assertEquals("[VideoAbuseReportReasons, VideoCategories, Videos]", column(md.getTables(null, "%", "video%", new String[] { "TABLE" }), "TABLE_NAME").toString());
    // Each "_" matches exactly one character: "_IDEO_" fits the six letters of Videos but not
    // longer names such as VideoCategories.
    assertEquals("[Videos]", column(md.getTables(null, null, "_IDEO_", null), "TABLE_NAME").toString());
    // The Java string is backslash then underscore, which escapes the underscore so it matches
    // only a literal "_".
    assertEquals("[Sys_Connect]", column(md.getTables(null, null, "Sys\\_%", null), "TABLE_NAME").toString());
    assertTrue(column(md.getTables(null, null, "NoSuchTable", null), "TABLE_NAME").isEmpty());
    // An unknown catalog gives no rows, as does the unknown schema on the next line.
    assertTrue(column(md.getTables("Other", null, "%", null), "TABLE_NAME").isEmpty());
    assertTrue(column(md.getColumns(null, "nope", "Videos", "%"), "COLUMN_NAME").isEmpty());
    assertEquals("[ChannelId, ChannelTitle]", column(md.getColumns(null, null, "Videos", "Channel%"), "COLUMN_NAME").toString());

    // The table name "videos" is found regardless of case.
    assertEquals("[Id]", column(md.getPrimaryKeys(null, null, "videos"), "COLUMN_NAME").toString());
    assertTrue(column(md.getPrimaryKeys(null, null, "NoSuchTable"), "COLUMN_NAME").isEmpty());
    // A null procedure pattern lists all three procedures, in name order.
    assertEquals("[GetOAuthAccessToken, GetOAuthAuthorizationURL, RefreshOAuthAccessToken]",
        column(md.getProcedures(null, null, null), "PROCEDURE_NAME").toString());
    assertEquals("[RefreshOAuthAccessToken]", column(md.getProcedures(null, null, "refresh%"), "PROCEDURE_NAME").toString());

    assertEquals("[YouTube]", column(md.getCatalogs(), "TABLE_CAT").toString());
    assertEquals("[YouTube]", column(md.getSchemas(), "TABLE_SCHEM").toString());
    // The driver reports version "0.0" with major version 0, no transaction support and an empty
    // type-info result.
    assertEquals("0.0", md.getDriverVersion());
    assertEquals(0, md.getDriverMajorVersion());
    assertFalse(md.supportsTransactions());
    assertFalse(md.getTypeInfo().next());
  }

  @Test
  public void resultSetReadsRowsByIndexAndLabel() throws Exception {
    // RefreshOAuthAccessToken has both an input and an output named OAuthRefreshToken, so this
    // pattern gives two rows: the input first, then the result column.
    ResultSet rs = md.getProcedureColumns(null, null, "RefreshOAuthAccessToken", "OAuthRefreshToken");
    ResultSetMetaData meta = rs.getMetaData();
    assertEquals("ORDINAL_POSITION", meta.getColumnLabel(18));
    assertEquals(Types.INTEGER, meta.getColumnType(18));
    try {
      // The cursor starts before the first row, so any read there throws SQLException.
      rs.getString(1);
      fail("read before the first row");
    } catch (SQLException expected) {
    }
    assertTrue(rs.next());
    // Labels are matched regardless of case, here with "column_type".
    assertEquals(DatabaseMetaData.procedureColumnIn, rs.getInt("column_type"));
    // ORDINAL_POSITION 1 reads the same as a long, as a String and as a double.
    assertEquals(1L, rs.getLong(18));
    assertEquals("1", rs.getString("ORDINAL_POSITION"));
    assertEquals(1.0, rs.getDouble(rs.findColumn("ordinal_position")), 0);
    assertNull(rs.getObject("COLUMN_DEF"));
    assertTrue(rs.wasNull());
    // A null SQL_DATA_TYPE reads as 0 from getInt, as JDBC requires, with wasNull set to tell it
    // apart from a stored 0.
    assertEquals(0, rs.getInt("SQL_DATA_TYPE"));
    assertTrue(rs.wasNull());
    assertNull(rs.getObject("SQL_DATA_TYPE", Integer.class));
    // IS_NULLABLE holds "NO", which is not null and reads as false from getBoolean.
    assertEquals("NO", rs.getObject(19));
    assertFalse(rs.wasNull());
    assertFalse(rs.getBoolean("IS_NULLABLE"));
    try {
      rs.findColumn("NoSuchColumn");
      fail();
    } catch (SQLException expected) {
    }
    assertTrue(rs.next());
    assertEquals(DatabaseMetaData.procedureColumnResult, rs.getInt("COLUMN_TYPE"));
    // After the last row next keeps answering false rather than throwing, as the repeated call
    // shows.
    assertFalse(rs.next());
    assertFalse(rs.next());
    rs.close();
    assertTrue(rs.isClosed());
    // Once the result set is closed, next throws instead.
    try {
      rs.next();
      fail();
    } catch (SQLException expected) {
    }
  }

  @Test
  public void everyScriptIsWellFormedAndFoundUnderAnyLocale() throws Exception {
    YouTubeTables scripts = YouTubeTables.getDefault();
    for (String name : scripts.getResourceNames())
      DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(scripts.getResource(name))));
    Locale locale = Locale.getDefault();
    // Under Turkish rules an upper-case "I" lowercases to a dotless "ı", so a name like
    // "PlaylistItems" lowered with the default locale would not equal "playlistitems". The lookup
    // must therefore not depend on the default locale.
    Locale.setDefault(new Locale("tr", "TR"));
    try {
      assertNotNull(scripts.getResource("playlistitems.rsd"));
    } finally {
      // Restores the default locale so later tests in the same JVM are not affected.
      Locale.setDefault(locale);
    }
  }
}
