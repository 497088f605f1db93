/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * Document: a() opens it, b() closes it.
 */
package com.itextpdf.text;

import com.lowagie.text.Element;

public class Document {
    public final com.lowagie.text.Document document = new com.lowagie.text.Document();

    public void setMargins(float left, float right, float top, float bottom) {
        document.setMargins(left, right, top, bottom);
    }

    public void a() {
        document.open();
    }

    public void b() {
        document.close();
    }

    public void add(Element element) throws DocumentException {
        try {
            document.add(element);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
