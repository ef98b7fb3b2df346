/*
 * Compares a source string with the first argument and returns one of two strings: the second
 * argument (default "true") when they differ, the third (default "false") when they match.
 * getDescription returns the markup that documents these parameters and their defaults.
 */
package WeldeLor;

/**
 * Compares the attribute value with the supplied value
 */
public class AttrNotEqualsFunction
        extends AbstractStringFunction
        implements RssFunction
{
    @Override
    public String getDescription()
    {
        return "<rsb:info title='[rss:attr | notequals(value[, notequals][, equals])]'"
                + " desc='Compares the attribute value with the first parameter value. "
                + "Returns true (or notequals) if they are not equal and false (or equals) if they are.'>"
                + "<ns prefix=String         name=http://www.vendor.example/formatters/string />"
                + "<input name='value' desc='The string to compare with the attribute value.' required='true' />"
                + "<input name='notequals'    desc='The optional value returned if the attribute value does not equal the value represented by the first parameter.' default= 'true' />"
                + "<input name='equals' desc='The optional value returned if the attribute value equals the value represented by the first parameter.' default= 'false' />"
                + "<output desc='The string true/false or equals/notequals as described.'/></rsb:info>";
    }

    /**
     * At least one argument is required; e.g. source "b" with args {"a"} gives "true", with args
     * {"a","diff","same"} gives "diff", and source "a" with args {"a"} gives "false".
     */
    @Override
    public String evaluate(String source, String[] args)
            throws DetailedException
    {
        if(args.length < 1)
            throw new DetailedException(FunctionNames.nameOf(this), "You must set at least one parameter.");

        String notEquals = ((args != null) && (args.length > 1)) ? args[1] : "true";
        String equals = ((args != null) && (args.length > 2)) ? args[2] : "false";

        // The comparison uses String.equals, so it is case-sensitive.
        if (source.equals(args[0]))
            return equals;

        return notEquals;
    }
}
