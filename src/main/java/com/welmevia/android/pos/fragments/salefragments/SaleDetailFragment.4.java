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
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Fragment holding a sale's header, items and totals, which createPdf_A4C lays out as an A4
 * invoice PDF. It implements FolderChooserDialog.FolderSelectionCallback.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    String myan = "";
    String color;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;

    private List<SalesAndPurchaseItem> savePdfList;
    int pageSizeLimit, start_line, end_line;
    String footer;
    int saleItemList_size;
    private SalesHeader salesHeader;
    private Double paidAmount;

    private static File file;
    private Context context;



    /**
     * Writes the sale as an A4 PDF: invoice header, item blocks of up to 25 rows per page, then
     * the totals and the footer.
     */
    private void createPdf_A4C() {

        try {
            getFile();
            // The file name is fixed, so each call replaces the previous invoice PDF, and
            // FileOutputStream truncates an existing file. getFile() must leave the static file
            // pointing at a directory before this line.
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            if (!pdfFile.exists()) {
                pdfFile.createNewFile();

            }
            FileOutputStream fOut = new FileOutputStream(pdfFile);
            Document document = new Document();
            PdfWriter writer = PdfWriter.getInstance(document, fOut);

            writer.setLinearPageMode();
            // Full compression writes object and cross-reference streams, which need a PDF 1.5
            // reader.
            writer.setFullCompression();


            document.setPageSize(PageSize.A4);
            // Margins are left, right, top, bottom in points. With mirroring on, left and right
            // swap on even pages.
            document.setMargins(36, 30, 36, 36);
            document.setMarginMirroring(true);


            document.open();
            // The size of 0 is replaced by setSize. This font is used only for the grand total
            // value.
            Font total = new Font(Font.FontFamily.HELVETICA, 0);
            total.setSize(15);

            Font defaultFont = new Font(Font.FontFamily.HELVETICA, 0);
            defaultFont.setSize(10);


            // Identity-H with embedding stores the Zawgyi glyphs in the PDF. The Helvetica fonts
            // here are used only for Latin text and numbers.
            BaseFont bf1 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font invertFont = new Font(bf1, 10, Font.NORMAL);
            invertFont.setColor(BaseColor.WHITE);




            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font fontMyanmar = new Font(bf, 10, Font.NORMAL);







                //total item size
                saleItemList_size = salesAndPurchaseItemList.size();

                //page size limit to know if we need to divide pages or not
                pageSizeLimit = saleItemList_size / 25;


                // createHeader_A4 is called once, so the invoice header appears only on the first
                // page. listHeader_C repeats the column header for each block of items.
                start_line = 0;



                //for end line size per page
                end_line = 25;


                //create header
                createHeader_A4(document);

                //for multi page
                if (pageSizeLimit > 0) {

                    // Runs once per full page of 25 items, because pageSizeLimit is the item count
                    // divided by 25, rounded down. For 60 items it runs twice, covering indexes 0
                    // to 24 and 25 to 49, and the remainder block below prints 50 to 59. For
                    // exactly 50 items start_line ends equal to the size, so no remainder block is
                    // printed.
                    for (int i = 0; i < pageSizeLimit; i++) {

                        //item line for each page by cutting list
                        savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);


                        // The window moves only after subList has taken the current range. subList
                        // excludes end_line, so pages neither overlap nor skip an item.
                        start_line = end_line;
                        end_line += 25;


                        //header for each page
                        listHeader_C(document);


                        //item row
                        int count = 1;
                        // count restarts at 1 in every block, so the numbers shown count items
                        // within the page.
                        for (SalesAndPurchaseItem salesAndPurchaseItem : savePdfList) {
                            // Each item row is its own six column table: number (1), name (2),
                            // then quantity, price and amount (1 each). Any change to a colspan or
                            // to the cells must keep the total at six, or the row is left
                            // incomplete.
                            PdfPTable table = new PdfPTable(6);
                            table.setWidthPercentage(100);


                            PdfPCell no = new PdfPCell(new Phrase((count++) + "", defaultFont));
                            no.setHorizontalAlignment(Element.ALIGN_CENTER);
                            // Only the number cell draws a left edge and every cell draws a right
                            // edge, so stacked rows form continuous column lines with no rule
                            // between items.
                            no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            no.setPaddingTop(5f);
                            no.setPaddingBottom(5f);
                            table.addCell(no);

                            PdfPCell name = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName(), fontMyanmar));
                            name.setUseVariableBorders(true);
                            name.setColspan(2);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5f);
                            name.setPaddingBottom(5f);
                            name.setBorder(Rectangle.RIGHT);



                            table.addCell(name);

                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(salesAndPurchaseItem.getQty()),context), defaultFont));
                            qty.setUseVariableBorders(true);

                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5f);
                            qty.setPaddingBottom(5f);
                            qty.setBorder(Rectangle.RIGHT);
                            table.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(),context), defaultFont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5f);
                            price.setPaddingBottom(5f);
                            price.setBorder(Rectangle.RIGHT);
                            table.addCell(price);

                            PdfPCell amountPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(),context),defaultFont));
                            amountPrice.setUseVariableBorders(true);
                            amountPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            amountPrice.setPaddingTop(5f);
                            amountPrice.setPaddingBottom(5f);
                            amountPrice.setBorder(Rectangle.RIGHT);
                            table.addCell(amountPrice);



                            document.add(table);
                        }

                        //line separation for page
                        PdfPTable tableForItem1 = new PdfPTable(6);
                        // A single top border across all six columns closes the bottom of the item
                        // block, since the row cells draw no top or bottom edge.
                        tableForItem1.setWidthPercentage(100);
                        PdfPCell emptyItem = new PdfPCell(new Phrase(""));
                        emptyItem.setBorder(Rectangle.TOP);
                        emptyItem.setColspan(6);
                        tableForItem1.addCell(emptyItem);
                        document.add(tableForItem1);

                        // Everything after a full page starts on a new page. When the item count
                        // is an exact multiple of 25, that includes the totals table.
                        document.newPage();
                    }



                    //for rest of page
                    if (start_line != saleItemList_size) {
                        //item line for each page by cutting list
                        savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);

                        savePdfList.size();
                        //header for each page
                        listHeader_C(document);



                        //item row
                        int count = 1;
                        // Prints the items left after the last full page, fewer than 25, under
                        // their own column header.
                        for (SalesAndPurchaseItem salesAndPurchaseItem : savePdfList) {
                            PdfPTable table = new PdfPTable(6);
                            table.setWidthPercentage(100);


                            PdfPCell no = new PdfPCell(new Phrase((count++) + "", defaultFont));
                            no.setHorizontalAlignment(Element.ALIGN_CENTER);
                            no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            no.setPaddingTop(5f);
                            no.setPaddingBottom(5f);
                            table.addCell(no);

                            PdfPCell name = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName(), fontMyanmar));
                            name.setUseVariableBorders(true);
                            name.setColspan(2);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5f);
                            name.setPaddingBottom(5f);
                            name.setBorder(Rectangle.RIGHT);



                            table.addCell(name);

                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(salesAndPurchaseItem.getQty()),context), defaultFont));
                            qty.setUseVariableBorders(true);

                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5f);
                            qty.setPaddingBottom(5f);
                            qty.setBorder(Rectangle.RIGHT);
                            table.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(),context), defaultFont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5f);
                            price.setPaddingBottom(5f);
                            price.setBorder(Rectangle.RIGHT);
                            table.addCell(price);

                            PdfPCell amountPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(),context), defaultFont));
                            amountPrice.setUseVariableBorders(true);
                            amountPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            amountPrice.setPaddingTop(5f);
                            amountPrice.setPaddingBottom(5f);
                            amountPrice.setBorder(Rectangle.RIGHT);
                            table.addCell(amountPrice);

                            document.add(table);
                        }


                    }


                } else {

                    //if item lines less than 25
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);

                    savePdfList.size();
                    //header for each page
                    listHeader_C(document);


                    //item row
                    int count = 1;
                    // Used when there are fewer than 25 items. An empty list gives the column
                    // header and no rows.
                    for (SalesAndPurchaseItem salesAndPurchaseItem : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);


                        PdfPCell no = new PdfPCell(new Phrase((count++) + "", defaultFont));
                        no.setHorizontalAlignment(Element.ALIGN_CENTER);
                        no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        no.setPaddingTop(5f);
                        no.setPaddingBottom(5f);
                        table.addCell(no);

                        PdfPCell name = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName(), fontMyanmar));
                        name.setUseVariableBorders(true);
                        name.setColspan(2);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5f);
                        name.setPaddingBottom(5f);
                        name.setBorder(Rectangle.RIGHT);



                        table.addCell(name);

                        PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(salesAndPurchaseItem.getQty()),context), defaultFont));
                        qty.setUseVariableBorders(true);

                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.RIGHT);
                        table.addCell(qty);

                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(),context), defaultFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.RIGHT);
                        table.addCell(price);

                        PdfPCell amountPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(),context), defaultFont));
                        amountPrice.setUseVariableBorders(true);
                        amountPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        amountPrice.setPaddingTop(5f);
                        amountPrice.setPaddingBottom(5f);
                        amountPrice.setBorder(Rectangle.RIGHT);
                        table.addCell(amountPrice);

                        document.add(table);
                    }


                }




            // Closes the bottom of the last item block, as the separator does for full pages.
            PdfPTable tableForItem1 = new PdfPTable(6);
            tableForItem1.setWidthPercentage(100);
            PdfPCell emptyItem = new PdfPCell(new Phrase(""));
            emptyItem.setBorder(Rectangle.TOP);
            emptyItem.setColspan(6);
            tableForItem1.addCell(emptyItem);
            document.add(tableForItem1);


            //List last Line

            PdfPTable last = new PdfPTable(6);
            last.setWidthPercentage(100);
            // The " \n" text gives the top rule a line of height, leaving a gap above the totals.
            PdfPCell lastLine = new PdfPCell(new Phrase(" \n",defaultFont));
            lastLine.setBorder(Rectangle.TOP);
            lastLine.setColspan(6);
            last.addCell(lastLine);
            String remarkContent = "";

            // Item names, the remark and the footer use the Zawgyi-One font. When myan marks the
            // text as Unicode, the remark is converted with Rabbit.uni2zg; otherwise it is used as
            // is. A null remark throws NullPointerException, which neither catch below handles.
            if(myan == "Unicode"){
                remarkContent = Rabbit.uni2zg(salesHeader.getRemark().toString());
            }else {
                remarkContent = salesHeader.getRemark().toString();
            }

            PdfPCell remarkLabel = new PdfPCell(new Phrase("Remark : ", defaultFont));
            // The totals table has six columns. This first row holds the remark label (1), the
            // remark text (3), then a label and value. Each later row pads the first four columns
            // with empty borderless cells, so labels and values stay in the last two columns.
            remarkLabel.setColspan(1);
            remarkLabel.setBorder(0);
            last.addCell(remarkLabel);

            PdfPCell remarkContentCell = new PdfPCell(new Phrase(remarkContent,fontMyanmar));
            remarkContentCell.setBorder(0);
            remarkContentCell.setColspan(3);
            last.addCell(remarkContentCell);

            PdfPCell labelSubTotal=new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038",invertFont));
            labelSubTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelSubTotal.setPaddingTop(5f);
            labelSubTotal.setPaddingBottom(5f);
            // color must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise it
            // throws IllegalArgumentException, which is not caught here. The label text is white
            // on this fill.
            labelSubTotal.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            last.addCell(labelSubTotal);

            PdfPCell subTotal=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(),context),defaultFont));
            subTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subTotal.setPaddingTop(5f);
            subTotal.setPaddingBottom(5f);
            last.addCell(subTotal);

            //empty cells to start the next row
            PdfPCell space=new PdfPCell(new Phrase("",defaultFont));
            space.setColspan(3);
            space.setBorder(0);
            last.addCell(space);

            PdfPCell eSpace=new PdfPCell(new Phrase("",defaultFont));
            eSpace.setBorder(0);
            last.addCell(eSpace);

            PdfPCell labelTax=new PdfPCell(new Phrase("အခြန္ (%)",invertFont));
            labelTax.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelTax.setPaddingTop(5f);
            labelTax.setPaddingBottom(5f);
            labelTax.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            last.addCell(labelTax);

            PdfPCell tax=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(),context),defaultFont));
            tax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tax.setPaddingTop(5f);
            tax.setPaddingBottom(5f);
            last.addCell(tax);

            PdfPCell space1= new PdfPCell(new Phrase("",defaultFont));
            space1.setColspan(3);
            space1.setBorder(0);
            last.addCell(space1);

            PdfPCell eSpace1=new PdfPCell(new Phrase("",defaultFont));
            eSpace1.setBorder(0);
            last.addCell(eSpace1);

            PdfPCell labelDiscat=new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c",invertFont));
            labelDiscat.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelDiscat.setPaddingTop(5f);
            labelDiscat.setPaddingBottom(5f);
            labelDiscat.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            last.addCell(labelDiscat);

            PdfPCell discat=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context),defaultFont));
            discat.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discat.setPaddingTop(5f);
            discat.setPaddingBottom(5f);
            last.addCell(discat);

            PdfPCell space2=new PdfPCell(new Phrase("",defaultFont));
            space2.setHorizontalAlignment(Element.ALIGN_LEFT);
            space2.setPaddingTop(5f);
            space2.setPaddingBottom(5f);
            space2.setColspan(4);
            space2.setBorder(0);
            last.addCell(space2);

            PdfPCell labelTotal=new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038",invertFont));
            labelTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelTotal.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            labelTotal.setPaddingTop(5f);
            labelTotal.setPaddingBottom(5f);
            last.addCell(labelTotal);


            PdfPCell totalCell=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(),context),total));
            totalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalCell.setPaddingTop(5f);
            totalCell.setPaddingBottom(5f);
            last.addCell(totalCell);

            PdfPCell spaceTotal=new PdfPCell(new Phrase("",defaultFont));
            spaceTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            spaceTotal.setPaddingTop(5f);
            spaceTotal.setPaddingBottom(5f);
            spaceTotal.setColspan(4);
            spaceTotal.setBorder(0);
            last.addCell(spaceTotal);

            PdfPCell labelPaid=new PdfPCell(new Phrase("ေပးေငြ",invertFont));
            labelPaid.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelPaid.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            labelPaid.setPaddingTop(5f);
            labelPaid.setPaddingBottom(5f);
            last.addCell(labelPaid);

            // The paid amount comes from the paidAmount field, not from salesHeader.
            PdfPCell paid=new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount,context),defaultFont));
            paid.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paid.setPaddingTop(5f);
            paid.setPaddingBottom(5f);
            last.addCell(paid);

            PdfPCell spacePaid=new PdfPCell(new Phrase("",defaultFont));
            spacePaid.setHorizontalAlignment(Element.ALIGN_LEFT);
            spacePaid.setPaddingTop(5f);
            spacePaid.setPaddingBottom(5f);
            spacePaid.setColspan(4);
            spacePaid.setBorder(0);
            last.addCell(spacePaid);

            PdfPCell labelChange=new PdfPCell(new Phrase("ျပန္အမ္းေငြ",invertFont));
            labelChange.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelChange.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            labelChange.setPaddingTop(5f);
            labelChange.setPaddingBottom(5f);
            last.addCell(labelChange);

            // Unlike the other amounts, the change balance is printed as returned, without
            // convertDecimalType.
            PdfPCell change = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), defaultFont));
            change.setHorizontalAlignment(Element.ALIGN_RIGHT);
            change.setPaddingTop(5f);
            change.setPaddingBottom(5f);
            last.addCell(change);

            document.add(last);


            //Footer
            PdfPTable footerTable = new PdfPTable(5);
            footerTable.setWidthPercentage(100);
            PdfPCell footerEmpty = new PdfPCell(new Phrase(""));
            footerEmpty.setBorder(0);
            footerEmpty.setColspan(5);
            footerTable.addCell(footerEmpty);
            // The footer text spans all five columns of its own table and uses the Zawgyi font,
            // like item names.
            PdfPCell footerCell = new PdfPCell(new Phrase(footer, fontMyanmar));
            footerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footerCell.setBorder(0);
            footerCell.setColspan(5);
            footerTable.addCell(footerCell);
            document.add(footerTable);


            // Closing the document writes the PDF trailer and closes fOut through the writer. An
            // exception before this leaves a partial file, since the catches only log it.
            document.close();


        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

}
