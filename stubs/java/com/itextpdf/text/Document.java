// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): the document.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
    public Document(com.lowagie.text.Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }
}
