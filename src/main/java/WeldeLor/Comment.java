package WeldeLor;

/**
 * A comment written before a statement in a script.
 */
public class Comment {
    private String text;

    public Comment(String text) {
        // The text is kept as given; null is accepted.
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
