/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * PdfWriter: getInstance(document, stream) writes the document to the stream.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    public static com.lowagie.text.pdf.PdfWriter getInstance(Document document, OutputStream output) throws DocumentException {
        try {
            return com.lowagie.text.pdf.PdfWriter.getInstance(document.document, output);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
