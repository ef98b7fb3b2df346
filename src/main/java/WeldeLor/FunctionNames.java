package WeldeLor;

/** Shared helpers for function and setting values. */
public class FunctionNames {
  /** "true", "yes", "on" and "1" are true and their opposites false, any case; else the default. */
  public static boolean parseBoolean(String value, boolean defaultValue) {
    if (value == null)
      return defaultValue;
    String v = value.trim().toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1"))
      return true;
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"))
      return false;
    return defaultValue;
  }
}
