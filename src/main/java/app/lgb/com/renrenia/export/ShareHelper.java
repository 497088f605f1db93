/*
 * Shares a file through the system chooser and can collect installed activities that accept image
 * sends. startShare builds a file Uri, or on Android N and later a FileProvider Uri whose
 * authority is read from the app's meta-data key "authorities", then launches a chooser for
 * ACTION_SEND with any MIME type. loadShareTargets fills the instance map from the candidates that
 * queryShareTargets returns. shareFile only forwards to the static startShare.
 */
package app.lgb.com.renrenia.export;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lgb.coating.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {

    private static String tag = "ShareHelper";

    /**
     * Null until loadShareTargets runs. Each call replaces the map, which keeps insertion order; a
     * later match for the same key overwrites the earlier one.
     */
    private Map<String, ResolveInfo> shareTargets;

    public static ShareHelper getInstance(){
        return InstanceHolder.instance;
    }


    private static class InstanceHolder{
        public final static ShareHelper instance = new ShareHelper();
    }

    private List<ResolveInfo> queryShareTargets(Context c) {
        // Finds activities in the default category that accept ACTION_SEND with type image/jpg.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/jpg");
        PackageManager pm = c.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    public static void startShare(Activity activity, String path){
        Context c = activity;
        Uri uri= Uri.fromFile(new File(path));
        ApplicationInfo info = null;
        // From N on, the file Uri is replaced by a content Uri from FileProvider, whose authority
        // must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try {
                info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            uri = FileProvider.getUriForFile(c, info.metaData.getString("authorities"), new File(path));
        }

        if (uri != null){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("*/*");//此处可发送多种文件
            // setFlags replaces all flags, leaving only NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, c.getString(R.string.group_out_share)));
        }
    }

    public void shareFile(Activity activity, String path){
        startShare(activity, path);
    }

    public void loadShareTargets(Application app) {
        shareTargets = new LinkedHashMap<>();
        List<ResolveInfo> shares = queryShareTargets(app);
        PackageManager pm = app.getPackageManager();
        for (ResolveInfo res : shares) {
            Log.i(tag, res.activityInfo.name + ", " + res.loadLabel(pm).toString());
            String shareClsName = res.activityInfo.name;
            // startsWith also matches class names that carry a suffix, but the map key is always
            // the bare prefix.
            if (shareClsName.startsWith("com.tencent.mm.ui.tools.ShareImgUI")) { // wechat
                shareTargets.put("com.tencent.mm.ui.tools.ShareImgUI", res);
            } else if (shareClsName.startsWith("com.tencent.mobileqq.activity.JumpActivity")) { // qq
                shareTargets.put("com.tencent.mobileqq.activity.JumpActivity", res);

            }
        }
    }

}
