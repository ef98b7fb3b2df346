/*
 * Holds a query connection with its numeric id, and keeps the table metadata, per-table column
 * lists and properties attached to it once the caller sets them. Each instance gets a session
 * name, either supplied or taken from a counter shared by all instances.
 */
package WeldeLor;

import java.util.Hashtable;
import java.util.List;

public class ConnectionInfo
{
  private final QueryTarget connection;
  private final int id;
  private TableMetadata metadata;
  /**
   * Column lists keyed by table name; stays null until setMetadataAndColumns is called.
   */
  private Hashtable<String, List<ColumnInfo>> columnsByTable;
  private Hashtable<String, Object> properties;
  /**
   * Shared by every instance, so session names are unique only within the counter's range.
   */
  private static int nextId = 0;
  private String sessionName = "";
  
  public ConnectionInfo(QueryTarget connection, int id)
  {
    this.connection = connection;
    this.id = id;
    this.sessionName = generateSessionName();
  }
  
  public ConnectionInfo(QueryTarget connection, int id, String sessionName)
  {
    this.connection = connection;
    this.id = id;
    // An empty name falls back to a generated one, so every instance ends up with a session name.
    if (FunctionNames.isEmpty(sessionName)) {
      this.sessionName = generateSessionName();
    } else {
      this.sessionName = sessionName;
    }
  }
  
  public QueryTarget getConnection()
  {
    return this.connection;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public TableMetadata getMetadata()
  {
    return this.metadata;
  }
  
  public Hashtable<String, List<ColumnInfo>> getColumnsByTable()
  {
    return this.columnsByTable;
  }
  
  public void setMetadataAndColumns(TableMetadata metadata, Hashtable<String, List<ColumnInfo>> columnsByTable)
  {
    this.metadata = metadata;
    this.columnsByTable = columnsByTable;
  }
  
  public void setProperties(Hashtable<String, Object> properties)
  {
    this.properties = properties;
  }
  
  public Hashtable<String, Object> getProperties()
  {
    return this.properties;
  }
  
  /**
   * True once setMetadataAndColumns has stored non-null metadata.
   */
  public boolean hasMetadata()
  {
    return this.metadata != null;
  }
  
  public String getSessionName()
  {
    return this.sessionName + "";
  }
  
  // returns the current counter value; the counter wraps after 32767
  private String generateSessionName()
  {
    // Trace: when nextId is 32767, this call returns "32767", resets the counter to 0 and then
    // increments it to 1. The next name is therefore "1", so "0" is issued only on the very first
    // call.
    int current = nextId;
    if (nextId >= 32767) {
      nextId = 0;
    }
    nextId += 1;
    return current + "";
  }
}
