/*
 * Serializes a flat list of nodes, each with a slash-separated path, a type and a text value, into
 * one JSON object. serialize sorts the nodes by path so that entries sharing a prefix are
 * adjacent, then writePath closes the containers the new path leaves and opens the ones it enters
 * before the value is appended. The needsComma flag is the only state linking the writes: values
 * and closing brackets set it, openings and names clear it, and each opening, name or value checks
 * it to emit a separator.
 */
package WeldeLor;

import java.util.Vector;

class JsonWriter extends DocumentSerializer {
    private boolean needsComma = false;
    private TextBuffer buffer = new TextBuffer();

    public byte[] toBytes() {
        return StringUtil.toBytes(this.buffer.getText());
    }

    public void beginObject() {
        if (this.needsComma)
            this.buffer.append(',');
        this.buffer.append('{');
        this.needsComma = false;
    }

    public void endObject() {
        this.buffer.append('}');
        this.needsComma = true;
    }

    public void beginArray() {
        if (this.needsComma)
            this.buffer.append(',');
        this.buffer.append('[');
        this.needsComma = false;
    }

    public void endArray() {
        this.buffer.append(']');
        this.needsComma = true;
    }

    public void writeName(String name) {
        if (this.needsComma)
            this.buffer.append(',');
        this.needsComma = false;
        this.buffer.append('"');
        this.buffer.append(JsonNode.escape(name));
        this.buffer.append("\":");
    }

    public void writeString(String data) {
        append(data, true);
    }

    public void append(String data, boolean quote) {
        if (this.needsComma)
            this.buffer.append(',');
        if (quote) {
            this.buffer.append('"');
        }
        // Quoted data is escaped; unquoted data is a literal and written raw.
        this.buffer.append(quote ? JsonNode.escape(data) : data);
        if (quote) {
            this.buffer.append('"');
        }
        this.needsComma = true;
    }

    public byte[] serialize(Vector nodes) {
        beginObject();
        if (nodes.size() > 0) {
            sortNodes(nodes);
            Vector currentPath = new Vector();
            for (int i = 0; i < nodes.size(); i++) {
                JsonNode node = (JsonNode) nodes.get(i);
                writePath(node.path, currentPath);

                // Types 0, 1, 3, 4 and 5 are appended raw, with no quotes or escaping; type 2 and
                // any other type are quoted and escaped.
                switch (node.type) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                        append(node.value, false);
                        break;
                    case 2:
                    default:
                        writeString(node.value);
                }

            }

            // Closes the containers still open for the last path, except the first segment, which
            // sits directly in the root object that endObject closes below.
            while (currentPath.size() > 1) {
                PathSegment p = (PathSegment) currentPath.get(currentPath.size() - 1);
                if (p.isArray()) {
                    endArray();
                } else if (p.isObject()) {
                    endObject();
                }
                currentPath.removeElementAt(currentPath.size() - 1);
            }

        }

        endObject();
        return toBytes();
    }

    private void sortNodes(Vector nodes) {
        // Bubble sort from the end: only strictly smaller paths move forward, so nodes with equal
        // paths keep their input order, and a pass without swaps ends the sort early.
        if ((nodes == null) || (nodes.size() <= 1))
            return;
        int last = nodes.size() - 1;
        boolean swapped = false;
        for (int i = 0; i < last; i++) {
            swapped = false;
            for (int k = last; k > i; k--) {
                if (comparePaths(((JsonNode) nodes.get(k)).path, ((JsonNode) nodes.get(k - 1)).path) < 0) {
                    Object o = nodes.get(k);
                    nodes.removeElementAt(k);
                    nodes.insertElementAt(o, k - 1);
                    swapped = true;
                }
            }

            if (!swapped)
                break;
        }
    }

    // paths compare step by step, ignoring case as writePath does; array steps by their number,
    // so "[10]" comes after "[9]"
    private static int comparePaths(String a, String b) {
        String[] x = StringUtil.split(a, "/"), y = StringUtil.split(b, "/");
        for (int i = 0; i < x.length && i < y.length; i++) {
            boolean arrays = new PathSegment(x[i], true).isArray() && new PathSegment(y[i], true).isArray();
            int c = arrays && x[i].length() != y[i].length() ? x[i].length() - y[i].length() : x[i].compareToIgnoreCase(y[i]);
            if (c != 0)
                return c;
        }
        return x.length - y.length;
    }

    private void writePath(String path, Vector currentPath) {
        if (TextUtil.isEmpty(path)) {
            // An empty path is rejected with TlsAlertException 906.
            throw new TlsAlertException(906, "Name cannot be empty.");
        }

        // A leading /json step, in any case, is cut off before splitting.
        if (path.toLowerCase().startsWith("/json") && (path.length() == 5 || path.charAt(5) == '/')) {
            // Only a whole step is cut: "/json/a" becomes "/a", while "/jsonx" stays whole because
            // of the check on the sixth character.
            path = path.substring(5);
        }

        String[] pathParts = StringUtil.split(path, "/");

        // Counts the leading segments shared with the previous path, ignoring case, so that their
        // containers stay open.
        int common = 0;
        while ((common < currentPath.size()) && (common < pathParts.length)
                && (TextUtil.equalsIgnoreCase(pathParts[common], ((PathSegment) currentPath.get(common)).getSegmentName()))) {
            common++;
        }

        while (currentPath.size() > common) {
            PathSegment p = (PathSegment) currentPath.get(currentPath.size() - 1);
            // Every popped segment except the shallowest is closed, since the shallowest was
            // written into a container the new path still shares. For "a/b" followed by "a/c", b
            // is popped without a bracket and c follows with a comma.
            if (currentPath.size() - common > 1) {
                if (p.isArray()) {
                    endArray();
                } else if (p.isObject()) {
                    endObject();
                }
            }
            currentPath.removeElementAt(currentPath.size() - 1);
        }

        int index = 0;
        for (int i = common; i < pathParts.length; i++) {
            String name = pathParts[i];
            PathSegment p = new PathSegment(name, pathParts.length > 1);
            // The first new segment goes into the container already open; each later one first
            // opens an array or an object, and object segments also write their name.
            if (p.isArray()) {
                if (index > 0)
                    beginArray();
            } else {
                if (index > 0)
                    beginObject();
                writeName(p.getSegmentName());
            }
            index++;
            currentPath.add(p);
        }
    }
}
