/*
 * Holds the four header values as plain mutable ints with getters and setters. Nothing here checks
 * the length against any data or verifies the checksum. toString() prints all four in decimal, for
 * logs.
 */
package com.renrenia.sdk.bean;

/**
 * The frame header every bean is read from: source and destination port, length and checksum.
 */
public class BaseBean {

    private int sourcePort;
    private int destinationPort;
    private int length;
    private int checksum;

    public int getSourcePort() {
        return sourcePort;
    }

    public int getDestinationPort() {
        return destinationPort;
    }

    public int getLength() {
        return length;
    }

    public int getChecksum() {
        return checksum;
    }

    public void setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
    }

    public void setDestinationPort(int destinationPort) {
        this.destinationPort = destinationPort;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "sourcePort=" + sourcePort +
                ", destinationPort=" + destinationPort +
                ", length=" + length +
                ", checksum=" + checksum +
                '}';
    }
}
