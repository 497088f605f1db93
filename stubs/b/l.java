/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * Workbook: a(stream) makes a writable workbook.
 */
package b;

import java.io.IOException;
import java.io.OutputStream;

import jxl.Workbook;

public class l {

    public static b.d.m a(OutputStream output) throws IOException {
        return new b.d.m(Workbook.createWorkbook(output));
    }
}
