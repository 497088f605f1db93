/*
 * Holds the logging options: two methods, thread info shown, an offset of zero and level FULL.
 * Only the level has a setter, and it returns this so calls can be chained.
 */
package com.common.library.log;

public final class LogSettings {

    private Logger logger;
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;

    private LogLevel logLevel = LogLevel.FULL;



    public int getMethodCount() {
        return methodCount;
    }

    public LogSettings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }


    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }


    /**
     * Creates an AndroidLogger on the first call and returns that same instance on later calls.
     */
    public Logger getLogger() {
        if(logger == null){
            logger = new AndroidLogger();
        }
        return logger;
    }
}
