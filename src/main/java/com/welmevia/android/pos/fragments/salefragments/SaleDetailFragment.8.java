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
 * Fragment that shows a sale and can export its items, totals and footer to an A5 PDF. It also
 * acts as the callback for FolderChooserDialog.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    /**
     * Number of full 13-row pages in the current export, set by createPdf_A5M.
     */
    int pageSizeLimit;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    /**
     * Static, so one output folder is shared by every instance of this fragment.
     */
    private static File file;
    String myan="", footer, color;
    private Context context;
    private SalesHeader salesHeader;
    private Double paidAmount;
    /**
     * Half-open row range [start_line, end_line) of the page being written.
     */
    int start_line,end_line, saleItemList_size;
    private List<SalesAndPurchaseItem> savePdfList;

    private void createPdf_A5M() {
        try {
            // getFile() fills the static file field used as the output folder. The file name is
            // fixed, so each export replaces the previous PDF. createNewFile leaves an existing
            // file alone, and FileOutputStream truncates it.
            getFile();
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF" + "" +".pdf");
            pdfFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(pdfFile);

            Document document = new Document();

            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            // Linear page mode and full compression are set on the writer before document.open(),
            // which is the order iText requires.
            writer.setLinearPageMode();
            writer.setFullCompression();

            // Page size and margins are set before open() so the first page already uses them.
            // Mirroring swaps the left (30) and right (25) margins on even pages.
            document.setPageSize(PageSize.A5);
            document.setMargins(30.0f, 25.0f, 30.0f, 30.0f);
            document.setMarginMirroring(true);
            document.open();

            // headerChangeFont ends up 10pt and is used only for the grand total. myFont is 8pt
            // and is used for numbers and Latin text.
            Font headerChangeFont = new Font(Font.FontFamily.HELVETICA, 1);
            headerChangeFont.setSize(10);
            Font myFont = new Font(Font.FontFamily.HELVETICA, 0);
            myFont.setSize(8);


            // The font is loaded from the assets path with Identity-H encoding and embedding on.
            // This lets the PDF show the Myanmar labels without the font installed on the reader's
            // device.
            BaseFont bf11 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H,true);
            Font myFontMyan= new Font(bf11, 8, Font.NORMAL);
            // color must be a string accepted by Color.parseColor. Otherwise parseColor throws
            // IllegalArgumentException, which the catch below does not handle. The same string
            // colours the labels and the list header background.
            myFontMyan.setColor(new BaseColor(Color.parseColor(color)));
            // Same face and size as myFontMyan but keeps the default colour, so body text stays
            // unaffected by color.
            Font myFontMyanBody = new Font(bf11, 8, Font.NORMAL);

            // pageSizeLimit counts only full pages of 13 rows. With 30 items it is 2: rows 0-12
            // and 13-25 each get a page, and rows 26-29 go to the remainder block. With 12 items
            // it is 0, so the else branch prints all of them.
            saleItemList_size = salesAndPurchaseItemList.size();
            // 13 item rows per page
            pageSizeLimit = saleItemList_size / 13;
            start_line = 0;
            end_line = 13;
            createHeader_A5(document);
            if(pageSizeLimit > 0){
                for (int i = 0; i < pageSizeLimit; i++) {
                    //create sub list
                    savePdfList = salesAndPurchaseItemList.subList(start_line,end_line);
                    //set line for next sub list
                    start_line = end_line;
                    end_line = end_line + 13;


                    //set print sub list content
                    int k = 1;
                    // The list header is added at the start of each page block, before its rows,
                    // so every page repeats it.
                    listHeader_M(document);
                    for (SalesAndPurchaseItem s : savePdfList) {
                        // Each item row is its own 6-column table. The name cell spans 2 columns,
                        // so 1 + 2 + 1 + 1 + 1 fills all 6. A different colspan would push cells
                        // onto the next row.
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell No = new PdfPCell(new Phrase(k + "", myFont));
                        No.setHorizontalAlignment(Element.ALIGN_CENTER);
                        No.setBorder(Rectangle.BOTTOM);
                        No.setPaddingTop(5);
                        No.setPaddingBottom(5);
                        table.addCell(No);
                        // Item names pass through Rabbit.uni2zg only when myan is "Unicode".
                        // Otherwise they go to the Zawgyi-One font unchanged.
                        if(myan == "Unicode"){
                            PdfPCell name = new PdfPCell(new Phrase(Rabbit.uni2zg(s.getItemName()), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);

                            name.setColspan(2);
                            table.addCell(name);
                        }
                        else{
                            PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);
                            name.setColspan(2);
                            table.addCell(name);
                        }
                        PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType((double) s.getQty(), context), myFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5);
                        qty.setPaddingBottom(5);
                        qty.setBorder(Rectangle.BOTTOM);
                        table.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getPrice(),context), myFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5);
                        price.setPaddingBottom(5);
                        price.setBorder(Rectangle.BOTTOM);
                        table.addCell(price);
                        PdfPCell ttl_price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getTotalPrice(), context), myFont));
                        ttl_price.setUseVariableBorders(true);
                        ttl_price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttl_price.setPaddingTop(5);
                        ttl_price.setPaddingBottom(5);
                        ttl_price.setBorder(Rectangle.BOTTOM);
                        table.addCell(ttl_price);
                        k++;
                        document.add(table);

                    }
                    // An empty cell with a top border closes the page's rows. newPage then makes
                    // sure the next 13-row block starts on a fresh page.
                    PdfPTable content = new PdfPTable(6);
                    content.setWidthPercentage(100);
                    PdfPCell description = new PdfPCell(new Phrase(""));
                    description.setBorder(Rectangle.TOP);
                    description.setColspan(6);
                    content.addCell(description);
                    document.add(content);
                    document.newPage();
                }
                // A remainder is printed only when the size is not a multiple of 13. With 26
                // items, start_line ends at 26, so nothing is printed here, and the totals start
                // on the page opened by the last newPage call.
                if (start_line != saleItemList_size) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                    savePdfList.size();
                    int k=1;
                    listHeader_M(document);
                    for (SalesAndPurchaseItem s : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell No = new PdfPCell(new Phrase(k + "", myFont));
                        No.setHorizontalAlignment(Element.ALIGN_CENTER);
                        No.setBorder(Rectangle.BOTTOM);
                        No.setPaddingTop(5);
                        No.setPaddingBottom(5);
                        table.addCell(No);
                        if(myan == "Unicode"){
                            PdfPCell name = new PdfPCell(new Phrase(Rabbit.uni2zg(s.getItemName()), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);
                            name.setColspan(2);
                            table.addCell(name);
                        }
                        else{
                            PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);
                            name.setColspan(2);
                            table.addCell(name);
                        }

                        PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType((double)s.getQty(), context), myFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5);
                        qty.setPaddingBottom(5);
                        qty.setBorder(Rectangle.BOTTOM);
                        table.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getPrice(),context), myFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5);
                        price.setPaddingBottom(5);
                        price.setBorder(Rectangle.BOTTOM);
                        table.addCell(price);
                        PdfPCell ttl_price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getTotalPrice(),context), myFont));
                        ttl_price.setUseVariableBorders(true);
                        ttl_price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttl_price.setPaddingTop(5);
                        ttl_price.setPaddingBottom(5);
                        ttl_price.setBorder(Rectangle.BOTTOM);
                        table.addCell(ttl_price);
                        k++;
                        document.add(table);
                    }

                }
            }else{

                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();
                int k=1;
                listHeader_M(document);
                for (SalesAndPurchaseItem s : savePdfList) {
                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100);
                    PdfPCell No = new PdfPCell(new Phrase(k + "", myFont));
                    No.setHorizontalAlignment(Element.ALIGN_CENTER);
                    No.setBorder(Rectangle.BOTTOM);
                    No.setPaddingTop(5);
                    No.setPaddingBottom(5);
                    table.addCell(No);

                    if(myan == "Unicode"){
                        PdfPCell name = new PdfPCell(new Phrase(Rabbit.uni2zg(s.getItemName()), myFontMyanBody));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5);
                        name.setPaddingBottom(5);
                        name.setBorder(Rectangle.BOTTOM);
                        name.setColspan(2);
                        table.addCell(name);
                    }
                    else{
                        PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), myFontMyanBody));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5);
                        name.setPaddingBottom(5);
                        name.setBorder(Rectangle.BOTTOM);
                        name.setColspan(2);
                        table.addCell(name);
                    }

                    PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType((double)s.getQty(), context), myFont));
                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5);
                    qty.setPaddingBottom(5);
                    qty.setBorder(Rectangle.BOTTOM);
                    table.addCell(qty);
                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getPrice(),context), myFont));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5);
                    price.setPaddingBottom(5);
                    price.setBorder(Rectangle.BOTTOM);
                    table.addCell(price);
                    PdfPCell ttl_price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getTotalPrice(),context), myFont));
                    ttl_price.setUseVariableBorders(true);
                    ttl_price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttl_price.setPaddingTop(5);
                    ttl_price.setPaddingBottom(5);
                    ttl_price.setBorder(Rectangle.BOTTOM);
                    table.addCell(ttl_price);

                    k++;
                    document.add(table);

                }
            }
            // Every row of this totals table must add up to 6 columns. Remark label 1 + remark 3 +
            // label 1 + value 1 = 6, then blank 3 + blank 1 + label + value = 6, and later blank 4
            // + label + value = 6.
            PdfPTable content = new PdfPTable(6);
            content.setWidthPercentage(100);
            PdfPCell description = new PdfPCell(new Phrase(" " + "\n", myFont));
            description.setBorder(Rectangle.TOP);
            description.setColspan(6);
            content.addCell(description);

            String remark = "" ;
            // The remark must be non-null, because toString is called on it directly.
            remark = salesHeader.getRemark().toString();

            // The remark goes through the same conversion as item names, so it renders in the same
            // font as the rows.
            if(myan == "Unicode"){
                remark = Rabbit.uni2zg(salesHeader.getRemark().toString());
            }
            PdfPCell cell1 = new PdfPCell(new Phrase("Remark : ", myFont));
            cell1.setColspan(1);
            cell1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell1);

            PdfPCell cell2 = new PdfPCell(new Phrase(remark, myFontMyanBody));
            cell2.setColspan(3);
            cell2.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell2);


            // Totals labels use the coloured myFontMyan, and their values use the plain myFont.
            PdfPCell cell3 = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1015\u102b\u1004\u1039\u1038", myFontMyan));

            cell3.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell3.setPaddingTop(5);
            cell3.setPaddingBottom(5);
            content.addCell(cell3);
            PdfPCell cell4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(),context), myFont));
            cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell4.setPaddingTop(5);
            cell4.setPaddingBottom(5);
            content.addCell(cell4);

            PdfPCell cell3_1 = new PdfPCell(new Phrase("", myFont));

            cell3_1.setColspan(3);
            cell3_1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell3_1);

            PdfPCell cell4_1 = new PdfPCell(new Phrase("", myFont));
            cell4_1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell4_1);

            PdfPCell cell5 = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", myFontMyan));
            cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell5.setPaddingTop(5);
            cell5.setPaddingBottom(5);
            content.addCell(cell5);
            PdfPCell cell6 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(),context), myFont));
            cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell6.setPaddingTop(5);
            cell6.setPaddingBottom(5);
            content.addCell(cell6);

            PdfPCell cell5_1 = new PdfPCell(new Phrase("", myFont));

            cell5_1.setBorder(Rectangle.NO_BORDER);
            cell5_1.setColspan(3);
            content.addCell(cell5_1);

            PdfPCell cell6_1 = new PdfPCell(new Phrase("", myFont));
            cell6_1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell6_1);

            PdfPCell cell7 = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", myFontMyan));
            cell7.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell7.setPaddingTop(5);
            cell7.setPaddingBottom(5);
            content.addCell(cell7);
            PdfPCell cell8 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context), myFont));
            cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell8.setPaddingTop(5);
            cell8.setPaddingBottom(5);
            content.addCell(cell8);
            PdfPCell blank_area = new PdfPCell(new Phrase("", myFont));
            blank_area.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank_area.setPaddingTop(5);
            blank_area.setPaddingBottom(5);
            blank_area.setColspan(4);
            blank_area.setBorder(Rectangle.NO_BORDER);
            content.addCell(blank_area);
            PdfPCell cell9 = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", myFontMyan));
            cell9.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell9.setPaddingTop(5);
            cell9.setPaddingBottom(5);
            content.addCell(cell9);
            // The grand total is the only figure printed in the larger 10pt font.
            PdfPCell cell10 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(),context), headerChangeFont));
            cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell10.setPaddingTop(5);
            cell10.setPaddingBottom(5);

            content.addCell(cell10);

            PdfPCell blank_area1 = new PdfPCell(new Phrase("", myFont));
            blank_area1.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank_area1.setPaddingTop(5);
            blank_area1.setPaddingBottom(5);
            blank_area1.setColspan(4);
            blank_area1.setBorder(Rectangle.NO_BORDER);
            content.addCell(blank_area1);
            PdfPCell cell11 = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", myFontMyan));
            cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell11.setPaddingTop(5);
            cell11.setPaddingBottom(5);
            content.addCell(cell11);
            // paidAmount is a field and must be set before the PDF is built.
            PdfPCell cell12 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount,context), myFont));
            cell12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell12.setPaddingTop(5);
            cell12.setPaddingBottom(5);

            content.addCell(cell12);

            PdfPCell blank_area2 = new PdfPCell(new Phrase("", myFont));
            blank_area2.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank_area2.setPaddingTop(5);
            blank_area2.setPaddingBottom(5);
            blank_area2.setColspan(4);
            blank_area2.setBorder(Rectangle.NO_BORDER);
            content.addCell(blank_area2);
            PdfPCell cell13 = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", myFontMyan));
            cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell13.setPaddingTop(5);
            cell13.setPaddingBottom(5);
            content.addCell(cell13);
            // The change balance is stored as text and parsed here. Non-numeric text throws
            // NumberFormatException, which the catch below does not handle, so it must always hold
            // a number.
            PdfPCell cell14 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()),context), myFont));
            cell14.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell14.setPaddingTop(5);
            cell14.setPaddingBottom(5);

            content.addCell(cell14);

            document.add(content);

            // The footer is one centred cell spanning all 5 columns of its own table, so its width
            // does not depend on the 6-column layout above.
            PdfPTable footer_table = new PdfPTable(5);
            footer_table.setWidthPercentage(100);
            PdfPCell footer_content = new PdfPCell(new Phrase(footer, myFontMyanBody));

            footer_content.setHorizontalAlignment(Element.ALIGN_CENTER);
            footer_content.setBorder(Rectangle.NO_BORDER);
            footer_content.setColspan(5);
            footer_table.addCell(footer_content);
            document.add(footer_table);


            // close() finishes and flushes the PDF. Nothing after the totals is written.
            document.close();

        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        }
    }
    /**
     * Builds a 6-column header row with white text on the color background. The name heading spans
     * 2 columns, so 1 + 2 + 1 + 1 + 1 = 6 matches the item rows. Errors are printed and the header
     * is skipped.
     */
    private void listHeader_C(Document document) {
        try {

            // The font is loaded again on each call rather than shared with the caller.
            BaseFont bf11 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H,true);
            Font l_header = new Font(bf11, 8, Font.NORMAL);
            l_header.setColor(BaseColor.WHITE);

            PdfPTable list_header = new PdfPTable(6);
            list_header.setWidthPercentage(100);
            PdfPCell l_no = new PdfPCell(new Phrase("\u1005\u1025\u1039", l_header));
            l_no.setHorizontalAlignment(Element.ALIGN_CENTER);
            l_no.setPaddingTop(5);
            l_no.setPaddingBottom(5);
            l_no.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_no);

            PdfPCell l_name = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039", l_header));
            l_name.setHorizontalAlignment(Element.ALIGN_LEFT);
            l_name.setPaddingTop(5);
            l_name.setPaddingBottom(5);
            l_name.setColspan(2);
            l_name.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_name);

            PdfPCell l_ttl = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", l_header));
            l_ttl.setHorizontalAlignment(Element.ALIGN_CENTER);
            l_ttl.setPaddingTop(5);
            l_ttl.setPaddingBottom(5);
            l_ttl.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_ttl);

            PdfPCell l_count = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", l_header));
            l_count.setHorizontalAlignment(Element.ALIGN_RIGHT);
            l_count.setPaddingTop(5);
            l_count.setPaddingBottom(5);
            l_count.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_count);

            PdfPCell l_bonas = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038", l_header));
            l_bonas.setHorizontalAlignment(Element.ALIGN_RIGHT);
            l_bonas.setPaddingTop(5);
            l_bonas.setPaddingBottom(5);
            l_bonas.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_bonas);


            document.add(list_header);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
