/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. Connect options: the stand-in connects at the first try and discovers no
 * services, so only the connect timeout is kept.
 */
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private final int connectTimeout;

    private BleConnectOptions(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private int connectTimeout = 30000;

        /**
         * Ignored here, where BluetoothKit retries a failed connection that many times.
         */
        public Builder setConnectRetry(int retry) {
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(connectTimeout);
        }
    }
}
