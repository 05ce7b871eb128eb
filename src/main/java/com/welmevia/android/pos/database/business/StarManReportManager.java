/*
 * Forwards report queries to one StarManReportDAO obtained in the constructor: cash flow by date,
 * expenses, profit and loss, sale and purchase transactions with their totals, stock quantities,
 * reorder lists, and receivable and payable headers. Every method passes its arguments to the DAO
 * method of the same name unchanged and returns the result as it comes back. Filtering, paging,
 * sorting and date handling are all left to the DAO. Callers page the list methods themselves by
 * moving start and keeping limit fixed, and use the matching total methods with the same dates and
 * filter for the summary figures.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.StarManReportDAO;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StarCFByDateDetail;
import com.welmevia.android.pos.database.model.StarIncomeExpenseItem;
import com.welmevia.android.pos.database.model.StarPL;
import com.welmevia.android.pos.database.model.StarPurchaseHeader;
import com.welmevia.android.pos.database.model.StarSaleHeader;

import java.util.ArrayList;
import java.util.List;

public class StarManReportManager {

    /**
     * Set once in the constructor from StarManReportDAO.getReportDaoInstance; every method below
     * goes through it.
     */
    private StarManReportDAO reportDAO;
    /**
     * Stored in the constructor but not read by any method after that.
     */
    private Context context;

    public StarManReportManager(Context context) {
        this.context = context;
        reportDAO = StarManReportDAO.getReportDaoInstance(context);
    }

    /**
     * intervalCount and interval are forwarded untouched, so how the date range is divided into
     * rows is defined entirely by the DAO.
     */
    public ArrayList<StarCFByDateDetail> getStarCFByDateDetailList(String startDate, String endDate, int intervalCount, int interval) {
        return reportDAO.getStarCFByDateDetailList(startDate, endDate, intervalCount, interval);
    }

    /**
     * start and limit page the expense list; sortType is passed through as a plain string, so only
     * values the DAO recognises have any effect.
     */
    public ArrayList<StarIncomeExpenseItem> getStarExpenseList(String startDate, String endDate, int start , int limit , String sortType) {
        return reportDAO.getStarExpenseList(startDate, endDate,start,limit,sortType);
    }

    public StarPL getprofitAndLossAmt(String startDate, String endDate) {
        return reportDAO.getprofitAndLossAmt(startDate, endDate);
    }

    /**
     * customerId is a boxed Long, so this layer accepts null; how a null id narrows or widens the
     * query is left to the DAO.
     */
    public List<SalesHistory> getAllSaleTransactions(String startDate, String endDate, int start, int limit,Long customerId) {
        return reportDAO.getAllSaleTransactions(startDate, endDate, start, limit,customerId);
    }

    /**
     * Calls a different DAO method from getTotalOfTotalAmountOfAllSalesByNetAmt below despite the
     * near-identical name, so the two must not be swapped.
     */
    public double getTotalAmountOfTotalAmountOfAllSalesByNetAmt(String startDate, String endDate,Long customerId) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllSalesByNetAmt(startDate, endDate,customerId);
    }

    public double getTotalOfTotalAmountOfAllSalesByNetAmt(String startDate,String endDate,Long customer_id){
        return reportDAO.getTotalOfTotalAmountOfAllSalesByNetAmt(startDate,endDate,customer_id);
    }

    public List<PurchaseHistory> getAllPurchaseTransactions(String startDate, String endDate, int start, int limit,Long supplierId) {
        return reportDAO.getAllPurchaseTransactions(startDate, endDate, start, limit,supplierId);
    }

    /**
     * Together with getPaidAmountOfAllPurchaseByNetAmt below, this takes the same date range and
     * supplier id, so both figures describe the same set of purchases.
     */
    public double getTotalAmountOfAllPurchaseByNetAmt(String startDate, String endDate,Long supplierId) {
        return reportDAO.getTotalAmountOfAllPurchaseByNetAmt(startDate, endDate,supplierId);
    }

    public double getPaidAmountOfAllPurchaseByNetAmt(String startDate, String endDate,Long supplierId) {
        return reportDAO.getPaidAmountOfAllPurchaseByNetAmt(startDate, endDate,supplierId);
    }

    /**
     * filter is a string handed to the DAO as is; the matching total comes from
     * getTotalAmountOfTotalAmountOfAllSales with the same dates and filter.
     */
    public List<ReportItem> allSales(String startDate, String endDate, int start, int limit, String filter) {
        return reportDAO.allSales(startDate, endDate, start, limit, filter);
    }

    public List<ReportItem> allPurchases(String startDate, String endDate, int start, int limit, String filter) {
        return reportDAO.allPurchases(startDate, endDate, start, limit, filter);
    }

    public double getTotalAmountOfTotalAmountOfAllSales(String startDate, String endDate, String filter) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllSales(startDate, endDate, filter);
    }

    public double getTotalAmountOfTotalAmountOfAllPurchases(String startDate, String endDate, String filter) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllPurchases(startDate, endDate, filter);
    }

    public List<ReportItem> stockQtyByCategoryID(int start, int limit, String filter) {
        return reportDAO.stockQtyByCategoryID(start, limit, filter);
    }

    /**
     * Returns a boxed Double, unlike totalStockAmount, so callers that unbox it must be ready for
     * null if the DAO yields one.
     */
    public Double totalStockItems(String filter) {
        return reportDAO.totalStockItems(filter);
    }

    public double totalStockAmount(String filter) {
        return reportDAO.totalStockAmount(filter);
    }

    /**
     * Overload with a filter; the two-argument version below calls the DAO without one.
     */
    public List<ReportItem> getAllReorderStocks(int start, int limit, String filter) {
        return reportDAO.getAllReorderStocks(start, limit, filter);
    }

    public List<ReportItem> getAllReorderStocks(int start, int limit) {
        return reportDAO.getAllReorderStocks(start, limit);
    }

    /**
     * id, start and limit go to the DAO unchanged; payableHeaderList below has the same shape for
     * the payable side.
     */
    public List<ReportItem> receivableHeaderList(Long id, int start, int limit) {
        return reportDAO.receivableHeaderList(id, start, limit);
    }

    public List<ReportItem> payableHeaderList(Long id, int start, int limit) {
        return reportDAO.payableHeaderList(id, start, limit);
    }

    /**
     * Not paged: the whole date range is returned in one list, as with getAllPurchaseHeader.
     */
    public ArrayList<StarSaleHeader> getAllSalesHeader(String startDate, String endDate) {
        return reportDAO.getAllSalesHeader(startDate, endDate);
    }

    public ArrayList<StarPurchaseHeader> getAllPurchaseHeader(String startDate, String endDate) {
        return reportDAO.getAllPurchaseHeader(startDate, endDate);
    }
}
