package WeldeLor;

/**
 * The numeric settings of a column: precision, scale and whether it may be null, with the kind of
 * column they belong to.
 */
class ColumnSpec {
    protected int kind;
    private int precision;
    private int scale;
    private boolean nullable;

    /**
     * kind is not set here; subclasses assign it. Until this runs, precision and scale are 0 and
     * nullable is false.
     */
    protected void configure(int precision, int scale, boolean nullable) {
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    public int getKind() {
        return this.kind;
    }

    public int getPrecision() {
        return this.precision;
    }

    public int getScale() {
        return this.scale;
    }

    public boolean isNullable() {
        return this.nullable;
    }
}
