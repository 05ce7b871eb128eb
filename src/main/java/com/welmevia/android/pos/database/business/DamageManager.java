/*
 * Records damaged stock entries through the damage DAO: a caller takes a voucher number from the
 * "Damage" sequence, then adds, updates, deletes or lists damages with it. Dates arrive as
 * separate day, month and year strings. DateUtility.makeDate joins them before they reach the DAO,
 * which also receives the parts themselves. Listing comes paged, by date range, and by search.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.DamageDAO;
import com.welmevia.android.pos.database.dao.DamageDetailDAO;
import com.welmevia.android.pos.database.model.DamagedItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InvoiceNoGenerator;

import java.util.List;

public class DamageManager {

    private Context context;
    private DamageDAO damageDAO;
    private InvoiceNoGenerator invoiceNoGenerator;
    private DamageDetailDAO damageDetailDAO;

    public DamageManager(Context context) {
        this.context = context;
        damageDAO = DamageDAO.getDamageDAOInstance(context);
        damageDetailDAO = DamageDetailDAO.getDamageDetailDaoInstance(context);
        invoiceNoGenerator = new InvoiceNoGenerator(context);
    }

    public String getDamageInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Damage");
    }

    /**
     * Returns nothing, so callers cannot tell from here whether the row was written; this class
     * never advances the voucher sequence.
     */
    public void addNewDamage(Double totalAmt, Long userId, String invoiceNo,
                             String day, String month, String year,
                             Long damageId) {
        damageDAO.addNewDamage(totalAmt, DateUtility.makeDate(year, month, day), userId,
                invoiceNo, day, month, year, damageId);
    }

    public List<DamagedItem> getAllDamages(int offset, int limit) {
        return damageDAO.getDamages(offset, limit);
    }

    public List<DamagedItem> getDamageListByDateRange(String startingDate, String endingDate, int offset, int limit) {
        return damageDAO.getDamagesByDateRange(startingDate, endingDate, offset, limit);
    }

    /**
     * stockId goes to the DAO as its last argument, after the date parts.
     */
    public boolean updateDamage(Long id, Double amount, String invoiceNo,
                                Long userId, String day, String month,
                                String year, Long stockId) {
        return damageDAO.updateDamage(id, DateUtility.makeDate(year, month, day), amount, invoiceNo, userId, day, month, year, stockId);
    }

    public boolean deleteDamage(Long damageId) {
        return damageDAO.deleteDamage(damageId);
    }

    /**
     * Text search takes a String, while getDamagesByDateRangeOnSearch below takes a Long in its
     * searchText slot.
     */
    public List<DamagedItem> getDamagesForSearch(String startingDate, String endingDate, int offset, int limit, String searchText) {
        return damageDAO.getDamagesForSearch(startingDate, endingDate, offset, limit, searchText);
    }

    public List<DamagedItem> getDamagesByDateRangeOnSearch(String startingDate, String endingDate, int offset, int limit, Long searchText) {
        return damageDAO.getDamagesByDateRangeOnSearch(startingDate, endingDate, offset, limit, searchText);
    }

    /**
     * Passes the range, the Long search value and the id to the DAO, and returns the single
     * DamagedItem it gives back.
     */
    public DamagedItem getDamagedDetail(String fromDate, String toDate, Long searchText, Long id) {
        return damageDAO.getDamagedDetail(fromDate, toDate, searchText, id);
    }

}
