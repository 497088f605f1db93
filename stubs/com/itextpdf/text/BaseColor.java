/*
 * Stand-in for the iText 5 calls that PdfExporter makes (com.itextpdf.text, some members under
 * obfuscated names): each hands the work on to OpenPDF (com.github.librepdf:openpdf).
 * BaseColor: f is red, m is blue.
 */
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor {
    public static final Color f = Color.RED;
    public static final Color m = Color.BLUE;
}
