package WeldeLor;

/**
 * A function of the SQL dialect, as it appears in a SELECT list: a name, the java.sql.Types code of
 * its result and the number of arguments it takes. {@link #forName} gives a new instance by name;
 * a statement then calls {@link #evaluate} once per row with the argument values.
 */
public abstract class SqlFunction {
    private final String name;
    private final int type;
    private final int minArguments;
    private final int maxArguments;

    /**
     * type is a java.sql.Types code. checkArguments accepts counts from minArguments to
     * maxArguments, both inclusive.
     */
    public SqlFunction(String name, int type, int minArguments, int maxArguments) {
        this.name = name;
        this.type = type;
        this.minArguments = minArguments;
        this.maxArguments = maxArguments;
    }

    /**
     * A new instance of the function called name (any case), or null when there is none. Each call
     * gives its own instance, as functions keep state while they evaluate.
     */
    public static SqlFunction forName(String name) {
        // The name is upper-cased, so lookup ignores case. An unknown name gives null rather than
        // an exception.
        switch (name.toUpperCase()) {
            case "TAN": return new TanFunction();
            case "SPACE": return new SpaceFunction();
            case "FDMONTH": return new MonthDateFunction();
            case "MIN": return new MinFunction();
            case "JSON_EXTRACT": return new JsonExtractFunction();
            default: return null;
        }
    }

    public String getName() {
        return name;
    }

    /** The java.sql.Types code of the result. */
    public int getType() {
        return type;
    }

    /** True for functions that fold the values of all rows into one result. */
    public boolean isAggregate() {
        return false;
    }

    /** The result for one row, from the values of its arguments. */
    public abstract Object evaluate(Object[] args) throws Exception;

    protected void checkArguments(Object[] args) throws DetailedException {
        // A null argument array counts as zero arguments.
        int count = args == null ? 0 : args.length;
        // With minArguments 1 and maxArguments 2, one or two arguments pass. Zero or three throw,
        // naming the function.
        if (count < minArguments) {
            throw new DetailedException("Function", Messages.format("{0} needs at least {1} parameter(s).", new Object[] { name, minArguments }));
        }
        if (count > maxArguments) {
            throw new DetailedException("Function", Messages.format("{0} takes at most {1} parameter(s).", new Object[] { name, maxArguments }));
        }
    }
}
