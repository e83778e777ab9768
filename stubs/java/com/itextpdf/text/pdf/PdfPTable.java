// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a table.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
