/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. Code 0 is success.
 */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
