/*
 * Keeps the app connected to the bound Bluetooth device and syncs its data. The constructor loads
 * the bound MAC and registers a status listener for it. reconnect either syncs an already
 * connected device, turns Bluetooth on, or connects; a successful connect leads into a sync, and a
 * failed sync calls reconnect again. A disconnect event starts a fresh connect while a MAC is
 * still bound, and every hasSavedDevice call refreshes deviceMac.
 */
package app.lgb.com.renrenia.presenter;

import android.text.TextUtils;

import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.export.DialogHelper;
import app.lgb.com.renrenia.export.FragmentNavigator;
import app.lgb.com.renrenia.export.ToastHelper;
import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.AppSettings;

import com.common.library.base.BaseActivity;
import com.renrenia.sdk.api.BleListener;
import com.renrenia.sdk.global.SdkManager;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.lgb.coating.R;

public class ConnectPresenter extends BasePresenter<ConnectContract.ConnectView> {
    private DialogHelper dialogHelper;
    private String deviceMac;
    /**
     * Set true just before this presenter closes Bluetooth after a failed connect, and reset at
     * the next reconnect attempt, so callers of isClosedByApp can tell that shutdown apart.
     */
    private boolean closedByApp = false;
    private BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16: connected
            if (status == 16) {
                ToastHelper.getInstance().showToast(getActivity().getString(R.string.dialog_connected));
                if (getView() != null) {
                    getView().onLoadingChanged(false);
                }
            // 32: disconnected
            } else if (status == 32) {
                // Reconnects only while a device is bound; the call also refreshes deviceMac from
                // settings before connectDevice uses it.
                if (hasSavedDevice()) {
                    ToastHelper.getInstance().showToast(getActivity().getString(R.string.dialog_disconnected));
                    if (getView() != null) {
                        getView().onLoadingChanged(false);
                    }
                    connectDevice();
                }
            }
        }
    };

    public ConnectPresenter(BaseActivity activity, ConnectContract.ConnectView view) {
        super(activity, view);
        dialogHelper = new DialogHelper(activity);
        // Called for its side effect of loading deviceMac, which the listener registration on the
        // next line needs.
        hasSavedDevice();
        SdkManager.getInstance().getClient().registerConnectStatusListener(deviceMac, connectStatusListener);
    }


    private void syncData(boolean showToast) {
        if (getView() != null) {
            getView().onLoadingChanged(true);
        }
        if (showToast) {
            dialogHelper.showSyncToast();
        }
        BleListener bleListener = new BleListener() {
            @Override
            public void onResult(boolean succeed, boolean showToast) {
                if (!succeed) {
                    // A failed sync goes back through reconnect without toasts: if the link is
                    // still up it syncs again, otherwise it connects again.
                    reconnect(false);
                }
            }
        };
        SdkManager.getInstance().sync(deviceMac, bleListener);
    }

    private boolean hasSavedDevice() {
        this.deviceMac = AppSettings.getBoundMac();
        return !TextUtils.isEmpty(deviceMac);
    }

    private void connectDevice() {
        if (getView() != null) {
            getView().onLoadingChanged(true);
        }
        BleListener bleListener = new BleListener() {
            @Override
            public void onResult(boolean succeed, boolean showToast) {
                if (succeed) {
                    dialogHelper.dismiss();
                    try {
                        // Waits half a second on the callback's thread before the sync starts.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    syncData(true);
                } else {
                    if (showToast && getView() != null) {
                        dialogHelper.showSuccess(getActivity().getString(R.string.dialog_connect_fail));
                    }
                    if (getView() != null) {
                        getView().onLoadingChanged(true);
                    }
                    // Bluetooth is switched off only while a device is still bound, and
                    // closedByApp is raised before the close call so the flag is already set when
                    // the adapter turns off.
                    if (hasSavedDevice()) {
                        closedByApp = true;
                        SdkManager.getInstance().getClient().closeBluetooth();
                    }
                }
            }
        };
        SdkManager.getInstance().connectDevice(deviceMac, bleListener);
    }

    public void reconnect(boolean showToast) {
        if (hasSavedDevice()) {
            boolean isConnected = SdkManager.getInstance().isConnect(deviceMac);
            if (isConnected) {
                syncData(showToast);
            } else {
                closedByApp = false;
                boolean bluetoothEnabled = SdkManager.getInstance().getClient().isBluetoothOpened();
                // When Bluetooth is off, this path only asks to turn it on and does not connect,
                // so a later reconnect call is needed to connect.
                if (!bluetoothEnabled) {
                    SdkManager.getInstance().getClient().openBluetooth();
                } else {
                    if (showToast) {
                        dialogHelper.showConnectToast();
                    }
                    connectDevice();
                }
            }
        }
    }

    public boolean isClosedByApp() {
        return closedByApp;
    }

    @Override
    public void onDestroy() {
        this.dialogHelper.dismiss();
        // The listener is removed before disconnecting, so the resulting disconnect status does
        // not trigger connectDevice again.
        SdkManager.getInstance().getClient().unregisterConnectStatusListener(deviceMac, connectStatusListener);
        SdkManager.getInstance().getClient().disconnect(deviceMac);

        SdkManager.getInstance().clean();
        AlarmNotifier.getInstance().release();
        FragmentNavigator.getInstance().release();

        // SDK shutdown runs after its cleanup and after the AlarmNotifier and FragmentNavigator
        // singletons are released; the base class is torn down last.
        SdkManager.getInstance().finish();
        super.onDestroy();
    }

    public void syncInfo() {
        SdkManager.getInstance().syncInfo(deviceMac);
    }

    public void clean() {
        SdkManager.getInstance().clean();
        dialogHelper.dismiss();
    }
}
