package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The row a statement resolves into, as a subquery or a nested resolver needs it: only the layout
 * of its columns, so the context, source and parameter values go unused.
 */
public class LayoutRowReceiver extends RowReceiver
{
	@Override
	public void layOut(FunctionRegistry context, RowSource source, Object[] parameters) {
		// A fresh row on each call; any earlier layout is dropped.
		this.row = new Row();
		int position = 0;

		for (String table : this.columns.keySet()) {
			TableColumns group = this.columns.get(table);
			List<ColumnNode> laid = new ArrayList<ColumnNode>();

			// Each table gets the next position, in the order the column map yields its keys.
			group.setPosition(position++);

			// Columns with ordinal Integer.MAX_VALUE are left out unless hidden is set.
			for (ColumnNode column : group.getColumnList())
				if (this.hidden || column.getOrdinal() != Integer.MAX_VALUE)
					laid.add(column);

			// Kept columns go in ascending ordinal order.
			laid.sort((x, y) -> Integer.compare(x.getOrdinal(), y.getOrdinal()));
			this.row.put(table, laid);
		}
	}
}
