/*
 * Supplies fixed descriptive markup for SYSDATETIME(): its title, description, namespace prefix
 * and datetime output type, with no dependence on any state.
 */
package WeldeLor;

public class SysDateTimeFunctionInfo extends FormatterBase implements FunctionInfoProvider {
    @Override
    public String getInfo() {
        return "<rsb:info title='SYSDATETIME()' desc='Returns the current time stamp as a datetime value of the database system. It is equal to GETDATE and CURRENT_TIMESTAMP.'>" +
            "<ns prefix=SqlDate         name=http://www.scriptengine.example/formatters/string />" +
            "<output desc='Returns the current time stamp of the database system.' xs:type='datetime'/></rsb:info>";
    }
}
