/*
 * Lazy singleton that shows short toasts with the application context, captured on the first
 * getInstance call. The synchronized getter creates one shared instance, and showToast relies on
 * getInstance having set that context.
 */
package app.lgb.com.renrenia.export;

import android.content.Context;
import android.widget.Toast;

import app.lgb.com.renrenia.global.GoApplication;

public class ToastHelper {

    private static ToastHelper instance;
    private static Context appContext;

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (appContext == null) {
            appContext = GoApplication.getInstance().getApplicationContext();
        }
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

}
