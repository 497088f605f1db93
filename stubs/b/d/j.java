/*
 * Stand-in for the JExcelApi calls that ExcelExporter makes under obfuscated names (package b):
 * each hands the work on to jxl (net.sourceforge.jexcelapi:jxl).
 * WritableFont: c is Arial, i is bold; a(..) sets the bold style or the colour, e(..) the
 * point size.
 */
package b.d;

import jxl.format.Colour;
import jxl.write.WritableFont;
import jxl.write.WriteException;

public class j extends WritableFont {
    public static final FontName c = ARIAL;
    public static final Weight i = Weight.BOLD;

    /** jxl's bold style type is not public; this names it. */
    public enum Weight {
        BOLD
    }

    public j(FontName name) {
        super(name);
    }

    public void a(Weight weight) throws n {
        try {
            setBoldStyle(BOLD);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    public void a(Colour colour) throws n {
        try {
            setColour(colour);
        } catch (WriteException e) {
            throw new n(e);
        }
    }

    public void e(int pointSize) throws n {
        try {
            setPointSize(pointSize);
        } catch (WriteException e) {
            throw new n(e);
        }
    }
}
