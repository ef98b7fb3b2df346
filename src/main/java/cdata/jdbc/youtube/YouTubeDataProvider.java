package cdata.jdbc.youtube;

import WeldeLor.CallType;
import WeldeLor.ColumnInfo;
import WeldeLor.ComponentContext;
import WeldeLor.ConnectionInfo;
import WeldeLor.DataProvider;
import WeldeLor.DetailedException;
import WeldeLor.ExecutionContext;
import WeldeLor.JsonParser;
import WeldeLor.PageCache;
import WeldeLor.PropertyContainer;
import WeldeLor.QueryParameter;
import WeldeLor.ResultCallback;
import WeldeLor.Row;
import WeldeLor.RowReader;
import WeldeLor.TableMetadata;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the pages of a YouTube Data API listing. The request of a page goes out when the page is
 * first read: GET {@code <APIRoot><path>} (the path and query string QueryBuilder2 built, plus the
 * id and channel id lists and, after the first page, pageToken) with the connection's access token
 * as a Bearer token and its Timeout. The JSON answer's elements at the table's relativexpath are the
 * rows: a column's value is found at its other:xpath ("_" between steps), an other:aggregate column
 * holds the JSON text of its array, Id is "id" (the resource id inside it when it is an object), and
 * a column that mirrors its filter to the output holds the filter's value. The answer's
 * nextPageToken is told to the page cache as rows@next.
 */
public class YouTubeDataProvider extends DataProvider {
  /** params key of the request's path and query string. */
  public static final String PATH = "path";
  /** params key prefix of the value a mirrored column holds, followed by the column name. */
  public static final String MIRROR = "mirror@";
  /** ConnectionInfo property keys. */
  public static final String API_ROOT = "APIRoot";
  public static final String ACCESS_TOKEN = "OAuthAccessToken";
  public static final String TIMEOUT = "Timeout";

  public YouTubeDataProvider(ExecutionContext context) {
    super(context);
  }

  @Override
  public RowReader openReader(ConnectionInfo connectionInfo, List<QueryParameter> bindings, int rowLimit, Object command, Hashtable params,
      int flags, CallType callType, ResultCallback callback) {
    return new RowReader(() -> {
      PageCache.acquirePermit(getContext(), new Hashtable());
      StringBuilder url = new StringBuilder((String) params.get(PATH));
      for (Object key : params.keySet()) {
        if (key.equals(PATH) || key.toString().startsWith(MIRROR))
          continue;
        String name = key.equals(PageCache.ROWS_NEXT_KEY) ? "pageToken" : key.toString();
        url.append(url.indexOf("?") == -1 ? '?' : '&').append(URLEncoder.encode(name, StandardCharsets.UTF_8));
        url.append('=').append(URLEncoder.encode(params.get(key).toString(), StandardCharsets.UTF_8));
      }
      Hashtable<String, Object> properties = connectionInfo.getProperties();
      JsonParser json = get(properties.get(API_ROOT) + url.toString(), (String) properties.get(ACCESS_TOKEN), (Integer) properties.get(TIMEOUT));
      List<Row> rows = readRows(json, connectionInfo.getMetadata(), params);
      final String next = json.selectPath("/json/nextPageToken") ? json.getElementText() : null;
      callback.onResult(new ComponentContext(connectionInfo.getSessionName()), new PropertyContainer() {
        @Override
        public String getProperty(String name, boolean flag) {
          return PageCache.ROWS_NEXT_KEY.equalsIgnoreCase(name) ? next : null;
        }
      });
      return rows;
    });
  }

  /**
   * Sends the GET and reads the JSON answer; an HTTP error is a DetailedException with the status
   * as its code and the message of the answer's JSON error.
   */
  public static JsonParser get(String url, String accessToken, int timeoutSeconds) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
    http.setRequestMethod("GET");
    http.setConnectTimeout(timeoutSeconds * 1000);
    http.setReadTimeout(timeoutSeconds * 1000);
    http.setRequestProperty("Accept", "application/json");
    if (accessToken != null && accessToken.length() > 0)
      http.setRequestProperty("Authorization", "Bearer " + accessToken);
    int status = http.getResponseCode();
    InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
    String body = in == null ? "" : read(in);
    JsonParser json = new JsonParser(null, new Object());
    json.setInput(body);
    try {
      json.parse();
    } catch (Exception e) {
      if (status >= 400)
        throw new DetailedException(String.valueOf(status), "HTTP " + status + " " + http.getResponseMessage());
      throw new DetailedException("youtube", "The answer of " + url + " is no JSON: " + e.getMessage());
    }
    if (status >= 400) {
      String message = json.selectPath("/json/error/message") ? json.getElementText()
          : json.selectPath("/json/error") ? json.getElementText() : http.getResponseMessage();
      throw new DetailedException(String.valueOf(status), "HTTP " + status + ": " + message);
    }
    return json;
  }

  private static String read(InputStream in) throws java.io.IOException {
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      stream.transferTo(out);
      return out.toString(StandardCharsets.UTF_8);
    }
  }

  private static List<Row> readRows(JsonParser json, TableMetadata table, Hashtable params) {
    String root = table.getSetting("elementmap") == null ? "/json/" : table.getSetting("elementmap");
    String items = root + (table.getSetting("relativexpath") == null ? "items" : table.getSetting("relativexpath"));
    List<Row> rows = new ArrayList<Row>();
    for (int i = 1; json.selectPath(items + "/[" + i + "]"); i++) {
      String base = items + "/[" + i + "]/";
      Row row = new Row();
      for (ColumnInfo column : table.getColumns()) {
        String name = column.getColumnName();
        String aggregate = column.getAttribute("other:aggregate");
        String xpath = column.getAttribute("other:xpath");
        String value = (String) params.get(MIRROR + name);
        if (aggregate != null) {
          value = text(json, base + (aggregate.startsWith(items + "/") ? aggregate.substring(items.length() + 1) : aggregate));
        } else if (xpath != null) {
          value = text(json, base + xpath.replace('_', '/'));
        } else if (name.equalsIgnoreCase("Id")) {
          value = text(json, base + "id");
          if (value != null && json.getElementType() == JsonParser.TYPE_OBJECT) {
            for (String kind : new String[] { "videoId", "channelId", "playlistId" }) {
              if (json.selectPath(base + "id/" + kind)) {
                value = json.getElementText();
                break;
              }
            }
          }
        }
        row.setField(name, value);
      }
      rows.add(row);
    }
    return rows;
  }

  /** The text at the path (JSON text for an object or array), or null when it is missing or null. */
  private static String text(JsonParser json, String path) {
    if (!json.selectPath(path) || json.getElementType() == JsonParser.TYPE_NULL)
      return null;
    return json.getElementText();
  }
}
