/*
 * Writes the same group data as the Excel export to a PDF in the cache directory using the lowagie
 * iText API and reports whether it succeeded. The title, unit and file name come from the stored
 * sync settings, and the summary comes from the stored sync data, both read through PrefsHelper.
 * The page holds one two-column outer table: the first row has the title beside an empty cell, and
 * the second row puts the item table on the left and the summary table on the right. Item colours
 * follow state: red for 1, blue for 2, default otherwise.
 */
package app.lgb.com.renrenia.export;

import android.content.Context;
import android.text.TextUtils;

import app.lgb.com.renrenia.adapter.GroupDataAdapter.GroupItem;
import app.lgb.com.renrenia.global.PrefsHelper;

import com.common.library.util.FormatUtils;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfExporter {

    /**
     * Returns false after printing a caught file, document or I/O exception; other runtime
     * exceptions propagate.
     */
    public static boolean exportPdf(Context context, List<GroupItem> allData) {
        // Defaults used when no sync settings are stored, the same as in the Excel export.
        String title = "";
        String unitTitle = "μm";
        int unit = 0;

        SyncSetBean mSyncSet = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (mSyncSet != null) {
            title = mSyncSet.getName();
            unitTitle = ParserUtils.buildUnit(mSyncSet.getUnit());
            unit = mSyncSet.getUnit();
            // Overwrites the shared static name; without settings, the earlier or initial
            // Group00001.pdf is kept.
            FileUtils.pdfFileName = title + ".pdf";
        }

        // The FileOutputStream replaces any existing file at this path.
        File outFile = new File(FileUtils.getCachePath() + "/" + FileUtils.pdfFileName);

        Document document = new Document();

        try {

            FileOutputStream fos = new FileOutputStream(outFile);
            // The writer is attached before document.open() and before any content is added.
            PdfWriter.getInstance(document, fos);

            // Margins are 10 points on every side and are set before open.
            document.setMargins(10, 10, 10, 10);
            // 打开文档
            document.open();
            // 直接往文档中写入数据

            // default font
            FontSelector fsDefault = new FontSelector();
            // Each selector holds a single 8-point font, and process turns text into a Phrase in
            // that font for use as a cell.
            Font fontDefault = new Font();
            fontDefault.setSize(8);
            fsDefault.addFont(fontDefault);

            FontSelector fsRed = new FontSelector();
            Font fontred = new Font();
            fontred.setColor(Color.RED);
            fontred.setSize(8);
            fsRed.addFont(fontred);

            FontSelector fsBlue = new FontSelector();
            Font fontBlue = new Font();
            fontBlue.setColor(Color.BLUE);
            fontBlue.setSize(8);
            fsBlue.addFont(fontBlue);

            FontSelector fsRedSym = new FontSelector();
            // Symbol-font variants are used only for the arrow cells in the Comment column.
            Font fontredSym = new Font(Font.SYMBOL);
            fontredSym.setColor(Color.RED);
            fontredSym.setSize(8);
            fsRedSym.addFont(fontredSym);

            FontSelector fsBlueSym = new FontSelector();
            Font fontBlueSym = new Font(Font.SYMBOL);
            fontBlueSym.setColor(Color.BLUE);
            fontBlueSym.setSize(8);
            fsBlueSym.addFont(fontBlueSym);

            // bold font
            FontSelector fsBold = new FontSelector();
            Font fontBold = new Font();
            fontBold.setStyle(Font.BOLD);
            fontBold.setSize(8);
            fsBold.addFont(fontBold);

            FontSelector fsUnit = new FontSelector();
            Font fontUnit = new Font();
            fontUnit.setSize(8);
            fsUnit.addFont(fontUnit);

            // Outer layout table; cells fill left to right, two per row.
            PdfPTable table = new PdfPTable(2);
            table.addCell(fsBold.process(title));
            table.addCell(fsDefault.process(""));

            // Item table with three columns. Its first row has two empty cells and the unit label
            // above Comment, matching column 2 of row 1 in the Excel sheet.
            PdfPTable tableInner = new PdfPTable(3);
            tableInner.addCell(fsDefault.process(""));
            tableInner.addCell(fsDefault.process(""));
            // A null or empty label passes through as is; otherwise every μ becomes u, so "μm"
            // becomes "um", and labels without μ stay unchanged.
            tableInner.addCell(fsUnit.process(TextUtils.isEmpty(unitTitle) ? unitTitle : (unitTitle.contains("μ") ? unitTitle.replace("μ", "u") : unitTitle)));

            tableInner.addCell(fsBold.process("Index"));
            tableInner.addCell(fsBold.process("Value"));
            tableInner.addCell(fsBold.process("Comment"));

            GroupItem d;
            // Cells wrap every three, so each item must add exactly three cells to keep the
            // columns aligned. Index is i + 1, so the third item shows "3".
            for (int i = 0; i < allData.size(); i++) {
                d = allData.get(i);
                int s = d.getState();
                if (s == 1) {
                    tableInner.addCell(fsRed.process(String.valueOf(i + 1)));
                    tableInner.addCell(fsRed.process(allData.get(i).getValue()));
                    tableInner.addCell(fsRedSym.process("↑"));
                } else if (s == 2) {
                    tableInner.addCell(fsBlue.process(String.valueOf(i + 1)));
                    tableInner.addCell(fsBlue.process(allData.get(i).getValue()));
                    tableInner.addCell(fsBlueSym.process("↓"));
                } else {
                    tableInner.addCell(fsDefault.process(String.valueOf(i + 1)));
                    tableInner.addCell(fsDefault.process(allData.get(i).getValue()));
                    tableInner.addCell(fsDefault.process(""));
                }
            }
            // The whole item table becomes a single cell in the left column of the outer table's
            // second row.
            table.addCell(tableInner);

            // Summary table; each row starts with an empty cell, so the Item and Value labels sit
            // in its two right-hand columns.
            PdfPTable tableInner2 = new PdfPTable(3);

            tableInner2.addCell(fsDefault.process(""));
            tableInner2.addCell(fsBold.process("Item"));
            tableInner2.addCell(fsBold.process("Value"));

            // When no sync data is stored, the summary shows only its header row.
            SyncDataBean syncData = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
            if (syncData != null) {
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsDefault.process("Count"));
                tableInner2.addCell(fsDefault.process(String.valueOf(syncData.getDataCnt())));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsDefault.process("Average"));
                tableInner2.addCell(fsDefault.process(ParserUtils.buildValue(syncData.getAllAverage(), unit)));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsDefault.process("Min"));
                tableInner2.addCell(fsDefault.process(ParserUtils.buildValue(syncData.getAllMin(), unit)));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsDefault.process("Max"));
                tableInner2.addCell(fsDefault.process(ParserUtils.buildValue(syncData.getAllMax(), unit)));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsDefault.process("StDev"));
                tableInner2.addCell(fsDefault.process(ParserUtils.buildValue(syncData.getAllStDev(), unit)));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsDefault.process("CV"));
                tableInner2.addCell(fsDefault.process(FormatUtils.createDecimalFormat().format(syncData.getAllCV()) + "%"));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsBlue.process("LoLimit"));
                // A limit of -1 is shown as "None"; otherwise it is formatted with the settings
                // unit.
                tableInner2.addCell(fsBlue.process(syncData.getLoLimit() == -1 ? "None" : ParserUtils.buildValue(syncData.getLoLimit(), unit)));
                tableInner2.addCell(fsDefault.process(""));
                tableInner2.addCell(fsRed.process("HiLimit"));
                tableInner2.addCell(fsRed.process(syncData.getHiLimit() == -1 ? "None" : ParserUtils.buildValue(syncData.getHiLimit(), unit)));
            }

            // Right-aligns the summary and sets it to 30 percent width before it is added to the
            // outer table.
            tableInner2.setHorizontalAlignment(Element.ALIGN_RIGHT);

            tableInner2.setWidthPercentage(30.0F);

            table.addCell(tableInner2);

            // The nested tables reach the page only here; this call can throw the caught
            // DocumentException.
            document.add(table);

            // Closing the document finishes the PDF, so it must come after every add.
            document.close();


            fos.flush();
            fos.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Reached only through the caught exceptions, and the stream is not closed on that path.
        return false;
    }

}
