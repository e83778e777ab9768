// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a rectangle (page size, cell position) and the border constants.
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {
    public Rectangle(com.lowagie.text.Rectangle rectangle) {
        super(rectangle);
    }
}
