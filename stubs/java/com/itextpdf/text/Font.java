// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a font; a null BaseFont gives the default font.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {
    public Font(BaseFont baseFont, float size, int style, BaseColor color) {
        super(baseFont == null ? null : baseFont.font, size, style, color);
    }
}
