/*
 * SPACE function that returns a string made of a given number of spaces.
 */
package WeldeLor;

import java.sql.Types;

public class SpaceFunction extends SqlFunction
{
  public SpaceFunction() {
    super("SPACE", Types.VARCHAR, 1, 1);
  }
  
  @Override
  public Object evaluate(final Object[] args) throws Exception {
    this.checkArguments(args);
    // A null argument gives an empty string, as do zero, negative counts or values that convert to
    // the default 0. For example, 3 gives three spaces.
    if (args[0] == null) {
      return "";
    }
    int count = MathHelper.toInt(args[0], 0);
    String result = "";
    while (count > 0) {
      result += ' ';
      --count;
    }
    return result;
  }
}
