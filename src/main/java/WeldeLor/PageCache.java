/*
 * Serves query results page by page from a ring of CachedPage slots. fetchPage or fetchNext opens
 * a row reader for a slot, and fillPage drains it into the slot's row list, splitting out schema
 * rows to build resultSchema. The provider reports a "rows@next" key through the slot's onResult;
 * onRowsNext then has fetchNext open a reader for the following slot, while takePage hands out the
 * current slot's rows and advances currentIndex. pageSemaphore caps open readers at pageCount, and
 * a per-user-connection semaphore of five permits is taken by acquirePermit and given back by
 * fillPage or create.
 */
package WeldeLor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class PageCache
{
  /**
   * Slot handed out by getPage and takePage, as currentIndex modulo the ring size; it only ever
   * grows.
   */
  private int currentIndex;
  private int fetchIndex;
  private DataProvider provider;
  private ColumnSet resultSchema;
  private long lastFetchTime;
  private boolean includeSchema;
  private FetchListener listener;
  private CachedPage[] pages;
  private Semaphore pageSemaphore = null;
  public static final String ROWS_NEXT_KEY = "rows@next";
  private static final int STATE_TAKEN = 0;
  private static final int STATE_LOADED = 1;
  private static final int STATE_NONE = 2;
  private static final int DEFAULT_PAGE_COUNT = 5;
  private static final int ACQUIRE_TIMEOUT_MS = 120000;
  private static int keyCounter = 0;
  /**
   * Shared by every instance, with one fair five-permit semaphore per user connection id.
   */
  private static Hashtable<String, Semaphore> userSemaphores = new Hashtable();
  private int pageCount;
  private Object command;
  private Hashtable params;
  private List<QueryParameter> bindings;
  private ConnectionInfo connectionInfo;
  private int rowLimit;
  private int flags;
  private Object lock = new Object();
  
  // leading rows marked "@isschema" describe the columns, the rest are data
  public static PageCache create(ServiceContext context, String tableName, List<Row> rows)
    throws ServiceException
  {
    List dataRows = new ArrayList();
    List schemaRows = new ArrayList();
    // A non-empty ResultsIncludeSchema setting turns on schema detection.
    boolean schemaIncluded = !FunctionNames.isEmpty(Settings.current.getString(SettingKey.ResultsIncludeSchema));
    Iterator<Row> rowIterator = rows.iterator();
    while (rowIterator.hasNext())
    {
      Row row = rowIterator.next();
      if ((schemaIncluded) && (row.getField("@isschema") != null))
      {
        if (tableName == null) {
          tableName = row.getField("TableName");
        }
        schemaRows.add(row);
      }
      else
      {
        // After the first data row that follows schema rows, detection is switched off. So rows S,
        // S, D, S give two schema rows and the data rows D, S.
        if ((schemaIncluded) && (schemaRows.size() > 0)) {
          schemaIncluded = false;
        }
        dataRows.add(row);
      }
    }
    PageCache pageCache = new PageCache(dataRows);
    pageCache.resultSchema = buildSchema(context, tableName, schemaRows);
    // Gives back the user connection permit, since these rows are already in memory and no reader
    // will be drained.
    releasePermit(context);
    return pageCache;
  }
  
  // each user connection may hold at most five open iterators
  public static void acquirePermit(ExecutionContext context, Hashtable attributes)
    throws ServiceException
  {
    Semaphore semaphore = null;
    String userConnection = context.getAttribute("_userconnection");
    if (FunctionNames.isEmpty(userConnection)) {
      throw new ServiceException("rsb:pageresult:acquire page", "Unknown connection.  Shouldn't happen!");
    }
    // The check and put share the table's lock, so two first calls for one connection get one
    // semaphore.
    synchronized (userSemaphores)
    {
      if (!userSemaphores.containsKey(userConnection))
      {
        semaphore = new Semaphore(5, true);
        userSemaphores.put(userConnection, semaphore);
      }
      else
      {
        semaphore = userSemaphores.get(userConnection);
      }
    }
    // Writes a key from 0 to 9 into the attributes; after 13 earlier calls, for example, the key
    // is "3".
    int key = keyCounter % 10;
    keyCounter += 1;
    attributes.put("iterator@key", key + "");
    try
    {
      // Waits up to 120000 ms, which is two minutes, for one of the connection's five permits;
      // timing out or being interrupted becomes a ServiceException.
      if (!semaphore.tryAcquire(1, ACQUIRE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
        throw new ServiceException("rsb:iterator", "Timeout.");
      }
    }
    catch (InterruptedException interrupted)
    {
      throw new ServiceException("rsb:iterator", "semaphore acquire failed.");
    }
  }
  
  public static void releasePermit(ExecutionContext context)
  {
    Semaphore semaphore = null;
    String userConnection = context.getAttribute("_userconnection");
    // Expects acquirePermit to have already created the semaphore for this connection.
    if (userSemaphores.containsKey(userConnection)) {
      semaphore = userSemaphores.get(userConnection);
    }
    semaphore.release(1);
  }
  
  public ColumnSet getSchema()
    throws ServiceException
  {
    return this.resultSchema;
  }
  
  public PageCache(DataProvider provider, ConnectionInfo connectionInfo, List<QueryParameter> bindings, Object command, Hashtable params, int flags, int rowLimit)
  {
    this.provider = provider;
    this.connectionInfo = connectionInfo;
    this.bindings = bindings;
    this.command = command;
    this.params = params;
    this.rowLimit = rowLimit;
    this.flags = flags;
    this.fetchIndex = 0;
    this.currentIndex = 0;
    this.includeSchema = (!FunctionNames.isEmpty(Settings.current.getString(SettingKey.ResultsIncludeSchema)));
    // The ring size comes from MaxCachePageCount and defaults to 5. The page semaphore gets the
    // same number of permits, so each slot can hold at most one open reader.
    this.pageCount = Settings.current.getInt(SettingKey.MaxCachePageCount, DEFAULT_PAGE_COUNT);
    this.pages = new CachedPage[this.pageCount];
    this.pageSemaphore = new Semaphore(this.pageCount, true);
    for (int i = 0; i < this.pageCount; i++)
    {
      this.pages[i] = new CachedPage(this);
      // Each slot records its position so nextOf can find its successor.
      this.pages[i].index = i;
    }
  }
  
  /**
   * Wraps rows already in memory as one page in STATE_NONE, so takePage hands them out once.
   */
  public PageCache(List<Row> rows)
  {
    this.pageCount = Settings.current.getInt(SettingKey.MaxCachePageCount, DEFAULT_PAGE_COUNT);
    this.pages = new CachedPage[this.pageCount];
    this.currentIndex = 0;
    // Slot 0 already holds the rows, so fetchIndex points past it. The remaining slots stay null.
    this.fetchIndex = 1;
    this.pages[this.currentIndex] = new CachedPage(this);
    this.pages[this.currentIndex].rows = rows;
    this.pages[this.currentIndex].state = STATE_NONE;
    this.pageSemaphore = new Semaphore(this.pageCount, true);
  }
  
  public void fetchPage()
    throws Exception
  {
    this.lastFetchTime = System.currentTimeMillis();
    CachedPage page = this.pages[this.fetchIndex];
    // The permit taken here is given back in fillPage's finally block once the reader has been
    // drained.
    this.pageSemaphore.acquire(1);
    // The page is passed as the result callback, so "rows@next" values reach onRowsNext for this
    // slot.
    page.rowReader = this.provider.openReader(this.connectionInfo, this.bindings, this.rowLimit, this.command, this.params, this.flags, CallType.CALL_TABLE_DATA, page);
    if (page.rowReader == null) {
      page.state = STATE_NONE;
    } else {
      page.state = STATE_LOADED;
    }
  }
  
  public List<Row> getPage()
    throws ServiceException
  {
    // Example: with 5 slots and currentIndex 7, slot 2 is read.
    int slot = this.currentIndex % this.pages.length;
    CachedPage page = this.pages[slot];
    fillPage(page);
    return page.rows;
  }
  
  public int getRowCount()
    throws ServiceException
  {
    List rows = getPage();
    if (rows != null) {
      // Returns 0 once takePage has cleared the slot's rows.
      return rows.size();
    }
    return 0;
  }
  
  public String getNextKey()
  {
    return this.pages[(this.currentIndex % this.pages.length)].nextKey;
  }
  
  public void setListener(FetchListener listener)
  {
    this.listener = listener;
  }
  
  public long getLastFetchTime()
  {
    return this.lastFetchTime;
  }
  
  public ConnectionInfo getConnectionInfo()
  {
    return this.connectionInfo;
  }
  
  public List<Row> takePage()
    throws ServiceException
  {
    int slot = this.currentIndex % this.pages.length;
    CachedPage page = this.pages[slot];
    // STATE_NONE means no more pages, so null signals the end.
    if (page.state == STATE_NONE) {
      return null;
    }
    fillPage(page);
    synchronized (page)
    {
      // A non-empty next key moves to the following slot. Without one the slot is marked
      // STATE_NONE, so the next call returns null.
      if (!FunctionNames.isEmpty(page.nextKey))
      {
        page.state = STATE_TAKEN;
        this.currentIndex += 1;
      }
      else
      {
        page.state = STATE_NONE;
      }
      List rows = page.rows;
      // The slot is cleared so the ring can reuse it for a later page.
      page.rows = null;
      page.rowReader = null;
      page.nextKey = null;
      return rows;
    }
  }
  
  public void setIncludeSchema(boolean includeSchema)
  {
    this.includeSchema = includeSchema;
  }
  
  private void fillPage(CachedPage page)
    throws ServiceException
  {
    // A page that already has rows, or no reader to read (none opened, or already read), is not
    // filled; an empty list with a reader is.
    if ((page.rows != null) && (page.rows.size() > 0) || (page.rowReader == null)) {
      return;
    }
    synchronized (page)
    {
      try
      {
        String tableName = null;
        ArrayList schemaRows = new ArrayList();
        boolean schemaIncluded = this.includeSchema;
        TableName table = null;
        // The table name falls back from the connection's table info, to the object name when the
        // connection id is 4, to "DUMMY"; a "TableName" field on a schema row overrides all of
        // them.
        if (this.connectionInfo != null)
        {
          if (this.connectionInfo.getConnection().getTableInfo() != null) {
            table = this.connectionInfo.getConnection().getTableInfo().getTableName();
          } else if (this.connectionInfo.getId() == 4) {
            table = new TableName(this.connectionInfo.getConnection().getObjectName());
          }
        }
        if (table == null) {
          table = new TableName("DUMMY");
        }
        List dataRows = new ArrayList();
        while (!page.rowReader.isDone()) {
          // A false wait or a null row ends the read early; the rows read so far are kept.
          if (!page.rowReader.waitForRow(-1))
          {
            break;
          }
          else
          {
            Row row = page.rowReader.nextRow();
            if (row == null) {
              break;
            }
            if ((schemaIncluded) && (row.getField("@isschema") != null))
            {
              if (tableName == null) {
                tableName = row.getField("TableName");
              }
              schemaRows.add(row);
            }
            else
            {
              // Same schema split as create: schema detection stops at the first data row that
              // follows schema rows.
              if ((schemaIncluded) && (schemaRows.size() > 0)) {
                schemaIncluded = false;
              }
              dataRows.add(row);
            }
          }
        }
        if (FunctionNames.isEmpty(tableName)) {
          tableName = table.getName();
        }
        page.rows = dataRows;
        // Clearing the reader makes later calls return at once without reading again.
        page.rowReader = null;
        this.resultSchema = buildSchema(this.provider.getContext(), tableName, schemaRows);
      }
      catch (Exception exception)
      {
        throw new ServiceException("RSBPageResult", ComponentException.messageOf(exception));
      }
      finally
      {
        // Runs on success and on failure: it returns the page permit, records statistics, and
        // returns the user connection permit taken for this reader.
        this.pageSemaphore.release(1);
        recordStats(page.nextKey, page.rows != null ? page.rows.size() : 0);
        releasePermit(this.provider.getContext());
      }
    }
  }
  
  // a new "rows@next" value starts prefetching the following page
  void onRowsNext(CachedPage page, PropertyContainer properties)
    throws ServiceException
  {
    String next = properties.getProperty(ROWS_NEXT_KEY, false);
    if (FunctionNames.isEmpty(next)) {
      return;
    }
    // Only a key that differs from the slot's current one triggers a fetch, so repeated reports of
    // the same key open no extra readers.
    if ((page.nextKey == null) || (!page.nextKey.equals(next)))
    {
      page.nextKey = next;
      fetchNext(page);
    }
  }
  
  private CachedPage nextOf(CachedPage page)
  {
    // Wraps around the ring, so with 5 slots the slot after index 4 is slot 0.
    int slot = (page.index + 1) % this.pages.length;
    CachedPage next = this.pages[slot];
    return next;
  }
  
  private void fetchNext(CachedPage page)
    throws ServiceException
  {
    try
    {
      if (this.listener != null) {
        this.listener.onFetchNext();
      }
      synchronized (this.lock)
      {
        CachedPage next = nextOf(page);
        // Blocks while every slot's reader is still open and undrained. The lock keeps concurrent
        // prefetches from interleaving the fetchIndex update.
        this.pageSemaphore.acquire(1);
        this.fetchIndex += 1;
        this.lastFetchTime = System.currentTimeMillis();
        // The next key goes into a copy, so the stored params keep their original contents for
        // later fetches.
        Hashtable nextParams = copyParams(this.params);
        nextParams.put(ROWS_NEXT_KEY, page.nextKey);
        try
        {
          // A row limit of 0 is passed for every fetch after the first.
          next.rowReader = this.provider.openReader(this.connectionInfo, this.bindings, 0, this.command, nextParams, this.flags, CallType.CALL_TABLE_DATA, next);
        }
        catch (Exception exception)
        {
          // No reader is open, so its page permit goes back.
          this.pageSemaphore.release(1);
          throw exception;
        }
        if (next.rowReader == null) {
          next.state = STATE_NONE;
        } else {
          next.state = STATE_LOADED;
        }
      }
    }
    catch (Exception exception)
    {
      // The failure is written as a status message before it is rethrown as a ServiceException.
      reportStatus("Error: " + FunctionNames.describe(exception), 0);
      throw new ServiceException("", ComponentException.messageOf(exception));
    }
  }
  
  private static Hashtable copyParams(Hashtable source)
  {
    if (source == null) {
      return new Hashtable();
    }
    // Builds a new table holding the same key and value references; a null source gives an empty
    // table.
    Hashtable copy = new Hashtable();
    Enumeration keys = source.keys();
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      Object value = source.get(key);
      copy.put(key, value);
    }
    return copy;
  }
  
  private static ColumnSet buildSchema(ExecutionContext context, String tableName, List<Row> schemaRows)
    throws ServiceException
  {
    // Column i is paired with schema row i, and a "BaseColumnName" field on that row replaces the
    // column name. Without schema rows the result is an empty ColumnSet.
    if ((schemaRows != null) && (schemaRows.size() > 0))
    {
      SchemaBuilder builder = new SchemaBuilder(null);
      builder.setContext(context);
      ColumnInfo[] columns = builder.buildColumns(tableName, schemaRows, false);
      ColumnInfo[] namedColumns = new ColumnInfo[columns.length];
      for (int i = 0; i < columns.length; i++)
      {
        ColumnInfo column = columns[i];
        Row schemaRow = schemaRows.get(i);
        String baseName = schemaRow.getField("BaseColumnName");
        if (baseName == null) {
          baseName = column.getColumnName();
        }
        namedColumns[i] = new ColumnInfo(i, column.getDataType(), column.getColumnSize(), baseName, column.getFlags(), column);
      }
      return new ColumnSet(namedColumns);
    }
    return new ColumnSet(new ColumnInfo[0]);
  }
  
  private void reportStatus(String message, int level)
  {
    ExecutionContext context = this.provider.getContext();
    // Only a ServiceContext receives the status message.
    if ((context instanceof ServiceContext)) {
      ((ServiceContext)context).writeStatus(message, level);
    }
  }
  
  private void recordStats(String nextKey, int rowCount)
  {
    long elapsed = 0L;
    ConnectionStringParser.recordPage((ServiceContext)this.provider.getContext(), nextKey, rowCount, this.lastFetchTime);
    // Page statistics are always recorded, but query statistics only when the page has a next key.
    if (!FunctionNames.isEmpty(nextKey)) {
      ConnectionStringParser.recordQuery((ServiceContext)this.provider.getContext(), this.connectionInfo.getConnection(), 0, rowCount, elapsed);
    }
  }
  
  /**
   * One slot of the ring. It receives provider results through ResultCallback and passes them to
   * onRowsNext.
   */
  class CachedPage
    implements ResultCallback
  {
    private PageCache pageCache;
    /**
     * Starts at 0, which is STATE_TAKEN.
     */
    public int state = 0;
    public RowReader rowReader = null;
    /**
     * Starts as an empty list, so fillPage still fills a new slot once a reader has been set.
     */
    public List<Row> rows = new ArrayList();
    public String nextKey = null;
    public int index = 0;
    
    public CachedPage(PageCache pageCache)
    {
      this.pageCache = pageCache;
    }
    
    @Override
    public void onResult(ComponentContext context, PropertyContainer properties)
      throws ServiceException
    {
      this.pageCache.onRowsNext(this, properties);
    }
  }
}
