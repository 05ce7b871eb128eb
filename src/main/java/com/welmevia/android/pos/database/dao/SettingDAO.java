/*
 * Reads and writes the settings behind the POS screens. Every BusinessSetting change goes through
 * writeBusinessSetting, which updates row 1 and inserts it with its defaults only when that update
 * changes nothing, and single values of that row are read back through readString. Taxes,
 * discounts and units share the private insert, update, delete and nameExists helpers; new ids are
 * the last id from IdGeneratorDAO plus one. Each method opens and ends its own transaction on the
 * inherited database, and write results are whatever flag reports after the transaction ends.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.database.model.Tax;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings kept in the database: the single BusinessSetting row (id 1, seeded with currency 1 and
 * AVG valuation), taxes, discounts and units. On BusinessSetting, street holds the address,
 * customField3 the voucher footer, customField4 the number of decimal places and customField5 the
 * Myanmar font ("Zawgyi" or "Unicode").
 */
public class SettingDAO extends ParentDAO {

    private static ParentDAO settingDaoInstance;

    /**
     * Gives the last id used in a table; insert adds one to number new Tax and Discount rows.
     */
    private IdGeneratorDAO idGeneratorDAO;

    /**
     * Takes IdGeneratorDAO's shared instance once, with the same Context.
     */
    public SettingDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    /**
     * The first call fixes the Context; later calls get that instance whatever Context they pass.
     * The constructor is public, so an instance made with new is separate from this one.
     */
    public static SettingDAO getSettingDaoInstance(Context context) {
        if (settingDaoInstance == null) {
            settingDaoInstance = new SettingDAO(context);
        }
        return (SettingDAO) settingDaoInstance;
    }

    /**
     * Writes the business row, adding it when it is not there yet.
     */
    private boolean writeBusinessSetting(ContentValues values) {
        // Update first, then insert. Example: addBusinessSettingLanguage("Unicode") on an empty
        // table updates 0 rows, so row 1 is inserted with customField5 "Unicode", valuationMethod
        // AVG, currencyID 1 and today's date; a later call finds row 1 and rewrites only
        // customField5.
        databaseWriteTransaction(flag);
        try {
            if (database.update("BusinessSetting", values, "id = 1", null) == 0) {
                values.put("id", 1);
                values.put("valuationMethod", "AVG");
                // A currencyID from the caller wins over the default 1; addBusinessSetting and the
                // longer updateBusinessSetting always pass one.
                if (!values.containsKey("currencyID"))
                    values.put("currencyID", 1);
                values.put("createdDate", DateUtility.getTodayDate());
                // insertOrThrow raises SQLiteException on failure, so setTransactionSuccessful is
                // skipped and endTransaction discards the write.
                database.insertOrThrow("BusinessSetting", null, values);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The number of rows updated is not returned; the result is what flag reports after the
        // transaction ends.
        return flag.isInserted();
    }

    /**
     * This and the longer updateBusinessSetting write the same eight columns, so either one
     * creates row 1 when it is missing and rewrites it otherwise.
     */
    public boolean addBusinessSetting(String businessName, String address, String phoneNo, String fax, String email, String website, long currencyID,
                                      byte[] logo, String currency, String unitType, String footer) {
        ContentValues values = new ContentValues();
        values.put("businessName", businessName);
        values.put("street", address);
        values.put("phoneNo", phoneNo);
        values.put("email", email);
        values.put("website", website);
        values.put("currencyID", currencyID);
        values.put("logo", logo);
        values.put("customField3", footer);
        return writeBusinessSetting(values);
    }

    public boolean updateBusinessSetting(String businessName, String address, String phoneNo, String fax, String email, String website, String taxNo,
                                         String bank, long currencyID, byte[] logo, String footer, String unitType, String currency) {
        ContentValues values = new ContentValues();
        values.put("businessName", businessName);
        values.put("street", address);
        values.put("phoneNo", phoneNo);
        values.put("email", email);
        values.put("website", website);
        values.put("currencyID", currencyID);
        values.put("logo", logo);
        values.put("customField3", footer);
        return writeBusinessSetting(values);
    }

    /**
     * The business details of the registration; there are no columns for the user's name or the
     * business type.
     */
    public boolean updateBusinessSetting(String businessName, String userName, String businessType, String phoneNo, String township, String state) {
        // On an existing row only these four columns change; street, logo, email and the other
        // details keep their values.
        ContentValues values = new ContentValues();
        values.put("businessName", businessName);
        values.put("phoneNo", phoneNo);
        values.put("township", township);
        values.put("state", state);
        return writeBusinessSetting(values);
    }

    public boolean addBusinessSettingLanguage(String language) {
        ContentValues values = new ContentValues();
        values.put("customField5", language);
        return writeBusinessSetting(values);
    }

    public String getBusinessSettingLanguage() {
        // Null when row 1 does not exist yet or no font has been stored.
        return readString("select customField5 from BusinessSetting where id = 1", null);
    }

    /**
     * The decimal places as text, or null when none were chosen.
     */
    public String getRoundPosition() {
        return readString("select customField4 from BusinessSetting where id = 1", null);
    }

    public boolean updateDecimalPlace(int decimalPlace) {
        ContentValues values = new ContentValues();
        // Stored as text: 2 becomes "2", and getRoundPosition returns it as text.
        values.put("customField4", String.valueOf(decimalPlace));
        return writeBusinessSetting(values);
    }

    /**
     * The remark of the latest purchase for "Purchase", otherwise of the latest sale.
     */
    public String getDefaultRemark(String place) {
        // Any other place, including null, reads from Sales. The table name is always one of these
        // two fixed strings, and "purchase" also matches because the test ignores case.
        String table = "Purchase".equalsIgnoreCase(place) ? "Purchase" : "Sales";
        // The highest id comes first, so this is the latest row by id; null when the table is
        // empty.
        return readString("select remark from " + table + " order by id desc limit 1", null);
    }

    /**
     * Returns the first column of the first row: null when there is no row, when the value is
     * NULL, or when the query throws SQLiteException.
     */
    private String readString(String query, String[] args) {
        String value = null;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    public BusinessSetting getBusinessSetting() {
        BusinessSetting businessSetting = new BusinessSetting();
        // The left join keeps the business row even when its currencyID matches no Currency; the
        // symbol is then null.
        query = "select b.id, b.businessName, b.phoneNo, b.email, b.website, b.street, b.state, b.township, b.valuationMethod, b.currencyID, " +
                "b.logo, c.symbol from BusinessSetting b left join Currency c on b.currencyID = c.id where b.id = 1";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                // Columns are read by position in select order: street at index 5 feeds setAddress
                // and the currency symbol at index 11 feeds setSign.
                businessSetting.setId(cursor.getLong(0));
                businessSetting.setBusinessName(cursor.getString(1));
                businessSetting.setPhoneNo(cursor.getString(2));
                businessSetting.setEmail(cursor.getString(3));
                businessSetting.setWebsite(cursor.getString(4));
                businessSetting.setAddress(cursor.getString(5));
                businessSetting.setState(cursor.getString(6));
                businessSetting.setTownship(cursor.getString(7));
                businessSetting.setValuationMethod(cursor.getString(8));
                businessSetting.setCurrencyID(cursor.getLong(9));
                businessSetting.setLogo(cursor.getBlob(10));
                businessSetting.setSign(cursor.getString(11));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        // When row 1 is missing or the query fails, this is a new, unfilled BusinessSetting, never
        // null.
        return businessSetting;
    }

    /**
     * Takes out the units no stock uses, except the default unit 1, so that names typed in the
     * other Myanmar font do not stay behind.
     */
    public boolean truncateUnittoUnicode() {
        databaseWriteTransaction(flag);
        try {
            // The is not null filter matters: one NULL unitID in Stock would make not in unknown
            // for every unit, and nothing would be deleted. Unit 1 and every unit a stock still
            // uses are kept.
            database.execSQL("delete from Unit where id <> 1 and id not in (select unitID from Stock where unitID is not null)");
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean updateUnit(Long unitId, String unit, String description) {
        ContentValues values = new ContentValues();
        values.put("unit", unit);
        values.put("description", description);
        return update("Unit", values, unitId);
    }

    /**
     * Used by updateUnit, updateTax and updateDiscount, each passing a fixed table name. A null
     * rowId is bound as the text "null" and matches no id; the row count is not returned.
     */
    private boolean update(String table, ContentValues values, Long rowId) {
        databaseWriteTransaction(flag);
        try {
            database.update(table, values, "id = ?", new String[]{String.valueOf(rowId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Used by deleteTax and deleteDiscount. Delete triggers on the table run within this
     * statement, so they commit or roll back together with the delete.
     */
    private boolean delete(String table, Long rowId) {
        databaseWriteTransaction(flag);
        try {
            database.delete(table, "id = ?", new String[]{String.valueOf(rowId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    private Long insert(String table, ContentValues values) {
        Long newID = null;
        databaseWriteTransaction(flag);
        try {
            // The last id is read inside the write transaction and one is added: if Tax's last id
            // is 4, the new tax gets 5. createdDate is set here, so callers never pass it.
            newID = idGeneratorDAO.getLastIdValue(table) + 1;
            values.put("id", newID);
            values.put("createdDate", DateUtility.getTodayDate());
            database.insertOrThrow(table, null, values);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // newID stays null if getLastIdValue threw SQLiteException before it was set; null is also
        // returned whenever flag does not report the insert.
        return flag.isInserted() ? newID : null;
    }

    /**
     * True when at least one row has exactly this name. It stays false when the query throws
     * SQLiteException.
     */
    private boolean nameExists(String table, String name) {
        boolean exists = false;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select id from " + table + " where name = ?", new String[]{name});
            exists = cursor.moveToFirst();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return exists;
    }

    /**
     * A new default clears the flag on the other taxes (trigger AfterInsertTaxUpdateOtherTaxDefault).
     */
    public Long addNewTax(String name, Double rate, String type, String description, Integer isDefault) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("rate", rate);
        values.put("type", type);
        values.put("description", description);
        values.put("isDefault", isDefault);
        return insert("Tax", values);
    }

    public boolean updateTax(String name, Double rate, String type, String description, Integer isDefault, Long taxId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("rate", rate);
        values.put("type", type);
        values.put("description", description);
        values.put("isDefault", isDefault);
        return update("Tax", values, taxId);
    }

    public boolean checkTaxNameAlreadyExists(String name) {
        return nameExists("Tax", name);
    }

    /**
     * Sales and purchases that used the tax keep their amounts; their tax reference is cleared by
     * BeforeDeleteTaxChangeFKtoNull.
     */
    public boolean deleteTax(Long taxId) {
        return delete("Tax", taxId);
    }

    public List<Tax> getAllTaxs() {
        return readTaxes("select id, name, rate, type, description, isDefault from Tax order by id", null);
    }

    /**
     * Returns 0 when the tax does not exist.
     */
    public Double getTaxRateByID(Long taxId) {
        List<Tax> taxList = readTaxes("select id, name, rate, type, description, isDefault from Tax where id = ?", new String[]{String.valueOf(taxId)});
        // readTaxes fills every column, but only the rate of the first row is used.
        return taxList.isEmpty() ? 0.0 : taxList.get(0).getRate();
    }

    /**
     * Returns an empty tax when none is marked default.
     */
    public Tax getDefaultTax() {
        // order by id makes the lowest id win when more than one tax is flagged default.
        List<Tax> taxList = readTaxes("select id, name, rate, type, description, isDefault from Tax where isDefault = 1 order by id", null);
        return taxList.isEmpty() ? new Tax() : taxList.get(0);
    }

    /**
     * Columns are read by position, so every query passed here must select id, name, rate, type,
     * description and isDefault in that order. Empty when no row matches or on SQLiteException.
     */
    private List<Tax> readTaxes(String query, String[] args) {
        List<Tax> taxList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    Tax tax = new Tax();
                    tax.setId(cursor.getLong(0));
                    tax.setName(cursor.getString(1));
                    tax.setRate(cursor.getDouble(2));
                    tax.setType(cursor.getString(3));
                    tax.setDescription(cursor.getString(4));
                    tax.setIsDefault(cursor.getInt(5));
                    taxList.add(tax);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return taxList;
    }

    public Long addNewDiscount(String name, Double amount, Integer isPercent, String description, Integer isDefault) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("amount", amount);
        values.put("isPercent", isPercent);
        values.put("description", description);
        values.put("isDefault", isDefault);
        return insert("Discount", values);
    }

    public boolean updateDiscount(String name, Double amount, int isPercent, String description, Integer isDefault, Long discountId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("amount", amount);
        values.put("isPercent", isPercent);
        values.put("description", description);
        values.put("isDefault", isDefault);
        return update("Discount", values, discountId);
    }

    public boolean checkDiscountNameAlreadyExists(String name) {
        return nameExists("Discount", name);
    }

    public boolean deleteDiscount(Long discountId) {
        return delete("Discount", discountId);
    }

    public List<Discount> getAllDiscounts() {
        return readDiscounts("select id, name, amount, isPercent, description, isDefault from Discount order by id");
    }

    /**
     * Returns an empty discount when none is marked default.
     */
    public Discount getDefaultDiscount() {
        // As with taxes, the lowest id wins when several discounts are flagged default.
        List<Discount> discountList = readDiscounts("select id, name, amount, isPercent, description, isDefault from Discount where isDefault = 1 order by id");
        return discountList.isEmpty() ? new Discount() : discountList.get(0);
    }

    private List<Discount> readDiscounts(String query) {
        List<Discount> discountList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // The constructor takes id, name and amount; the other three columns are set
                    // afterwards, again read by position.
                    Discount discount = new Discount(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2));
                    discount.setIsPercent(cursor.getInt(3));
                    discount.setDescription(cursor.getString(4));
                    discount.setIsDefault(cursor.getInt(5));
                    discountList.add(discount);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return discountList;
    }
}
