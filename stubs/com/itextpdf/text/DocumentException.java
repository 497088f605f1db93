/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * DocumentException: a checked wrapper of OpenPDF's.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(Exception cause) {
        super(cause);
    }
}
