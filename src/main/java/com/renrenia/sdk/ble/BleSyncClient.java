/*
 * Drives one BLE device for the SDK. connectDevice scans for a given MAC, connects GATT and turns
 * on notifications for the ffe0/ffe1 characteristic, and every notification goes to the
 * FrameParser singleton. Each sync command sets FrameParser.commandType where the reply needs it,
 * starts the shared CountDownTimer and writes a PacketBuilder packet to the same characteristic.
 * Fire-and-forget commands leave FrameParser with no listener, so their replies arrive as EventBus
 * events. The get* methods install semaphoreListener, block on a zero-permit semaphore and return
 * the bean that onSync stored, while the timer's onFinish reports failure, releases a blocked
 * caller and posts a timeout event.
 */
package com.renrenia.sdk.ble;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.renrenia.sdk.api.BleListener;
import com.renrenia.sdk.api.SdkApi;
import com.renrenia.sdk.api.SemaphoreListener;
import com.renrenia.sdk.bean.BaseBean;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncDataSetBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;
import com.renrenia.sdk.util.LogHelper;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class BleSyncClient implements SdkApi {

    private static final UUID serviceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID characteristicUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * No connect or discovery retries are made. A connect that fails, or takes more than 8 s, or a
     * service discovery that takes more than 5 s, goes straight to handleConnectResult, which
     * reports failure and disconnects.
     */
    private static final BleConnectOptions connectOptions = new BleConnectOptions.Builder().setConnectRetry(0).setConnectTimeout(8000).setServiceDiscoverRetry(0).setServiceDiscoverTimeout(5000).build();

    // 连接设备
    private String targetMac;
    /**
     * Receives outcomes from the search callback, handleConnectResult and enableNotify. Only the
     * listener from the latest connectDevice call is kept.
     */
    private BleListener connectListener;

    // 同步数据
    private SyncDataSetBean syncDataSet;
    private CarMeasureOrderBean carMeasureOrder;
    private CarSyncDataBean carSyncData;
    /**
     * writeBytesAndAwait creates a new one for each blocking request, and onSync releases it. It
     * stays set afterwards, so a later timer expiry still calls onSync(null), which releases it
     * again.
     */
    private Semaphore resultSemaphore;
    /**
     * Read only when startSyncTimer first builds the timer. That timer is reused afterwards, so a
     * value set after that point does not change its length.
     */
    private int syncTimeoutSeconds = 10;

    /**
     * Only sync() sets this. Timeouts and write failures report to it, and it stays set for later
     * commands.
     */
    private BleListener syncListener;
    private CountDownTimer syncTimer;
    /**
     * Counts the scan rounds in each connectDevice search, each round being a 5 s BLE scan plus a
     * 5 s classic scan. It does not count GATT connect retries, which connectOptions sets to zero.
     */
    private int connectRetryTimes = 5;

    /**
     * One shared callback serves every connectDevice call; onSearchStarted resets its flags for
     * each search.
     */
    private final SearchResponse searchCallback = new SearchResponse() {

        boolean deviceNotFound = true;
        boolean deviceMatched = false;

        @Override
        public void onDeviceFounded(SearchResult searchResult) {
            LogHelper.log("onDeviceFounded:" + searchResult.getName() + ",  " + searchResult.device.getAddress());
            // deviceMatched stops later hits for the same device in this search from starting a
            // second connection.
            String mac = ByteUtils.getDevice(searchResult).getMac();
            if (!deviceMatched && targetMac.equals(mac)) {
                deviceMatched = true;
                deviceNotFound = false;
                // 停止搜索
                SdkManager.getInstance().getClient().stopSearch();
                SdkManager.getInstance().getClient().refreshCache(targetMac);
                // 连接蓝牙
                connectGatt(targetMac);
            }
        }

        @Override
        public void onSearchStarted() {
            // Reset for each search so a new connectDevice call can match again, and a miss is
            // reported as not found.
            deviceMatched = false;
            deviceNotFound = true;
            LogHelper.log("onSearchStarted:");
        }

        @Override
        public void onSearchCanceled() {
            LogHelper.log("onSearchCanceled:");
            // Only a search that ends without a match reports failure here. After a match, the
            // GATT connect and notify steps report the outcome instead.
            if (connectListener != null) {
                if (!deviceMatched) {
                    connectListener.onResult(false, deviceNotFound);
                }
            }
        }

        @Override
        public void onSearchStopped() {
            LogHelper.log("onSearchStopped:");
            if (connectListener != null) {
                if (!deviceMatched) {
                    connectListener.onResult(false, deviceNotFound);
                }
            }
        }
    };

    /**
     * Handles parsed frames while a blocking get* call waits. A SyncSetBean is only stored, so the
     * caller keeps waiting for another bean. Any other bean, or the null that the timeout passes,
     * releases the waiting thread and stops the timer. Null matches none of the instanceof checks,
     * so the result fields stay as writeBytesAndAwait cleared them.
     */
    private SemaphoreListener semaphoreListener = new SemaphoreListener() {
        @Override
        public void onSync(BaseBean baseBean) {
            if (baseBean instanceof SyncSetBean) {
                syncDataSet.setSyncSetBean((SyncSetBean) baseBean);
            } else {
                if (baseBean instanceof SyncDataBean) {
                    syncDataSet.setSyncDataBean((SyncDataBean) baseBean);
                } else if (baseBean instanceof CarSyncDataBean){
                    carSyncData= (CarSyncDataBean) baseBean;
                }else if (baseBean instanceof CarMeasureOrderBean){
                    carMeasureOrder= (CarMeasureOrderBean) baseBean;
                }
                if (resultSemaphore != null) {
                    resultSemaphore.release();
                }
                cancelTimer();
            }
        }
    };

    /**
     * Each round adds a 5 s BLE scan and a 5 s classic scan. The default 5 rounds therefore scan
     * for up to 50 s, and 0 rounds gives an empty request.
     */
    private SearchRequest buildSearchRequest(int times) {
        SearchRequest.Builder builder = new SearchRequest.Builder();
        for (int i = 0; i < times; i++) {
            builder.searchBluetoothLeDevice(5000).searchBluetoothClassicDevice(5000);
        }
        return builder.build();
    }

    @Override
    public void cancelTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }

    @Override
    public void clean() {
        cancelTimer();
    }

    @Override
    public void connectDevice(String macAddress, BleListener listener) {
        // Any earlier search is stopped before the shared callback is reused with a new target and
        // listener.
        SdkManager.getInstance().getClient().stopSearch();
        targetMac = macAddress;
        connectListener = listener;
        SearchRequest request = buildSearchRequest(connectRetryTimes);
        SdkManager.getInstance().getClient().search(request, searchCallback);
    }

    /**
     * Blocks the calling thread until a reply or the timeout releases the semaphore. Returns null
     * on timeout, because writeBytesAndAwait clears the field.
     */
    @Override
    public CarMeasureOrderBean getCarSpotOrder(String macAddress) {
        // commandType 22 makes FrameParser take a packet starting 94, 0, 94, 0 as a reply header
        // rather than a continuation. Call this off the main thread: the timer runs on the main
        // looper, and if awaitSyncResult blocked that looper, the timeout could not fire.
        FrameParser.getInstance().commandType = 22;
        startSyncTimer();
        writeBytesAndAwait(macAddress, PacketBuilder.measureOrderCommand, true);
        awaitSyncResult();
        return carMeasureOrder;
    }

    @Override
    public CarSyncDataBean getWholeCarData(String macAddress) {
        FrameParser.getInstance().commandType = 21;
        // Clearing assembledBuffer makes the reply's first frame start a new two-frame assembly
        // instead of completing a half left over from an earlier exchange.
        FrameParser.getInstance().assembledBuffer = null;
        startSyncTimer();
        writeBytesAndAwait(macAddress, PacketBuilder.carDataCommand, true);
        awaitSyncResult();
        return carSyncData;
    }

    @Override
    public SyncDataSetBean getWholeGroupData(String macAddress) {
        FrameParser.getInstance().commandType = 11;
        startSyncTimer();
        writeBytesAndAwait(macAddress, PacketBuilder.buildGroupDataRequest(), true);
        awaitSyncResult();
        // This is the fresh SyncDataSetBean made by writeBytesAndAwait, holding whichever set and
        // data beans arrived before the release. After a timeout it is empty but not null.
        return syncDataSet;
    }

    @Override
    public boolean isConnect(String macAddress) {
        // 2 表示已连接
        return SdkManager.getInstance().getClient().getConnectStatus(macAddress) == 2;
    }

    @Override
    public void setConnectTimes(int times) {
        connectRetryTimes = times;
    }

    @Override
    public void setSyncTimeOut(int timeOut) {
        syncTimeoutSeconds = timeOut;
    }

    @Override
    public void sync(String macAddress, BleListener listener) {
        FrameParser.getInstance().commandType = 11;
        // Replies come back only through EventBus, because writeBytes clears FrameParser's
        // listener. This listener hears only about timeouts and write failures.
        syncListener = listener;
        startSyncTimer();
        // 发送同步整组数据命令
        writeBytes(macAddress, PacketBuilder.buildGroupDataRequest());
    }

    @Override
    public void syncCarChangePart(String macAddress, SdkPart part) {
        startSyncTimer();
        writeBytes(macAddress, PacketBuilder.buildPartRequest(part));
    }

    @Override
    public void syncCarClean(String macAddress) {
        startSyncTimer();
        writeBytes(macAddress, PacketBuilder.cleanCommand);
    }

    @Override
    public void syncCarData(String mac) {
        FrameParser.getInstance().commandType = 21;
        // Same reset as in getWholeCarData, so the two reply frames are paired afresh.
        FrameParser.getInstance().assembledBuffer = null;
        startSyncTimer();
        writeBytes(mac, PacketBuilder.carDataCommand);
    }

    @Override
    public void syncCarGetMeasureOrder(String macAddress) {
        FrameParser.getInstance().commandType = 22;
        startSyncTimer();
        writeBytes(macAddress, PacketBuilder.measureOrderCommand);
    }

    @Override
    public void syncCarSetMeasureOrder(String macAddress, ArrayList<SdkPart> sdkParts) {
        startSyncTimer();
        // The packet is 27 bytes. It goes out as one 20-byte write, the default BLE write payload,
        // and the last 7 bytes follow 300 ms later.
        byte[] bytes = PacketBuilder.buildMeasureOrderRequest(sdkParts);

          byte[] b1=new byte[20];
        System.arraycopy(bytes,0,b1,0,b1.length);
        writeBytes(macAddress, b1);
        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one. The delayed second write runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] result_part2 = new byte[7];
                System.arraycopy(bytes, 20, result_part2, 0, 7);
                writeBytes(macAddress, result_part2);
            }
        }, 300);
    }

    @Override
    public void syncInfo(String macAddress) {
        // 12 is the only commandType under which FrameParser takes a packet starting with four
        // zero bytes as the info reply header.
        FrameParser.getInstance().commandType = 12;
        startSyncTimer();
        writeBytes(macAddress, PacketBuilder.buildInfoRequest());
    }

    private void writeBytes(String mac, byte[] data) {
        writeBytesAndAwait(mac, data, false);
    }

    private void writeBytesAndAwait(String mac, byte[] data, boolean waitResult) {
        // The result fields are cleared and a zero-permit semaphore is made before writing, so a
        // reply that comes before awaitSyncResult still releases it.
        if (waitResult) {
            syncDataSet = new SyncDataSetBean();
            carSyncData = null;
            carMeasureOrder = null;
            resultSemaphore = new Semaphore(0);
        }
        // With no listener, FrameParser posts each parsed bean to EventBus. With semaphoreListener
        // it passes them to onSync instead. Info replies go to EventBus in both cases.
        FrameParser.getInstance().setListener(waitResult ? semaphoreListener : null);
        LogHelper.log("write : " + Arrays.toString(data));
        SdkManager.getInstance().getClient().write(mac, serviceUuid, characteristicUuid, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // Code 0 is success. Any other code stops the timer and reports to syncListener,
                // which may still hold the listener from an earlier sync() call.
                if (code == 0) {
                    LogHelper.log("write success");
                } else {
                    cancelTimer();
                    if (syncListener != null) {
                        syncListener.onResult(false, true);
                    }
                }
            }
        });
    }

    private void startSyncTimer() {
        // The timer counts on the looper of the thread that builds it, so a blocking call made off
        // the main thread starts it on the main thread, where its timeout can fire.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startSyncTimer();
                }
            });
            return;
        }
        // The timer is built only once. Each call restarts the same timer, and the tick interval
        // is 1000 ms. With the default 10 seconds it runs for 10,000 ms, and the ticks are
        // ignored.
        if (syncTimer == null) {
            // 设置通知超时倒计时
            syncTimer = new CountDownTimer(syncTimeoutSeconds * 1000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    cancelTimer();
                    // 通知超时
                    if (syncListener != null) {
                        syncListener.onResult(false, true);
                    }
                    if (resultSemaphore != null) {
                        // Passing null releases a blocked get* caller. getCarSpotOrder and
                        // getWholeCarData then return null, and getWholeGroupData returns an empty
                        // SyncDataSetBean.
                        semaphoreListener.onSync(null);
                    }
                    EventBus.getDefault().post(new Event(Event.EVENT_SYNC_TIME_OUT));// 通知超时
                }
            };
        }
        syncTimer.start();
    }

    private void enableNotify(String mac) {
        // Each notification goes unchanged to FrameParser.onBytesReceived. The result of the
        // subscription itself is the last step of connectDevice.
        SdkManager.getInstance().getClient().notify(mac, serviceUuid, characteristicUuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID uuid, UUID uuid1, byte[] bytes) {
                LogHelper.log("notify : " + Arrays.toString(bytes));
                FrameParser.getInstance().onBytesReceived(bytes);
            }

            @Override
            public void onResponse(int code) {
                // connectDevice reports success only here, once notifications are on, not when
                // GATT connects. On failure the link is dropped.
                if (code == 0) {
                    if (connectListener != null) {
                        connectListener.onResult(true, false);
                    }
                } else {
                    if (connectListener != null) {
                        connectListener.onResult(false, true);
                    }
                    SdkManager.getInstance().getClient().disconnect(mac);
                }
            }
        });
    }

    private void connectGatt(final String mac) {
        SdkManager.getInstance().getClient().connect(mac, connectOptions, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile bleGattProfile) {
                handleConnectResult(code, bleGattProfile);
            }

            private void handleConnectResult(int code, BleGattProfile profile) {
                if (code == 0) {
                    LogHelper.log("connected success, open notify...");
                    enableNotify(targetMac);
                } else {
                    LogHelper.log("connected fail");
                    if (connectListener != null) {
                        connectListener.onResult(false, true);
                    }
                    SdkManager.getInstance().getClient().disconnect(mac);
                }
            }
        });
    }

    /**
     * Blocks until onSync releases the semaphore that writeBytesAndAwait made. On interrupt the
     * call returns with the fields as they are and the thread's interrupt flag set again.
     */
    private void awaitSyncResult() {
        try {
            // Depends on writeBytesAndAwait(…, true) having created the semaphore for this
            // request. If the reply came first, the permit is already there and acquire returns at
            // once.
            resultSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
