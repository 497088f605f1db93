/*
 * Hosts the main screen, where a bottom RadioGroup switches three fragments through
 * FragmentNavigator and a spinning sync icon shows a device sync run by ConnectPresenter.
 * Bluetooth turning on, taps on the refresh views and a granted location permission all lead
 * through checkPermissionAndSync to startSync. EventBus events carry a live reading, a full sync
 * result or device info, and each kind is saved in the SP_RENRENIA prefs store. A live reading is
 * then checked against the stored sync data and is either appended to it or causes a full resync.
 * A CountDownTimer keeps FLAG_KEEP_SCREEN_ON set for the configured time and restarts on every
 * live reading.
 */
package app.lgb.com.renrenia.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.lgb.base.BaseActivity;
import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.presenter.ConnectContract;
import app.lgb.com.renrenia.presenter.ConnectPresenter;
import app.lgb.com.renrenia.export.DialogHelper;
import app.lgb.com.renrenia.export.FragmentNavigator;
import app.lgb.com.renrenia.export.TimerUtils;
import app.lgb.com.renrenia.export.ToastHelper;
import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.global.PrefsHelper;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.library.statusbar.StatusBarUtil;
import com.common.library.util.OnDebouncedClickListener;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ParserUtils;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.lgb.coating.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseActivity<ConnectPresenter> implements RadioGroup.OnCheckedChangeListener, ConnectContract.ConnectView {

    @BindView(R.id.rb_data)
    RadioButton rb_data;
    @BindView(R.id.rb_group)
    RadioButton rb_group;
    @BindView(R.id.rb_settings)
    RadioButton rb_settings;
    @BindView(R.id.rg_bottom)
    RadioGroup rg_bottom;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.iv_sync)
    ImageView iv_sync;
    /**
     * Tags the location permission request, so onRequestPermissionsResult acts only on its own
     * answer; that method's parameter has the same name, so it compares against this.requestCode.
     */
    private final int requestCode = 10011;
    /**
     * The current keep-screen-on countdown; it is null when the setting is -2, it is replaced by
     * updateLiveDisplay and it is passed to TimerUtils.cancelTimer in onDestroy.
     */
    private CountDownTimer timer;
    private DialogHelper dialogHelper;

    /**
     * The refresh text and the sync icon both land in one case, so either view starts the same
     * permission check and sync.
     */
    private OnDebouncedClickListener clickListener = new OnDebouncedClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_refresh:
                case R.id.iv_sync:
                    checkPermissionAndSync();
                    break;
            }
        }
    };

    /**
     * Pairs with initViews: when Bluetooth was off there, openBluetooth is called and the sync
     * starts here once the adapter reports on. When it turns off, the spinner stops, and Bluetooth
     * is reopened if presenter.isClosedByApp() returns true.
     */
    private BluetoothStateListener bluetoothListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                checkPermissionAndSync();
            } else {
                onLoadingChanged(false);
                if (presenter.isClosedByApp()) {
                    SdkManager.getInstance().getClient().openBluetooth();
                }
            }
        }
    };

    /**
     * The activity is passed twice, once as the context and once as the ConnectView that receives
     * onLoadingChanged.
     */
    public ConnectPresenter newPresenter() {
        return new ConnectPresenter(this, this);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Any running animation is cleared before a new one starts, so repeated true calls restart
        // a single rotation; the linear interpolator keeps the spin at a constant speed.
        if (isLoading) { //开始同步
            iv_sync.clearAnimation();
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.sync_anim);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            iv_sync.startAnimation(rotate);
        } else { //同步完毕
            iv_sync.clearAnimation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarColorCompat(this, Color.WHITE);
        // dialogHelper is created first because onBackPressed and onDestroy both use it.
        dialogHelper = new DialogHelper(this);
        updateLiveDisplay();
        AlarmNotifier.getInstance().setContext(this);
        // Registered before any sync can start, so the events that a sync produces reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        FragmentNavigator.getInstance().init(this);
        tv_refresh.setOnClickListener(clickListener);
        iv_sync.setOnClickListener(clickListener);
        rg_bottom.setOnCheckedChangeListener(this);
        // Set after the listener and after FragmentNavigator.init, so this check fires
        // onCheckedChanged and opens FRAGMENT_DATA.
        rb_data.setChecked(true);
        SdkManager.getInstance().getClient().registerBluetoothStateListener(bluetoothListener);
        // With Bluetooth off, the sync waits for bluetoothListener to see the on state; otherwise
        // the permission check and sync run at once.
        if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
            SdkManager.getInstance().getClient().openBluetooth();
        } else {
            checkPermissionAndSync();
        }
    }

    /**
     * Keeps the screen on for AppSettings.getTime() seconds from now; -2 ('never') keeps it on
     * with no end.
     */
    public void updateLiveDisplay() {
        // The flag is set again on every call, so a countdown that already cleared it is undone by
        // the next live reading or setting change.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The old countdown is cancelled before a new one is made, so its onFinish cannot clear
        // the flag early; with 30 the new timer runs 30 * 1000L = 30000 ms and clears the flag at
        // the end, and onTick does nothing.
        TimerUtils.cancelTimer(timer);
        timer = null;
        int time = AppSettings.getTime();
        if (time != -2) {
            timer = new CountDownTimer(time * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }.start();
        }
    }

    /**
     * 刷新tab标签页的文字
     */
    public void refreshTabLabels() {
        ((RadioButton) findViewById(R.id.rb_data)).setText(getString(R.string.main_data));
        ((RadioButton) findViewById(R.id.rb_group)).setText(getString(R.string.main_group));
        ((RadioButton) findViewById(R.id.rb_settings)).setText(getString(R.string.main_settings));
        // Tabs are rebuilt with the new labels, then 20 ms later, on this thread's queue after
        // this method returns, the settings fragment is shown again, since the language change was
        // made there.
        FragmentNavigator.getInstance().resetTabs();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentNavigator.getInstance().navigator.switchTo("FRAGMENT_SETTINGS");
            }
        }, 20L);
    }

    /**
     * 将实时数据加入到同步数据中
     *
     * @param syncData
     * @param liveData
     */
    private void appendLiveData(SyncDataBean syncData, LiveDataBean liveData) {
        // Keeps a sliding window of at most 60 values: at a count of 60 the oldest entry is
        // dropped before the new one goes on, so v0..v59 becomes v1..v59 plus the new value.
        List<Float> list = syncData.getDataList();
        if (syncData.getDataCnt() == 60) {
            list.remove(0);
        }
        list.add(liveData.getValue());
        syncData.setDataList(list);
        // Start index and count come from the live reading, which syncLiveData has already checked
        // for continuity.
        syncData.setDataStart(liveData.getDataStart());
        syncData.setDataCnt(liveData.getDataCnt());
        // ParserUtils.getAllValue gets the new list and syncData before saving, and the store
        // under KEY_SYNC_DATA is what the next syncLiveData compares against.
        ParserUtils.getAllValue(list, syncData);
        PrefsHelper.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA", syncData);
    }

    /**
     * 检查定位权限后，开始同步
     */
    private void checkPermissionAndSync() {
        // From API 23 on, coarse location is asked for at run time; when it is not yet granted the
        // request is made, and the sync resumes in onRequestPermissionsResult only if it is
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
                return;
            }
        }
        startSync();
    }

    /**
     * 精准校验数据
     */
    private void syncLiveData() {
        // Nothing happens unless both a live reading and earlier sync data are stored.
        LiveDataBean liveData = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_LIVE_DATA", LiveDataBean.class);
        if (liveData != null) {
            SyncDataBean syncData = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
            if (syncData != null) {
                // A different group time means the live reading belongs to another group, so the
                // whole data set is fetched again.
                if (liveData.getGrpCTime() != syncData.getcTime()) {
                    startSync();
                } else {
                    if (syncData.getDataCnt() == 60) {
                        // With a full window, the reading is accepted only if it is also full and
                        // starts one slot later, modulo 60: a stored start of 59 accepts a live
                        // start of 0, because (59 + 1) % 60 = 0.
                        if (liveData.getDataCnt() == 60 && (syncData.getDataStart() + 1) % 60 == liveData.getDataStart()) {
                            appendLiveData(syncData, liveData);
                        } else {
                            startSync();
                        }
                    } else {
                        // With a partial window, the reading must add exactly one value: a stored
                        // count of 10 accepts only 11, and any gap or repeat starts a resync.
                        if (liveData.getDataCnt() == syncData.getDataCnt() + 1) {
                            appendLiveData(syncData, liveData);
                        } else {
                            startSync();
                        }
                    }
                }
                // Posted whether the reading was appended or a resync was started, once both
                // records exist.
                EventBus.getDefault().post(new Event(Event.EVENT_SYNC_DATA_LIVE));
            }
        }
    }

    /**
     * Every sync path ends here, in a reconnect through the presenter.
     */
    private void startSync() {
        presenter.reconnect(true);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; the activity finishes only when the exit dialog is
        // confirmed.
        dialogHelper.showConfirm(getString(R.string.dialog_exit_app), "", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each tab id maps to one fragment tag in FragmentNavigator; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_data:
                FragmentNavigator.getInstance().navigator.switchTo("FRAGMENT_DATA");
                break;
            case R.id.rb_group:
                FragmentNavigator.getInstance().navigator.switchTo("FRAGMENT_GROUP");
                break;
            case R.id.rb_settings:
                FragmentNavigator.getInstance().navigator.switchTo("FRAGMENT_SETTINGS");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The Bluetooth listener, the EventBus registration, the timer and the dialog are all
        // released before super.onDestroy().
        SdkManager.getInstance().getClient().unregisterBluetoothStateListener(bluetoothListener);
        EventBus.getDefault().unregister(this);
        TimerUtils.cancelTimer(timer);
        dialogHelper.dismiss();
        super.onDestroy();
    }

    /**
     * 事件更新回调
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        // Only the first non-null payload is handled, in the order live, then sync, then info; an
        // event carrying none of them does nothing.
        LiveDataBean liveData = event.getLiveDataBean();
        SyncDataBean syncData = event.getSyncDataBean();
        if (liveData != null) { //实时数据
            PrefsHelper.getInstance().putObject("SP_RENRENIA", "KEY_LIVE_DATA", liveData);
            // The ring, the vibration, the range check and the notification all run for each live
            // reading, before the screen timer restarts and the data check runs.
            AlarmNotifier.getInstance().playMeasureRing(); //播放测量提示音
            AlarmNotifier.getInstance().vibrateMeasure(); //测量震动
            AlarmNotifier.getInstance().alertIfOutOfRange(liveData.getValue()); //测量值超过限定值
            AlarmNotifier.getInstance().notifyLastData(liveData.getValue()); //通知栏显示最新数据
            updateLiveDisplay();
            syncLiveData(); //数据校验
        } else if (syncData != null) { //同步数据
            PrefsHelper.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA", syncData);
            // After a full sync the presenter is cleaned up, and the device info is asked for only
            // if none is stored yet.
            presenter.clean();
            InfoDataBean infoData = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA", InfoDataBean.class);
            if (infoData == null) {
                presenter.syncInfo();
            }
            ToastHelper.getInstance().showToast(getString(R.string.dialog_synced));
            // The spinner is stopped here directly, and EVENT_SYNC_DATA tells other subscribers
            // that new sync data is stored.
            iv_sync.clearAnimation();
            EventBus.getDefault().post(new Event(Event.EVENT_SYNC_DATA));
        } else if (event.getInfoDataBean() != null) { //基础信息数据
            PrefsHelper.getInstance().putObject("SP_RENRENIA", "KEY_INFO_DATA", event.getInfoDataBean());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // An empty grantResults, which Android gives when the request is interrupted, counts
            // as a denial and shows the failure toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSync();
            } else {
                ToastHelper.getInstance().showToast("获取蓝牙权限失败！");
            }
        }
    }
}
