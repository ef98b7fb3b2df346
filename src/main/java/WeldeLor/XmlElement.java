package WeldeLor;

import java.util.Vector;

/**
 * A basic in-memory representation of an XML element
 */
public class XmlElement {
    /**
     * The local name of the element
     */
    public String localName;

    /**
     * The namespace URI of the element
     */
    public String namespaceUri;

    /**
     * The prefix associated with the namespace of the element
     */
    public String prefix;

    /**
     * Defaults to false; nothing in this class sets it.
     */
    public boolean isSelfClosing;

    /**
     * The attributes set for this element
     */
    public Vector attributes = new Vector();

    /**
     * Creates a new element with blank data
     */
    public XmlElement(){
        this("", "", "");
    }

    /**
     * Creates a new element with the passed in prefix, name and namespace
     * @param prefix The prefix to use for this namespace
     * @param localName The local name to use for the new element
     * @param nsUri The namespace URI of the element
     */
    public XmlElement(String prefix, String localName, String nsUri){
        this.localName = localName;
        this.namespaceUri = nsUri;
        this.prefix = prefix;
    }

    /**
     * Returns the qualified name of the element, formed as "p:l" where p is
     * the namespace prefix and l is the local name.
     * If the prefix is an empty string, only the local name is returned.
     * @return The qualified name
     */
    public String getQualifiedName() {
        // A null prefix throws NullPointerException; the default constructor sets it to an empty
        // string.
        if (prefix.length() > 0)
            return prefix + ':' + localName;

        return localName;
    }

    /**
     * Adds an attribute to this element
     * @param key The key for the new attribute
     * @param value The value for the new attribute
     */
    public XmlAttribute addAttribute(String key, String value){
        // Duplicates are not replaced; a second attribute with the same name is appended.
        XmlAttribute attribute = new XmlAttribute(value, key);
        attributes.add(attribute);
        return attribute;
    }

    /**
     * This method finds an attribute by name, searching from the last one added
     * @param qualifiedName The name of the attribute to find
     * @return The XmlAttribute instance requested or null if not found
     */
    public XmlAttribute findAttribute(String qualifiedName){
        // Searching from the end makes the most recently added of several same-named attributes
        // win.
        for (int i = attributes.size() - 1; i >= 0; --i)               {
            // The raw Vector must hold only XmlAttribute; anything else added directly fails this
            // cast.
            XmlAttribute  attribute = (XmlAttribute) attributes.get(i);

            if (attribute.getName().equals(qualifiedName)) {
                return attribute;
            }
        }
        return null;
    }
}
