/*
 * Implements Logger by passing each tag and message unchanged to the android.util.Log method of
 * the same priority, with no filtering of its own.
 */
package com.common.library.log;

import android.util.Log;

public class AndroidLogger implements Logger {
    @Override
    public void debug(String tag, String logStr) {
        Log.d(tag, logStr);
    }

    @Override
    public void error(String tag, String logStr) {
        Log.e(tag, logStr);
    }

    @Override
    public void warn(String tag, String logStr) {
        Log.w(tag, logStr);
    }

    @Override
    public void info(String tag, String logStr) {
        Log.i(tag, logStr);
    }

    @Override
    public void verbose(String tag, String logStr) {
        Log.v(tag, logStr);
    }

    @Override
    public void wtf(String tag, String logStr) {
        Log.wtf(tag, logStr);
    }
}
