package WeldeLor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's XML event parser: reads a whole document from a string and reports what it finds
 * to an XmlHandler as it goes (text, element starts and ends with their namespace, attributes,
 * namespace declarations, comments, CDATA as text, the doctype, entity references). A validating
 * parser refuses an end tag that does not close the open element and a prefix that was never
 * declared; a non-validating one takes both as they are (prefixes without a declaration keep an
 * empty namespace).
 */
public class XmlEventParser {
    public static final int ERROR_SYNTAX = 1;
    public static final int ERROR_NESTING = 2;
    public static final int ERROR_NAMESPACE = 3;

    private final XmlHandler handler;
    private final Object syncObject;
    private boolean validating = true;

    private String text;
    private int pos;
    private List<String> openElements;
    private List<Map<String, String>> namespaces;

    public XmlEventParser(XmlHandler handler, Object syncObject) {
        this.handler = handler;
        this.syncObject = syncObject == null ? this : syncObject;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    /**
     * Parses the document and reports it to the handler. A malformed document is reported to the
     * handler's onError and thrown as a DetailedException naming the offset.
     */
    public void parse(String document) throws DetailedException {
        synchronized (this.syncObject) {
            this.text = document == null ? "" : document;
            this.pos = 0;
            this.openElements = new ArrayList<String>();
            this.namespaces = new ArrayList<Map<String, String>>();
            StringBuilder chars = new StringBuilder();
            while (this.pos < this.text.length()) {
                char c = this.text.charAt(this.pos);
                if (c == '<') {
                    flushText(chars);
                    readMarkup();
                } else if (c == '&') {
                    chars.append(readReference(true));
                } else {
                    chars.append(c);
                    this.pos++;
                }
            }
            if (this.validating && this.openElements.size() > 0) {
                throw error(ERROR_NESTING, "Element <" + this.openElements.get(this.openElements.size() - 1) + "> is not closed.");
            }
            this.handler.onDocumentEnd(chars.toString());
        }
    }

    private void flushText(StringBuilder chars) {
        if (chars.length() > 0) {
            this.handler.appendText(chars.toString());
            chars.setLength(0);
        }
    }

    private void readMarkup() throws DetailedException {
        if (this.text.startsWith("<!--", this.pos)) {
            int end = indexOrFail("-->", this.pos + 4);
            this.handler.onCommentText(this.text.substring(this.pos + 4, end));
            this.pos = end + 3;
        } else if (this.text.startsWith("<![CDATA[", this.pos)) {
            int end = indexOrFail("]]>", this.pos + 9);
            this.handler.appendText(this.text.substring(this.pos + 9, end));
            this.pos = end + 3;
        } else if (this.text.startsWith("<?", this.pos)) {
            this.pos = indexOrFail("?>", this.pos + 2) + 2;
        } else if (this.text.startsWith("<!", this.pos)) {
            readDoctype();
        } else if (this.text.startsWith("</", this.pos)) {
            readEndTag();
        } else {
            readStartTag();
        }
    }

    private void readDoctype() throws DetailedException {
        int start = this.pos + 2;
        int depth = 0;
        int i = start;
        for (; i < this.text.length(); i++) {
            char c = this.text.charAt(i);
            if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (c == '>' && depth == 0) {
                break;
            }
        }
        if (i >= this.text.length()) {
            throw error(ERROR_SYNTAX, "Unterminated declaration.");
        }
        String declaration = this.text.substring(start, i);
        this.handler.onDoctype(declaration);
        int entity = declaration.indexOf("<!ENTITY");
        while (entity != -1) {
            int end = declaration.indexOf('>', entity);
            if (end == -1) {
                break;
            }
            this.handler.onEntity(declaration.substring(entity + 8, end).trim());
            entity = declaration.indexOf("<!ENTITY", end);
        }
        this.pos = i + 1;
    }

    private void readEndTag() throws DetailedException {
        int end = indexOrFail(">", this.pos + 2);
        String qname = this.text.substring(this.pos + 2, end).trim();
        this.pos = end + 1;
        int open = this.openElements.size() - 1;
        if (open < 0 || !this.openElements.get(open).equals(qname)) {
            if (this.validating) {
                throw error(ERROR_NESTING, "End tag </" + qname + "> does not match the open element.");
            }
            int match = this.openElements.lastIndexOf(qname);
            if (match == -1) {
                return;
            }
            // close the elements left open inside the one that ends here
            while (this.openElements.size() - 1 > match) {
                closeElement(this.openElements.get(this.openElements.size() - 1), false);
            }
        }
        closeElement(qname, false);
    }

    private void closeElement(String qname, boolean empty) throws DetailedException {
        this.handler.onElementEnd(namespaceOf(qname, false), qname, localName(qname), empty);
        this.openElements.remove(this.openElements.size() - 1);
        this.namespaces.remove(this.namespaces.size() - 1);
    }

    private void readStartTag() throws DetailedException {
        this.pos++;
        String qname = readName();
        if (qname.length() == 0) {
            throw error(ERROR_SYNTAX, "Element name expected.");
        }
        List<String> attributes = new ArrayList<String>();
        Map<String, String> declared = new HashMap<String, String>();
        boolean empty = false;
        while (true) {
            skipSpace();
            if (this.pos >= this.text.length()) {
                throw error(ERROR_SYNTAX, "Unterminated start tag <" + qname + ">.");
            }
            char c = this.text.charAt(this.pos);
            if (c == '>') {
                this.pos++;
                break;
            }
            if (c == '/' && this.text.startsWith("/>", this.pos)) {
                this.pos += 2;
                empty = true;
                break;
            }
            String name = readName();
            if (name.length() == 0) {
                if (this.validating) {
                    throw error(ERROR_SYNTAX, "Attribute name expected in <" + qname + ">.");
                }
                // a stray character (such as a doubled quote after a value) is passed over
                this.pos++;
                continue;
            }
            skipSpace();
            String value = "";
            if (this.pos < this.text.length() && this.text.charAt(this.pos) == '=') {
                this.pos++;
                skipSpace();
                value = readAttributeValue();
            } else if (this.validating) {
                throw error(ERROR_SYNTAX, "Attribute " + name + " has no value.");
            }
            if (name.equals("xmlns")) {
                declared.put("", value);
            } else if (name.startsWith("xmlns:")) {
                declared.put(name.substring(6), value);
            } else {
                attributes.add(name);
                attributes.add(value);
            }
        }
        this.namespaces.add(declared);
        this.openElements.add(qname);
        for (Map.Entry<String, String> ns : declared.entrySet()) {
            this.handler.onNamespace(ns.getKey(), ns.getValue());
        }
        for (int i = 0; i < attributes.size(); i += 2) {
            namespaceOf(attributes.get(i), true);
            this.handler.onAttribute(attributes.get(i), attributes.get(i + 1));
        }
        this.handler.onAttributes(qname, attributes.toArray(new String[0]));
        String namespace = namespaceOf(qname, false);
        this.handler.onElementStart(namespace, qname, localName(qname), empty);
        if (empty) {
            closeElement(qname, true);
        }
    }

    private String readAttributeValue() throws DetailedException {
        if (this.pos >= this.text.length()) {
            throw error(ERROR_SYNTAX, "Attribute value expected.");
        }
        char quote = this.text.charAt(this.pos);
        StringBuilder value = new StringBuilder();
        if (quote != '"' && quote != '\'') {
            if (this.validating) {
                throw error(ERROR_SYNTAX, "Attribute value must be quoted.");
            }
            while (this.pos < this.text.length() && !Character.isWhitespace(this.text.charAt(this.pos))
                    && this.text.charAt(this.pos) != '>' && !this.text.startsWith("/>", this.pos)) {
                value.append(this.text.charAt(this.pos++));
            }
            return value.toString();
        }
        this.pos++;
        while (true) {
            if (this.pos >= this.text.length()) {
                throw error(ERROR_SYNTAX, "Unterminated attribute value.");
            }
            char c = this.text.charAt(this.pos);
            if (c == quote) {
                this.pos++;
                return value.toString();
            }
            if (c == '&') {
                value.append(readReference(false));
            } else {
                value.append(c);
                this.pos++;
            }
        }
    }

    /**
     * Reads an entity or character reference at the current position and returns its text. An
     * unknown entity is reported with onEntityRef (when in content) and kept as written.
     */
    private String readReference(boolean inContent) throws DetailedException {
        int end = this.text.indexOf(';', this.pos);
        if (end == -1 || end - this.pos > 12) {
            if (this.validating) {
                throw error(ERROR_SYNTAX, "Unterminated entity reference.");
            }
            this.pos++;
            return "&";
        }
        String name = this.text.substring(this.pos + 1, end);
        this.pos = end + 1;
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            }
            if (name.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(1))));
            }
        } catch (IllegalArgumentException e) {
            throw error(ERROR_SYNTAX, "Invalid character reference &" + name + ";.");
        }
        if (name.equals("lt")) return "<";
        if (name.equals("gt")) return ">";
        if (name.equals("amp")) return "&";
        if (name.equals("quot")) return "\"";
        if (name.equals("apos")) return "'";
        if (inContent) {
            this.handler.onEntityRef(name);
        }
        return "&" + name + ";";
    }

    private String namespaceOf(String qname, boolean attribute) throws DetailedException {
        int colon = qname.indexOf(':');
        if (colon == -1 && attribute) {
            return "";
        }
        String prefix = colon == -1 ? "" : qname.substring(0, colon);
        for (int i = this.namespaces.size() - 1; i >= 0; i--) {
            String uri = this.namespaces.get(i).get(prefix);
            if (uri != null) {
                return uri;
            }
        }
        if (prefix.equals("xml")) {
            return "http://www.w3.org/XML/1998/namespace";
        }
        if (prefix.length() > 0 && this.validating) {
            throw error(ERROR_NAMESPACE, "Namespace prefix " + prefix + " is not declared.");
        }
        return "";
    }

    private static String localName(String qname) {
        int colon = qname.indexOf(':');
        return colon == -1 ? qname : qname.substring(colon + 1);
    }

    private String readName() {
        int start = this.pos;
        while (this.pos < this.text.length()) {
            char c = this.text.charAt(this.pos);
            if (Character.isWhitespace(c) || c == '=' || c == '>' || c == '/' || c == '<' || c == '"' || c == '\'') {
                break;
            }
            this.pos++;
        }
        return this.text.substring(start, this.pos);
    }

    private void skipSpace() {
        while (this.pos < this.text.length() && Character.isWhitespace(this.text.charAt(this.pos))) {
            this.pos++;
        }
    }

    private int indexOrFail(String token, int from) throws DetailedException {
        int end = this.text.indexOf(token, from);
        if (end == -1) {
            throw error(ERROR_SYNTAX, "Expected " + token + " before the end of the document.");
        }
        return end;
    }

    private DetailedException error(int code, String message) {
        String full = message + " (offset " + this.pos + ")";
        this.handler.onError(code, full);
        return new DetailedException("XmlEventParser", full);
    }
}
