/*
 * Marks a SELECT nested in another statement's condition; every clause, the limit and the offset
 * go unchanged to ParsedSelect.
 */
package WeldeLor;

/**
 * A SELECT nested in another statement's condition.
 */
public class NestedSelect extends ParsedSelect
{
	public NestedSelect(PartList<SelectItem> items, PartList<FromTable> tables, ParsedCondition where, PartList<ParsedExpression> groupBy,
			ParsedCondition having, PartList<OrderByItem> orderBy, int limit, int offset) {
		super(items, tables, where, groupBy, having, orderBy, limit, offset);
	}
}
