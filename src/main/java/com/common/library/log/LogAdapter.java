/*
 * Declares a per-tag settings lookup and a log call that takes a throwable, a message and
 * arguments.
 */
package com.common.library.log;

public interface LogAdapter {
    LogSettings getSettings(String tag);

    void log(Throwable t, String message, Object... args);
}
