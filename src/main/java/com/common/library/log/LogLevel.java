/*
 * The two log levels; LogSettings starts at FULL.
 */
package com.common.library.log;

public enum LogLevel {
    FULL,
    NONE
}
