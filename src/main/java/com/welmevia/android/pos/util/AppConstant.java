/*
 * Collects the fixed string and int keys the program refers to by name, grouped by prefix so that
 * each ..._TABLE_NAME constant is followed by the field keys of the same group, plus printer,
 * theme, report, paper-size and decimal-display keys. Most members are static final constants set
 * from literals, which javac copies into every class that reads them, so a changed value reaches a
 * caller only when that caller is recompiled. A block of non-final static fields near the end
 * holds process-wide state, such as the current user, session strings and a valuation method, that
 * is read and reassigned through the class itself. Many values repeat across groups, so the
 * constant name, not the string, is what tells a call site which group it means.
 */
package com.welmevia.android.pos.util;

/**
 * Every member is static, so callers use AppConstant.NAME; reading one of the final compile-time
 * constants does not even load this class, while reading a non-final field does.
 */
public class AppConstant {

    /**
     * Connection-state values are upper-case, and String.equals is case-sensitive, so
     * CONNECT_TO_WIFI ("WIFI") never equals WIFI_PRINTER ("wifi").
     */
    public static final String CONNECT_TO_WIFI = "WIFI";
    public static final String CONNECT_TO_MOBILE = "MOBILE";
    public static final String NOT_CONNECT = "NOT_CONNECT";

    /**
     * TAX_TABLE_NAME opens the Tax group; like most groups below, its field keys reuse generic
     * values such as "id", "name" and "customField1", so the same string sits under many constant
     * names.
     */
    public static final String TAX_TABLE_NAME = "Tax";
    public static final String TAX_ID = "id";
    public static final String TAX_NAME = "name";
    public static final String TAX_RATE = "rate";
    public static final String TAX_TYPE = "type";
    public static final String TAX_DESCRIPTION = "description";
    /**
     * The value "isDefault" is shared by TAX_IS_DEFAULT, DISCOUNT_IS_DEFAULT and
     * CURRENCY_IS_DEFAULT.
     */
    public static final String TAX_IS_DEFAULT = "isDefault";
    public static final String TAX_CUSTOM_FIELD_1 = "customField1";
    public static final String TAX_CUSTOM_FIELD_2 = "customField2";
    public static final String TAX_CUSTOM_FIELD_3 = "customField3";
    public static final String TAX_CUSTOM_FIELD_4 = "customField4";
    public static final String TAX_CUSTOM_FIELD_5 = "customField5";

    public static final String DISCOUNT_TABLE_NAME = "Discount";
    public static final String DISCOUNT_ID = "id";
    public static final String DISCOUNT_NAME = "name";
    public static final String DISCOUNT_IS_PERCENT = "isPercent";
    /**
     * DISCOUNT_AMOUNT is "amount", the same value as REFUND_AMOUNT and EXPENSE_AMOUNT, so a lookup
     * by value alone cannot tell these groups apart.
     */
    public static final String DISCOUNT_AMOUNT = "amount";
    public static final String DISCOUNT_DESCRIPTION = "description";
    public static final String DISCOUNT_IS_DEFAULT = "isDefault";
    public static final String DISCOUNT_CUSTOM_FIELD_1 = "customField1";
    public static final String DISCOUNT_CUSTOM_FIELD_2 = "customField2";
    public static final String DISCOUNT_CUSTOM_FIELD_3 = "customField3";
    public static final String DISCOUNT_CUSTOM_FIELD_4 = "customField4";
    public static final String DISCOUNT_CUSTOM_FIELD_5 = "customField5";

    /**
     * Delivery keeps a date key together with separate time, day, month and year keys; the same
     * five-key pattern repeats in Refund, Expense, Damage, Lost, the ADJUSTMENT_STOCK_ and
     * ADJUSTMENT_ keys, both outstanding groups, Purchase and Sales.
     */
    public static final String DELIVERY_TABLE_NAME = "Delivery";
    public static final String DELIVERY_ID = "id";
    public static final String DELIVERY_DATE = "date";
    public static final String DELIVERY_TIME = "time";
    public static final String DELIVERY_DAY = "day";
    public static final String DELIVERY_MONTH = "month";
    public static final String DELIVERY_YEAR = "year";
    /**
     * "salesID" is also the value of PICKUP_SALES_ID, REFUND_SALES_ID, SALES_DETAIL_SALES_ID and
     * CUSTOMER_OUTSTANDING_SALES_ID.
     */
    public static final String DELIVERY_SALES_ID = "salesID";
    public static final String DELIVERY_PHONE_NUM = "phoneNo";
    public static final String DELIVERY_ADDRESS = "address";
    public static final String DELIVERY_AGENT = "agent";
    public static final String DELIVERY_CHARGES = "charges";
    public static final String DELIVERY_STATUS = "status";
    public static final String DELIVERY_IS_INCLUSIVE = "isInclusive";
    public static final String DELIVERY_CUSTOM_FIELD_1 = "customField1";
    public static final String DELIVERY_CUSTOM_FIELD_2 = "customField2";
    public static final String DELIVERY_CUSTOM_FIELD_3 = "customField3";
    public static final String DELIVERY_CUSTOM_FIELD_4 = "customField4";
    public static final String DELIVERY_CUSTOM_FIELD_5 = "customField5";

    /**
     * CURRENCY_SYMBOL is a key; the mutable CURRENCY field near the end holds a value and has no
     * link by value to these keys.
     */
    public static final String CURRENCY_TABLE_NAME = "Currency";
    public static final String CURRENCY_ID = "id";
    public static final String CURRENCY_NAME = "name";
    public static final String CURRENCY_SYMBOL = "symbol";
    public static final String CURRENCY_IS_DEFAULT = "isDefault";
    public static final String CURRENCY_DESCRIPTION = "description";
    public static final String CURRENCY_CUSTOM_FIELD_1 = "customField1";
    public static final String CURRENCY_CUSTOM_FIELD_2 = "customField2";
    public static final String CURRENCY_CUSTOM_FIELD_3 = "customField3";
    public static final String CURRENCY_CUSTOM_FIELD_4 = "customField4";
    public static final String CURRENCY_CUSTOM_FIELD_5 = "customField5";

    /**
     * USER_TABLE_NAME is "UserRole", which differs in case and plural from TABLE_USER_ROLES
     * ("userRoles"); using one in place of the other names a different key.
     */
    public static final String USER_TABLE_NAME = "UserRole";
    public static final String USER_ID = "id";
    public static final String USER_USER_NAME = "username";
    public static final String USER_PASSWORD = "password";
    public static final String USER_ROLE = "role";
    public static final String USER_DESCRIPTION = "description";
    /**
     * "isDeleted" is shared by the User, Customer, Supplier and Stock groups.
     */
    public static final String USER_IS_DELETED = "isDeleted";
    public static final String USER_CUSTOM_FIELD_1 = "customField1";
    public static final String USER_CUSTOM_FIELD_2 = "customField2";
    public static final String USER_CUSTOM_FIELD_3 = "customField3";
    public static final String USER_CUSTOM_FIELD_4 = "customField4";
    public static final String USER_CUSTOM_FIELD_5 = "customField5";

    /**
     * Pickup has date, day, month and year keys but, unlike Delivery, no time key.
     */
    public static final String PICKUP_TABLE_NAME = "Pickup";
    public static final String PICKUP_ID = "id";
    public static final String PICKUP_DATE = "date";
    public static final String PICKUP_DAY = "day";
    public static final String PICKUP_MONTH = "month";
    public static final String PICKUP_YEAR = "year";
    public static final String PICKUP_SALES_ID = "salesID";
    public static final String PICKUP_PHONE_NUM = "phoneNo";
    public static final String PICKUP_STATUS = "status";
    public static final String PICKUP_CUSTOM_FIELD_1 = "customField1";
    public static final String PICKUP_CUSTOM_FIELD_2 = "customField2";
    public static final String PICKUP_CUSTOM_FIELD_3 = "customField3";
    public static final String PICKUP_CUSTOM_FIELD_4 = "customField4";
    public static final String PICKUP_CUSTOM_FIELD_5 = "customField5";

    /**
     * DocumentNumberSetting keys prefix, minDigit, nextNumber and suffix;
     * DOCUMENT_NUMBER_SETTING_MENU_ID uses the camelCase "menuID" while MENU_ID is plain "id".
     */
    public static final String DOCUMENT_NUMBER_SETTING_TABLE_NAME = "DocumentNumberSetting";
    public static final String DOCUMENT_NUMBER_SETTING_ID = "id";
    public static final String DOCUMENT_NUMBER_SETTING_MENU_ID = "menuID";
    public static final String DOCUMENT_NUMBER_SETTING_PREFIX = "prefix";
    public static final String DOCUMENT_NUMBER_SETTING_MIN_DIGIT = "minDigit";
    public static final String DOCUMENT_NUMBER_SETTING_NEXT_NUMBER = "nextNumber";
    public static final String DOCUMENT_NUMBER_SETTING_SUFFIX = "suffix";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_1 = "customField1";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_2 = "customField2";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_3 = "customField3";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_4 = "customField4";
    public static final String DOCUMENT_NUMBER_SETTING_CUSTOM_FIELD_5 = "customField5";

    /**
     * Customer and Supplier use identical values for every key (id, name, phoneNo, address,
     * businessName, balance, isDeleted and customField1 to customField5), so code can treat the
     * two alike by value while the constant names differ.
     */
    public static final String CUSTOMER_TABLE_NAME = "Customer";
    public static final String CUSTOMER_ID = "id";
    public static final String CUSTOMER_NAME = "name";
    public static final String CUSTOMER_PHONE_NUM = "phoneNo";
    public static final String CUSTOMER_ADDRESS = "address";
    public static final String CUSTOMER_BUSINESS_NAME = "businessName";
    public static final String CUSTOMER_BALANCE = "balance";
    public static final String CUSTOMER_IS_DELETED = "isDeleted";
    public static final String CUSTOMER_CUSTOM_FIELD_1 = "customField1";
    public static final String CUSTOMER_CUSTOM_FIELD_2 = "customField2";
    public static final String CUSTOMER_CUSTOM_FIELD_3 = "customField3";
    public static final String CUSTOMER_CUSTOM_FIELD_4 = "customField4";
    public static final String CUSTOMER_CUSTOM_FIELD_5 = "customField5";

    /**
     * The COLUMN_USER_ keys form a second user group with no table-name constant beside them; they
     * use "name" where USER_USER_NAME uses "username", and add passcode, picture and lastLogin.
     */
    public static final String COLUMN_USER_ID = "id";
    public static final String COLUMN_USER_NAME = "name";
    public static final String COLUMN_USER_ROLE = "role";
    public static final String COLUMN_USER_PASSCODE = "passcode";
    public static final String COLUMN_USER_PICTURE = "picture";
    public static final String COLUMN_USER_LAST_LOGIN = "lastLogin";
    public static final String COLUMN_USER_DESCRIPTION = "description";


    /**
     * PREF_LAST_LOGIN_INFO is followed by KEY_ constants with snake_case values such as
     * "user_name", a different style from the camelCase field keys, so "user_name" and "userName"
     * are distinct keys.
     */
    public static final String PREF_LAST_LOGIN_INFO = "LastLoginInfo";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_ROLE = "user_role";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_LOGIN_TIME = "login_time";
    /**
     * The device keys also use snake_case values, "serial_no" and "device_name".
     */
    public static final String COLUMN_DEVICE_ID = "id";
    public static final String COLUMN_DEVICE_SERIAL_NO = "serial_no";
    public static final String COLUMN_DEVICE_NAME = "device_name";
    public static final String COLUMN_DEVICE_PERMISSION = "permission";
    /**
     * COLUMN_ACCESS_USER_ID is "user_id", the same value as KEY_USER_ID above, and
     * COLUMN_ACCESS_DEVICE_ID is "device_id".
     */
    public static final String COLUMN_ACCESS_ID = "id";
    public static final String COLUMN_AUTHORIZED_TYPE = "type";
    public static final String COLUMN_ACCESS_USER_ID = "user_id";
    public static final String COLUMN_ACCESS_DEVICE_ID = "device_id";
    public static final String COLUMN_ACCESS_EVENT = "event";
    public static final String COLUMN_ACCESS_DATE_TIME = "date_time";
    /**
     * These two table names are lower snake_case, unlike the capitalised names such as "Tax" used
     * by the other groups.
     */
    public static final String TABLE_AUTHORIZED_DEVICES = "authorized_devices";
    public static final String TABLE_ACCESS_LOGS = "access_logs";
    /**
     * Permission values are capitalised, so with case-sensitive equals a string "blocked" equals
     * neither PERMISSION_BLOCKED nor PERMISSION_ALLOWED.
     */
    public static final String PERMISSION_BLOCKED = "Blocked";
    public static final String PERMISSION_ALLOWED = "Allowed";
    public static final String EVENT_IN = "in";
    public static final String EVENT_OUT = "out";

    public static final String TABLE_USER_ROLES = "userRoles";


    /**
     * ADJUST_STOCK_TABLE_NAME heads a short group with an id key and four custom-field keys,
     * customField1 to customField4; the rest of the AdjustmentStock keys appear further down under
     * the ADJUSTMENT_STOCK_ prefix.
     */
    public static final String ADJUST_STOCK_TABLE_NAME = "AdjustmentStock";
    public static final String ADJUST_STOCK_ID = "id";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_1 = "customField1";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_2 = "customField2";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_3 = "customField3";
    public static final String ADJUST_STOCK_CUSTOM_FIELD_4 = "customField4";

    /**
     * Refund keys both salesID and customerID, plus voucherNo, the same value as
     * PURCHASE_VOUCHER_NUM and SALES_VOUCHER_NUM.
     */
    public static final String REFUND_TABLE_NAME = "Refund";
    public static final String REFUND_ID = "id";
    public static final String REFUND_DATE = "date";
    public static final String REFUND_TIME = "time";
    public static final String REFUND_DAY = "day";
    public static final String REFUND_MONTH = "month";
    public static final String REFUND_YEAR = "year";
    public static final String REFUND_SALES_ID = "salesID";
    public static final String REFUND_CUSTOMER_ID = "customerID";
    public static final String REFUND_VOUCHER_NO = "voucherNo";
    public static final String REFUND_AMOUNT = "amount";
    public static final String REFUND_REMARK = "remark";
    public static final String REFUND_CUSTOM_FIELD_1 = "customField1";
    public static final String REFUND_CUSTOM_FIELD_2 = "customField2";
    public static final String REFUND_CUSTOM_FIELD_3 = "customField3";
    public static final String REFUND_CUSTOM_FIELD_4 = "customField4";
    public static final String REFUND_CUSTOM_FIELD_5 = "customField5";

    public static final String SUPPLIER_TABLE_NAME = "Supplier";
    public static final String SUPPLIER_ID = "id";
    public static final String SUPPLIER_NAME = "name";
    public static final String SUPPLIER_PHONE_NUM = "phoneNo";
    public static final String SUPPLIER_ADDRESS = "address";
    public static final String SUPPLIER_BUSINESS_NAME = "businessName";
    public static final String SUPPLIER_BALANCE = "balance";
    public static final String SUPPLIER_IS_DELETED = "isDeleted";
    public static final String SUPPLIER_CUSTOM_FIELD_1 = "customField1";
    public static final String SUPPLIER_CUSTOM_FIELD_2 = "customField2";
    public static final String SUPPLIER_CUSTOM_FIELD_3 = "customField3";
    public static final String SUPPLIER_CUSTOM_FIELD_4 = "customField4";
    public static final String SUPPLIER_CUSTOM_FIELD_5 = "customField5";

    /**
     * SalesDetail and PurchaseDetail share every key value except the parent reference, "salesID"
     * here and "purchaseID" there.
     */
    public static final String SALES_DETAIL_TABLE_NAME = "SalesDetail";
    public static final String SALES_DETAIL_ID = "id";
    public static final String SALES_DETAIL_STOCK_ID = "stockID";
    public static final String SALES_DETAIL_PRICE = "price";
    public static final String SALES_DETAIL_QTY = "qty";
    public static final String SALES_DETAIL_DISCOUNT = "discount";
    public static final String SALES_DETAIL_DISCOUNT_AMT = "discountAmt";
    public static final String SALES_DETAIL_TAX_TYPE = "taxType";
    public static final String SALES_DETAIL_TAX_ID = "taxID";
    public static final String SALES_DETAIL_TAX_RATE = "taxRate";
    /**
     * Named AMOUNT, but the value is the short "taxAmt", the same as PURCHASE_DETAIL_TAX_AMT and
     * SALES_TAX_AMOUNT.
     */
    public static final String SALES_DETAIL_TAX_AMOUNT = "taxAmt";
    public static final String SALES_DETAIL_TOTAL = "total";
    public static final String SALES_DETAIL_SALES_ID = "salesID";
    public static final String SALES_DETAIL_CUSTOM_FIELD_1 = "customField1";
    public static final String SALES_DETAIL_CUSTOM_FIELD_2 = "customField2";
    public static final String SALES_DETAIL_CUSTOM_FIELD_3 = "customField3";
    public static final String SALES_DETAIL_CUSTOM_FIELD_4 = "customField4";
    public static final String SALES_DETAIL_CUSTOM_FIELD_5 = "customField5";

    /**
     * Only the first two SalesPurchaseTemp constants carry _TEMP_ in their names; the other five
     * drop it, though each of their values still contains "Temp", as in "salesTempID".
     */
    public static final String SALES_PURCHASE_TEMP_TABLE_NAME = "SalesPurchaseTemp";
    public static final String SALES_PURCHASE_TEMP_DETAIL_ID = "detailID";
    public static final String SALES_PURCHASE_TEMP_STOCK_ID = "stockID";
    public static final String SALES_PURCHASE_SALES_TEMP_ID = "salesTempID";
    public static final String SALES_PURCHASE_SALES_TEMP_TYPE = "salesTempType";
    public static final String SALES_PURCHASE_PURCHASE_TEMP_ID = "purchaseTempID";
    public static final String SALES_PURCHASE_PURCHASE_TEMP_QTY = "purchaseTempQty";
    public static final String SALES_PURCHASE_PURCHASE_TEMP_PRICE = "purchaseTempPrice";

    /**
     * SalesTemp has no customField keys, and SALES_TEMP_QTY is "salesTempQty" rather than the
     * "qty" that PURCHASE_TEMP_QTY uses.
     */
    public static final String SALES_TEMP_TABLE_NAME = "SalesTemp";
    public static final String SALES_TEMP_ID = "id";
    public static final String SALES_TEMP_STOCK_ID = "stockID";
    public static final String SALES_TEMP_PRICE = "price";
    public static final String SALES_TEMP_TIME = "time";
    public static final String SALES_TEMP_QTY = "salesTempQty";
    public static final String SALES_TEMP_DETAIL_ID = "detailID";
    public static final String SALES_TEMP_TYPE = "type";

    /**
     * PASSCODE_PASSCODE has the same value, "passcode", as COLUMN_USER_PASSCODE.
     */
    public static final String PASSCODE_TABLE_NAME = "Passcode";
    public static final String PASSCODE_ID = "id";
    public static final String PASSCODE_PASSCODE = "passcode";

    public static final String MENU_TABLE_NAME = "Menu";
    public static final String MENU_ID = "id";
    public static final String MENU_NAME = "name";
    public static final String MENU_CUSTOM_FIELD_1 = "customField1";
    public static final String MENU_CUSTOM_FIELD_2 = "customField2";
    public static final String MENU_CUSTOM_FIELD_3 = "customField3";
    public static final String MENU_CUSTOM_FIELD_4 = "customField4";
    public static final String MENU_CUSTOM_FIELD_5 = "customField5";

    /**
     * EXPENSE_EXPENSE_NAME_ID is "expenseNameID", while the ExpenseName group below keys its own
     * id as plain "id"; EXPENSE_REFUND_ID is "refundID".
     */
    public static final String EXPENSE_TABLE_NAME = "Expense";
    public static final String EXPENSE_ID = "id";
    public static final String EXPENSE_DATE = "date";
    public static final String EXPENSE_TIME = "time";
    public static final String EXPENSE_DAY = "day";
    public static final String EXPENSE_MONTH = "month";
    public static final String EXPENSE_YEAR = "year";
    public static final String EXPENSE_EXPENSE_NAME_ID = "expenseNameID";
    public static final String EXPENSE_AMOUNT = "amount";
    public static final String EXPENSE_REFUND_ID = "refundID";
    public static final String EXPENSE_REMARK = "remark";
    public static final String EXPENSE_CUSTOM_FIELD_1 = "customField1";
    public static final String EXPENSE_CUSTOM_FIELD_2 = "customField2";
    public static final String EXPENSE_CUSTOM_FIELD_3 = "customField3";
    public static final String EXPENSE_CUSTOM_FIELD_4 = "customField4";
    public static final String EXPENSE_CUSTOM_FIELD_5 = "customField5";

    /**
     * EXPENSE_NAME_NAME and EXPENSE_NAME_TYPE reuse "name" and "type", values that several other
     * groups share.
     */
    public static final String EXPENSE_NAME_TABLE_NAME = "ExpenseName";
    public static final String EXPENSE_NAME_ID = "id";
    public static final String EXPENSE_NAME_NAME = "name";
    public static final String EXPENSE_NAME_TYPE = "type";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_1 = "customField1";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_2 = "customField2";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_3 = "customField3";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_4 = "customField4";
    public static final String EXPENSE_NAME_CUSTOM_FIELD_5 = "customField5";

    /**
     * These setting keys mix cases: PRINTER_SETTING is lower snake_case while THEME, THEME_NAME
     * and NIGHT_MODE are upper-case, and each must be used exactly as written.
     */
    public static final String PRINTER_SETTING = "printer_setting";
    public static final String THEME = "THEME";
    public static final String THEME_NAME = "THEME_NAME";
    public static final String NIGHT_MODE = "NIGHT_MODE";
    /**
     * Printer kinds, together with INTERNAL_PRINTER and WIFI_DIRECT_PRINTER further down, are
     * lower-case, whereas _Internal is "Internal", so INTERNAL_PRINTER.equals(_Internal) is false.
     */
    public static final String BLUETOOTH_PRINTER = "bluetooth";
    public static final String WIFI_PRINTER = "wifi";

    /**
     * Damage keys the user as "userID", the item as "stockID" and the amount as "stockQty", the
     * same three values Lost uses.
     */
    public static final String DAMAGE_TABLE_NAME = "Damage";
    public static final String DAMAGE_ID = "id";
    public static final String DAMAGE_DATE = "date";
    public static final String DAMAGE_TIME = "time";
    public static final String DAMAGE_DAY = "day";
    public static final String DAMAGE_MONTH = "month";
    public static final String DAMAGE_YEAR = "year";
    public static final String DAMAGE_USER_ID = "userID";
    public static final String DAMAGE_STOCK_ID = "stockID";
    public static final String DAMAGE_STOCK_QTY = "stockQty";
    public static final String DAMAGE_REMARK = "remark";
    /**
     * DAMAGE_INVOICE_NO and DAMAGE_MENU_NAME both equal "Damage", as does DAMAGE_TABLE_NAME, so
     * once passed along as a string the three cannot be told apart.
     */
    public static final String DAMAGE_INVOICE_NO = "Damage";
    public static final String DAMAGE_MENU_NAME = "Damage";
    public static final String DAMAGE_CUSTOM_FIELD_1 = "customField1";
    public static final String DAMAGE_CUSTOM_FIELD_2 = "customField2";
    public static final String DAMAGE_CUSTOM_FIELD_3 = "customField3";
    public static final String DAMAGE_CUSTOM_FIELD_4 = "customField4";
    public static final String DAMAGE_CUSTOM_FIELD_5 = "customField5";

    /**
     * Lost matches Damage key for key; the only values that differ are the three set to "Lost"
     * where Damage has "Damage".
     */
    public static final String LOST_TABLE_NAME = "Lost";
    public static final String LOST_ID = "id";
    public static final String LOST_DATE = "date";
    public static final String LOST_TIME = "time";
    public static final String LOST_DAY = "day";
    public static final String LOST_MONTH = "month";
    public static final String LOST_YEAR = "year";
    public static final String LOST_USER_ID = "userID";
    public static final String LOST_STOCK_ID = "stockID";
    public static final String LOST_STOCK_QTY = "stockQty";
    public static final String LOST_REMARK = "remark";
    public static final String LOST_INVOICE_NO = "Lost";
    public static final String LOST_MENU_NAME = "Lost";
    public static final String LOST_CUSTOM_FIELD_1 = "customField1";
    public static final String LOST_CUSTOM_FIELD_2 = "customField2";
    public static final String LOST_CUSTOM_FIELD_3 = "customField3";
    public static final String LOST_CUSTOM_FIELD_4 = "customField4";
    public static final String LOST_CUSTOM_FIELD_5 = "customField5";

    /**
     * "Adjustment Stock" contains a space, so it never equals ADJUST_STOCK_TABLE_NAME
     * ("AdjustmentStock").
     */
    public static final String ADJUSTMENT_STOCK_NO = "Adjustment Stock";

    /**
     * EmailSetting stores its data under the snake_case keys property_key and property_value; its
     * id constant is declared before its table name, which has no effect on either value.
     */
    public static final String EMAIL_SETTING_ID = "id";

    public static final String EMAIL_SETTING_TABLE_NAME = "EmailSetting";

    public static final String EMAIL_PROPERTY_KEY = "property_key";

    public static final String EMAIL_PROPERTY_VALUE = "property_value";

    public static final String EMAIL_CUSTOM_FIELD_1 = "customField1";

    public static final String EMAIL_CUSTOM_FIELD_2 = "customField2";

    public static final String EMAIL_CUSTOM_FIELD_3 = "customField3";

    public static final String EMAIL_CUSTOM_FIELD_4 = "customField4";

    public static final String EMAIL_CUSTOM_FIELD_5 = "customField5";

    /**
     * Besides id and the custom fields, Recipients has one data key, "email_address".
     */
    public static final String RECIPIENTS_TABLE_NAME = "Recipients";

    public static final String RECIPIENTS_ID = "id";

    public static final String RECIPIENTS_EMAIL = "email_address";

    public static final String RECIPIENTS_CUSTOM_FIELD_1 = "customField1";

    public static final String RECIPIENTS_CUSTOM_FIELD_2 = "customField2";

    public static final String RECIPIENTS_CUSTOM_FIELD_3 = "customField3";

    public static final String RECIPIENTS_CUSTOM_FIELD_4 = "customField4";

    public static final String RECIPIENTS_CUSTOM_FIELD_5 = "customField5";

    /**
     * "adjustStockId" ends in lower-case Id, as do fromStockId, toStockId and groupId, while most
     * reference keys here end in ID, as in "stockID"; case must match exactly.
     */
    public static final String ADJUST_DETAIL_ADJUST_STOCK_ID = "adjustStockId";

    public static final String MAIL_TYPE = "mailType";

    public static final String MAIL_INTENT_TYPE = "mailIntentType";

    public static final String BUSINESS_SETTING_TABLE_NAME = "BusinessSetting";

    /**
     * Registration shares "businessName" with BusinessSetting, Customer and Supplier, and "userID"
     * with Damage, Lost and AdjustmentStock; REGISTRATION_USERNAME is "userName", which differs in
     * case from USER_USER_NAME ("username").
     */
    public static final String REGISTRATION_TABLE_NAME = "Registration";

    public static final String REGISTRATION_BUSINESS_NAME = "businessName";

    public static final String REGISTRATION_USER_ID = "userID";

    public static final String REGISTRATION_USERNAME = "userName";

    public static final String REGISTRATION_USER_STATUS = "userStatus";

    /**
     * BusinessSetting's currency reference is "currencyID", the only currency reference key in
     * this class.
     */
    public static final String BUSINESS_SETTING_ID = "id";

    public static final String BUSINESS_SETTING_BUSINESS_NAME = "businessName";

    public static final String BUSINESS_SETTING_PHONE_NUM = "phoneNo";

    public static final String BUSINESS_SETTING_STREET = "street";

    public static final String BUSINESS_SETTING_TOWNSHIP = "township";

    public static final String BUSINESS_SETTING_CITY = "city";

    public static final String BUSINESS_SETTING_STATE = "state";

    public static final String BUSINESS_SETTING_WEBSITE = "website";

    public static final String BUSINESS_SETTING_CURRENCY_ID = "currencyID";

    public static final String BUSINESS_SETTING_LOGO = "logo";

    public static final String BUSINESS_SETTING_EMAIL = "email";

    public static final String BUSINESS_SETTING_CUSTOM_FIELD_1 = "customField1";

    public static final String BUSINESS_SETTING_CUSTOM_FIELD_2 = "customField2";

    public static final String BUSINESS_SETTING_CUSTOM_FIELD_3 = "customField3";

    public static final String BUSINESS_SETTING_CUSTOM_FIELD_4 = "customField4";

    public static final String BUSINESS_SETTING_CUSTOM_FIELD_5 = "customField5";

    /**
     * This is the key; the mutable VALUATION_METHOD field near the end holds a value and starts as
     * null.
     */
    public static final String BUSINESS_SETTING_VALUATION_METHOD = "valuationMethod";

    /**
     * ADJUSTMENT_STOCK_ID is "stockID", while the group's id key is ADJUST_STOCK_ID ("id"), so the
     * two constants name different keys despite similar names.
     */
    public static final String ADJUSTMENT_STOCK_ID = "stockID";

    public static final String ADJUSTMENT_STOCK_USER_ID = "userID";

    public static final String ADJUSTMENT_STOCK_TRANSITION_NO = "transitionNo";

    public static final String ADJUSTMENT_STOCK_DATE = "date";

    public static final String ADJUSTMENT_STOCK_TIME = "time";

    public static final String ADJUSTMENT_STOCK_DAY = "day";

    public static final String ADJUSTMENT_STOCK_MONTH = "month";

    public static final String ADJUSTMENT_STOCK_YEAR = "year";

    public static final String ADJUSTMENT_STOCK_REMARK = "remark";

    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_1 = "customField1";

    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_2 = "customField2";

    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_3 = "customField3";

    public static final String ADJUSTMENT_STOCK_CUSTOM_FIELD_4 = "customField4";

    /**
     * The Adjustment keys have no id or custom-field constants of their own; price and qty reuse
     * the values of the detail groups.
     */
    public static final String ADJUSTMENT_TABLE_NAME = "Adjustment";

    public static final String ADJUSTMENT_DATE = "date";

    public static final String ADJUSTMENT_TIME = "time";

    public static final String ADJUSTMENT_DAY = "day";

    public static final String ADJUSTMENT_MONTH = "month";

    public static final String ADJUSTMENT_YEAR = "year";

    public static final String ADJUSTMENT_PRICE = "price";

    public static final String ADJUSTMENT_QTY = "qty";

    /**
     * AdjustmentStockDetail keys oldQuantity and newQuantity separately, and its unit key is
     * "unitName", a different key from STOCK_UNIT_ID ("unitID").
     */
    public static final String ADJUST_STOCK_DETAIL_TABLE_NAME = "AdjustmentStockDetail";

    public static final String ADJUST_STOCK_DETAIL_ID = "id";

    public static final String ADJUST_STOCK_DETAIL_UNIT_NAME = "unitName";

    public static final String ADJUST_STOCK_DETAIL_OLD_QUANTITY = "oldQuantity";

    public static final String ADJUST_STOCK_DETAIL_NEW_QUANTITY = "newQuantity";

    public static final String ADJUST_STOCK_DETAIL_STOCK_ID = "stockID";

    /**
     * These int codes share their numbers with the HTTP status codes 404, 200, 403 and 423, so
     * they can be compared with == against an int status; as compile-time constants they are
     * inlined like the strings.
     */
    public static final int RESPONSE_NOT_FOUND = 404;

    public static final int RESPONSE_ALLOWED = 200;

    public static final int RESPONSE_BLOCKED = 403;

    public static final int RESPONSE_FULL = 423;

    /**
     * LICENSE_INFO_END_DATE is "endDate", the same value as ENDDATE further down, while REGDATE's
     * value is upper-case "REGDATE".
     */
    public static final String LICENSE_INFO_TABLE_NAME = "LicenseInfo";

    public static final String LICENSE_INFO_DURATION = "duration";

    public static final String LICENSE_INFO_START_DATE = "startDate";

    public static final String LICENSE_INFO_END_DATE = "endDate";

    public static final String LICENSE_INFO_TYPE = "licenseType";

    /**
     * SupplierOutstanding and CustomerOutstanding share every key value except the references
     * (supplierID and purchaseID versus customerID and salesID) and the spaced INVOICE_NO label.
     */
    public static final String SUPPLIER_OUTSTANDING_TABLE_NAME = "SupplierOutstanding";

    public static final String SUPPLIER_OUTSTANDING_ID = "id";

    public static final String SUPPLIER_OUTSTANDING_SUPPLIER_ID = "supplierID";

    public static final String SUPPLIER_OUTSTANDING_PURCHASE_ID = "purchaseID";

    public static final String SUPPLIER_OUTSTANDING_INVOICE_NUM = "invoiceNo";

    public static final String SUPPLIER_OUTSTANDING_DATE = "date";

    public static final String SUPPLIER_OUTSTANDING_TIME = "time";

    public static final String SUPPLIER_OUTSTANDING_DAY = "day";

    public static final String SUPPLIER_OUTSTANDING_MONTH = "month";

    public static final String SUPPLIER_OUTSTANDING_YEAR = "year";

    public static final String SUPPLIER_OUTSTANDING_PAID_AMOUNT = "paidAmt";

    /**
     * The remark is keyed as "customField1", so it uses the same key as the first custom field of
     * other groups; this group declares no separate custom-field-1 constant.
     */
    public static final String SUPPLIER_OUTSTANDING_REMARK = "customField1";

    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_2 = "customField2";

    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_3 = "customField3";

    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_4 = "customField4";

    public static final String SUPPLIER_OUTSTANDING_CUSTOM_FIELD_5 = "customField5";

    /**
     * SUPPLIER_OUTSTANDING_INVOICE_NO holds the label "Supplier Outstanding", while
     * SUPPLIER_OUTSTANDING_INVOICE_NUM holds the key "invoiceNo"; the NO and NUM suffixes point to
     * different kinds of value.
     */
    public static final String SUPPLIER_OUTSTANDING_INVOICE_NO = "Supplier Outstanding";

    public static final String CUSTOMER_OUTSTANDING_TABLE_NAME = "CustomerOutstanding";

    public static final String CUSTOMER_OUTSTANDING_ID = "id";

    public static final String CUSTOMER_OUTSTANDING_CUSTOMER_ID = "customerID";

    public static final String CUSTOMER_OUTSTANDING_SALES_ID = "salesID";

    public static final String CUSTOMER_OUTSTANDING_INVOICE_NUM = "invoiceNo";

    public static final String CUSTOMER_OUTSTANDING_DATE = "date";

    public static final String CUSTOMER_OUTSTANDING_TIME = "time";

    public static final String CUSTOMER_OUTSTANDING_DAY = "day";

    public static final String CUSTOMER_OUTSTANDING_MONTH = "month";

    public static final String CUSTOMER_OUTSTANDING_YEAR = "year";

    public static final String CUSTOMER_OUTSTANDING_PAID_AMOUNT = "paidAmt";

    /**
     * As in the supplier group, the remark key is "customField1".
     */
    public static final String CUSTOMER_OUTSTANDING_REMARK = "customField1";

    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_2 = "customField2";

    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_3 = "customField3";

    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_4 = "customField4";

    public static final String CUSTOMER_OUTSTANDING_CUSTOM_FIELD_5 = "customField5";

    public static final String CUSTOMER_OUTSTANDING_INVOICE_NO = "Customer Outstanding";

    public static final String UNIT_TABLE_NAME = "Unit";

    public static final String UNIT_ID = "id";

    public static final String UNIT_UNIT = "unit";

    public static final String UNIT_DESCRIPTION = "description";

    public static final String UNIT_CUSTOM_FIELD_1 = "customField1";

    public static final String UNIT_CUSTOM_FIELD_2 = "customField2";

    public static final String UNIT_CUSTOM_FIELD_3 = "customField3";

    public static final String UNIT_CUSTOM_FIELD_4 = "customField4";

    public static final String UNIT_CUSTOM_FIELD_5 = "customField5";

    /**
     * Category keys level and parentID; "level" is also the value of STOCK_LINK_LEVEL.
     */
    public static final String CATEGORY_TABLE_NAME = "Category";

    public static final String CATEGORY_ID = "id";

    public static final String CATEGORY_NAME = "name";

    public static final String CATEGORY_LEVEL = "level";

    public static final String CATEGORY_DESCRIPTION = "description";

    public static final String CATEGORY_PARENT_ID = "parentID";

    public static final String CATEGORY_CUSTOM_FIELD_1 = "customField1";

    public static final String CATEGORY_CUSTOM_FIELD_2 = "customField2";

    public static final String CATEGORY_CUSTOM_FIELD_3 = "customField3";

    public static final String CATEGORY_CUSTOM_FIELD_4 = "customField4";

    public static final String CATEGORY_CUSTOM_FIELD_5 = "customField5";

    /**
     * Stock has four price keys (purchasePrice, retailPrice, wholesalePrice, normalPrice) plus
     * openingPrice, and quantity keys openingQty, minusInventoryQty, reorderQty and inventoryQty.
     */
    public static final String STOCK_TABLE_NAME = "Stock";

    public static final String STOCK_ID = "id";

    public static final String STOCK_NAME = "name";

    public static final String STOCK_CATEGORY_ID = "categoryID";

    public static final String STOCK_UNIT_ID = "unitID";

    public static final String STOCK_PURCHASE_PRICE = "purchasePrice";

    public static final String STOCK_RETAIL_PRICE = "retailPrice";

    public static final String STOCK_WHOLESALE_PRICE = "wholesalePrice";

    public static final String STOCK_NORMAL_PRICE = "normalPrice";

    public static final String STOCK_OPENING_QTY = "openingQty";

    /**
     * The value is "minusInventoryQty", so a search for "MinusStock" in values finds nothing; look
     * it up through this constant.
     */
    public static final String STOCK_MINUS_STOCK_QTY = "minusInventoryQty";

    public static final String STOCK_OPENING_PRICE = "openingPrice";

    public static final String STOCK_OPENING_DATE = "openingDate";

    public static final String STOCK_OPENING_TIME = "openingTime";

    public static final String STOCK_REORDER_QTY = "reorderQty";

    public static final String STOCK_BARCODE = "barcode";

    public static final String STOCK_CODE_NUM = "codeNo";

    public static final String STOCK_DESCRIPTION = "description";

    public static final String STOCK_SIZE = "size";

    public static final String STOCK_COLOR = "color";

    public static final String STOCK_BRAND = "brand";

    public static final String STOCK_INVENTORY_QTY = "inventoryQty";

    public static final String STOCK_IS_DELETED = "isDeleted";

    public static final String STOCK_CUSTOM_FIELD_1 = "customField1";

    public static final String STOCK_CUSTOM_FIELD_2 = "customField2";

    public static final String STOCK_CUSTOM_FIELD_3 = "customField3";

    public static final String STOCK_CUSTOM_FIELD_4 = "customField4";

    public static final String STOCK_CUSTOM_FIELD_5 = "customField5";

    /**
     * FROM_STOCK_ID and TO_STOCK_ID carry no group prefix and end in Id, like
     * ADJUST_DETAIL_ADJUST_STOCK_ID.
     */
    public static final String FROM_STOCK_ID = "fromStockId";

    public static final String TO_STOCK_ID = "toStockId";

    /**
     * MonthTemp has only year and month keys, the same values as the year and month keys of the
     * dated groups.
     */
    public static final String MONTH_TEMP_TABLE_NAME = "MonthTemp";

    public static final String MONTH_TEMP_YEAR = "year";

    public static final String MONTH_TEMP_MONTH = "month";

    /**
     * ISNOEMBEDED holds the lower-case "isembended"; reuse the constant rather than retyping the
     * string, since any other spelling is a different key.
     */
    public static final String ISREGISTERED = "isRegistered";

    public static final String ISNOEMBEDED = "isembended";

    public static final String ISACTIVATED = "isActivated";

    public static final String REGDATE = "REGDATE";

    public static final String ENDDATE = "endDate";

    public static final String _keyword = "keyword";

    public static final String ISUNEXPECTEDCHANGE = "isUnExpectedChange";

    /**
     * DEFAULT_CUSTOMER and DEFAULT_SUPPLIER are both "Default", so a string equal to one is equal
     * to the other as well.
     */
    public static final String DEFAULT_CUSTOMER = "Default";

    public static final String DEFAULT_SUPPLIER = "Default";

    /**
     * The decimal-display values are four distinct camelCase strings; _NoDecmial holds
     * "noDecimal", and DECIMAL_DISPLAY further down is the key they pair with by name.
     */
    public static final String _OneDecimal = "oneDecimal";

    public static final String _TwoDecimal = "twoDecimal";

    public static final String _ThreeDecimal = "threeDecimal";

    public static final String _NoDecmial = "noDecimal";

    /**
     * VOUCHERSETTING and VOUCHERDISPLAY are keys, and _SingleDisplay and _DoubleDisplay are
     * camelCase values like the decimal ones.
     */
    public static final String VOUCHERSETTING = "voucherSetting";

    public static final String VOUCHERDISPLAY = "voucherDisplay";

    public static final String _SingleDisplay = "singleDisplay";

    public static final String _DoubleDisplay = "doubleDisplay";

    /**
     * _58MM and _80MM equal their own names, while _A4 and _A5 hold "RdA4" and "RdA5", so
     * comparing against the plain text "A4" fails.
     */
    public static final String _58MM = "58MM";

    public static final String _80MM = "80MM";

    public static final String _A4 = "RdA4";

    public static final String _A5 = "RdA5";

    public static final String _HIGHPRINT = "highPrintQuality";

    public static final String _LOWPRINT = "lowPrintQuality";

    /**
     * The three database file names are distinct; the mutable SHARED_PREFERENCE_DB field near the
     * end starts with the same value as DATABASE_NAME.
     */
    public static final String DATABASE_NAME = "BusinessSuite.sqlite";

    public static final String SAMPLE_DATABASE_NAME = "SampleBusinessSuite.sqlite";

    public static final String API_DATABASE = "FusionApi.sqlite";

    /**
     * "createdDate" here and STOCK_LINK_CREATED's "createdTime" are separate keys.
     */
    public static final String CREATED_DATE = "createdDate";

    public static final String COUNT = "COUNT";

    public static final String DECIMAL_DISPLAY = "decimalDisplay";

    public static final String SearchMethod = "SEARCH_METHOD";

    /**
     * The value matches Android's ConnectivityManager.CONNECTIVITY_ACTION broadcast string, so it
     * can filter that broadcast without referring to the platform constant.
     */
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String TEMP_TABLE = "tempTable";

    /**
     * _ahead is lower-case while _classic and _modern are capitalised, so each must be compared in
     * its own case.
     */
    public static final String _ahead = "ahead";

    public static final String _classic = "Classic";

    public static final String _modern = "Modern";

    public static final String _ISPAIDWATERMARK = "isPaidWaterMark";

    /**
     * MONTHS is zero-based, so it lines up with java.util.Calendar months: Calendar.APRIL (3)
     * reads "April", a 1-based month 4 needs one subtracted, and index 12 throws
     * ArrayIndexOutOfBoundsException. Final fixes only the reference; every reader shares this one
     * array and its elements can still be reassigned.
     */
    public static final String[] MONTHS = new String[]{"January", "February",
            "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    /**
     * Both theme keys hold exactly their own names as values.
     */
    public static final String DEFAULT_THEME_ACTION_BAR = "DEFAULT_THEME_ACTION_BAR";

    public static final String DEFAULT_THEME_NO_ACTION_BAR = "DEFAULT_THEME_NO_ACTION_BAR";

    public static final String PDF = "Pdf";

    /**
     * PurchaseDetail's "purchaseID" is also the value of SUPPLIER_OUTSTANDING_PURCHASE_ID.
     */
    public static final String PURCHASE_DETAIL_TABLE_NAME = "PurchaseDetail";

    public static final String PURCHASE_DETAIL_ID = "id";

    public static final String PURCHASE_DETAIL_STOCK_ID = "stockID";

    public static final String PURCHASE_DETAIL_PRICE = "price";

    public static final String PURCHASE_DETAIL_QTY = "qty";

    public static final String PURCHASE_DETAIL_DISCOUNT = "discount";

    public static final String PURCHASE_DETAIL_DISCOUNT_AMT = "discountAmt";

    public static final String PURCHASE_DETAIL_TAX_TYPE = "taxType";

    public static final String PURCHASE_DETAIL_TAX_ID = "taxID";

    public static final String PURCHASE_DETAIL_TAX_RATE = "taxRate";

    public static final String PURCHASE_DETAIL_TAX_AMT = "taxAmt";

    public static final String PURCHASE_DETAIL_TOTAL = "total";

    public static final String PURCHASE_DETAIL_PURCHASE_ID = "purchaseID";

    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_1 = "customField1";

    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_2 = "customField2";

    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_3 = "customField3";

    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_4 = "customField4";

    public static final String PURCHASE_DETAIL_CUSTOM_FIELD_5 = "customField5";

    /**
     * The purchase hold pair is "PurchaseHold" with "PurchaseHoldDetail"; the sales pair further
     * down is "Hold" with "SaleHoldDetails", so the names do not follow one pattern.
     */
    public static final String PURCHASE_HOLD_DETAIL_TABLE_NAME = "PurchaseHoldDetail";

    public static final String PURCHASE_HOLD_TABLE_NAME = "PurchaseHold";

    /**
     * PurchaseTemp keys id, stockID, price, qty and time, with no type key, unlike SalesTemp.
     */
    public static final String PURCHASE_TEMP_TABLE_NAME = "PurchaseTemp";

    public static final String PURCHASE_TEMP_ID = "id";

    public static final String PURCHASE_TEMP_STOCK_ID = "stockID";

    public static final String PURCHASE_TEMP_PRICE = "price";

    public static final String PURCHASE_TEMP_QTY = "qty";

    public static final String PURCHASE_TEMP_TIME = "time";

    /**
     * Purchase and Sales headers share most key values (the date and time keys, discount,
     * discountAmt, discountID, the tax keys, subTotal, paidAmt, balance, remark, voucherNo) but
     * differ in the total key, "total" here and "totalAmount" for Sales.
     */
    public static final String PURCHASE_TABLE_NAME = "Purchase";

    public static final String PURCHASE_ID = "id";

    public static final String PURCHASE_DATE = "date";

    public static final String PURCHASE_TIME = "time";

    public static final String PURCHASE_DAY = "day";

    public static final String PURCHASE_MONTH = "month";

    public static final String PURCHASE_YEAR = "year";

    public static final String PURCHASE_DISCOUNT = "discount";

    public static final String PURCHASE_DISCOUNT_AMOUNT = "discountAmt";

    public static final String PURCHASE_DISCOUNT_ID = "discountID";

    public static final String PURCHASE_TAX_TYPE = "taxType";

    public static final String PURCHASE_TAX_ID = "taxID";

    public static final String PURCHASE_TAX_RATE = "taxRate";

    public static final String PURCHASE_TAX_AMOUNT = "taxAmt";

    public static final String PURCHASE_SUB_TOTAL = "subTotal";

    public static final String PURCHASE_PAID_AMOUNT = "paidAmt";

    public static final String PURCHASE_BALANCE = "balance";

    public static final String PURCHASE_TOTAL_AMOUNT = "total";

    public static final String PURCHASE_SUPPLIER_ID = "supplierID";

    public static final String PURCHASE_REMARK = "remark";

    /**
     * PURCHASE_INVOICE_NO and PURCHASE_MENU_NAME both equal "Purchase", the same value as
     * PURCHASE_TABLE_NAME.
     */
    public static final String PURCHASE_INVOICE_NO = "Purchase";

    /**
     * The Purchase custom-field keys use an underscore, "customField_2" to "customField_5", unlike
     * the "customField2" form of the other groups; the two spellings name different keys.
     */
    public static final String PURCHASE_CUSTOM_FIELD_2 = "customField_2";

    public static final String PURCHASE_CUSTOM_FIELD_3 = "customField_3";

    public static final String PURCHASE_CUSTOM_FIELD_4 = "customField_4";

    public static final String PURCHASE_CUSTOM_FIELD_5 = "customField_5";

    public static final String PURCHASE_VOUCHER_NUM = "voucherNo";

    public static final String PURCHASE_MENU_NAME = "Purchase";

    /**
     * SALE_TIME is "saleTime", not SALES_TIME's "time"; SALE_INVOICE_NO is "Sales" but
     * SALE_MENU_NAME is "Sale", whereas the two are equal for Purchase, Damage and Lost.
     */
    public static final String SALE_TIME = "saleTime";

    public static final String SALE_INVOICE_NO = "Sales";

    public static final String SALE_MENU_NAME = "Sale";

    public static final String SALES_TABLE_NAME = "Sales";

    public static final String SALES_ID = "id";

    public static final String SALES_DATE = "date";

    public static final String SALES_TIME = "time";

    public static final String SALES_DAY = "day";

    public static final String SALES_MONTH = "month";

    public static final String SALES_YEAR = "year";

    public static final String SALES_DISCOUNT = "discount";

    public static final String SALES_DISCOUNT_AMOUNT = "discountAmt";

    public static final String SALES_DISCOUNT_ID = "discountID";

    public static final String SALES_TAX_TYPE = "taxType";

    public static final String SALES_TAX_ID = "taxID";

    public static final String SALES_TAX_RATE = "taxRate";

    public static final String SALES_TAX_AMOUNT = "taxAmt";

    public static final String SALES_SUB_TOTAL = "subTotal";

    public static final String SALES_PAID_AMOUNT = "paidAmt";

    public static final String SALES_BALANCE = "balance";

    /**
     * "type" is also the value of TAX_TYPE, SALES_TEMP_TYPE and EXPENSE_NAME_TYPE.
     */
    public static final String SALES_TYPE = "type";

    public static final String SALES_TOTAL_AMOUNT = "totalAmount";

    public static final String SALES_CUSTOMER_ID = "customerID";

    public static final String SALES_REMARK = "remark";

    public static final String SALES_VOUCHER_NUM = "voucherNo";

    public static final String SALES_CUSTOM_FIELD_1 = "customField1";

    public static final String SALES_CUSTOM_FIELD_4 = "customField4";

    public static final String SALES_CUSTOM_FIELD_5 = "customField5";

    /**
     * SALES_DISCOUNT_AMT and SALES_DISCOUNT_AMOUNT are two names for the same value "discountAmt",
     * so either one reads the same key.
     */
    public static final String SALES_DISCOUNT_AMT = "discountAmt";

    /**
     * SALES_CHANGE_CASH and SALES_USER_ID have the values "customField3" and "customField2", so in
     * Sales those custom-field keys go by these names; SALES_CUSTOM_FIELD_1, _4 and _5 are the
     * only plain custom-field constants for Sales.
     */
    public static final String SALES_CHANGE_CASH = "customField3";

    public static final String SALES_USER_ID = "customField2";

    /**
     * CURRENT_USER_ID is "customField_1", with the underscore of the Purchase custom fields, so it
     * differs from SALES_CUSTOM_FIELD_1 ("customField1"); it is a key, separate from the mutable
     * currentUserId field below.
     */
    public static final String CURRENT_USER_ID = "customField_1";

    public static final String SALES_HOLD_TABLE_NAME = "Hold";

    public static final String SALES_HOLD_DETAIL_TABLE_NAME = "SaleHoldDetails";

    public static final String PRINTER = "PRINTER";

    public static final String INTERNAL_PRINTER = "internal";

    public static final String WIFI_DIRECT_PRINTER = "wifidirect";

    public static final String _Internal = "Internal";

    /**
     * The report-type values are camelCase; STOCK_BLANCE_REPORT holds "stockBalanceReport".
     */
    public static final String SALE_PURCHASE_ITEM_REPORT = "salePurchaseItemReport";

    public static final String REORDER_ITEM_REPORT_TYPE = "reorderItemExcel";

    public static final String STOCK_BLANCE_REPORT = "stockBalanceReport";

    public static final String NET_AMOUNT_REPORT_TYPE = "voucherReportByNetAmt";

    public static final String IS_MYANMAR = "MYANMAR_KEY";

    /**
     * The mutable static fields begin here; these two flags start false, and since they are not
     * final they are shared rather than inlined, and return to these initial values only when a
     * new process loads the class.
     */
    public static boolean isAlreadyShowExpire = false;

    public static boolean clearDataBase = false;

    /**
     * VALUATION_METHOD starts null, so any read before an assignment needs a null check before
     * calling equals on it.
     */
    public static String VALUATION_METHOD = null;

    /**
     * The session strings url, token_name, token, user_name and password are plain public static
     * fields, read and reassigned directly by any caller, with one shared copy each.
     */
    public static String url = "";

    public static String token_name = "";

    public static String token = "";

    public static String user_name = "";

    public static String password = "";

    /**
     * currentUserId is a boxed Long starting at 1, and roleOfCurrentUser starts as "Admin";
     * comparing currentUserId with == against another Long compares references, which holds only
     * inside the Long cache range of -128 to 127, so equals or longValue() is needed.
     */
    public static Long currentUserId = 1L;

    public static String roleOfCurrentUser = "Admin";

    /**
     * CURRENCY is a mutable value that starts as "MK" and can be reassigned at run time.
     */
    public static String CURRENCY = "MK";

    /**
     * SHARED_PREFERENCE_DB starts equal to DATABASE_NAME, but because it is not final it is not
     * inlined, and after a reassignment the two no longer match.
     */
    public static String SHARED_PREFERENCE_DB = "BusinessSuite.sqlite";

    /**
     * The compile-time constants resume after the mutable block; VOUCHER_PDF_SETTING is inlined
     * like those above it.
     */
    public static final String VOUCHER_PDF_SETTING = "voucherPdfSetting";

    /**
     * IdGenerator keys are value and tableName; ID_GENERATOR_TABLE_NAME_DESCRIPTION holds the key
     * "tableName", not a table name.
     */
    public static final String ID_GENERATOR_TABLE_NAME = "IdGenerator";

    public static final String ID_GENERATOR_ID = "id";

    public static final String ID_GENERATOR_VALUE = "value";

    public static final String ID_GENERATOR_TABLE_NAME_DESCRIPTION = "tableName";

    /**
     * StockLink keys groupId, level and rate; "rate" is also TAX_RATE's value, and groupId ends in
     * lower-case Id.
     */
    public static final String STOCK_LINK_TABLE_NAME = "StockLink";

    public static final String STOCK_LINK_GROUP_ID = "groupId";

    public static final String STOCK_LINK_LEVEL = "level";

    public static final String STOCK_LINK_RATE = "rate";

    public static final String STOCK_LINK_ID = "id";

    public static final String STOCK_LINK_CUSTOM_FIELD_1 = "customField1";

    public static final String STOCK_LINK_CUSTOM_FIELD_2 = "customField2";

    public static final String STOCK_LINK_CUSTOM_FIELD_3 = "customField3";

    public static final String STOCK_LINK_CUSTOM_FIELD_4 = "customField4";

    public static final String STOCK_LINK_CUSTOM_FIELD_5 = "customField5";

    /**
     * "createdTime" here differs from CREATED_DATE's "createdDate".
     */
    public static final String STOCK_LINK_CREATED = "createdTime";

    /**
     * The StockImage custom-field keys come before STOCK_IMAGE_TABLE_NAME; the order of constant
     * declarations has no effect on their values.
     */
    public static final String STOCK_IMAGE_CUSTOM_FIELD_1 = "customField1";

    public static final String STOCK_IMAGE_CUSTOM_FIELD_2 = "customField2";

    public static final String STOCK_IMAGE_CUSTOM_FIELD_3 = "customField3";

    public static final String STOCK_IMAGE_CUSTOM_FIELD_4 = "customField4";

    public static final String STOCK_IMAGE_CUSTOM_FIELD_5 = "customField5";

    public static final String STOCK_IMAGE_TABLE_NAME = "StockImage";

    public static final String STOCK_IMAGE_ID = "id";

    public static final String STOCK_IMAGE_STOCK_ID = "stockID";

    /**
     * STOCK_IMAGE_IMG is the key "img", and STOCK_IMAGE_STOCK_ID repeats the "stockID" value of
     * the detail, temp, damage and lost groups.
     */
    public static final String STOCK_IMAGE_IMG = "img";
}
