package app.lgb.com.renrenia.export;

import app.lgb.com.renrenia.adapter.GroupDataAdapter.GroupItem;
import app.lgb.com.renrenia.global.PrefsHelper;

import b.d.m;
import b.d.n;

import com.common.library.util.FormatUtils;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes the group items and the stored sync summary to an .xls file in the app cache directory.
 */
public class ExcelExporter {

    /**
     * Returns true only when every write finishes. File, I/O and n exceptions are logged and give
     * false.
     */
    public static boolean exportExcel(List<GroupItem> allData) {
        String title = "";
        String unitTitle = "μm";
        int unit = 0;

        // With no stored SyncSetBean, title stays empty, unit stays 0, and the file name keeps its
        // previous value.
        SyncSetBean mSyncSet = (SyncSetBean) PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (mSyncSet != null) {
            title = mSyncSet.getName();
            unitTitle = ParserUtils.buildUnit(mSyncSet.getUnit());
            unit = mSyncSet.getUnit();
            // This changes a shared static name, which outFile below also reads.
            FileUtils.excelFileName = title + ".xls";
        }

        File outFile = new File(FileUtils.getCachePath() + "/" + FileUtils.excelFileName);

        // The header order matches the three values written for each item: index, value and arrow.
        String titles[] = {"Index", "Value", "Comment"};

        try {
            m sink = b.l.a(new FileOutputStream(outFile));

            b.d.j cfDefault = new b.d.j(b.d.j.c);
            b.d.j cfTitle = new b.d.j(b.d.j.c);
            b.d.j cfUp = new b.d.j(b.d.j.c);
            b.d.j cfDown = new b.d.j(b.d.j.c);

            cfTitle.a(b.d.j.i);
            cfUp.a(b.b.e.g);
            cfDown.a(b.b.e.i);

            cfDefault.e(10);
            cfTitle.e(10);
            cfUp.e(10);
            cfDown.e(10);

            b.d.i csDefault = new b.d.i(cfDefault);
            b.d.i csGreen = new b.d.i(cfTitle);
            b.d.i csRed = new b.d.i(cfUp);
            b.d.i csBlue = new b.d.i(cfDown);

            b.d.l sheet = sink.a(title, 0);

            // Applied to indexes 0 through 69, each with 240.
            for (int i = 0; i < 70; i++) {
                sheet.b(i, 240);
            }

            // Second argument 0 holds the title and 1 the unit, and the headers use 2, so the
            // items start at 3.
            sheet.a(new b.d.d(0, 0, title, csGreen));

            sheet.a(new b.d.d(2, 1, unitTitle, csDefault));

            for (int i = 0; i < titles.length; i++) {
                sheet.a(new b.d.d(i, 2, titles[i], csGreen));
            }

            GroupItem d;
            // Item i is written at second argument i + 3 and labelled i + 1. For example, the
            // first item goes to 3 as "1".
            for (int i = 0; i < allData.size(); i++) {
                d = allData.get(i);
                int s = d.getState();
                // State 1 uses csRed with "↑" and state 2 uses csBlue with "↓". Any other state is
                // written with csDefault and an empty comment.
                if (s == 1) {
                    sheet.a(new b.d.d(0, i + 3, String.valueOf(i + 1), csRed));
                    sheet.a(new b.d.d(1, i + 3, d.getValue(), csRed));
                    sheet.a(new b.d.d(2, i + 3, "↑", csRed));
                } else if (s == 2) {
                    sheet.a(new b.d.d(0, i + 3, String.valueOf(i + 1), csBlue));
                    sheet.a(new b.d.d(1, i + 3, d.getValue(), csBlue));
                    sheet.a(new b.d.d(2, i + 3, "↓", csBlue));
                } else {
                    sheet.a(new b.d.d(0, i + 3, String.valueOf(i + 1), csDefault));
                    sheet.a(new b.d.d(1, i + 3, d.getValue(), csDefault));
                    sheet.a(new b.d.d(2, i + 3, "", csDefault));
                }
            }

            SyncDataBean syncData = (SyncDataBean) PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
            // The summary sits at first arguments 4 and 5, beside the items, from 2 to 10. It is
            // left out when no sync data is stored.
            if (syncData != null) {
                sheet.a(new b.d.d(4, 2, "Item", csGreen));
                sheet.a(new b.d.d(5, 2, "Value", csGreen));
                sheet.a(new b.d.d(4, 3, "Count", csDefault));
                sheet.a(new b.d.d(5, 3, String.valueOf(syncData.getDataCnt()), csDefault));
                sheet.a(new b.d.d(4, 4, "Average", csDefault));
                sheet.a(new b.d.d(5, 4, ParserUtils.buildValue(syncData.getAllAverage(), unit), csDefault));
                sheet.a(new b.d.d(4, 5, "Min", csDefault));
                sheet.a(new b.d.d(5, 5, ParserUtils.buildValue(syncData.getAllMin(), unit), csDefault));
                sheet.a(new b.d.d(4, 6, "Max", csDefault));
                sheet.a(new b.d.d(5, 6, ParserUtils.buildValue(syncData.getAllMax(), unit), csDefault));
                sheet.a(new b.d.d(4, 7, "StDev", csDefault));
                sheet.a(new b.d.d(5, 7, ParserUtils.buildValue(syncData.getAllStDev(), unit), csDefault));
                sheet.a(new b.d.d(4, 8, "CV", csDefault));
                sheet.a(new b.d.d(5, 8, FormatUtils.createDecimalFormat().format(syncData.getAllCV()) + "%", csDefault));
                sheet.a(new b.d.d(4, 9, "LoLimit", csBlue));
                // A limit of -1 is written as "None" instead of a formatted value.
                sheet.a(new b.d.d(5, 9, syncData.getLoLimit() == -1 ? "None" : ParserUtils.buildValue(syncData.getLoLimit(), unit), csBlue));
                sheet.a(new b.d.d(4, 10, "HiLimit", csRed));
                sheet.a(new b.d.d(5, 10, syncData.getHiLimit() == -1 ? "None" : ParserUtils.buildValue(syncData.getHiLimit(), unit), csRed));
            }

            sink.b();
            sink.a();

            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (n e) {
            e.printStackTrace();
        }
        return false;
    }

}
