package WeldeLor;

import java.util.Vector;

/** A named group of properties: it can be read, written, listed and walked by path. */
public abstract class PropertyGroup extends PropertyContainer {
    /**
     * Set by subclasses; getName() returns null until one does.
     */
    protected String name;

    public String getName() {
        return name;
    }

    public abstract PropertyContainer getChild(String path, boolean flag);

    public abstract void setProperty(String name, String value);

    public abstract Vector listProperties(String path, boolean flag);
}
