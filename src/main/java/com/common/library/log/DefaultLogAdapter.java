/*
 * Turns a message with optional format arguments and throwable into one debug line. It formats the
 * text, appends the stack trace, and hands the result to the settings' Logger. A single settings
 * object serves every tag.
 */
package com.common.library.log;

/**
 * Keeps the LogSettings of its tag. Level NONE is silent; FULL writes each message through the
 * settings' Logger under that tag.
 */
public class DefaultLogAdapter implements LogAdapter {
    private String tag = "Logs";
    private final LogSettings settings = new LogSettings();

    @Override
    public LogSettings getSettings(String tag) {
        // Each call replaces the tag used by every later log() and returns the same settings
        // object, whatever the tag.
        this.tag = tag;
        return settings;
    }

    @Override
    public void log(Throwable t, String message, Object... args) {
        // Only NONE is checked; every other level logs.
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        // Formatting only when arguments exist means a message holding '%' with no arguments
        // passes through unchanged.
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        if (t != null) {
            text += "\n" + android.util.Log.getStackTraceString(t);
        }
        settings.getLogger().debug(tag, text);
    }
}
