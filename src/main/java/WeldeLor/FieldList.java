/*
 * Holds an array of ListItem values in one public field.
 */
package WeldeLor;

class FieldList {
    public ListItem[] items;
}
