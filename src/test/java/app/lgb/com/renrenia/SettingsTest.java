/*
 * Drives the settings tab of the main screen and checks both the saved preferences and what the
 * screen shows after each choice. setUp places a gauge, opens the main screen and selects the
 * settings tab. The language and screen-time rows share one private popup, read by reflection,
 * while the bound-device and about rows open SweetAlert dialogs. The language is set for the whole
 * process through LocaleUtils, so tearDown restores English before AppRun.reset clears the rest.
 */
package app.lgb.com.renrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.lgb.com.renrenia.export.LocaleUtils;
import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PrefsHelper;
import app.lgb.com.renrenia.main.MainActivity;
import app.lgb.com.renrenia.main.SettingsFragment;
import app.lgb.com.renrenia.splash.DeviceActivity;

import com.lgb.coating.R;
import com.renrenia.sdk.bean.SyncDataBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import testkit.AppRun;
import testkit.Frames;
import testkit.Gauge;

/**
 * The settings tab: language, screen time, alarm switches, the bound device and about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Gauge.place();
        main = AppRun.openMain();
        main.findViewById(R.id.rb_settings).performClick();
        AppRun.idleFor(500);
    }

    @After
    public void tearDown() {
        // Switching to Chinese changes the process locale, which reset does not undo; without this
        // line later tests would read Chinese labels.
        LocaleUtils.setLocale(Locale.ENGLISH);
        AppRun.reset();
    }

    private SettingsFragment settings() {
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SETTINGS");
    }

    /**
     * Reads SettingsFragment's private popupWindow after a 100 ms idle so the rows exist; it is
     * read again on every call because the popup's list changes with the row clicked.
     */
    private RecyclerView popupList() throws ReflectiveOperationException {
        Field field = SettingsFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        AppRun.idleFor(100);
        return ((PopupWindow) field.get(settings())).getContentView().findViewById(R.id.rv_list);
    }

    private List<String> popupItems() throws ReflectiveOperationException {
        RecyclerView list = popupList();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.addAll(AppRun.texts(list.getChildAt(i)));
        }
        return items;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads the saved language code straight from the preference store.
     */
    private String language() {
        return PrefsHelper.getInstance().getString("SP_RENRENIA_SET", "KEY_LANGUAGE");
    }

    @Test
    public void choosingChineseSwitchesTheAppAndComesBackToSettings() throws Exception {
        assertEquals("English", text(R.id.tv_language));
        main.findViewById(R.id.ly_language).performClick();
        assertEquals("[English, 简体中文]", popupItems().toString());
        // Row 1 is the Chinese entry; picking it saves "zh" and relabels the open screen.
        popupList().getChildAt(1).performClick();
        AppRun.idleFor(100);
        assertEquals("zh", language());
        assertEquals("[数据, 分组, 设置]", "[" + text(R.id.rb_data) + ", " + text(R.id.rb_group) + ", " + text(R.id.rb_settings) + "]");
        // The settings tab stays selected after the switch instead of going back to the first tab.
        assertTrue(settings().isVisible());
        assertEquals("简体中文", text(R.id.tv_language));
        // The default screen time shows as one minute in the new language.
        assertEquals("1 分钟", text(R.id.tv_time));

        // The saved language is applied again when the app starts.
        LocaleUtils.setLocale(Locale.ENGLISH);
        ((GoApplication) AppRun.app()).onCreate();
        // The application's onCreate applies the saved code again, so app_name resolves to its
        // Chinese string even though the locale was just set back to English.
        assertEquals("涂层测厚仪", AppRun.app().getString(R.string.app_name));
    }

    @Test
    public void choosingTheLanguageAlreadySetChangesNothing() throws Exception {
        LocaleUtils.saveLanguage("en");
        SettingsFragment before = settings();
        main.findViewById(R.id.ly_language).performClick();
        popupList().getChildAt(0).performClick();
        AppRun.idleFor(100);
        assertEquals("en", language());
        // Picking the language already saved keeps the same fragment instance, so the screen was
        // not rebuilt.
        assertTrue(before == settings());
    }

    @Test
    public void screenTimeIsListedSavedShownAndApplied() throws Exception {
        // The language list first: the same popup then lists the screen times.
        main.findViewById(R.id.ly_language).performClick();
        AppRun.idleFor(600);
        main.findViewById(R.id.ly_time).performClick();
        // Seven choices: index 0 is 30 s and index 6 is Never.
        assertEquals("[30 s, 1 min, 2 min, 3 min, 4 min, 5 min, Never]", popupItems().toString());
        popupList().getChildAt(0).performClick();
        // The choice is stored in seconds, here 30.
        assertEquals(30, AppSettings.getTime());
        assertEquals("30 s", text(R.id.tv_time));
        assertEquals("", language());
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Once the 30 s timeout has passed, the keep-screen-on flag is cleared from the window.
        AppRun.idleFor(31000);
        assertEquals(0, main.getWindow().getAttributes().flags & keepOn);

        // The row takes a second click only 500 ms after the first.
        AppRun.sleep(520);
        main.findViewById(R.id.ly_time).performClick();
        popupList().getChildAt(6).performClick();
        // Never is stored as -2, and the flag then stays set even after 600000 ms.
        assertEquals(-2, AppSettings.getTime());
        assertEquals("Never", text(R.id.tv_time));
        AppRun.idleFor(600000);
        assertTrue((main.getWindow().getAttributes().flags & keepOn) != 0);
    }

    @Test
    public void switchesAreSavedAndTheNextReadingFollowsThem() {
        ToggleButton measureVibrate = main.findViewById(R.id.tb_measure_vibrate);
        // Measure vibration starts off; one click on each toggle turns on measure vibration and
        // warning ring, while the other two stay off.
        assertFalse(measureVibrate.isChecked());
        measureVibrate.performClick();
        ((ToggleButton) main.findViewById(R.id.tb_warn_ring)).performClick();
        assertTrue(AlarmNotifier.getInstance().isMeasureVibrator());
        assertTrue(AlarmNotifier.getInstance().isWarningRing());
        assertFalse(AlarmNotifier.getInstance().isMeasureRing());
        assertFalse(AlarmNotifier.getInstance().isWarningVibrator());

        // A live reading from the gauge then sets off the measure vibration, seen as a two-entry
        // pattern on the shadow Vibrator.
        Gauge.measure(Frames.live(1000, 0, 4, 55f, 'F'));
        AppRun.idle();
        Vibrator vibrator = (Vibrator) AppRun.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(2, shadowOf(vibrator).getPattern().length);
    }

    @Test
    public void unbindingClearsTheDeviceAndGoesToTheDeviceList() {
        // The dialog lists the model, serial number and versions from the stored device info
        // before it asks.
        main.findViewById(R.id.ly_bound).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // SweetAlertDialog shows its content as HTML, so the line breaks read as spaces.
        assertEquals("Model: LGB-C100 Serial number: 12345 Hardware version: 1.2 Software version: 3.4 Unbind this device?",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // Cancel leaves the main screen open and the binding in place.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertFalse(main.isFinishing());
        assertEquals(Gauge.MAC, AppSettings.getBoundMac());

        main.findViewById(R.id.ly_bound).performClick();
        // Confirm finishes the main screen, empties the bound MAC, drops the stored sync data and
        // starts the device list.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(main.isFinishing());
        assertEquals("", AppSettings.getBoundMac());
        assertNull(PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class));
        assertEquals(DeviceActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutDeviceInfoTheDialogOnlyAsksToUnbind() {
        // With the stored device info emptied, the dialog shows only the question.
        PrefsHelper.getInstance().putString("SP_RENRENIA", "KEY_INFO_DATA", "");
        main.findViewById(R.id.ly_bound).performClick();
        assertEquals("Unbind this device?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionTheTextAndTheLogo() {
        main.findViewById(R.id.ly_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("About", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        String content = ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
        assertTrue(content, content.startsWith("Version 1.0.3 Pairs over Bluetooth LE"));
        ImageView logo = dialog.findViewById(cn.pedant.SweetAlert.R.id.custom_image);
        // Checks the resource the logo drawable was created from.
        assertEquals(R.drawable.ic_about_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
