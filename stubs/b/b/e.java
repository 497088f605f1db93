/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * Colour: g is red, i is blue.
 */
package b.b;

import jxl.format.Colour;

public class e {
    public static final Colour g = Colour.RED;
    public static final Colour i = Colour.BLUE;
}
