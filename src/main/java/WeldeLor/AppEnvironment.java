/*
 * Holds one process-wide settings object, reached through getSettings, whose file path stays null
 * until setFilePath is called.
 */
package WeldeLor;

/** The application's settings; one set per process. */
public class AppEnvironment {
    private static final AppEnvironment settings = new AppEnvironment();
    private String filePath;

    public static AppEnvironment getSettings() {
        return settings;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
