/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. One device seen by a search, with its name and signal strength.
 */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;
    private final String name;

    /**
     * Takes a name where BluetoothKit's constructor takes the scan record.
     */
    public SearchResult(BluetoothDevice device, int rssi, String name) {
        this.device = device;
        this.rssi = rssi;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
