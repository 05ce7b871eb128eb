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
import java.io.OutputStream;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Renders the current sale (salesHeader, its item list, paidAmount and footer) into an A5 invoice
 * PDF. Myanmar text is drawn with an embedded Zawgyi-One font.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback{

    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private Context context;
    private Double paidAmount;
    String footer;
    /**
     * When myan is "Unicode", item names and the remark are converted with Rabbit.uni2zg before
     * drawing. Any other value, including the default "", passes them through unchanged.
     */
    String color, myan ="";
    /**
     * Static, so the folder is shared by every instance of this fragment.
     */
    private static File file;
    /**
     * start_line and end_line form a half-open window [start_line, end_line) into
     * salesAndPurchaseItemList.
     */
    int start_line;
    int end_line;
    int saleItemList_size;
    /**
     * Number of full 13-item pages. The leftover items are not counted here.
     */
    int pageSizeLimit;
    private List<SalesAndPurchaseItem> savePdfList;

    /**
     * Writes the 6-column header row as one table: 1 + 2 + 1 + 1 + 1 cells, each with only a top
     * border in the theme colour. color must be a string Color.parseColor accepts, such as
     * "#3F51B5". Otherwise it throws IllegalArgumentException, which is not caught here. On
     * DocumentException or IOException the header is skipped and the caller carries on.
     */
    private void listHeader_M(Document doc){

        try {
            BaseFont baseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font ZawgyiFont = new Font(baseFont,8,Font.NORMAL);
            ZawgyiFont.setColor(new BaseColor(Color.parseColor(color)));

            PdfPTable itemTableHeader = new PdfPTable(6);
            itemTableHeader.setWidthPercentage(100);
            PdfPCell num = new PdfPCell(new Phrase("\u1005\u1025\u1039",ZawgyiFont));
            num.setUseVariableBorders(true);
            num.setHorizontalAlignment(Element.ALIGN_CENTER);
            num.setBorder(Rectangle.TOP);
            num.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            num.setPaddingTop(5);
            num.setPaddingBottom(5);
            itemTableHeader.addCell(num);

            PdfPCell item = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039",ZawgyiFont));
            item.setUseVariableBorders(true);
            item.setHorizontalAlignment(Element.ALIGN_LEFT);

            item.setPaddingTop(5);
            item.setPaddingBottom(5);
            item.setBorder(Rectangle.TOP);
            item.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            item.setColspan(2);
            itemTableHeader.addCell(item);

            PdfPCell price = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039",ZawgyiFont));
            price.setUseVariableBorders(true);
            price.setHorizontalAlignment(Element.ALIGN_CENTER);
            price.setPaddingTop(5);
            price.setPaddingBottom(5);
            price.setBorder(Rectangle.TOP);
            price.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemTableHeader.addCell(price);

            PdfPCell qty = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c",ZawgyiFont));
            qty.setUseVariableBorders(true);
            qty.setHorizontalAlignment(Element.ALIGN_RIGHT);
            qty.setPaddingTop(5);
            qty.setPaddingBottom(5);
            qty.setBorder(Rectangle.TOP);
            qty.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemTableHeader.addCell(qty);

            PdfPCell discount = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038",ZawgyiFont));
            discount.setUseVariableBorders(true);
            discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            discount.setBorder(Rectangle.TOP);
            discount.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemTableHeader.addCell(discount);
            doc.add(itemTableHeader);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the sale as an A5 PDF: header, item rows in batches of 13 per page, totals, then
     * footer. salesHeader, salesAndPurchaseItemList, color and context must be set first.
     * IOException and DocumentException are logged and the method returns, possibly leaving a
     * partly written file.
     */
    private void createPdf_A5C(){
        try{
            // file must be non-null once getFile() returns, since its absolute path is used as the
            // output folder.
            getFile();
            // create a new file
            File pdfFolder = file;
            // The name is fixed, so each call replaces the previous PDF in that folder.
            // createNewFile returns false for an existing file, and FileOutputStream then
            // truncates it.
            File myFile = new File(pdfFolder.getAbsolutePath(),"PrintInvoicePDF.pdf");
            myFile.createNewFile();
            OutputStream output = new FileOutputStream(myFile);


            // open the document
            Document document = new Document();

            // Associate a PdfWriter and a Document
            PdfWriter pdfWriter = PdfWriter.getInstance(document, output);
            pdfWriter.setLinearPageMode();
            // Full compression writes compressed cross-reference streams, which need a PDF 1.5
            // reader.
            pdfWriter.setFullCompression();

            // Page size and margins must be set before document.open() to apply from the first
            // page.
            document.setPageSize(PageSize.A5);


            // Left 30, right 25, top 30, bottom 30. With mirroring on, left and right swap on even
            // pages.
            document.setMargins(30, 25, 30, 30);
            document.setMarginMirroring(true);
            document.open();

            Font normalfont = new Font(Font.FontFamily.HELVETICA,Font.BOLD);
            normalfont.setSize(10);

            Font smallfont = new Font(Font.FontFamily.HELVETICA,Font.NORMAL);
            smallfont.setSize(8);

            // IDENTITY_H with embedding on stores the glyphs in the PDF, so Myanmar text shows
            // without the font installed on the viewer's device. The font is loaded from this path
            // and must be present at run time.
            BaseFont zawgyiHeaderFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);

            Font ZawgyiFont = new Font(zawgyiHeaderFont,8,Font.NORMAL);
            // White text for the labels drawn on cells filled with the theme colour.
            ZawgyiFont.setColor(BaseColor.WHITE);
            BaseFont zawgyiItemFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            // Default-coloured copy, used for item names, the remark and the footer.
            Font ZawgyiItemFont = new Font(zawgyiItemFont,8,Font.NORMAL);


            saleItemList_size = salesAndPurchaseItemList.size();

                // 13 items per page; the remainder goes on a last page
                pageSizeLimit = (saleItemList_size/13);

                start_line = 0;
                end_line = 13;

                createHeader_A5(document);


            // Full pages are written first, then any remainder. Example: 30 items gives
            // pageSizeLimit 2. Those pages hold items 0-12 and 13-25, start_line ends at 26, and
            // the block below puts items 26-29 on a third page. With exactly 26 items, start_line
            // equals the size and no remainder block runs.
            if(pageSizeLimit > 0){

                    for(int i = 0; i < pageSizeLimit; i++){

                        // subList is a view backed by salesAndPurchaseItemList, not a copy. The
                        // source list must not change structurally while a page is written. The
                        // window then moves forward by 13.
                        savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                        start_line = end_line;
                        end_line = end_line + 13;

                        listHeader_C(document);

                        // Row numbers restart at 1 on each page. They count within savePdfList,
                        // not across the whole sale.
                        int x = 1;
                        for(SalesAndPurchaseItem item: savePdfList){

                            // Each item is its own one-row table. Its cells must fill exactly 6
                            // columns (1 + 2 + 1 + 1 + 1), or iText holds back the incomplete row
                            // and draws nothing.
                            PdfPTable itemTable = new PdfPTable(6);
                            itemTable.setWidthPercentage(100);
                            PdfPCell num = new PdfPCell(new Phrase("" + x, smallfont));
                            num.setUseVariableBorders(true);
                            num.setHorizontalAlignment(Element.ALIGN_CENTER);
                            // Rows carry only side borders, so the column lines run down the page.
                            // The top-bordered empty row added after the batch draws the closing
                            // line.
                            num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            num.setPaddingTop(5);
                            num.setPaddingBottom(5);
                            itemTable.addCell(num);

                            // The embedded font is Zawgyi-One, so Unicode names are converted to
                            // Zawgyi before drawing.
                            if("Unicode".equals(myan)){
                                PdfPCell itemName = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }else{
                                PdfPCell itemName = new PdfPCell(new Phrase(item.getItemName(), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }


                            // getQty() is boxed to Double so quantities go through the same
                            // formatter as the prices.
                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), smallfont));
                            qty.setUseVariableBorders(true);
                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5);
                            qty.setPaddingBottom(5);
                            qty.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), smallfont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5);
                            price.setPaddingBottom(5);
                            price.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(price);

                            PdfPCell totalPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), smallfont));
                            totalPrice.setUseVariableBorders(true);
                            totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            totalPrice.setPaddingTop(5);
                            totalPrice.setPaddingBottom(5);
                            totalPrice.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(totalPrice);

                            document.add(itemTable);
                            x++;
                        }

                        // Closes the bordered block before the page break, since the item rows
                        // draw no bottom border.
                        PdfPTable itemTable1 = new PdfPTable(6);
                        itemTable1.setWidthPercentage(100);

                        PdfPCell itemRow = new PdfPCell(new Phrase(""));
                        itemRow.setBorder(Rectangle.TOP);
                        itemRow.setColspan(6);
                        itemTable1.addCell(itemRow);

                        document.add(itemTable1);
                        // Starts a fresh page for the next batch even if space remains on this
                        // one.
                        document.newPage();
                    }

                    // Reached only after the full pages, so start_line is 13 * pageSizeLimit here.
                    if(start_line != saleItemList_size){

                        savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                        int l = savePdfList.size();

                        listHeader_C(document);

                        int x = 1;
                        for(SalesAndPurchaseItem item: savePdfList){

                            PdfPTable itemTable = new PdfPTable(6);
                            itemTable.setWidthPercentage(100);
                            PdfPCell num = new PdfPCell(new Phrase("" + x, smallfont));
                            num.setUseVariableBorders(true);
                            num.setHorizontalAlignment(Element.ALIGN_CENTER);
                            num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            num.setPaddingTop(5);
                            num.setPaddingBottom(5);
                            itemTable.addCell(num);

                            if("Unicode".equals(myan)){
                                PdfPCell itemName = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }else{
                                PdfPCell itemName = new PdfPCell(new Phrase(item.getItemName(), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }

                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), smallfont));
                            qty.setUseVariableBorders(true);
                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5);
                            qty.setPaddingBottom(5);
                            qty.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), smallfont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5);
                            price.setPaddingBottom(5);
                            price.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(price);

                            PdfPCell totalPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), smallfont));
                            totalPrice.setUseVariableBorders(true);
                            totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            totalPrice.setPaddingTop(5);
                            totalPrice.setPaddingBottom(5);
                            totalPrice.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(totalPrice);

                            document.add(itemTable);
                            x++;
                        }
                    }
            }else{

                // Fewer than 13 items: start_line is still 0, so everything goes on one page. An
                // empty list draws only the column header and no rows.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                int l = savePdfList.size();

                listHeader_C(document);

                int x = 1;
                for(SalesAndPurchaseItem item: savePdfList){

                    PdfPTable itemTable = new PdfPTable(6);
                    itemTable.setWidthPercentage(100);
                    PdfPCell num = new PdfPCell(new Phrase( "" + x, smallfont));
                    num.setUseVariableBorders(true);
                    num.setHorizontalAlignment(Element.ALIGN_CENTER);
                    num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    num.setPaddingTop(5);
                    num.setPaddingBottom(5);
                    itemTable.addCell(num);

                    if("Unicode".equals(myan)){
                        PdfPCell itemName = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), ZawgyiItemFont));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5);
                        itemName.setPaddingBottom(5);
                        itemName.setBorder(Rectangle.RIGHT);
                        itemName.setColspan(2);
                        itemTable.addCell(itemName);
                    }else{
                        PdfPCell itemName = new PdfPCell(new Phrase(item.getItemName(), ZawgyiItemFont));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5);
                        itemName.setPaddingBottom(5);
                        itemName.setBorder(Rectangle.RIGHT);
                        itemName.setColspan(2);
                        itemTable.addCell(itemName);
                    }

                    PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), smallfont));
                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5);
                    qty.setPaddingBottom(5);
                    qty.setBorder(Rectangle.RIGHT);
                    itemTable.addCell(qty);

                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), smallfont));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5);
                    price.setPaddingBottom(5);
                    price.setBorder(Rectangle.RIGHT);
                    itemTable.addCell(price);

                    PdfPCell totalPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), smallfont));
                    totalPrice.setUseVariableBorders(true);
                    totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalPrice.setPaddingTop(5);
                    totalPrice.setPaddingBottom(5);
                    totalPrice.setBorder(Rectangle.RIGHT);
                    itemTable.addCell(totalPrice);

                    document.add(itemTable);
                    x++;
                }
            }

            // Same closing line for the last batch. The totals below always follow directly after
            // the final items.
            PdfPTable itemTable1 = new PdfPTable(6);
            itemTable1.setWidthPercentage(100);
            PdfPCell itemRow = new PdfPCell(new Phrase(""));
            itemRow.setBorder(Rectangle.TOP);
            itemRow.setColspan(6);
            itemTable1.addCell(itemRow);
            document.add(itemTable1);

            // Every row of this 6-column table must add up to 6, or it is not drawn. The remark (1
            // + 3) and the fillers (3 + 1, or 4) keep each label and its value in the last two
            // columns.
            PdfPTable priceTable = new PdfPTable(6);
            priceTable.setWidthPercentage(100);


            // The leading top border closes off the item block. The " \n" text gives the row a
            // visible height, unlike the empty phrases used elsewhere.
            PdfPCell totalBlankRow = new PdfPCell(new Phrase(" \n", smallfont));
            totalBlankRow.setBorder(Rectangle.TOP);
            totalBlankRow.setColspan(6);
            priceTable.addCell(totalBlankRow);

            String remarkValue = "";
            if("Unicode".equals(myan)){
                // getRemark() must be non-null. A NullPointerException here is not caught by the
                // handler below.
                remarkValue =  Rabbit.uni2zg(salesHeader.getRemark().toString());
            }else{
                remarkValue =  salesHeader.getRemark().toString();
            }

            PdfPCell remarkLabel = new PdfPCell(new Phrase("Remark : ", smallfont));
            remarkLabel.setColspan(1);
            remarkLabel.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(remarkLabel);

            PdfPCell remarkValueCell = new PdfPCell(new Phrase(remarkValue, ZawgyiItemFont));
            remarkValueCell.setBorder(Rectangle.NO_BORDER);
            remarkValueCell.setColspan(3);
            priceTable.addCell(remarkValueCell);

            PdfPCell subtotal = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", ZawgyiFont));
            subtotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotal.setPaddingTop(5);
            subtotal.setPaddingBottom(5);
            // The labels use white text, so the theme-colour fill is what makes them readable.
            subtotal.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            priceTable.addCell(subtotal);

            PdfPCell subtotalValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(), context),smallfont));
            subtotalValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subtotalValue.setPaddingTop(5);
            subtotalValue.setPaddingBottom(5);
            priceTable.addCell(subtotalValue);

            PdfPCell blankRow1 = new PdfPCell(new Phrase("",smallfont));
            blankRow1.setColspan(3);
            blankRow1.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(blankRow1);

            PdfPCell blankRow1Value = new PdfPCell(new Phrase("",smallfont));
            blankRow1Value.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(blankRow1Value);

            //Tax Row
            PdfPCell taxrate = new PdfPCell(new Phrase("အခြန္ (%)",ZawgyiFont));
            taxrate.setHorizontalAlignment(Element.ALIGN_LEFT);
            taxrate.setPaddingTop(5);
            taxrate.setPaddingBottom(5);
            taxrate.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            priceTable.addCell(taxrate);

            PdfPCell taxrateValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context),smallfont));
            taxrateValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxrateValue.setPaddingTop(5);
            taxrateValue.setPaddingBottom(5);
            priceTable.addCell(taxrateValue);

            PdfPCell blankRow2 = new PdfPCell(new Phrase("",smallfont));
            blankRow2.setBorder(Rectangle.NO_BORDER);
            blankRow2.setColspan(3);
            priceTable.addCell(blankRow2);

            PdfPCell taxrateValue1 = new PdfPCell(new Phrase("",smallfont));
            taxrateValue1.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(taxrateValue1);

            PdfPCell discount =  new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c",ZawgyiFont));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            discount.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            priceTable.addCell(discount);

            PdfPCell discountValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), smallfont));
            discountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discountValue.setPaddingTop(5);
            discountValue.setPaddingBottom(5);
            priceTable.addCell(discountValue);

            PdfPCell discountFillerCell = new PdfPCell(new Phrase("",smallfont));
            discountFillerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            discountFillerCell.setPaddingTop(5);
            discountFillerCell.setPaddingBottom(5);
            discountFillerCell.setColspan(4);
            discountFillerCell.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(discountFillerCell);

            PdfPCell totalAmountCell = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", ZawgyiFont));
            totalAmountCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalAmountCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            totalAmountCell.setPaddingTop(5);
            totalAmountCell.setPaddingBottom(5);
            priceTable.addCell(totalAmountCell);

            // The total is the only figure drawn with normalfont (size 10). The other values use
            // the size 8 smallfont.
            PdfPCell totalAmountValueCell = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(), context), normalfont));
            totalAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmountValueCell.setPaddingTop(5);
            totalAmountValueCell.setPaddingBottom(5);
            priceTable.addCell(totalAmountValueCell);

            PdfPCell emptyRow1 = new PdfPCell(new Phrase("",smallfont));
            emptyRow1.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyRow1.setPaddingTop(5);
            emptyRow1.setPaddingBottom(5);
            emptyRow1.setColspan(4);
            emptyRow1.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(emptyRow1);

            PdfPCell paidAmountCell = new PdfPCell(new Phrase("ေပးေငြ", ZawgyiFont));
            paidAmountCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            paidAmountCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            paidAmountCell.setPaddingTop(5);
            paidAmountCell.setPaddingBottom(5);
            priceTable.addCell(paidAmountCell);

            PdfPCell paidAmountValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount, context), smallfont));
            paidAmountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paidAmountValue.setPaddingTop(5);
            paidAmountValue.setPaddingBottom(5);
            priceTable.addCell(paidAmountValue);

            PdfPCell emptyRow2 = new PdfPCell(new Phrase("",smallfont));
            emptyRow2.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyRow2.setPaddingTop(5);
            emptyRow2.setPaddingBottom(5);
            emptyRow2.setColspan(4);
            emptyRow2.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(emptyRow2);

            PdfPCell changeAmount = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", ZawgyiFont));
            changeAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
            changeAmount.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            changeAmount.setPaddingTop(5);
            changeAmount.setPaddingBottom(5);
            priceTable.addCell(changeAmount);

            // getChangeBalance() is a string that must parse as a number. A NumberFormatException
            // from parseDouble is not caught below and propagates out of this method.
            PdfPCell changeAmountValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(Double.parseDouble(salesHeader.getChangeBalance())), context),smallfont));
            changeAmountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            changeAmountValue.setPaddingTop(5);
            changeAmountValue.setPaddingBottom(5);
            priceTable.addCell(changeAmountValue);

            document.add(priceTable);

            // One cell spanning all 5 columns gives a single full-width row, so the footer is
            // centred across the page.
            PdfPTable thankyouTable = new PdfPTable(5);
            thankyouTable.setWidthPercentage(100);

            PdfPCell thanku = new PdfPCell(new Phrase(footer, ZawgyiItemFont));
            thanku.setHorizontalAlignment(Element.ALIGN_CENTER);
            thanku.setBorder(Rectangle.NO_BORDER);
            thanku.setColspan(5);
            thankyouTable.addCell(thanku);

            document.add(thankyouTable);

            // close document
            document.close();

        }catch (IOException | DocumentException ex){
            ex.printStackTrace();
            Log.e("PDF--->", "exception", ex);
        }
    }




}
