/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * PdfPTable: d(..) sets the horizontal alignment, b(..) the width in percent.
 */
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int columns) {
        super(columns);
    }

    public void d(int alignment) {
        setHorizontalAlignment(alignment);
    }

    public void b(float widthPercentage) {
        setWidthPercentage(widthPercentage);
    }
}
