/*
 * Plain holder for a name, a string value and its ValueType.
 */
package WeldeLor;

class NamedValue {
    public String name;
    public String value;
    public ValueType type;
}
