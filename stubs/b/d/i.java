/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * WritableCellFormat in a font.
 */
package b.d;

import jxl.write.WritableCellFormat;

public class i extends WritableCellFormat {

    public i(j font) {
        super(font);
    }
}
