package com.welmevia.android.pos.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.StockImage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the data-layer tests share: a fresh database per test (the helpers and DAOs are process-wide
 * singletons that would otherwise keep the previous test's files), stock set up as the stock
 * screen saves it, and reading back the figures the triggers keep.
 */
public final class DataLayerTestSupport {

    private static final String[] SINGLETONS = {
            "database.DatabaseHelper", "database.ApiDatabaseHelper",
            "database.dao.ParentDAO", "database.dao.IdGeneratorDAO", "database.dao.AccessLogDAO", "database.dao.ApiDAO",
            "database.dao.CategoryDAO", "database.dao.CurrencyDAO", "database.dao.CustomerDAO", "database.dao.CustomerOutstandingDAO",
            "database.dao.DamageDAO", "database.dao.DamageDetailDAO", "database.dao.DataManagementDao", "database.dao.DocumentNumberSettingDAO",
            "database.dao.EmailSettingDAO", "database.dao.ExpenseDAO", "database.dao.ExpenseNameDAO", "database.dao.LostDAO",
            "database.dao.LostDetailDAO", "database.dao.MenuDAO", "database.dao.ReportDAO", "database.dao.SettingDAO",
            "database.dao.StarManReportDAO", "database.dao.StockDAO", "database.dao.SupplierDAO", "database.dao.SupplierOutstandingDAO",
            "database.dao.TempStockLinkDao", "database.dao.UnitDAO", "database.dao.UserDAO",
            "database.dao.purchase.PurchaseDAO", "database.dao.purchase.PurchaseDetailDAO", "database.dao.purchase.PurchaseHoldDAO",
            "database.dao.purchase.PurchaseHoldDetailDAO", "database.dao.sales.DeliveryDAO", "database.dao.sales.PickupDAO",
            "database.dao.sales.RefundDAO", "database.dao.sales.SalesDAO", "database.dao.sales.SalesDetailDAO",
            "database.dao.sales.SalesHoldDAO", "database.dao.sales.SalesHoldDetailDAO"};

    private DataLayerTestSupport() {
    }

    /**
     * Forgets every cached helper and DAO, so the next use opens this test's database files.
     */
    public static void forgetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName("com.welmevia.android.pos." + name);
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                        && field.getType() != String.class && !field.getType().isArray()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Adds a stock item in the default category and unit, as the stock form saves it, and returns
     * its id.
     */
    public static Long addStock(Context context, String code, double openingQty, double purchasePrice, double salePrice) {
        StockManager stockManager = new StockManager(context);
        stockManager.addNewStock(code, null, code, 1L, 1L, openingQty, 0.0, purchasePrice, salePrice, salePrice, salePrice,
                new ArrayList<StockImage>(), "");
        return stockManager.getStockIDByStockCode(code);
    }

    /**
     * Saves a plain sale with SalesManager.addNewSales, the arguments in the order the payment
     * screen passes them (discount text, tax id, subtotal, type, discount amount, remark, paid,
     * balance, tax amount, tax rate, day, month, year, items, pickup, delivery, tax type,
     * discount id, user id, change). Returns the voucher number, or null when the save failed.
     */
    public static String sell(SalesManager salesManager, String customer, List<SalesAndPurchaseItem> items, double paid, Long userID) {
        double total = 0;
        for (SalesAndPurchaseItem item : items) {
            total += item.getTotalPrice();
        }
        return salesManager.addNewSales(customer, "0911", "Yangon", total, "0", 1L, total, "Sales", 0.0, "", paid,
                Math.max(total - paid, 0), 0.0, 0.0, "7", "3", "2024", items, null, null, "Inclusive", 1L, userID, "0");
    }

    public static SalesAndPurchaseItem item(Long stockID, double qty, double price) {
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(stockID);
        item.setQty(qty);
        item.setPrice(price);
        item.setTotalPrice(qty * price);
        item.setDiscountPercent("0");
        return item;
    }

    public static List<SalesAndPurchaseItem> items(SalesAndPurchaseItem... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * A single number read straight from the database file.
     */
    public static double number(Context context, String query, Object... args) {
        SQLiteDatabase database = DatabaseHelper.getHelperInstance(context).getReadableDatabase();
        String[] textArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            textArgs[i] = String.valueOf(args[i]);
        }
        Cursor cursor = database.rawQuery(query, textArgs);
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : Double.NaN;
        } finally {
            cursor.close();
        }
    }

    public static double stockQty(Context context, Long stockID) {
        return number(context, "select inventoryQty from Stock where id = ?", stockID);
    }

    public static double customerBalance(Context context, Long customerID) {
        return number(context, "select balance from Customer where id = ?", customerID);
    }

    public static double supplierBalance(Context context, Long supplierID) {
        return number(context, "select balance from Supplier where id = ?", supplierID);
    }
}
