/*
 * Makes a coloured bar in three steps. The window is made translucent so it draws under the bar,
 * then a plain view of the bar's exact height is added at the top of the decor view, then the
 * content is pushed down by that height.
 */
package com.common.library.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Android 4.4 has no status bar colour: the bar is made translucent, a view of the bar's height
 * and colour is laid under it, and the content is moved below it.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarKitKat {

    static void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The height is looked up by resource name. An id of 0 means it was not found, so the view
        // and the padding both become 0 pixels tall.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        View statusView = new View(activity);
        statusView.setBackgroundColor(statusColor);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Added to the decor view rather than the content, so the coloured view is laid at the top
        // of the window.
        decorView.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        // Without this padding the content would be drawn under the translucent bar.
        StatusBarUtil.setContentPaddingTop(activity, statusHeight);
    }
}
