// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): the alignment constants.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
