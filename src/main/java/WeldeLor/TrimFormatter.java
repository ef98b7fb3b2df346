/*
 * Formatter that trims a value with String.trim, which drops leading and trailing characters up to
 * U+0020; getInfo returns its markup description. A null value throws NullPointerException.
 */
package WeldeLor;

public class TrimFormatter extends FormatterBase implements Formatter {
    @Override
    public String getInfo() {
        return new StringBuilder().append("<rsb:info title='[rss:attr | ")
                .append(FunctionNames.nameOf(this)).append("()]' desc='Trims leading and trailing white space from an attribute.'>")
                .append("<ns prefix=String         name=http://www.formatters.example/formatters/string />")
                .append("<output desc='The trimmed string.'/>")
                .append("</rsb:info>").toString();
    }

    @Override
    public String format(String value, String[] attributes) throws DetailedException {
        return value.trim();
    }
}
