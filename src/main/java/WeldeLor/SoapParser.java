/*
 * Reads a SOAP request body and stores the text of its elements as attributes of the "_input"
 * script item. process selects every attribute of that item, marks it with "@soap", reads the body
 * and hands it to parsePacket. parsePacket runs a non-validating XmlEventParser with a SoapHandler
 * bound to that same item. Read failures and parse failures are both reported as
 * DetailedException, each with its own code and a message holding the cause's message and stack
 * trace.
 */
package WeldeLor;

import java.io.IOException;

class SoapParser implements InputProcessor {
    private String describeFailure(Throwable error) {
        String details = error.getMessage() + "\r\n" + TextUtil.stackTrace(error);
        return "Failure parsing SOAP: " + details;
    }

    private void parsePacket(String packet, ScriptItem item) throws DetailedException {
        try {
            XmlEventParser parser = new XmlEventParser(new SoapParser.SoapHandler(item), new Object());
            parser.setValidating(false);
            parser.parse(packet);
        } catch (Throwable e) {
            throw new DetailedException("rsb:parse_soap_packet", this.describeFailure(e));
        }
    }

    @Override
    public ScriptItem process(ScriptContext context, HttpRequestData request) throws DetailedException {
        ScriptItem item = context.getItem("_input");
        item.select("*");
        item.setAttribute("@soap", "@soap");

        try {
            this.parsePacket(request.readBody(), item);
            return item;
        } catch (IOException e) {
            throw new DetailedException("rsb:soap_input_check", this.describeFailure(e));
        }
    }

    // Stores the text of every element as a numbered attribute, with and without its namespace prefix.
    private class SoapHandler implements XmlHandler {
        /**
         * Collects character data since the last element start or the last stored element. It is
         * shared across nesting, so an element with children records only the text after its last
         * child ends.
         */
        private StringBuffer text = new StringBuffer(16);
        private ScriptItem item;

        public SoapHandler(ScriptItem item) {
            this.item = item;
        }

        @Override
        public void appendText(String content) {
            this.text.append(content);
        }

        @Override
        public void onDocumentEnd(String content) {
        }

        @Override
        public void onElementEnd(String namespace, String qualifiedName, String localName, boolean empty) {
            if (!TextUtil.isEmpty(qualifiedName)) {
                try {
                    int count = this.item.countAttribute(qualifiedName);
                    // Keys are numbered from the existing count plus one, so repeated elements
                    // keep separate entries: when countAttribute reports 1 for "soap:Body", the
                    // next one is stored as "soap:Body#2".
                    String key = qualifiedName + '#' + (count + 1);
                    this.item.setAttribute(key, this.text.toString());
                    int colon = qualifiedName.indexOf(":");
                    // Prefixed names are stored a second time under their local part, numbered by
                    // that name's own count, so lookups work without knowing the prefix.
                    if (colon != -1) {
                        String unprefixed = qualifiedName.substring(colon + 1);
                        int unprefixedCount = this.item.countAttribute(unprefixed);
                        key = unprefixed + '#' + (unprefixedCount + 1);
                        this.item.setAttribute(key, this.text.toString());
                    }

                    // Cleared only after a successful store; if setAttribute throws, the error is
                    // ignored and the text carries over into the enclosing element.
                    this.text.setLength(0);
                } catch (Throwable e) {
                    ;
                }

            }
        }

        @Override
        public void onEntity(String content) {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onAttributes(String name, String[] attributes) {
        }

        @Override
        public void onCommentText(String content) {
        }

        @Override
        public void onDoctype(String content) {
        }

        @Override
        public void onEntityRef(String content) {
        }

        @Override
        public void onAttribute(String name, String content) {
        }

        @Override
        public void onElementStart(String namespace, String qualifiedName, String localName, boolean empty) {
            // Starting any element discards the text gathered before it.
            this.text.setLength(0);
        }

        @Override
        public void onNamespace(String prefix, String uri) {
        }
    }
}
