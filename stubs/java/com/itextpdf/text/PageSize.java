// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): page sizes.
package com.itextpdf.text;

public class PageSize {
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
