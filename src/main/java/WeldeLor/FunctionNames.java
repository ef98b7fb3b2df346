package WeldeLor;

/** Shared helpers for function and setting values. */
public class FunctionNames {
  /** "true", "yes", "on" and "1" are true and their opposites false, any case; else the default. */
  public static boolean parseBoolean(String value, boolean defaultValue) {
    if (value == null)
      return defaultValue;
    // The value is trimmed and lower-cased, so " Yes " is true. "2" or "" gives the default.
    String v = value.trim().toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1"))
      return true;
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"))
      return false;
    return defaultValue;
  }

  public static boolean isEmpty(String s) {
    // Only null and "" count as empty. Spaces do not.
    return s == null || s.length() == 0;
  }

  /** The exception's message, or its class name when it has none. */
  public static String describe(Exception e) {
    return ComponentException.messageOf(e);
  }

  /** An optional sign, then digits with at most one decimal point. */
  public static boolean isNumeric(String s) {
    // The whole text must match. "+1", "1.", ".5" and "-3.25" pass, while ".", "1e5", "1,000" and
    // " 1" fail.
    return s != null && s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
  }

  /** The parts of s between delimiters; empty parts are left out when skipEmpty is set. */
  public static String[] split(String s, boolean skipEmpty, String delimiter) {
    java.util.List<String> parts = new java.util.ArrayList<>();
    int start = 0;
    while (true) {
      int end = s.indexOf(delimiter, start);
      // Splitting "a,,b" on "," gives a, "", b, or a, b when skipEmpty is set. An empty s gives
      // one empty part unless skipped.
      String part = end < 0 ? s.substring(start) : s.substring(start, end);
      if (!skipEmpty || part.length() > 0)
        parts.add(part);
      if (end < 0)
        break;
      // Resumes after the whole delimiter, so delimiters longer than one character work.
      start = end + delimiter.length();
    }
    return parts.toArray(new String[0]);
  }

  /** s with every occurrence of find replaced. */
  public static String replace(String s, String find, String with) {
    return s.replace(find, with);
  }

  /** Resolves the backslash escapes of JSON text: b f n r t, u and four hex digits, any other character as itself. */
  public static String unescape(String s) {
    if (s.indexOf('\\') < 0)
      return s;
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // A backslash at the very end is kept as it is.
      if (c != '\\' || i + 1 >= s.length()) {
        sb.append(c);
        continue;
      }
      char e = s.charAt(++i);
      switch (e) {
        case 'b': sb.append('\b'); break;
        case 'f': sb.append('\f'); break;
        case 'n': sb.append('\n'); break;
        case 'r': sb.append('\r'); break;
        case 't': sb.append('\t'); break;
        case 'u':
          if (i + 4 < s.length()) {
            sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
            i += 4;
            break;
          }
          // fall through: a cut-off u escape gives the letter u
        default: sb.append(e);
      }
    }
    return sb.toString();
  }

  /** UTF-8 bytes as text. */
  public static String decodeBytes(byte[] data) {
    return new String(data, java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The integer in s (spaces around it allowed); NumberFormatException when there is none. */
  public static int parseInt(String s) {
    // " 42 " gives 42. A null s throws NullPointerException.
    return Integer.parseInt(s.trim());
  }

  /**
   * The name a formatter is called by in scripts: its class name without an "Attr" prefix and a
   * "Formatter" or "Function" suffix, in lower case (TrimFormatter: trim).
   */
  public static String nameOf(Object formatter) {
    String name = formatter.getClass().getSimpleName();
    // Only a leading "Attr" is removed, e.g. AttrTrimFormatter gives TrimFormatter and then trim.
    if (name.startsWith("Attr"))
      name = name.substring(4);
    // Only one suffix is removed, and only at the end of the name.
    name = name.replaceFirst("(Formatter|Function)$", "");
    return name.toLowerCase();
  }
}
