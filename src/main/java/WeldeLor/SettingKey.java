package WeldeLor;

/**
 * The names of the process-wide settings in Settings.
 */
public enum SettingKey {
    /** How many pages a paged query keeps in its ring (default 5). */
    MaxCachePageCount,
    /** Non-empty when a result's leading rows describe its columns (marked "@isschema"). */
    ResultsIncludeSchema
}
