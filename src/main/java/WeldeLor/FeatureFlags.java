package WeldeLor;

import java.util.EnumSet;

/** Which features are switched on; all are off until set. */
public class FeatureFlags {
    private static final EnumSet<Features> enabled = EnumSet.noneOf(Features.class);

    /**
     * Synchronized on the class because the shared EnumSet is not thread-safe.
     */
    public static synchronized boolean isEnabled(Features feature) {
        return enabled.contains(feature);
    }

    /**
     * Synchronized on the class, like isEnabled. Adding an enabled flag or removing a disabled one
     * changes nothing.
     */
    public static synchronized void setEnabled(Features feature, boolean on) {
        if (on)
            enabled.add(feature);
        else
            enabled.remove(feature);
    }
}
