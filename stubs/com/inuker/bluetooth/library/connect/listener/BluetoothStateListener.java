/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. Told when Bluetooth is switched on (true) or off (false).
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
