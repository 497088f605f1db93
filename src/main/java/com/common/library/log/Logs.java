/*
 * Static front end that sends every message to the current DefaultLogAdapter with a null
 * throwable.
 */
package com.common.library.log;

public final class Logs {

    private static LogAdapter logger = new DefaultLogAdapter();

    private Logs() {
    }

    public static LogSettings createSettings(String tag) {
        // Each call swaps in a fresh adapter before asking it for the tag's settings, and later
        // log calls go to that new adapter.
        logger = new DefaultLogAdapter();
        return logger.getSettings(tag);
    }

    public static void log(String message, Object... args) {
        logger.log(null, message, args);
    }

}
