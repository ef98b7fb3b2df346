/*
 * Wraps an XmlWriterCore so callers can build indented XML without handling its checked
 * TlsAlertException. Each operation is passed to the core unchanged, and a TlsAlertException from
 * it is rethrown as an UncheckedWriterException. The core is built with this object as both of its
 * sink arguments, and errors it reports come back through forwardError, which hands them to the
 * optional ErrorListener. The listener can be replaced at any time with setListener, and the
 * formatting setters can change the defaults after construction.
 */
package WeldeLor;

import java.io.OutputStream;

public class IndentedWriter implements WriterEventSink {
    /**
     * Created once in the constructor; every delegating method dereferences it, and only close
     * checks it for null.
     */
    private XmlWriterCore writer = null;
    /**
     * May stay null, in which case forwardError drops errors.
     */
    private ErrorListener listener = null;

    public IndentedWriter() {
        // Same defaults as the other constructor but with no listener, so reported errors are
        // discarded until setListener is called.
        this(null);
    }

    public IndentedWriter(ErrorListener listener) {
        this.listener = listener;

        try {
            this.writer = new XmlWriterCore(this, this);
            // The configuring flag is true only while the defaults below are applied, and it is
            // cleared after the try block whether or not a setter throws.
            this.writer.configuring = true;
            // Defaults: no validation, CRLF line breaks, one tab per indent level, and an empty
            // encoding name.
            this.writer.setValidating(false);
            this.writer.setNewline("\r\n");
            this.writer.setIndent("\t");
            this.writer.setEncoding("");
        } catch (TlsAlertException e) {
            ;
        }

        this.writer.configuring = false;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public String getOutput() {
        return this.writer.getNewline();
    }

    public void setNewline(String newline) {
        try {
            this.writer.setNewline(newline);
        } catch (TlsAlertException e) {
            // Every delegating method below wraps the same way, so callers see one unchecked type
            // for all core failures.
            throw new UncheckedWriterException(e);
        }
    }

    public String getIndent() {
        return this.writer.getIndent();
    }

    public void setIndent(String indent) {
        try {
            this.writer.setIndent(indent);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public byte[] getBytes() {
        return this.writer.getBytes();
    }

    public String getEncodingName() {
        return this.writer.getEncoding();
    }

    public void setEncoding(String encoding) {
        try {
            this.writer.setEncoding(encoding);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void reset() {
        try {
            this.writer.reset();
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public String escape(String text) {
        try {
            return this.writer.escape(text);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void endDocument() {
        try {
            this.writer.endDocument();
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void finish() {
        try {
            this.writer.finish();
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void writeTo(OutputStream stream) {
        try {
            this.writer.writeTo(stream);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void startElement(String name, String namespace) {
        try {
            this.writer.startElement(name, namespace);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void writeElement(String name, String namespace, String text) {
        try {
            this.writer.writeElement(name, namespace, text);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void startTag(String name) {
        try {
            this.writer.startTag(name);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void writeRaw(String text) {
        try {
            this.writer.writeRaw(text);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void writeAttribute(String name, String namespace, String text) {
        try {
            this.writer.writeAttribute(name, namespace, text);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void endTag(String name) {
        try {
            this.writer.endTag(name);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void writeComment(String text) {
        try {
            this.writer.writeComment(text);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void setFormatting(String indent, boolean breakLines, boolean declaration) {
        try {
            this.writer.setFormatting(indent, breakLines, declaration);
        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    public void close() {
        try {
            // Guards against a core that was never created, so close can still be called in that
            // case.
            if (this.writer != null) {
                this.writer.close();
            }

        } catch (TlsAlertException e) {
            throw new UncheckedWriterException(e);
        }
    }

    /**
     * Receives errors from the core, which holds this object as its sink; with no listener set,
     * the error is silently dropped.
     */
    public void forwardError(int code, String message) {
        if (this.listener != null) {
            this.listener.onError(code, message);
        }

    }
}
