/*
 * SQL-style ROUND formatter. It checks for two or three arguments, rounds or truncates the first
 * argument to the precision in the second, and formats the result using the number of decimals
 * written in the first argument.
 */
package WeldeLor;

import java.text.DecimalFormat;

public class RoundFunction extends FormatterBase implements ValueFormatter
{
  @Override
  public String getInfo()
  {
    // Static descriptor of the function's signature, inputs and output.
    return "<rsb:info title='ROUND ( numeric_expression , integer_length [ ,function ] )' desc='Returns the numeric value rounded to the specified length or precision.'><ns prefix=SqlMath        name=http://www.vendor.example/formatters/string /><input name='numeric_expression' desc='The expression of a numeric data type.' required='true' /><input name='length' desc='The precision to round the numeric expression to.' required='true' /><input name='function' desc='The optional type of operation to perform. When the function parameter is omitted or has a value of 0 (default), numeric_expression is rounded. When a value other than 0 is specified, numeric_expression is truncated.' /><output desc='The absolute (positive) value of the specified numeric expression.' xs:type='double'/></rsb:info>";
  }

  @Override
  public String evaluate(final String[] args) throws DetailedException {
    if (args.length < 2) {
      throw ErrorFactory.create("ROUND", "You must set at least two parameters.", new Object[0]);
    }
    if (args.length > 3) {
      throw ErrorFactory.create("ROUND", "You can set at most three parameters.", new Object[0]);
    }
    // The decimal count comes from the input text, trailing zeros included. For example, "2.500"
    // gives 3 and "7" gives 0.
    final int index = args[0].indexOf('.');
    int decimals = 0;
    if (index > -1) {
      decimals = args[0].substring(index + 1).length();
    }
    final double[] number = new double[1];
    if (!MathHelper.tryParseDouble(args[0], number)) {
      MathHelper.reportInvalidNumber("ROUND", args[0]);
    }
    final int[] precision = new int[1];
    if (!MathHelper.tryParseInt(args[1], precision)) {
      MathHelper.reportInvalidInteger("ROUND", args[1]);
    }
    boolean truncate = false;
    final int[] function = new int[1];
    if (args.length > 2) {
      if (!MathHelper.tryParseInt(args[2], function)) {
        MathHelper.reportInvalidInteger("ROUND", args[2]);
      }
      // Any non-zero third argument switches to truncation; 0 or a missing third argument rounds.
      if (function[0] != 0) {
        truncate = true;
      }
    }
    // First rounds to the input's own number of decimals, then applies the requested precision.
    double result = MathHelper.round(decimals, number[0]);
    if (truncate) {
      result = MathHelper.truncate(precision[0], result);
    }
    else {
      result = MathHelper.round(precision[0], result);
    }
    // The fractional part of the pattern is built from the input's decimal count, not the
    // requested precision. An input without a dot uses "0", which prints no fractional digits.
    String pattern = "0";
    if (decimals > 0) {
      pattern = pattern + "." + new ReplicateFunction().evaluate(new String[] { "0", "" + decimals });
    }
    final DecimalFormat decimalFormat = new DecimalFormat(pattern);
    return decimalFormat.format(result);
  }
}
