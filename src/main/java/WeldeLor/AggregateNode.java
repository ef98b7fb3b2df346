package WeldeLor;

/**
 * The node of an aggregate function; everything below it is in an aggregate.
 */
public abstract class AggregateNode extends OperationNode
{
	protected AggregateNode(String name, ClauseNode parent) {
		super(name, parent);
	}

	@Override
	public boolean isInAggregate() {
		return true;
	}

	/** Whether the aggregate takes * as its argument: only COUNT does. */
	public boolean takesStar() {
		return NameChecks.sameName(this.getClauseName(), "COUNT");
	}
}
