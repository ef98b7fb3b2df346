package WeldeLor;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's XML writer: builds a document in memory from start tags, attributes, elements with
 * text, raw text and comments, escaping markup characters. Start tags, comments and the end tags of
 * elements with child elements go on their own lines (newline, then the indent once per level)
 * unless line breaks are turned off. Namespaces given with a name are declared where they are not
 * yet in scope. A validating writer also checks names, that an end tag names the open element and
 * that comments hold no "--". Every error is reported to the sink (except while configuring, when
 * the writer sets its own defaults) and thrown as TlsAlertException.
 */
class XmlWriterCore {
    public static final int ERROR_NO_ELEMENT = 301;
    public static final int ERROR_NAME = 302;
    public static final int ERROR_END_TAG = 303;
    public static final int ERROR_COMMENT = 304;
    public static final int ERROR_ENCODING = 305;
    public static final int ERROR_FINISHED = 306;
    public static final int ERROR_IO = 307;

    /** Set while the owner applies its default settings: errors are then thrown but not reported. */
    public boolean configuring = false;

    private final WriterEventSink sink;
    private final Object syncObject;
    private boolean validating = true;
    private String newline = "\n";
    private String indent = "  ";
    private String encoding = "";
    private boolean breakLines = true;
    private boolean declaration = false;

    private final StringBuilder out = new StringBuilder();
    private final List<String> openElements = new ArrayList<String>();
    private final List<Boolean> hasChildren = new ArrayList<Boolean>();
    private final List<Map<String, String>> namespaces = new ArrayList<Map<String, String>>();
    private boolean tagOpen = false;
    private boolean finished = false;

    public XmlWriterCore(WriterEventSink sink, Object syncObject) {
        this.sink = sink;
        this.syncObject = syncObject == null ? this : syncObject;
    }

    private TlsAlertException fail(int code, String message) {
        if (!this.configuring && this.sink != null) {
            this.sink.forwardError(code, message);
        }
        return new TlsAlertException(code, message);
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public String getNewline() {
        return this.newline;
    }

    public void setNewline(String newline) {
        this.newline = newline == null ? "" : newline;
    }

    public String getIndent() {
        return this.indent;
    }

    public void setIndent(String indent) {
        this.indent = indent == null ? "" : indent;
    }

    public String getEncoding() {
        return this.encoding;
    }

    /** The charset of the bytes; empty means UTF-8 with no encoding named in the declaration. */
    public void setEncoding(String encoding) {
        if (encoding != null && encoding.length() > 0 && !Charset.isSupported(encoding)) {
            throw fail(ERROR_ENCODING, "Unsupported encoding: " + encoding + ".");
        }
        this.encoding = encoding == null ? "" : encoding;
    }

    /**
     * Sets the indent, whether lines are broken and indented, and whether an XML declaration starts
     * the document.
     */
    public void setFormatting(String indent, boolean breakLines, boolean declaration) {
        setIndent(indent);
        this.breakLines = breakLines;
        this.declaration = declaration;
    }

    /** Escapes the markup characters &amp;, &lt;, &gt; and the double quote. */
    public String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void startTag(String name) {
        startElement(name, null);
    }

    public void startElement(String name, String namespace) {
        checkName(name);
        beginLine();
        this.out.append('<').append(name);
        this.openElements.add(name);
        this.hasChildren.add(Boolean.FALSE);
        this.namespaces.add(new HashMap<String, String>());
        this.tagOpen = true;
        declare(name, namespace, false);
    }

    /** Adds an attribute to the start tag just written. */
    public void writeAttribute(String name, String namespace, String text) {
        if (!this.tagOpen) {
            throw fail(ERROR_NO_ELEMENT, "Attribute " + name + " must follow a start tag.");
        }
        checkName(name);
        declare(name, namespace, true);
        this.out.append(' ').append(name).append("=\"").append(escape(text)).append('"');
    }

    /** Writes a whole element holding the text, or an empty element when the text is empty. */
    public void writeElement(String name, String namespace, String text) {
        startElement(name, namespace);
        if (text != null && text.length() > 0) {
            closeStartTag();
            this.out.append(escape(text));
        }
        endTag(name);
    }

    /** Writes the text as it is, with no escaping and no line break. */
    public void writeRaw(String text) {
        checkOpen();
        closeStartTag();
        this.out.append(text);
    }

    public void writeComment(String text) {
        if (this.validating && text.contains("--")) {
            throw fail(ERROR_COMMENT, "A comment cannot contain \"--\".");
        }
        beginLine();
        this.out.append("<!--").append(text).append("-->");
    }

    /** Closes the open element; an empty name closes it whatever its name. */
    public void endTag(String name) {
        int last = this.openElements.size() - 1;
        if (last < 0) {
            throw fail(ERROR_NO_ELEMENT, "There is no open element to end.");
        }
        String open = this.openElements.get(last);
        if (this.validating && name != null && name.length() > 0 && !name.equals(open)) {
            throw fail(ERROR_END_TAG, "End tag " + name + " does not match the open element " + open + ".");
        }
        if (this.tagOpen) {
            this.out.append("/>");
            this.tagOpen = false;
        } else {
            if (this.hasChildren.get(last).booleanValue()) {
                newLine(last);
            }
            this.out.append("</").append(open).append('>');
        }
        this.openElements.remove(last);
        this.hasChildren.remove(last);
        this.namespaces.remove(last);
    }

    /** Closes every element still open. */
    public void endDocument() {
        while (this.openElements.size() > 0) {
            endTag(null);
        }
    }

    /** Ends the document; nothing more can be written until reset. */
    public void finish() {
        endDocument();
        this.finished = true;
    }

    public void close() {
        if (!this.finished) {
            finish();
        }
    }

    /** Drops what was written, keeping the settings. */
    public void reset() {
        synchronized (this.syncObject) {
            this.out.setLength(0);
            this.openElements.clear();
            this.hasChildren.clear();
            this.namespaces.clear();
            this.tagOpen = false;
            this.finished = false;
        }
    }

    /** The document written so far, in the encoding set (UTF-8 when none is). */
    public byte[] getBytes() {
        synchronized (this.syncObject) {
            Charset charset = this.encoding.length() > 0 ? Charset.forName(this.encoding) : StandardCharsets.UTF_8;
            return this.out.toString().getBytes(charset);
        }
    }

    public void writeTo(OutputStream stream) {
        try {
            stream.write(getBytes());
            stream.flush();
        } catch (IOException e) {
            throw fail(ERROR_IO, "Cannot write the document: " + e.getMessage());
        }
    }

    private void checkOpen() {
        if (this.finished) {
            throw fail(ERROR_FINISHED, "The document is finished.");
        }
    }

    private void checkName(String name) {
        checkOpen();
        if (name == null || name.length() == 0 || (this.validating && !isName(name))) {
            throw fail(ERROR_NAME, "Invalid name: \"" + name + "\".");
        }
    }

    private static boolean isName(String name) {
        char first = name.charAt(0);
        if (!Character.isLetter(first) && first != '_' && first != ':') {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != ':' && c != '-' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /** Ends a pending start tag and starts a new line for markup inside the open element. */
    private void beginLine() {
        checkOpen();
        if (this.out.length() == 0 && this.declaration) {
            this.out.append("<?xml version=\"1.0\"");
            if (this.encoding.length() > 0) {
                this.out.append(" encoding=\"").append(this.encoding).append('"');
            }
            this.out.append("?>");
        }
        closeStartTag();
        int depth = this.openElements.size();
        if (depth > 0) {
            this.hasChildren.set(depth - 1, Boolean.TRUE);
        }
        if (this.out.length() > 0) {
            newLine(depth);
        }
    }

    private void newLine(int depth) {
        if (this.breakLines) {
            this.out.append(this.newline);
            for (int i = 0; i < depth; i++) {
                this.out.append(this.indent);
            }
        }
    }

    private void closeStartTag() {
        if (this.tagOpen) {
            this.out.append('>');
            this.tagOpen = false;
        }
    }

    /**
     * Declares the namespace of a prefixed name (or, for an element, the default namespace) on the
     * current start tag when it is not already the one in scope.
     */
    private void declare(String name, String namespace, boolean attribute) {
        if (namespace == null || namespace.length() == 0) {
            return;
        }
        int colon = name.indexOf(':');
        if (colon == -1 && attribute) {
            return;
        }
        String prefix = colon == -1 ? "" : name.substring(0, colon);
        for (int i = this.namespaces.size() - 1; i >= 0; i--) {
            String uri = this.namespaces.get(i).get(prefix);
            if (uri != null) {
                if (uri.equals(namespace)) {
                    return;
                }
                break;
            }
        }
        this.namespaces.get(this.namespaces.size() - 1).put(prefix, namespace);
        this.out.append(prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix).append("=\"").append(escape(namespace)).append('"');
    }
}
