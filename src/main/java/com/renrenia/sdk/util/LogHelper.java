/*
 * Logs at info level under one fixed tag only when SHOW_LOG is true, so as set log does nothing.
 */
package com.renrenia.sdk.util;

import android.util.Log;

public class LogHelper {
    private static final boolean SHOW_LOG = false;
    private static final String RENRENIA_SDK = "RENRENIA_SDK";

    public static void log(String msg) {
        if (SHOW_LOG) {
            Log.i(RENRENIA_SDK, msg);
        }
    }
}
