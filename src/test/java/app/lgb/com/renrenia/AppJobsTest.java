/*
 * Drives the real activities through Robolectric against a gauge placed fresh for each test. The
 * gauge records every packet the app writes in gauge.written, and AppRun starts activities,
 * answers permission prompts and advances the looper by set amounts of time. Assertions read the
 * screen, the stored preferences, shadowed system services and the number of group requests
 * written. The idleFor amounts are therefore part of what a test checks, and tearDown resets
 * AppRun after every test so nothing carries over.
 */
package app.lgb.com.renrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.global.PrefsHelper;
import app.lgb.com.renrenia.main.MainActivity;
import app.lgb.com.renrenia.splash.DeviceActivity;

import com.inuker.bluetooth.library.BluetoothClient;
import com.lgb.coating.R;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.global.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testkit.AppRun;
import testkit.Frames;
import testkit.Gauge;

/**
 * The app's jobs under Robolectric with a gauge in range: find and bind, connect and sync,
 * refresh, link trouble, live readings and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private Gauge gauge;

    @Before
    public void setUp() {
        // A new gauge per test, so gauge.written and its answering and data fields start from
        // their defaults.
        gauge = Gauge.place();
        // Registers the default notification sound with ShadowMediaPlayer, with 100 ms duration
        // and no preparation delay. Without it, the alarm's player could not be given that data
        // source, and the alarm test could not see it playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so AppRun state does not reach the next test.
        AppRun.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts written packets holding 0x51 at index 2. Tests compare this number before and after
     * an action to tell whether a fresh group request went out. A packet shorter than three bytes
     * would throw here.
     */
    private static int requestsOfGroup(Gauge gauge) {
        int count = 0;
        for (byte[] packet : gauge.written) {
            count += packet[2] == 0x51 ? 1 : 0;
        }
        return count;
    }

    /**
     * Permissions are granted before the list is read. The tests wait with this idleFor, sleep,
     * idleFor pattern after each change of devices.
     */
    private DeviceActivity openDevices() {
        DeviceActivity devices = (DeviceActivity) AppRun.start(new Intent(AppRun.app(), DeviceActivity.class));
        AppRun.idle();
        AppRun.answerPermissions(devices, true);
        AppRun.idleFor(1000);
        AppRun.sleep(600);
        AppRun.idleFor(1000);
        return devices;
    }

    /**
     * getChildCount only covers rows laid out on screen, not every adapter item. Each row becomes
     * its texts joined by single spaces.
     */
    private static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", AppRun.texts(list.getChildAt(i))));
        }
        return rows;
    }

    // region find and bind

    @Test
    public void scanListsTheGaugeAndATapBindsIt() {
        DeviceActivity devices = openDevices();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // One row made of name, MAC and signal strength with a "dbm" suffix, joined by rows().
        assertEquals(Arrays.asList(Gauge.NAME + " " + Gauge.MAC + " -48dbm"), rows(devices, R.id.rv_list));

        RecyclerView list = devices.findViewById(R.id.rv_list);
        View row = list.getChildAt(0);
        // The row's centre in the list's coordinates. A down event and an up event 50 ms later at
        // that point make one tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The tap stores the MAC as the bound one, starts MainActivity and finishes the device
        // screen, all before the looper runs again.
        assertEquals(Gauge.MAC, AppSettings.getBoundMac());
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(devices.isFinishing());
    }

    @Test
    public void scanSortsByRssiLeavesBondedOutAndRefreshes() {
        DeviceActivity devices = openDevices();
        // Seen again in the same scan: only its rssi changes.
        BluetoothClient.placeDevice(Gauge.NAME, Gauge.MAC, -70, gauge);
        AppRun.sleep(600);
        AppRun.idleFor(1000);
        // Still a single row: the same MAC updated its entry in place, and the signal now reads
        // -70.
        assertEquals(Arrays.asList(Gauge.NAME + " " + Gauge.MAC + " -70dbm"), rows(devices, R.id.rv_list));

        BluetoothClient.placeDevice("Near", "11:22:33:44:55:66", -40, gauge);
        BluetoothClient.placeDevice("Bonded", "11:22:33:44:55:77", -30, gauge);
        BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:77");
        // The device is bonded after being placed. At -30 it would head the list, yet the
        // refreshed scan leaves it out.
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        ((SwipeRefreshLayout.OnRefreshListener) devices).onRefresh();
        AppRun.idleFor(1000);
        AppRun.sleep(600);
        AppRun.idleFor(1000);
        // Sorted strongest first: -40 before -70. The gauge keeps its -70 across the refresh, and
        // the bonded device is absent.
        assertEquals(Arrays.asList("Near 11:22:33:44:55:66 -40dbm", Gauge.NAME + " " + Gauge.MAC + " -70dbm"), rows(devices, R.id.rv_list));
    }

    @Test
    public void deniedLocationShowsAToastAndNoScan() {
        DeviceActivity devices = (DeviceActivity) AppRun.start(new Intent(AppRun.app(), DeviceActivity.class));
        AppRun.idle();
        // false denies the request, so the failure toast appears and the adapter stays empty.
        AppRun.answerPermissions(devices, false);
        AppRun.idleFor(2000);
        assertEquals("获取蓝牙权限失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) devices.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // Once the screen is gone, Bluetooth coming on no longer reaches it.
        ShadowActivity.PermissionsRequest asked = shadowOf(devices).getLastRequestedPermission();
        // The request object is captured before teardown, so the final assertSame can tell whether
        // any new request was made.
        AppRun.controller(devices).pause().stop().destroy();
        SdkManager.getInstance().getClient().closeBluetooth();
        SdkManager.getInstance().getClient().openBluetooth();
        AppRun.idle();
        // The same object is still the last request: cycling Bluetooth after destroy asked for
        // nothing new.
        assertSame(asked, shadowOf(devices).getLastRequestedPermission());
    }

    // endregion

    // region connect, sync and refresh

    @Test
    public void connectAndSyncShowTheGroup() {
        MainActivity main = AppRun.openMain();
        // A finished sync leaves "Synced" as the latest toast and no animation on the sync icon.
        assertEquals("Synced", ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.iv_sync).getAnimation());
        assertNotNull(PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA", com.renrenia.sdk.bean.InfoDataBean.class));
        // Opening the screen sends exactly one group request.
        assertEquals(1, requestsOfGroup(gauge));
        // Readings 50, 60 and 90 give count 3 and average 200/3 = 66.7. The population deviation
        // is sqrt(866.67/3) = 17.0, and cv is 17.0/66.7 = 25.5%. The limits are 20 and 80, and the
        // current value is the last reading, 90.
        assertEquals(Arrays.asList("Grp01", "μm", "3", "66.7", "50.0", "90.0", "17.0", "25.5%", "20.0", "80.0", "90.0"),
                Arrays.asList(text(main, R.id.tv_group), text(main, R.id.tv_unit), text(main, R.id.tv_count), text(main, R.id.tv_average),
                        text(main, R.id.tv_min), text(main, R.id.tv_max), text(main, R.id.tv_stDev), text(main, R.id.tv_cv),
                        text(main, R.id.tv_loLimit), text(main, R.id.tv_hiLimit), text(main, R.id.tv_value)));
        // 90.0 is above the 80.0 high limit, so the value takes color_EA2828.
        assertEquals(main.getResources().getColor(R.color.color_EA2828), ((TextView) main.findViewById(R.id.tv_value)).getCurrentTextColor());

        main.findViewById(R.id.rb_group).performClick();
        AppRun.idleFor(500);
        // The group tab lists each reading with its 1-based index.
        assertEquals(Arrays.asList("1 50.0", "2 60.0", "3 90.0"), rows(main, R.id.rv));
        RecyclerView list = main.findViewById(R.id.rv);
        // The third reading, 90, is above 80 and gets the up icon; the first, 50, lies within 20
        // to 80 and has no drawable.
        ImageView third = list.getChildAt(2).findViewById(R.id.iv_comment);
        assertEquals(R.drawable.ic_comment_up, shadowOf(third.getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_comment)).getDrawable());
    }

    @Test
    public void refreshSyncsAgainWithTheSpinningIcon() {
        MainActivity main = AppRun.openMain();
        main.findViewById(R.id.tv_refresh).performClick();
        // Checked right after the click, before the looper runs, so the spin starts synchronously.
        assertNotNull(main.findViewById(R.id.iv_sync).getAnimation());
        AppRun.idle();
        assertNull(main.findViewById(R.id.iv_sync).getAnimation());
        // One request on opening plus one for the refresh.
        assertEquals(2, requestsOfGroup(gauge));
    }

    // endregion

    // region link trouble

    @Test
    public void aDisconnectReconnectsAndSyncs() {
        AppRun.openMain();
        // After 2 s of looper time, the link must have dropped, shown "Disconnected", come back,
        // and sent a second group request.
        SdkManager.getInstance().getClient().disconnect(Gauge.MAC);
        AppRun.idleFor(2000);
        assertTrue(ShadowToast.showedToast("Disconnected"));
        assertTrue(SdkManager.getInstance().isConnect(Gauge.MAC));
        assertEquals(2, requestsOfGroup(gauge));
    }

    @Test
    public void aFailedConnectClosesBluetoothAndTheAppReopensIt() {
        final List<Boolean> states = new ArrayList<>();
        SdkManager.getInstance().getClient().registerBluetoothStateListener(states::add);
        // A MAC other than Gauge.MAC, so the connect attempt cannot succeed.
        AppSettings.setBoundMac("00:11:22:33:44:55");
        MainActivity main = (MainActivity) AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        AppRun.idle();
        AppRun.answerPermissions(main, true);
        // 51 s of looper time lets the failing connect run its course. The listener then has
        // recorded Bluetooth on, closed and opened again, in that order.
        AppRun.idleFor(51000);
        assertEquals(Arrays.asList(true, false, true), states);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void aTimedOutSyncSyncsAgain() {
        // The gauge stops replying, so the first sync gets no answer.
        gauge.answering = false;
        AppRun.openMain();
        assertEquals(1, requestsOfGroup(gauge));
        // A second request must appear within 5.5 s of looper time after opening.
        AppRun.idleFor(5500);
        assertEquals(2, requestsOfGroup(gauge));
    }

    // endregion

    // region live readings

    private static SyncDataBean storedData() {
        // Read fresh from preferences on each call, so every assertion sees what is stored at that
        // moment.
        return PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
    }

    private static int[] pattern() {
        Vibrator vibrator = (Vibrator) AppRun.app().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = shadowOf(vibrator).getPattern();
        // An empty array when the vibrator has no pattern, which is how the background test checks
        // that nothing vibrated.
        int[] result = new int[pattern == null ? 0 : pattern.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (int) pattern[i];
        }
        return result;
    }

    private static MediaPlayer player() throws ReflectiveOperationException {
        // Reads AlarmNotifier's private player field by reflection, so renaming that field makes
        // this throw NoSuchFieldException.
        Field field = AlarmNotifier.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(AlarmNotifier.getInstance());
    }

    @Test
    public void aLiveReadingAboveTheLimitJoinsTheWindowAndAlarms() throws Exception {
        AlarmNotifier.getInstance().setMeasureRing(true);
        AlarmNotifier.getInstance().setWarningVibrator(true);
        MainActivity main = AppRun.openMain();
        main.findViewById(R.id.rb_group).performClick();
        AppRun.idleFor(500);
        main.findViewById(R.id.rb_data).performClick();
        AppRun.idle();

        // A live reading of 95, above the 80 high limit, with both ring and warning vibration
        // switched on.
        Gauge.measure(Frames.live(1000, 0, 4, 95f, 'F'));
        AppRun.idle();
        assertTrue(player().isPlaying());
        assertEquals("[50, 300, 300, 300]", Arrays.toString(pattern()));
        // The reading is appended after 50, 60 and 90, and the stored count goes from 3 to 4.
        assertEquals(Arrays.asList(50f, 60f, 90f, 95f), storedData().getDataList());
        assertEquals(4, storedData().getDataCnt());
        assertEquals("95.0", text(main, R.id.tv_value));
        assertEquals("4", text(main, R.id.tv_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_up).getVisibility());
        main.findViewById(R.id.rb_group).performClick();
        AppRun.idleFor(500);
        assertEquals("4 95.0", rows(main, R.id.rv).get(3));
        // Still one request: the reading continued the stored window, so no full sync was asked
        // for.
        assertEquals(1, requestsOfGroup(gauge));

        // The screen stays on for the screen time (60 s by default).
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // 61 s is one past the default, so the flag has to be gone by then.
        assertTrue((main.getWindow().getAttributes().flags & keepOn) != 0);
        AppRun.idleFor(61000);
        assertEquals(0, main.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void aLiveReadingBelowTheLimitShowsBlueAndDown() {
        MainActivity main = AppRun.openMain();
        Gauge.measure(Frames.live(1000, 0, 4, 10f, 'N'));
        AppRun.idle();
        // 10 is below the 20 low limit: the value takes color_2457D2, the arrow turns down and
        // view_down shows. The frame's 'N' argument appears as "NFe" in tv_fe.
        assertEquals(main.getResources().getColor(R.color.color_2457D2), ((TextView) main.findViewById(R.id.tv_value)).getCurrentTextColor());
        ImageView arrow = main.findViewById(R.id.iv_up_down);
        assertEquals(R.drawable.ic_comment_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_down).getVisibility());
        assertEquals("NFe", text(main, R.id.tv_fe));
    }

    @Test
    public void aLiveReadingThatDoesNotContinueTheWindowAsksForASync() {
        float[] slots = new float[60];
        for (int i = 0; i < 60; i++) {
            slots[i] = i;
        }
        // Both limits are -1, which the alarm rule below treats as no limit. The screen shows such
        // a limit as "None" once this group is synced.
        gauge.data = Frames.data(1000, 2000, -1f, -1f, 59, 60, slots);
        MainActivity main = AppRun.openMain();
        // A full window continues with start + 1, wrapping at 60: the oldest reading leaves.
        Gauge.measure(Frames.live(1000, 0, 60, 42f, 'F'));
        AppRun.idle();
        // The window keeps 60 readings and no request is sent, because the reading continued it.
        assertEquals(60, storedData().getDataList().size());
        assertEquals(0, storedData().getDataStart());
        assertEquals(0f, storedData().getDataList().get(0), 0);
        assertEquals(42f, storedData().getDataList().get(59), 0);
        assertEquals(1, requestsOfGroup(gauge));
        // A skipped start, then another group's reading: each asks for a full sync.
        Gauge.measure(Frames.live(1000, 2, 60, 43f, 'F'));
        AppRun.idle();
        // Each reading that breaks the window adds exactly one request: 2 after the skipped start,
        // and 3 after the other group's reading.
        assertEquals(2, requestsOfGroup(gauge));
        Gauge.measure(Frames.live(5000, 0, 1, 44f, 'F'));
        AppRun.idle();
        assertEquals(3, requestsOfGroup(gauge));
        // The sync asked for by the last reading loaded gauge.data, whose high limit of -1 shows
        // as "None".
        assertEquals("None", text(main, R.id.tv_hiLimit));
    }

    @Test
    public void aValueOnTheLimitIsNoAlarmOnScreenButAlertsTheUser() {
        AlarmNotifier.getInstance().setWarningVibrator(true);
        MainActivity main = AppRun.openMain();
        Gauge.measure(Frames.live(1000, 0, 4, 80f, 'F'));
        AppRun.idle();
        // 80 equals the high limit. The screen treats it as in range (no arrow, color_000000)
        // while the warning vibration still runs, so the alert counts a value on a limit as out of
        // range.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_up_down).getVisibility());
        assertEquals(main.getResources().getColor(R.color.color_000000), ((TextView) main.findViewById(R.id.tv_value)).getCurrentTextColor());
        assertEquals("[50, 300, 300, 300]", Arrays.toString(pattern()));
    }

    @Test
    public void outOfRangeRuleOfTheAlarm() {
        AlarmNotifier.getInstance().setWarningVibrator(true);
        AppRun.openMain();
        SyncDataBean data = storedData();
        Vibrator vibrator = (Vibrator) AppRun.app().getSystemService(Context.VIBRATOR_SERVICE);
        // Each case is low limit, high limit, value, expected alarm, and -1 switches a bound off.
        // 50 inside 20 to 80 is silent; 20 on the low limit alarms; 81 alarms; 5 with no low limit
        // is silent; 5 below 20 with no high limit alarms; 50 with no high limit is silent.
        float[][] cases = {{20f, 80f, 50f, 0}, {20f, 80f, 20f, 1}, {20f, 80f, 81f, 1}, {-1f, 80f, 5f, 0}, {20f, -1f, 5f, 1}, {20f, -1f, 50f, 0}};
        for (float[] c : cases) {
            data.setLoLimit(c[0]);
            data.setHiLimit(c[1]);
            // Stored back before every case so the next check uses these limits.
            PrefsHelper.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA", data);
            // Cleared so that isVibrating reflects only the current case.
            vibrator.cancel();
            AlarmNotifier.getInstance().alertIfOutOfRange(c[2]);
            // The case array is the failure message, so a failing case names its own numbers.
            assertEquals(Arrays.toString(c), c[3] == 1, shadowOf(vibrator).isVibrating());
        }
    }

    @Test
    public void inTheBackgroundAReadingIsANotification() {
        AlarmNotifier.getInstance().setMeasureVibrator(true);
        MainActivity main = AppRun.openMain();
        // Paused and stopped without being destroyed: the reading arrives while no activity is
        // started.
        AppRun.controller(main).pause().stop();
        Gauge.measure(Frames.live(1000, 0, 4, 55.5f, 'F'));
        AppRun.idle();
        // No vibration, even though measure vibration is on. Instead notification 100 carries the
        // reading with its unit and opens MainActivity when tapped.
        assertEquals(0, pattern().length);
        NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Latest reading: 55.5 μm", shadowOf(notification).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // endregion

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = AppRun.openMain();
        // The same back check runs on MainActivity and on a freshly started DeviceActivity.
        for (Activity activity : new Activity[]{main, AppRun.start(new Intent(AppRun.app(), DeviceActivity.class))}) {
            activity.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
            // Cancel leaves the activity running; only confirm in the second dialog finishes it.
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
