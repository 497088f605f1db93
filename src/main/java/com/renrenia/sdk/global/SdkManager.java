/*
 * Acts as the entry point of the SDK: a shared instance from getInstance forwards sync, connect,
 * timeout and per-car data calls to a BleSyncClient made in the constructor. It also keeps state
 * of its own. This covers the Context from init, a BluetoothClient built lazily from that Context,
 * and a copy of the latest device search results used to look up names by MAC address. Call init
 * before getClient so the client gets a real Context. finish drops the client, so the next
 * getClient builds a new one.
 */
package com.renrenia.sdk.global;

import android.content.Context;
import android.text.TextUtils;

import com.renrenia.sdk.ble.BleSyncClient;
import com.renrenia.sdk.api.BleListener;
import com.renrenia.sdk.api.SdkApi;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataSetBean;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SdkManager {
    private final String SDK_VERSION = "1.0.003";

    /**
     * Stays null until setAvailableDevices first runs, so getAvailableDevices can return null.
     */
    private List<SearchResult> availableDevices;

    private Context mContext;
    private BluetoothClient mClient;

    SdkApi sdkApi;

    public SdkManager() {
        // Each SdkManager, the shared one included, gets its own BleSyncClient, so delegate state
        // is not shared between instances.
        sdkApi = new BleSyncClient();
    }

    public static SdkManager getInstance() {
        return Instance.instance;
    }

    /**
     * The JVM initializes this holder, and so creates the shared instance, only on the first
     * getInstance call.
     */
    private static class Instance {
        private static final SdkManager instance = new SdkManager();
    }

    public void cancelTimer() {
        sdkApi.cancelTimer();
    }


    public void clean() {
        sdkApi.clean();
    }

    public void sync(String mac) {
        // Passes a null listener, so the caller gets no callbacks for this sync.
        sdkApi.sync(mac, null);
    }


    public void sync(String mac, BleListener listener) {
        sdkApi.sync(mac, listener);
    }

    public void connectDevice(String mac) {
        sdkApi.connectDevice(mac, null);
    }

    public void connectDevice(String mac, BleListener listener) {
        sdkApi.connectDevice(mac, listener);
    }

    public boolean isConnect(String mac) {
        return sdkApi.isConnect(mac);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * 设置同步动作最大耗时
     *
     * @param ms 超时时间
     */
    public void setSyncTimeOut(int ms) {
        sdkApi.setSyncTimeOut(ms);
    }

    /**
     * 设置连接尝试次数
     *
     * @param times 次数
     */
    public void setConnectTimes(int times) {
        sdkApi.setConnectTimes(times);
    }

    public void finish() {
        mClient = null;
    }

    public void init(Context context) {
        mContext = context;
    }

    public BluetoothClient getClient() {
        // The outer test skips the lock once a client exists; the inner test stops two threads
        // that both saw null from each building one.
        if (mClient == null) {
            synchronized (SdkManager.class) {
                if (mClient == null) {
                    mClient = new BluetoothClient(mContext);
                }
            }
        }
        return mClient;
    }

    public List<SearchResult> getAvailableDevices() {
        // Returns the stored list itself, not a copy, so it reflects later setAvailableDevices
        // calls.
        return availableDevices;
    }

    public void setAvailableDevices(List<SearchResult> availableDevices) {
        // Copies entries into a list this object owns, so later edits to the caller's list do not
        // affect lookups; null just empties it.
        if (this.availableDevices == null) {
            this.availableDevices = new ArrayList<>();
        }
        this.availableDevices.clear();
        if (availableDevices != null) {
            this.availableDevices.addAll(availableDevices);
        }
    }

    public String getBluetoothName(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        if (availableDevices == null || availableDevices.size() == 0) {
            return null;
        }
        // Linear scan with exact, case-sensitive equals on the address; the first match wins.
        for (SearchResult availableDevice : availableDevices) {
            if (mac.equals(availableDevice.getAddress())) {
                return availableDevice.getName();
            }
        }
        return null;
    }

    // region 单车接口
    public CarSyncDataBean getWholeCarData(String mac) {
        return sdkApi.getWholeCarData(mac);
    }

    public SyncDataSetBean getWholeGroupData(String mac) {
        return sdkApi.getWholeGroupData(mac);
    }

    public CarMeasureOrderBean getCarSpotOrder(String mac) {
        return sdkApi.getCarSpotOrder(mac);
    }

    public void syncCarData(String mac) {
        sdkApi.syncCarData(mac);
    }

    public void syncCarClean(String mac) {
        sdkApi.syncCarClean(mac);
    }

    public void syncCarChangePart(String mac, SdkPart newPart) {
        sdkApi.syncCarChangePart(mac, newPart);
    }

    public void syncCarSetMeasureOrder(String mac, ArrayList<SdkPart> measureOrder) {
        sdkApi.syncCarSetMeasureOrder(mac, measureOrder);
    }

    public void syncCarGetMeasureOrder(String mac) {
        sdkApi.syncCarGetMeasureOrder(mac);
    }

    public void syncInfo(String mac) {
        sdkApi.syncInfo(mac);
    }
    // endregion
}
