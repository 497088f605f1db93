/*
 * Immutable name and MAC pair fixed at construction. ByteUtils.getDevice() fills it from a scan
 * result's name and address.
 */
package com.renrenia.sdk.bean;

/**
 * A found device's name and MAC.
 */
public class DeviceBean {

    private String name;
    private String mac;

    public DeviceBean(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
