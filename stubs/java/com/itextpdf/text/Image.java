// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): an image, added to a cell by PdfPCell.addElement.
package com.itextpdf.text;

import java.io.IOException;

public class Image {
    public static final int LEFT = com.lowagie.text.Image.LEFT;
    public final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    public static Image getInstance(byte[] data) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(data));
    }

    public void scaleAbsolute(float width, float height) {
        image.scaleAbsolute(width, height);
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }
}
