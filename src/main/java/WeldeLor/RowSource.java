package WeldeLor;

/**
 * The data source the rows of a resolved statement come from; the resolver hands it to the column
 * nodes it builds.
 */
public class RowSource
{
}
