package WeldeLor;

import java.util.ArrayList;

/**
 * A list of parts of a parsed statement: its select items, listed tables, GROUP BY expressions or
 * ORDER BY items.
 */
public class wbb<T> extends ArrayList<T>
{
}
