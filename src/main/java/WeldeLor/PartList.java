package WeldeLor;

import java.util.ArrayList;

/**
 * A list of parts of a parsed statement: its select items, listed tables, GROUP BY expressions or
 * ORDER BY items.
 */
public class PartList<T> extends ArrayList<T>
{
}
