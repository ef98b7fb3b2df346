package WeldeLor;

import java.util.ArrayList;
import java.util.List;

/**
 * The row a statement resolves into, as a subquery or a nested resolver needs it: only the layout
 * of its columns, so the context, source and parameter values go unused.
 */
public class vyc extends pd
{
	@Override
	public void a(df context, mg source, Object[] parameters) {
		this.row = new Row();
		int position = 0;

		for (String table : this.columns.keySet()) {
			cv group = this.columns.get(table);
			List<wuc> laid = new ArrayList<wuc>();

			group.a(position++);

			for (wuc column : group.b())
				if (this.hidden || column.u() != Integer.MAX_VALUE)
					laid.add(column);

			laid.sort((x, y) -> Integer.compare(x.u(), y.u()));
			this.row.put(table, laid);
		}
	}
}
