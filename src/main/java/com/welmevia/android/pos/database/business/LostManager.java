package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.LostDAO;
import com.welmevia.android.pos.database.dao.LostDetailDAO;
import com.welmevia.android.pos.database.model.LostItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InvoiceNoGenerator;

import java.util.List;

/**
 * Handles lost records through LostDAO and hands out numbers for the "Lost" invoice key.
 */
public class LostManager {

    // declaring lostDAO for database operation on lost
    private LostDAO lostDAO;

    // declaring lostDetailDao for database operation on lost detail
    private LostDetailDAO lostDetailDAO;

    // declaring invoiceNo Generator to generate invoice no
    private InvoiceNoGenerator invoiceNoGenerator;

    // context of a calling component
    private Context context;


    /**
     * Constructor
     *
     * @param context
     */
    public LostManager(Context context) {
        this.context = context;
        this.lostDAO = LostDAO.getLostDaoInstance(context);
        this.lostDetailDAO = LostDetailDAO.getLostDetailDaoInstance(context);
        this.invoiceNoGenerator = new InvoiceNoGenerator(context);
    }


    /**
     * @param customerId
     * @param lostAmount
     * @param lostDescription
     * @return whether the lost was saved
     */
    public boolean addNewLost(Long customerId, Double lostAmount, String lostDescription,
                              String year, String month, String day, Long userId) {

        // variable holding status of data saving to database
        boolean isLostSaved = false;

        // getting date to the correct format that will be stored in database
        String date = DateUtility.makeDate(year, month, day);

        // saving the lost to database
        isLostSaved = lostDAO.addNewLost(customerId, date, lostAmount, lostDescription,
                day, month, year, userId);

        // returning data saved status
        return isLostSaved;
    }

    /**
     * This only reads a number for the "Lost" key. Nothing in this class calls
     * updateInvoiceNextNum, so saving a lost does not advance the sequence here.
     */
    public String getLostInvoiceNo() {
        return invoiceNoGenerator.getInvoiceNo("Lost");
    }

    public List<LostItem> getAllLosts(int offset, int limit) {
        List<LostItem> losts = lostDAO.getAllLosts(offset, limit);

        return losts;
    }

    /**
     * startDate and endDate go to the DAO unchanged. offset and limit page the list.
     */
    public List<LostItem> getLostListByDateRange(String startDate, String endDate, int offset, int limit) {
        List<LostItem> losts = lostDAO.getAllLostsByDateRange(startDate, endDate, offset, limit);

        return losts;
    }

    public boolean updateLost(Long id, Long customerId, Double amount, String description, Long userId, String year, String month, String day) {
        // The stored date is built from the same day, month and year that are also passed
        // separately, as addNewLost does, so the combined date and its parts stay consistent.
        String date = DateUtility.makeDate(year, month, day);
        boolean isLostUpdated = lostDAO.updateLost(id, date, customerId, amount, description, userId, day, month, year);
        return isLostUpdated;
    }

    public boolean deleteLost(Long id) {
      return lostDAO.deleteLost(id);
    }


    public List<LostItem> getLostByDateRangeOnSearch(String startDate, String endDate, int offset, int limit, Long customerId) {
        return lostDAO.getLostByDateRangeOnSearch(startDate, endDate, offset, limit, customerId);
    }

    /**
     * Returns one LostItem for the range, narrowed by customer and user, not a list.
     */
    public LostItem getLostDetail(String startDate, String endDate, Long customerId,Long userId) {

        return lostDAO.getLostDetail(startDate, endDate, customerId,userId);
    }

}
