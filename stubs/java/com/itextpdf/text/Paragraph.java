// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a paragraph.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph() {
    }

    public Paragraph(String text, com.lowagie.text.Font font) {
        super(text, font);
    }
}
