package WeldeLor;

import java.util.List;

/**
 * The resolved columns of one table, with the table's position in the row (-1 until it is laid
 * out).
 */
public interface TableColumns
{
	int a();

	void a(int position);

	List<ColumnNode> b();

	void a(ColumnNode column);
}
