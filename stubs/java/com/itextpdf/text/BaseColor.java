// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a colour.
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    public static final BaseColor BLACK = new BaseColor(0, 0, 0), GRAY = new BaseColor(128, 128, 128);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
