package WeldeLor;

/**
 * A SELECT nested in another statement's condition.
 */
public class xsa extends kab
{
	public xsa(wbb<foc> items, wbb<xjd> tables, ldb where, wbb<wsa> groupBy,
			ldb having, wbb<ugd> orderBy, int limit, int offset) {
		super(items, tables, where, groupBy, having, orderBy, limit, offset);
	}
}
