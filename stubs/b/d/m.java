/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * WritableWorkbook: a(name, index) makes a sheet, b() writes, a() closes.
 */
package b.d;

import java.io.IOException;

import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class m {
    private final WritableWorkbook workbook;

    public m(WritableWorkbook workbook) {
        this.workbook = workbook;
    }

    public l a(String name, int index) {
        return new l(workbook.createSheet(name, index));
    }

    public void b() throws IOException {
        workbook.write();
    }

    public void a() throws IOException, n {
        try {
            workbook.close();
        } catch (WriteException e) {
            throw new n(e);
        }
    }
}
