/*
 * Coordinates sales storage for the point-of-sale app. Each write method first finds the customer
 * by name or creates one through CustomerDAO, then passes the sale, held sale, refund or update to
 * the matching DAO. When a write succeeds, it tells InvoiceNoGenerator to advance its counter.
 * New-sale methods read the invoice number before saving and advance the counter only after a
 * successful write, so those two steps must stay in that order. The latest customer ID and save
 * result live in the instance fields customerID and flag, which every write overwrites. The Rest
 * variants reload the stored header and item list after saving, and getPdfVoucherData builds
 * receipt branding from POSUtil preferences with fallbacks.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.CustomerDAO;
import com.welmevia.android.pos.database.dao.sales.DeliveryDAO;
import com.welmevia.android.pos.database.dao.sales.PickupDAO;
import com.welmevia.android.pos.database.dao.sales.RefundDAO;
import com.welmevia.android.pos.database.dao.sales.SalesDAO;
import com.welmevia.android.pos.database.dao.sales.SalesDetailDAO;
import com.welmevia.android.pos.database.dao.sales.SalesHoldDAO;
import com.welmevia.android.pos.database.dao.sales.SalesHoldDetailDAO;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalePickup;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHeaderFromClient;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.database.model.VoucherTitle;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.InvoiceNoGenerator;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Every DAO is obtained through its static getter with the Context given to the constructor. That
 * Context is also kept for the POSUtil preference reads in the voucher methods.
 */
public class SalesManager {
    private SalesDAO salesDAO;
    private SalesDetailDAO salesDetailDAO;
    private SalesHoldDetailDAO salesHoldDetailDAO;
    private PickupDAO pickupDAO;
    private DeliveryDAO deliveryDAO;
    private RefundDAO refundDAO;
    private InvoiceNoGenerator invoiceNoGenerator;
    private CustomerDAO customerDAO;
    /**
     * Holds the result of the most recent DAO write made through this instance. Add, hold and
     * refund methods set it and read it right away to decide whether to advance the invoice
     * counter. It keeps its value between calls, which is why the boolean holdNewSales resets it
     * before its conditional write.
     */
    private boolean flag;
    /**
     * Customer ID found or created by the latest add, hold or update call. Each of those calls
     * sets it before writing, so it keeps the last call's customer until the next call replaces
     * it.
     */
    private Long customerID;
    private Context context;
    private SalesHoldDAO salesHoldDAO;
    private User currentUser;
    private SettingManager settingManager;
    /**
     * Read once in the constructor and never re-read. getPdfVoucherData falls back to its business
     * name, state and phone, so settings saved after this manager is created are not seen here.
     */
    private BusinessSetting businessSetting;

    /**
     * Branding values that getPdfVoucherData fills on each call and then copies into the returned
     * VoucherTitle. They keep the last call's values afterward.
     */
    String logo;
    String shop_name;
    String shop_address;
    String shop_phNo;
    String footer;

    /**
     * Color string for the PDF voucher. getPdfVoucherData replaces it with a fixed default when
     * the stored value is null or empty.
     */
    String color;

    public SalesManager(Context context) {
        this.context = context;
        salesDAO = SalesDAO.getSalesDaoInstance(this.context);
        salesDetailDAO = SalesDetailDAO.getSalesDetailDaoInstance(this.context);
        salesHoldDetailDAO = SalesHoldDetailDAO.getSaleHoldDetailsDaoInstance(this.context);
        pickupDAO = PickupDAO.getPickupDaoInstance(this.context);
        deliveryDAO = DeliveryDAO.getDeliveryDaoInstance(this.context);
        invoiceNoGenerator = new InvoiceNoGenerator(this.context);
        customerDAO = CustomerDAO.getCustomerDaoInstance(this.context);
        refundDAO = RefundDAO.getRefundDaoInstance(this.context);
        salesHoldDAO = SalesHoldDAO.getSalesDaoInstance(this.context);
        settingManager = new SettingManager(context);
        // Fetched here so the PDF fallbacks need no settings query when a voucher is built.
        businessSetting = settingManager.getBusinessSetting();
    }

    private String getSalesInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Sales");
    }

    /*
     * This is used to make new sales
     * @param: customer name, customer phone, customer address, total, ref no, tax id, tax percent, sale type, discount percent, discount amount type, paid amount, change amount, outstanding amount, discount amount, yy, mm, dd, list of items, pickup object, delivery object, remark, user id, store id, open bill name
     * @responseType: return the new sales invoice no, or null if saving failed
     * */
    public String addNewSales(String customer, String customerPhNo, String customerAddress, double total, String refNo, Long taxID,double taxPercent, String saleType,
                              double discountPercent, String discountAmountType, double paidAmount, double changeAmount, double outstandingAmount, double discountAmount, String yy, String mm, String dd,
                              List<SalesAndPurchaseItem> salesAndPurchaseItemList, SalePickup salePickup, SaleDelivery saleDelivery, String remark, Long userId, Long storeId,String openBillName) {
        // The number is fetched before the customer step and the save. updateInvoiceNextNum is
        // called only after a successful write below, so a failed save never advances the counter.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo("Sales");
        // Customers are matched by name. A match keeps its stored phone and address unless a
        // non-empty phone is given; then both phone and address are overwritten, even with a null
        // or empty address. With no match, a new customer is created from name, address and phone.
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // saleType is compared case-insensitively with the SaleType constant names. Any value
        // other than Sales or Pickup, including the cancel types, goes to the delivery path. A
        // null saleType throws before any sale is written, but after the customer step above has
        // already run. The Sales and Delivery paths also store remark, userId, storeId and openBillName.
        if (saleType.equalsIgnoreCase(SaleType.Sales.toString())) {
            flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID, taxPercent,
                    discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId,openBillName);
        } else if (saleType.equalsIgnoreCase(SaleType.Pickup.toString())) {
            flag = salesDAO.addNewSalesWithPickup(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID, taxPercent,
                    discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, salesAndPurchaseItemList, salePickup);
        } else {
            flag = salesDAO.addNewSalesWithDelivery(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID, taxPercent,
                    discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId, openBillName, saleDelivery);
        }
        // On success the counter moves forward and the caller receives the invoice number that was
        // saved. On failure the method returns null and the counter is left as it was.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
            return invoiceNo;
        }
        return null;
    }

    /*
     * This is used to save a held sale as a sale with the given invoice no.
     * @param: invoice no, customer name, customer phone, customer address, total, ref no, tax id, tax percent, sale type, discount percent, discount amount type, paid amount, change amount, outstanding amount, discount amount, yy, mm, dd, list of items, pickup object, delivery object, remark, user id, store id, open bill name
     * @responseType: return boolean flag whether the operation is success or not
     * */
    public boolean addHeldSales(String invoiceNo, String customer, String customerPhNo, String customerAddress, double total, String refNo, Long taxID,double taxPercent, String saleType,
                                double discountPercent, String discountAmountType, double paidAmount, double changeAmount, double outstandingAmount, double discountAmount, String yy, String mm, String dd,
                                List<SalesAndPurchaseItem> salesAndPurchaseItemList, SalePickup salePickup, SaleDelivery saleDelivery, String remark, Long userId, Long storeId,String openBillName) {
        // Same customer step as addNewSales: match by name, overwrite phone and address only when
        // a phone is given, otherwise create the customer.
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // Same three-way dispatch on saleType as addNewSales, but it uses the caller's invoiceNo
        // instead of one fetched from the generator.
        if (saleType.equalsIgnoreCase(SaleType.Sales.toString())) {
            flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID,taxPercent,
                    discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId,openBillName);
        } else if (saleType.equalsIgnoreCase(SaleType.Pickup.toString())) {
            flag = salesDAO.addNewSalesWithPickup(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID,taxPercent,
                    discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, salesAndPurchaseItemList, salePickup);
        } else {
            flag = salesDAO.addNewSalesWithDelivery(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID, taxPercent,
                    discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId, openBillName, saleDelivery);
        }
        // The counter is advanced on success even though this invoice number came from the caller,
        // not from getInvoiceNo.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
            return true;
        }
        return false;
    }

    /*
     * This is used to save a held sale as a sale with the given invoice no.
     * @param: invoice no, customer name, customer phone, customer address, total, ref no, tax id, tax percent, discount type, discount percent, discount amount type, paid amount, change amount, outstanding amount, discount amount, yy, mm, dd, list of items, pickup object, delivery object, remark, user id, store id, open bill name
     * @responseType: return sales header view data
     * */
    public SalesHeader addHeldSalesRest(String invoiceNo, String customer, String customerPhNo, String customerAddress, double total, String refNo, Long taxID,double taxPercent, String discountType,
                              double discountPercent, String discountAmountType, double paidAmount, double changeAmount, double outstandingAmount, double discountAmount, String yy, String mm, String dd,
                              List<SalesAndPurchaseItem> salesAndPurchaseItemList, SalePickup salePickup, SaleDelivery saleDelivery, String remark, Long userId, Long storeId,String openBillName) {
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // Always writes a plain sale. There is no pickup or delivery branch here, and neither
        // salePickup nor saleDelivery is passed on.
        flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID, taxPercent,
                discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId,openBillName);
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        // Finds the stored row again by invoice number and loads its item list from the detail
        // table, so the caller gets what the database holds. This runs whatever value flag has.
        SalesHeader salesHeader = getSalesHeaderView(findIDBySalesInvoice(invoiceNo));
        salesHeader.setSalesAndPurchaseItemList(salesDetailDAO.getSaleDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /*
     * This is used to make new sales
     * @param: customer name, customer phone, customer address, total, ref no, tax id, tax percent, discount type, discount percent, discount amount type, paid amount, change amount, outstanding amount, discount amount, yy, mm, dd, list of items, pickup object, delivery object, remark, user id, store id, open bill name
     * @responseType: return sales header view data
     * */
    public SalesHeader addNewSalesRest(String customer, String customerPhNo, String customerAddress, double total, String refNo, Long taxID,double taxPercent, String discountType,
                                      double discountPercent, String discountAmountType, double paidAmount, double changeAmount, double outstandingAmount, double discountAmount, String yy, String mm, String dd,
                                      List<SalesAndPurchaseItem> salesAndPurchaseItemList, SalePickup salePickup, SaleDelivery saleDelivery, String remark, Long userId, Long storeId,String openBillName) {
        // Fetched before saving. As in addNewSales, it becomes the saved number and the counter is
        // advanced only if the write succeeds.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo("Sales");
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // Only the plain sales path exists here; salePickup and saleDelivery are accepted but not
        // forwarded.
        flag = salesDAO.addNewSales(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID,taxPercent,
                discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId,openBillName);

        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        // Reads the header back by the generated invoice number and attaches its detail lines,
        // giving the caller values assigned on insert, such as the row ID.
        SalesHeader salesHeader = getSalesHeaderView(findIDBySalesInvoice(invoiceNo));
        salesHeader.setSalesAndPurchaseItemList(salesDetailDAO.getSaleDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /*
     * This is used to make hold the sales
     * @param: invoice no, customer name, customer phone, customer address, total, ref no, tax id, tax percent, sale type, discount percent, discount amount type, paid amount, change amount, outstanding amount, discount amount, yy, mm, dd, list of items, pickup object, delivery object, remark, user id, store id
     * @responseType: return boolean flag whether the operation is success or not
     * */
    public boolean holdNewSales(String customer, String customerPhNo, String customerAddress, String refNo, double total, String discountAmountType, Long taxID,double taxPercent, String saleType,
                                double discountPercent, String discountAmountType2, double paidAmount, double changeAmount, double outstandingAmount, double discountAmount, String yy, String mm, String dd,
                                List<SalesAndPurchaseItem> salesAndPurchaseItemList, SalePickup salePickup, SaleDelivery saleDelivery, String remark, Long userId, Long storeId) {
        // A local SalesHoldDAO from the same static getter as the field, used for the write below.
        SalesHoldDAO salesHoldDAO = SalesHoldDAO.getSalesDaoInstance(this.context);

        // The lookup here uses customerPhNo as the customer name. On a match, customerAddress is
        // written as the phone and the address is set to an empty string. A new customer gets
        // customerPhNo as name, the address from saleDelivery and customerAddress as phone, so
        // saleDelivery must be non-null whenever the name is not found.
        if (customerDAO.checkCustomerAlreadyExists(customerPhNo)) {
            customerID = customerDAO.findIdByName(customerPhNo);
            if (customerAddress != null && customerAddress.length() > 0) {
                customerDAO.updateCustomer(customerAddress, "", customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customerPhNo, saleDelivery.getAddress(), customerAddress, 0.0, new InsertedBooleanHolder());
        }
        // The write below runs only for the Sales type. Without this reset, a true left over from
        // an earlier call would advance the counter for a hold that was never written.
        flag = false;
        if (saleType.equalsIgnoreCase(SaleType.Sales.toString())) {
            // The first argument passed is customer, in the position where the other overload
            // passes an invoice number. Any saleType other than Sales writes nothing and returns
            // false.
            flag = salesHoldDAO.holdNewSales(customer, DateUtility.makeDate(dd, mm, yy), customerID, total, discountAmountType, taxID, taxPercent,
                    discountPercent, discountAmountType2, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId);
        }
        // A successful hold advances the same sales invoice counter as a completed sale.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        return flag;
    }

    /*
     * This is used to hold a new sale
     * @param: customer name, customer phone, customer address, total, ref no, tax id, tax percent, discount type, discount percent, discount amount type, paid amount, change amount, outstanding amount, discount amount, yy, mm, dd, list of items, pickup object, delivery object, remark, user id, store id
     * @responseType: return held sales header view data
     * */
    public SalesHeader holdNewSales(String customer, String customerPhNo, String customerAddress, double total, String refNo, Long taxID,double taxPercent, String discountType,
                                    double discountPercent, String discountAmountType, double paidAmount, double changeAmount, double outstandingAmount, double discountAmount, String yy, String mm, String dd,
                                    List<SalesAndPurchaseItem> salesAndPurchaseItemList, SalePickup salePickup, SaleDelivery saleDelivery, String remark, Long userId, Long storeId) {
        // A held sale takes its number from the same Sales sequence as a completed sale, and the
        // counter is advanced below only if the hold is written.
        String invoiceNo = invoiceNoGenerator.getInvoiceNo("Sales");
        SalesHoldDAO salesHoldDAO = SalesHoldDAO.getSalesDaoInstance(this.context);
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // Unlike the boolean overload, there is no saleType check: every call writes a hold
        // record. Pickup and delivery objects are not forwarded.
        flag = salesHoldDAO.holdNewSales(invoiceNo, DateUtility.makeDate(dd, mm, yy), customerID, total, refNo, taxID, taxPercent,
                discountPercent, discountAmountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, discountAmount, remark, salesAndPurchaseItemList, userId, storeId);

        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        // The hold ID comes from SalesDAO's lookup by invoice number. The header and detail lines
        // are then read through the hold DAOs.
        SalesHeader salesHeader = getHoldSalesHeaderView(findIDBySalesHoldInvoice(invoiceNo));
        salesHeader.setSalesAndPurchaseItemList(salesHoldDetailDAO.getSaleHoldDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /*
     * This is used to get sales view data according to the sales id
     * @param: sales id
     * @responseType: return sales header view data
     * */
    public SalesHeader getSalesHeaderView(Long salesID) {
        return salesDAO.getSalesBySalesID(salesID);
    }

    /**
     * Hold-table counterpart of getSalesHeaderView, read through the field SalesHoldDAO.
     */
    public SalesHeader getHoldSalesHeaderView(Long salesID) {
        return salesHoldDAO.getSalesBySalesID(salesID);
    }

    /**
     * Paging arguments arrive as start, then offset, and are passed to the DAO in that order
     * together with the date range, isPaid filter and keyword.
     */
    public List<SalesHistory> getAllSaleTransactions(int start, int offset, String startDate, String endDate,Long isPaid,String keyword) {
        List<SalesHistory> list;
        // A new holder is made for each call and then dropped, so whatever the DAO records in it
        // never reaches the caller. getAllSalesHold takes a holder from the caller instead.
        InsertedBooleanHolder mHolder = new InsertedBooleanHolder();
        list = salesDAO.getAllSales(start, offset, mHolder, startDate, endDate,isPaid,keyword);
        return list;
    }

    /**
     * The caller's holder is passed through unchanged, so anything the DAO sets on it stays
     * visible to the caller.
     */
    public List<SalesHistory> getAllSalesHold(int start, int offset, String startDate, String endDate, InsertedBooleanHolder mHolder, String keyword) {
        List<SalesHistory> list;
        list = salesHoldDAO.getAllSalesHold(start, offset, mHolder, startDate, endDate, keyword);
        return list;
    }

    /**
     * Reads hold records filtered by date range and isPaid through SalesHoldDAO, passing the
     * caller's holder through.
     */
    public List<SalesHistory> getSalesHoldFromClient(int start, int offset, String startDate, String endDate, InsertedBooleanHolder mHolder, Long isPaid) {
        List<SalesHistory> list;
        list = salesHoldDAO.getSalesHoldFromClient(start, offset, mHolder, startDate, endDate, isPaid);
        return list;
    }

    /**
     * Reads the completed-sale history row; getHoldSaleHistoryViewById is the hold-table
     * counterpart.
     */
    public SalesHistory getSaleHistoryViewById(Long id) {
        return salesDAO.getSalesHistoryViewByID(id);
    }

    public SalesHistory getHoldSaleHistoryViewById(Long id) {
        return salesHoldDAO.getSalesHistoryViewByID(id);
    }

    /**
     * Cancelled sales are read through SalesDAO with the caller's paging values, holder and date
     * range.
     */
    public List<SalesHistory> getAllSaleCancels(int start, int offset, InsertedBooleanHolder mHolder, String startDate, String endDate) {
        List<SalesHistory> list;
        list = salesDAO.getAllSaleCancels(start, offset, mHolder, startDate, endDate);
        return list;
    }

    /**
     * Reads detail lines from the completed-sale detail table; getSaleDetailsHoldBySalesID below
     * reads the hold detail table.
     */
    public List<SalesAndPurchaseItem> getSaleDetailsBySalesID(Long id) {
        return salesDetailDAO.getSaleDetailsBySalesID(id);
    }

    public List<SalesAndPurchaseItem> getSaleDetailsHoldBySalesID(Long id) {
        return salesHoldDetailDAO.getSaleHoldDetailsBySalesID(id);
    }

    /**
     * The caller's holder is passed through unchanged with the sale ID.
     */
    public SalePickup getPickInfoBySalesID(Long id, InsertedBooleanHolder mHolder) {
        return pickupDAO.getPickInfoBySalesID(id, mHolder);
    }

    /**
     * Same pattern as getPickInfoBySalesID, but for delivery data.
     */
    public SaleDelivery getDeliveryInfoBySalesID(Long id, InsertedBooleanHolder mHolder) {
        return deliveryDAO.getDeliveryInfoBySalesID(id, mHolder);
    }

    public boolean updateHoldSalesBySalesID(Long salesId, String invoiceNo, String customer, String customerPhNo, double total,
                                            String refNo, Long taxID, double taxPercent,double discountPercent, String discountType, double paidAmount,
                                            double changeAmount, double outstandingAmount, String yy, String mm, String dd, String remark,
                                            double discountAmount, List<SalesAndPurchaseItem> items, List<Long> removeId, SalePickup salePickup,
                                            SaleDelivery saleDelivery, String userName, Long storeId) {
        // Customer step for hold updates. A given phone overwrites the stored phone and sets the
        // address to an empty string. A new customer takes its address from saleDelivery, which
        // must be non-null in that case.
        SalesHoldDAO salesHoldDAO = SalesHoldDAO.getSalesDaoInstance(this.context);
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, "", customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, saleDelivery.getAddress(), customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // Returns the DAO result directly. No invoice counter change happens on update.
        return salesHoldDAO.updateSalesBySalesID(salesId, invoiceNo, customerID, total,refNo
                , taxID, taxPercent, discountPercent, discountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, remark,
                discountAmount, items, removeId, salePickup, saleDelivery, userName, storeId);
    }

    public SalesHeader updateHoldSalesBySalesIDRest(Long salesId, String invoiceNo, String customer, String customerPhNo, String customerAddress, double total,
                                              String refNo, Long taxID, double taxPercent, double discountPercent, String discountType, double paidAmount, double changeAmount,
                                              double outstandingAmount, String yy, String mm, String dd, String remark, double discountAmount, List<SalesAndPurchaseItem> items,
                                              List<Long> removeId, SalePickup salePickup, SaleDelivery saleDelivery, String userName, Long storeId) {
        SalesHoldDAO salesHoldDAO = SalesHoldDAO.getSalesDaoInstance(this.context);
        // Unlike updateHoldSalesBySalesID, the address comes from customerAddress and saleDelivery
        // is not read in the customer step.
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // The boolean result of the update is not checked; the header is reloaded by salesId
        // either way.
        salesHoldDAO.updateSalesBySalesID(salesId, invoiceNo, customerID, total,refNo
                , taxID, taxPercent, discountPercent, discountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, remark,
                discountAmount, items, removeId, salePickup, saleDelivery, userName, storeId);

        // Reading by the caller's salesId returns the stored state after the update, with detail
        // lines from the hold detail table.
        SalesHeader salesHeader = getHoldSalesHeaderView(salesId);
        salesHeader.setSalesAndPurchaseItemList(salesHoldDetailDAO.getSaleHoldDetailsBySalesID(salesHeader.getId()));
        return salesHeader;
    }

    /**
     * Passes the new paid amount and outstanding balance for a single sale straight to SalesDAO
     * and returns its result.
     */
    public boolean updateSaleBySaleIDByCustomerOutstandingPayment(Long saleId, double paidAmount, double outstandingPayment) {
        return salesDAO.updateSaleBySaleIDByCustomerOutstandingPayment(saleId, paidAmount, outstandingPayment);
    }

    public boolean updateSalesBySalesID(String salesInvoiceNo, Long salesId, String refNo, String customer, String customerPhNo, String customerAddress, double totalPrice
            , String discountAmountType, Long taxID, double taxPercent, double discountPercent, String discountType, double paidAmount, double changeAmount
            , double outstandingAmount, String yy, String mm, String dd, String remark, double discountAmount, List<SalesAndPurchaseItem> items
            , List<Long> removeId, SalePickup salePickup, SaleDelivery saleDelivery, String vendorName, Long userId, Long storeId,String openBillName) {
        // updateCustomer runs when either phone or address is non-empty. When both are non-empty
        // it runs twice with the same arguments. With only an address given, the phone argument is
        // passed as received, which may be null or empty.
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
            if (customerAddress != null && customerAddress.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, customerAddress, customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, customerAddress, customerPhNo, 0.0, new InsertedBooleanHolder());
        }
        // Returns the DAO result directly. The caller supplies the invoice number, so the invoice
        // counter is not touched.
        return salesDAO.updateSalesBySalesID(salesInvoiceNo, salesId, refNo, customerID, totalPrice
                , discountAmountType, taxID, taxPercent, discountPercent, discountType, paidAmount, changeAmount
                , outstandingAmount, yy, mm, dd, remark, discountAmount, items
                , removeId, salePickup, saleDelivery, vendorName, userId, storeId,openBillName);
    }

    public boolean updateHoldToSalesBySalesID(Long salesId, String invoiceNo, String customer, String customerPhNo, double total,
                                              String refNo, Long taxID, double taxPercent, double discountPercent, String discountType, double paidAmount, double changeAmount,
                                              double outstandingAmount, String yy, String mm, String dd, String userName, double discountAmount,
                                              List<SalesAndPurchaseItem> items, List<Long> removeId, SalePickup salePickup
            , SaleDelivery saleDelivery, String userName2, Long storeId) {
        // Same customer step as updateHoldSalesBySalesID: a given phone clears the address, and a
        // new customer needs a non-null saleDelivery for its address.
        if (customerDAO.checkCustomerAlreadyExists(customer)) {
            customerID = customerDAO.findIdByName(customer);
            if (customerPhNo != null && customerPhNo.length() > 0) {
                customerDAO.updateCustomer(customerPhNo, "", customerID);
            }
        } else {
            customerID = customerDAO.addNewCustomer(customer, saleDelivery.getAddress(), customerPhNo, 0.0, new InsertedBooleanHolder());
        }

        // The hold-to-sale conversion itself happens in SalesDAO. This method only resolves the
        // customer first and does not advance the invoice counter.
        return salesDAO.updateHoldToSalesBySalesID(salesId, invoiceNo, customerID, total,
                refNo, taxID, taxPercent, discountPercent, discountType, paidAmount, changeAmount, outstandingAmount, yy, mm, dd, userName,
                discountAmount, items, removeId, salePickup, saleDelivery, userName2, storeId);
    }

    /**
     * Paging arguments arrive as offset, then start, the reverse of getAllSaleTransactions. They
     * are passed through in that order.
     */
    public List<SalesHistory> getSaleVoucherCustomerNameOnSearch(String keyword, int offset, int start) {
        return salesDAO.getSaleByVoucherCustomerNameOnSearch(keyword, offset, start);
    }

    /**
     * isPaid is forwarded as a filter together with the keyword; paging order matches the other
     * search wrappers here.
     */
    public List<SalesHistory> getSalesOnSearchWithVoucherNoOrCustomer(int offset, int start, String keyword, Long isPaid) {
        return salesDAO.getSalesWithVoucherNoOrCustomer(offset, start, keyword, isPaid);
    }

    /**
     * Served by SalesDAO rather than SalesHoldDAO, with an extra customer argument passed through.
     */
    public List<SalesHistory> getHoldSalesWithVoucherNoOrCustomer(int offset, int start, String keyword, String customer) {
        return salesDAO.getHoldSalesWithVoucherNoOrCustomer(offset, start, keyword, customer);
    }

    /**
     * Searches by voucher number only, using the same keyword, offset, start order as
     * getSaleVoucherCustomerNameOnSearch.
     */
    public List<SalesHistory> getSaleByVoucherNoOnSearch(String keyword, int offset, int start) {
        return salesDAO.getSaleByVoucherNoOnSearch(keyword, offset, start);
    }

    /**
     * Searches by customer name only, with the same argument order as the voucher search above.
     */
    public List<SalesHistory> getSaleByCustomerNameOnSearch(String keyword, int offset, int start) {
        return salesDAO.getSaleByCustomerNameOnSearch(keyword, offset, start);
    }

    /**
     * Reads a number from the Refund sequence. The generator is advanced separately, in
     * addNewRefund, after a successful insert.
     */
    public String getRefundInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Refund");
    }

    public boolean addNewRefund(Long salesId, Long userId, Double paidAmount, String refundAmount,
                                String refundDate, String yy, String mm, String dd, String userName) {

        // refundAmount is a String while paidAmount is a Double; both go to the DAO as received.
        flag = refundDAO.addNewRefund(salesId, userId, paidAmount, refundAmount, refundDate, yy, mm, dd, userName);
        // The counter is advanced only after the refund row is written, and the result is also
        // stored in flag.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
        }
        return flag;
    }

    public boolean deleteRefund(Long id) {

        // Deletes by refund ID through RefundDAO without touching the invoice counter.
        return refundDAO.deleteRefund(id);
    }

    public Long findRefundIdBySalesID(Long id) {
        return refundDAO.findRefundIdBySalesID(id);
    }

    /**
     * Converts an invoice number into the sale ID that the header and detail lookups need.
     */
    public Long findIDBySalesInvoice(String invoice) {
        return salesDAO.findIDBySalesInvoice(invoice);
    }

    /**
     * Returns a primitive long from SalesDAO's hold lookup, while findIDBySalesInvoice returns a
     * Long.
     */
    public long findIDBySalesHoldInvoice(String invoiceNo) {
        return salesDAO.findIDBySalesHoldInvoice(invoiceNo);
    }

    /**
     * Checks for payments against the given sale ID through SalesDAO.
     */
    public boolean isPaymentExists(Long id) {
        return salesDAO.isPaymentExists(id);
    }

    public boolean deleteSales(Long salesId, String invoiceNo) {
        // Deletes by salesId through SalesDAO.
        return salesDAO.deleteSales(salesId);
    }

    public boolean deleteHoldSales(Long salesId) {
        // Deletes from the hold table through the field SalesHoldDAO.
        return salesHoldDAO.deleteSales(salesId);
    }

    /**
     * Names are compared with equalsIgnoreCase against the saleType strings, so "sales" and
     * "SALES" both select Sales. The boolean holdNewSales acts only on Sales.
     */
    public enum SaleType {
        Sales, Delivery, Pickup, DeliveryCancel, PickupCancel
    }

    /**
     * Builds a title holding only header and footer text, both read from POSUtil on each call.
     */
    public VoucherTitle getVoucherTitle(){
        VoucherTitle voucherTitle = new VoucherTitle();
        voucherTitle.setHeaderTxt(POSUtil.getHeaderTxt(context));
        voucherTitle.setFooterTxt(POSUtil.getFooterTxt(context));
        return voucherTitle;
    }

    //get Pdf Voucher Data
    public VoucherTitle getPdfVoucherData() {
        // Every value except color must be non-null, because the checks below call
        // equalsIgnoreCase on it directly. The footer is not checked and is used as read.
        logo = POSUtil.getLogo(context);
        shop_name = POSUtil.getShopName(context);
        shop_address = POSUtil.getShopAddress(context);
        shop_phNo = POSUtil.getShopPhNo(context);
        footer = POSUtil.getPdfFooterTxt(context);
        color = POSUtil.getColor(context);

        VoucherTitle voucherTitle = new VoucherTitle();
        // Fallback order is stored preference, then business setting, then a dash. For example, an
        // empty saved shop name with a business name of Main Shop gives Main Shop; if both are
        // empty, the voucher shows "-". The business setting values must be non-null as well.
        if(shop_name.equalsIgnoreCase("")){
            shop_name = businessSetting.getBusinessName();
            if(shop_name.equalsIgnoreCase("")){
                shop_name = "-";
            }
        }
        if(shop_address.equalsIgnoreCase("")){
            // Address falls back to the business setting's state field, not a full address.
            shop_address = businessSetting.getState();
            if(shop_address.equalsIgnoreCase("")){
                shop_address = "-";
            }
        }
        if(shop_phNo.equalsIgnoreCase("")){
            // Phone falls back to the business setting's phone number, then to a dash.
            shop_phNo = businessSetting.getPhoneNo();
            if(shop_phNo.equalsIgnoreCase("")){
                shop_phNo = "-";
            }
        }

        if(color == null || color.isEmpty()){
            color = "#e25220";
        }

        // the logo is stored as a byte array string like "[1, 2, 3]"; the parsed bytes are not used
        if(logo != null){
            // The first and last characters are stripped and the rest is split on comma-space. For
            // "[]" this yields one empty element, and Byte.parseByte then throws
            // NumberFormatException, as it does for any value outside -128 to 127. A malformed
            // logo string therefore makes this method throw before the title is built.
            String[] byteValues = logo.substring(1, logo.length() - 1).split(", ");
            byte[] bytes = new byte[byteValues.length];
            for (int i = 0; i < byteValues.length; i++) {
                bytes[i] = Byte.parseByte(byteValues[i]);
            }
        }

        // The raw logo string, not the parsed bytes, is what goes into the title.
        voucherTitle.setLogoImage(this.logo);
        voucherTitle.setShopName(this.shop_name);
        voucherTitle.setShopAddress(this.shop_address);
        voucherTitle.setShopPhNo(this.shop_phNo);
        voucherTitle.setColor(this.color);
        voucherTitle.setFooterText(this.footer);

        // Paper size and layout flags are read from POSUtil on every call and copied into the
        // title without defaults.
        voucherTitle.setA4(POSUtil.isA4(context));
        voucherTitle.setA5(POSUtil.isA5(context));
        voucherTitle.setModern(POSUtil.isModern(context));
        voucherTitle.setClassic(POSUtil.isClassic(context));

        return voucherTitle;
    }

    /**
     * Reports whether the given voucher number is already present, through SalesDAO.
     */
    public boolean isExitVoucherNo(String voucherNo) {
        return salesDAO.testExitInvoiceNo(voucherNo);
    }

    public SalesHeaderFromClient getSalesHeaderViewFromClient(Long id) {
        // Client-shaped header for a completed sale; getHoldSalesHeaderViewFromClient reads the
        // hold table instead.
        return salesDAO.getSalesBySalesIDFromClient(id);
    }

    public SalesHeaderFromClient getHoldSalesHeaderViewFromClient(Long id) {
        return salesHoldDAO.getSalesBySalesIDFromClient(id);
    }

    public List<SalesAndPurchaseItem> getSaleDetailsForDisplay(Long id, Context context){
        // Passes this method's context parameter to the DAO, not the context field held by the
        // manager.
        return salesDetailDAO.getSaleDetailsForDisplay(id,context);
    }
}
