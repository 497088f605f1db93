/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the GATT
 * profile handed to a connect response. Nothing in the project reads it.
 */
package com.inuker.bluetooth.library.model;

/**
 * Holds no services, where BluetoothKit's profile lists the services found on the device.
 */
public class BleGattProfile {
}
