package WeldeLor;

/**
 * A function of the rss: script namespace, described by an rsb:info block.
 */
public interface RssFunction {
    String getDescription();
}
