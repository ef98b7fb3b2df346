/*
 * Computes the cosine of an angle given in radians as text and returns it as a string, with
 * getDescription giving the matching documentation markup.
 */
package WeldeLor;

public class CosFunction
        extends AbstractNumericFunction
        implements RssFunction
{

    @Override
    public String getDescription()
    {
        return "<rsb:info title='COS ( float_expression )'"
                + " desc='Returns the trigonometric cosine of the specified angle in radians in the specified expression.'>"
                + "<ns prefix=SqlMath        name=http://www.vendor.example/formatters/string />"
                + "<input name='float_expression' desc='The float expression of the specified angle in radians.' required='true' />"
                + "<output desc='The trigonometric cosine of the angle.' xs:type='double'/></rsb:info>";
    }

    @Override
    public String evaluate(String[] values) throws DetailedException
    {
        if (values.length < 1) {
            throw ErrorFactory.create("COS", "You must set one parameter.", new Object[0]);
        }
        double[] out = new double[1];
        // tryParseDouble reports success and writes the parsed value into out[0]; the one-element
        // array serves as an output slot.
        if (!MathHelper.tryParseDouble(values[0], out)) {
            MathHelper.reportInvalidNumber("COS", values[0]);
        }
        // Concatenating with "" turns the double into its Java string form, e.g. "0" yields "1.0".
        return "" + Math.cos(out[0]);
    }
}
