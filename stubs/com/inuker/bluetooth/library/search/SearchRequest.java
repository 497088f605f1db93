/*
 * Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: the members
 * this project calls. A search is a row of LE and classic scan rounds, each with its duration;
 * a round asked for several times is repeated.
 */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    private final List<long[]> leRounds;
    private final long duration;

    private SearchRequest(Builder builder) {
        leRounds = builder.leRounds;
        duration = builder.duration;
    }

    /** When each LE round starts and ends, in ms from the start of the search. */
    public List<long[]> getLeRounds() {
        return leRounds;
    }

    /** How long the whole search lasts, in ms. */
    public long getDuration() {
        return duration;
    }

    public static class Builder {
        private final List<long[]> leRounds = new ArrayList<>();
        private long duration;

        public Builder searchBluetoothLeDevice(int duration) {
            return searchBluetoothLeDevice(duration, 1);
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                leRounds.add(new long[]{this.duration, this.duration + duration});
                this.duration += duration;
            }
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            return searchBluetoothClassicDevice(duration, 1);
        }

        public Builder searchBluetoothClassicDevice(int duration, int times) {
            // Classic rounds only add time here, where BluetoothKit runs a classic discovery
            // during them.
            this.duration += (long) duration * times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
