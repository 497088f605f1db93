/*
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library), which no registry
 * serves, with a plain gauge behind it: the members this project calls, and placeDevice, through
 * which a run (a test, or the README's start) puts a device in range.
 *
 * Bluetooth on and off go through android.bluetooth.BluetoothAdapter. A device in range is heard
 * about once a second during the LE rounds of a search, can be connected to, and answers each packet written to it with
 * the frames its responder returns, each notified back in pieces of at most 20 bytes as BLE does
 * with the default MTU. Every callback arrives later, on the main thread, as a radio's do.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothClient {

    /**
     * A device's side of the link: turns each packet written to it into the frames it notifies
     * back (none for null).
     */
    public interface Responder {
        byte[][] respond(byte[] packet);
    }

    private static final int STATUS_CONNECTED = 0x10;
    private static final int STATUS_DISCONNECTED = 0x20;
    private static final int STATUS_DEVICE_CONNECTED = 2;
    private static final int STATUS_DEVICE_DISCONNECTED = 0;
    private static final int PIECE = 20;
    private static final int ADVERTISING_INTERVAL = 1000;

    private static final Map<String, Device> devicesInRange = new LinkedHashMap<>();

    private static class Device {
        final String name;
        final String mac;
        final int rssi;
        final Responder responder;

        Device(String name, String mac, int rssi, Responder responder) {
            this.name = name;
            this.mac = mac;
            this.rssi = rssi;
            this.responder = responder;
        }
    }

    /** Puts a device in range, or replaces the one with the same MAC. */
    public static void placeDevice(String name, String mac, int rssi, Responder responder) {
        synchronized (devicesInRange) {
            devicesInRange.put(mac, new Device(name, mac, rssi, responder));
        }
    }

    private static Device deviceInRange(String mac) {
        synchronized (devicesInRange) {
            return devicesInRange.get(mac);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object searchToken = new Object();
    private final List<BluetoothStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Set<String> connected = new HashSet<>();
    private final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
    private SearchResponse searchResponse;

    /**
     * The context is ignored here, where BluetoothKit's client uses it to reach its Bluetooth
     * service.
     */
    public BluetoothClient(Context context) {
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private void later(Runnable runnable) {
        handler.post(runnable);
    }

    // region Bluetooth on and off
    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    public void openBluetooth() {
        adapter().enable();
        tellState(true);
    }

    public void closeBluetooth() {
        for (String mac : new ArrayList<>(connected)) {
            disconnect(mac);
        }
        adapter().disable();
        tellState(false);
    }

    private void tellState(final boolean opened) {
        later(new Runnable() {
            @Override
            public void run() {
                for (BluetoothStateListener listener : stateListeners) {
                    listener.onBluetoothStateChanged(opened);
                }
            }
        });
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }
    // endregion

    // region search
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searchResponse = response;
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        }, searchToken, now);
        // A device in range advertises about once a second: each LE round hears it that often.
        for (long[] round : request.getLeRounds()) {
            for (long at = round[0] + 1; at < round[1]; at += ADVERTISING_INTERVAL) {
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        reportDevices(response);
                    }
                }, searchToken, now + at);
            }
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                searchResponse = null;
                response.onSearchStopped();
            }
        }, searchToken, now + request.getDuration());
    }

    private void reportDevices(SearchResponse response) {
        List<Device> devices;
        synchronized (devicesInRange) {
            devices = new ArrayList<>(devicesInRange.values());
        }
        for (Device device : devices) {
            // The response may stop the search on a device; then no more are reported.
            if (searchResponse != response || !isBluetoothOpened()) {
                return;
            }
            response.onDeviceFounded(new SearchResult(adapter().getRemoteDevice(device.mac), device.rssi, device.name));
        }
    }

    public void stopSearch() {
        final SearchResponse response = searchResponse;
        if (response != null) {
            searchResponse = null;
            handler.removeCallbacksAndMessages(searchToken);
            later(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
        }
    }

    /** Clears the GATT services cached for a device; the stand-in caches none. */
    public void refreshCache(String mac) {
    }
    // endregion

    // region connection
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final boolean reachable = deviceInRange(mac) != null && isBluetoothOpened();
        // Only the timeout is taken from the options: an unreachable device fails once, after one
        // full timeout, where BluetoothKit retries the connection as often as the options ask.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (reachable) {
                    connected.add(mac);
                    response.onResponse(0, new BleGattProfile());
                    tellStatus(mac, STATUS_CONNECTED);
                } else {
                    response.onResponse(-1, null);
                }
            }
        }, reachable ? 0 : options.getConnectTimeout());
    }

    public void disconnect(final String mac) {
        if (connected.remove(mac)) {
            notifyResponses.remove(mac);
            later(new Runnable() {
                @Override
                public void run() {
                    tellStatus(mac, STATUS_DISCONNECTED);
                }
            });
        }
    }

    public int getConnectStatus(String mac) {
        return connected.contains(mac) ? STATUS_DEVICE_CONNECTED : STATUS_DEVICE_DISCONNECTED;
    }

    private void tellStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
    // endregion

    // region notify and write
    public void notify(final String mac, UUID service, UUID character, final BleNotifyResponse response) {
        // Service and character are not checked, and one notify response is kept per device, so a
        // later call replaces the earlier one; BluetoothKit fails when the device lacks that
        // characteristic.
        final boolean open = connected.contains(mac);
        if (open) {
            notifyResponses.put(mac, response);
        }
        later(new Runnable() {
            @Override
            public void run() {
                response.onResponse(open ? 0 : -1);
            }
        });
    }

    public void write(final String mac, final UUID service, final UUID character, byte[] value, final BleWriteResponse response) {
        // Service and character are ignored, so any UUID pair succeeds on a connected device,
        // where BluetoothKit fails a write to a characteristic the device lacks.
        final Device device = deviceInRange(mac);
        final boolean open = device != null && connected.contains(mac);
        final byte[] packet = value.clone();
        later(new Runnable() {
            @Override
            public void run() {
                response.onResponse(open ? 0 : -1);
                if (!open) {
                    return;
                }
                byte[][] frames = device.responder.respond(packet);
                for (int i = 0; frames != null && i < frames.length; i++) {
                    for (int from = 0; from < frames[i].length; from += PIECE) {
                        final byte[] piece = Arrays.copyOfRange(frames[i], from, Math.min(frames[i].length, from + PIECE));
                        later(new Runnable() {
                            @Override
                            public void run() {
                                BleNotifyResponse notifyResponse = notifyResponses.get(mac);
                                if (notifyResponse != null) {
                                    notifyResponse.onNotify(service, character, piece);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    // endregion
}
