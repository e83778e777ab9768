// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a table cell.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public void addElement(Image image) {
        addElement(image.image);
    }

    public void setCellEvent(PdfPCellEvent event) {
        super.setCellEvent((cell, position, canvases) -> {
            PdfContentByte[] wrapped = new PdfContentByte[canvases.length];
            for (int i = 0; i < canvases.length; i++) wrapped[i] = new PdfContentByte(canvases[i]);
            event.cellLayout(this, new Rectangle(position), wrapped);
        });
    }
}
