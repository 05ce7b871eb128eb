package com.welmevia.android.pos.fragments.salefragments;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Fragment for a single sale's details. It is also the folder-chooser callback. Its createPdf_A4M
 * method renders the sale as an A4 invoice PDF.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private Double paidAmount;
    private Context context;
    String myan = "";

    String color, footer;
    int saleItemList_size, pageSizeLimit, start_line, end_line;
    private List<SalesAndPurchaseItem> savePdfList;


    private static File file;

    /**
     * Builds the invoice PDF: the header, item rows in blocks of up to 25, a summary block, then
     * the footer. It reads salesHeader, salesAndPurchaseItemList, paidAmount, color, footer, myan
     * and context, which must all be set before the call.
     */
    private void createPdf_A4M() {
        try{
            getFile();
            // Output always uses the same file name in the directory held by file.
            // FileOutputStream truncates any existing file, so each export replaces the previous
            // one.
            File pdfFile = new File(file.getAbsolutePath(),"PrintInvoicePDF.pdf");
            pdfFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(pdfFile);
            Document document = new Document();


            // The writer is bound and configured before document.open(), because compression and
            // page mode apply from the first written object.
            PdfWriter writer = PdfWriter.getInstance(document,fOut);
            writer.setLinearPageMode();
            writer.setFullCompression();

            document.setPageSize(PageSize.A4);
            // Margins in points: left 36, right 30, top 36, bottom 36. Mirroring swaps left and
            // right on alternate pages.
            document.setMargins(36,30,36,36);
            document.setMarginMirroring(true);
            document.open();
            Font titleFont = new Font(Font.FontFamily.HELVETICA,0);
            titleFont.setSize(15);

            Font subTitleFont = new Font(Font.FontFamily.HELVETICA,0);
            subTitleFont.setSize(10);

            // IDENTITY_H with embedding on makes the Myanmar glyphs come from the bundled
            // Zawgyi-One font, not from the reader.
            BaseFont baseFontHead = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font subHeadFont = new Font(baseFontHead, 10, Font.NORMAL);
            // color must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise it
            // throws IllegalArgumentException, which neither catch block handles.
            subHeadFont.setColor(new BaseColor(Color.parseColor(color)));

            BaseFont baseFontItems= BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font itemsFont = new Font(baseFontItems, 10, Font.NORMAL);

            saleItemList_size = salesAndPurchaseItemList.size();
            // Integer division counts only full pages of 25 rows. Example: 60 items gives 2 full
            // pages (rows 0-24 and 25-49), and the remaining 10 go to the tail block. 25 items
            // gives 1 full page and no tail. Fewer than 25 items, including none, gives 0 and
            // takes the else branch.
            pageSizeLimit = saleItemList_size / 25;
            // Paging state lives in fields, so it is reset on every call. Without the reset, a
            // second export would start where the last one stopped.
            start_line = 0;
            end_line = 25;




            createHeader_A4(document);



            if (pageSizeLimit > 0) {
                for (int i = 0; i < pageSizeLimit; i++) {

                    // get every 25 listed items

                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);

                    // The window moves forward only after the subList view is taken. The next full
                    // page then starts at the old end index, and the tail starts at 25 *
                    // pageSizeLimit.
                    start_line = end_line;
                    end_line = end_line + 25;

                    // The column header is repeated at the top of each 25-row block.
                    listHeader_M(document);

                    Iterator it = savePdfList.iterator();
                    // Row numbers restart at 1 on every 25-item page, and in the tail block. They
                    // are page-local, not positions in the whole sale.
                    int j = 1;
                    while (it.hasNext()) {

                        SalesAndPurchaseItem item = (SalesAndPurchaseItem) it.next();


                        // Each item is its own 6-column table. The cells fill exactly 6 columns:
                        // number (1), name (colspan 2), qty, price and total. iText does not draw
                        // a row left short of the column count, so any change to a colspan must
                        // keep the sum at 6.
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);

                        PdfPCell c1 = new PdfPCell(new Phrase("" + (j++), subTitleFont));
                        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c1.setBorder(Rectangle.BOTTOM);
                        c1.setPaddingTop(5);
                        c1.setPaddingBottom(5);
                        table.addCell(c1);


                        // Item names are drawn with the Zawgyi-One font. When myan is "Unicode",
                        // names go through Rabbit.uni2zg first so they match that font's encoding.
                        if (myan == "Unicode") {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        } else {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(item.getItemName(), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        }


                        PdfPCell c3 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), subTitleFont));
                        c3.setUseVariableBorders(true);
                        c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c3.setPaddingTop(5);
                        c3.setPaddingBottom(5);
                        c3.setBorder(Rectangle.BOTTOM);
                        c3.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c3);

                        PdfPCell c4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), subTitleFont));
                        c4.setUseVariableBorders(true);
                        c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c4.setPaddingTop(5);
                        c4.setPaddingBottom(5);
                        c4.setBorder(Rectangle.BOTTOM);
                        c4.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c4);

                        PdfPCell c5 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), subTitleFont));
                        c5.setUseVariableBorders(true);
                        c5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c5.setPaddingTop(5);
                        c5.setPaddingBottom(5);
                        c5.setBorder(Rectangle.BOTTOM);
                        c5.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c5);

                        document.add(table);
                    }

                    // Each full block ends its page, so the next block and its column header start
                    // on a fresh page.
                    document.newPage();

                }
                // The tail runs only when items remain past the last full page. For an exact
                // multiple of 25, start_line already equals the list size, and the tail is
                // skipped.
                if (start_line != saleItemList_size) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);


                    savePdfList.size();
                    listHeader_M(document);
                    Iterator it = savePdfList.iterator();
                    int k = 1;
                    while (it.hasNext()) {
                        SalesAndPurchaseItem item = (SalesAndPurchaseItem) it.next();


                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);

                        PdfPCell c1 = new PdfPCell(new Phrase("" + (k++), subTitleFont));
                        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c1.setBorder(Rectangle.BOTTOM);
                        c1.setPaddingTop(5);
                        c1.setPaddingBottom(5);
                        table.addCell(c1);


                        if (myan == "Unicode") {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        } else {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(item.getItemName(), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        }


                        PdfPCell c3 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), subTitleFont));
                        c3.setUseVariableBorders(true);
                        c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c3.setPaddingTop(5);
                        c3.setPaddingBottom(5);
                        c3.setBorder(Rectangle.BOTTOM);
                        c3.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c3);

                        PdfPCell c4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), subTitleFont));
                        c4.setUseVariableBorders(true);
                        c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c4.setPaddingTop(5);
                        c4.setPaddingBottom(5);
                        c4.setBorder(Rectangle.BOTTOM);
                        c4.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c4);

                        PdfPCell c5 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), subTitleFont));
                        c5.setUseVariableBorders(true);
                        c5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c5.setPaddingTop(5);
                        c5.setPaddingBottom(5);
                        c5.setBorder(Rectangle.BOTTOM);
                        c5.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c5);

                        document.add(table);
                    }

                }

            } else {

                // With no full pages, start_line is 0, so the whole list is rendered here. An
                // empty list gives only the column header.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();
                listHeader_M(document);
                Iterator it = savePdfList.iterator();
                int k = 1;
                while (it.hasNext()) {
                    SalesAndPurchaseItem item = (SalesAndPurchaseItem) it.next();


                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100);

                    PdfPCell c1 = new PdfPCell(new Phrase("" + (k++), subTitleFont));
                    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    c1.setBorder(Rectangle.BOTTOM);
                    c1.setPaddingTop(5);
                    c1.setPaddingBottom(5);
                    table.addCell(c1);


                    if (myan == "Unicode") {
                        PdfPCell c2_1 = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), itemsFont));
                        c2_1.setUseVariableBorders(true);
                        c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                        c2_1.setPaddingTop(5);
                        c2_1.setPaddingBottom(5);
                        c2_1.setBorder(Rectangle.BOTTOM);
                        c2_1.setBorderColorBottom(BaseColor.BLACK);
                        c2_1.setColspan(2);
                        table.addCell(c2_1);
                    } else {
                        PdfPCell c2_1 = new PdfPCell(new Phrase(item.getItemName(), itemsFont));
                        c2_1.setUseVariableBorders(true);
                        c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                        c2_1.setPaddingTop(5);
                        c2_1.setPaddingBottom(5);
                        c2_1.setBorder(Rectangle.BOTTOM);
                        c2_1.setBorderColorBottom(BaseColor.BLACK);
                        c2_1.setColspan(2);
                        table.addCell(c2_1);
                    }


                    PdfPCell c3 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), subTitleFont));
                    c3.setUseVariableBorders(true);
                    c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    c3.setPaddingTop(5);
                    c3.setPaddingBottom(5);
                    c3.setBorder(Rectangle.BOTTOM);
                    c3.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(c3);

                    PdfPCell c4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), subTitleFont));
                    c4.setUseVariableBorders(true);
                    c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    c4.setPaddingTop(5);
                    c4.setPaddingBottom(5);
                    c4.setBorder(Rectangle.BOTTOM);
                    c4.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(c4);

                    PdfPCell c5 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), subTitleFont));
                    c5.setUseVariableBorders(true);
                    c5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    c5.setPaddingTop(5);
                    c5.setPaddingBottom(5);
                    c5.setBorder(Rectangle.BOTTOM);
                    c5.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(c5);

                    document.add(table);
                }
            }



            // A single empty cell spanning all 6 columns, with only a top border, draws the
            // closing rule under the last item row.
            PdfPTable tableList6 = new PdfPTable(6);
            tableList6.setWidthPercentage(100);

            PdfPCell c6 = new PdfPCell(new Phrase(""));
            c6.setBorder(Rectangle.TOP);
            c6.setColspan(6);
            tableList6.addCell(c6);

            document.add(tableList6);

            // The summary grid has 6 columns. Each row has a 4-wide left block, then a label and a
            // value in the last two columns. The cells are queued so that each left block is added
            // just before the label and value of its row.
            PdfPTable summaryTable = new PdfPTable(6);
            summaryTable.setWidthPercentage(100);

            PdfPCell endPageSpace = new PdfPCell(new Phrase(" \n",subTitleFont));
            endPageSpace.setBorder(Rectangle.TOP);
            endPageSpace.setColspan(6);
            summaryTable.addCell(endPageSpace);


            // getRemark() must not be null, or toString() throws. The remark gets the same Zawgyi
            // conversion as the item names.
            String rmk = "";
            if (myan == "Unicode") {
                rmk = Rabbit.uni2zg(salesHeader.getRemark().toString());
            } else {
                rmk = salesHeader.getRemark().toString();
            }
            // The remark label (1) and text (3) form the left block of the first summary row. The
            // subtotal label and value complete that row.
            PdfPCell remark = new PdfPCell((new Phrase("Remark : ", subTitleFont)));
            remark.setColspan(1);
            remark.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(remark);

            remark = new PdfPCell((new Phrase(rmk, itemsFont)));
            remark.setColspan(3);
            remark.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(remark);



            // Labels use subHeadFont, the embedded Zawgyi-One in the configured color. Amounts use
            // Helvetica.
            PdfPCell subtotal = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", subHeadFont));
            subtotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotal.setPaddingTop(5);
            subtotal.setPaddingBottom(5);
            summaryTable.addCell(subtotal);

            subtotal = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), subTitleFont));
            subtotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subtotal.setPaddingTop(5);
            subtotal.setPaddingBottom(5);
            summaryTable.addCell(subtotal);

            // The 3 + 1 blank cells form the left block of the next row, so the tax label and
            // value land in columns 5 and 6.
            subtotal = new PdfPCell(new Phrase("", subTitleFont));
            subtotal.setColspan(3);
            subtotal.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(subtotal);

            subtotal = new PdfPCell(new Phrase("", subTitleFont));
            subtotal.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(subtotal);


            PdfPCell tax = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", subHeadFont));
            tax.setHorizontalAlignment(Element.ALIGN_LEFT);
            tax.setPaddingTop(5);
            tax.setPaddingBottom(5);
            summaryTable.addCell(tax);

            tax = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), subTitleFont));
            tax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tax.setPaddingTop(5);
            tax.setPaddingBottom(5);
            summaryTable.addCell(tax);



            tax = new PdfPCell(new Phrase("", subTitleFont));
            tax.setBorder(Rectangle.NO_BORDER);
            tax.setColspan(3);
            summaryTable.addCell(tax);

            tax = new PdfPCell(new Phrase("", subTitleFont));
            tax.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(tax);


            // The discount and later rows use a single blank cell spanning 4 as the left block,
            // not 3 + 1. The width is the same.
            PdfPCell discount = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", subHeadFont));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            summaryTable.addCell(discount);

            discount = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), subTitleFont));
            discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            summaryTable.addCell(discount);

            discount = new PdfPCell(new Phrase("", subTitleFont));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            discount.setColspan(4);
            discount.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(discount);


            PdfPCell totalAmount = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", subHeadFont));
            totalAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalAmount.setPaddingTop(5);
            totalAmount.setPaddingBottom(5);
            summaryTable.addCell(totalAmount);

            // The total amount uses titleFont (15 pt), so it stands out from the other 10 pt
            // values.
            totalAmount = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(), context), titleFont));
            totalAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmount.setPaddingTop(5);
            totalAmount.setPaddingBottom(5);
            summaryTable.addCell(totalAmount);

            totalAmount = new PdfPCell(new Phrase("", subTitleFont));
            totalAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmount.setPaddingTop(5);
            totalAmount.setPaddingBottom(5);
            totalAmount.setColspan(4);
            totalAmount.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(totalAmount);


            PdfPCell paid = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", subHeadFont));
            paid.setHorizontalAlignment(Element.ALIGN_LEFT);
            paid.setPaddingTop(5);
            paid.setPaddingBottom(5);
            summaryTable.addCell(paid);

            // paidAmount comes from the field, not from salesHeader. It must be set before the
            // call.
            paid = new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount, context), subTitleFont));
            paid.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paid.setPaddingTop(5);
            paid.setPaddingBottom(5);
            summaryTable.addCell(paid);

            paid = new PdfPCell(new Phrase("", subTitleFont));
            paid.setHorizontalAlignment(Element.ALIGN_LEFT);
            paid.setPaddingTop(5);
            paid.setPaddingBottom(5);
            paid.setColspan(4);
            paid.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(paid);


            PdfPCell change = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", subHeadFont));
            change.setHorizontalAlignment(Element.ALIGN_LEFT);
            change.setPaddingTop(5);
            change.setPaddingBottom(5);
            summaryTable.addCell(change);

            // getChangeBalance() returns text that must parse as a double. A non-numeric value
            // throws NumberFormatException, which is not caught here.
            change = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()), context), subTitleFont));
            change.setHorizontalAlignment(Element.ALIGN_RIGHT);
            change.setPaddingTop(5);
            change.setPaddingBottom(5);
            summaryTable.addCell(change);

            document.add(summaryTable);


            // The footer table has 5 columns. An empty spacer row comes first, then the footer
            // text centred across all 5.
            PdfPTable footerTable = new PdfPTable(5);
            footerTable.setWidthPercentage(100);

            PdfPCell endpageSpace = new PdfPCell(new Phrase(""));
            endpageSpace.setBorder(Rectangle.NO_BORDER);
            endpageSpace.setColspan(5);
            footerTable.addCell(endpageSpace);

            PdfPCell footerCell = new PdfPCell(new Phrase(footer, itemsFont));
            footerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footerCell.setColspan(5);
            footerTable.addCell(footerCell);

            document.add(footerTable);

            document.close();

        }catch(IOException ex){
            ex.printStackTrace();
            Log.e("PDF--->", "exception", ex);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

}
}
