package WeldeLor;

/**
 * Base of the items of data, such as NameValue.
 */
public abstract class DataItem
{
}
