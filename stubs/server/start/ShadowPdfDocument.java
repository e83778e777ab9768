/*
 * The device's part (host side only): Android's PdfDocument draws through a native PDF engine that Robolectric does not
 * have (a new document is "closed" there). This stand-in gives each page a canvas over a bitmap and writes the pages
 * as a PDF through OpenPDF, one page image each. Registered in src/test/resources/robolectric.properties.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(current);
        current = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        Document doc = new Document();
        try {
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            writer.setCloseStream(false);
            for (Bitmap page : pages) {
                doc.setPageSize(new Rectangle(page.getWidth(), page.getHeight()));
                doc.setMargins(0, 0, 0, 0);
                if (doc.isOpen()) doc.newPage(); else doc.open();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                page.compress(Bitmap.CompressFormat.PNG, 100, png);
                Image image = Image.getInstance(png.toByteArray());
                image.setAbsolutePosition(0, 0);
                image.scaleAbsolute(page.getWidth(), page.getHeight());
                doc.add(image);
            }
            doc.close();
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }

    @Implementation
    protected void close() {
        pages.clear();
    }
}
