package WeldeLor;

/**
 * A select item that stands for a value given outside the statement (a parameter's value) rather
 * than for an expression; getValue() is that value.
 */
public class ValueItem extends SelectItem
{
	private final Object value;

	public ValueItem(String name, Object value, String alias) {
		super(name, null, alias);
		this.value = value;
	}

	@Override
	public Object getValue() {
		return this.value;
	}
}
