package WeldeLor;

/**
 * An element of a metadata document: its name, its attributes and the version of the format it
 * was read from. Elements can be cloned.
 */
public class MetadataElement implements Cloneable {
    /**
     * These defaults keep the name and attributes non-null after the no-argument constructor; the
     * other constructor stores what it is given.
     */
    protected String name = "";
    protected AttributeList attributeList = new AttributeList();
    protected int version;

    public MetadataElement() {
    }

    public MetadataElement(String name, AttributeList attrs, int version) {
        this.name = name;
        this.attributeList = attrs;
        this.version = version;
    }

    public String getName() {
        return this.name;
    }
}
