/*
 * Exercises the common library's helpers one by one on Robolectric. It covers the fragment tab
 * switcher and hidden-state helpers on a bare FragmentActivity, the click debouncer, log levels,
 * the event bus's weak listener set, the presenter's view slot, decimal formatting and the
 * foreground/background tracker. The tests share no fields: each builds what it needs, and
 * AppRun.reset clears process state afterwards.
 */
package com.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.common.library.event.EventBus;
import com.common.library.log.LogLevel;
import com.common.library.log.Logs;
import com.common.library.mvp.BasePresenter;
import com.common.library.mvp.MvpView;
import com.common.library.util.AppStateTracker;
import com.common.library.util.FormatUtils;
import com.common.library.util.FragmentSwitcher;
import com.common.library.util.FragmentUtils;
import com.common.library.util.OnDebouncedClickListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import testkit.AppRun;

/**
 * The common library's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    /**
     * Empty fragment classes, kept distinct so a test can tell from the found instance which entry
     * class was built.
     */
    public static class One extends Fragment {
    }

    public static class Two extends Fragment {
    }

    public static class Child extends Fragment {
    }

    @After
    public void tearDown() {
        AppRun.reset();
    }

    /**
     * Gives the activity a container with id 0x1234, the id the switcher and the transactions
     * below add their fragments into.
     */
    private static FragmentManager fragmentsOf(FragmentActivity activity) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(0x1234);
        activity.setContentView(container);
        return activity.getSupportFragmentManager();
    }

    @Test
    public void switcherShowsCreatesAndHidesTabs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = fragmentsOf(activity);
        FragmentSwitcher.TabEntry one = new FragmentSwitcher.TabEntry(One.class, "one");
        // Child entries are keyed by tag under a tab entry, and the same switcher builds them.
        one.getChildClasses().put("child", Child.class);
        FragmentSwitcher switcher = new FragmentSwitcher(manager, 0x1234,
                new ArrayList<>(Arrays.asList(one, new FragmentSwitcher.TabEntry(Two.class, "two"))));

        // switchTo returns false when it had to create the fragment and true when it showed one
        // already in the manager, as the third call shows.
        assertFalse(switcher.switchTo("one"));
        AppRun.idle();
        Fragment first = manager.findFragmentByTag("one");
        assertTrue(first instanceof One);
        assertFalse(switcher.switchTo("two"));
        AppRun.idle();
        // Switching hides the other tabs rather than removing them, so the same instance comes
        // back later.
        assertTrue(first.isHidden());
        assertTrue(switcher.switchTo("one"));
        AppRun.idle();
        assertSame(first, manager.findFragmentByTag("one"));
        assertFalse(first.isHidden());
        assertTrue(manager.findFragmentByTag("two").isHidden());

        // A child entry's fragment is made the same way, and hidden with its tab.
        assertFalse(switcher.switchTo("child"));
        AppRun.idle();
        assertTrue(manager.findFragmentByTag("child") instanceof Child);
        assertTrue(first.isHidden());

        // removeFragment takes the fragment out of the manager by its tag.
        switcher.removeFragment("two");
        AppRun.idle();
        assertNull(manager.findFragmentByTag("two"));
        // A new entry under an old tag replaces it: its class is built from then on.
        switcher.updateEntries(new ArrayList<>(Arrays.asList(new FragmentSwitcher.TabEntry(Two.class, "one"))));
        AppRun.idle();
        // updateEntries removes the fragment under a replaced tag at once, so the next switch
        // builds the new class.
        assertNull(manager.findFragmentByTag("one"));
        assertFalse(switcher.switchTo("one"));
        AppRun.idle();
        assertTrue(manager.findFragmentByTag("one") instanceof Two);
    }

    @Test
    public void fragmentUtilsKeepTheHiddenState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager manager = fragmentsOf(activity);
        Fragment fragment = new One();
        // commitNow applies each transaction synchronously, so the hidden state is settled before
        // the save and the restore.
        manager.beginTransaction().add(0x1234, fragment, "one").hide(fragment).commitNow();
        Bundle state = new Bundle();
        FragmentUtils.saveHiddenState(fragment, state);
        manager.beginTransaction().show(fragment).commitNow();
        // Restoring from the bundle hides the fragment again, even though it was shown after the
        // save.
        FragmentUtils.restoreHiddenState(fragment, state);
        AppRun.idle();
        assertTrue(fragment.isHidden());
    }

    @Test
    public void aSecondClickWithinHalfASecondIsDropped() {
        final List<View> clicks = new ArrayList<>();
        View view = new View(AppRun.app());
        view.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                clicks.add(v);
            }
        });
        // Of two clicks in a row only the first passes; after 520 ms, past the 500 ms window, the
        // next click counts again.
        view.performClick();
        view.performClick();
        assertEquals(1, clicks.size());
        AppRun.sleep(520);
        view.performClick();
        assertEquals(2, clicks.size());
    }

    @Test
    public void logsWriteAtFullAndNotAtNone() {
        // With level NONE nothing reaches the log for the tag.
        Logs.createSettings("LIB").setLogLevel(LogLevel.NONE);
        Logs.log("quiet %d", 1);
        assertTrue(ShadowLog.getLogsForTag("LIB").isEmpty());
        // Calling createSettings again for the tag brings back a level that writes, and the
        // arguments are formatted into the message.
        Logs.createSettings("LIB");
        Logs.log("loud %d", 2);
        assertEquals("loud 2", ShadowLog.getLogsForTag("LIB").get(0).msg);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eventBusUnregisterDropsTheObjectAndCollectedReferences() throws Exception {
        EventBus bus = EventBus.getInstance();
        // The listener set is private and the bus is a singleton, so it is cleared first to count
        // only this test's entries.
        Field field = EventBus.class.getDeclaredField("listeners");
        field.setAccessible(true);
        Set<WeakReference<Object>> listeners = (Set<WeakReference<Object>>) field.get(bus);
        listeners.clear();
        Object first = new Object();
        Object second = new Object();
        bus.register(first);
        bus.register(second);
        bus.register(null);
        // An empty WeakReference stands for a listener that has been collected.
        listeners.add(new WeakReference<>(null));
        // These four additions leave three entries.
        assertEquals(3, listeners.size());
        bus.unregister(first);
        // unregister removes first and also drops the reference whose referent is null, leaving
        // only second.
        assertEquals(1, listeners.size());
        assertSame(second, listeners.iterator().next().get());
    }

    @Test
    public void presenterKeepsTheFirstLiveView() {
        BasePresenter<MvpView> presenter = new BasePresenter<>();
        assertNull(presenter.getView());
        MvpView first = new MvpView() {
        };
        presenter.attachView(first);
        // A second attach while the first view is still held is ignored.
        presenter.attachView(new MvpView() {
        });
        assertSame(first, presenter.getView());
        // detachView empties the slot, so getView returns null and isViewAttached returns false.
        presenter.detachView();
        assertNull(presenter.getView());
        assertFalse(presenter.isViewAttached());
    }

    @Test
    public void decimalFormatUsesADotInEveryLocale() {
        Locale before = Locale.getDefault();
        try {
            // German formatting would print a decimal comma. The format must still use a dot with
            // one decimal place, rounding 1234.46 up to 1234.5 with no grouping separator.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("3.1", FormatUtils.createDecimalFormat().format(3.14));
            assertEquals("1234.5", FormatUtils.createDecimalFormat().format(1234.46));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void trackerReportsBackgroundAndForeground() {
        final List<String> states = new ArrayList<>();
        AppStateTracker.track(AppRun.app(), new AppStateTracker.AppStateListener() {
            @Override
            public void onBackground() {
                states.add("background");
            }

            @Override
            public void onForeground() {
                states.add("foreground");
            }
        });
        // Two activities are started, and the tracker reports foreground once, when the first one
        // starts.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        // Stopping one of two started activities reports nothing.
        assertEquals(Arrays.asList("foreground"), states);
        second.pause().stop();
        first.start();
        // Background comes when the last started activity stops, and foreground again when one
        // restarts.
        assertEquals(Arrays.asList("foreground", "background", "foreground"), states);
    }
}
