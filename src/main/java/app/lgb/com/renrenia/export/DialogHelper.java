/*
 * Wraps SweetAlertDialog to show loading, message, confirm, export-success and about dialogs, and
 * shows two toasts through ToastHelper. showLoading, showMessage and showConfirm replace the
 * shared dialog field, and dismiss closes only the latest of these. The loading flag set by
 * showLoading lets one later showSuccess retitle that same dialog, after which the flag is
 * cleared. showExportSuccess and showAbout build dialogs that are never stored in the field, so
 * dismiss cannot close them.
 */
package app.lgb.com.renrenia.export;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lgb.coating.R;

public class DialogHelper {
    /**
     * Most recent dialog built by showLoading or showConfirm; it stays null until one of them
     * runs, so dismiss does nothing before then.
     */
    private SweetAlertDialog dialog;
    private Context context;
    /**
     * Set by showLoading, and through it by showMessage; only showSuccess clears it, and dismiss
     * leaves it as it is.
     */
    private boolean loading = false;

    public DialogHelper(Context c) {
        context = c;
    }

    /**
     * Non-cancelable, so back presses cannot close it. Replaces any earlier dialog in the field
     * without dismissing it.
     */
    private void showLoading(String titleText, int alertType) {
        dialog = new SweetAlertDialog(context);
        dialog.setCancelable(false);
        dialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.blue_btn_bg_color));
        dialog.setTitleText(titleText).changeAlertType(alertType);
        dialog.show();
        loading = true;
    }

    public void showSyncToast() {
        ToastHelper.getInstance().showToast(context.getString(R.string.dialog_sync));
    }

    public void showSuccess(String titleText) {
        // Does nothing unless showLoading ran since the last success, so a second call in a row
        // leaves the dialog unchanged.
        if (loading && dialog != null) {
            dialog.setTitleText(titleText)
                    .setConfirmText(context.getString(R.string.dialog_ok))
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            dialog.show();
            loading = false;
        }
    }

    public void showMessage(String title, String content) {
        // Builds and shows the dialog through showLoading, then adds content and confirm text and
        // shows it again; because loading is now set, a later showSuccess retitles this message
        // dialog.
        showLoading(title, SweetAlertDialog.ERROR_TYPE);
        if (dialog != null) {
            dialog.setContentText(content)
                    .setConfirmText(context.getString(R.string.dialog_ok));
            dialog.show();
        }
    }

    public void showConfirm(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(context.getString(R.string.dialog_cancel))
                .setConfirmText(context.getString(R.string.dialog_ok))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(listener)
                .show();
    }

    public void showConnectToast() {
        ToastHelper.getInstance().showToast(context.getString(R.string.dialog_connect));
    }

    public void showExportSuccess(String titleText) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(context.getString(R.string.dialog_out_success))
                .setContentText(titleText)
                .setConfirmText(context.getString(R.string.dialog_ok))
                .show();
    }

    public void showAbout() {
        // Fallback text is the version label followed by "--", used when the package lookup fails.
        String version = context.getString(R.string.settings_info_Version) + "--";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = context.getString(R.string.settings_info_Version) + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The version text and the about text resource are joined with no separator between them.
        String con = version + context.getString(R.string.settings_about_url);

        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(context.getString(R.string.settings_about))
                .setContentText(con)
                .setCustomImage(R.drawable.ic_about_logo)
                .setConfirmText(context.getString(R.string.dialog_ok))
                .show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

}
