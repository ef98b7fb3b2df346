package WeldeLor;

/**
 * One step of a JsonWriter path. A step in brackets ("[1]", "[2]"...) is an element of an array,
 * any other step a member of an object by name. A path of a single step is a member of the root
 * object, so its step is neither: it opens no container.
 */
class PathSegment {
    private final String name;
    private final boolean nested;

    public PathSegment(String name, boolean nested) {
        this.name = name;
        this.nested = nested;
    }

    public String getSegmentName() {
        return this.name;
    }

    public boolean isArray() {
        // Only a nested step can be an array: "[1]" alone, as a one-step path, is neither array
        // nor object.
        return this.nested && this.name.startsWith("[") && this.name.endsWith("]");
    }

    public boolean isObject() {
        // Any nested step that is not bracketed is an object member, e.g. "item".
        return this.nested && !isArray();
    }
}
