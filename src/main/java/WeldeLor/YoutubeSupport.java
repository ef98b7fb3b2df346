package WeldeLor;

/**
 * What the YouTube Data API's requests take: the comparisons a request parameter can carry, the
 * column attribute that says how a column filters, the date format of its parameters, and its
 * comma-separated lists.
 */
public class YoutubeSupport {
    /** The comparisons that can become request parameters; any other stays for the driver. */
    public static final ComparisonOperator[] dialect = { ComparisonOperator.EQUAL, ComparisonOperator.IN, ComparisonOperator.SMALLER,
        ComparisonOperator.SMALLER_EQUAL, ComparisonOperator.BIGGER, ComparisonOperator.BIGGER_EQUAL };
    /** The column attribute naming the filter kind: single, optional, searchspecific or unsupported. */
    public static final String paramTypeKey = "other:filter";
    public static final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /** Adds an item to a comma-separated list, without quotes around it. */
    public static void appendListItem(StringBuilder sb, String item) {
        if (sb.length() > 0) sb.append(',');
        sb.append(StringUtil.stripQuotes(item));
    }
}
