// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): getInstance(document, stream) binds a document to an output stream.
package com.itextpdf.text.pdf;

public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
}
