/*
 * Callback for connect and sync results: a success flag and the connection state.
 */
package com.renrenia.sdk.api;

public interface BleListener {
    void onResult(boolean isSuccess,boolean isConnect);
}
