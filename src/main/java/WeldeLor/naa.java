package WeldeLor;

/**
 * A literal value of a parsed statement: its kind and its text as written (null for NULL).
 */
public class naa extends wsa
{
	private final ahd kind;
	private final String text;

	public naa(ahd kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	public naa(ahd kind) {
		this(kind, null);
	}

	public ahd a() {
		return this.kind;
	}

	public String b() {
		return this.text;
	}
}
