/*
 * Holds one flattened sale row as plain mutable state, with no logic, validation or derived
 * values. Every field is private and is reached through a matching getter and setter. The fields
 * fall into groups by prefix: sale header, delivery, agent, refund, expense and a single detail
 * line. A sale with several detail lines therefore needs several instances that repeat the header
 * values. Nothing here ties the groups together, so fields a caller never sets keep Java's
 * defaults (0, 0.0, false or null).
 */
package com.welmevia.android.pos.database.model;

/**
 * A sale flattened into one row for upload: header, delivery, refund, expense and one detail line.
 */
public class StarSaleHeader {
    /**
     * Only a stored flag; nothing in this class recomputes tax, total or netAmount from it, so
     * keeping them consistent is left to whoever fills the row.
     */
    private boolean inclusive;
    /**
     * Text kept beside the numeric totalDiscount; the two are set independently and nothing here
     * checks that they agree.
     */
    private String totalDiscountStr;
    /**
     * Primitive ids read 0 when never set, so a group left unfilled (sale, delivery, refund,
     * expense or detail) shows up as an id of 0 rather than null.
     */
    private long saleID;
    private String saleInvNo;
    /**
     * Dates are plain strings in this class; no format is parsed or enforced.
     */
    private String saleDate;
    private long customerID;
    private String customerName;
    private String phone;
    private String address;
    private long userID;
    private String userName;
    /**
     * taxID, taxName, taxStr and tax are independent copies of the tax values, not a reference to
     * a Tax object, so later changes to that tax don't reach this row.
     */
    private long taxID;
    private String taxName;
    private String taxStr;
    private double tax;
    /**
     * A numeric code whose values this class does not define; with totalDiscount and
     * totalDiscountStr it describes the discount on the whole sale, as disType does for the detail
     * line.
     */
    private long totalDisType;
    private double totalDiscount;
    /**
     * total, paidAmount, netAmount and balance are stored exactly as given; no arithmetic links
     * them here, so for example balance is not derived from netAmount minus paidAmount.
     */
    private double total;
    private double paidAmount;
    private double netAmount;
    private double balance;
    /**
     * Boxed, unlike the other amounts, so it can be null; unboxing a null from getChangeAmount
     * into a double throws NullPointerException.
     */
    private Double changeAmount;
    private String remark;
    private boolean active;
    private boolean payment;
    /**
     * A free string; nothing here limits it to a fixed set of values.
     */
    private String saletype;
    /**
     * Also boxed and nullable, with the same unboxing risk as changeAmount.
     */
    private Double percent;
    /**
     * Start of the delivery group; its customer fields are separate from customerID, customerName,
     * phone and address above and may name a different person.
     */
    private long deliveryID;
    private String deliveryDate;
    private long deliveryCustomerID;
    private String deliveryCustomerName;
    private String deliveryPhoneNo;
    private String deliveryAddress;
    /**
     * Stored as a plain double; it is not added to total or netAmount in this class.
     */
    private double charges;
    private boolean isfinish;
    /**
     * agentID and agentName are stored with the delivery fields but are read and set on their own.
     */
    private long agentID;
    private String agentName;
    /**
     * Start of the refund group; refundAmount is kept apart from the sale amounts and is not
     * subtracted from them here.
     */
    private long refundid;
    private String refundDate;
    private double refundAmount;
    /**
     * Start of the expense group, carrying its own invoice number and date independent of
     * saleInvNo and saleDate.
     */
    private long expenseID;
    private String expenseInvno;
    private String expenseDate;
    private double expenseTotal;
    /**
     * From here the fields describe the single detail line carried by this row; stock, category
     * and unit names are copied in beside their ids.
     */
    private long saleDetailID;
    private long srNo;
    private long stockID;
    private String stockCode;
    private String barCode;
    private String stockName;
    private long categoryID;
    private String categoryName;
    private long qtyUnitID;
    private String qtyUnitName;
    /**
     * qty and price are stored separately; no line amount such as qty times price minus discount
     * is computed here.
     */
    private double qty;
    private double price;
    /**
     * Per-line discount code paired with discountStr and discount, parallel to the sale-wide
     * totalDisType fields.
     */
    private long disType;
    private String discountStr;
    private double discount;
    /**
     * A free string; no method in this class reads it.
     */
    private String starFilter;

    /**
     * The boolean accessors here (getInclusive, getActive, getPayment, getIsfinish) use the get
     * prefix rather than is, so tools that expect isX accessors for booleans may not find them.
     */
    public boolean getInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public String getTotalDiscountStr() {
        return totalDiscountStr;
    }

    public void setTotalDiscountStr(String totalDiscountStr) {
        this.totalDiscountStr = totalDiscountStr;
    }

    public long getSaleID() {
        return saleID;
    }

    public void setSaleID(long saleID) {
        this.saleID = saleID;
    }

    public String getSaleInvNo() {
        return saleInvNo;
    }

    public void setSaleInvNo(String saleInvNo) {
        this.saleInvNo = saleInvNo;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTaxID() {
        return taxID;
    }

    public void setTaxID(long taxID) {
        this.taxID = taxID;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getTaxStr() {
        return taxStr;
    }

    public void setTaxStr(String taxStr) {
        this.taxStr = taxStr;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public long getTotalDisType() {
        return totalDisType;
    }

    public void setTotalDisType(long totalDisType) {
        this.totalDisType = totalDisType;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Passes a null changeAmount through unchanged.
     */
    public Double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(Double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getPayment() {
        return payment;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public String getSaletype() {
        return saletype;
    }

    public void setSaletype(String saletype) {
        this.saletype = saletype;
    }

    /**
     * May return null; see percent.
     */
    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public long getDeliveryID() {
        return deliveryID;
    }

    public void setDeliveryID(long deliveryID) {
        this.deliveryID = deliveryID;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public long getDeliveryCustomerID() {
        return deliveryCustomerID;
    }

    public void setDeliveryCustomerID(long deliveryCustomerID) {
        this.deliveryCustomerID = deliveryCustomerID;
    }

    public String getDeliveryCustomerName() {
        return deliveryCustomerName;
    }

    public void setDeliveryCustomerName(String deliveryCustomerName) {
        this.deliveryCustomerName = deliveryCustomerName;
    }

    public String getDeliveryPhoneNo() {
        return deliveryPhoneNo;
    }

    public void setDeliveryPhoneNo(String deliveryPhoneNo) {
        this.deliveryPhoneNo = deliveryPhoneNo;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges(double charges) {
        this.charges = charges;
    }

    /**
     * Named as the field is spelled, with a lower-case f.
     */
    public boolean getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public long getAgentID() {
        return agentID;
    }

    public void setAgentID(long agentID) {
        this.agentID = agentID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public long getRefundid() {
        return refundid;
    }

    public void setRefundid(long refundid) {
        this.refundid = refundid;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public long getExpenseID() {
        return expenseID;
    }

    public void setExpenseID(long expenseID) {
        this.expenseID = expenseID;
    }

    public String getExpenseInvno() {
        return expenseInvno;
    }

    public void setExpenseInvno(String expenseInvno) {
        this.expenseInvno = expenseInvno;
    }

    public String getExpenseDate() {
        return expenseDate;
    }

    public void setExpenseDate(String expenseDate) {
        this.expenseDate = expenseDate;
    }

    public double getExpenseTotal() {
        return expenseTotal;
    }

    public void setExpenseTotal(double expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public long getSaleDetailID() {
        return saleDetailID;
    }

    public void setSaleDetailID(long saleDetailID) {
        this.saleDetailID = saleDetailID;
    }

    public long getSrNo() {
        return srNo;
    }

    public void setSrNo(long srNo) {
        this.srNo = srNo;
    }

    public long getStockID() {
        return stockID;
    }

    public void setStockID(long stockID) {
        this.stockID = stockID;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getQtyUnitID() {
        return qtyUnitID;
    }

    public void setQtyUnitID(long qtyUnitID) {
        this.qtyUnitID = qtyUnitID;
    }

    public String getQtyUnitName() {
        return qtyUnitName;
    }

    public void setQtyUnitName(String qtyUnitName) {
        this.qtyUnitName = qtyUnitName;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getDisType() {
        return disType;
    }

    public void setDisType(long disType) {
        this.disType = disType;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getStarFilter() {
        return starFilter;
    }

    public void setStarFilter(String starFilter) {
        this.starFilter = starFilter;
    }
}
