// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a font file.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {
    public final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        try {
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
