/*
 * Registers a JDBC driver with DriverManager when the class loads, accepts URLs that start with
 * either of two prefixes, and turns a URL plus a Properties object into a YouTubeConnection.
 * connect folds property keys to lowercase with spaces removed, writes 47 named settings and a
 * list of advanced settings into a new settings object with their defaults, and then writes the
 * URL's key-value pairs on top. It then either initializes those settings or swaps them for an
 * entry from a pool that every instance of the class shares. getPropertyInfo walks the same 47
 * names to describe them, preferring a URL value over a Properties value over a built-in default.
 * The two methods keep their names and defaults in separate lists, so a setting added to one must
 * also be added to the other to be both applied and reported.
 */
package cdata.jdbc.youtube;

import WeldeLor.ConnectionSettings;
import WeldeLor.ConnectionPoolManager;
import WeldeLor.BaseDriver;
import WeldeLor.FunctionNames;
import WeldeLor.ConnectionStringParser;
import WeldeLor.LocaleSetup;
import WeldeLor.LicenseChecker;
import WeldeLor.DriverException;
import WeldeLor.DriverConnectionSettings;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The class declares no instance fields, and its only shared state is the static pool. Any number
 * of instances, such as the one DriverManager holds or the ones getRTK creates, therefore behave
 * alike.
 */
public class YouTubeDriver extends BaseDriver implements Driver {
  /**
   * Matched without regard to case. The settings text starts one character past the prefix, so
   * with this 18-character prefix it is cut from index 19 onward.
   */
  private static final String CDATA_URL_PREFIX = "jdbc:cdata:youtube";
  /**
   * The 12-character short prefix. For "jdbc:youtube:Timeout=30" the settings text is the
   * substring from index 13, "Timeout=30", because the character right after the prefix is skipped
   * as a separator.
   */
  private static final String URL_PREFIX = "jdbc:youtube";
  /**
   * Created once when the class loads and shared by every driver instance and every connect call.
   * connect consults it only when the useconnectionpooling setting parses as true.
   */
  protected static ConnectionPoolManager connectionPool = new ConnectionPoolManager("JDBC Provider");

  static {
    // Runs once when the class is initialized: the language is set before the instance is
    // registered. Any exception from registration is caught and not rethrown, so loading the class
    // does not fail on that step, and the driver may then be missing from DriverManager.
    LocaleSetup.setLanguage("en");
    try {
        DriverManager.registerDriver(new YouTubeDriver());
    } catch (Exception ex) {
    }
  }

  /**
   * Does no work of its own. Registration happens in the static initializer, not here, so extra
   * instances such as those made by getRTK are not registered again.
   */
  public YouTubeDriver() throws SQLException{
  }

  /**
   * Returns the result of LicenseChecker.checkMachineKey for this class and maps a null result to
   * the empty string, so callers always get a non-null String. Any exception thrown by the check
   * propagates to the caller.
   */
  public static String getRTK() throws Exception{
      Exception exception = null;
      // A new instance is created here only so that getClass() can supply the driver's Class
      // object to the check.
      String rtk = LicenseChecker.checkMachineKey(13, (new YouTubeDriver()).getClass(),new int[1]);
      if (rtk == null) { rtk = ""; }
      return rtk;
  }

  /**
  * Returns true if the URL is accepted by this driver.
  * *
  * @param url The URL to check.
  * @return true if the URL is accepted, false if it is not accepted.
  * *
  * @throws java.sql.SQLException on error.
  */
  @Override
  public boolean acceptsURL(String url) throws SQLException {
      // A prefix test that ignores case and needs no separator, so "JDBC:YouTube:Offline=true" and
      // even "jdbc:youtubeX" pass. A null URL returns false instead of throwing. connect relies on
      // this test to return null for URLs it does not handle, which lets DriverManager try other
      // drivers.
      return (url != null &&
              (url.toLowerCase().startsWith(CDATA_URL_PREFIX) ||
                      url.toLowerCase().startsWith(URL_PREFIX) ));
  }

  /**
  * Opens a connection. Remember to close the connection when you're done.
  * *
  * @param url The url that identifies the data source. Refer to the
  * driver documentation for the correct JDBC URL to use.
  * @return A connection to the data source.
  * *
  * @throws java.sql.SQLException on error.
  */
  public Connection connect(String url) throws SQLException {
      // A convenience overload outside the java.sql.Driver interface. It passes an empty
      // Properties object, so every setting comes from the URL or from the built-in defaults.
      return connect(url, new Properties());
  }

  /**
   * Builds a new list of 37 lowercase names on each call. connect writes each of them with an
   * empty-string default, and getPropertyInfo does not report any of them.
   */
  private static ArrayList<String> getAdvancedPropertyNames()  {
    ArrayList<String> propertyNames = new ArrayList<String>();
    propertyNames.add("allowreadonlycolumnsinupdate");
    propertyNames.add("cachecommandtimeout");
    propertyNames.add("cacheoptions");
    propertyNames.add("cacheprovider");
    propertyNames.add("cachetransactionsize");
    propertyNames.add("checkpromptmode");
    propertyNames.add("clientculture");
    propertyNames.add("culture");
    propertyNames.add("defaultcolumnsize");
    propertyNames.add("enablemultipesyncs");
    propertyNames.add("excludeembeddedschemas");
    propertyNames.add("executestoredprocforschema");
    propertyNames.add("ignoretypeerrors");
    propertyNames.add("ignoretypes");
    propertyNames.add("includedualtable");
    propertyNames.add("limitkeysize");
    propertyNames.add("maptoint");
    propertyNames.add("maptolongvarchar");
    propertyNames.add("maptowvarchar");
    propertyNames.add("maximumcolumnsize");
    propertyNames.add("maxprecision");
    propertyNames.add("oauthtokenleasetime");
    propertyNames.add("poolidletimeout");
    propertyNames.add("poolmaxsize");
    propertyNames.add("poolwaittime");
    propertyNames.add("preloaddatalocation");
    propertyNames.add("replaceinvaliddateswithnull");
    propertyNames.add("replaceinvalidtypeswithnull");
    propertyNames.add("replicateignoredeletederrors");
    propertyNames.add("replicateinterval");
    propertyNames.add("replicatestartdate");
    propertyNames.add("schemacacheduration");
    propertyNames.add("sslcert");
    propertyNames.add("supportaccesslinkedmode");
    propertyNames.add("uppercaseidentifiers");
    propertyNames.add("usecacheinaccesslinkedmode");
    propertyNames.add("useconnectionpooling");
    return propertyNames;
  }

  /**
  *Opens a connection with properties. Remember to close the connection when
  * you're done.
  * *
  * @param urlString The URL that identifies the data source. Refer to
  * the driver documentation for the correct JDBC URL syntax.
  * @param properties The properties for the connection.
  * @return A connection.
  * *
  * @throws java.sql.SQLException on error.
  */
  @Override
  public Connection connect(String urlString, Properties properties) throws SQLException {
      // Stays null until the settings object is created below. On the pooled path the reference is
      // later replaced by the object the pool returns.
      ConnectionSettings connectionSettings = null;
      // Returning null rather than throwing tells DriverManager that this driver does not handle
      // the URL. Nothing else is built in that case.
      if (!acceptsURL(urlString))
          return null;


      // Stays empty when the URL is exactly a prefix. For example, "jdbc:youtube" has length 12,
      // which is not greater than 12, so no substring is taken and the parser receives an empty
      // string.
      String connectionSettingsString = "";
      // The prefix test lowercases the URL, but the substring is cut from the original string, so
      // the settings keep the caller's case. "JDBC:YOUTUBE:Offline=true" yields "Offline=true",
      // while "jdbc:youtube:" yields the empty string, because substring at the full length
      // returns "".
      if (urlString.toLowerCase().startsWith(CDATA_URL_PREFIX) && urlString.length() > CDATA_URL_PREFIX.length()) {
        connectionSettingsString = urlString.substring(CDATA_URL_PREFIX.length() + 1);
      } else if (urlString.toLowerCase().startsWith(URL_PREFIX) && urlString.length() > URL_PREFIX.length()) {
        connectionSettingsString = urlString.substring(URL_PREFIX.length() + 1);
      }

      try {
        // The settings object is created before any property is read. A failure here is rethrown
        // as a DriverException that carries only the original message.
        connectionSettings = new DriverConnectionSettings("JDBC Driver");
      } catch (Exception ex) {
        throw new DriverException(ex.getMessage());
      }
      // Holds the caller's properties under folded keys. This map, not the caller's original
      // object, is what applyProperty reads and what setDriver receives.
      Properties newConnectionProps = new Properties();

      //set all of the properties
      for (Object key : properties.keySet()) {
          Object value = properties.get(key);
          // Keys must be Strings. Any other key type fails this cast before the try block starts,
          // so the ClassCastException reaches the caller without being wrapped.
          String keyStr = (String)key;
          String newKey = keyStr.replace(" ", "");
          newKey = newKey.toLowerCase();
          // Values are copied as objects and not converted, so an InputStream survives to reach
          // the stream branch in applyProperty.
          newConnectionProps.put(newKey, value);
      }

      try {
          // Each call writes one setting under its display name. The value comes from the folded
          // key when it is a String or an InputStream, and the literal default is used otherwise.
          // getPropertyInfo repeats these same 47 names with the same defaults.
          applyProperty(connectionSettings, "AutoCache", newConnectionProps, "autocache", "false");
          // Most defaults are empty strings, so every one of these settings is written whether or
          // not the caller supplied it. Only the non-empty defaults, such as "NONE", "OFF",
          // "BASIC", "80" and "60", give a setting a value of its own.
          applyProperty(connectionSettings, "CacheConnection", newConnectionProps, "cacheconnection", "");
          applyProperty(connectionSettings, "CacheDriver", newConnectionProps, "cachedriver", "");
          applyProperty(connectionSettings, "CacheLocation", newConnectionProps, "cachelocation", "");
          applyProperty(connectionSettings, "CacheMetadata", newConnectionProps, "cachemetadata", "false");
          applyProperty(connectionSettings, "CacheQueryResult", newConnectionProps, "cachequeryresult", "false");
          applyProperty(connectionSettings, "CallbackURL", newConnectionProps, "callbackurl", "");
          applyProperty(connectionSettings, "ConnectOnOpen", newConnectionProps, "connectonopen", "false");
          applyProperty(connectionSettings, "ContentOwnerId", newConnectionProps, "contentownerid", "");
          applyProperty(connectionSettings, "FirewallPassword", newConnectionProps, "firewallpassword", "");
          applyProperty(connectionSettings, "FirewallPort", newConnectionProps, "firewallport", "");
          applyProperty(connectionSettings, "FirewallServer", newConnectionProps, "firewallserver", "");
          applyProperty(connectionSettings, "FirewallType", newConnectionProps, "firewalltype", "NONE");
          applyProperty(connectionSettings, "FirewallUser", newConnectionProps, "firewalluser", "");
          applyProperty(connectionSettings, "InitiateOAuth", newConnectionProps, "initiateoauth", "OFF");
          applyProperty(connectionSettings, "Location", newConnectionProps, "location", "");
          applyProperty(connectionSettings, "Logfile", newConnectionProps, "logfile", "");
          applyProperty(connectionSettings, "MaxLogFileSize", newConnectionProps, "maxlogfilesize", "");
          applyProperty(connectionSettings, "OAuthAccessToken", newConnectionProps, "oauthaccesstoken", "");
          applyProperty(connectionSettings, "OAuthClientId", newConnectionProps, "oauthclientid", "");
          applyProperty(connectionSettings, "OAuthClientSecret", newConnectionProps, "oauthclientsecret", "");
          applyProperty(connectionSettings, "OAuthJWTCert", newConnectionProps, "oauthjwtcert", "");
          applyProperty(connectionSettings, "OAuthJWTCertPassword", newConnectionProps, "oauthjwtcertpassword", "");
          applyProperty(connectionSettings, "OAuthJWTCertSubject", newConnectionProps, "oauthjwtcertsubject", "*");
          applyProperty(connectionSettings, "OAuthJWTCertType", newConnectionProps, "oauthjwtcerttype", "");
          applyProperty(connectionSettings, "OAuthJWTIssuer", newConnectionProps, "oauthjwtissuer", "");
          applyProperty(connectionSettings, "OAuthJWTSubject", newConnectionProps, "oauthjwtsubject", "");
          applyProperty(connectionSettings, "OAuthRefreshToken", newConnectionProps, "oauthrefreshtoken", "");
          // This default is stored exactly as written, with the %APPDATA% placeholder and
          // backslashes left as literal text. Nothing in this method expands it.
          applyProperty(connectionSettings, "OAuthSettingsLocation", newConnectionProps, "oauthsettingslocation", "%APPDATA%\\ExampleVendor\\YouTube Data Provider\\OAuthSettings.txt");
          applyProperty(connectionSettings, "Offline", newConnectionProps, "offline", "false");
          applyProperty(connectionSettings, "Other", newConnectionProps, "other", "");
          applyProperty(connectionSettings, "ProxyAuthScheme", newConnectionProps, "proxyauthscheme", "BASIC");
          applyProperty(connectionSettings, "ProxyAutoDetect", newConnectionProps, "proxyautodetect", "True");
          applyProperty(connectionSettings, "ProxyPassword", newConnectionProps, "proxypassword", "");
          applyProperty(connectionSettings, "ProxyPort", newConnectionProps, "proxyport", "80");
          applyProperty(connectionSettings, "ProxyServer", newConnectionProps, "proxyserver", "");
          applyProperty(connectionSettings, "ProxySSLType", newConnectionProps, "proxyssltype", "AUTO");
          applyProperty(connectionSettings, "ProxyUser", newConnectionProps, "proxyuser", "");
          applyProperty(connectionSettings, "PseudoColumns", newConnectionProps, "pseudocolumns", "");
          applyProperty(connectionSettings, "QueryCache", newConnectionProps, "querycache", "");
          // The RTK value goes into the settings like any other string. This method neither calls
          // getRTK nor checks the value.
          applyProperty(connectionSettings, "RTK", newConnectionProps, "rtk", "");
          applyProperty(connectionSettings, "SSLServerCert", newConnectionProps, "sslservercert", "");
          applyProperty(connectionSettings, "SupportEnhancedSQL", newConnectionProps, "supportenhancedsql", "true");
          applyProperty(connectionSettings, "Tables", newConnectionProps, "tables", "");
          applyProperty(connectionSettings, "Timeout", newConnectionProps, "timeout", "60");
          applyProperty(connectionSettings, "Verbosity", newConnectionProps, "verbosity", "1");
          applyProperty(connectionSettings, "Views", newConnectionProps, "views", "");

          // The advanced names are applied after the fixed list, each with an empty default. A
          // caller who supplies nothing, or a value that is neither a String nor a stream, gets
          // the empty string written for that name.
          ArrayList<String> advancedProperties = getAdvancedPropertyNames();
          for (String propertyName : advancedProperties) {
            // toLowerCase leaves these names unchanged because the list is already lowercase. As a
            // result, each advanced setting is written under the same lowercase name it is read
            // from, unlike the mixed-case names in the fixed list.
            applyProperty(connectionSettings, propertyName, newConnectionProps, propertyName.toLowerCase(), "");
          }

          // The URL pairs are parsed only after all values from Properties have been written. For
          // any name that setProperty treats as the same setting, the URL value therefore replaces
          // the earlier one. A parse failure lands in the catch below and becomes a
          // DriverException.
          Hashtable<String, String> userProps = ConnectionStringParser.parse(connectionSettingsString);

          // Hashtable does not define the order of its keys. Two URL keys that differ only by
          // spaces, such as "Proxy Port" and "ProxyPort", both become "ProxyPort", and whichever
          // is set last is kept.
          Enumeration enumCollection = userProps.keys();
          while (enumCollection.hasMoreElements()) {
            String key = (String)enumCollection.nextElement();
            // Values are trimmed, but keys only lose their spaces and are not lowercased, so a URL
            // key keeps its case when it is handed to setProperty.
            String value = userProps.get(key).trim();
            String newKey = key.replace(" ", "");
            connectionSettings.setProperty(newKey,value);
          }


          // This check has to come after the URL settings are applied, so that
          // "useconnectionpooling" can be turned on from either source. When pooling is on, the
          // settings built above are replaced by the pool's entry with the same values, and
          // initialize() is not called here.
          if (FunctionNames.parseBoolean(connectionSettings.getProperty("useconnectionpooling"), false)) {
            // The pool is a static field, so connect calls from any driver instance and any thread
            // go through this same pool object.
            connectionSettings = connectionPool.getSettings(connectionSettings);
          } else {
            connectionSettings.initialize();
          }

          // The connection is built only after the settings are final. setDriver receives the
          // folded property map rather than the caller's original, and setUrl stores the URL as it
          // was passed, with its prefix and original case.
          YouTubeConnection connection = new YouTubeConnection(connectionSettings);
          connection.setDriver(this, newConnectionProps);
          connection.setUrl(urlString);
          return connection;
      } catch (Exception ex) {
        // Any failure after the folding loop, whether from parsing, the settings, the pool or the
        // connection calls, is rethrown as a DriverException. Only the message is passed on.
        throw new DriverException(ex.getMessage());
      }
  }

  /**
   * Both version numbers are fixed at 0, so a caller that compares versions sees 0.0.
   */
  @Override
  public int getMajorVersion(){
      return 0;
  }

  @Override
  public int getMinorVersion(){
      return 0;
  }

  /**
  * Returns an array of property information describing properties that
  * need to be defined to make a valid connection. In some cases,
  * a specific data source name will need to be supplied in the jdbcUrl.
  * The properties usually contain data such as a user login and password
  * that are required to establish a connection to a database.
  * <p/>
  * The array contains an entry for each property that identifies the
  * property's required status, name, default value, and a helpful
  * description.
  * *
  * @param jdbcUrl The URL that identifies the data source. Refer to
  * the driver documentation for the correct JDBC URL syntax.
  * @param properties The properties for the connection.
  * @return An array of DriverPropertyInfo objects for each property that
  * is required, allowed or optional for the connection to be
  * established.
  * *
  * @throws java.sql.SQLException on error.
  */
  @Override
  public DriverPropertyInfo[] getPropertyInfo(String jdbcUrl, Properties properties) throws SQLException {
      // Keys are folded the same way connect folds them, so the lookups below use lowercase names
      // without spaces. A null Properties is treated as empty instead of causing an error.
      Properties folded = new Properties();
      if (properties != null) {
          for (Object key : properties.keySet())
              folded.put(((String)key).replace(" ", "").toLowerCase(), properties.get(key));
      }
      // Reassigning the parameter means every later getProperty call reads the folded copy and
      // never the caller's object.
      properties = folded;

      // Slices the settings text exactly as connect does, so both methods see the same key-value
      // text for a given URL.
      String connectionSettingsString = "";
      if (jdbcUrl.toLowerCase().startsWith(CDATA_URL_PREFIX) && jdbcUrl.length() > CDATA_URL_PREFIX.length()) {
        connectionSettingsString = jdbcUrl.substring(CDATA_URL_PREFIX.length() + 1);
      } else if (jdbcUrl.toLowerCase().startsWith(URL_PREFIX) && jdbcUrl.length() > URL_PREFIX.length()) {
        connectionSettingsString = jdbcUrl.substring(URL_PREFIX.length() + 1);
      }

      Hashtable<String,String> connectionString = new Hashtable<String,String>();
      // For a URL that matches neither prefix, the parser is skipped and the map stays empty. The
      // result then lists every property with values taken from Properties or from the defaults.
      if (jdbcUrl != null && (jdbcUrl.toLowerCase().startsWith(URL_PREFIX) || jdbcUrl.toLowerCase().startsWith(CDATA_URL_PREFIX))) {
        try {
          // This is the same parser connect uses. Any exception it throws is rethrown as a
          // DriverException that carries only its message.
          connectionString = ConnectionStringParser.parse(connectionSettingsString);
        } catch (Exception ex) {
          throw new DriverException(ex.getMessage());
        }
      }

      // URL entries are keyed by folded name but keep the key's original spelling and the trimmed
      // value. Their description and choices start out null and are filled in by the blocks below.
      // URL keys that match none of the listed names are not reported.
      Hashtable<String,PropertyEntry> props = new Hashtable<String,PropertyEntry>();
      Enumeration enumCollection = connectionString.keys();
      while (enumCollection.hasMoreElements()) {
        String key = (String)enumCollection.nextElement();
        // Trimming means that a value the parser returns as " 30 " is reported as "30".
        String value = connectionString.get(key).trim();
        String newKey = key.replace(" ", "").toLowerCase();
              props.put(newKey, new PropertyEntry(key, value, false, null, null));
      }

      // The raw list of PropertyEntry objects, in the order the blocks below add them. That order
      // becomes the order of the returned array.
      List driverPropList = new ArrayList();
      String name = "";
      String value = "";
      String desc = "";
      String[] choices = null;
      // These locals are shared by all blocks. Each block assigns all five before using them, so
      // no value carries over from one block to the next.
      boolean optional = false;

      // Each block follows one pattern. It reads the folded Properties value or the default and
      // sets the description and choices. It then takes the URL entry for this name if there is
      // one, or makes a new entry, overwrites that entry's name, description, flag and choices,
      // and appends it.
      name = "CallbackURL";
      value = properties.getProperty("callbackurl", "").toString();
      desc = "The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.";
      // Splitting an empty string gives a one-element array holding "", so the length-1 test below
      // turns it into null, meaning there is no fixed choice list. A string with several values
      // keeps its array.
      choices = "".split(",");
      optional = false;
      // A URL entry takes precedence over the Properties value. With "CallbackURL=x" in the URL
      // and "y" under callbackurl in Properties, the reported value is "x".
      PropertyEntry uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      // Overwriting the name replaces the spelling of the URL key with the canonical one, so a URL
      // key "Callback URL" is reported as "CallbackURL".
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "InitiateOAuth";
      value = properties.getProperty("initiateoauth", "OFF").toString();
      desc = "Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.";
      // Three choices survive the split here, so the entry reports OFF, GETANDREFRESH and REFRESH.
      // The default, OFF, is one of them.
      choices = "OFF,GETANDREFRESH,REFRESH".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthAccessToken";
      value = properties.getProperty("oauthaccesstoken", "").toString();
      desc = "The access token for connecting using OAuth.";
      choices = "".split(",");
      // This is the only block that sets the flag to true, so OAuthAccessToken is the only entry
      // whose DriverPropertyInfo.required is true.
      optional = true;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthClientId";
      value = properties.getProperty("oauthclientid", "").toString();
      desc = "The client Id assigned when you register your application with an OAuth authorization server.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthClientSecret";
      value = properties.getProperty("oauthclientsecret", "").toString();
      desc = "The client secret assigned when you register your application with an OAuth authorization server.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthRefreshToken";
      value = properties.getProperty("oauthrefreshtoken", "").toString();
      desc = "The OAuth refresh token for the corresponding OAuth access token.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthSettingsLocation";
      // This default matches the one connect applies, so a tool shows the same path the connection
      // uses when neither Properties nor the URL supplies one.
      value = properties.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\YouTube Data Provider\\OAuthSettings.txt").toString();
      desc = "The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthJWTCert";
      value = properties.getProperty("oauthjwtcert", "").toString();
      desc = "The JWT Certificate store.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthJWTCertType";
      value = properties.getProperty("oauthjwtcerttype", "").toString();
      desc = "The type of key store containing the JWT Certificate.";
      // Sixteen choices are listed. The default is the empty string, which is not among them, so
      // the reported value can fall outside the choice list.
      choices = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthJWTCertPassword";
      value = properties.getProperty("oauthjwtcertpassword", "").toString();
      desc = "The password for the OAuth JWT certificate.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthJWTCertSubject";
      // The default "*" matches connect's default for the same setting.
      value = properties.getProperty("oauthjwtcertsubject", "*").toString();
      desc = "The subject of the OAuth JWT certificate.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthJWTIssuer";
      value = properties.getProperty("oauthjwtissuer", "").toString();
      desc = "The issuer of the Java Web Token.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "OAuthJWTSubject";
      value = properties.getProperty("oauthjwtsubject", "").toString();
      desc = "The user subject for which the application is requesting delegated access.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ContentOwnerId";
      value = properties.getProperty("contentownerid", "").toString();
      desc = "The Id of the copyright holder for content in YouTube's rights management system.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "AutoCache";
      // Boolean-like settings are reported as the text "false" or "true". Nothing in this method
      // parses them.
      value = properties.getProperty("autocache", "false").toString();
      desc = "Persists the results of SELECT queries, allowing real-time reporting while online and use while offline.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "CacheConnection";
      value = properties.getProperty("cacheconnection", "").toString();
      desc = "The connection string for the cache database.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "CacheDriver";
      value = properties.getProperty("cachedriver", "").toString();
      desc = "The database driver to be used to cache data.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "CacheLocation";
      value = properties.getProperty("cachelocation", "").toString();
      desc = "Specifies the path to the cache when caching to a file.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "CacheMetadata";
      value = properties.getProperty("cachemetadata", "false").toString();
      desc = "Whether or not to cache the table metadata to a file store.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "CacheQueryResult";
      value = properties.getProperty("cachequeryresult", "false").toString();
      desc = "When CacheQueryResult and AutoCache is set, the entire result of every SELECT query is cached in the cache database.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Offline";
      value = properties.getProperty("offline", "false").toString();
      desc = "Use offline mode to get the data from the cache instead of the live source.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "QueryCache";
      // QueryCache defaults to the empty string in both methods, not to a number of seconds.
      value = properties.getProperty("querycache", "").toString();
      desc = "The time duration, in seconds, for which data is cached in memory and reused.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "FirewallPassword";
      value = properties.getProperty("firewallpassword", "").toString();
      desc = "A password used to authenticate to a proxy-based firewall.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "FirewallPort";
      value = properties.getProperty("firewallport", "").toString();
      desc = "The TCP port for a proxy-based firewall.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "FirewallServer";
      value = properties.getProperty("firewallserver", "").toString();
      desc = "The name or IP address of a proxy-based firewall.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "FirewallType";
      value = properties.getProperty("firewalltype", "NONE").toString();
      desc = "The protocol used by a proxy-based firewall.";
      // Four choices, and the default NONE is among them.
      choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "FirewallUser";
      value = properties.getProperty("firewalluser", "").toString();
      desc = "The user name to use to authenticate with a proxy-based firewall.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Logfile";
      value = properties.getProperty("logfile", "").toString();
      desc = "A path to the log file.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "MaxLogFileSize";
      value = properties.getProperty("maxlogfilesize", "").toString();
      desc = "A string specifying the maximum size in bytes for a log file (ex: 10MB).  When the limit is hit, a new log is created in the same folder with the date and time appended to the end.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Verbosity";
      // Numeric settings such as Verbosity, Timeout and ProxyPort are reported as strings ("1",
      // "60", "80"). A non-String value in Properties is ignored by getProperty, which falls back
      // to this default.
      value = properties.getProperty("verbosity", "1").toString();
      desc = "The verbosity level that determines the amount of detail included in the log file.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ConnectOnOpen";
      value = properties.getProperty("connectonopen", "false").toString();
      desc = "Species whether to connect to the YouTube when the connection is opened.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Other";
      value = properties.getProperty("other", "").toString();
      desc = "The other parameters necessary to connect to a data source, such as username and password, when applicable.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "PseudoColumns";
      value = properties.getProperty("pseudocolumns", "").toString();
      desc = "Indicates whether or not to include pseudo columns as columns to the table.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "RTK";
      value = properties.getProperty("rtk", "").toString();
      desc = "The runtime key used for licensing.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "SSLServerCert";
      value = properties.getProperty("sslservercert", "").toString();
      desc = "The certificate to be accepted from the server when connecting using TLS/SSL.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "SupportEnhancedSQL";
      value = properties.getProperty("supportenhancedsql", "true").toString();
      desc = "If set to true, the provider will cache the entire table in memory and issue the current query against the memory cache. Allows queries with aggregate functions that are otherwise unsupported. The entire memory cache is discarded after the query is executed, unlike QueryCache.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Timeout";
      value = properties.getProperty("timeout", "60").toString();
      desc = "The value in seconds until the timeout error is thrown, canceling the operation.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxyAuthScheme";
      value = properties.getProperty("proxyauthscheme", "BASIC").toString();
      desc = "The authentication type to use to authenticate to the ProxyServer proxy.";
      // Six choices, and BASIC, the default, comes first.
      choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxyAutoDetect";
      // The default is the text "True" with a capital T, unlike the lowercase boolean defaults
      // elsewhere. It is passed on unchanged.
      value = properties.getProperty("proxyautodetect", "True").toString();
      desc = "This indicates whether to use the system proxy settings or not. Set ProxyAutoDetect to FALSE to use custom proxy settings. This  takes precedence over other proxy settings.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxyPassword";
      value = properties.getProperty("proxypassword", "").toString();
      desc = "A password to be used to authenticate to the ProxyServer proxy.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxyPort";
      value = properties.getProperty("proxyport", "80").toString();
      desc = "The TCP port the ProxyServer proxy is running on.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxyServer";
      value = properties.getProperty("proxyserver", "").toString();
      desc = "The hostname or IP address of a proxy to route HTTP traffic through.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxySSLType";
      value = properties.getProperty("proxyssltype", "AUTO").toString();
      desc = "The SSL type to use when connecting to the ProxyServer proxy.";
      // Four choices, with AUTO as the default.
      choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "ProxyUser";
      value = properties.getProperty("proxyuser", "").toString();
      desc = "A user name to be used to authenticate to the ProxyServer proxy.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Location";
      value = properties.getProperty("location", "").toString();
      desc = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Tables";
      value = properties.getProperty("tables", "").toString();
      desc = "Comma-separated list of tables to be listed. For example: Tables=TableA,TableB,TableC.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      name = "Views";
      value = properties.getProperty("views", "").toString();
      desc = "Comma-separated list of Views to be listed. For example: Views=ViewsA,ViewsB,ViewsC.";
      choices = "".split(",");
      optional = false;
      uprop = (props.containsKey(name.toLowerCase()) ? props.get(name.toLowerCase()) : new PropertyEntry(name, value, optional, desc, (choices.length == 1 ? null : choices)));
      uprop.description = desc;
      uprop.name = name;
      uprop.required = optional;
      uprop.choices = (choices.length == 1 ? null : choices);
      driverPropList.add(uprop);

      // A zero-length array used only to give toArray the element type. toArray allocates a new
      // array of the right size.
      DriverPropertyInfo[] rt = new DriverPropertyInfo[0];
      List<DriverPropertyInfo> driverPropInfoList = new ArrayList<DriverPropertyInfo>();
      // Walks the raw list by index and casts each element back, because the list is declared
      // without a type parameter.
      for (int i = 0; i < driverPropList.size(); i++) {
        PropertyEntry prop = (PropertyEntry)driverPropList.get(i);
        String newName = prop.name;

        // A listed name equal to user or password, ignoring case, is reported with a trailing
        // space appended. Every other name passes through unchanged.
        if (newName.equalsIgnoreCase("user")) {
          newName = newName + " ";
        } else if (newName.equalsIgnoreCase("password")) {
          newName = newName + " ";
        }
        // Each entry is copied into a new DriverPropertyInfo, so callers can change the returned
        // objects without affecting the PropertyEntry list.
        driverPropInfoList.add(createPropertyInfo(newName, prop.value, prop.required, prop.description, prop.choices));
      }
      // Each of the 47 blocks adds exactly one entry, so the array holds 47 descriptors in block
      // order.
      return (DriverPropertyInfo[])driverPropInfoList.toArray(rt);
  }

  /**
   * Writes one setting from the folded map. An InputStream value is passed as the object itself.
   * Anything else goes through getProperty, which returns the default when the key is absent or
   * maps to a non-String value. For example, "timeout" mapped to the Integer 30 yields the default
   * "60", not "30".
   */
  private static void applyProperty(ConnectionSettings connectionSettings, String name, Properties properties, String propName, String defaultValue) {
    Object value = properties.get(propName);
    if (value instanceof InputStream)
      connectionSettings.setProperty(name, value);
    else {
      // Every caller passes a non-null literal default, so getProperty never returns null here and
      // toString always has a String to work on.
      connectionSettings.setProperty(name, properties.getProperty(propName, defaultValue).toString());
    }
  }

  /**
   * Creates the descriptor with a null value first and then assigns each public field. A null
   * value stays null, and choices is stored as given, with null meaning there is no fixed list.
   */
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
    DriverPropertyInfo dpip = new DriverPropertyInfo(name, null);
    dpip.value = (value != null ? value.toString() : null);
    dpip.required = required;
    dpip.description = description;
    dpip.choices = choices;
    return dpip;
  }

  /**
  * Returns whether or not that the driver is JDBC compilant.
  * *
  * @return whether or not that the driver is JDBC compilant
  */
  @Override
  public boolean jdbcCompliant() {
      // Reports that the driver is not JDBC compliant. The method reads no input and has no other
      // effect.
      return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
      // Every call throws UnsupportedOperationException, an unchecked exception, instead of
      // returning a logger.
      throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * A mutable record for one reported property. getPropertyInfo creates it from a URL pair or from
   * defaults, overwrites its fields in place, and then copies them into a DriverPropertyInfo. As a
   * non-static inner class, each instance also holds a reference to the enclosing driver.
   */
  private class PropertyEntry {
      public String name;
      public String value;
      public boolean required;
      public String description;
      /**
       * Null means there is no fixed list. getPropertyInfo sets null for any one-element split,
       * including the split of an empty string.
       */
      public String[] choices;

      /**
       * Stores each argument by reference, and the choices array is not copied, so changes to that
       * array show through this entry.
       */
      public PropertyEntry(String name, String value, boolean required, String description, String[] choices) {
        this.name = name;
        this.value = value;
        this.required = required;
        this.description = description;
        this.choices = choices;
      }
  }
}
