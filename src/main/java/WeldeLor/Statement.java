package WeldeLor;

/**
 * A parsed statement of a script, with the comment written before it.
 */
public abstract class Statement implements Cloneable {
    private Comment comment;

    protected Statement(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return this.comment;
    }

    public abstract void accept(StatementVisitor visitor) throws Exception;

    @Override
    public abstract Object clone();

    /**
     * Takes the fields of the other statement; subclasses add their own.
     */
    protected void copyFrom(Statement otherObj) {
        // Overrides in subclasses should call this so the comment carries over to the copy.
        this.comment = otherObj.comment;
    }
}
