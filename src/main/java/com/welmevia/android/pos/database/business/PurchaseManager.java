/*
 * Records supplier purchases, both finalized and held, by first resolving the supplier by name and
 * then handing the purchase and its item list to the matching DAO. On each add or update, an
 * unknown name creates a new supplier. A known name has its id fetched and its contact details
 * refreshed when a non-empty phone is given (or, for finalized updates, an email). Successful adds
 * advance the invoice number counter, but updates do not. Reads, searches and deletes forward
 * straight to the finalized or hold DAOs.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.SupplierDAO;
import com.welmevia.android.pos.database.dao.purchase.PurchaseDAO;
import com.welmevia.android.pos.database.dao.purchase.PurchaseDetailDAO;
import com.welmevia.android.pos.database.dao.purchase.PurchaseHoldDAO;
import com.welmevia.android.pos.database.dao.purchase.PurchaseHoldDetailDAO;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.InvoiceNoGenerator;

import java.util.List;

public class PurchaseManager {

    private PurchaseDAO purchaseDAO;
    private PurchaseDetailDAO purchaseDetailDAO;
    private PurchaseHoldDAO purchaseHoldDAO;
    private PurchaseHoldDetailDAO purchaseHoldDetailDAO;
    private InvoiceNoGenerator invoiceNoGenerator;
    private SupplierDAO supplierDAO;
    /**
     * Set by every add and update call to the supplier id resolved for that call, then passed to
     * the DAO. It is not read between calls, so it only carries the latest call's value.
     */
    private Long supplierID;
    /**
     * Result of the latest add or add-hold call. It decides whether the invoice counter moves and
     * is then returned unchanged.
     */
    private boolean flag;
    private Context context;
    private String invoiceNo;

    public PurchaseManager(Context context) {
        this.context = context;
        // Held and finalized purchases go through separate header and detail DAO pairs, and each
        // method below picks one pair by the Hold in its name.
        purchaseHoldDetailDAO = PurchaseHoldDetailDAO.getPurchaseDetailDaoInstance(this.context);
        purchaseHoldDAO = PurchaseHoldDAO.getPurchaseDaoInstance(this.context);
        purchaseDAO = PurchaseDAO.getPurchaseDaoInstance(this.context);
        purchaseDetailDAO = PurchaseDetailDAO.getPurchaseDetailDaoInstance(this.context);
        invoiceNoGenerator = new InvoiceNoGenerator(context);
        supplierDAO = SupplierDAO.getSupplierDapInstance(this.context);
    }

    /**
     * Callers fetch the number here before saving. This class advances the counter itself, but
     * only after a successful add.
     */
    public String getPurchaseInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Purchase");
    }

    /**
     * Supplier contact fields are used only to create or refresh the supplier record, and the
     * purchase DAO receives just the resolved supplierID. For example, a known supplier name
     * arriving with an empty phone keeps its stored phone and email.
     */
    public boolean addNewPurchase(String invoiceNo, String referenceNo, String supplierName,
                                  String supplierPhone, String supplierEmail, String supplierAddress, double totalAmount,
                                  String remark, Long accountId, double discount, double tax, String taxType,
                                  double paidAmount, double balance, double grandTotal, String date, String time,
                                  String paymentStatus, Double purchaseFee, List<SalesAndPurchaseItem> purchaseItems,
                                  String paymentType, Long userId, Long branchId) {

        // checking whether if supplier exhist or not
        if (!supplierDAO.checkSupplierAlreadyExists(supplierName)) {
            // I: if false is return add new supplier to database
            supplierID = supplierDAO.addNewSupplier(supplierName, supplierAddress, supplierEmail, supplierPhone,
                    new InsertedBooleanHolder());
        } else {
            //II: if true is return find supplier id and assign to supplierID
            supplierID = supplierDAO.findIDByName(supplierName);
            // An existing supplier is refreshed only when a non-empty phone comes in. Email is
            // written together with it, so an email sent without a phone changes nothing here.
            if (supplierPhone != null && supplierPhone.length() > 0)
                supplierDAO.updateSupplierByID(supplierPhone, supplierEmail, supplierID);
        }

        // III: after getting supplier id or creating new one add new purchase to database
        flag = purchaseDAO.addNewPurchase(invoiceNo, referenceNo, supplierID, totalAmount, remark, accountId, discount, tax,
                taxType, paidAmount, balance, grandTotal, date, time, paymentStatus, purchaseFee, paymentType, purchaseItems,
                userId, branchId);

        // The counter advances only after the DAO reports success, so a failed save does not move
        // the invoice sequence.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }

        return flag;
    }

    /**
     * Same flow as addNewPurchase, but it writes through the hold DAO and has no email parameter.
     * A new supplier gets an empty email, and a refresh also passes an empty email.
     */
    public boolean addNewHoldPurchase(String invoiceNo, String referenceNo, String supplierName,
                                      String supplierPhone, String supplierAddress, double totalAmount,
                                      String remark, Long accountId, double discount, double tax, String taxType, double paidAmount,
                                      double balance, double GrandTotal, String date, String time, String status,
                                      Double fee, List<SalesAndPurchaseItem> sales,
                                      String paymentType, Long userId, Long branchId) {
        // checking whether if supplier exists or not

        if (!supplierDAO.checkSupplierAlreadyExists(supplierName)) {
            // I: if false is return add new supplier to database
            supplierID = supplierDAO.addNewSupplier(supplierName, supplierAddress, "", supplierPhone,
                    new InsertedBooleanHolder());
        } else {
            //II: if true is return find supplier id and assign to supplierID
            supplierID = supplierDAO.findIDByName(supplierName);
            if (supplierPhone != null && supplierPhone.length() > 0)
                supplierDAO.updateSupplierByID(supplierPhone, "", supplierID);
        }

        // III: after getting supplier id or creating new one add new purchase to database
        flag = purchaseHoldDAO.addNewPurchase(invoiceNo, referenceNo, supplierID, totalAmount, remark,
                accountId, discount, tax, taxType, paidAmount, balance, GrandTotal, date, time,
                status, fee, paymentType, sales, userId, branchId);
        // Holds advance the same generator used by getPurchaseInvoiceNo, so a saved hold also
        // moves the purchase invoice counter.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        return flag;
    }


    /**
     * The finalized list is filtered by date range and branch. The holder is passed through
     * untouched by this class.
     */
    public List<PurchaseHistory> getAllPurchases(int offset, int limit, InsertedBooleanHolder isMotherExisted, String startDate, String endDate, Long branchId) {
        return purchaseDAO.getAllPurchases(offset, limit, isMotherExisted, startDate, endDate, branchId);
    }

    /**
     * The hold list filters by paymentStatus where the finalized list uses branchId.
     */
    public List<PurchaseHistory> getAllHoldPurchases(int offset, int limit, InsertedBooleanHolder isMotherExisted, String startDate, String endDate, String paymentStatus) {
        return purchaseHoldDAO.getAllPurchases(offset, limit, isMotherExisted, startDate, endDate, paymentStatus);
    }

    /**
     * The holder is handed to the DAO together with the id, and the header comes back from the DAO
     * as is.
     */
    public PurchaseHeader getPurchaseHeaderByPurchaseID(Long purchaseId, InsertedBooleanHolder isPurchaseExisted) {
        return purchaseDAO.getPurchaseByPurchaseID(purchaseId, isPurchaseExisted);
    }

    public PurchaseHeader getHoldPurchaseHeaderByPurchaseID(Long purchaseId, InsertedBooleanHolder isPurchaseExisted) {
        return purchaseHoldDAO.getPurchaseByPurchaseID(purchaseId, isPurchaseExisted);
    }

    /**
     * Items are read separately from the header, so showing a full purchase takes both this call
     * and the header lookup with the same id.
     */
    public List<SalesAndPurchaseItem> getPurchaseDetailsByPurchaseID(Long purchaseId) {
        return purchaseDetailDAO.getPurchaseDetailsByPurchaseID(purchaseId);
    }

    public List<SalesAndPurchaseItem> getHoldPurchaseDetailsByPurchaseID(Long purchaseId) {
        return purchaseHoldDetailDAO.getPurchaseDetailsByPurchaseID(purchaseId);
    }


    public boolean updatePurchaseByID(Long purchaseId, String invoiceNo, String supplierName, String phone, String email,
                                      double total, String remark, Long accountID, double discount, double tax, String taxType, double paidAmount,
                                      double balance, double grandTotal, String date, String time, String status, Double txtLabourCharges, List<SalesAndPurchaseItem> purchases,
                                      List<Long> deletedSalesIds, Long userId) {
        // Updates resolve the supplier the same way, except a new supplier gets an empty address.
        // No invoice number is consumed because the purchase keeps the one passed in.
        if (!supplierDAO.checkSupplierAlreadyExists(supplierName)) {
            // I: if false is return add new supplier to database
            supplierID = supplierDAO.addNewSupplier(supplierName, "",
                    email, phone, new InsertedBooleanHolder());
        } else {
            //II: if true is return find supplier id and assign to supplierID
            supplierID = supplierDAO.findIDByName(supplierName);
            // A non-empty phone or a non-empty email each triggers the refresh, and both values
            // are sent every time. When both are present, the same update runs twice with
            // identical arguments.
            if (phone != null && phone.length() > 0) {
                supplierDAO.updateSupplierByID(phone, email, supplierID);
            }

            if (email != null && email.length() > 0) {
                supplierDAO.updateSupplierByID(phone, email, supplierID);
            }
        }
        // The edited item list and deletedSalesIds are passed on together, and the DAO's boolean
        // is returned directly.
        return purchaseDAO.updatePurchaseByID(purchaseId, invoiceNo, supplierID, total, remark, accountID,
                discount, tax, taxType, paidAmount, balance, grandTotal, date, time, status, txtLabourCharges,
                purchases, deletedSalesIds, userId);
    }

    public boolean updateHoldPurchaseByID(Long purchaseId, String invoiceNo, String supplierName, String phone,
                                          double total, String remark, Long accountID, double discount, double tax, String taxtype, double paidAmount,
                                          double balance, double grandTotal, String date, String time, String status, Double txtLabourCharges, List<SalesAndPurchaseItem> purchases,
                                          List<Long> deletedSalesIds, Long userId) {
        // The hold update refreshes only on a non-empty phone and always passes an empty email, as
        // addNewHoldPurchase does.
        if (!supplierDAO.checkSupplierAlreadyExists(supplierName)) {
            // I: if false is return add new supplier to database
            supplierID = supplierDAO.addNewSupplier(supplierName, "", "",
                    phone, new InsertedBooleanHolder());
        } else {
            //II: if true is return find supplier id and assign to supplierID
            supplierID = supplierDAO.findIDByName(supplierName);
            if (phone != null && phone.length() > 0) {
                supplierDAO.updateSupplierByID(phone, "", supplierID);
            }
        }
        return purchaseHoldDAO.updatePurchaseByID(purchaseId, invoiceNo, supplierID, total, remark, accountID, discount,
                tax, taxtype, paidAmount, balance, grandTotal, date, time, status, txtLabourCharges, purchases,
                deletedSalesIds, userId);
    }

    /**
     * Deletes forward the id to the finalized DAO only. A held purchase with the same id is
     * untouched.
     */
    public boolean deletePurchase(Long txtPurchaseId) {
        return purchaseDAO.deletePurchase(txtPurchaseId);
    }

    public boolean deleteHoldPurchase(Long txtPurchaseId) {
        return purchaseHoldDAO.deletePurchase(txtPurchaseId);
    }

    ///////////////////////////////////// SearchPurchase ///////////////////////////////////////////

    public List<PurchaseHistory> getSaleVoucherCustomerNameOnSearch(String searchText) {
        // Forwards the text to the finalized purchase DAO's voucher and customer name search; held
        // purchases are not searched.
        return purchaseDAO.getPurchaseByVoucherCustomerNameOnSearch(searchText);
    }


    /**
     * Paged list of finalized purchases for one date and branch.
     */
    public List<PurchaseHistory> getPurchaseWithVoucherNoOrSupplier(int offSet,
                                                                    int limit, String date, Long branchId) {
        return purchaseDAO.getPurchaseWithVoucherNoOrSupplier(offSet, limit, date, branchId);
    }

    /**
     * The hold variant of the paged date list takes no branch argument.
     */
    public List<PurchaseHistory> getHoldPurchaseWithVoucherNoOrSupplier(int offSet,
                                                                        int limit, String date) {
        return purchaseHoldDAO.getPurchaseWithVoucherNoOrSupplier(offSet, limit, date);
    }


    public List<PurchaseHistory> getPurchaseByVoucherNoOnSearch(String searchText) {
        return purchaseDAO.getPurchaseByVoucherNoOnSearch(searchText);
    }

    /**
     * Maps an invoice string back to a finalized purchase id via the purchase DAO; held purchases
     * are not consulted.
     */
    public Long findIDByPurchaseInvoice(String purchaseVoucher) {
        return purchaseDAO.findIDByPurchaseInvoice(purchaseVoucher);
    }

    public List<PurchaseHistory> getPurchaseByCustomerNameOnSearch(String searchText) {
        return purchaseDAO.getPurchaseByCustomerNameOnSearch(searchText);
    }

    /**
     * Single finalized purchase history entry by id, with no holder for signalling whether it
     * exists.
     */
    public PurchaseHistory getPurchase(Long purchaseId) {
        return purchaseDAO.getPurchase(purchaseId);
    }

}
