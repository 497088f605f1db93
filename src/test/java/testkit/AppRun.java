/*
 * Drives the app under Robolectric: it moves the looper clock, starts activities through
 * ActivityController, answers permission requests, collects visible texts and resets static state.
 * Activities made by start are kept with their controllers in a static map so tests can drive
 * their lifecycle later. openMain chains these steps: it binds the gauge's MAC, starts
 * MainActivity, answers its permission request and idles two seconds for the connect and sync.
 * Tests call reset in @After, because static fields outlive each test's application.
 */
package testkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.main.MainActivity;

import com.inuker.bluetooth.library.BluetoothClient;
import com.renrenia.sdk.ble.BleSyncClient;
import com.renrenia.sdk.ble.FrameParser;
import com.renrenia.sdk.global.SdkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app under Robolectric as Android does: the launcher activity from the manifest, each
 * activity it starts, permissions granted as a user grants them, and the main looper's clock.
 */
public final class AppRun {
    /**
     * Keyed by activity instance; static, so entries last across tests until reset clears them.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppRun() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs only the tasks already due; idleFor also moves the looper clock forward and runs
        // whatever falls due on the way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets real time pass: the app times some steps with System.currentTimeMillis(), which the
     * looper's clock does not move.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        // If the manifest declares no launcher activity, this intent is null and start fails.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class is loaded from the intent's component, so the intent must be explicit; an
            // implicit intent has no component.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The controller that drives the activity's lifecycle. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        // Null for activities not made by start, and for every activity after reset.
        return controllers.get(activity);
    }

    /**
     * Binds the gauge, opens the main screen, grants the location permission it asks for and
     * lets it connect and sync.
     */
    public static MainActivity openMain() {
        // Bound before the activity starts, so MainActivity finds the MAC when it is created.
        AppSettings.setBoundMac(Gauge.MAC);
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        // Lets the activity make its permission request; answerPermissions throws if none was
        // made.
        idle();
        answerPermissions(main, true);
        idleFor(2000);
        return main;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Answers the activity's last permission request, granted or denied, as the system does. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // Only the most recent request is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission was asked");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granted permissions are also recorded on the application, so later permission checks
            // see them; a denial changes nothing there.
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivered the way the framework does it: as an activity result under the
        // requestPermissions key, which Activity passes to onRequestPermissionsResult using the
        // names and results extras.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, which gives the layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Robolectric makes a new application for each test but keeps static fields: the app's
     * singletons that hold the old application, the SDK and the devices in range are cleared.
     */
    public static void reset() {
        controllers.clear();
        try {
            // Nulled so these helpers are created again around the new application instead of the
            // old one.
            setStatic("app.lgb.com.renrenia.global.PrefsHelper", "context", null);
            setStatic("app.lgb.com.renrenia.global.PrefsHelper", "instance", null);
            setStatic("app.lgb.com.renrenia.export.ToastHelper", "appContext", null);
            setStatic("app.lgb.com.renrenia.export.ToastHelper", "instance", null);
            setStatic("app.lgb.com.renrenia.export.AppContext", "context", null);
            setStatic("app.lgb.com.renrenia.global.AlarmNotifier", "instance", null);
            app.lgb.com.renrenia.export.FragmentNavigator.getInstance().release();
            // With the default bus gone, getDefault builds a new one, so subscribers from earlier
            // tests no longer receive events.
            setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
            SdkManager sdk = SdkManager.getInstance();
            sdk.finish();
            sdk.setAvailableDevices(null);
            set(sdk, "sdkApi", new BleSyncClient());
            FrameParser parser = FrameParser.getInstance();
            // resetFrame is private, so it is reached through reflection.
            Method resetFrame = FrameParser.class.getDeclaredMethod("resetFrame");
            resetFrame.setAccessible(true);
            resetFrame.invoke(parser);
            parser.commandType = -1;
            parser.assembledBuffer = null;
            parser.setListener(null);
            // Empties the static map of placed devices, so gauges from earlier tests are out of
            // range.
            Field devices = BluetoothClient.class.getDeclaredField("devicesInRange");
            devices.setAccessible(true);
            ((Map<?, ?>) devices.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(String className, String field, Object value) throws ReflectiveOperationException {
        // A renamed or missing field throws here, and reset reports it as an AssertionError.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void set(Object target, String field, Object value) throws ReflectiveOperationException {
        // Looks only at the runtime class's own fields; a field declared in a superclass is not
        // found.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
