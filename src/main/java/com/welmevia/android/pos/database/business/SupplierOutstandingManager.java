/*
 * Handles payments against outstanding supplier purchases through a SupplierOutstandingDAO and an
 * InvoiceNoGenerator, both created in the constructor. List methods return outstanding purchases
 * paged, searched or per supplier; the "1" variants take no offset or limit and return the whole
 * range. Recording a payment is a two-step sequence: the caller gets a voucher number from
 * getSupplierOutstandingPaymentInvoiceNo, then passes it to addSupplierOutstandingPayment. That
 * method advances the generator only if the insert succeeds. Updates and deletes go straight to
 * the DAO and leave the generator alone.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.SupplierOutstandingDAO;
import com.welmevia.android.pos.database.model.OutstandingPaymentDetail;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InvoiceNoGenerator;

import java.util.List;

public class SupplierOutstandingManager {

    private Context context;
    private SupplierOutstandingDAO supplierOutstandingDAO;
    private InvoiceNoGenerator invoiceNoGenerator;
    /**
     * Result of the most recent addSupplierOutstandingPayment insert, which is also what that
     * method returns.
     */
    private boolean flag;

    public SupplierOutstandingManager(Context context) {
        this.context = context;
        supplierOutstandingDAO = SupplierOutstandingDAO.getSupplierOutstandingDaoInstance(context);
        invoiceNoGenerator = new InvoiceNoGenerator(context);
    }


    public List<PurchaseHistory> getSupplierOutstandingList(int offSet, int itemLimit, String fromDate, String toDate) {
        return supplierOutstandingDAO.getSupplierOutstandingList(offSet, itemLimit, fromDate, toDate);
    }
    /**
     * Same query as getSupplierOutstandingList without offset and limit, so the whole date range
     * comes back at once.
     */
    public List<PurchaseHistory> getSupplierOutstandingList1(String fromDate, String toDate) {
        return supplierOutstandingDAO.getSupplierOutstandingList1(fromDate, toDate);
    }

    public List<PurchaseHistory> getSupplierOutstandingListOnSearch(int offSet, int itemLimit, String fromDate, String toDate, String searchText) {
        return supplierOutstandingDAO.getSupplierOutstandingListOnSearch(offSet, itemLimit, fromDate, toDate, searchText);
    }

    public List<PurchaseHistory> getSupplierOutstandingListBySupplier(int offSet, int itemLimit, String fromDate, String toDate, Long supplierId) {
        return supplierOutstandingDAO.getSupplierOutstandingListBySupplierId(offSet, itemLimit, fromDate, toDate, supplierId);
    }
    public List<PurchaseHistory> getSupplierOutstandingListBySupplier1(String fromDate, String toDate, Long supplierId) {
        return supplierOutstandingDAO.getSupplierOutstandingListBySupplierId1(fromDate, toDate, supplierId);
    }

    public Double getOutstandingPaidAmtByPurchaseID(Long purchaseID) {
        return supplierOutstandingDAO.getOutstandingPaidAmtByPurchaseID(purchaseID);
    }

    public boolean addSupplierOutstandingPayment(String voucherNo, Long purchaseId, Long supplierId, Double paidAmt, String paidDate, String paidTime, String note, String paymentType) {
        // Besides the raw paidDate and paidTime, the DAO receives a combined value that
        // DateUtility.makeDate builds from note, paidTime and paidDate.
        flag = supplierOutstandingDAO.addSupplierOutstandingPayment(voucherNo, purchaseId, supplierId, paidAmt, paidDate, paidTime, note, DateUtility.makeDate(note, paidTime, paidDate), paymentType);
        if (flag) {
            // The counter moves on only after a successful insert, so a failed payment does not
            // use up a voucher number.
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        return flag;
    }

    /**
     * Reads the number for "Supplier Outstanding" without advancing it; the advance happens in
     * addSupplierOutstandingPayment.
     */
    public String getSupplierOutstandingPaymentInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Supplier Outstanding");
    }

    public OutstandingPaymentDetail getSupplierOutstandingPaymentsByPurchaseID(Long purchaseId) {
        return supplierOutstandingDAO.getSupplierOutstandingPaymentsByPurchaseID(purchaseId);
    }

    public Double getPaidAmtByPurchaseID(Long purchaseId) {
        return supplierOutstandingDAO.getPaidAmtByPurchaseID(purchaseId);
    }

    public Double getTotalPayableAmt(String fromDate, String toDate, Long supId) {
        return supplierOutstandingDAO.getTotalPayableAmt(fromDate, toDate, supId);
    }

    public boolean deleteSupplierOutstandingPayment(Long outId) {
        // Deleting a payment does not touch the voucher generator.
        return supplierOutstandingDAO.deleteSupplierOutstandingPayment(outId);
    }

    public boolean updateSupplierOutstandingPayment(Long outId, Long purchaseId, Double paidAmt, Long supplierId, String time, String date, String note) {
        // Takes no voucher number or payment type, so those stay as stored; only the forwarded
        // fields can change.
        return supplierOutstandingDAO.updateSupplierOutstandingPayment(outId, purchaseId, paidAmt, supplierId, time, date, note);
    }

    public List<Supplier> getOutStandingListBySupplier() {
        return supplierOutstandingDAO.getOutstandingListBySupplier();
    }

    /**
     * Paged with offSet and itemLimit; getTotalPayableHistoryAmt below takes the same dates and
     * supplier id for the matching total.
     */
    public List<PurchaseHistory> getPayableHistoryList(int offSet, int itemLimit, String fromDate, String toDate, Long supplierId) {
        return supplierOutstandingDAO.getPayableHistoryList(offSet, itemLimit, fromDate, toDate, supplierId);
    }

    public Double getTotalPayableHistoryAmt(String fromDate, String toDate, Long supplierId) {
        return supplierOutstandingDAO.getTotalPayableHistoryAmt(fromDate, toDate, supplierId);
    }

    public List<Supplier> getPayableHistroySupList() {
        return supplierOutstandingDAO.getPayableHistorySupList();
    }


}
