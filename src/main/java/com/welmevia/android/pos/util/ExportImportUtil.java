/*
 * Moves stock and report data between the app's model objects and .xlsx workbooks through Apache
 * POI. Each export method builds a one-sheet workbook in memory, fills it row by row from a list,
 * and writes it to a content-resolver Uri. The import method reads the first sheet of a workbook
 * back into StockItem objects. The stock export's column order matches the column indexes the
 * import reads, so an exported stock sheet can be read back in. Calls share no state. I/O failures
 * are printed and swallowed, so callers get no error signal.
 */
package com.welmevia.android.pos.util;

import android.content.Context;
import android.net.Uri;

import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StockItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Holds static export and import helpers; getCellValue and getCellValueDouble are instance
 * methods, so they need an object of this class.
 */
public class ExportImportUtil {

    /**
     * Writes one header row and then one row per stock item to a sheet named "Stock", and saves it
     * to the given Uri. Column positions 0 to 10 are the same indexes importStocksFromExcel reads,
     * so any change to the order must be made in both places.
     */
    public static void exportStocks(List<StockItem> stocks, Uri txtFile, Context context) {
        // Header labels; index i labels column i of every data row below.
        String[] COLUMNs = {"Item Name", "Item Code", "Category", "Unit", "Quantity", "Reorder Level",
                "Purchase Price", "Retail Price", "Wholesale Price", "Description", "Barcode"};

        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Stock");

        Row row = sheet.createRow(0);
        // Default row height is given in twentieths of a point, so 15 * 20 = 300 gives 15-point
        // rows.
        sheet.setDefaultRowHeight((short) (15 * 20));
        // Column widths are in 1/256ths of a character, so 50 * 300 = 15000 is about 58 characters
        // for the name column, and 50 * 100 = 5000 is about 19.
        sheet.setColumnWidth(0, (50 * 300));
        sheet.setColumnWidth(1, (50 * 100));
        sheet.setColumnWidth(2, (50 * 100));
        sheet.setColumnWidth(3, (50 * 100));
        sheet.setColumnWidth(4, (50 * 100));
        sheet.setColumnWidth(5, (50 * 100));
        sheet.setColumnWidth(6, (50 * 100));
        sheet.setColumnWidth(7, (50 * 200));
        sheet.setColumnWidth(8, (50 * 100));
        sheet.setColumnWidth(9, (50 * 100));
        sheet.setColumnWidth(10, (50 * 100));
        sheet.setColumnWidth(11, (50 * 100));
        sheet.setColumnWidth(12, (50 * 100));
        // Create cells
        for (int i = 0; i < COLUMNs.length; i++) {
            // Header cells are written as plain strings into row 0.
            Cell cell = row.createCell(i);
            cell.setCellValue(COLUMNs[i]);
        }

        // Create other rows and cells with stock data
        int rowNum = 1;
        // Data starts at row 1, directly under the header, and follows the list order; an empty
        // list leaves only the header.
        for (StockItem item : stocks) {
            Row rows = sheet.createRow(rowNum++);
            // Text fields are stored as STRING cells, so codes and barcodes keep their exact text
            // instead of becoming numbers.
            Cell name = rows.createCell(0);
            name.setCellType(CellType.STRING);
            name.setCellValue(item.getName());

            Cell codeNo = rows.createCell(1);
            codeNo.setCellType(CellType.STRING);
            codeNo.setCellValue(item.getCodeNo());

            Cell categoryName = rows.createCell(2);
            categoryName.setCellType(CellType.STRING);
            categoryName.setCellValue(item.getCategoryName());

            Cell unitName = rows.createCell(3);
            unitName.setCellType(CellType.STRING);
            unitName.setCellValue(item.getUnitName());

            // Quantity and the three prices are rounded with POSUtil.getRoundAmount using the app
            // context, then stored as NUMERIC cells.
            Cell inventoryQty = rows.createCell(4);
            inventoryQty.setCellType(CellType.NUMERIC);
            inventoryQty.setCellValue(POSUtil.getRoundAmount(item.getInventoryQty(), context));

            Cell reorderLevel = rows.createCell(5);
            reorderLevel.setCellType(CellType.NUMERIC);
            reorderLevel.setCellValue(POSUtil.getRoundAmount(item.getReorderLevel(), context));

            Cell purchasePrice = rows.createCell(6);
            purchasePrice.setCellType(CellType.NUMERIC);
            purchasePrice.setCellValue(POSUtil.getRoundAmount(item.getPurchasePrice(), context));

            Cell retailPrice = rows.createCell(7);
            retailPrice.setCellType(CellType.NUMERIC);
            retailPrice.setCellValue(POSUtil.getRoundAmount(item.getRetailPrice(), context));

            Cell wholesalePrice = rows.createCell(8);
            wholesalePrice.setCellType(CellType.NUMERIC);
            wholesalePrice.setCellValue(POSUtil.getRoundAmount(item.getWholesalePrice(), context));

            Cell description = rows.createCell(9);
            description.setCellType(CellType.STRING);
            description.setCellValue(item.getDescription());

            Cell barcode = rows.createCell(10);
            barcode.setCellType(CellType.STRING);
            barcode.setCellValue(item.getBarcode());
        }
        try {
            // The output stream comes from the content resolver for the Uri; a failure to open or
            // write is only printed, so the caller cannot tell whether the file was written.
            workbook.write(context.getContentResolver().openOutputStream(txtFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Treats a row as empty when it is null, has no cells, or every cell in its range is null,
     * BLANK, or only whitespace once converted to text. For example, a row whose only cell holds "
     * " counts as empty.
     */
    private static boolean checkEmptyRow(Row row) {
        //no row data
        if (row == null) {
            return true;
        }
        //no cells
        if (row.getLastCellNum() <= 0) {
            // POI reports -1 from getLastCellNum for a row without cells, so both that value and 0
            // mean there is nothing to scan.
            return true;
        }
        // getLastCellNum is one past the last cell, so the loop uses a strict less-than.
        for (int cellNum = row.getFirstCellNum(); cellNum < row.getLastCellNum(); cellNum++) {
            Cell cell = row.getCell(cellNum);
            if (cell != null && cell.getCellTypeEnum() != CellType.BLANK && !cell.toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the first sheet of the workbook at the Uri and returns one StockItem per valid data
     * row. The first row is taken as the header, and reading stops at the first empty row, so rows
     * below a gap are ignored. If opening or parsing the file throws an IOException, the list
     * built so far is returned.
     */
    public static ArrayList<StockItem> importStocksFromExcel(Uri fileUri, Context context) {
        ArrayList<StockItem> stocks = new ArrayList<>();
        FileInputStream excelFile = null;
        try {
            excelFile = (FileInputStream) context.getContentResolver().openInputStream(fileUri);
            Workbook workbook = new XSSFWorkbook(excelFile);
            Sheet datatypeSheet = workbook.getSheetAt(0);
            Iterator<Row> iterator = datatypeSheet.iterator();
            // Skips the header row written by exportStocks before reading data.
            iterator.next();// to skip header row
            while (iterator.hasNext()) {
                Row nextRow = iterator.next();
                // A break, not a continue: the first empty row ends the import.
                if (checkEmptyRow(nextRow)) {
                    break;
                }
                // A fresh StockItem per row. Any field whose cell is missing keeps the object's
                // own default value.
                StockItem stock = new StockItem();
                try {
                    // RETURN_NULL_AND_BLANK returns null only for a missing cell; a blank cell
                    // comes back with type BLANK and falls into the empty-string branch.
                    Cell cellName = nextRow.getCell(0, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellName != null) {
                        if (cellName.getCellTypeEnum() == CellType.NUMERIC) {
                            // Numeric cells in text columns are formatted with no decimals, so
                            // 12345.0 becomes "12345" and 3.7 becomes "4".
                            stock.setName(String.format("%.0f", cellName.getNumericCellValue()));
                        } else if (cellName.getCellTypeEnum() == CellType.STRING) {
                            stock.setName(cellName.getStringCellValue());
                        } else {
                            // Any other type, such as BLANK, BOOLEAN or FORMULA, sets an empty
                            // name.
                            stock.setName("");
                        }
                    }
                    Cell cellCodeNo = nextRow.getCell(1, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellCodeNo != null) {
                        if (cellCodeNo.getCellTypeEnum() == CellType.NUMERIC) {
                            stock.setCodeNo(String.format("%.0f", cellCodeNo.getNumericCellValue()));
                        } else if (cellCodeNo.getCellTypeEnum() == CellType.STRING) {
                            stock.setCodeNo(cellCodeNo.getStringCellValue());
                        } else {
                            stock.setCodeNo("");
                        }
                    }
                    Cell cellCategoryName = nextRow.getCell(2, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellCategoryName != null) {
                        if (cellCategoryName.getCellTypeEnum() == CellType.NUMERIC) {
                            stock.setCategoryName(String.format("%.0f", cellCategoryName.getNumericCellValue()));
                        } else if (cellCategoryName.getCellTypeEnum() == CellType.STRING) {
                            stock.setCategoryName(cellCategoryName.getStringCellValue());
                        } else {
                            stock.setCategoryName("");
                        }
                    }
                    // Unlike the other columns, the unit column uses RETURN_BLANK_AS_NULL, so a
                    // blank or missing unit cell both go to the default below.
                    Cell cellUnitName = nextRow.getCell(3, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);
                    if (cellUnitName != null) {
                        if (cellUnitName.getCellTypeEnum() == CellType.NUMERIC) {
                            stock.setUnitName(String.format("%.0f", cellUnitName.getNumericCellValue()));
                        } else if (cellUnitName.getCellTypeEnum() == CellType.STRING) {
                            stock.setUnitName(cellUnitName.getStringCellValue());
                        } else {
                            // Only reached for non-blank cells that are neither numeric nor text,
                            // such as a boolean or formula.
                            stock.setUnitName("");
                        }
                    } else {
                        // A row with no unit gets "pcs".
                        stock.setUnitName("pcs");
                    }
                    Cell cellIQty = nextRow.getCell(4, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellIQty != null) {
                        if (cellIQty.getCellTypeEnum() == CellType.NUMERIC) {
                            // A numeric quantity is stored as is, without getRoundAmount. A
                            // quantity given as text is parsed and then rounded.
                            stock.setInventoryQty(cellIQty.getNumericCellValue());
                        } else if (cellIQty.getCellTypeEnum() == CellType.STRING) {
                            try {
                                // Text quantities must parse with Double.parseDouble; "12.5"
                                // works, while text like "12 pcs" fails and falls back to 0.0.
                                stock.setInventoryQty(POSUtil.getRoundAmount(Double.parseDouble(cellIQty.getStringCellValue()), context));
                            } catch (NumberFormatException e) {
                                stock.setInventoryQty(0.0);
                            }
                        } else {
                            stock.setInventoryQty(0.0);
                        }
                    }
                    Cell cellReorderLevel = nextRow.getCell(5, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellReorderLevel != null) {
                        if (cellReorderLevel.getCellTypeEnum() == CellType.NUMERIC) {
                            // Reorder level and the three prices are rounded with
                            // POSUtil.getRoundAmount whether the cell is numeric or numeric text.
                            stock.setReorderLevel(POSUtil.getRoundAmount(cellReorderLevel.getNumericCellValue(), context));
                        } else if (cellReorderLevel.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stock.setReorderLevel(POSUtil.getRoundAmount(Double.parseDouble(cellReorderLevel.getStringCellValue()), context));
                            } catch (NumberFormatException e) {
                                stock.setReorderLevel(0.0);
                            }
                        } else {
                            stock.setReorderLevel(0.0);
                        }
                    }
                    Cell cellpPrice = nextRow.getCell(6, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellpPrice != null) {
                        if (cellpPrice.getCellTypeEnum() == CellType.NUMERIC) {
                            stock.setPurchasePrice(POSUtil.getRoundAmount(cellpPrice.getNumericCellValue(), context));
                        } else if (cellpPrice.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stock.setPurchasePrice(POSUtil.getRoundAmount(Double.parseDouble(cellpPrice.getStringCellValue()), context));
                            } catch (NumberFormatException e) {
                                stock.setPurchasePrice(0.0);
                            }
                        } else {
                            stock.setPurchasePrice(0.0);
                        }
                    }
                    Cell cellsPrice = nextRow.getCell(7, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellsPrice != null) {
                        if (cellsPrice.getCellTypeEnum() == CellType.NUMERIC) {
                            stock.setRetailPrice(POSUtil.getRoundAmount(cellsPrice.getNumericCellValue(), context));
                        } else if (cellsPrice.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stock.setRetailPrice(POSUtil.getRoundAmount(Double.parseDouble(cellsPrice.getStringCellValue()), context));
                            } catch (NumberFormatException e) {
                                stock.setRetailPrice(0.0);
                            }
                        } else {
                            stock.setRetailPrice(0.0);
                        }
                    }
                    Cell cellWsPrice = nextRow.getCell(8, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellWsPrice != null) {
                        if (cellWsPrice.getCellTypeEnum() == CellType.NUMERIC) {
                            stock.setWholesalePrice(POSUtil.getRoundAmount(cellWsPrice.getNumericCellValue(), context));
                        } else if (cellWsPrice.getCellTypeEnum() == CellType.STRING) {
                            try {
                                stock.setWholesalePrice(POSUtil.getRoundAmount(Double.parseDouble(cellWsPrice.getStringCellValue()), context));
                            } catch (NumberFormatException e) {
                                stock.setWholesalePrice(0.0);
                            }
                        } else {
                            stock.setWholesalePrice(0.0);
                        }
                    }
                    Cell cellDes = nextRow.getCell(9, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellDes != null) {
                        if (cellDes.getCellTypeEnum() == CellType.NUMERIC) {
                            // Descriptions follow the same rules as the name column; a numeric
                            // description loses its decimals.
                            stock.setDescription(String.format("%.0f", cellDes.getNumericCellValue()));
                        } else if (cellDes.getCellTypeEnum() == CellType.STRING) {
                            stock.setDescription(cellDes.getStringCellValue());
                        } else {
                            stock.setDescription("");
                        }
                    }

                    Cell cellcBarcode = nextRow.getCell(10, Row.MissingCellPolicy.RETURN_NULL_AND_BLANK);
                    if (cellcBarcode != null) {
                        if (cellcBarcode.getCellTypeEnum() == CellType.NUMERIC) {
                            // A numeric barcode cell is written without decimals or exponent, so
                            // 4006381333931.0 becomes "4006381333931".
                            stock.setBarcode(String.format("%.0f", cellcBarcode.getNumericCellValue()));
                        } else if (cellcBarcode.getCellTypeEnum() == CellType.STRING) {
                            stock.setBarcode(cellcBarcode.getStringCellValue());
                        } else {
                            stock.setBarcode("");
                        }
                    }
                } catch (NumberFormatException e) {
                    // A NumberFormatException that escapes the per-cell handlers skips this row
                    // entirely.
                    e.printStackTrace();
                    continue;
                } catch (NullPointerException e) {
                    // A NullPointerException is only printed; the row still goes on to the
                    // validity check with whatever fields were set.
                    e.printStackTrace();
                }
                // Only rows that pass StockItem.isVaild are returned, so invalid rows are dropped
                // without any error.
                if (stock.isVaild()) {
                    stocks.add(stock);
                }
            }
            return stocks;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stocks;
    }

    /**
     * Returns a STRING cell's text, or a NUMERIC cell's value through String.valueOf, so 5 gives
     * "5.0". Every other cell type gives "".
     */
    public String getCellValue(Cell cell) {
        String cellValue = "";
        switch (cell.getCellTypeEnum()) {
            case STRING:
                cellValue = cell.getStringCellValue();
                break;
            case NUMERIC:
                cellValue = String.valueOf(cell.getNumericCellValue());
                break;
        }
        return cellValue;
    }

    /**
     * Converts the cell through getCellValue. An empty result, such as from a blank cell, gives
     * 0.0, and text that is not a number makes Double.valueOf throw NumberFormatException.
     */
    public Double getCellValueDouble(Cell cell) {
        String cellValue = getCellValue(cell);
        if (cellValue == null || cellValue.equalsIgnoreCase("")) {
            return 0.0;
        }
        return Double.valueOf(cellValue);
    }

    /**
     * Builds a report sheet with a date row, an optional title row, one blank row, a header row,
     * one row per item with name, quantity and amount, and a closing totals row. With two items
     * and no title the rows are: 0 date, 1 blank, 2 header, 3 and 4 items, 5 totals.
     */
    public static void exportStocksBalanceReport(String sheetName, String COLUMNs[], List<ReportItem> reportItemList,
                                                 Double totalQty, Double totalAmt, String startDate, String endDate, Uri txtFile, String title, Context context) {

        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        sheet.setDefaultRowHeight((short) (15 * 20));
        sheet.setDefaultColumnWidth(3000);
        int cellrowNum = 0;

        Row row = null;

        row = sheet.createRow(cellrowNum);
        sheet.setColumnWidth(0, (50 * 200));
        sheet.setColumnWidth(1, (50 * 100));
        sheet.setColumnWidth(2, (50 * 100));
        sheet.setColumnWidth(3, (50 * 100));
        sheet.setColumnWidth(4, (50 * 100));

        Cell dateTimeCell = row.createCell(0);
        dateTimeCell.setCellType(CellType.STRING);
        // When both dates are equal, ignoring case, only one date is shown; otherwise the cell
        // reads "start - end", each date formatted by DateUtility.makeDateFormatWithSlash.
        dateTimeCell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate)
                + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)));
        // A null or empty title adds no row, so the header moves up by one.
        if (!(title == null || title.length() == 0)) {
            cellrowNum++;
            row = sheet.createRow(cellrowNum);
            Cell titleCell = row.createCell(0);
            titleCell.setCellType(CellType.STRING);
            titleCell.setCellValue(title);
        }
        // Two increments leave one blank row between the date or title and the header.
        cellrowNum++;
        cellrowNum++;

        row = sheet.createRow(cellrowNum);
        for (int i = 0; i < COLUMNs.length; i++) {
            // Header columns named "Total" in any case are left without a cell, leaving a gap at
            // that index; the label is used only in the totals row.
            if (!COLUMNs[i].equalsIgnoreCase("Total")) {
                Cell cell = row.createCell(i);
                cell.setCellValue(COLUMNs[i]);
            }
        }

        cellrowNum++;
        for (ReportItem item : reportItemList) {
            row = sheet.createRow(cellrowNum);
            Cell idCell = row.createCell(0);
            idCell.setCellType(CellType.STRING);
            idCell.setCellValue(item.getName());

            Cell totalQtyCell = row.createCell(1);
            totalQtyCell.setCellType(CellType.NUMERIC);
            // Quantity and amount values go through POSUtil.convertDecimalType with the context
            // before being written.
            totalQtyCell.setCellValue(POSUtil.convertDecimalType(item.getTotalQty(), context));

            Cell nameCell = row.createCell(2);
            nameCell.setCellType(CellType.NUMERIC);
            nameCell.setCellValue(POSUtil.convertDecimalType(item.getTotalAmt(), context));

            cellrowNum++;
        }
        row = sheet.createRow(cellrowNum);
        Cell nameCell = row.createCell(0);
        nameCell.setCellType(CellType.STRING);
        // The totals row is labeled with the last entry of COLUMNs in column 0, with totals in the
        // same columns as the item values.
        nameCell.setCellValue(COLUMNs[COLUMNs.length - 1]);

        Cell totalQtyCell = row.createCell(1);
        totalQtyCell.setCellType(CellType.NUMERIC);
        totalQtyCell.setCellValue(POSUtil.convertDecimalType(totalQty, context));

        nameCell = row.createCell(2);
        nameCell.setCellType(CellType.NUMERIC);
        nameCell.setCellValue(POSUtil.convertDecimalType(totalAmt, context));

        // Write the workbook to the given Uri
        try {
            workbook.write(context.getContentResolver().openOutputStream(txtFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same date, title and header layout as exportStocksBalanceReport, but writes every
     * header label, including "Total", and puts the totals label in column 1 with the single total
     * in column 2.
     */
    public static void exportTwoFiltersReports(String sheetName, String COLUMNs[], List<ReportItem> reportItemList, Double total, String startDate, String endDate, Uri txtFile, String title, Context context) {

        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        sheet.setDefaultRowHeight((short) (15 * 20));
        sheet.setDefaultColumnWidth(3000);
        int cellrowNum = 0;

        Row row = null;

        row = sheet.createRow(cellrowNum);
        sheet.setColumnWidth(0, (50 * 200));
        sheet.setColumnWidth(1, (50 * 100));
        sheet.setColumnWidth(2, (50 * 100));
        sheet.setColumnWidth(3, (50 * 100));
        sheet.setColumnWidth(4, (50 * 100));

        Cell dateTimeCell = row.createCell(0);
        dateTimeCell.setCellType(CellType.STRING);
        dateTimeCell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate)
                + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)));
        if (!(title == null || title.length() == 0)) {
            cellrowNum++;
            row = sheet.createRow(cellrowNum);
            Cell titleCell = row.createCell(0);
            titleCell.setCellType(CellType.STRING);
            titleCell.setCellValue(title);
        }
        cellrowNum++;
        cellrowNum++;

        row = sheet.createRow(cellrowNum);
        for (int i = 0; i < COLUMNs.length; i++) {
            Cell cell = row.createCell(i);
            cell.setCellValue(COLUMNs[i]);
        }

        cellrowNum++;
        for (ReportItem item : reportItemList) {
            row = sheet.createRow(cellrowNum);
            Cell idCell = row.createCell(0);
            idCell.setCellType(CellType.STRING);
            idCell.setCellValue(item.getName());

            Cell totalQtyCell = row.createCell(1);
            totalQtyCell.setCellType(CellType.NUMERIC);
            // The quantity is written as a raw double, not through convertDecimalType.
            totalQtyCell.setCellValue(item.getTotalQty().doubleValue());

            Cell nameCell = row.createCell(2);
            nameCell.setCellType(CellType.NUMERIC);
            // The amount is passed through POSUtil.doubleToString, not convertDecimalType as in
            // the other reports.
            nameCell.setCellValue(POSUtil.doubleToString(item.getTotalAmt()));

            cellrowNum++;
        }
        row = sheet.createRow(cellrowNum);
        // Column 0 of the totals row stays empty; the label sits beside the total.
        Cell nameCell = row.createCell(1);
        nameCell.setCellType(CellType.STRING);
        nameCell.setCellValue(COLUMNs[COLUMNs.length - 1]);

        nameCell = row.createCell(2);
        nameCell.setCellType(CellType.NUMERIC);
        nameCell.setCellValue(POSUtil.doubleToString(total));

        // Write the workbook to the given Uri
        try {
            workbook.write(context.getContentResolver().openOutputStream(txtFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a date row, a header row directly under it, one row per item with name, quantity and
     * amount, and a totals row. With three items the rows are: 0 date, 1 header, 2 to 4 items, 5
     * totals.
     */
    public static void exportSalePurchaseItemReport(String sheetName, String COLUMNs[], List<ReportItem> reportItemList, Double total, String startDate, String endDate, Uri txtFile, Context context, String Title) {

        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        sheet.setDefaultRowHeight((short) (15 * 20));
        sheet.setDefaultColumnWidth(3000);
        int cellrowNum = 0;

        Row row = null;
        row = sheet.createRow(cellrowNum);
        sheet.setColumnWidth(0, (50 * 200));
        sheet.setColumnWidth(1, (50 * 100));
        sheet.setColumnWidth(2, (50 * 100));
        sheet.setColumnWidth(3, (50 * 100));
        sheet.setColumnWidth(4, (50 * 100));

        Cell dateTimeCell = row.createCell(0);
        dateTimeCell.setCellType(CellType.STRING);
        dateTimeCell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate)
                + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)));
        cellrowNum++;
        row = sheet.createRow(cellrowNum);
        // The last COLUMNs entry is left out of the header because it labels the totals row
        // instead.
        for (int i = 0; i < COLUMNs.length - 1; i++) {
            Cell cell = row.createCell(i);
            cell.setCellValue(COLUMNs[i]);
        }

        cellrowNum++;
        for (ReportItem item : reportItemList) {
            row = sheet.createRow(cellrowNum);
            Cell nameCell = row.createCell(0);
            nameCell.setCellType(CellType.STRING);
            nameCell.setCellValue(item.getName());

            Cell qtyCell = row.createCell(1);
            qtyCell.setCellType(CellType.NUMERIC);
            // Item quantity and amount come from getQty and getAmount, not the getTotalQty and
            // getTotalAmt used by the other report exports.
            qtyCell.setCellValue(POSUtil.convertDecimalType(item.getQty(), context));

            Cell amtCell = row.createCell(2);
            amtCell.setCellType(CellType.NUMERIC);
            amtCell.setCellValue(POSUtil.convertDecimalType(item.getAmount(), context));

            cellrowNum++;
        }
        row = sheet.createRow(cellrowNum);
        Cell nameCell = row.createCell(1);
        nameCell.setCellType(CellType.STRING);
        nameCell.setCellValue(COLUMNs[COLUMNs.length - 1]);

        nameCell = row.createCell(2);
        nameCell.setCellType(CellType.NUMERIC);
        nameCell.setCellValue(POSUtil.convertDecimalType(total, context));

        // Write the workbook to the given Uri
        try {
            workbook.write(context.getContentResolver().openOutputStream(txtFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists one row per sale with voucher number and paid amount, under the same date and header
     * rows as exportSalePurchaseItemReport. The closing total goes in column 2, next to the label
     * in column 1.
     */
    public static void exportSaleVoucherByNetAmtReport(String sheetName, String COLUMNs[], List<SalesHistory> reportItemList, Double total, String startDate, String endDate, Uri txtFile, Context context) {

        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        sheet.setDefaultRowHeight((short) (15 * 20));
        sheet.setDefaultColumnWidth(3000);
        int cellrowNum = 0;

        Row row = null;
        row = sheet.createRow(cellrowNum);
        sheet.setColumnWidth(0, (50 * 200));
        sheet.setColumnWidth(1, (50 * 100));
        sheet.setColumnWidth(2, (50 * 100));
        sheet.setColumnWidth(3, (50 * 100));
        sheet.setColumnWidth(4, (50 * 100));

        Cell dateTimeCell = row.createCell(0);
        dateTimeCell.setCellType(CellType.STRING);
        dateTimeCell.setCellValue(DateUtility.makeDateFormatWithSlash(startDate)
                + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)));
        cellrowNum++;
        row = sheet.createRow(cellrowNum);
        // As in exportSalePurchaseItemReport, the last column name is kept back for the totals
        // row.
        for (int i = 0; i < COLUMNs.length - 1; i++) {
            Cell cell = row.createCell(i);
            cell.setCellValue(COLUMNs[i]);
        }

        cellrowNum++;
        for (SalesHistory item : reportItemList) {
            row = sheet.createRow(cellrowNum);
            Cell voucherCell = row.createCell(0);
            voucherCell.setCellType(CellType.STRING);
            voucherCell.setCellValue(item.getVoucherNo());

            Cell paidAmtCell = row.createCell(1);
            paidAmtCell.setCellType(CellType.NUMERIC);
            // Only two cells are filled per sale, so the item rows use columns 0 and 1.
            paidAmtCell.setCellValue(POSUtil.convertDecimalType(item.getPaidAmt(), context));

            cellrowNum++;
        }
        row = sheet.createRow(cellrowNum);
        Cell nameCell = row.createCell(1);
        nameCell.setCellType(CellType.STRING);
        nameCell.setCellValue(COLUMNs[COLUMNs.length - 1]);

        nameCell = row.createCell(2);
        nameCell.setCellType(CellType.NUMERIC);
        nameCell.setCellValue(POSUtil.convertDecimalType(total, context));

        // Write the workbook to the given Uri
        try {
            workbook.write(context.getContentResolver().openOutputStream(txtFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one date, a header row with every column name, and one numbered row per stock item.
     * Unlike the other reports it has no totals row.
     */
    public static void exportReorderItemReport(String sheetName, String COLUMNs[], List<StockItem> reportItemList, String date, Uri txtFile, Context context, String title) {

        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        sheet.setDefaultRowHeight((short) (15 * 20));
        sheet.setDefaultColumnWidth(3000);
        int cellrowNum = 0;

        Row row = null;
        row = sheet.createRow(cellrowNum);
        sheet.setColumnWidth(0, (50 * 100));
        sheet.setColumnWidth(1, (50 * 100));
        sheet.setColumnWidth(2, (50 * 100));
        sheet.setColumnWidth(3, (50 * 100));
        sheet.setColumnWidth(4, (50 * 100));

        Cell dateTimeCell = row.createCell(0);
        dateTimeCell.setCellType(CellType.NUMERIC);
        // A single date is shown here, not a range.
        dateTimeCell.setCellValue(DateUtility.makeDateFormatWithSlash(date));
        cellrowNum++;
        row = sheet.createRow(cellrowNum);
        for (int i = 0; i < COLUMNs.length; i++) {
            Cell cell = row.createCell(i);
            cell.setCellValue(COLUMNs[i]);
        }

        int count = 1;
        cellrowNum++;
        for (StockItem item : reportItemList) {
            row = sheet.createRow(cellrowNum);
            Cell nameCell = row.createCell(0);
            nameCell.setCellType(CellType.NUMERIC);
            // Rows are numbered from 1 in list order, independent of the sheet row index.
            nameCell.setCellValue(count);
            count++;

            Cell amtCell = row.createCell(1);
            amtCell.setCellType(CellType.STRING);
            amtCell.setCellValue(item.getName());

            Cell qtyCell = row.createCell(2);
            qtyCell.setCellType(CellType.STRING);
            // Quantity text is joined directly to the unit name with no separator, so the cell
            // holds one string.
            qtyCell.setCellValue(POSUtil.convertDecimalType(item.getInventoryQty(), context) + item.getUnitName());

            cellrowNum++;
        }

        // Write the workbook to the given Uri
        try {
            workbook.write(context.getContentResolver().openOutputStream(txtFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback pair with one method per cell kind: string receives text, and numeric receives a
     * Double.
     */
    interface CellValueListener {
        void string(String value);

        void numeric(Double value);
    }
}
