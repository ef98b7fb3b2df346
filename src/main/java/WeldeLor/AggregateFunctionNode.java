package WeldeLor;

/**
 * The node of a call of AVG, COUNT, MIN, MAX or SUM.
 */
public class AggregateFunctionNode extends AggregateNode
{
	final FunctionCall function;

	public AggregateFunctionNode(FunctionCall function, ClauseNode parent) {
		// Upper-cased so the clause name is the same however the call was written.
		super(function.getName().toUpperCase(), parent);
		this.function = function;
	}
}
