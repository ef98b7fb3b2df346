/*
 * Collects column names and builds a single SQL statement that reads those columns from a source
 * table into a target table, chosen by one of four type constants. Columns are deduplicated
 * case-insensitively and keep the order and spelling of first insertion. Parameters are stored
 * separately and returned as an array, and parameterCount is a separate counter that addParameter
 * does not change.
 */
package WeldeLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

class QueryBuilder
{
  public static final int INSERT = 1;
  public static final int UPDATE = 2;
  public static final int DELETE = 3;
  public static final int UPSERT = 4;
  private String targetTable;
  private String sourceTable;
  private int type;
  /**
   * Maps an upper-cased name to the first spelling added, so that duplicates differing only in
   * case are skipped.
   */
  private Hashtable<String, String> columnLookup;
  private List<String> columns;
  private int parameterCount;
  private List<QueryParameter> parameters;
  
  public QueryBuilder(final String targetTable, final String sourceTable, final int type) {
    this.columnLookup = new Hashtable<String, String>();
    this.columns = new ArrayList<String>();
    this.parameterCount = 0;
    this.parameters = new ArrayList<QueryParameter>();
    this.targetTable = targetTable;
    this.sourceTable = sourceTable;
    this.type = type;
  }
  
  public void addParameter(final QueryParameter parameter) {
    this.parameters.add(parameter);
  }
  
  /**
   * Upper-cases the source table name so it can be used as a case-insensitive key.
   */
  public String getTableKey() {
    return this.sourceTable.toUpperCase();
  }
  
  public String getTargetTable() {
    return this.targetTable;
  }
  
  public String getSourceTable() {
    return this.sourceTable;
  }
  
  public int getType() {
    return this.type;
  }
  
  /**
   * Adding "Id" and then "ID" keeps only "Id".
   */
  public void addColumn(final String column) {
    final String upperCase = column.toUpperCase();
    if (!this.columnLookup.containsKey(upperCase)) {
      this.columnLookup.put(upperCase, column);
      this.columns.add(column);
    }
  }
  
  /**
   * Only changes the counter; the parameters list is not affected.
   */
  public void incrementParameterCount() {
    ++this.parameterCount;
  }
  
  public int getParameterCount() {
    return this.parameterCount;
  }
  
  /**
   * Each column is put in square brackets and the columns are joined by commas, for example "[A],
   * [B]". With no columns the list is empty. The same list is reused in both the column and SELECT
   * parts of every statement type.
   */
  public String buildSql() throws Exception {
    final StringBuilder columnList = new StringBuilder();
    for (int i = 0; i < this.columns.size(); ++i) {
      if (columnList.length() > 0) {
        columnList.append(", ");
      }
      columnList.append("[").append(this.columns.get(i)).append("]");
    }
    if (this.type == INSERT) {
      final StringBuilder query = new StringBuilder();
      query.append("INSERT INTO [").append(this.targetTable).append("] (").append(columnList.toString()).append(") ");
      query.append("SELECT ").append(columnList.toString()).append(" FROM [").append(this.sourceTable).append("]");
      return query.toString();
    }
    if (this.type == UPDATE) {
      final StringBuilder query = new StringBuilder();
      query.append("UPDATE [").append(this.targetTable).append("] (").append(columnList.toString()).append(") ");
      query.append("SELECT ").append(columnList.toString()).append(" FROM [").append(this.sourceTable).append("]");
      return query.toString();
    }
    if (this.type == DELETE) {
      final StringBuilder query = new StringBuilder();
      query.append("DELETE FROM [").append(this.targetTable).append("] ");
      query.append("WHERE EXISTS SELECT ").append(columnList.toString()).append(" FROM [").append(this.sourceTable).append("]");
      return query.toString();
    }
    if (this.type == UPSERT) {
      final StringBuilder query = new StringBuilder();
      query.append("UPSERT INTO [").append(this.targetTable).append("] (").append(columnList.toString()).append(") ");
      query.append("SELECT ").append(columnList.toString()).append(" FROM [").append(this.sourceTable).append("]");
      return query.toString();
    }
    // Any type other than the four constants throws, with the target table named in the message.
    throw new Exception(Messages.format("Invalid query [{0}].", new Object[] { this.targetTable }));
  }
  
  /**
   * Returns a new array, so changing it does not alter the stored list.
   */
  public QueryParameter[] getParameters() {
    return this.parameters.toArray(new QueryParameter[this.parameters.size()]);
  }
}
