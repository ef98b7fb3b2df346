/*
 * Implements a two-argument SQL function that pulls a value out of JSON text using a JSONPath-like
 * expression. The expression is first rewritten into a slash separated path and cached per
 * expression string in a static table shared by all instances. The JSON is then parsed by a
 * JsonEventParser that calls back into this object, and its onOpen, onValue and onClose handlers
 * build a JsonNode tree through the root, current, value and valueType fields. extract walks that
 * tree one path segment per level, selectIndex applies any bracketed index, and render turns the
 * matched node into the returned string. The tree fields belong to the instance, so concurrent
 * calls on one instance would share them.
 */
package WeldeLor;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;

public class JsonExtractFunction extends SqlFunction implements JsonEventHandler {
    JsonEventParser parser;
    String path;
    JsonNode root;
    /**
     * Monitor for the double-checked fill of pathCache below.
     */
    private static final String LOCK = "";
    // Maps a JSONPath expression to the equivalent slash separated path.
    private static Hashtable<String, String> pathCache = new Hashtable();
    /**
     * Text of the most recent scalar value, held until onClose attaches it to a node.
     */
    String value = null;
    int valueType = JsonNode.VALUE_RAW;
    /**
     * Node that new children are attached to while parsing; null until the first open event.
     */
    JsonNode current = null;

    public JsonExtractFunction() {
        super("JSON_EXTRACT", Types.VARCHAR, 2, 2);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        this.checkArguments(args);
        String[] values = new String[args.length];

        for (int index = 0; index < args.length; ++index) {
            Object arg = args[index];
            values[index] = MathHelper.asString(arg, null);
        }

        if (values.length < 2) {
            throw ErrorFactory.create("Function", ErrorFactory.localize("You must set at least two parameters."), new Object[0]);
        } else {
            // The first argument is the JSON text and the second the path; a null JSON gives a
            // null result without touching the cache.
            String json = values[0];
            this.path = values[1];
            if (json == null) {
                return json;
            } else {
                String segment;
                // Double-checked: the unlocked test skips the lock once a path is cached, and the
                // second test under the lock keeps two threads from converting the same path
                // twice.
                if (!pathCache.containsKey(this.path)) {
                    synchronized (LOCK) {
                        if (!pathCache.containsKey(this.path)) {
                            String expression = this.path;
                            // Leading markers are dropped: "$" and the "x" of "x." lose one
                            // character, "/json" loses five, and a slash still left in front is
                            // removed next.
                            if (expression.startsWith("$")) {
                                expression = this.path.substring(1);
                            } else if (expression.startsWith("x.")) {
                                expression = this.path.substring(1);
                            } else if (expression.startsWith("/json")) {
                                expression = this.path.substring(5);
                            }

                            if (expression.startsWith("/")) {
                                expression = expression.substring(1);
                            }

                            // Dots become single slashes, a quoted or non-index bracket becomes
                            // its own path segment, and numeric, last(), @ and * brackets stay as
                            // an index on the current step. Example: "$.store.book[0].title"
                            // becomes ".store.book[0].title", then "/store/book[0]/title";
                            // "$['store']" becomes "/store" because quotes inside brackets are
                            // skipped.
                            StringBuilder converted = new StringBuilder("/");
                            boolean inBracket = false;
                            StringBuilder bracketContent = new StringBuilder();
                            // Records the character before the current one, so a ']' right after a
                            // quote marks a quoted name rather than an index.
                            char previous = '/';

                            for (int pos = 0; pos < expression.length(); ++pos) {
                                if (expression.charAt(pos) == '.') {
                                    if (inBracket) {
                                        bracketContent.append(".");
                                    } else if (converted.charAt(converted.length() - 1) != '/') {
                                        converted.append("/");
                                    }
                                } else if (expression.charAt(pos) == '[') {
                                    inBracket = true;
                                    bracketContent.setLength(0);
                                } else if (!inBracket || expression.charAt(pos) != '\'') {
                                    if (expression.charAt(pos) == ']') {
                                        inBracket = false;
                                        segment = bracketContent.toString();
                                        if (previous == '\'') {
                                            converted.append(converted.charAt(converted.length() - 1) == '/' ? "" : "/").append(segment);
                                        } else if (!FunctionNames.isNumeric(segment) && !segment.startsWith("last()") && !segment.startsWith("@") && !segment.equals("*")) {
                                            converted.append(converted.charAt(converted.length() - 1) == '/' ? "" : "/").append(segment);
                                        } else {
                                            converted.append("[").append(bracketContent).append("]");
                                        }
                                    } else if (inBracket) {
                                        bracketContent.append(expression.charAt(pos));
                                    } else {
                                        converted.append(expression.charAt(pos));
                                    }
                                }

                                previous = expression.charAt(pos);
                            }

                            if (converted.toString().equals("/")) {
                                converted.setLength(0);
                                converted.append("/*");
                            }

                            pathCache.put(this.path, converted.toString());
                        }
                    }
                }

                this.root = null;
                this.current = null;
                // A new parser per call, with the tree fields cleared first, so nodes from an
                // earlier call are never mixed in.
                this.parser = new JsonEventParser(this);
                this.parser.setStrict(false);
                this.parser.config("CacheContent=False");
                // Bracket events are needed because onOpen and onClose tell arrays and objects
                // apart by the "[", "{" and "}" tokens.
                this.parser.config("FireEventsOnBrackets=True");
                this.parser.parse(json);
                // No open event was fired, so there is no tree to search.
                if (this.root == null) {
                    return null;
                } else {
                    segment = null;
                    // Path and property names are both lower-cased, so matching ignores case. The
                    // split drops empty segments, so level 0 is the first step below the
                    // document root.
                    String[] segments = FunctionNames.split(pathCache.get(this.path).toLowerCase(), true, "/");
                    String result = null;

                    try {
                        result = this.extract(this.root, segments, 0);
                    } catch (DetailedException e) {
                        return null;
                    }

                    return result == null ? null : result;
                }
            }
        }
    }

    /**
     * Walks one path segment per level. A name or "*" selects the first matching child. An array
     * of objects fans out over every element at the same level, and the results of the elements
     * that match are joined with commas.
     */
    private String extract(JsonNode node, String[] segments, int level) throws DetailedException {
        // A null or empty segment list gives null.
        if (segments != null && segments.length != 0 && level <= segments.length) {
            String result = null;
            String name = segments[level];
            String index = "";
            // A step may end in an index in brackets: "book[last()-1]", for example, gives
            // name "book" and index "last()-1".
            if (name.indexOf('[') >= 0) {
                try {
                    // A missing ']' or other malformed text makes substring throw and is reported
                    // as an invalid index. Spaces are removed from last() forms, so "last() - 1"
                    // becomes "last()-1", and anything after last() must start with '-'.
                    index = name.substring(name.indexOf('[') + 1, name.indexOf(']')).toLowerCase().trim();
                    if (index.startsWith("last()")) {
                        index = FunctionNames.replace(index, " ", "");
                        if (index.length() > 6 && index.charAt(6) != '-') {
                            throw new DetailedException("JSON_EXTRACT", "Invalid index value specified.");
                        }
                    }

                    name = name.substring(0, name.indexOf('['));
                } catch (Exception e) {
                    throw new DetailedException("JSON_EXTRACT", "Invalid index value specified.");
                }
            }

            JsonNode selected;
            // Level 0 is the root segment. "*" on a root array, a lone "*" (the path "$"), or a
            // bare index such as "[2]", indexes the root node itself.
            if (level == 0 && (name.equals("*") && (node.getType() == JsonNode.TYPE_ARRAY || segments.length == 1) || name.length() == 0 && index.length() > 0)) {
                selected = this.selectIndex(node, index);
                // With only the root segment the indexed node is the answer; otherwise the walk
                // continues at level 1 from it.
                if (segments.length == 1) {
                    return this.render(selected);
                }

                String nested = this.extract(selected, segments, level + 1);
                if (nested != null) {
                    if (result != null) {
                        result = result + nested;
                    } else {
                        result = nested;
                    }
                }
            } else {
                boolean found = false;

                // The loop stops at the first named match, but array elements that are objects
                // never set found, so every such element is searched.
                for (int child = 0; !found && child < node.getChildren().size(); ++child) {
                    if (node.getType() == JsonNode.TYPE_ARRAY && node.getChildren().get(child).getType() == JsonNode.TYPE_OBJECT) {
                        // The same level is passed because the array itself uses no path step.
                        // Example: with "/items/id" and items an array of two objects with id 1
                        // and 2, the result is "1,2".
                        String nested = this.extract(node.getChildren().get(child), segments, level);
                        if (nested != null) {
                            if (result != null && result.length() > 0) {
                                result = result + ",";
                            }

                            if (result != null) {
                                result = result + nested;
                            } else {
                                result = nested;
                            }
                        }
                    } else if (name.equals(node.getChildren().get(child).getName()) || name.equals("*")) {
                        found = true;
                        selected = this.selectIndex(node.getChildren().get(child), index);
                        // The last segment ends the walk with the rendered node.
                        if (level == segments.length - 1) {
                            return this.render(selected);
                        }

                        String nested = this.extract(selected, segments, level + 1);
                        if (nested != null) {
                            if (result != null) {
                                result = result + nested;
                            } else {
                                result = nested;
                            }
                        }
                    }
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * An empty index or "*" keeps the node itself; otherwise a number picks that child, and last()
     * counts from the end, so with five children "last()-2" gives 4 - 2 = 2. A position at or past
     * the child count is reported as an invalid index.
     */
    private JsonNode selectIndex(JsonNode node, String index) throws DetailedException {
        if (!FunctionNames.isEmpty(index) && !index.equals("*")) {
            int position = -1;
            if (index.startsWith("last()")) {
                position = node.getChildren().size() - 1;
                if (index.length() > 6) {
                    try {
                        int offset = FunctionNames.parseInt(index.substring(7));
                        position -= offset;
                    } catch (Exception e) {
                        throw new DetailedException("JSON_EXTRACT", "Invalid index value specified.");
                    }
                }
            } else {
                try {
                    position = FunctionNames.parseInt(index);
                } catch (Exception e) {
                    throw new DetailedException("JSON_EXTRACT", "Invalid index value specified.");
                }
            }

            if (position >= node.getChildren().size()) {
                throw new DetailedException("JSON_EXTRACT", "Invalid index value specified.");
            } else {
                return node.getChild(position);
            }
        } else {
            return node;
        }
    }

    /**
     * Scalars give their value, objects their compact JSON from toJson, and arrays of scalars
     * their values joined with commas, such as "1,2,3". An array whose first child is not a scalar
     * is written as JSON, an empty array gives "" and any other node type gives null.
     */
    private String render(JsonNode node) throws DetailedException {
        String result = null;
        if (node.getType() == JsonNode.TYPE_VALUE) {
            if (result == null) {
                result = "";
            }

            result = result + node.getValue();
        } else if (node.getType() == JsonNode.TYPE_OBJECT) {
            if (result == null) {
                result = "";
            }

            StringBuilder builder = new StringBuilder();
            node.toJson("", builder, false);
            result = result + builder.toString();
        } else if (node.getType() == JsonNode.TYPE_ARRAY) {
            if (result == null) {
                result = "";
            }

            if (node.getChildren().size() > 0) {
                if (node.getChild(0).getType() == JsonNode.TYPE_VALUE) {
                    Iterator iterator = node.getChildren().iterator();

                    while (iterator.hasNext()) {
                        JsonNode child = (JsonNode) iterator.next();
                        if (result.length() > 0) {
                            result = result + ",";
                        }

                        result = result + child.getValue();
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    node.toJson("", builder, false);
                    result = result + builder.toString();
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    public void feedBytes(byte[] data) {
        // Decodes the raw bytes and handles them as if the parser had reported a value.
        this.onValue(FunctionNames.decodeBytes(data));
    }

    @Override
    public void onValue(String text) {
        // A value wrapped in double quotes is stored without them and marked quoted, so strings
        // and bare literals such as numbers can be told apart; the text is then unescaped.
        if (text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') {
            this.valueType = JsonNode.VALUE_QUOTED;
            text = text.substring(1, text.length() - 1);
        } else {
            this.valueType = JsonNode.VALUE_RAW;
        }

        this.value = FunctionNames.unescape(text);
    }

    @Override
    public void onClose(String token) {
        try {
            // An empty token closes a value with no name, as inside an array, so the pending value
            // becomes an anonymous child of the current node.
            if (FunctionNames.isEmpty(token)) {
                JsonNode element = new JsonNode(JsonNode.TYPE_VALUE, "", this.value, this.valueType);
                this.current.addChild(element);
            } else if (token.equals("}")) {
                // Closing an object that is an array element steps back up to the array; closing
                // any other object leaves current on its property node until that property's own
                // close.
                if (this.current.getParent() != null && this.current.getParent().getType() == JsonNode.TYPE_ARRAY) {
                    this.current = this.current.getParent();
                }
            } else if (!token.equals("}") && !token.equals("]")) {
                // Any other token except "]" closes a named property: the pending value and its
                // type are stored on it, and current moves back to its parent.
                this.current.setValueType(this.valueType);
                this.current.setValue(this.value);
                this.current = this.current.getParent();
            }
        } catch (DetailedException e) {
            // A DetailedException from the tree is swallowed and not passed back to the parser.
            ;
        }

    }

    @Override
    public void onOpen(String token) {
        try {
            // The first open event, whatever its token, only creates the root object named "json";
            // that token is not applied to it.
            if (this.current == null) {
                this.root = new JsonNode(JsonNode.TYPE_OBJECT, "json", "");
                this.current = this.root;
                return;
            }

            if (token.equals("[")) {
                this.current.setType(JsonNode.TYPE_ARRAY);
            } else if (token.equals("{")) {
                // An object inside an array gets a new unnamed element node, while an object that
                // is a property's value turns that property node itself into an object.
                if (this.current.getType() == JsonNode.TYPE_ARRAY) {
                    JsonNode element = new JsonNode(JsonNode.TYPE_OBJECT);
                    element.setParent(this.current);
                    this.current.addChild(element);
                    this.current = element;
                } else {
                    this.current.setType(JsonNode.TYPE_OBJECT);
                }
            } else {
                // Any other token is a property name. It is stored lower-cased to match the
                // lower-cased path and stays current until its close.
                JsonNode property = new JsonNode(JsonNode.TYPE_VALUE, token.toLowerCase());
                property.setParent(this.current);
                this.current.addChild(property);
                this.current = property;
            }
        } catch (DetailedException e) {
            ;
        }

    }

    /**
     * This and the remaining callbacks are not needed to build the tree and do nothing.
     */
    @Override
    public void onWarning(int code, String message) {
    }

    @Override
    public void onComment(String text) {
    }

    @Override
    public void onDirective(String text) {
    }

    public void onIndexedToken(int index, String text) {
    }

    public void onNamedIndex(String name, int index, String text) {
    }

    public void onNumberedToken(int number, String text) {
    }

    public void onPair(String name, String text) {
    }

    public void onFlags(String name, boolean[] flags) {
    }

    public void onTagStart(String first, String second, String third, String fourth, String fifth, boolean flag) {
    }

    public void onTagIndex(String name, int index, String text) {
    }

    public void onRaw(String text) {
    }

    public void onBytes(byte[] data, String first, String second, String third, boolean[] flags) {
    }
}
