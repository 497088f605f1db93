/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. Told 16 when the device connects and 32 when it disconnects.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
