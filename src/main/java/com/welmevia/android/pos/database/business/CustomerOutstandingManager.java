/*
 * Lists and totals outstanding and receivable sale records over date ranges, by user or by
 * customer, and records, edits and deletes outstanding payments through the outstanding DAO.
 * Payment vouchers use the "Customer Outstanding" sequence of InvoiceNoGenerator. A caller first
 * takes a number from getCustomerOutstandingPaymentInvoiceNo, then passes it to
 * addCustomerOutstandingPayment, which moves the sequence on only after a successful insert. The
 * other methods forward to the DAO, some of them under different DAO method names.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.CustomerOutstandingDAO;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.OutstandingPaymentDetail;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InvoiceNoGenerator;

import java.util.List;

public class CustomerOutstandingManager {

    private Context context;
    private CustomerOutstandingDAO customerOutstandingDAO;
    private InvoiceNoGenerator invoiceNoGenerator;
    /**
     * Holds the result of the most recent addCustomerOutstandingPayment call.
     */
    private boolean flag;

    public CustomerOutstandingManager(Context context) {
        this.context = context;
        customerOutstandingDAO = CustomerOutstandingDAO.getCustomerOutstandingDaoInstance(context);
        invoiceNoGenerator = new InvoiceNoGenerator(context);
    }

    /**
     * Paged list; the Total variant below takes the same filters without an offset and a limit.
     */
    public List<SalesHistory> getCustomerOutstandingList(int offset, int limit, String startDate, String endDate, Long userId) {
        return customerOutstandingDAO.getCustomerOutstandingList(offset, limit, startDate, endDate, userId);
    }

    public List<SalesHistory> getCustomerOutstandingListTotal(String startDate, String endDate, Long userId) {
        return customerOutstandingDAO.getCustomerOutstandingListTotal(startDate, endDate, userId);
    }

    /**
     * Forwards to the DAO's getCustomerOutstandingList1; the same pattern links
     * getCustomerOutstandingListByCustomer2 to getCustomerOutstandingListByCustomer1.
     */
    public List<SalesHistory> getCustomerOutstandingList3(String startDate, String endDate, Long userId) {
        return customerOutstandingDAO.getCustomerOutstandingList1(startDate, endDate, userId);
    }

    public Long getSaleUserID(String invoiceNo) {
        return customerOutstandingDAO.getSaleUserID(invoiceNo);
    }

    public String getSaleUser(Long userId) {
        return customerOutstandingDAO.getSaleUser(userId);
    }

    /**
     * The name of the user who made the sale with this voucher number, for the receipt's staff line.
     */
    public String getSaleUserName(String invoiceNo) {
        // The id found for the voucher is passed straight to getSaleUser with no null check, so
        // the name depends on both lookups.
        return getSaleUser(getSaleUserID(invoiceNo));
    }

    public List<SalesHistory> getCustomerOutstandingListOnSearch(int offset, int limit, String startDate, String endDate, String search) {
        return customerOutstandingDAO.getCustomerOutstandingListOnSearch(offset, limit, startDate, endDate, search);
    }

    public List<SalesHistory> getCustomerOutstandingListByCustomer(int offset, int limit,
                                                                   String startDate,
                                                                   String endDate,
                                                                   Long userId,
                                                                   Long customerId) {
        return customerOutstandingDAO.getCustomerOutstandingListByCustomer(offset, limit, startDate, endDate, userId, customerId);
    }

    public List<SalesHistory> getCustomerOutstandingListByCustomerTotal(String startDate,
                                                                   String endDate,
                                                                   Long userId,
                                                                   Long customerId) {
        return customerOutstandingDAO.getCustomerOutstandingListByCustomerTotal(startDate, endDate, userId, customerId);
    }

    public List<SalesHistory> getCustomerOutstandingListByCustomer2(String startDate, String endDate, Long userId, Long customerId) {
        return customerOutstandingDAO.getCustomerOutstandingListByCustomer1(startDate, endDate, userId, customerId);
    }

    /**
     * The date parts are passed both separately and joined by DateUtility.makeDate in year, month,
     * day order. The voucher counter advances only when the insert reports success, so a failed
     * insert leaves the same number in place for the next try.
     */
    public boolean addCustomerOutstandingPayment(String invoiceNo, Long userId, Long saleID, Double amount, String day, String month, String year, String description) {
        flag=customerOutstandingDAO.addCustomerOutstandingPayment(invoiceNo, userId, saleID, amount, day, month, year, DateUtility.makeDate(year, month, day), description);
        if(flag){
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        return flag;
    }

    public String getCustomerOutstandingPaymentInvoiceNo() {
        // Within this class, only a successful addCustomerOutstandingPayment advances this
        // sequence.
        return invoiceNoGenerator.getInvoiceNo("Customer Outstanding");
    }

    public OutstandingPaymentDetail getCustomerOutstandingPaymentsBySaleID(Long outstandingPaymentID) {
        return customerOutstandingDAO.getCustomerOutstandingPaymentsBySaleID(outstandingPaymentID);
    }

    /**
     * The third argument, named header, is passed to the DAO as it is.
     */
    public Double getTotalReceivableAmt(String startDate, String endDate, Long header) {
        return customerOutstandingDAO.getTotalReceivableAmt(startDate, endDate, header);
    }

    /**
     * Reads through the DAO's getReceivablePaidAmtBySalesID, while getOutstandingPaidAmtBySalesID
     * below uses the DAO method of the same name.
     */
    public Double getPaidAmtBySalesID(Long id) {
        return customerOutstandingDAO.getReceivablePaidAmtBySalesID(id);
    }

    public Double getOutstandingPaidAmtBySalesID(Long id) {
        return customerOutstandingDAO.getOutstandingPaidAmtBySalesID(id);
    }

    public boolean deleteCustomerOutstandingPayment(Long id) {
        return customerOutstandingDAO.deleteCustomerOutstandingPayment(id);
    }

    /**
     * Unlike the add, this passes only the separate date parts with no joined date, and it takes
     * the paid amount as a Long next to a Double amount. It also leaves the voucher counter alone.
     */
    public boolean updateCustomerOutstandingPayment(Long id, Long paidAmount, Double amount, Long userId, String day, String month, String year) {
        return customerOutstandingDAO.updateCustomerOutstandingPayment(id, paidAmount, amount, userId, day, month, year);
    }

    public List<Customer> getCustomerOutstandingListByName(){
        return customerOutstandingDAO.getCusOutstandingListByName();
    }

    public List<Customer> getCustomerOutstandingListByNameRceivable(String startDate, String endDate) {
        return customerOutstandingDAO.getCusOutstandingListByNameReceivable(startDate, endDate);
    }

    /**
     * Paged receivable history for one customer; getTotalReceivableHistoryAmt takes the same range
     * and customer without paging.
     */
    public List<SalesHistory> getReceivableHistoryListById(int offset, int limit, String startDate, String endDate, Long customerId) {
        return customerOutstandingDAO.getReceivableHistoryListById(offset, limit, startDate, endDate, customerId);
    }

    public Double getTotalReceivableHistoryAmt(String startDate, String endDate, Long customerId) {
        return customerOutstandingDAO.getTotalReceivableHistoryAmt(startDate, endDate, customerId);
    }

    public List<Customer> getReceivableHistoryCusList() {
        return customerOutstandingDAO.getReceivableHistoryCusList();
    }
}
