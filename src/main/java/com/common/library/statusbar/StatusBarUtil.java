/*
 * Colours the status bar and, where possible, turns its icons dark, choosing the path by API
 * level. setStatusBarColor hands off to StatusBarLollipop or StatusBarKitKat.
 * setStatusBarColorCompat first tries the two vendor hooks, which look up window flags by
 * reflection and return whether that worked. If neither hook works, it falls back to the platform
 * light-status-bar flag on API 23 and above. Below KitKat, both public methods do nothing.
 */
package com.common.library.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>                   沉浸式状态栏实现 </p>
 *
 *                       兼容不同手机的状态栏透明化
 */

public class StatusBarUtil {

    /**
     * 着色状态栏（4.4以上系统有效）
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Lollipop is tested first because it is also at least KitKat; with the checks reversed,
        // every newer device would take the KitKat path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipop.setStatusBarColor(activity, statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarKitKat.setStatusBarColor(activity, statusColor);
        }
    }

    /**
     * 设置状态栏文字颜色
     */
    static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Starts true; only an exception from the lookup or the invoke, such as a missing class,
        // field or method, turns it false.
        boolean success = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The flag is always passed as the second argument; the first argument is the flag
            // when darkmode is true and 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }


    /**
     * 设置状态栏颜色并使状态栏文字变深（4.4以上系统有效）
     */
    public static void setStatusBarColorCompat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The second hook runs only when the first returns false, and both are asked for dark
            // icons. On API 19 to 22, if neither hook works, no branch runs and the colour is left
            // unchanged.
            if (setMiuiStatusBarDarkMode(activity, true) || setMeizuStatusBarDarkMode(activity, true)) {
                //小米或魅族状态栏字体变黑设置生效
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and above the colour is set on the window directly, bypassing
                    // StatusBarLollipop.
                    activity.getWindow().setStatusBarColor(statusColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // setStatusBarColor checks the version again and sends KitKat to
                    // StatusBarKitKat.
                    setStatusBarColor(activity, statusColor);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android M（api 23）及以上
                activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // LIGHT_STATUS_BAR asks for dark status bar icons. LAYOUT_FULLSCREEN lets content
                // draw under the bar, which is why the content's first child is made to fit system
                // windows below.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(statusColor);
                // The first child of the content frame is the layout given to setContentView; if
                // none has been set it is null and the insets step is skipped.
                ViewGroup mContentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                    // Dispatching the insets again makes the new fitsSystemWindows value take
                    // effect, padding the child below the status bar.
                    ViewCompat.requestApplyInsets(mChildView);
                }
            }
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param activity 需要设置的Activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark) {
        // Starts false and becomes true only after the changed attributes have been written back
        // to the window.
        boolean success = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // On builds without these fields, getDeclaredField throws NoSuchFieldException; the
            // catch below handles it and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // Reading with a null instance works only for a static field; otherwise the exception
            // is caught and the method returns false.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the flag bit changes. For example, with bit 0x200 and value 0x001, dark gives
            // 0x201 and not dark gives 0x001.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Writing the attributes back with setAttributes is what makes the window apply the
            // changed flag.
            activity.getWindow().setAttributes(lp);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Sets the content frame's top padding to statusHeight and the other three sides to zero,
     * replacing any padding it had.
     */
    static void setContentPaddingTop(Activity activity, int statusHeight) {
        //android.R.id.content  setPadding
        ViewGroup content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        content.setPadding(0, statusHeight, 0, 0);
    }

}
