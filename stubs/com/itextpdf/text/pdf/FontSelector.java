/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * FontSelector.
 */
package com.itextpdf.text.pdf;

public class FontSelector extends com.lowagie.text.pdf.FontSelector {
}
