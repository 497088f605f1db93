/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * WriteException, wrapping jxl's.
 */
package b.d;

public class n extends Exception {

    public n(jxl.write.WriteException cause) {
        super(cause);
    }
}
