// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): the cell layout callback.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

public interface PdfPCellEvent {
    void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases);
}
