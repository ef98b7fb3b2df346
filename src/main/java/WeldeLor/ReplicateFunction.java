package WeldeLor;

/**
 * REPLICATE(string_expression, integer_expression): the string repeated the given number of times.
 */
public class ReplicateFunction extends FormatterBase implements ValueFormatter {
    @Override
    public String getInfo() {
        return "<rsb:info title='REPLICATE ( string_expression , integer_expression )' desc='Repeats a string value a specified number of times.'>"
                + "<ns prefix=SqlString         name=http://www.vendor.example/formatters/string />"
                + "<input name='string_expression' desc='The string to repeat.' required='true' />"
                + "<input name='integer_expression' desc='The number of times to repeat the string. A number below one gives an empty string.' required='true' />"
                + "<output desc='The repeated string.'/></rsb:info>";
    }

    @Override
    public String evaluate(String[] args) throws DetailedException {
        // One argument, or three, fails here before any parsing.
        if (args.length != 2) {
            throw ErrorFactory.create("REPLICATE", "You must set two parameters.");
        }
        int[] count = new int[1];
        // tryParseInt reports success and writes the parsed number into count[0], so the
        // one-element array serves as its out parameter.
        if (!MathHelper.tryParseInt(args[1], count)) {
            MathHelper.reportInvalidInteger("REPLICATE", args[1]);
        }
        StringBuilder result = new StringBuilder();
        // For "ab" and 3 the loop appends three times and gives "ababab"; a count of zero or below
        // never enters the loop and gives an empty string.
        for (int i = 0; i < count[0]; i++) {
            result.append(args[0]);
        }
        return result.toString();
    }
}
