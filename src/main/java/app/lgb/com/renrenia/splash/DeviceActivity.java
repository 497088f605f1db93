/*
 * Lists nearby Bluetooth devices that are not already bonded, strongest signal first, and saves
 * the one the user taps as the bound device before opening MainActivity. initViews builds the
 * lists and adapter and registers a Bluetooth state listener. Once Bluetooth is on,
 * requestLocationPermission leads to startScan, which clears all scan state and asks
 * SearchPresenter to search. The presenter reports back through onDeviceFound and onSearchStopped.
 * Results collect in foundDevices, with macAddresses guarding against duplicates, and are copied
 * into deviceList, the list the adapter shows, only at throttled moments or when the search stops.
 */
package app.lgb.com.renrenia.splash;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.lgb.base.BaseActivity;
import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.adapter.DeviceAdapter;
import app.lgb.com.renrenia.export.DialogHelper;
import app.lgb.com.renrenia.export.ToastHelper;
import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.main.MainActivity;
import app.lgb.com.renrenia.presenter.DeviceContract;
import app.lgb.com.renrenia.presenter.SearchPresenter;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.library.util.KeyboardUtils;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchResult;
import com.lgb.coating.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceActivity extends BaseActivity<SearchPresenter> implements SwipeRefreshLayout.OnRefreshListener, DeviceContract.DeviceView {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list instance is handed to DeviceAdapter, so it is refilled with clear and addAll
     * and never reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<SearchResult> deviceList;
    /**
     * Holds every unbonded result of the current scan and is sorted in place before each copy into
     * deviceList.
     */
    private List<SearchResult> foundDevices;
    private DeviceAdapter adapter;
    private DialogHelper dialogHelper;
    /**
     * True from startScan until the first unbonded result arrives, so the refresh spinner is
     * stopped only once per scan.
     */
    boolean searching;//是否正在扫描
    /**
     * The value that onRequestPermissionsResult matches to recognise the answer to this activity's
     * own request.
     */
    private final int requestCode = 10011;
    /**
     * MACs taken from ByteUtils.getDevice for each added result, checked alongside foundDevices so
     * a device is added only once.
     */
    private List<String> macAddresses;
    /**
     * Both timestamps are in milliseconds from System.currentTimeMillis and drive the refresh
     * throttle in onDeviceFound.
     */
    private long lastUpdateTime = 0;
    private long scanStartTime = 0;
    private BluetoothStateListener bluetoothListener;

    /**
     * Below API 23 the permission is granted at install, so the scan starts at once; otherwise a
     * missing grant asks the user, and the scan then continues from onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        //android 6.0以上需要动态申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //申请授权
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            } else {
                //权限已被授予，可已安全的调用需要该权限的操作
                startScan();
            }
        } else {
            startScan();
        }
    }

    /**
     * Stops any running search first, then clears all three lists together so the duplicate check
     * matches what is shown. It also resets both timestamps so the fast 3 s refresh window starts
     * over, and notifies the adapter so old rows vanish before new results arrive.
     */
    private void startScan() {
        searching = true;
        SdkManager.getInstance().getClient().stopSearch();
        foundDevices.clear();
        deviceList.clear();
        macAddresses.clear();
        lastUpdateTime = System.currentTimeMillis();
        scanStartTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
        // Results come back one by one through onDeviceFound, and onSearchStopped is called when
        // the search ends.
        presenter.startSearch();
    }

    @Override
    public void onSearchStopped() {
        // Also stops the spinner when no unbonded device was found, since in that case
        // onDeviceFound never cleared it.
        mSwipeRefreshLayout.setRefreshing(false);
        // Results that came after the last throttled refresh are shown now.
        deviceList.clear();
        deviceList.addAll(foundDevices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceFound(SearchResult device) {
        // Bonded devices are skipped entirely: they are not listed, not counted for duplicates and
        // do not end the spinner or trigger a refresh.
        if (device.device.getBondState() != BluetoothDevice.BOND_BONDED) {
            String address = ByteUtils.getDevice(device).getMac();
            // A known device only has its rssi updated in place, so the list length stays the same
            // and its new position shows at the next sort.
            if (foundDevices.contains(device) || macAddresses.contains(address)) {
                //已经存在列表中，更新rssi
                for (SearchResult searchResult : foundDevices) {
                    if (searchResult.getAddress().equals(device.getAddress())) {
                        searchResult.rssi = device.rssi;
                        break;
                    }
                }
            } else {//不存在列表，首次添加
                foundDevices.add(device);
                macAddresses.add(address);
            }

            if (searching) {//结束刷新状态
                searching = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
            //刚开始扫描，列表不断刷新；连续扫描3s后，每3秒刷新一次列表
            long currentTimeMillis = System.currentTimeMillis();
            // For the first 3000 ms the list is rebuilt at most every 500 ms, then at most every
            // 3000 ms. With results at 200, 700, 3600 and 3800 ms, it refreshes at 700 and 3800.
            // Beyond these, the list is rebuilt only when the search stops.
            if (currentTimeMillis - scanStartTime < 3000) {
                if (currentTimeMillis - lastUpdateTime >= 500) {
                    lastUpdateTime = currentTimeMillis;
                    // The comparator returns drv2.rssi minus drv1.rssi, so stronger signals come
                    // first: comparing -40 with -70 gives -70 - (-40) = -30, which places -40
                    // ahead.
                    Collections.sort(foundDevices, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByRssi((SearchResult) o1, (SearchResult) o2);
                        }

                        private int compareByRssi(SearchResult drv1, SearchResult drv2) {
                            return drv2.rssi - drv1.rssi;//由大到小排列
                        }
                    });
                    deviceList.clear();
                    deviceList.addAll(foundDevices);
                    adapter.notifyDataSetChanged();
                }
            } else if (currentTimeMillis - lastUpdateTime >= 3000) {//连续扫描3秒之后,每三秒钟刷新一次列表
                lastUpdateTime = currentTimeMillis;
                Collections.sort(foundDevices, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByRssi((SearchResult) o1, (SearchResult) o2);
                    }

                    private int compareByRssi(SearchResult drv1, SearchResult drv2) {
                        return drv2.rssi - drv1.rssi;//由大到小排列
                    }
                });
                deviceList.clear();
                deviceList.addAll(foundDevices);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    public void initViews() {
        KeyboardUtils.hideSoftInput(this);
        dialogHelper = new DialogHelper(this);
        deviceList = new ArrayList<>();
        foundDevices = new ArrayList<>();
        macAddresses = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter(deviceList);
        mRecyclerView.setAdapter(adapter);
        // A tap stops the search and stores the tapped row's MAC with AppSettings.setBoundMac;
        // SplashActivity reads that value to go straight to MainActivity on later launches.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SdkManager.getInstance().getClient().stopSearch();
                //保存绑定的mac
                String mac = ByteUtils.getDevice(deviceList.get(position)).getMac();
                AppSettings.setBoundMac(mac);
                //进入主页
                startActivity(new Intent(DeviceActivity.this, MainActivity.class));
                finish();
            }
        });

        //监听蓝牙是否开启
        // Kept in a field so onDestroy can unregister it from the shared client.
        bluetoothListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                //蓝牙状态发生变化
                if (openOrClosed) requestLocationPermission();
            }
        };
        SdkManager.getInstance().getClient().registerBluetoothStateListener(bluetoothListener);

        if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
            //打开蓝牙
            SdkManager.getInstance().getClient().openBluetooth();
        } else requestLocationPermission();
    }

    /**
     * Passes this activity as both constructor arguments of SearchPresenter.
     */
    public SearchPresenter newDevicePresenter() {
        return new SearchPresenter(this, this);
    }

    /**
     * startScan calls presenter as a SearchPresenter, so this must keep returning one.
     */
    @Override//重写该方法，返回具体的Presenter
    public BasePresenter createPresenter() {
        return newDevicePresenter();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; only confirming the dialog finishes the activity.
        dialogHelper.showConfirm(getString(R.string.dialog_exit_app), "", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();//退出app
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener from the shared client before super.onDestroy, so state changes
        // no longer call into this finished activity.
        SdkManager.getInstance().getClient().unregisterBluetoothStateListener(bluetoothListener);
        dialogHelper.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pulling down restarts through the permission check, and startScan then empties the list
        // before searching again.
        requestLocationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this activity's request code is handled. A denial or a cancelled request with empty
        // arrays shows a toast and ends a pull-to-refresh, and no scan runs.
        if (requestCode == this.requestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                ToastHelper.getInstance().showToast("获取蓝牙权限失败！");
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }
}
