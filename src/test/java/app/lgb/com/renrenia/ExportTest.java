/*
 * Exports the group tab's readings through its popup menu and reads the files back with jxl, the
 * PDF text extractor and plain file reads. setUp gives the placed gauge three readings with limits
 * 20 and 80, opens the main screen and switches to the group tab. export then clicks the export
 * row, grants storage, picks a format and waits until the same popup turns into a Share/Save menu.
 * The file lands in the cache directory as Grp01 plus the extension, and Share and Save then act
 * on that file. The popup is private to GroupFragment and is reached by reflection.
 */
package app.lgb.com.renrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.lgb.com.renrenia.export.FileUtils;
import app.lgb.com.renrenia.main.GroupFragment;
import app.lgb.com.renrenia.main.MainActivity;

import com.lgb.coating.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import testkit.AppRun;
import testkit.Frames;
import testkit.Gauge;

/**
 * The group tab's export to Excel, PDF and text, then share or save, read back from the files.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * Kept so a test can replace the readings the gauge will send before it refreshes the tab.
     */
    private Gauge gauge;
    private MainActivity main;
    private GroupFragment group;

    @Before
    public void setUp() {
        gauge = Gauge.place();
        // Readings past each limit: 10 below 20, 90 above 80.
        gauge.data = Frames.data(1000, 2000, 20f, 80f, 0, 3, 50f, 10f, 90f);
        main = AppRun.openMain();
        main.findViewById(R.id.rb_group).performClick();
        AppRun.idleFor(500);
        // The fragment instance is needed to reach its private popup field.
        group = (GroupFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_GROUP");
    }

    @After
    public void tearDown() {
        AppRun.reset();
    }

    /**
     * Reads GroupFragment's private popupWindow by reflection; it throws if that field is renamed.
     */
    private PopupWindow popup() throws ReflectiveOperationException {
        Field field = GroupFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(group);
    }

    private List<String> menu() throws ReflectiveOperationException {
        // Idles 100 ms first so the list has laid out its rows; an empty list gives an empty
        // result.
        AppRun.idleFor(100);
        RecyclerView list = popup().getContentView().findViewById(R.id.rv_list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            items.addAll(AppRun.texts(list.getChildAt(i)));
        }
        return items;
    }

    /**
     * The position is a row index among the popup list's current children, so it must be picked
     * while the wanted menu is showing.
     */
    private void pick(int position) throws ReflectiveOperationException {
        RecyclerView list = popup().getContentView().findViewById(R.id.rv_list);
        list.getChildAt(position).performClick();
    }

    /** Opens the export menu (granting storage), picks a format and waits for the file. */
    private File export(int position, String extension) throws Exception {
        main.findViewById(R.id.tv_out).performClick();
        AppRun.answerPermissions(main, true);
        assertEquals("[Excel, PDF, TXT]", menu().toString());
        pick(position);
        // Writing the file finishes later, so this polls up to 250 times, 20 ms apart plus the 100
        // ms idle inside menu; the assertion below fails if Share never appears.
        for (int i = 0; i < 250 && !menu().contains("Share"); i++) {
            AppRun.sleep(20);
        }
        assertEquals("[Share, Save]", menu().toString());
        // The file name follows the group name, the same name the sheet is read back under.
        return new File(FileUtils.getCachePath(), "Grp01" + extension);
    }

    @Test
    public void excelHoldsTheReadingsAndTheSummary() throws Exception {
        // The expected layout puts the title in A1 and the unit in column C of row 2, the readings
        // from row 4, and a two-column summary in columns E and F from row 3.
        Sheet sheet = Workbook.getWorkbook(export(0, ".xls")).getSheet("Grp01");
        assertEquals("Grp01", sheet.getCell(0, 0).getContents());
        assertEquals("μm", sheet.getCell(2, 1).getContents());
        assertEquals("Index Value Comment", row(sheet, 2));
        assertEquals("1 50.0 ", row(sheet, 3));
        // Readings outside the limits carry an arrow: 10 is below 20 and gets ↓ with blue text, 90
        // is above 80 and gets ↑ with red text.
        assertEquals("2 10.0 ↓", row(sheet, 4));
        assertEquals("3 90.0 ↑", row(sheet, 5));
        assertEquals(Colour.BLUE, sheet.getCell(1, 4).getCellFormat().getFont().getColour());
        assertEquals(Colour.RED, sheet.getCell(1, 5).getCellFormat().getFont().getColour());
        // These are population statistics. The mean is (50+10+90)/3 = 50 and the squared
        // deviations sum to 0+1600+1600 = 3200. Then 3200/3 ≈ 1066.7, whose root ≈ 32.66 shows as
        // 32.7, and the CV is 32.66/50 ≈ 65.3%.
        String[] summary = {"Item Value", "Count 3", "Average 50.0", "Min 10.0", "Max 90.0", "StDev 32.7", "CV 65.3%", "LoLimit 20.0", "HiLimit 80.0"};
        for (int i = 0; i < summary.length; i++) {
            assertEquals(summary[i], sheet.getCell(4, 2 + i).getContents() + " " + sheet.getCell(5, 2 + i).getContents());
        }
    }

    /**
     * Joins columns A to C with single spaces, so an empty comment leaves a trailing space, as in
     * "1 50.0 ".
     */
    private static String row(Sheet sheet, int row) {
        return sheet.getCell(0, row).getContents() + " " + sheet.getCell(1, row).getContents() + " " + sheet.getCell(2, row).getContents();
    }

    @Test
    public void pdfHoldsTheReadingsAndTheSummary() throws Exception {
        PdfReader reader = new PdfReader(export(1, ".pdf").getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        for (String expected : new String[]{"Grp01", "um", "Index", "Comment", "50.0", "10.0", "90.0", "Count", "Average", "StDev",
                "32.7", "CV", "65.3%", "LoLimit", "20.0", "HiLimit", "80.0"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
        // The PDF spells the unit as um, so no μ may appear anywhere in the extracted page.
        assertFalse(text.contains("μ"));
    }

    @Test
    public void textHoldsTheReadingsAndTheSummaryInColumns() throws Exception {
        String text = new String(Files.readAllBytes(export(2, ".txt").toPath()), StandardCharsets.UTF_8);
        // Lines end in CRLF, and each field is left-aligned and padded with spaces to 10
        // characters. That is why the unit line starts with 20 spaces: the unit sits in the third
        // column, as in the sheet.
        String[] lines = text.split("\r\n");
        assertEquals("Grp01", lines[0]);
        assertEquals("                    μm", lines[1]);
        assertEquals("Index     Value     Comment   ", lines[2]);
        assertEquals("1         50.0                ", lines[3]);
        assertEquals("2         10.0      ↓         ", lines[4]);
        assertEquals("3         90.0      ↑         ", lines[5]);
        // The summary rows keep the same 10-character padding, each followed by CRLF.
        assertTrue(text.contains("Count     3         \r\n"));
        assertTrue(text.contains("LoLimit   20.0      \r\nHiLimit   80.0      \r\n"));
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        export(2, ".txt");
        // After an export the popup lists Share at 0 and Save at 1.
        pick(0);
        Intent chooser = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        // The stream is a content URI from the app's FileProvider under the exports path, not a
        // plain file path.
        assertEquals(Uri.parse("content://com.lgb.coating.fileprovider/exports/Grp01.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveCopiesTheFileUnderTheGivenName() throws Exception {
        File exported = export(0, ".xls");
        // Save opens a name dialog prefilled with the group name.
        pick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = findFirst(dialog, EditText.class);
        assertEquals("Grp01", name.getText().toString());

        // An empty name is refused with a toast, and the dialog stays open for another try.
        name.setText("");
        okButton(dialog).performClick();
        assertEquals("Enter a file name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("batch1");
        okButton(dialog).performClick();
        assertFalse(dialog.isShowing());
        // fileDir is concatenated straight with the name below, so it ends with a separator; the
        // copy keeps the exported extension.
        File saved = new File(FileUtils.fileDir, "batch1.xls");
        assertTrue(saved.getPath().endsWith("/Coating Gauge/file/batch1.xls"));
        assertEquals(exported.length(), saved.length());
        // A follow-up dialog shows the full saved path.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(FileUtils.fileDir + "batch1.xls"));
    }

    @Test
    public void cancelClosesTheNameDialog() throws Exception {
        export(2, ".txt");
        pick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the button row, index 0 is cancel and index 1 is OK.
        buttons(dialog).get(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNoReadingsNothingIsWritten() throws Exception {
        // No readings at all; the refresh makes the group tab load them again from the gauge.
        gauge.data = Frames.data(1000, 2000, 20f, 80f, 0, 0);
        main.findViewById(R.id.tv_refresh).performClick();
        AppRun.idle();
        // Removes any file left by an earlier test, so the final check proves nothing was written
        // this time.
        new File(FileUtils.getCachePath(), "Grp01.txt").delete();
        main.findViewById(R.id.tv_out).performClick();
        AppRun.answerPermissions(main, true);
        assertEquals("[Excel, PDF, TXT]", menu().toString());
        pick(2);
        AppRun.idle();
        assertEquals("No data to export", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileUtils.getCachePath(), "Grp01.txt").exists());
    }

    @Test
    public void deniedStorageShowsAToast() {
        // Refusing storage ends in a toast instead of the format menu.
        main.findViewById(R.id.tv_out).performClick();
        AppRun.answerPermissions(main, false);
        assertEquals("获取蓝牙权限失败！", ShadowToast.getTextOfLatestToast());
    }

    private static Button okButton(Dialog dialog) {
        return buttons(dialog).get(1);
    }

    /**
     * Walks the dialog's layout by position: the EditText's parent row holds the button line as
     * its second child, and every child of that line is cast to Button. A different layout throws
     * a ClassCastException or an index error.
     */
    private static List<Button> buttons(Dialog dialog) {
        List<Button> buttons = new ArrayList<>();
        LinearLayout row = (LinearLayout) findFirst(dialog, EditText.class).getParent();
        LinearLayout line = (LinearLayout) row.getChildAt(1);
        for (int i = 0; i < line.getChildCount(); i++) {
            buttons.add((Button) line.getChildAt(i));
        }
        return buttons;
    }

    /**
     * Casting null gives null, so a missing view shows up as a NullPointerException at the caller.
     */
    private static <T> T findFirst(Dialog dialog, Class<T> type) {
        return type.cast(find(dialog.getWindow().getDecorView(), type));
    }

    /**
     * Depth-first search in pre-order that returns the first view of the type, the root included,
     * or null when none matches.
     */
    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
