/*
 * Writes a group's measurement list to an .xls file in the app cache directory with JExcelApi and
 * reports whether it succeeded. The sheet title, unit and file name come from the stored sync
 * settings, and the summary block comes from the stored sync data; both are read from PrefsHelper
 * at call time. Item rows are coloured by state: red with an up arrow for 1, blue with a down
 * arrow for 2, and plain otherwise. The output path combines FileUtils.getCachePath() with the
 * shared FileUtils.excelFileName, which this method may overwrite.
 */
package app.lgb.com.renrenia.export;

import app.lgb.com.renrenia.adapter.GroupDataAdapter.GroupItem;
import app.lgb.com.renrenia.global.PrefsHelper;

import com.common.library.util.FormatUtils;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelExporter {

    /**
     * Returns true only when every write finishes. File, I/O and write exceptions are logged and
     * give false.
     */
    public static boolean exportExcel(List<GroupItem> allData) {
        // Defaults used when no sync settings are stored: an empty title, a micrometre unit label
        // and unit code 0.
        String title = "";
        String unitTitle = "μm";
        int unit = 0;

        SyncSetBean mSyncSet = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (mSyncSet != null) {
            title = mSyncSet.getName();
            unitTitle = ParserUtils.buildUnit(mSyncSet.getUnit());
            unit = mSyncSet.getUnit();
            // Writes the shared static name, so any later reader of FileUtils.excelFileName sees
            // it; for example, a set named G1 gives G1.xls. Without settings, the name from an
            // earlier export or the initial Group00001.xls is kept.
            FileUtils.excelFileName = title + ".xls";
        }

        // The FileOutputStream opened below replaces any existing file at this path.
        File outFile = new File(FileUtils.getCachePath() + "/" + FileUtils.excelFileName);

        String titles[] = {"Index", "Value", "Comment"};

        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new FileOutputStream(outFile));

            // Four Arial 10-point fonts: plain, bold for the title and headers, red for state 1
            // and blue for state 2.
            WritableFont cfDefault = new WritableFont(WritableFont.ARIAL);
            WritableFont cfTitle = new WritableFont(WritableFont.ARIAL);
            WritableFont cfUp = new WritableFont(WritableFont.ARIAL);
            WritableFont cfDown = new WritableFont(WritableFont.ARIAL);

            cfTitle.setBoldStyle(WritableFont.BOLD);
            cfUp.setColour(Colour.RED);
            cfDown.setColour(Colour.BLUE);

            cfDefault.setPointSize(10);
            cfTitle.setPointSize(10);
            cfUp.setPointSize(10);
            cfDown.setPointSize(10);

            WritableCellFormat csDefault = new WritableCellFormat(cfDefault);
            WritableCellFormat csTitle = new WritableCellFormat(cfTitle);
            WritableCellFormat csRed = new WritableCellFormat(cfUp);
            WritableCellFormat csBlue = new WritableCellFormat(cfDown);

            // The sheet is named after the title, which is empty when no settings are stored.
            WritableSheet sheet = workbook.createSheet(title, 0);

            // Rows 0 through 69 each get a height of 240.
            for (int i = 0; i < 70; i++) {
                sheet.setRowView(i, 240);
            }

            // Row 0 holds the title and row 1 the unit, and the headers use row 2, so the items
            // start at row 3.
            sheet.addCell(new Label(0, 0, title, csTitle));

            // The unit label sits in column 2, directly above the Comment header.
            sheet.addCell(new Label(2, 1, unitTitle, csDefault));

            // Headers fill columns 0 to 2 of row 2, in the order Index, Value, Comment.
            for (int i = 0; i < titles.length; i++) {
                sheet.addCell(new Label(i, 2, titles[i], csTitle));
            }

            GroupItem d;
            // Item i is written in row i + 3 and labelled i + 1. For example, the first item goes
            // to row 3 as "1".
            for (int i = 0; i < allData.size(); i++) {
                d = allData.get(i);
                // With three items whose states are 1, 0 and 2, rows 3 to 5 read "1" red with ↑,
                // "2" plain with an empty comment, and "3" blue with ↓.
                int s = d.getState();
                if (s == 1) {
                    sheet.addCell(new Label(0, i + 3, String.valueOf(i + 1), csRed));
                    sheet.addCell(new Label(1, i + 3, d.getValue(), csRed));
                    sheet.addCell(new Label(2, i + 3, "↑", csRed));
                } else if (s == 2) {
                    sheet.addCell(new Label(0, i + 3, String.valueOf(i + 1), csBlue));
                    sheet.addCell(new Label(1, i + 3, d.getValue(), csBlue));
                    sheet.addCell(new Label(2, i + 3, "↓", csBlue));
                } else {
                    sheet.addCell(new Label(0, i + 3, String.valueOf(i + 1), csDefault));
                    sheet.addCell(new Label(1, i + 3, d.getValue(), csDefault));
                    sheet.addCell(new Label(2, i + 3, "", csDefault));
                }
            }

            SyncDataBean syncData = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
            // The summary sits in columns 4 and 5, beside the items, in rows 2 to 10. It is left
            // out when no sync data is stored.
            if (syncData != null) {
                sheet.addCell(new Label(4, 2, "Item", csTitle));
                sheet.addCell(new Label(5, 2, "Value", csTitle));
                sheet.addCell(new Label(4, 3, "Count", csDefault));
                // Count comes from the stored sync data, not from allData.size().
                sheet.addCell(new Label(5, 3, String.valueOf(syncData.getDataCnt()), csDefault));
                sheet.addCell(new Label(4, 4, "Average", csDefault));
                // Statistics are formatted with the unit code from the settings, which is 0 when
                // none are stored.
                sheet.addCell(new Label(5, 4, ParserUtils.buildValue(syncData.getAllAverage(), unit), csDefault));
                sheet.addCell(new Label(4, 5, "Min", csDefault));
                sheet.addCell(new Label(5, 5, ParserUtils.buildValue(syncData.getAllMin(), unit), csDefault));
                sheet.addCell(new Label(4, 6, "Max", csDefault));
                sheet.addCell(new Label(5, 6, ParserUtils.buildValue(syncData.getAllMax(), unit), csDefault));
                sheet.addCell(new Label(4, 7, "StDev", csDefault));
                sheet.addCell(new Label(5, 7, ParserUtils.buildValue(syncData.getAllStDev(), unit), csDefault));
                sheet.addCell(new Label(4, 8, "CV", csDefault));
                // CV uses the shared decimal format with "%" appended instead of buildValue, so it
                // carries no unit.
                sheet.addCell(new Label(5, 8, FormatUtils.createDecimalFormat().format(syncData.getAllCV()) + "%", csDefault));
                sheet.addCell(new Label(4, 9, "LoLimit", csBlue));
                // A limit of -1 is written as "None"; the low and high limit rows use the same
                // blue and red as the below-limit and above-limit items.
                sheet.addCell(new Label(5, 9, syncData.getLoLimit() == -1 ? "None" : ParserUtils.buildValue(syncData.getLoLimit(), unit), csBlue));
                sheet.addCell(new Label(4, 10, "HiLimit", csRed));
                sheet.addCell(new Label(5, 10, syncData.getHiLimit() == -1 ? "None" : ParserUtils.buildValue(syncData.getHiLimit(), unit), csRed));
            }

            // Nothing reaches the file until write; close then finishes it, and true is returned
            // only after both succeed.
            workbook.write();
            workbook.close();

            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }
        // Reached only through the three caught exceptions; other runtime exceptions, such as a
        // null allData, propagate to the caller.
        return false;
    }

}
