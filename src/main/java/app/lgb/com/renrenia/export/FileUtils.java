/*
 * Static helpers for the app's storage paths and for file copying. rootDir and fileDir point into
 * external storage, inside a folder named after the app_name string. They are computed when the
 * class is first loaded, which calls AppContext.getContext, so AppContext.init must run before any
 * FileUtils member is used. The file name fields are mutable and shared, and the exporters
 * overwrite the Excel and PDF names.
 */
package app.lgb.com.renrenia.export;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lgb.coating.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Ends with a slash, in the form external root + "/" + app name + "/"; fileDir adds "file/" to
     * it.
     */
    public static final String rootDir = new StringBuffer().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(AppContext.getInstance().getContext().getResources().getString(R.string.app_name)).append("/").toString();
    public static final String fileDir = new StringBuffer().append(rootDir).append("file/").toString();
    public static String excelFileName = "Group00001.xls";
    public static String pdfFileName = "Group00001.pdf";
    public static String txtFileName = "Group00001.txt";
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * Truncates the target first, then copies until read returns -1 and returns the byte count.
     * With full reads, a 2500-byte stream is written as 1024, 1024 and 452 bytes, and 2500 is
     * returned. The output is closed even on failure; the input is left for the caller to close.
     */
    public static long copyStream(InputStream is, File file) throws IOException {
        FileOutputStream os = new FileOutputStream(file, false);
        try {
            byte[] buffer = new byte[1024];
            long count = 0;
            int len = is.read(buffer);
            while (len > -1) {
                os.write(buffer, 0, len);
                count += len;
                len = is.read(buffer);
            }
            os.flush();
            return count;
        } finally {
            os.close();
        }
    }

    /**
     * Returns null when checkStorage fails. Otherwise it creates fileDir if needed and returns a
     * File inside it, which need not exist yet.
     */
    public static File getFile(String fileName) {
        if (checkStorage()) {
            ensureDir(fileDir);
            return new File(fileDir, fileName);
        }
        return null;
    }

    /**
     * Checks that the source exists first, so the error names the missing path. It closes the
     * input stream, which copyStream leaves open.
     */
    public static void copyFile(File src, File dest) throws IOException {
        if (!src.exists()) {
            throw new IOException("The source file not exist: "
                    + src.getAbsolutePath());
        }
        FileInputStream is = new FileInputStream(src);
        try {
            copyStream(is, dest);
        } finally {
            is.close();
        }
    }

    public static boolean checkStorage() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (getAvailableSize() > 1000000) {
                ToastHelper.getInstance().showToast("SD卡不可用");
                return false;
            }
        }
        return true;
    }

    /**
     * Internal cache directory of the application context; both exporters write their files here.
     */
    public static String getCachePath() {
        return AppContext.getInstance().getContext().getCacheDir().getPath();
    }

    /**
     * 确保目录存在
     */
    public static void ensureDir(String rootDir) {
        // The parameter shadows the rootDir field; the log records whether the directory was
        // already present.
        File f = new File(rootDir);
        if (!f.exists()) {
            f.mkdirs();
            Log.e("file", "目录不存在  创建目录    ");
        } else {
            Log.e("file", "目录存在");
        }
    }

    /**
     * 获取剩余磁盘空间
     */
    private static long getAvailableSize() {
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
        // give 4096000.
        StatFs stat = new StatFs(storageRoot);
        long blockSize = stat.getBlockSize();
        long availableSize = stat.getAvailableBlocks();
        return availableSize * blockSize;
    }

}
