/*
 * Holds one int value and offers a static helper that parses a decimal string with
 * Integer.parseInt.
 */
package WeldeLor;

public class IntHolder
{
	int value;

	public IntHolder(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static int parseValue(String s) throws NumberFormatException
	{
		return Integer.parseInt(s);
	}
}
