/*
 * Colours the bar directly, with no extra views, in contrast to the KitKat path.
 */
package com.common.library.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar through the window (Android 5.0 and later).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StatusBarLollipop {

    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // The window only applies setStatusBarColor when FLAG_TRANSLUCENT_STATUS is off and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on, so both flags are set here first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}
