// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): a run of text in one font.
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {
    public Chunk(String content, com.lowagie.text.Font font) {
        super(content, font);
    }

    public Chunk(com.lowagie.text.Chunk chunk) {
        super(chunk);
    }
}
