/*
 * Holds the one condition a NOT applies to, set once and returned by getOperand.
 */
package WeldeLor;

/**
 * NOT applied to a condition.
 */
public class NotCondition extends ParsedCondition
{
	private final ParsedCondition operand;

	public NotCondition(ParsedCondition operand) {
		this.operand = operand;
	}

	public ParsedCondition getOperand() {
		return this.operand;
	}
}
