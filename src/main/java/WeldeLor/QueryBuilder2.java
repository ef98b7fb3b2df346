/*
 * Turns a parsed SQL SELECT into a request path: a resource name followed by a query string built
 * from the WHERE filters, LIMIT and ORDER BY. buildQuery collects Param entries and a filters map
 * from the WHERE tree, checks the filter mix, picks the fields and page cap for the table, then
 * appends maxResults, order and every Param. The shared table field changes on the way: it is
 * lowercased first, may become search, and is then renamed by selectFields.
 */
package WeldeLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QueryBuilder2
{
	/**
	 * Each entry becomes one query-string pair; buildQuery replaces the list on every build.
	 */
	public List<Param> parts = new ArrayList<Param>();
	/**
	 * For the videos table, id and channelid filters are kept here as lists of values instead of
	 * query parameters.
	 */
	public Hashtable filters = new Hashtable();
	/**
	 * Used only as the text of the error raised when a table outside the fixed defaults has no
	 * single filter.
	 */
	private String singleFilters = "";
	private SqlStatement request = null;
	/**
	 * Stays -1 unless selectFields sets a cap for the table; while it is -1, no maxResults
	 * parameter is sent.
	 */
	private Integer maxResults = -1;
	private String table;
	private String requestPath = "";
	private DateTimeValue publishedFilter;
	private boolean searchSpecific = false;
	private int singleCount = 0;
	private QueryContext context = null;

	public QueryBuilder2()
	{
	}

	public void setContext(QueryContext ctx)
	{
		this.context = ctx;
	}

	public void setSingleFilters(String singleFilters)
	{
		this.singleFilters = singleFilters;
	}

	public String getRequestPath()
	{
		return requestPath;
	}

	public boolean isSearchSpecific()
	{
		return searchSpecific;
	}

	public boolean isUnfiltered()
	{
		if (!searchSpecific && singleCount == 0)
			return true;
		return false;
	}

	/**
	 * Only SELECT builds a request; for any other command the request path stays empty.
	 */
	public void init(SqlStatement request, CommandType cmd) throws DetailedException
	{
		this.request = request;
		if (cmd == CommandType.SELECT)
		{
			this.requestPath = buildQuery();
		}
	}

	private String buildQuery() throws DetailedException
	{
		String order = "";
		// Lowercased so that addFilters and checkFilters, which run before the rename, compare
		// against plain lowercase names.
		table = request.getName().toLowerCase();
		parts = new ArrayList<Param>();
		if (request.getWhere() != null)
			this.addFilters(request.getWhere());
		// Runs after addFilters so it sees the collected params, and before selectFields because
		// it may switch the table to search.
		checkFilters();
		// The part value is the field list for the table, or null when selectFields does not know
		// the table.
		Param p = new Param("part", null, selectFields(table), ParamType.OPTIONAL);
		this.parts.add(p);

		// query string parameters
		List<QueryParam> queryParams = new ArrayList<QueryParam>();

		if (maxResults.intValue() > -1)
		{
			// The cast holds because init builds only for SELECT. For comments, where the cap is
			// 100: LIMIT 20 sends 20, while LIMIT 500, or a limit of 0 or less, sends 100.
			int limit = (((SelectStatement) request).getLimit());
			if (limit > 0 && limit <= maxResults)
				queryParams.add(new QueryParam("maxResults", limit + ""));
			else
				queryParams.add(new QueryParam("maxResults", maxResults + ""));
		}

		// Runs after selectFields, so buildOrder compares against renamed tables such as
		// commentThreads.
		order = buildOrder();
		if (!StringUtil.isNullOrEmpty(order))
			queryParams.add(new QueryParam("order", order));

		for (Param param : this.parts)
		{
			queryParams.add(new QueryParam(param.name, param.value));
		}
		// The resource name is followed directly by the pairs in the order they were added:
		// maxResults, then order, then each Param.
		return table + ConnectionStringParser.buildQueryString(queryParams);
	}

	private void checkFilters() throws DetailedException
	{
		for (Param param : this.parts)
		{
			if (param.filter != null)
			{
				// Params that the builder adds itself carry no column, so only filters from the
				// WHERE clause are counted.
				if (param.type == ParamType.SINGLE)
					singleCount++;
				else if (param.type == ParamType.SEARCHSPECIFIC)
					searchSpecific = true;
			}
		}

		// Two columns that are each marked single cannot be combined in one request.
		if (singleCount > 1)
			throw ErrorFactory.create("500", "An invalid filters combination is specified in query. Please check the documentation for more detailed information.", new Object[0]);
		else if (singleCount == 1 || searchSpecific)
		{
			if (searchSpecific)
			{
				// The type value drops the last letter of the table, so videos becomes video and
				// channels becomes channel; the request then goes to search.
				Param p = new Param("type", null, table.substring(0, table.length() - 1), ParamType.OPTIONAL);
				this.parts.add(p);
				table = "search";
			}
		}
		else if (singleCount == 0)
		{
			// With no single filter, a few tables get a default parameter. Any other table fails
			// when singleFilters is set, except videos, whose ids can arrive through the filters
			// map.
			if (table.equals("guidecategories") || table.equals("videocategories"))
			{
				Param p = new Param("regionCode", null, "US", ParamType.OPTIONAL);
				this.parts.add(p);
			}
			else if (table.equals("activities") || table.equals("channels") || table.equals("subscriptions") || table.equals("playlists") || table.equals("channelsections"))
			{
				Param p = new Param("mine", null, "true", ParamType.OPTIONAL);
				this.parts.add(p);
			}
			else if (!StringUtil.isNullOrEmpty(singleFilters) && !table.equals("videos"))
				throw ErrorFactory.create("500", "Only one of those parameters '{0}' must be specified.", new Object[] { singleFilters });
		}
	}

	private String buildOrder() throws DetailedException
	{
		SelectStatement select = (SelectStatement) request;
		String column = "";
		if (select.getOrderItems().size() == 0)
			return "";
		OrderItem orderItem = select.getOrderItems().get(0);
		// Only a plain column can be ordered on; any other expression leaves column empty, which
		// then fails the column check below.
		if (orderItem.getExpression() instanceof ColumnExpression)
		{
			column = ((ColumnExpression) orderItem.getExpression()).getName().toLowerCase();
		}

		// The table is tested before the number of order items, so an unsupported table fails with
		// this message even when several columns are given.
		if (!table.equals("commentThreads") && !table.equals("search") && !table.equals("subscriptions"))
			throw ErrorFactory.create("500", "{0} table does not support ordering or ordering is not supported for use in conjunction with the filter parameters.",
            new Object[] { table.toUpperCase() });

		if (select.getOrderItems().size() > 1)
			throw ErrorFactory.create("500", "You can order only using one column", new Object[0]);

		boolean ok = false;
		if (table.equals("commentThreads"))
		{
			if (column.equals("time") || column.equals("relevance"))
				ok = true;
		}
		else if (table.equals("subscriptions"))
		{
			if (column.equals("alphabetical") || column.equals("relevance") || column.equals("unread"))
				ok = true;
		}
		else if (table.equals("search"))
		{
			if (column.equals("date") || column.equals("rating") || column.equals("relevance") || column.equals("title") || column.equals("videocount") || column.equals("viewcount"))
				ok = true;
			if (column.equals("videocount"))
				column = "videoCount";
			else if (column.equals("viewcount"))
				column = "viewCount";
		}

		if (ok)
		{
			// Both branches return the bare column, so ascending and descending give the same
			// order value.
			switch (orderItem.getDirection())
			{
			case Asc:
				return (column);
			default:
				return (column);
			}
		}
		else
		{
			throw ErrorFactory.create("500", "Column {0} is not supported in ORDER BY clause", new Object[] { column });
		}
	}

	private void addFilters(Expression expr) throws DetailedException
	{
		// Only AND nodes are descended into, so filters joined by any other logical operator add
		// nothing.
		if (expr instanceof LogicalExpression)
		{
			LogicalExpression logical = (LogicalExpression) expr;
			if (logical.getOperator() == LogicalOperator.And)
			{
				this.addFilters(logical.getLeft());
				this.addFilters(logical.getRight());
			}
		}
		else if (expr instanceof ComparisonExpression)
		{
			ComparisonExpression comparisonExpr = (ComparisonExpression) expr;
			ComparisonOperator op = comparisonExpr.getComparison();
			Operand left = new Operand();
			Operand right = new Operand();
			// Fills left with the column and right with its text or list of values, using the
			// context and the dialect.
			boolean supported = ConnectionStringParser.extractOperands(comparisonExpr, left, right, context, op, YoutubeSupport.dialect);
			if (!supported)
			{
				// the condition can not be mapped to a request parameter
				return;
			}

			if (StringUtil.isNullOrEmpty(right.text) && right.getValues().size() == 0)
			{
				// no value to pass
				return;
			}

			// The paramType attribute of the column decides how the filter is treated; a column
			// without this attribute is skipped below.
			ParamType paramType = parseParamType(left.column.getAttribute(YoutubeSupport.paramTypeKey));
			if (paramType == ParamType.UNSUPPORTED)
			{
				// filters on unsupported columns are skipped
				return;
			}

			if (op == ComparisonOperator.IN)
			{
				String column = left.text.toLowerCase();
				// For videos, an IN on id or channelid goes to the filters map, and only the first
				// list for each column is kept; any other IN, except on videocategories id, adds
				// nothing.
				if (table.equals("videos") && (column.equals("id") || column.equals("channelid")) && !this.filters.containsKey(column))
					this.filters.put(column, right.getValues());
				else if (table.equals("videocategories") && left.text.toLowerCase().equals("id"))
				{
					StringBuilder sb = new StringBuilder();
					for (String item : right.getValues())
					{
						YoutubeSupport.appendListItem(sb, item);
					}
					Param p = new Param(left.text, left.column, sb.toString(), paramType);
					this.parts.add(p);
				}
			}
			else if (StringUtil.equalsIgnoreCase(left.getText(), "PublishedAt"))
			{
				// map the comparison to publishedAfter / publishedBefore bounds
				this.publishedFilter = DateTimeValue.parse(right.getText(), false, true);
				// For a published value T and one shift unit: = gives after T-1 and before T+1
				// (the later shift of 2 undoes the -1), < gives before T-1, <= before T, > after
				// T+1, and >= after T.
				if (op.equals(ComparisonOperator.EQUAL))
				{
					this.publishedFilter.shift(-1);
					Param p = new Param("publishedAfter", left.column, this.publishedFilter.normalized().format(YoutubeSupport.dateFormat), paramType);
					this.parts.add(p);

					this.publishedFilter.shift(2);
					p = new Param("publishedBefore", left.column, this.publishedFilter.normalized().format(YoutubeSupport.dateFormat), paramType);
					this.parts.add(p);
				}
				else if (op.equals(ComparisonOperator.SMALLER))
				{
					this.publishedFilter.shift(-1);
					Param p = new Param("publishedBefore", left.column, this.publishedFilter.normalized().format(YoutubeSupport.dateFormat), paramType);
					this.parts.add(p);
				}
				else if (op.equals(ComparisonOperator.SMALLER_EQUAL))
				{
					Param p = new Param("publishedBefore", left.column, this.publishedFilter.normalized().format(YoutubeSupport.dateFormat), paramType);
					this.parts.add(p);
				}
				else if (op.equals(ComparisonOperator.BIGGER))
				{
					this.publishedFilter.shift(1);
					Param p = new Param("publishedAfter", left.column, this.publishedFilter.normalized().format(YoutubeSupport.dateFormat), paramType);
					this.parts.add(p);
				}
				else if (op.equals(ComparisonOperator.BIGGER_EQUAL))
				{
					Param p = new Param("publishedAfter", left.column, this.publishedFilter.normalized().format(YoutubeSupport.dateFormat), paramType);
					this.parts.add(p);
				}
			}
			else if (op.equals(ComparisonOperator.EQUAL) && paramType != ParamType.UNSUPPORTED)
			{
				String column = left.getText().toLowerCase();
				// An equality on videos id or channelid replaces any list already stored for that
				// column with the single unquoted value.
				if (table.equals("videos") && (column.equals("id") || column.equals("channelid")))
				{
					List<String> ids = new ArrayList<String>();
					ids.add(StringUtil.stripQuotes(right.getText()));
					this.filters.put(column, ids);
				}
				else
				{
					Param p = new Param(left.getText(), left.column, StringUtil.stripQuotes(right.getText()), paramType);
					this.parts.add(p);
				}
			}
		}
	}

	private ParamType parseParamType(String s)
	{
		if (StringUtil.equalsIgnoreCase(s, "searchspecific"))
			return ParamType.SEARCHSPECIFIC;
		else if (StringUtil.equalsIgnoreCase(s, "single"))
			return ParamType.SINGLE;
		else if (StringUtil.equalsIgnoreCase(s, "optional"))
			return ParamType.OPTIONAL;
		else if (StringUtil.isNullOrEmpty(s))
			return ParamType.UNSUPPORTED;
		return ParamType.UNSUPPORTED;
	}

	public String selectFields(String table)
	{
		// Tables not listed here keep a null field list and whatever cap is already set; the
		// listed renames, such as languages to i18nLanguages, give the resource name.
		String fields = null;
		if (table.equals("activities"))
		{
			fields = "contentDetails,id,snippet";
			maxResults = 50;
		}
		else if (table.equals("captions"))
		{
			fields = "id,snippet";
		}
		else if (table.equals("comments"))
		{
			fields = "id,snippet";
			maxResults = 100;
		}
		else if (table.equals("videoabusereportreasons"))
		{
			fields = "id,snippet";
			table = "videoAbuseReportReasons";
		}
		else if (table.equals("channels"))
		{
			fields = "brandingSettings,contentDetails,id,snippet,statistics,status";
			maxResults = 50;
		}
		else if (table.equals("channelsections"))
		{
			fields = "contentDetails,id,snippet";
			table = "channelSections";
		}
		else if (table.equals("commentthreads"))
		{
			fields = "id,replies,snippet";
			table = "commentThreads";
			maxResults = 100;
		}
		else if (table.equals("guidecategories"))
		{
			fields = "snippet";
			table = "guideCategories";
		}
		else if (table.equals("languages"))
		{
			fields = "snippet";
			table = "i18nLanguages";
		}
		else if (table.equals("regions"))
		{
			fields = "snippet";
			table = "i18nRegions";
		}
		else if (table.equals("videocategories"))
		{
			fields = "snippet";
			table = "videoCategories";
		}
		else if (table.equals("search"))
		{
			maxResults = 50;
			fields = "snippet";
		}
		else if (table.equals("playlistitems"))
		{
			maxResults = 50;
			fields = "contentDetails,id,snippet,status";
			table = "playlistItems";
		}
		else if (table.equals("playlists"))
		{
			maxResults = 50;
			fields = "contentDetails,id,player,snippet,status";
		}
		else if (table.equals("subscriptions"))
		{
			maxResults = 50;
			fields = "contentDetails,id,snippet,subscriberSnippet";
		}
		else if (table.equals("videos"))
		{
			maxResults = 50;
			fields = "contentDetails,id,player,recordingDetails,snippet,statistics,status";
		}
		// Writes the possibly renamed resource back to the shared field, which buildOrder and the
		// returned path then use.
		this.table = table;
		return fields;
	}

	/**
	 * One request parameter: filter is the source column, or null for parameters that the builder
	 * adds itself.
	 */
	public class Param
	{
		public String name;
		public ColumnInfo filter;
		public String value;
		public ParamType type;

		public Param(String n, ColumnInfo f, String v, ParamType t)
		{
			this.name = n;
			this.filter = f;
			this.value = v;
			this.type = t;
		}
	}

	public enum ParamType
	{
		/**
		 * At most one SINGLE is allowed per request; SEARCHSPECIFIC reroutes to search, OPTIONAL
		 * is not counted, and UNSUPPORTED filters are dropped.
		 */
		SINGLE, OPTIONAL, UNSUPPORTED, SEARCHSPECIFIC
	}
}
