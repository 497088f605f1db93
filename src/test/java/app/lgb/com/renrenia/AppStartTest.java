/*
 * Runs the app from its launcher activity on Robolectric and checks where it lands. startApp
 * drives the whole path: it places a gauge, launches the splash and idles it, starts by hand the
 * activity the splash asks for, answers the permission prompt with a grant, and then prints and
 * returns the landed screen. The bound MAC decides the destination: with none the app lands on the
 * device list, with one on the main screen.
 */
package app.lgb.com.renrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.main.MainActivity;
import app.lgb.com.renrenia.splash.DeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testkit.AppRun;
import testkit.Gauge;

/**
 * The README's start: the launcher activity with one gauge in range and the location permission
 * granted as a user would; prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        // Clears shared app state after each test so a bound MAC or queued started intents do not
        // carry over.
        AppRun.reset();
    }

    /** Starts the app as the README does and prints the screen it lands on. */
    public static Activity startApp() {
        Gauge.place();
        Activity splash = AppRun.launch();
        AppRun.idleFor(2000);
        // The splash asks for its next activity only after its 2000 ms wait, and Robolectric does
        // not start it, so the intent is taken from the started queue and brought up here.
        Intent next = AppRun.nextStarted();
        Activity landed = AppRun.start(next);
        AppRun.idle();
        if (landed instanceof DeviceActivity || landed instanceof MainActivity) {
            // Only these two screens ask for permissions; the grant is given as a user would give
            // it.
            AppRun.answerPermissions(landed, true);
        }
        // The idles around the sleep let the landed screen finish its work after the permission
        // answer before its texts are read.
        AppRun.idleFor(1000);
        AppRun.sleep(600);
        AppRun.idleFor(1000);
        System.out.println("Launched " + splash.getClass().getSimpleName() + ", landed on " + landed.getClass().getSimpleName() + ":");
        for (String text : AppRun.texts(landed.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        return landed;
    }

    @Test
    public void start() {
        Activity landed = startApp();
        assertTrue(landed instanceof DeviceActivity);
        // The device list row shows the placed gauge's name, its MAC and its signal as -48dbm, and
        // nothing else on screen.
        assertEquals("[" + Gauge.NAME + ", " + Gauge.MAC + ", -48dbm]", AppRun.texts(landed.getWindow().getDecorView()).toString());
    }

    @Test
    public void startWithBoundGaugeLandsOnDataTab() {
        AppSettings.setBoundMac(Gauge.MAC);
        MainActivity landed = (MainActivity) startApp();
        // With a MAC already bound the splash skips the device list, and the main screen opens on
        // its data tab.
        assertTrue(landed.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DATA").isVisible());
    }
}
