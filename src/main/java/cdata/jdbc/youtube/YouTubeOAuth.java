package cdata.jdbc.youtube;

import WeldeLor.DetailedException;
import WeldeLor.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The OAuth operation the procedure scripts call: the authorization URL to send a user to, and the
 * token service's authorization_code and refresh_token grants (a form POST answered in JSON), plus
 * the file at OAuthSettingsLocation where a connection keeps its tokens.
 */
public class YouTubeOAuth {
  public static final String DEFAULT_AUTHORIZATION_URL = "https://accounts.google.com/o/oauth2/auth";
  public static final String DEFAULT_TOKEN_URL = "https://accounts.google.com/o/oauth2/token";

  /** The authorization endpoint with its parameters, each URL-encoded; empty values are left out. */
  public static String authorizationUrl(String endpoint, Map<String, String> params) {
    StringBuilder url = new StringBuilder(endpoint);
    for (Map.Entry<String, String> p : params.entrySet()) {
      if (p.getValue() == null || p.getValue().length() == 0)
        continue;
      url.append(url.indexOf("?") == -1 ? '?' : '&').append(encode(p.getKey())).append('=').append(encode(p.getValue()));
    }
    return url.toString();
  }

  /**
   * Posts a grant to the token service and returns access_token, refresh_token (when given) and
   * expires_in. A refusal is a DetailedException with the service's error_description.
   */
  public static Map<String, String> requestToken(String tokenUrl, Map<String, String> form, int timeoutSeconds) throws Exception {
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> p : form.entrySet())
      body.append(body.length() == 0 ? "" : "&").append(encode(p.getKey())).append('=').append(encode(p.getValue() == null ? "" : p.getValue()));
    HttpURLConnection http = (HttpURLConnection) new URL(tokenUrl).openConnection();
    http.setRequestMethod("POST");
    http.setConnectTimeout(timeoutSeconds * 1000);
    http.setReadTimeout(timeoutSeconds * 1000);
    http.setDoOutput(true);
    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    http.setRequestProperty("Accept", "application/json");
    try (OutputStream out = http.getOutputStream()) {
      out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    }
    int status = http.getResponseCode();
    InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream();
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    if (in != null) {
      try (InputStream stream = in) {
        stream.transferTo(text);
      }
    }
    JsonParser json = new JsonParser(null, new Object());
    json.setInput(text.toString(StandardCharsets.UTF_8));
    try {
      json.parse();
    } catch (Exception e) {
      throw new DetailedException(String.valueOf(status), "The token service answered HTTP " + status + " " + http.getResponseMessage());
    }
    if (status >= 400 || json.selectPath("/json/error")) {
      String message = json.selectPath("/json/error_description") ? json.getElementText()
          : json.selectPath("/json/error") ? json.getElementText() : http.getResponseMessage();
      throw new DetailedException(String.valueOf(status), "The token service refused the request (HTTP " + status + "): " + message);
    }
    Map<String, String> tokens = new LinkedHashMap<String, String>();
    for (String name : new String[] { "access_token", "refresh_token", "expires_in" }) {
      if (json.selectPath("/json/" + name))
        tokens.put(name, json.getElementText());
    }
    if (tokens.get("access_token") == null)
      throw new DetailedException("oauth", "The token service gave no access token.");
    return tokens;
  }

  /** The OAuthSettingsLocation path with %APPDATA% (or any %NAME%) taken from the environment, else the home directory. */
  public static File settingsFile(String location) {
    String path = location;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(\\w+)%").matcher(path);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String value = System.getenv(m.group(1));
      m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(value != null ? value : System.getProperty("user.home")));
    }
    m.appendTail(sb);
    return new File(sb.toString().replace('\\', File.separatorChar));
  }

  /** The tokens saved in the file (OAuthAccessToken, OAuthRefreshToken, ExpiresIn); empty when there is no file. */
  public static Properties load(File file) throws Exception {
    Properties saved = new Properties();
    if (file.isFile()) {
      try (InputStream in = new FileInputStream(file)) {
        saved.load(in);
      }
    }
    return saved;
  }

  public static void save(File file, Properties tokens) throws Exception {
    if (file.getParentFile() != null)
      file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      tokens.store(out, "OAuth tokens");
    }
  }

  private static String encode(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }
}
