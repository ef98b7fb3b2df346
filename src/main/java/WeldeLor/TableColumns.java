package WeldeLor;

import java.util.List;

/**
 * The resolved columns of one table, with the table's position in the row (-1 until it is laid
 * out).
 */
public interface TableColumns
{
	/**
	 * The position is -1 until the table is laid out. Check for it before using the position as an
	 * index.
	 */
	int getPosition();

	void setPosition(int position);

	List<ColumnNode> getColumnList();

	void append(ColumnNode column);
}
