package WeldeLor;

/** The features that can be switched on or off at run time. */
public enum Features {
    /**
     * The only feature, and it is off until FeatureFlags sets it.
     */
    LOGGING
}
