package WeldeLor;

/**
 * A column of a fixed result layout (such as ProcedureColumns): its name, width and java.sql.Types
 * code.
 */
public class ColumnDescriptor extends ColumnInfo {
    public ColumnDescriptor(String name, int width, int type) {
        // Ordinal and flags are 0 and there is no source column, so attributes never fall back.
        super(0, type, width, name, 0, null);
    }
}
