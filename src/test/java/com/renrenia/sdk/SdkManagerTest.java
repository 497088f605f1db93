/*
 * Drives SdkManager's public calls under Robolectric against a Gauge placed in Bluetooth range. It
 * checks the callbacks the SDK makes, the packets it writes and the beans it posts on the
 * EventBus. setUp places a fresh gauge, switches the adapter on and registers an Events collector;
 * tearDown clears the static singletons through AppRun.reset so the next test starts empty. Time
 * mostly moves on the main looper's clock (idleFor), but the frame gap rule is timed in real time,
 * so receive sleeps between pieces.
 */
package com.renrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.inuker.bluetooth.library.search.SearchResult;
import com.renrenia.sdk.bean.CarLiveDataBean;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncDataSetBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.ble.FrameParser;
import com.renrenia.sdk.ble.PacketBuilder;
import com.renrenia.sdk.global.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import testkit.AppRun;
import testkit.Events;
import testkit.Frames;
import testkit.Gauge;

/**
 * SdkManager's public calls against the stand-in gauge, and the frame rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    /**
     * A process-wide singleton: only AppRun.reset in tearDown returns it to a fresh state between
     * tests.
     */
    private final SdkManager sdk = SdkManager.getInstance();
    private Gauge gauge;
    private Events events;
    /**
     * Callback outcomes as "ok,flag" strings, compared as a whole list so that the count and order
     * of callbacks are checked too.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // A new gauge per test, so fields a test changes (data, answering) never carry over to the
        // next one.
        gauge = Gauge.place();
        BluetoothAdapter.getDefaultAdapter().enable();
        events = Events.listen();
    }

    @After
    public void tearDown() {
        AppRun.reset();
    }

    private void connect() {
        sdk.connectDevice(Gauge.MAC, (ok, flag) -> results.add(ok + "," + flag));
        // Two seconds of looper time must cover the search and the link, or the assertion below
        // fails.
        AppRun.idleFor(2000);
        assertEquals("[true,false]", results.toString());
        // Cleared so that later assertions see only the callbacks of the call under test.
        results.clear();
    }

    /**
     * Returns the first bean of the type, looking through every bean slot of each posted event in
     * posting order; null when none was posted, which tests use to assert that nothing arrived.
     */
    private <T> T event(Class<T> type) {
        for (Event event : events.all) {
            for (Object bean : new Object[]{event.getSyncSetBean(), event.getSyncDataBean(), event.getLiveDataBean(),
                    event.getCarLiveDataBean(), event.getInfoDataBean(), event.getCarSyncDataBean(), event.getCarMeasureOrderBean()}) {
                if (type.isInstance(bean)) {
                    return type.cast(bean);
                }
            }
        }
        return null;
    }

    /** Runs a blocking call on another thread while the main looper turns. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // The call blocks until its answer arrives, and answers come through main-looper work that
        // runs only when this thread idles the looper, so the call goes to a worker while this
        // thread keeps the looper turning.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // At most 400 rounds of 2 ms real time and 50 ms of looper time, up to 20 s on the looper
        // clock; a 5 s timeout is reached after about 100 rounds.
        for (int i = 0; i < 400 && !task.isDone(); i++) {
            AppRun.sleep(2);
            AppRun.idleFor(50);
        }
        // An exception thrown in the call comes back wrapped in an ExecutionException and fails
        // the test.
        return task.get();
    }

    @Test
    public void connectFindsTheGaugeAndFollowsTheLink() {
        connect();
        assertTrue(sdk.isConnect(Gauge.MAC));
        // Disconnecting through the client directly shows that isConnect follows the link state
        // rather than a flag set by connectDevice.
        sdk.getClient().disconnect(Gauge.MAC);
        assertFalse(sdk.isConnect(Gauge.MAC));
    }

    @Test
    public void connectToAMacNotInRangeFailsWhenTheSearchEnds() {
        // One attempt only, so the failure comes after a single search.
        sdk.setConnectTimes(1);
        sdk.connectDevice("00:11:22:33:44:55", (ok, flag) -> results.add(ok + "," + flag));
        // No callback at 9.9 s but one by 10.1 s: a search that finds nothing ends after about 10
        // s.
        AppRun.idleFor(9900);
        assertEquals("[]", results.toString());
        AppRun.idleFor(200);
        assertEquals("[false,true]", results.toString());
        assertFalse(sdk.isConnect("00:11:22:33:44:55"));
    }

    @Test
    public void syncPostsTheSetAndTheData() {
        // Ten slots with a window that starts at 8 and holds 4: slots 8, 9, 0, 1.
        gauge.data = Frames.data(1000, 2000, 20f, 80f, 8, 4, 0f, 1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f);
        connect();
        sdk.sync(Gauge.MAC, (ok, flag) -> results.add(ok + "," + flag));
        AppRun.idle();
        // The group request is the first packet the gauge sees, so connecting writes nothing to
        // it.
        assertArrayEquals(PacketBuilder.buildGroupDataRequest(), gauge.written.get(0));
        SyncSetBean set = event(SyncSetBean.class);
        // The frame carries "grp01", so the name is posted with its first letter upper-cased.
        assertEquals("Grp01", set.getName());
        assertEquals(0, set.getUnit());
        assertTrue(set.isAlarm());
        assertEquals('F', set.getType());
        assertEquals("7", set.getCarNumber());
        assertEquals(2, set.getCurOrderIndex());
        SyncDataBean data = event(SyncDataBean.class);
        assertEquals(1000, data.getcTime());
        assertEquals(2000, data.getmTime());
        assertEquals(20f, data.getLoLimit(), 0);
        assertEquals(80f, data.getHiLimit(), 0);
        assertEquals(8, data.getDataStart());
        assertEquals(4, data.getDataCnt());
        // The window starts at slot 8 and wraps to slot 0.
        assertEquals(Arrays.asList(8f, 9f, 0f, 1f), data.getDataList());
        // Statistics cover the window only, with the population deviation: mean 4.5, deviations
        // ±3.5 and ±4.5, squares summing to 65, 65 / 4 = 16.25, root 4.0311, and CV 4.0311 / 4.5 ×
        // 100 = 89.58.
        assertEquals(4.5f, data.getAllAverage(), 1e-5);
        assertEquals(0f, data.getAllMin(), 0);
        assertEquals(9f, data.getAllMax(), 0);
        assertEquals(4.0311f, data.getAllStDev(), 1e-4);
        assertEquals(89.58f, data.getAllCV(), 1e-2);
        // The answer stopped the timeout.
        AppRun.idleFor(6000);
        assertEquals("[]", results.toString());
    }

    @Test
    public void syncWithNoAnswerTimesOut() {
        gauge.answering = false;
        connect();
        sdk.sync(Gauge.MAC, (ok, flag) -> results.add(ok + "," + flag));
        // Nothing at 4.9 s, failure by 5.1 s: the sync timeout is about 5 s.
        AppRun.idleFor(4900);
        assertEquals("[]", results.toString());
        AppRun.idleFor(200);
        assertEquals("[false,true]", results.toString());
        // Besides the callback, exactly one event is posted, carrying the type checked here.
        assertEquals(Collections.singletonList(1011), events.types());
    }

    @Test
    public void liveReadingsArePosted() {
        // Fed straight to FrameParser with no connect; Frames.live and carLive leave the CRC bytes
        // zero, and the beans are still expected.
        Gauge.measure(Frames.live(1000, 0, 4, 55.5f, 'N'));
        Gauge.measure(Frames.carLive(12, "TOP", 5, 2, 88f));
        LiveDataBean live = event(LiveDataBean.class);
        assertEquals(1000, live.getGrpCTime());
        assertEquals(4, live.getDataCnt());
        assertEquals(55.5f, live.getValue(), 0);
        assertEquals('N', live.getType());
        CarLiveDataBean car = event(CarLiveDataBean.class);
        assertEquals(12, car.getCarId());
        assertEquals("TOP", car.getPartCode());
        assertEquals(5, car.getPartCount());
        assertEquals(2, car.getPartCurrent());
        assertEquals(88f, car.getValue(), 0);
    }

    @Test
    public void syncInfoPostsTheDeviceInfo() {
        connect();
        sdk.syncInfo(Gauge.MAC);
        AppRun.idle();
        InfoDataBean info = event(InfoDataBean.class);
        // Each "XX:value" line of the info frame fills the field named by its key.
        assertEquals("LGB-C100", info.getMD());
        assertEquals("12345", info.getSN());
        assertEquals("1.2", info.getHV());
        assertEquals("3.4", info.getSV());
        assertEquals("1", info.getCP());
        assertEquals("2", info.getCS());
    }

    @Test
    public void blockingCallsReturnTheAnswers() throws Exception {
        connect();
        SyncDataSetBean group = offMain(() -> sdk.getWholeGroupData(Gauge.MAC));
        assertEquals("Grp01", group.getSyncSetBean().getName());
        // The gauge's default data frame has its window at slot 0 with 3 values.
        assertEquals(Arrays.asList(50f, 60f, 90f), group.getSyncDataBean().getDataList());

        CarSyncDataBean car = offMain(() -> sdk.getWholeCarData(Gauge.MAC));
        List<String> parts = new ArrayList<>();
        for (CarSyncDataBean.DataBean part : car.getDataBeanList()) {
            parts.add(part.getSdkPart().getCode() + part.getValueList());
        }
        // Both car frames go into one bean, in the order they arrived.
        assertEquals("[TOP[10.0, 20.0], SRC[30.0]]", parts.toString());

        CarMeasureOrderBean order = offMain(() -> sdk.getCarSpotOrder(Gauge.MAC));
        // The gauge's two order ids come back as parts, in the same order.
        assertEquals(Arrays.asList(SdkPart.PART_TOP, SdkPart.PART_SRC), order.getSdkParts());

        gauge.answering = false;
        long before = android.os.SystemClock.uptimeMillis();
        assertNull(offMain(() -> sdk.getCarSpotOrder(Gauge.MAC)));
        // The null comes only after the 5 s wait, measured on the uptime clock that offMain
        // advances.
        assertTrue(android.os.SystemClock.uptimeMillis() - before >= 5000);
    }

    @Test
    public void carRequestsPostTheirAnswersAndWriteTheirPackets() {
        connect();
        sdk.syncCarData(Gauge.MAC);
        AppRun.idle();
        assertNotNull(event(CarSyncDataBean.class));
        sdk.syncCarGetMeasureOrder(Gauge.MAC);
        AppRun.idle();
        assertEquals(Arrays.asList(SdkPart.PART_TOP, SdkPart.PART_SRC), event(CarMeasureOrderBean.class).getSdkParts());

        // Cleared so that only the three commands below are counted.
        gauge.written.clear();
        sdk.syncCarChangePart(Gauge.MAC, SdkPart.PART_TOP);
        sdk.syncCarClean(Gauge.MAC);
        sdk.syncCarSetMeasureOrder(Gauge.MAC, new ArrayList<>(Arrays.asList(SdkPart.PART_SRC, SdkPart.PART_TOP)));
        AppRun.idleFor(200);
        assertEquals(3, gauge.written.size());
        assertArrayEquals(PacketBuilder.buildPartRequest(SdkPart.PART_TOP), gauge.written.get(0));
        // Its length field gives the packet's own length.
        assertEquals(gauge.written.get(0).length, gauge.written.get(0)[4]);
        assertArrayEquals(PacketBuilder.cleanCommand, gauge.written.get(1));
        byte[] order = PacketBuilder.buildMeasureOrderRequest(new ArrayList<>(Arrays.asList(SdkPart.PART_SRC, SdkPart.PART_TOP)));
        // An order of two parts makes a 27-byte packet, and only its first 20 bytes go out at
        // first.
        assertArrayEquals(Arrays.copyOf(order, 20), gauge.written.get(2));
        // The last 7 bytes follow 300 ms after the first 20.
        AppRun.idleFor(200);
        assertEquals(4, gauge.written.size());
        assertArrayEquals(Arrays.copyOfRange(order, 20, 27), gauge.written.get(3));
    }

    @Test
    public void availableDevicesNameTheirMac() {
        SearchResult gaugeSeen = new SearchResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Gauge.MAC), -50, Gauge.NAME);
        List<SearchResult> seen = new ArrayList<>(Collections.singletonList(gaugeSeen));
        sdk.setAvailableDevices(seen);
        // Clearing the caller's list leaves the SDK's count at 1, so the SDK keeps its own copy.
        seen.clear();
        assertEquals(1, sdk.getAvailableDevices().size());
        assertEquals(Gauge.NAME, sdk.getBluetoothName(Gauge.MAC));
        // MAC lookup is exact: the lower-case form of the same address finds nothing.
        assertNull(sdk.getBluetoothName(Gauge.MAC.toLowerCase()));
        assertNull(sdk.getBluetoothName(""));
    }

    // region frame rules

    private static void receive(byte[] frame, int gapMillis) {
        // Hands the frame over in 20-byte pieces; a 123-byte set frame arrives as six pieces of 20
        // and one of 3.
        for (int from = 0; from < frame.length; from += 20) {
            if (from > 0 && gapMillis > 0) {
                // Real time is slept because the parser measures the gap between pieces with wall
                // time, which the looper clock does not move.
                AppRun.sleep(gapMillis);
            }
            FrameParser.getInstance().onBytesReceived(Arrays.copyOfRange(frame, from, Math.min(frame.length, from + 20)));
        }
    }

    @Test
    public void framesArriveInPiecesAndBadOnesPostNothing() {
        byte[] set = Frames.set(2, false, "abc", 1, 3, 4);
        receive(set, 0);
        assertEquals("Abc", event(SyncSetBean.class).getName());
        events.all.clear();

        byte[] badCrc = set.clone();
        // A byte inside the zero-padded name area is changed, so the stored CRC no longer matches.
        badCrc[50] = 1;
        receive(badCrc, 0);
        // A piece more than 300 ms after the one before drops the frame.
        receive(set, 350);
        assertTrue(events.all.isEmpty());

        // Too short for its fields: a set frame ends at byte 122, a data frame's window must fit.
        receive(Frames.seal(java.nio.ByteBuffer.wrap(Arrays.copyOf(set, 100)).putShort(4, (short) 100)), 0);
        // Start slot 3 with only two slots (a 36-byte frame) puts the window past the frame's end.
        receive(Frames.data(1, 2, 0, 0, 3, 1, 5f, 6f), 0);
        assertTrue(events.all.isEmpty());
    }

    // endregion
}
