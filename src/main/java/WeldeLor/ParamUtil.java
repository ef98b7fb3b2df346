package WeldeLor;

import java.util.Vector;

/**
 * Keeps the list of extra JOSE header parameters (HeaderField items).
 */
public class ParamUtil {
    /** Adds the parameter, replacing one of the same name. */
    public static void addParam(Vector fields, String name, String value, int type) {
        for (int i = 0; i < fields.size(); i++) {
            // Names compare case-sensitively. The first match is replaced in place, so its
            // position in the list is kept.
            if (((HeaderField) fields.get(i)).name.equals(name)) {
                fields.set(i, new HeaderField(name, value, type));
                return;
            }
        }
        fields.add(new HeaderField(name, value, type));
    }
}
