package WeldeLor;

import java.util.Comparator;

/**
 * Orders names the way SQL compares them: ignoring case, with a missing name first.
 */
public class NameComparator implements Comparator<String>
{
	@Override
	public int compare(String a, String b) {
		if (a == null || b == null)
			return a == b ? 0 : a == null ? -1 : 1;

		// Case is folded character by character, with no locale rules.
		return a.compareToIgnoreCase(b);
	}
}
