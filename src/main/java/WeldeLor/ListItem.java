package WeldeLor;

/**
 * An entry of a FieldList.
 */
class ListItem {
}
