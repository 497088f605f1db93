/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * WritableSheet: a(cell) adds a cell, b(row, height) sets a row's height.
 */
package b.d;

import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class l {
    private final WritableSheet sheet;

    l(WritableSheet sheet) {
        this.sheet = sheet;
    }

    public void a(d cell) throws n {
        try {
            sheet.addCell(cell);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    public void b(int row, int height) throws n {
        try {
            sheet.setRowView(row, height);
        } catch (WriteException e) {
            throw new n(e);
        }
    }
}
