/*
 * Builds the measurement list from synced data kept in preferences and exports it to Excel, PDF or
 * text. loadSyncData turns the stored readings into GroupItems with alarm states. The export
 * methods record the chosen type in exportType and write a cache file on a worker thread, then
 * report back on the UI thread. openExportedFile shares that cache file, and showFileNameDialog
 * copies it to a user-named file; both choose the file by the last exportType.
 */
package app.lgb.com.renrenia.presenter;

import android.text.TextUtils;

import app.lgb.dialog.InputDialog;
import app.lgb.dialog.InputDialogBuilder;
import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.adapter.GroupDataAdapter;
import app.lgb.com.renrenia.export.DataExporter;
import app.lgb.com.renrenia.export.DialogHelper;
import app.lgb.com.renrenia.export.ExcelExporter;
import app.lgb.com.renrenia.export.FileUtils;
import app.lgb.com.renrenia.export.PdfExporter;
import app.lgb.com.renrenia.export.ShareHelper;
import app.lgb.com.renrenia.export.ToastHelper;
import app.lgb.com.renrenia.global.PrefsHelper;

import com.common.library.base.BaseActivity;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.coating.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SyncPresenter extends BasePresenter<SyncContract.SyncView> {

    /**
     * Last requested export type: 1 is Excel, 2 is PDF, 3 is text, and -1 means no export yet.
     * Both sharing and saving pick their file from it.
     */
    private int exportType = -1;
    /**
     * Written by the export worker thread and read in the UI-thread runnable that the worker posts
     * afterwards.
     */
    private boolean syncSuccess;
    private DialogHelper dialogHelper;

    public SyncPresenter(BaseActivity activity, SyncContract.SyncView view) {
        super(activity, view);
        dialogHelper = new DialogHelper(activity);
    }

    private void exportData(final List<GroupDataAdapter.GroupItem> list, final int type) {
        // The type is recorded even when the list is empty and no export runs, so a later share or
        // save still uses it.
        exportType = type;
        if (list == null || list.size() == 0) {
            ToastHelper.getInstance().showToast(getActivity().getString(R.string.group_out_no_data));
            return;
        }
        syncSuccess = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A type other than 1, 2 or 3 writes nothing and reports failure, because
                // syncSuccess stays false.
                if (type == 1) {
                    syncSuccess = ExcelExporter.exportExcel(list);
                } else if (type == 2) {
                    syncSuccess = PdfExporter.exportPdf(getActivity(), list);
                } else if (type == 3) {
                    syncSuccess = DataExporter.exportData(list);
                }
                // The result is passed to the UI thread, where a failure shows a dialog before the
                // view receives the outcome.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!syncSuccess) {
                            dialogHelper.showSuccess(getActivity().getString(R.string.dialog_out_fail));
                        }
                        getView().onSyncResult(syncSuccess);
                    }
                });
            }
        }).start();
    }

    /**
     * Shares the cache file written for the last recorded type; with no recorded type, nothing is
     * shared.
     */
    public void openExportedFile() {
        if (exportType == 1) {
            ShareHelper.getInstance().shareFile(getActivity(), FileUtils.getCachePath() + "/" + FileUtils.excelFileName);
        } else if (exportType == 2) {
            ShareHelper.getInstance().shareFile(getActivity(), FileUtils.getCachePath() + "/" + FileUtils.pdfFileName);
        } else if (exportType == 3) {
            ShareHelper.getInstance().shareFile(getActivity(), FileUtils.getCachePath() + "/" + FileUtils.txtFileName);
        }
    }

    public void loadSyncData(List<GroupDataAdapter.GroupItem> list) {
        SyncDataBean syncDataBean = PrefsHelper.getInstance()
                .getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
        // Without stored data the method returns before clearing, so the caller's list keeps its
        // old contents.
        if (syncDataBean == null) {
            return;
        }
        // With no saved settings, alarm checks stay off and unit 0 is used for formatting.
        boolean alarm = false;
        int unit = 0;
        SyncSetBean syncSetBean = PrefsHelper.getInstance()
                .getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (syncSetBean != null) {
            alarm = syncSetBean.isAlarm();
            unit = syncSetBean.getUnit();
        }
        // The caller's list object is refilled in place rather than replaced.
        list.clear();
        List<Float> dataList = syncDataBean.getDataList();
        if (dataList != null && dataList.size() != 0) {
            float loLimit = syncDataBean.getLoLimit();
            float hiLimit = syncDataBean.getHiLimit();
            for (float f : dataList) {
                // 1: above the high limit, 2: below the low limit; a limit of -1 is not checked
                int state = 0;
                // Example with hiLimit 50 and loLimit 10: 55 gives state 1, 5 gives 2 and 30 gives
                // 0. With hiLimit -1, a reading of 1000 stays 0 unless it is below loLimit. With
                // alarm off, every state is 0.
                if (alarm) {
                    if (hiLimit != -1 && f > hiLimit) {
                        state = 1;
                    } else if (loLimit != -1 && f < loLimit) {
                        state = 2;
                    }
                }
                // ParserUtils.buildValue turns the reading and the unit code into the display
                // string, and GroupDataAdapter shows the state as an icon.
                list.add(new GroupDataAdapter.GroupItem(ParserUtils.buildValue(f, unit), state));
            }
        }
    }

    @Override
    public void onDestroy() {
        dialogHelper.dismiss();
        super.onDestroy();
    }

    public void exportExcel(List<GroupDataAdapter.GroupItem> list) {
        exportData(list, 1);
    }

    public void showFileNameDialog() {
        // The stored name is placed in the input as its starting text; it stays empty when no
        // settings are saved.
        String hint = "";
        SyncSetBean syncSetBean = PrefsHelper.getInstance()
                .getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (syncSetBean != null) {
            hint = syncSetBean.getName();
        }
        final InputDialogBuilder inputDialog = new InputDialogBuilder()
                .setContext(getActivity()).setTitle(getActivity().getString(R.string.dialog_input_file_name)).setInputText(hint)
                .setHint(getActivity().getString(R.string.dialog_input_file_name))
                .setNegativeText(getActivity().getString(R.string.dialog_cancel)).setPositiveText(getActivity().getString(R.string.dialog_ok));
        inputDialog.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onClick(int item) {
                // Item 0 takes the save path; any other item only closes the dialog.
                if (item == 0) {
                    String fileName = inputDialog.getInputText();
                    // An empty name shows a prompt and leaves the dialog open.
                    if (TextUtils.isEmpty(fileName)) {
                        ToastHelper.getInstance().showToast(getActivity().getString(R.string.dialog_input_file_name));
                    } else {
                        String suffix;
                        // The suffix follows the export type, and -1 or any unknown type falls
                        // back to .txt. For example, the name report with type 2 becomes
                        // report.pdf.
                        if (exportType == 1) {
                            suffix = ".xls";
                        } else if (exportType == 2) {
                            suffix = ".pdf";
                        } else if (exportType == 3) {
                            suffix = ".txt";
                        } else {
                            suffix = ".txt";
                        }
                        fileName = fileName + suffix;

                        File file = FileUtils.getFile(fileName);
                        String cacheName;
                        if (exportType == 1) {
                            cacheName = FileUtils.excelFileName;
                        } else if (exportType == 2) {
                            cacheName = FileUtils.pdfFileName;
                        } else if (exportType == 3) {
                            cacheName = FileUtils.txtFileName;
                        } else {
                            // With no known type, the source is a cache file named 0.txt.
                            cacheName = "0.txt";
                        }
                        File cacheFile = new File(FileUtils.getCachePath() + "/" + cacheName);
                        try {
                            // On success the dialog closes and the saved path is shown; on
                            // IOException the dialog stays open and a failure message appears.
                            FileUtils.copyFile(cacheFile, file);
                            String message = FileUtils.fileDir + fileName;
                            inputDialog.dismiss();
                            dialogHelper.showExportSuccess(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            dialogHelper.showMessage(getActivity().getString(R.string.dialog_out_fail),
                                    getActivity().getString(R.string.dialog_out_fail_3));
                        }
                    }
                } else {
                    inputDialog.dismiss();
                }
            }
        });
        inputDialog.show();
    }

    public void exportPdf(List<GroupDataAdapter.GroupItem> list) {
        exportData(list, 2);
    }

    public void exportTxt(List<GroupDataAdapter.GroupItem> list) {
        exportData(list, 3);
    }
}
