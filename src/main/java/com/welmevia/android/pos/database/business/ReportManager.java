/*
 * Exposes the reporting queries of the point-of-sale database through one object, forwarding each
 * call to a ReportDAO obtained from the context at construction. Nearly every method passes its
 * arguments through unchanged and returns the DAO's result, so filtering, ranking, paging and date
 * handling all happen in the DAO. The two income/expense methods add their own dispatch on a type
 * string, and the two profit-and-loss list methods fix a literal type. The create... methods and
 * dropPurchasePriceTempTable expose the DAO's temporary-table steps, and their order relative to
 * the report queries is left to the caller.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.ReportDAO;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesHistory;

import java.util.List;

public class ReportManager {

    private Context context;
    /**
     * Every report method reads through this reference, which the constructor fills from
     * ReportDAO.getReportDaoInstance using the supplied context.
     */
    private ReportDAO reportDAO;

    public ReportManager(Context context) {
        this.context = context;
        reportDAO = ReportDAO.getReportDaoInstance(context);
    }

    /**
     * Date range, row count and page reach the DAO exactly as given; how startPage maps to rows
     * and how items are ranked by quantity are decided there.
     */
    public List<ReportItem> topSalesByQty(String date,String toDate, int limit, int startPage) {
        return reportDAO.topSalesItems(date,toDate, limit, startPage);
    }

    /**
     * Same argument order as topSalesByQty, but it reaches the DAO's bottom-ranking query instead.
     */
    public List<ReportItem> bottomSalesByQty(String date,String toDate, int limit, int startPage) {
        return reportDAO.bottomSalesItems(date,toDate, limit, startPage);
    }

    /**
     * categoryId is a String passed on unchanged, so any "all categories" convention is whatever
     * the DAO's bottomSales accepts.
     */
    public List<ReportItem> bottomSalesByProducts(String date,String toDate, int limit, int startPage, String categoryId) {
        return reportDAO.bottomSales(date,toDate, limit, startPage, categoryId);
    }


    public List<ReportItem> topSalesCustomers(String fromDate,String toDate, int numofRow, int startPage) {
        return reportDAO.topSalesCustomers(fromDate, toDate, numofRow, startPage);
    }

    public List<ReportItem> topSuppliers(String fromDate, String toDate, int numofRow, int startPage) {
        return reportDAO.topSuppliers(fromDate, toDate, numofRow, startPage);
    }

    /**
     * The outstanding-balance rankings take no date range, only paging, unlike the sales and
     * supplier rankings above.
     */
    public List<ReportItem> topOutstandingCustomer(int limit, int startPage) {
        return reportDAO.topOutstandingCustomer(limit, startPage);
    }

    public List<ReportItem> topOutstandingSupplier(int limit, int startPage) {
        return reportDAO.topOutstandingSupplier(limit, startPage);
    }

    public List<ReportItem> topSalesByProducts(String date, String toDate, int limit, int startPage, String categoryId) {
        return reportDAO.topSales(date,toDate, limit, startPage, categoryId);
    }

    /**
     * Pairs with getTotalAmountOfTotalAmountOfAllSales, which takes the same dates and categoryId,
     * so a screen that shows a page of rows and a total should pass identical filters to both.
     */
    public List<ReportItem> allSales(String date, String toDate, int limit, int startPage, String categoryId) {
        return reportDAO.allSales(date, toDate, limit, startPage, categoryId);
    }

    public List<ReportItem> allSalesCustomer(String fromDate, String toDate, int limit, int startPage, String customerId) {
        return reportDAO.allSalesCustomer(fromDate, toDate, limit, startPage, customerId);
    }

    public List<ReportItem> allSalesSupplier(String fromDate, String toDate, int limit, int startPage, String supplierId) {
        return reportDAO.allSalesSupplier(fromDate, toDate, limit, startPage, supplierId);
    }

    /**
     * Unlike the ReportItem reports, this returns SalesHistory rows and filters by a Long customer
     * id rather than a String id.
     */
    public List<SalesHistory> getAllSaleTransactions(String fromDate, String toDate, int limit, int startPage, Long customerId) {
        return reportDAO.getAllSaleTransactions(fromDate, toDate, limit, startPage, customerId);
    }

    /**
     * Takes no limit or startPage, so the total it returns is not tied to any one page of
     * allSales.
     */
    public double getTotalAmountOfTotalAmountOfAllSales(String fromDate, String toDate, String categoryId) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllSales(fromDate, toDate, categoryId);
    }

    public double getTotalAmountOfTotalAmountOfAllSalesByCustomer(String fromDate, String toDate, String customerId) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllSalesByCustomer(fromDate, toDate, customerId);
    }

    public double getTotalAmountOfTotalAmountOfAllSalesBySupplier(String fromDate, String toDate, String supplierId) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllSalesBySupplier(fromDate, toDate, supplierId);
    }

    /**
     * This and the next method have nearly identical names but call different DAO methods,
     * getTotalAmountOfTotalAmountOfAllSalesByNetAmt and getTotalOfTotalAmountOfAllSalesByNetAmt;
     * choose by the DAO method you need.
     */
    public double getTotalAmountOfTotalAmountOfAllSalesByNetAmt(String fromDate, String toDate, Long customerId) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllSalesByNetAmt(fromDate, toDate, customerId);
    }

    public double getTotalOfTotalAmountOfAllSalesByNetAmt(String fromDate, String toDate, Long customerId) {
        return reportDAO.getTotalOfTotalAmountOfAllSalesByNetAmt(fromDate, toDate, customerId);
    }

    public List<ReportItem> allPurchases(String fromDate, String toDate, int limit, int startPage, String supplierId) {
        return reportDAO.allPurchases(fromDate, toDate, limit, startPage, supplierId);
    }

    public double getTotalAmountOfTotalAmountOfAllPurchases(String fromDate, String toDate, String supplierId) {
        return reportDAO.getTotalAmountOfTotalAmountOfAllPurchases(fromDate, toDate, supplierId);
    }

    /**
     * monthNo is an array of month identifiers handed straight to the DAO with the date range; the
     * DAO method is named monthlySalesTransaction, in the singular.
     */
    public List<ReportItem> monthlySalesTransactions(String fromDate,String toDate,String[] monthNo, String categoryId){
        return reportDAO.monthlySalesTransaction(fromDate,toDate,monthNo, categoryId);
    }

    public List<ReportItem> monthlyPurchaseTransactions(String fromDate,String toDate,String[] monthNo, String categoryId){
        return reportDAO.monthlyPurchaseTransactions(fromDate,toDate,monthNo, categoryId);
    }

    /**
     * Each create... method returns the DAO's success flag unchanged, so a false result must be
     * checked by the caller before running reports that read the table.
     */
    public boolean createPurchasePriceTempTable(String fromDate,String toDate){
        return reportDAO.createPurchasePriceTempTable(fromDate, toDate);
    }

    public boolean createTempTableForProfitAndLoss(String fromDate,String toDate){
        return reportDAO.createTempTableForProfitAndLoss(fromDate, toDate);
    }

    public boolean createPurchasePriceTempTableForValuation(String fromDate) {
        return reportDAO.createPurchasePriceTempTableForValuation(fromDate);
    }

    /**
     * Returns a boxed Boolean, so assigning the result to a primitive boolean throws
     * NullPointerException if the DAO returns null.
     */
    public Boolean createPurchasePriceTempTableForStockValuation(String fromDate, Long categoryId) {
        return reportDAO.createPurchasePriceTempTableForStockValuation(fromDate, categoryId);
    }

    /**
     * type and reportType are separate strings forwarded in this order; the DAO interprets both.
     */
    public List<ReportItem> monthlyGrossProfit(String fromDate,String toDate,String[] monthNo,String type, String reportType){
        return reportDAO.monthlyGrossProfit(fromDate,toDate,monthNo,type,reportType);
    }

    public List<ReportItem> monthlyGrossProfitByProduct(Long productId, String fromDate,String toDate,String[] monthNo,String categoryId){
        return reportDAO.monthlyGrossProfitByProduct(productId, fromDate,toDate,monthNo,categoryId);
    }


    public List<ReportItem> topSalesByCategory(String date, String toDate, int limit, int startPage) {
        return reportDAO.topSalesByCategory(date,toDate, limit, startPage);
    }

    /**
     * Chooses the query by type: a case-insensitive match with ExpenseIncome.Type.Income's
     * toString goes to monthlyIncomeTransactions, and every other value goes to
     * monthlyExpenseTransactions. Example: "INCOME" and "income" both pick income, while "Expense"
     * or any misspelling picks expense.
     */
    public List<ReportItem> monthlyIncomeExpenseTransactions(String type, String fromDate, String toDate, String[] monthNo,String expMngrId){

        // A null type throws NullPointerException here, because equalsIgnoreCase is called on it.
        if (type.equalsIgnoreCase(ExpenseIncome.Type.Income.toString())) {
            return reportDAO.monthlyIncomeTransactions(fromDate, toDate, monthNo, expMngrId);
        } else
            return reportDAO.monthlyExpenseTransactions(fromDate, toDate, monthNo, expMngrId);
    }

    public List<ReportItem> monthlySalesTax(String fromDate, String toDate, String[] monthNo,String taxId){
        return reportDAO.monthlySalesTax(fromDate, toDate, monthNo, taxId);
    }

    /**
     * The offset parameter sits in the slot that other reports name startPage and is forwarded the
     * same way.
     */
    public List<ReportItem> inventoryValuation(String fromDate, String toDate, int limit, int offset) {
        return reportDAO.inventoryValuation(fromDate, toDate, limit, offset);
    }

    /**
     * Returns a boxed Double; unboxing a null DAO result into a primitive double throws
     * NullPointerException.
     */
    public Double totalInventoryValuation(String fromDate, String toDate){
        return reportDAO.totalInventoryValuation(fromDate,toDate);
    }

    public List<ReportItem> productValuationByCategoryID(int limit, int offset, String categoryId) {
        return reportDAO.productValuationByCategoryID(limit, offset, categoryId);
    }

    public Double totalProductValuationByCategoryID(String categoryId){
        return reportDAO.totalProductValuationByCategoryID(categoryId);
    }

    public List<ReportItem> productValuation(Long productId) {
        return reportDAO.productValuation(productId);
    }

    public List<ReportItem> supplierByProduct(Long productId,int limit, int offset){
        return reportDAO.supplierByProduct(productId,limit, offset);
    }

    /**
     * Uses the same income/expense dispatch as monthlyIncomeExpenseTransactions, but type is the
     * last parameter here, so that method's argument order cannot be reused.
     */
    public List<ReportItem> comparisonOfIncomeExpense(String fromDate, String toDate, String[] monthNo, String expMngrId, String type) {
        if (type.equalsIgnoreCase(ExpenseIncome.Type.Income.toString())) {
            return reportDAO.monthlyIncomeTransactions(fromDate, toDate, monthNo, expMngrId);

        } else
            return reportDAO.monthlyExpenseTransactions(fromDate, toDate, monthNo, expMngrId);

    }

    public void dropSaleTempTable(){
    }

    /**
     * Returns the DAO's result for removing the purchase-price temporary table, which pairs it
     * with the create... methods above.
     */
    public boolean dropPurchasePriceTempTable(){
       return  reportDAO.dropPurchasePriceTempTable();
    }

    public List<ReportItem> damageList(String fromDate, String toDate,int limit, int startpage ){
        return reportDAO.damageList(fromDate,toDate,limit, startpage);
    }

    public List<ReportItem> lostList(String fromDate, String toDate,int limit, int startpage){
        return reportDAO.lostList(fromDate,toDate,limit, startpage);
    }

    public List<ReportItem> lowStockList(int limit, int startPage) {
        return reportDAO.lowStockList(limit,startPage);
    }

    public List<ReportItem> stockBalance(int limit, int startPage,Long categoryId) {
        return reportDAO.stockBalance(limit,startPage,categoryId);
    }

    /**
     * selectedReceivableType is an int code forwarded as is, and categoryId is a Long here, unlike
     * the String category ids of the sales reports.
     */
    public List<ReportItem> receivableHeaderList(Long categoryId, int limit, int startPage,int selectedReceivableType) {
        return reportDAO.receivableHeaderList(categoryId,limit,startPage,selectedReceivableType);
    }

    public List<ReportItem> payableHeaderList(Long categoryId, int limit, int startPage,int selectedReceivableType) {
        return reportDAO.payableHeaderList(categoryId,limit,startPage,selectedReceivableType);
    }

    /**
     * The receivable detail takes a fromDate and the payable detail below takes a toDate as its
     * only date bound; each is forwarded in the same argument slot.
     */
    public List<ReportItem> receivableDetailList(Long cusID,String category, String fromDate,  int limit, int startPage) {
        return reportDAO.receivableDetailList(cusID,category,fromDate,limit,startPage);
    }

    public List<ReportItem> payableDetailList(Long supID,String category, String toDate,  int limit, int startPage) {
        return reportDAO.payableDetailList(supID,category,toDate,limit,startPage);
    }
    public List<ReportItem> customerOutstandingSalesVoucherList(Long saleID,String fromDate, String toDate,  int limit, int startPage) {
        return reportDAO.customerOutstandingSalesVoucherList(saleID,fromDate,toDate,limit,startPage);
    }
    public List<ReportItem> supplierOutstandingPurchaseVoucherList(Long purchID,String fromDate, String toDate,  int limit, int startPage) {
        return reportDAO.supplierOutstandingPurchaseVoucherList(purchID,fromDate,toDate,limit,startPage);
    }

    /**
     * The payment lists take only the voucher id, with no dates or paging, so they return whatever
     * the DAO yields for that sale or purchase.
     */
    public List<ReportItem> paymentListForSalesID(Long saleID){
        return reportDAO.paymentListForSalesID(saleID);
    }

    public List<ReportItem> paymentListForPurchaseID(Long purID){
        return reportDAO.paymentListForPurchaseID(purID);
    }

    public List<ReportItem> noOfProductCategoryBySupplier(String fromDate, String toDate, int limit, int startPage){
        return reportDAO.noOfProductCategoryBySupplier(fromDate,toDate,limit,startPage);
    }

    public List<ReportItem> productCategoryBySupplier(String fromDate, String toDate, int limit, int startPage, Long supplierId) {
        return reportDAO.productCategoryBySupplier(fromDate,toDate,limit,startPage,supplierId);
    }

    public List<ReportItem> productBySupplierCategory(String fromDate, String toDate, int limit, int startPage, Long supplierId, Long categoryId) {
        return reportDAO.productBySupplierCategory(fromDate,toDate,limit,startPage,supplierId,categoryId);
    }

    public List<ReportItem> productPriceTrend(Long productId,String productName, String type,String fromDate, String[] monthNo ) {
        return reportDAO.productPriceTrend(productId,productName,type,fromDate,monthNo );
    }

    public ReportItem profitAndLossAmt(String fromDate, String toDate) {
        return reportDAO.profitAndLossAmt(fromDate, toDate);
    }


    public List<ReportItem> profitAndLossIncomeList(String fromDate, String toDate) {
        // Fixes the DAO's type argument to the literal "Income"; profitAndLossExpenseList passes
        // "Expense", so both lists come from one DAO method.
        return reportDAO.profitAndLossExpenseMgrAmt(fromDate, toDate, "Income");
    }

    public List<ReportItem> profitAndLossExpenseList(String fromDate, String toDate) {
        return reportDAO.profitAndLossExpenseMgrAmt(fromDate, toDate, "Expense");
    }

    public Double getExpMgrTotal(String fromDate, String toDate, String type){
        return reportDAO.getExpMgrTotal(fromDate,toDate,type);
    }

    public List<ReportItem> getTotalAmtByIncomeExpense(String fromDate, String toDate, int limit, int startPage, String expMgrId) {
        return reportDAO.getTotalAmtByIncomeExpense(fromDate, toDate, limit, startPage, expMgrId);
    }

    /**
     * Forwards to monthlySaleBySaleStaff, in the singular, and takes no month array, unlike the
     * other monthly reports.
     */
    public List<ReportItem> monthlySalesBySaleStaff(String fromDate, String toDate, Long saleStaffId) {
        return reportDAO.monthlySaleBySaleStaff(fromDate, toDate, saleStaffId);
    }

    public List<ReportItem> salesBySaleStaff(String fromDate, String toDate, int limit, int startPage) {
        return reportDAO.salesBySaleStaff(fromDate,toDate,limit,startPage);
    }

    public List<ReportItem> salesDetailBySaleStaff(String fromDate, String toDate, int limit, int startPage, Long saleStaffId) {
        return reportDAO.salesDetailBySaleStaff(fromDate,toDate,limit,startPage,saleStaffId);
    }

    public List<ReportItem> stockQtyByCategoryID(int limit, int offset, String categoryId) {
        return reportDAO.stockQtyByCategoryID(limit, offset, categoryId);
    }

    public Double totalStockItems(String categoryId){
        return reportDAO.totalStockItems(categoryId);
    }

    /**
     * Returns a primitive double, while totalStockItems above returns a boxed Double for the same
     * categoryId filter.
     */
    public double totalStockAmount(String categoryId) {
        return reportDAO.totalStockAmount(categoryId);
    }

    /**
     * The DAO method it calls is spelled getOutStandingAmtBySaleId, with a capital S.
     */
    public Double getOutstandingAmtBySaleId(String fromDate,String toDate,Long saleId) {
        return reportDAO.getOutStandingAmtBySaleId(fromDate, toDate,saleId);
    }

    /**
     * The three cash-flow amounts share one signature; type is forwarded untouched for the DAO to
     * interpret.
     */
    public Double getCashInSaleAmount(String fromDate, String toDate, String type) {
        return reportDAO.getCashInSaleAmount(fromDate, toDate, type);
    }

    public Double getCashFlowExpenseAmount(String fromDate, String toDate, String type) {
        return reportDAO.getCashFlowExpenseAmount(fromDate, toDate, type);
    }

    public Double getCashOutstandingPayment(String fromDate, String toDate, String type) {
        return reportDAO.getCashOutstandingPayment(fromDate, toDate, type);
    }
}
