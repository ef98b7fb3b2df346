/*
 * Writes a tagged log message only when the LOGGING feature flag is on.
 */
package WeldeLor;

class DebugLog
{
    public static String log(final String tag, final String message) {
        return logAt(-2147483647, tag, message);
    }
    
    private static String logAt(final int level, final String tag, final String message) {
        if (!FeatureFlags.isEnabled(Features.LOGGING)) {
            // With logging disabled, callers get an empty string instead of the writer's result.
            return "";
        }
        return LogWriter.write(level, tag, message);
    }
}
