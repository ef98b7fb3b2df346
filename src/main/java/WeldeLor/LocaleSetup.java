package WeldeLor;

/** The language that messages of this library are given in. */
public class LocaleSetup {
  /**
   * Static, so one setting applies to the whole process.
   */
  private static String language = "en";

  public static void setLanguage(String lang) {
    language = lang;
  }

  public static String getLanguage() {
    return language;
  }
}
