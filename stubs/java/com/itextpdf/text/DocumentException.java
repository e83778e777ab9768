// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): its exception (unchecked, as OpenPDF's).
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception cause) {
        super(cause);
    }
}
