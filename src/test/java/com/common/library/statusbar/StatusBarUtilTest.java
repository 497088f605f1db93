/*
 * Sets the status bar colour and light-bar mode on a plain activity built by Robolectric, and
 * reads the results back from its window and decor view.
 */
package com.common.library.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testkit.AppRun;

/**
 * Status bar colouring on the running SDK; the vendor calls report false where their members are
 * missing.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {

    @Test
    public void colourAndDarkTextOnTheRunningSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither vendor call finds its members on this runtime, so both return false.
        assertFalse(StatusBarUtil.setMiuiStatusBarDarkMode(activity, true));
        assertFalse(StatusBarUtil.setMeizuStatusBarDarkMode(activity, true));

        // For white, the compat call also sets the light status bar flag, so the bar's icons are
        // drawn dark against it.
        StatusBarUtil.setStatusBarColorCompat(activity, Color.WHITE);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // The plain call changes the colour alone; only the colour is read back.
        StatusBarUtil.setStatusBarColor(activity, Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        AppRun.reset();
    }
}
