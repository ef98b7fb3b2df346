package WeldeLor;

/**
 * Base of the script engine's formatters that describe themselves through getInfo (ROUND,
 * REPLICATE, trim, SYSDATETIME); what they compute comes from ValueFormatter or Formatter.
 */
public abstract class FormatterBase implements FunctionInfoProvider {
    /**
     * Each subclass gives its own rsb:info text.
     */
    @Override
    public abstract String getInfo();
}
