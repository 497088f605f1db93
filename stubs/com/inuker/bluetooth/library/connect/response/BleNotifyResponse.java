/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. onResponse tells whether notifications are on (code 0); onNotify brings
 * each notification.
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
