// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a canvas handed to cell events.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;

public class PdfContentByte {
    private final com.lowagie.text.pdf.PdfContentByte canvas;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte canvas) {
        this.canvas = canvas;
    }

    public void saveState() { canvas.saveState(); }

    public void restoreState() { canvas.restoreState(); }

    public void setColorFill(BaseColor color) { canvas.setColorFill(color); }

    public void setColorStroke(BaseColor color) { canvas.setColorStroke(color); }

    public void setLineDash(float value) { canvas.setLineDash(value); }

    public void moveTo(float x, float y) { canvas.moveTo(x, y); }

    public void lineTo(float x, float y) { canvas.lineTo(x, y); }

    public void stroke() { canvas.stroke(); }
}
