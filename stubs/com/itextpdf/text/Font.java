/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * Font, with the family enum iText has.
 */
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        SYMBOL(com.lowagie.text.Font.SYMBOL);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font() {
        super();
    }

    public Font(FontFamily family) {
        super(family.family);
    }
}
