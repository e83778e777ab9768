/*
 * Builds an A4 invoice PDF with iText from an item list and preformatted total strings, then
 * offers it through a send intent. createPdf reads organisation and customer details from shared
 * preferences, nests a header table inside one four-column table, and writes it to a timestamped
 * file in the app's external files folder. It then posts a runnable to the UI thread that shows a
 * toast and shares the file, which is read back through the pdfFile field. createPdfInBackground
 * runs createPdf on a new thread behind a progress dialog. CellBorderEvent, ContentDrawer and
 * LineDashDrawer draw the light grey separator lines around the summary cells.
 */
package com.talvaza.commerce.activemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance holds the scratch cell, the logo and the output file as fields, so two calls on the
 * same instance that overlap share and overwrite this state.
 */
public class PdfCreator{
    /**
     * Must be an Activity, because createPdf casts it to post the sharing step with runOnUiThread;
     * it also supplies preferences, strings, resources and the storage folder.
     */
    private Context context;

    /**
     * Scratch reference that is reassigned for every new cell; it only has meaning while createPdf
     * is building the tables.
     */
    private PdfPCell cell;
    /**
     * Set only when the logo bytes are available, just before the image is added to the header.
     */
    private Image logoImage;
    /**
     * Assigned in createPdf before the writer opens it, and read again later by the UI runnable to
     * build the share Uri, so it must hold the file of the latest call.
     */
    private File pdfFile;
    private File folder;
    /**
     * Built as the external files directory, then the app name, then the invoice string, each
     * followed by a slash.
     */
    private String folderPath ;

    public PdfCreator(Context context) {
        this.context = context;
    }

    /**
     * Builds the whole layout as one table, adds it to the document and closes the document. It
     * then shares the file from the UI thread. Exceptions raised inside the main try are printed
     * or logged and are not passed to the caller, so the caller cannot tell whether a file was
     * written. The amount strings are printed exactly as given, with no parsing or formatting.
     */
    public void createPdf(String invoiceNo, String date, List<MenuItem2> menuItem2List, String payable, String subTotal, String discount,
                          String serviceCharge, String cBackDiscount) throws FileNotFoundException, DocumentException {

            SharedPreferences sh= null;
            String email = "";
            String phone = "";
            String addr = "";

            // Organisation details for the header; a missing key yields an empty string, so that
            // header line shows only its label.
            sh = context.getSharedPreferences("orgDetails", Context.MODE_PRIVATE);
            email = sh.getString("email", "");
            phone = sh.getString("phone", "");
            addr = sh.getString("address", "");

        // The folder is not created here, so writing the file below depends on this path already
        // existing.
        folderPath = context.getExternalFilesDir(null) + "/" + context.getString(StringResourceIds.app_name) + "/" + context.getString(StringResourceIds.invoice) + "/";
        folder = new File(folderPath);

            BaseFont bfComic = null;
            try {
                // The font is loaded from the APK assets path. An IOException is only printed.
                // This call sits outside the main try, so a DocumentException from it leaves
                // createPdf through its throws clause.
                bfComic = BaseFont.createFont("assets/fonts/robotolight.ttf", "UTF-8", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Light grey that is used for the bottom borders of the header cells.
            BaseColor clr = WebColors.getRGBColor("#e0e0e0");

         // A4 with 10 pt margins on every side, which leaves 575 pt of content width. The invoice
         // table below is locked narrower than that.
         Document document = new Document(PageSize.A4, 10, 10, 10, 10);

        // Everything from here on is covered by the catch-all at the end, so any failure in
        // naming, writing or layout is printed rather than thrown.
        try {

                // Uses the default locale, so the month abbreviation follows the device language.
                // The seconds resolution means two calls for the same invoice within one second
                // produce the same name.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.getDefault());
                String dateWithTime = sdf.format(new Date());

                // The file name is the invoice string, an underscore, invoiceNo, an underscore,
                // the timestamp and ".pdf".
                pdfFile = new File(folder, context.getString(StringResourceIds.invoice) + "_" + invoiceNo + "_" + dateWithTime + ".pdf");
                // Binds the writer to the document; this must happen before open(), or nothing
                // reaches the file.
                PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

                // Content can only be added after open(); the finally block further down pairs
                // this with close().
                document.open();

                //Creating PdfTable
                PdfPTable tableHeaderFooter = new PdfPTable(2);

                // Two equal columns that span the full width of the cell that will hold this
                // header table.
                tableHeaderFooter.setWidthPercentage(100f); // Width 100%

                tableHeaderFooter.setWidths(new float[] { 50, 50});

                tableHeaderFooter.setSpacingBefore(0f);
                tableHeaderFooter.setSpacingAfter(0f);

                //Empty Start Row for SPACE
                cell = new PdfPCell();
                // An empty row that spans both columns and serves only as top spacing.
                cell.setColspan(2);
                cell.setBorder(Rectangle.NO_BORDER);
                tableHeaderFooter.addCell(cell);

            // The inner try logs a DocumentException from the layout; its finally always closes
            // the document, which also closes the output stream.
            try {

                //Header Part Start
                Font normal = new Font(bfComic, 24, Font.BOLD, BaseColor.BLACK);
                // Every font shares bfComic and differs only in size, weight and colour.
                Font catFont = new Font(bfComic, 18, Font.BOLD, BaseColor.BLACK);
                Font catFont1 = new Font(bfComic, 11, Font.BOLD, BaseColor.BLACK);
                Font catFont2 = new Font(bfComic, 11, Font.NORMAL, BaseColor.BLACK);
                Font discFont = new Font(bfComic, 10, Font.NORMAL, BaseColor.BLACK);
                Font boldFont = new Font(bfComic, 12, Font.BOLD, BaseColor.BLACK);
                Font normalFont = new Font(bfComic, 12, Font.NORMAL, BaseColor.GRAY);
                Font normalParagraphFont = new Font(bfComic, 11, Font.BOLD, BaseColor.BLACK);
                Font parThankFont = new Font(bfComic, 11, Font.NORMAL, BaseColor.GRAY);

                // The logo resource is decoded to a bitmap and then re-encoded as PNG bytes,
                // because Image.getInstance takes encoded image data and not an Android Bitmap.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),ResourceIds.logo);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] data = stream.toByteArray();

                // Only this branch fills the first header row: the logo cell goes on the left and
                // the company cell on the right.
                if (data != null) {
                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.BOTTOM);

                    logoImage = Image.getInstance(data);
                    // Scaled to exactly 180 by 140 pt, so the logo's own aspect ratio is not kept.
                    logoImage.scaleAbsolute(180, 140);
                    logoImage.setAlignment(Image.LEFT);
                    cell.addElement(logoImage);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderWidth(0.001f);
                    cell.setPaddingBottom(15f);
                    cell.setPaddingTop(5f);
                    // Variable borders let the bottom edge take its own colour, clr, instead of
                    // the default border colour.
                    cell.setUseVariableBorders(true);
                    cell.setBorderColorBottom(clr);
                    tableHeaderFooter.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.BOTTOM);

                    Paragraph invoiceTitle = new Paragraph(
                            context.getString(StringResourceIds.invoice).toUpperCase(), normal);
                    invoiceTitle.setAlignment(Element.ALIGN_RIGHT);
                    cell.addElement(invoiceTitle);

                    // Each line's leading sets the gap above it, so the company name sits 30 pt
                    // below the title while the address sits 14 pt below the name.
                    Paragraph companyName = new Paragraph(context.getString(StringResourceIds.app_name), catFont);
                    companyName.setAlignment(Element.ALIGN_RIGHT);
                    companyName.setLeading(30f,0f);
                    cell.addElement(companyName);

                    Paragraph companyAddress = new Paragraph(addr,
                            catFont2);
                    companyAddress.setAlignment(Element.ALIGN_RIGHT);
                    companyAddress.setLeading(14f,0f);
                    cell.addElement(companyAddress);

                    // The phone and email lines are a label string followed by a space and the
                    // stored value.
                    Paragraph addrPh = new Paragraph(context.getString(StringResourceIds.c_addr_4) + " " + phone,
                            catFont2);
                    addrPh.setAlignment(Element.ALIGN_RIGHT);
                    addrPh.setLeading(20f,0f);
                    cell.addElement(addrPh);

                    Paragraph email1 = new Paragraph(context.getString(StringResourceIds.c_addr_6) + " " + email,
                            catFont2);
                    email1.setAlignment(Element.ALIGN_RIGHT);
                    email1.setLeading(14f,0f);
                    cell.addElement(email1);

                    cell.setBorderWidth(0.001f);
                    cell.setPaddingBottom(10f);
                    cell.setUseVariableBorders(true);
                    cell.setBorderColorBottom(clr);
                    tableHeaderFooter.addCell(cell);
                }

                // The bill-to cell becomes the left half of the second header row.
                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setPaddingBottom(10f);
                cell.setPaddingTop(10f);

                Paragraph invTo = new Paragraph(context.getString(StringResourceIds.bill_to), normalFont);
                invTo.setAlignment(Element.ALIGN_LEFT);
                invTo.setSpacingBefore(0f);
                invTo.setSpacingAfter(0f);
                cell.addElement(invTo);

                String userName, userEmail, userMobile;
                // Customer details come from the session preferences; missing keys give empty
                // strings, and the labels still print.
                SharedPreferences sh1 = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                userName = sh1.getString("user_Name", "");
                userEmail = sh1.getString("user_Email", "");
                userMobile = sh1.getString("user_Mobile", "");

                Paragraph userNameText = new Paragraph(userName, catFont1);
                userNameText.setAlignment(Element.ALIGN_LEFT);
                userNameText.setLeading(14f,0f);
                userNameText.setSpacingBefore(0f);
                cell.addElement(userNameText);

                Paragraph usMob = new Paragraph(context.getString(StringResourceIds.c_addr_4) + " " + userMobile,
                        discFont);
                usMob.setAlignment(Element.ALIGN_LEFT);
                usMob.setLeading(20f,0f);
               cell.addElement(usMob);

                Paragraph userEmailText = new Paragraph(context.getString(StringResourceIds.c_addr_6) + " " + userEmail,
                        discFont);
                userEmailText.setAlignment(Element.ALIGN_LEFT);
                userEmailText.setLeading(14f,0f);
                cell.addElement(userEmailText);

                tableHeaderFooter.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setPaddingBottom(10f);
                cell.setPaddingTop(10f);

                //Creating NestedTable in Cell
                PdfPTable nestedTable = new PdfPTable(3);
                // Three relative columns of 20, 50 and 30. Each label cell spans the first two, so
                // it gets 70 percent of the width and is right aligned. Each value sits in the
                // last 30 percent with 10 pt of left padding.
                nestedTable.setWidths(new float[] { 20, 50, 30 });
                nestedTable.setWidthPercentage(100f);
                nestedTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setColspan(2);
                Chunk c1 = new Chunk(context.getString(StringResourceIds.inv_no), catFont1);
                Paragraph Invc = new Paragraph();
                Invc.add(new Chunk(c1));
                Invc.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(Invc);

                cell.setPaddingTop(2f);
                cell.setPaddingBottom(2f);
                nestedTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                // Shown as the invoice string, then "#", then invoiceNo.
                Chunk c2 = new Chunk(context.getString(StringResourceIds.invoice) + "#" + invoiceNo, catFont2);
                Paragraph Invc2 = new Paragraph();
                Invc2.add(new Chunk(c2));
                Invc2.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(Invc2);
                cell.setPaddingTop(2f);
                cell.setPaddingLeft(10f);
                cell.setPaddingBottom(2f);
                nestedTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setColspan(2);
                Chunk c22 = new Chunk(context.getString(StringResourceIds.inv_date), catFont1);
                Paragraph Invc22 = new Paragraph();
                Invc22.add(new Chunk(c22));
                Invc22.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(Invc22);

                cell.setPaddingTop(2f);
                cell.setPaddingBottom(2f);
                nestedTable.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                // Shows the date argument as given; it is separate from the timestamp in the file
                // name.
                Chunk c3 = new Chunk(date, catFont2);
                Paragraph Invc3 = new Paragraph();
                Invc3.add(new Chunk(c3));
                Invc3.setAlignment(Element.ALIGN_LEFT);
                cell.addElement(Invc3);
                cell.setPaddingTop(2f);
                cell.setPaddingLeft(10f);
                cell.setPaddingBottom(2f);
                nestedTable.addCell(cell);

                // A final row made of an empty paragraph that spans the two label columns.
                cell = new PdfPCell();
                cell.setColspan(2);
                cell.setBorder(PdfPCell.NO_BORDER);

                Paragraph dueD = new Paragraph();
                cell.addElement(dueD);
                nestedTable.addCell(cell);

                // The nested table is placed inside the cell created last, and that cell becomes
                // the right half of the header's second row.
                cell.addElement(nestedTable);
                tableHeaderFooter.addCell(cell);

                //Header Table End Here

                //Begin Summery Details
                PdfPTable table = new PdfPTable(1);
                // A single-column wrapper. The header table goes into it, and the wrapper then
                // fills the first row of table2 across all four columns, so the entire invoice is
                // one table added to the document.
                table.setWidthPercentage(100f);
                table.setSpacingBefore(0f);
                table.setSpacingAfter(0f);
                cell = new PdfPCell();
                cell.setColspan(1);
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.addElement(tableHeaderFooter);
                table.addCell(cell);

                PdfPTable table2 = new PdfPTable(4);
                // Relative widths of 34, 22, 22 and 22. With the total width later locked to 545
                // pt, the item column is 545 × 0.34 ≈ 185.3 pt and each other column is 545 × 0.22
                // ≈ 119.9 pt.
                table2.setWidths(new float[] { 34, 22, 22, 22 });
                table2.setSpacingBefore(0f);
                table2.setSpacingAfter(0f);
                cell = new PdfPCell();
                cell.setColspan(4);
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.addElement(table);
                table2.addCell(cell);

                // Content is added with addElement, so iText places text by the paragraph's
                // alignment and ignores the cell's horizontal alignment. That is why item is left
                // aligned, quantity and price are centred, and amount is right aligned, even
                // though every cell says LEFT.
                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                Paragraph item = new Paragraph(context.getString(StringResourceIds.i_item), boldFont);
                item.setAlignment(Element.ALIGN_LEFT);
                item.setLeading(30f,0f);
                cell.addElement(item);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingBottom(10f);
                cell.setPaddingLeft(5f);
                table2.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                Paragraph qTy = new Paragraph(context.getString(StringResourceIds.i_qty), boldFont);
                qTy.setLeading(30f,0f);
                qTy.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(qTy);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingBottom(10f);
                table2.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                Paragraph grt = new Paragraph(context.getString(StringResourceIds.i_prc), boldFont);
                grt.setLeading(30f,0f);
                grt.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(grt);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingBottom(10f);
                table2.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                Paragraph tot = new Paragraph(context.getString(StringResourceIds.i_amt), boldFont);
                tot.setLeading(30f,0f);
                tot.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(tot);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingBottom(10f);
                cell.setPaddingRight(5f);
                table2.addCell(cell);

                //Filling rows from the item list
                    for (MenuItem2 menuItem2 : menuItem2List) {

                        // Each item adds exactly four cells and so fills one row: name, quantity,
                        // price and amount, taken straight from the getters. An empty list adds no
                        // rows, and the subtotal follows the column headings directly.
                        cell = new PdfPCell();
                        cell.setBorder(PdfPCell.NO_BORDER);
                        Paragraph paragraph = new Paragraph(menuItem2.getName(), normalParagraphFont);
                        paragraph.setAlignment(Element.ALIGN_LEFT);
                        cell.addElement(paragraph);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(10f);
                        table2.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(PdfPCell.NO_BORDER);
                        Paragraph item1 = new Paragraph(menuItem2.getQuantity(), catFont2);
                        item1.setAlignment(Element.ALIGN_CENTER);
                        item1.setLeading(14f,0f);
                        cell.addElement(item1);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setPaddingLeft(5f);
                        cell.setPaddingBottom(10f);
                        table2.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(PdfPCell.NO_BORDER);
                        Paragraph paragraph2 = new Paragraph(menuItem2.getPrice(), catFont2);
                        paragraph2.setAlignment(Element.ALIGN_CENTER);
                        cell.addElement(paragraph2);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setPaddingBottom(10f);
                        table2.addCell(cell);

                        cell = new PdfPCell();
                        cell.setBorder(PdfPCell.NO_BORDER);
                        Paragraph paragraph3 = new Paragraph(menuItem2.getAmount(), catFont2);
                        paragraph3.setAlignment(Element.ALIGN_RIGHT);
                        cell.addElement(paragraph3);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        cell.setPaddingBottom(10f);
                        table2.addCell(cell);
                    }

                // One drawer instance is shared by every summary cell. It passes
                // ColorResources.light_gray to setLineDash as its length.
                LineDashDrawer dashline = new LineDashDrawer(ColorResources.light_gray);

               // The label spans three columns and the value takes the fourth, which completes one
               // row. Both cells get a line along their top edge from CellBorderEvent.
               cell = new PdfPCell();
                cell.setColspan(3);
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
                Paragraph sub = new Paragraph(context.getString(StringResourceIds.subtotal) + " : ", normalParagraphFont);
                sub.setLeading(14f,0f);
                sub.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(sub);
                cell.setPaddingTop(10f);
                cell.setPaddingBottom(10f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table2.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
                Paragraph subT = new Paragraph(subTotal, catFont2);
                subT.setAlignment(Element.ALIGN_RIGHT);
                subT.setLeading(14f,0f);
                cell.addElement(subT);
                cell.setPaddingTop(10f);
                cell.setPaddingBottom(10f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
               table2.addCell(cell);

               // The row appears only when the text is not empty and is not exactly "0", "0.0" or
               // "0.00". The test is textual, so "5.00" shows, and "0.000" or " 0" also show. A
               // null discount throws here and ends in the outer catch.
               if (!discount.isEmpty()) {
                   if (!discount.equalsIgnoreCase("0.0") && !discount.equalsIgnoreCase("0") && !discount.equalsIgnoreCase("0.00")) {

                   // An empty cell spans two columns, the label takes the third and the value the
                   // fourth, which keeps the row at four cells. Only the label and value get the
                   // top line.
                   cell = new PdfPCell();
                   cell.setBorder(PdfPCell.NO_BORDER);
                   cell.setColspan(2);
                   Paragraph blank = new Paragraph("", boldFont);
                   blank.setLeading(14f,0f);
                   blank.setAlignment(Element.ALIGN_RIGHT);
                   cell.addElement(blank);
                   cell.setPaddingTop(4f);
                   cell.setPaddingBottom(10f);
                   cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                   cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                   table2.addCell(cell);

                   cell = new PdfPCell();
                   cell.setBorder(PdfPCell.NO_BORDER);
                   cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
                   Paragraph dis = new Paragraph(context.getString(StringResourceIds.c_discount) + " : ", normalParagraphFont);
                   dis.setLeading(14f,0f);
                   dis.setAlignment(Element.ALIGN_RIGHT);
                   cell.addElement(dis);
                   cell.setPaddingTop(10f);
                   cell.setPaddingBottom(10f);
                   cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                   cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                   table2.addCell(cell);

                   cell = new PdfPCell();
                   cell.setBorder(PdfPCell.NO_BORDER);
                   cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
                   Paragraph dis1 = new Paragraph(discount, catFont2);
                   dis1.setAlignment(Element.ALIGN_RIGHT);
                   dis1.setLeading(14f,0f);
                   cell.addElement(dis1);
                   cell.setPaddingTop(10f);
                   cell.setPaddingBottom(10f);

                   cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                   cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                   table2.addCell(cell);
               }
               }

               // The service charge row has no zero check and is always added, even for "0.00".
               cell = new PdfPCell();
               cell.setBorder(PdfPCell.NO_BORDER);
               cell.setColspan(2);
               Paragraph blank2 = new Paragraph("", boldFont);
               blank2.setLeading(14f,0f);
               blank2.setAlignment(Element.ALIGN_RIGHT);
               cell.addElement(blank2);
               cell.setPaddingTop(4f);
               cell.setPaddingBottom(10f);
               cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               cell.setHorizontalAlignment(Element.ALIGN_LEFT);
               table2.addCell(cell);

               cell = new PdfPCell();
               cell.setBorder(PdfPCell.NO_BORDER);
               cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
               Paragraph sc = new Paragraph(context.getString(StringResourceIds.s_charge) + " : ", normalParagraphFont);
               sc.setLeading(14f,0f);
               sc.setAlignment(Element.ALIGN_RIGHT);
               cell.addElement(sc);
               cell.setPaddingTop(10f);
               cell.setPaddingBottom(10f);
               cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               cell.setHorizontalAlignment(Element.ALIGN_LEFT);
               table2.addCell(cell);

               cell = new PdfPCell();
               cell.setBorder(PdfPCell.NO_BORDER);
               cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
               Paragraph sc1 = new Paragraph(serviceCharge, catFont2);
               sc1.setAlignment(Element.ALIGN_RIGHT);
               sc1.setLeading(14f,0f);
               cell.addElement(sc1);
               cell.setPaddingTop(10f);
               cell.setPaddingBottom(10f);
               cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               cell.setHorizontalAlignment(Element.ALIGN_LEFT);
               table2.addCell(cell);

               // Uses the same textual zero test as the discount row, applied to cBackDiscount.
               if (!cBackDiscount.isEmpty()) {
                   if (!cBackDiscount.equalsIgnoreCase("0.0") && !cBackDiscount.equalsIgnoreCase("0") && !cBackDiscount.equalsIgnoreCase("0.00")) {

                   cell = new PdfPCell();
                   cell.setBorder(PdfPCell.NO_BORDER);
                   cell.setColspan(2);
                   Paragraph blank1 = new Paragraph("", boldFont);
                   blank1.setLeading(14f,0f);
                   blank1.setAlignment(Element.ALIGN_RIGHT);
                   cell.addElement(blank1);
                   cell.setPaddingTop(4f);
                   cell.setPaddingBottom(10f);
                   cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                   cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                   table2.addCell(cell);

                   cell = new PdfPCell();
                   cell.setBorder(PdfPCell.NO_BORDER);
                   cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
                   Paragraph cb = new Paragraph(context.getString(StringResourceIds.cback_discount) + " : ", normalParagraphFont);
                   cb.setLeading(14f,0f);
                   cb.setAlignment(Element.ALIGN_RIGHT);
                   cell.addElement(cb);
                   cell.setPaddingTop(10f);
                   cell.setPaddingBottom(10f);
                   cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                   cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                   table2.addCell(cell);

                   cell = new PdfPCell();
                   cell.setBorder(PdfPCell.NO_BORDER);
                   cell.setCellEvent(new CellBorderEvent(null, null, dashline, null));
                   Paragraph cb1 = new Paragraph(cBackDiscount, catFont2);
                   cb1.setAlignment(Element.ALIGN_RIGHT);
                   cb1.setLeading(14f,0f);
                   cell.addElement(cb1);
                   cell.setPaddingTop(10f);
                   cell.setPaddingBottom(10f);

                   cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                   cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                   table2.addCell(cell);
               }
               }

               // An empty two-column cell that leads the payable row, matching the other summary
               // rows.
               cell = new PdfPCell();
               cell.setBorder(PdfPCell.NO_BORDER);
               cell.setColspan(2);
               Paragraph blank11 = new Paragraph("", boldFont);
               blank11.setLeading(14f,0f);
               blank11.setAlignment(Element.ALIGN_RIGHT);
               cell.addElement(blank11);
               cell.setPaddingTop(4f);
               cell.setPaddingBottom(10f);
               cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
               cell.setHorizontalAlignment(Element.ALIGN_LEFT);
               table2.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                // The payable label and value get lines on both the top and the bottom edge, which
                // sets the final total apart.
                cell.setCellEvent(new CellBorderEvent(null, null, dashline, dashline));
                Paragraph Tpayable = new Paragraph(context.getString(StringResourceIds.t_payable) + " : ", boldFont);
                Tpayable.setLeading(14f,0f);
                Tpayable.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(Tpayable);
                cell.setPaddingTop(4f);
                cell.setPaddingBottom(10f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table2.addCell(cell);

                cell = new PdfPCell();
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setCellEvent(new CellBorderEvent(null, null, dashline, dashline));
                Paragraph payable1 = new Paragraph(payable, catFont2);
                payable1.setLeading(14f,0f);
                payable1.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(payable1);
                cell.setPaddingTop(4f);
                cell.setPaddingBottom(10f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table2.addCell(cell);

                // Empty closing row
                cell = new PdfPCell();
                // The closing row spans all four columns and only adds 10 pt of top padding.
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setColspan(4);
                Paragraph thank = new Paragraph("", catFont2);
                thank.setAlignment(Element.ALIGN_LEFT);
                thank.setLeading(14f,0f);
                cell.addElement(thank);
                cell.setPaddingTop(10f);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                table2.addCell(cell);

                // The A4 width of 595 pt minus 50 gives 545 pt. Locking it makes the relative
                // column widths apply to this total and not to the 575 pt content width.
                table2.setTotalWidth(PageSize.A4.getWidth()-50);
                table2.setLockedWidth(true);

                // The whole invoice goes into the document with this single add; the content
                // before it only builds tables in memory.
                document.add(table2);

                ((Activity)context).runOnUiThread(new Runnable() {
                    // The toast and startActivity need the UI thread; when createPdf runs on the
                    // worker thread started by createPdfInBackground, this runnable is posted to
                    // the main thread.
                    @SuppressLint("ObsoleteSdkInt")
                    @Override
                    public void run() {
                       int currentapiVersion = Build.VERSION.SDK_INT;

                        // The confirmation toast is shown before the share intent starts.
                        CustomToast.makeText(context, context.getString(StringResourceIds.s_inv), CustomToast.LENGTH_SHORT, 1).show();
                        // On API 24 and above, the hidden StrictMode method is looked up and
                        // invoked by reflection; if it is absent or fails, the exception is only
                        // printed.
                        if(currentapiVersion >= Build.VERSION_CODES.N){
                            try{
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Installs an empty VM policy built from a fresh builder, which replaces
                        // whatever VM policy the process had set before.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());


                        try {
                            String pdfPath = pdfFile.getPath();

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("application/pdf");

                            // On API 24 and above a content Uri is used. The authority must match
                            // a FileProvider declared in the manifest whose paths cover the
                            // invoice folder; getUriForFile throws IllegalArgumentException
                            // otherwise.
                            if (currentapiVersion >= Build.VERSION_CODES.N) {
                                // setFlags replaces any earlier flags and grants the receiving app
                                // read access to the content Uri.
                                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                Uri apkURI = FileProvider.getUriForFile(
                                        context,
                                        "com.talvaza.commerce.fileProvider",
                                        pdfFile);
                                share.putExtra(Intent.EXTRA_STREAM, apkURI);
                            } else {
                                Uri photoURI = Uri.parse("file://" + pdfPath);
                                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                            }
                            share.putExtra(Intent.EXTRA_SUBJECT, "Invoice");

                            // From KitKat on, the intent is started directly; older versions wrap
                            // it in a chooser titled "Share File".
                            if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                                context.startActivity(share);
                            } else {
                                context.startActivity(Intent.createChooser(share, "Share File"));
                            }

                        } catch (ActivityNotFoundException e) {
                        }


                    }
                });

            } catch (DocumentException de) {
                // A layout failure is logged; the finally below still closes the document, so a
                // partial file can remain.
                Log.e("PDFCreator", "DocumentException:" + de);
            } finally {
                // Closing flushes the writer and closes the output stream. It runs whether or not
                // the layout succeeded.
                document.close();
            }
        } catch (Exception e) {
            // Prints any failure from file creation, writing or layout; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Must be called on the UI thread, because ProgressDialog.show needs the Activity's looper.
     * The dialog cannot be cancelled, and createPdf then runs on a new plain Thread.
     */
    public void createPdfInBackground(String invoiceNo, String date, List<MenuItem2> menuItem2List, String payable, String subTotal, String discount,
                                      String serviceCharge, String cBackDiscount) throws FileNotFoundException, DocumentException {

        // The arguments are a title, a message, not indeterminate, and not cancellable; the dialog
        // stays up until dismiss below.
        final ProgressDialog progressBar = ProgressDialog.show(context, context.getString(StringResourceIds.generating_pdf), context.getString(StringResourceIds.pls_wait), false, false);
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                try {

                    // Blocks the worker thread until the file is written and closed. Most errors
                    // are caught inside createPdf, so dismiss is reached unless one of the
                    // declared exceptions escapes.
                    createPdf( invoiceNo,  date,  menuItem2List,  payable,  subTotal,  discount,
                           serviceCharge,  cBackDiscount);

                    // dismiss runs on the worker thread right after createPdf returns.
                    progressBar.dismiss();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        };
        // start thread
        new Thread(runnable).start();
    }

    /**
     * iText calls cellLayout once a cell has been positioned, and this event then strokes a line
     * along each side whose drawer is not null.
     */
    private class CellBorderEvent implements PdfPCellEvent {
      /**
       * A null drawer means no line is drawn on that side; createPdf passes drawers only for top
       * and bottom.
       */
      protected ContentDrawer left;
      protected ContentDrawer right;
      protected ContentDrawer top;
      protected ContentDrawer bottom;

      public CellBorderEvent(ContentDrawer left, ContentDrawer right, ContentDrawer top, ContentDrawer bottom){
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
      }

      @Override
      public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
        // Lines are drawn on the table's line canvas, the same layer iText uses for cell borders.
        PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
          // The stroke colour is the same light grey as the header borders, set on every side that
          // is drawn.
          BaseColor clr = WebColors.getRGBColor("#e0e0e0");

        if(top != null) {
          // saveState and restoreState keep the colour and line setting from leaking into later
          // drawing on the shared canvas.
          canvas.saveState();
            canvas.setColorFill(clr);
            canvas.setColorStroke(clr);
          top.draw(canvas);

          // The top edge is traced from the cell's right corner to its left and then stroked.
          canvas.moveTo(position.getRight(), position.getTop());
          canvas.lineTo(position.getLeft(), position.getTop());

          canvas.stroke();
          canvas.restoreState();
        }
        if(bottom != null) {
          canvas.saveState();
            canvas.setColorFill(clr);
            canvas.setColorStroke(clr);
          bottom.draw(canvas);

          // The bottom edge uses the same path as the top, at the cell's lower y coordinate.
          canvas.moveTo(position.getRight(), position.getBottom());
          canvas.lineTo(position.getLeft(), position.getBottom());

          canvas.stroke();
          canvas.restoreState();
        }
        if(right != null) {
          canvas.saveState();
            canvas.setColorFill(clr);
            canvas.setColorStroke(clr);
          right.draw(canvas);

          // The right edge is a vertical line from the cell's top to its bottom at the right x
          // coordinate.
          canvas.moveTo(position.getRight(), position.getTop());
          canvas.lineTo(position.getRight(), position.getBottom());

          canvas.stroke();
          canvas.restoreState();
        }
        if(left != null) {
          canvas.saveState();
          // Here the drawer runs before the colours are set; both are state changes made before
          // the path, so either order gives the same stroke.
          left.draw(canvas);
            canvas.setColorFill(clr);
            canvas.setColorStroke(clr);

          canvas.moveTo(position.getLeft(), position.getTop());
          canvas.lineTo(position.getLeft(), position.getBottom());

          canvas.stroke();
          canvas.restoreState();
        }
      }
    }

    /** Sets a dash pattern on the canvas before a border line is drawn. */
    class LineDashDrawer implements ContentDrawer {
      /**
       * Passed to setLineDash as a float each time draw runs.
       */
      int dashLength;

      public LineDashDrawer(int dashLength){
        this.dashLength = dashLength;
      }

      @Override
      public void draw(PdfContentByte canvas){
        // Changes only the canvas line state; CellBorderEvent supplies the path, strokes it and
        // then restores the state.
        canvas.setLineDash(dashLength);
      }
    }

    /** Applies line settings to a PdfContentByte before a border line is drawn in a cell event. */
    interface ContentDrawer {
      /**
       * Implementations set graphics state on the canvas. The caller draws and strokes the line
       * afterwards, inside its own saveState and restoreState pair.
       */
      void draw(PdfContentByte canvas);
    }

}
