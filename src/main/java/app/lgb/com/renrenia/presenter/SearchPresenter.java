/*
 * Runs a Bluetooth device scan through the SDK client and passes its events to the view. If
 * Bluetooth is off, startSearch asks to turn it on and reports the search as stopped at once.
 * Otherwise it cancels any platform discovery and starts a scan, whose found devices and stop
 * event reach the view through searchResponse. onDestroy stops the scan before the presenter is
 * released.
 */
package app.lgb.com.renrenia.presenter;

import android.bluetooth.BluetoothAdapter;

import com.common.library.base.BaseActivity;
import com.common.library.log.Logs;
import com.renrenia.sdk.global.SdkManager;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import app.lgb.base.BasePresenter;

public class SearchPresenter extends BasePresenter<DeviceContract.DeviceView> {

    /**
     * Only found-device and stop events reach the view, each guarded against a detached view;
     * start and cancel events are only logged.
     */
    private final SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Logs.log("onSearchStarted:");
        }
        @Override
        public void onDeviceFounded(SearchResult result) {
            Logs.log("onDeviceFounded:" + result.getName()
                    + ",  " + result.device.getAddress() + ",  " + result.rssi);

            if (getView() != null) {
                getView().onDeviceFound(result);
            }
        }
        @Override
        public void onSearchStopped() {
            Logs.log("onSearchStopped:");
            if (getView() != null) {
                getView().onSearchStopped();
            }
        }
        @Override
        public void onSearchCanceled() {
            Logs.log("onSearchCanceled:");
        }
    };
    private BluetoothAdapter bluetoothAdapter;

    public SearchPresenter(BaseActivity activity, DeviceContract.DeviceView view) {
        super(activity, view);
    }

    public void startSearch() {
        boolean isEnabled = SdkManager.getInstance().getClient().isBluetoothOpened();
        if (!isEnabled) {
            if (getView() != null) {
                // No scan starts on this path, so the view is told the search has stopped.
                getView().onSearchStopped();
            }
            SdkManager.getInstance().getClient().openBluetooth();
        } else {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // Any ongoing platform discovery is cancelled first, so it does not run alongside the
            // SDK scan.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // Low-energy and classic scan steps alternate, four of each; the first argument of
            // each step is its length in milliseconds.
            SearchRequest request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(3000, 2)
                    .searchBluetoothClassicDevice(5000, 2)
                    .searchBluetoothLeDevice(3000, 2)
                    .searchBluetoothClassicDevice(5000, 2)
                    .searchBluetoothLeDevice(3000, 2)
                    .searchBluetoothClassicDevice(5000, 2)
                    .searchBluetoothLeDevice(3000, 2)
                    .searchBluetoothClassicDevice(5000, 2)
                    .build();
            SdkManager.getInstance().getClient().search(request, searchResponse);
        }
    }

    @Override
    public void onDestroy() {
        SdkManager.getInstance().getClient().stopSearch();
        super.onDestroy();
    }
}
