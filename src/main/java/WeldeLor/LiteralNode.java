package WeldeLor;

/**
 * The node of a literal value: a constant column, named by its alias if it has one, that any table
 * of the row can carry.
 */
public class LiteralNode extends ColumnNode
{
	final LiteralValue literal;

	public LiteralNode(LiteralValue literal, ClauseNode parent, String alias) {
		// Without an alias the name becomes empty, while the alias passed on stays null.
		super(alias == null ? "" : alias, alias, null, parent);
		this.literal = literal;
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
