package WeldeLor;

/**
 * One step of an element path, read from text such as "item", "m:item[2]", "*[3]" or
 * "item[@id='7']": an element name ("*" or none for any element), a 1-based position and a
 * predicate testing an attribute, either that it is present ("[@id]") or that it has a value.
 */
class PathStep {
    private String elementName = "";
    private int position = -1;
    private String predicateName;
    private String predicateValue;

    public PathStep(String step) {
        int bracket = step.indexOf('[');
        String name = bracket == -1 ? step : step.substring(0, bracket);
        // "*" is stored as the empty name, so hasElementName() is false for it just as for a step
        // with no name.
        this.elementName = name.equals("*") ? "" : name.trim();
        // Each bracket is read in turn, so "item[2][@id]" sets both the position and the
        // predicate; a later bracket of the same kind replaces an earlier one.
        while (bracket != -1) {
            int end = step.indexOf(']', bracket);
            if (end == -1) {
                throw new IllegalArgumentException("Unclosed [ in path step " + step);
            }
            String inner = step.substring(bracket + 1, end).trim();
            if (inner.startsWith("@")) {
                int eq = inner.indexOf('=');
                this.predicateName = (eq == -1 ? inner.substring(1) : inner.substring(1, eq)).trim();
                if (eq != -1) {
                    this.predicateValue = StringUtil.stripQuotes(inner.substring(eq + 1).trim());
                }
            } else {
                // A bracket that is neither "@..." nor an integer throws NumberFormatException.
                this.position = Integer.parseInt(inner);
            }
            bracket = step.indexOf('[', end);
        }
    }

    public boolean hasElementName() {
        return this.elementName.length() > 0;
    }

    public String getElementName() {
        return this.elementName;
    }

    public boolean hasPosition() {
        return this.position != -1;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean hasPredicate() {
        return this.predicateName != null;
    }

    public boolean testPredicate(XmlElement element) {
        // Call only when hasPredicate() is true; otherwise the name looked up is null.
        XmlAttribute attribute = element.findAttribute(this.predicateName);
        if (attribute == null) {
            return false;
        }
        // A null value means "[@name]", a presence test only.
        return this.predicateValue == null || this.predicateValue.equals(attribute.getValue());
    }
}
