/*
 * On construction, sets the inherited column settings through configure(23, 4, false) and sets
 * kind to 3.
 */
package WeldeLor;

class ColumnDefaults extends ColumnSpec
{

	public ColumnDefaults()
	{
		this.configure(23, 4, false);
		kind = 3;
	}
}
