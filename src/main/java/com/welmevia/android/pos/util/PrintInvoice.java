/*
 * Builds invoice PDFs with iText for a sale or a purchase, optionally followed by a payment
 * history table, and writes each one to a file in the directory given at construction. The
 * constructor copies a bundled TrueType font from the app's assets into internal storage and loads
 * it once into the shared font1, which the layout methods then reuse and reconfigure. Each public
 * create method stores its header, items, settings and, where given, payments into instance
 * fields. It then binds a Document to a PdfWriter, opens it, and calls one private layout method
 * that reads those fields to add paragraphs and tables. Dashed rules come from two inner
 * PdfPCellEvent classes that stroke lines when iText lays out a cell. Because the data travels
 * through fields, calls on one instance must not overlap.
 */
package com.welmevia.android.pos.util;

import android.content.Context;

import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * An instance is tied to one output directory and one loaded font. Every other field is rewritten
 * by each create call before its layout method reads it, so a field keeps the values of whichever
 * call ran last.
 */
public class PrintInvoice {
    /**
     * Each create method assigns this and closes it in its finally block. It starts as null, so if
     * the first call fails before PdfWriter.getInstance returns, the null check skips the close.
     */
    PdfWriter docWriter = null;
    /**
     * Voucher number of the current document, copied from the sales or purchase header by
     * whichever create method ran last.
     */
    String invoice = "";
    /**
     * Holds the customer name after a sales call and the supplier name after a purchase call.
     */
    String custSupName = "";
    /**
     * Working references that the layout methods reuse. Each object is handed to table.addCell or
     * doc.add before the field is pointed at the next one, so no older value is read again.
     */
    PdfPTable table;
    PdfPCell cell;
    Paragraph paragraph;
    /**
     * Directory part of every output path, joined as savePath + "/" + fileName + ".pdf". For
     * example, "/data/out" and "INV-7" give "/data/out/INV-7.pdf", so savePath should not end in a
     * slash.
     */
    String savePath;
    Context context;
    /**
     * The single Font object behind every styled phrase in this class. setSize and setStyle change
     * it in place, and those settings stay on it between layout calls made on the same instance.
     */
    Font font1;
    /**
     * Read only by the two sale layout methods. It is set before the try block in each sale create
     * method, so those methods dereference it straight away.
     */
    SalesHeader salesHeader;
    /**
     * Line items shown in the item table. Every create method replaces it, and each layout method
     * iterates it once, numbering the rows from 1.
     */
    List<SalesAndPurchaseItem> salesAndPurchaseItems;
    /**
     * Payments for the two history layouts, which iterate it twice: once for the summary total and
     * once for the history rows. The plain createPDF overloads leave it untouched.
     */
    List<ReportItem> reportItems;
    BusinessSetting businessSetting;
    /**
     * Read only by the two purchase layout methods. The purchase create methods set it and never
     * clear salesHeader, so both headers can be non-null at once.
     */
    PurchaseHeader purchaseHeader;

    /**
     * sPath is stored without any check. The context is used for its assets and its internal files
     * directory, and both are needed before the font can be loaded.
     */
    public PrintInvoice(Context context, String sPath) {
        savePath = sPath;
        this.context = context;
        try {
            // copy the bundled font to internal storage so iText can load it from a path
            InputStream ims = context.getAssets().open("Zawgyi-One.ttf");

            // Writes to the same font.ttf in the app's internal files directory on every
            // construction, replacing any earlier copy. iText then loads the font from a
            // filesystem path rather than from the asset stream.
            FileOutputStream fos = new FileOutputStream(context.getFilesDir()
                    .getAbsolutePath() + "/font.ttf");
            // Copies the asset in 1 KB chunks. For a 2,500-byte font the loop writes 1024, 1024
            // and then 452 bytes. It stops when read returns -1 at end of stream, which fails the
            // > 0 test.
            int size = 1024;
            byte[] buffer = new byte[size];
            int read = 0;
            while ((read = ims.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
            // Flushing and closing the output before FontFactory.getFont runs ensures the whole
            // file is on disk when iText opens it by path.
            fos.flush();
            fos.close();

            ims.close();
        } catch (FileNotFoundException e) {
            // Both catch blocks only print the trace. Construction still reaches the font load
            // below, so a failed copy does not stop the object from being built.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // IDENTITY_H selects Unicode glyph encoding for horizontal text, and true asks iText to
        // embed the font in each PDF. Together they let text in phrases built with font1 display
        // without the font installed on the reader's side.
        font1 = FontFactory.getFont(context.getFilesDir().getAbsolutePath() + "/font.ttf", BaseFont.IDENTITY_H, true);
    }

    /**
     * Sales overload of createPDF. Java picks it over the purchase overload by the declared type
     * of the header argument. The header is dereferenced before the try block, so a null
     * salesHeader raises NullPointerException to the caller instead of being caught and printed.
     */
    public void createPDF(String fileName, SalesHeader salesHeader, List<SalesAndPurchaseItem> items,
                          BusinessSetting businessSetting)
            throws IOException, DocumentException {
        Document doc = new Document();
        // These assignments must happen before createBillSale runs, because that method takes all
        // its data from these fields rather than from parameters.
        this.salesHeader = salesHeader;
        this.salesAndPurchaseItems = items;
        this.businessSetting = businessSetting;
        invoice = salesHeader.getSaleVocherNo();
        custSupName = salesHeader.getCustomerName();
        try {
            // Joins the stored directory, the caller's file name and a fixed .pdf extension.
            // Neither part is checked for separators or emptiness.
            String path = savePath + "/" + fileName + ".pdf";
            File file = new File(path);
            // Creates an empty file if none exists. The FileOutputStream below opens it for
            // writing and truncates any existing content, so an earlier PDF with the same name is
            // overwritten.
            if (!file.exists())
                file.createNewFile();

            // getInstance registers the writer as a listener of doc. It must run before doc.open,
            // or nothing added to the document reaches the output stream.
            docWriter = PdfWriter.getInstance(doc, new FileOutputStream(
                    file.getAbsoluteFile()));
            // Document Settings
            doc.addAuthor("ExamplePOS's Note");
            // Metadata calls come before doc.open() because iText writes the document information
            // when the document is opened. Values added afterwards do not appear in the PDF.
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("Example Vendor");
            doc.addTitle("Invoices");

            // Opening the document is required before any content is added. Adding a paragraph or
            // table to an unopened iText document throws DocumentException.
            doc.open();

            docWriter.getDirectContent();

            // The layout step adds everything to doc. Any exception it throws ends up in the catch
            // blocks below, and the finally block still closes the document.
            createBillSale(doc);

        } catch (DocumentException dex) {
            // Layout and I/O failures are printed and swallowed, so the caller gets a normal
            // return even when the file holds no usable PDF. The declared throws clause is not
            // reached by anything inside this try block.
            dex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // doc.close() finishes the last page and passes the remaining content to the
            // registered writer. The writer is closed afterwards, which is the order iText
            // expects: document first, then writer.
            if (doc != null) {
                // close out the document
                doc.close();
            }
            if (docWriter != null) {
                // close the writer
                docWriter.close();
            }
        }
    }

    /**
     * Like the sales createPDF, but it also stores the payment list for the history layout. A null
     * payments list fails inside the layout, which runs in the try block, so that error is printed
     * rather than thrown.
     */
    public void createSalePDFWithPaymentHistory(String fileName, List<ReportItem> payments, SalesHeader salesHeader, List<SalesAndPurchaseItem> items,
                                                BusinessSetting businessSetting)
            throws IOException, DocumentException {
        Document doc = new Document();
        this.salesHeader = salesHeader;
        this.salesAndPurchaseItems = items;
        this.businessSetting = businessSetting;
        // Must be set before the layout call, which sums these payments and then lists them. A
        // list left over from an earlier call would be used otherwise.
        this.reportItems = payments;
        invoice = salesHeader.getSaleVocherNo();
        custSupName = salesHeader.getCustomerName();
        try {
            String path = savePath + "/" + fileName + ".pdf";
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();

            docWriter = PdfWriter.getInstance(doc, new FileOutputStream(
                    file.getAbsoluteFile()));
            // Document Settings
            doc.addAuthor("ExamplePOS's Note");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("Example Vendor");
            doc.addTitle("Invoices");

            doc.open();

            docWriter.getDirectContent();

            // Adds the sale invoice, then a separate payment history table, to the same open
            // document.
            createBillSaleWithPaymentHistory(doc);

        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (doc != null) {
                // close out the document
                doc.close();
            }
            if (docWriter != null) {
                // close the writer
                docWriter.close();
            }
        }
    }

    /**
     * Purchase counterpart of createSalePDFWithPaymentHistory. It fills purchaseHeader and
     * reportItems, and purchaseHeader is dereferenced before the try block, so a null header
     * throws to the caller.
     */
    public void createPurchasePDFWithPaymentHistory(String fileName, List<ReportItem> payments, PurchaseHeader purchaseHeader, List<SalesAndPurchaseItem> items,
                                                    BusinessSetting businessSetting)
            throws IOException, DocumentException {
        Document doc = new Document();
        this.purchaseHeader = purchaseHeader;
        this.salesAndPurchaseItems = items;
        this.businessSetting = businessSetting;
        this.reportItems = payments;
        // For purchases, invoice and custSupName come from the purchase voucher number and the
        // supplier name.
        invoice = purchaseHeader.getPurchaseVocherNo();
        custSupName = purchaseHeader.getSupplierName();
        try {
            String path = savePath + "/" + fileName + ".pdf";
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();

            docWriter = PdfWriter.getInstance(doc, new FileOutputStream(
                    file.getAbsoluteFile()));
            // Document Settings
            doc.addAuthor("ExamplePOS's Note");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("Example Vendor");
            doc.addTitle("Invoices");

            doc.open();

            docWriter.getDirectContent();

            // Reads purchaseHeader, salesAndPurchaseItems and reportItems from the fields just
            // set.
            createBillPurWithPaymentHistory(doc);

        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (doc != null) {
                // close out the document
                doc.close();
            }
            if (docWriter != null) {
                // close the writer
                docWriter.close();
            }
        }
    }

    /**
     * Purchase overload of createPDF, chosen when the second argument is a PurchaseHeader. It
     * follows the same open, lay out and close sequence as the sales overload, but its metadata
     * strings differ.
     */
    public void createPDF(String fileName, PurchaseHeader purchaseHeader, List<SalesAndPurchaseItem> items,
                          BusinessSetting businessSetting)
            throws IOException, DocumentException {
        Document doc = new Document();
        this.purchaseHeader = purchaseHeader;
        this.salesAndPurchaseItems = items;
        this.businessSetting = businessSetting;
        invoice = purchaseHeader.getPurchaseVocherNo();
        custSupName = purchaseHeader.getSupplierName();
        try {
            String path = savePath + "/" + fileName + ".pdf";
            File file = new File(path);
            if (!file.exists())
                file.createNewFile();

            docWriter = PdfWriter.getInstance(doc, new FileOutputStream(
                    file.getAbsoluteFile()));
            // Document Settings
            doc.addAuthor("POS's Note");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("pos-vendor.example");
            doc.addTitle("Invoices");

            doc.open();

            docWriter.getDirectContent();


            // Builds the plain purchase invoice, without the payment history table.
            createBillPurchase(doc);


        } catch (DocumentException dex) {
            dex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (doc != null) {
                // close out the document
                doc.close();
            }
            if (docWriter != null) {
                // close the writer
                docWriter.close();
            }
        }
    }

    /**
     * Print format for sale.
     *
     * @param doc document the invoice is added to
     */
    private void createBillSale(Document doc)
            throws DocumentException {

        // The separator gets a width percentage here but is not added to the document in this
        // method.
        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        if (salesHeader.getHeaderText() != null || salesHeader.getHeaderText() != "") {
            // Header text is centred in font1 at 18pt bold. setFirstLineIndent(1) moves only the
            // first line one point to the right.
            paragraph = new Paragraph(salesHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent((float) 1);
            doc.add(paragraph);
        }

        // Built without font1, so the voucher line and the customer line use iText's default font
        // rather than the embedded one.
        paragraph = new Paragraph("Sales : #" + salesHeader.getSaleVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        paragraph = new Paragraph("Customer : " + salesHeader.getCustomerName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        // add a table
        float[] columnWidths = new float[]{1f, 10f, 3f};

        // Relative widths 1:10:3 stretched to 100% of the usable width. On iText's default A4 page
        // with 36-point margins (523pt usable), the columns come to about 37, 374 and 112 points.
        table = new PdfPTable(columnWidths);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        // Header cells have their borders turned off, so the dashed top and bottom strokes from
        // DottedCell are the only lines drawn. The fixed 30pt height does not grow for taller
        // text.
        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        // Marks the first row as a header that iText repeats at the top of each page when the
        // table continues onto another page.
        table.setHeaderRows(1);

        Long count = 0L;
        // The pre-increment inside the loop numbers the rows 1, 2, 3 and so on. An empty item list
        // produces no rows, and the header is followed directly by the totals.
        int no = 0;
        for (SalesAndPurchaseItem item : salesAndPurchaseItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++no)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            // Shows the name and quantity joined by " x ", for example "Tea x 2". The quantity is
            // printed by plain string concatenation rather than through POSUtil.NumberFormat.
            cell = new PdfPCell(new Phrase((item.getItemName() + " x " + item.getQty())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            // Item rows use a minimum height rather than a fixed one, so a long item name can wrap
            // and make its row taller.
            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        }

        // Each summary row adds exactly three cells, a blank, a label and a value, so it fills the
        // three columns and completes the row.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        // DottedNoBottomCell draws only a top dash here, which puts a dashed rule between the last
        // item and the SubTotal row.
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getSubtotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // The rate and the type are inserted as-is by string concatenation, inside "Tax(" + rate +
        // "% " + type + ")". Only the amount in the next cell goes through POSUtil.NumberFormat.
        cell = new PdfPCell(new Phrase("Tax(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTaxAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getDiscountAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // This row uses DottedCell, so it gets dashes on both its top and bottom edges.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // Resets the shared font to 18pt bold before the Total label and value, which are two of
        // the few cells built with font1.
        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        // The label adds AppConstant.CURRENCY in brackets after "Total", and the value cell shows
        // the header's stored total.
        cell = new PdfPCell(new Phrase("Total(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getTotal()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        // This row shows the paid amount stored on the header, not a sum of any payment records.
        cell = new PdfPCell(new Phrase("Paid Amount(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(salesHeader.getPaidAmt()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // Leaves 15pt above the item table, so it sits below the customer line, and 1pt below it
        // before the footer.
        table.setSpacingBefore(15f);
        table.setSpacingAfter(1f);
        doc.add(table);

        // Footer text is centred in the default font and added after the table, so it follows the
        // table.
        paragraph = new Paragraph(salesHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        doc.add(paragraph);
    }

    /**
     * Invoice format for sale and payment history.
     *
     * @param doc document the invoice is added to
     */
    private void createBillSaleWithPaymentHistory(Document doc)
            throws DocumentException {

        // The stored total is unboxed in the subtraction below, so a null total throws
        // NullPointerException.
        Double total = salesHeader.getTotal();

        // Running sum for the history table's closing row, filled in the second payment loop.
        Double amount = 0.0;

        // sum of all payments, used for the summary rows before the history table
        Double paid = amount;
        // First pass over the payments, used only for the summary figures above the history table.
        // Double values are immutable, so each addition makes paid a new object and leaves amount
        // at 0.0. For payments of 30 and 20, paid ends at 50.
        for (ReportItem item : reportItems) {
            paid = paid + item.getAmount();
        }

        // Amount still open on the sale. A total of 120 with payments of 30 and 20 gives 70. It
        // turns negative if the payments exceed the total, and with no payments it equals the
        // total.
        Double receivable = total - paid;

        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        font1.setStyle(Font.BOLD);
        if (salesHeader.getHeaderText() != null || salesHeader.getHeaderText() != "") {
            paragraph = new Paragraph(salesHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent((float) 1);
            doc.add(paragraph);
        }

        // The spaces after "Sale" are part of the printed text, so the line reads "Sale     : #"
        // followed by the voucher number.
        paragraph = new Paragraph("Sale"+"     " + ": #" + salesHeader.getSaleVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        paragraph = new Paragraph("Customer" + " : " + salesHeader.getCustomerName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        // add a table
        float[] columnWidths = new float[]{1f, 10f, 3f};

        // Unlike createBillSale, the spacing is set right after construction. Only 1pt is used
        // above the table, because a blank row follows instead.
        table = new PdfPTable(columnWidths);
        table.setSpacingBefore(1f);
        table.setSpacingAfter(1f);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        // for empty
        cell = new PdfPCell(new Phrase(""));
        // First of three 5pt borderless empty cells that form a spacer row ahead of the column
        // titles.
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(5f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(5f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(5f);
        table.addCell(cell);


        // Column title row, styled the same way as in createBillSale, with dashed top and bottom
        // edges and a fixed 30pt height.
        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);
        table.setHeaderRows(1);

        Long count = 0L;
        int no = 0;
        // Item rows as in createBillSale, except that the name column shows only the item name,
        // with no quantity suffix.
        for (SalesAndPurchaseItem item : salesAndPurchaseItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++no)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase((item.getItemName())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((item.getTotalPrice()))));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        }

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // SubTotal row, topped with a dashed rule by DottedNoBottomCell, as in the plain sales
        // layout.
        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase((POSUtil.NumberFormat(salesHeader.getSubtotal()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tax(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((salesHeader.getTaxAmt()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((salesHeader.getDiscountAmt()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // In this layout the Total row uses DottedNoBottomCell and the default font, so it is not
        // bold. Emphasis moves to the Receivable row below.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total (" + AppConstant.CURRENCY + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((salesHeader.getTotal()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        // Shows the sum of the payment records computed at the top of the method, not the paid
        // amount stored on the header.
        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((paid))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // The Receivable row uses DottedCell on all three cells, which frames it with dashes above
        // and below.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        cell = new PdfPCell(new Phrase("Receivable ", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Prints total minus the summed payments in the 18pt bold shared font.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((receivable)), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // A closing row of three 3pt cells with DottedCell. Its top and bottom dashes are only 3pt
        // apart, which draws a double dashed rule under the summary.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3f);
        table.addCell(cell);

        // The summary table is added before the history heading, so the two tables appear one
        // after the other, in that order.
        doc.add(table);

        font1.setStyle(Font.BOLD);
        // The heading uses font1 in its current state, 18pt bold, with 20pt of space below it
        // before the history table.
        paragraph = new Paragraph("Payment History", font1);
        paragraph.setAlignment(Element.ALIGN_LEFT);
        paragraph.setSpacingAfter(20f);
        doc.add(paragraph);


        // Four relative columns, 1:10:3:3. On a 523pt usable width they come to about 31, 308, 92
        // and 92 points, for No, Date, Voucher and Paid Amount.
        table = new PdfPTable(new float[]{1f, 10f, 3f, 3f});

        table.setWidthPercentage(100);
        table.setSpacingBefore(1f);
        table.setSpacingAfter(1f);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Date"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Voucher"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Paid Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        // Here the first row is the column titles, which iText repeats if the payment list runs
        // onto another page.
        table.setHeaderRows(1);

        int paymentNo = 0;
        // Second pass over the same payments. It adds one row per payment and accumulates amount.
        // If the list is not changed between passes, amount ends equal to paid.
        for (ReportItem item : reportItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++paymentNo)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase((item.getDate())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            // The payment's name goes into the column headed Voucher and is right-aligned.
            cell = new PdfPCell(new Phrase(item.getName()));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getAmount())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            amount += item.getAmount();

        }

        // The closing row needs four cells for four columns: two blanks, the label and the summed
        // amount. All four use DottedCell, so the row has dashed edges above and below.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setMinimumHeight(25f);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Prints the total built up in the loop above, which is the same figure shown as Total
        // Paid in the summary table.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(amount)));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);


        doc.add(table);

        // As in the other layouts, the footer is centred in the default font after the last table.
        paragraph = new Paragraph(salesHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        doc.add(paragraph);

    }

    /**
     * Invoice format for purchase and payment history.
     *
     * @param doc document the invoice is added to
     */
    private void createBillPurWithPaymentHistory(Document doc)
            throws DocumentException {

        // Purchase version of the same calculation. Unboxing a null purchase total in the
        // subtraction below throws NullPointerException.
        Double total = purchaseHeader.getTotal();

        Double amount = 0.0;

        // sum of all payments, used for the summary rows before the history table
        Double paid = amount;
        // Sums every payment for the summary rows. For payments of 100 and 40, paid is 140, while
        // amount stays 0.0 until the history loop.
        for (ReportItem item : reportItems) {
            paid = paid + item.getAmount();
        }

        // Total minus the payments. A total of 200 with 140 paid gives 60. The row is labelled
        // "Receivable" for purchases too.
        Double receivable = total - paid;

        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        font1.setStyle(Font.BOLD);
        if (purchaseHeader.getHeaderText() != null || purchaseHeader.getHeaderText() != "") {
            paragraph = new Paragraph(purchaseHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent((float) 1);
            doc.add(paragraph);
        }

        // Prints "Purchase     : #" followed by the purchase voucher number, in the default font.
        paragraph = new Paragraph("Purchase"+"     " + ": #" + purchaseHeader.getPurchaseVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        paragraph = new Paragraph("Supplier" + " : " + purchaseHeader.getSupplierName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        // add a table
        float[] columnWidths = new float[]{1f, 10f, 3f};

        // Same three-column layout and 1pt spacing as the sale history version, with a 5pt spacer
        // row before the column titles.
        table = new PdfPTable(columnWidths);
        table.setSpacingBefore(1f);
        table.setSpacingAfter(1f);

        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        // for empty
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(5f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(5f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(5f);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);
        table.setHeaderRows(1);

        Long count = 0L;
        int no = 0;
        // Purchase items are listed by name only, each with its formatted total price.
        for (SalesAndPurchaseItem item : salesAndPurchaseItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++no)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase((item.getItemName())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((item.getTotalPrice()))));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        }

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        // The summary rows that follow match the sale history layout, with values taken from
        // purchaseHeader instead.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase((POSUtil.NumberFormat(purchaseHeader.getSubtotal()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tax(" + purchaseHeader.getTaxRate() + "% " + purchaseHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((purchaseHeader.getTaxAmt()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((purchaseHeader.getDiscountAmt()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total (" + AppConstant.CURRENCY + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((purchaseHeader.getTotal()))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Uses the computed sum of the payment records rather than any paid field on the purchase
        // header.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat((paid))));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        cell = new PdfPCell(new Phrase("Receivable ", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Bold 18pt remaining amount, framed by DottedCell dashes like the other cells in this
        // row.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(receivable), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // Thin 3pt closing row whose close top and bottom dashes form a double rule under the
        // summary.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(3f);
        table.addCell(cell);

        doc.add(table);

        font1.setStyle(Font.BOLD);
        // Heading for the second table, in the shared font as last configured (18pt bold).
        paragraph = new Paragraph("Payment History", font1);
        paragraph.setAlignment(Element.ALIGN_LEFT);
        paragraph.setSpacingAfter(20f);
        doc.add(paragraph);

        // Same four-column history table as the sale version. The first row holds the titles and
        // is repeated on each page.
        table = new PdfPTable(new float[]{1f, 10f, 3f, 3f});

        table.setWidthPercentage(100);
        table.setSpacingBefore(1f);
        table.setSpacingAfter(1f);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Date"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Voucher"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Paid Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        table.setHeaderRows(1);

        int paymentNo = 0;
        // Lists each payment with its running number, date, name and formatted amount, and adds
        // the amount to the history total.
        for (ReportItem item : reportItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++paymentNo)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase((item.getDate())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(item.getName()));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getAmount())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            amount += item.getAmount();

        }

        // Four-cell closing row with the history total in the last column. If the list has not
        // changed, this value equals the paid figure in the summary.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setMinimumHeight(25f);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Total Paid"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(amount)));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setMinimumHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        doc.add(table);

        // The purchase footer text, centred, ends the document.
        paragraph = new Paragraph(purchaseHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        doc.add(paragraph);

    }

    /**
     * Print format for purchase.
     * @param doc document the invoice is added to
     * @throws DocumentException
     */
    private void createBillPurchase(Document doc)
            throws DocumentException {

        DottedLineSeparator dottedLine = new DottedLineSeparator();
        dottedLine.setPercentage(113.76673f);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);
        // Unlike the other layouts, this check trims the text, so both null and whitespace-only
        // header text (for example "   ") skip the header paragraph entirely.
        if (purchaseHeader.getHeaderText() != null && !purchaseHeader.getHeaderText().trim().isEmpty()) {
            paragraph = new Paragraph(purchaseHeader.getHeaderText(), font1);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            paragraph.setFirstLineIndent((float) 1);
            doc.add(paragraph);
        }

        // Prints "Purchase : #" with a single space before the colon, unlike the history layout,
        // followed by the voucher number.
        paragraph = new Paragraph("Purchase" + " : #" + purchaseHeader.getPurchaseVocherNo());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        paragraph = new Paragraph("Supplier" + " : " + purchaseHeader.getSupplierName());
        paragraph.setAlignment(Element.ALIGN_LEFT);
        doc.add(paragraph);

        // add a table
        float[] columnWidths = new float[]{1f, 10f, 3f};

        // Three columns in the ratio 1:10:3 at full width. The spacing is set only after all rows
        // are added, just before doc.add.
        table = new PdfPTable(columnWidths);
        table.setWidthPercentage(100);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        cell = new PdfPCell(new Phrase("No"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Item Name"));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Amount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(30.0f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedCell());
        table.addCell(cell);

        table.setHeaderRows(1);

        Long count = 0L;
        int no = 0;
        for (SalesAndPurchaseItem item : salesAndPurchaseItems) {
            cell = new PdfPCell(new Phrase(String.valueOf(++no)));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            // As in the sales layout, each item shows its quantity after " x ", for example "Bolt
            // x 12".
            cell = new PdfPCell(new Phrase((item.getItemName() + " x " + item.getQty())));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setMinimumHeight(25f);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(item.getTotalPrice())));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setMinimumHeight(25f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        }

        // The dashed top rule on this row separates the purchase items from the SubTotal.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SubTotal"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getSubtotal())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setCellEvent(new DottedNoBottomCell());
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tax(" + purchaseHeader.getTaxRate() + "% " + purchaseHeader.getTaxType() + ")"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getTaxAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Discount"));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getDiscountAmt())));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // The Total row uses DottedCell and bold font1, so it is boxed by dashes and stands out,
        // as in createBillSale.
        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        cell = new PdfPCell(new Phrase("Total(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getTotal()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        font1.setSize(18);
        font1.setStyle(Font.BOLD);

        cell = new PdfPCell(new Phrase("Paid Amount(" + AppConstant.CURRENCY + ")", font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setFixedHeight(25f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);

        // Shows the paid amount stored on the purchase header. This layout has no payment list to
        // sum.
        cell = new PdfPCell(new Phrase(POSUtil.NumberFormat(purchaseHeader.getPaidAmt()), font1));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setCellEvent(new DottedCell());
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(25f);
        table.addCell(cell);

        // 15pt above the table keeps it clear of the supplier line. The footer paragraph follows
        // 1pt below the table.
        table.setSpacingBefore(15f);
        table.setSpacingAfter(1f);
        doc.add(table);

        paragraph = new Paragraph(purchaseHeader.getFooterText());
        paragraph.setAlignment(Element.ALIGN_CENTER);
        doc.add(paragraph);
    }

    /**
     * Draws dashed lines along the top and bottom edges of a cell.
     */
    class DottedCell implements PdfPCellEvent {
        /**
         * iText calls this after placing the cell. rect holds the cell's final bounds in PDF
         * coordinates, where y grows upward, so getTop is above getBottom.
         */
        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvases) {
            // LINECANVAS is the table layer meant for borders. Text is drawn on a higher layer, so
            // the dashes do not cover cell text.
            PdfContentByte cb = canvases[PdfPTable.LINECANVAS];
            // Sets a 3-point dash with a 3-point gap. No saveState/restoreState brackets it, so
            // the dash stays in effect on that canvas for later strokes.
            cb.setLineDash(3, 3);
            // Builds two separate subpaths, one along the top edge and one along the bottom edge,
            // and strokes them together with one call.
            cb.moveTo(rect.getLeft(), rect.getTop());
            cb.lineTo(rect.getRight(), rect.getTop());
            cb.moveTo(rect.getLeft(), rect.getBottom());
            cb.lineTo(rect.getRight(), rect.getBottom());
            cb.stroke();
        }
    }

    /**
     * Draws a dashed line along the top edge of a cell only.
     */
    class DottedNoBottomCell implements PdfPCellEvent {
        /**
         * Same drawing as DottedCell, but with only the top edge. Used where a row should start
         * with a rule without closing below.
         */
        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvases) {
            PdfContentByte cb = canvases[PdfPTable.LINECANVAS];
            // Sets the same 3-point dash and gap as DottedCell, so rules from both classes look
            // alike where they meet.
            cb.setLineDash(3, 3);
            cb.moveTo(rect.getLeft(), rect.getTop());
            cb.lineTo(rect.getRight(), rect.getTop());
            cb.stroke();
        }
    }

}
