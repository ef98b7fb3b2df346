package WeldeLor;

/**
 * The node of a value item (ValueItem) of the select list: a constant column holding the item's value.
 */
public class ValueItemNode extends ColumnNode
{
	final Object value;

	public ValueItemNode(SelectItem item, ClauseNode parent, Object value) {
		super(item.getAlias() == null ? "" : item.getAlias(), item.getAlias(), null, parent);
		this.value = value;
	}

	@Override
	public boolean fitsAnyTable() {
		return true;
	}

	@Override
	public boolean isConstant() {
		return true;
	}
}
