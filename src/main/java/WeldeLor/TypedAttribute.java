/*
 * Metadata element that keeps its attributes as one text of k="v" pairs and picks out Type and
 * Nullable, matched ignoring case; these default to "" and true.
 */
package WeldeLor;

public class TypedAttribute extends MetadataElement {
    private String attributeText = "";
    private boolean nullable;
    private String type;

    public TypedAttribute() {
        this.nullable = true;
        this.type = "";
    }

    public String getAttributes() {
        return this.attributeText;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public String getType() {
        return this.type;
    }

    public boolean isEdmType() {
        return this.type.startsWith("Edm.");
    }

    public TypedAttribute(String name, AttributeList attrs, int version) {
        super(name, attrs, version);
        this.nullable = true;
        this.type = "";
        int count = attrs.getCount();
        for (int i = 0; i < count; i++) {
            String k = attrs.getAttributeName(i);
            String v = attrs.getAttributeValue(i);
            // Values go in unescaped, separated by one space: Name=id and Type=Edm.Int32 give
            // Name="id" Type="Edm.Int32", and isEdmType is then true.
            this.attributeText += k + "=\"" + v + "\"";
            if (i < count - 1)
                this.attributeText += " ";
            // A later Type or Nullable overwrites an earlier one, and any Nullable value other
            // than "true", in any case, makes the attribute non-nullable.
            if (TextUtil.equalsIgnoreCase(k, "Type"))
                this.type = v;
            else if (TextUtil.equalsIgnoreCase(k, "Nullable"))
                this.nullable = TextUtil.equalsIgnoreCase(v, "true");
        }
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        return super.clone();
    }
}
