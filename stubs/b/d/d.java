/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * Label: a text cell at (column, row) in a format.
 */
package b.d;

import jxl.write.Label;

public class d extends Label {

    public d(int column, int row, String text, i format) {
        super(column, row, text, format);
    }
}
