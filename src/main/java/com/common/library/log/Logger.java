/*
 * Output sink with one method per log priority, each taking a tag and a message string.
 */
package com.common.library.log;

public interface Logger {
    void debug(String tag, String logStr);

    void error(String tag, String logStr);

    void warn(String tag, String logStr);

    void info(String tag, String logStr);

    void verbose(String tag, String logStr);

    void wtf(String tag, String logStr);
}
