package WeldeLor;

/**
 * An attribute of an XmlElement: its qualified name and its value. The constructor takes the value
 * first, as XmlElement.addAttribute calls it.
 */
public class XmlAttribute {
    private String name;
    private String value;

    public XmlAttribute(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
