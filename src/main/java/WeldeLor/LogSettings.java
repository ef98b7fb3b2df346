/*
 * A log property group named "_log" that maps the levels "info", "error" and "warning" (in any
 * letter case) to the last text set for each. Setting a level also writes the text to the
 * context's log sink, tagged with the source id. getChild returns this object for any path, and
 * listProperties always names the same three levels.
 */
package WeldeLor;

import java.util.Vector;

class LogSettings extends PropertyGroup {
    public static String LOG_NAME = "_log";
    /**
     * Stays null until setProperty finds a sink on the context.
     */
    LogSink sink = null;
    ComponentContext context = null;
    String infoText = "";
    String errorText = "";
    String warningText = "";

    public LogSettings(ComponentContext context) {
        this.name = LOG_NAME;
        this.context = context;
    }

    @Override
    public PropertyContainer getChild(String path, boolean flag) {
        return this;
    }

    @Override
    public String getProperty(String level, boolean flag) {
        if (level.toLowerCase().equals("info")) {
            return this.infoText;
        }
        if (level.toLowerCase().equals("error")) {
            return this.errorText;
        }
        if (level.toLowerCase().equals("warning")) {
            return this.warningText;
        }
        // Levels other than the three known ones give null.
        return null;
    }

    @Override
    public void setProperty(String level, String text) {
        // the sink is looked up lazily; nothing is stored until it exists
        if (this.sink == null) {
            this.sink = this.context.logSink;
        }
        // Without a sink nothing is stored, so getProperty keeps returning "" for that level.
        // Unknown levels are ignored even when a sink exists.
        if (this.sink != null) {
            if (level.toLowerCase().equals("info")) {
                this.infoText = text;
                this.sink.write(this.context.source.id, "info", text);
            } else if (level.toLowerCase().equals("error")) {
                this.errorText = text;
                this.sink.write(this.context.source.id, "error", text);
            } else if (level.toLowerCase().equals("warning")) {
                this.warningText = text;
                this.sink.write(this.context.source.id, "warning", text);
            }
        }
    }

    @Override
    public Vector listProperties(String path, boolean flag) {
        Vector vector = new Vector();
        vector.add("error");
        vector.add("info");
        vector.add("warning");
        return vector;
    }
}
