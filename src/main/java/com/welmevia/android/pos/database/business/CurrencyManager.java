/*
 * Forwards currency adds, reads, updates and deletes to the currency DAO and returns its results
 * unchanged. getAllCurrencies comes in a paged form that takes an offset and a limit, and in a
 * form without them.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.CurrencyDAO;
import com.welmevia.android.pos.database.model.Currency;

import java.util.ArrayList;
import java.util.List;

public class CurrencyManager {
    private Context context;
    private CurrencyDAO currencyDAO;
    private List<Currency> currencyList;
    private Long id;

    public CurrencyManager(Context context) {
        this.context = context;
        currencyDAO = CurrencyDAO.getCurrencyDaoInstance(context);
        currencyList = new ArrayList<>();
    }

    public boolean addNewCurrency(String currencyCode, String currencyName,
                                  int defaultAmount) {
        return currencyDAO.addNewCurrency(currencyCode, currencyName, defaultAmount);
    }

    public List<Currency> getAllCurrencies(int offset, int limit) {
        return currencyDAO.getAllCurrencies(offset, limit);
    }

    public List<Currency> getAllCurrencies() {
        return currencyDAO.getAllCurrencies();
    }

    /**
     * The id comes last, after the new code, name and default amount.
     */
    public boolean updateCurrency(String currencyCode, String currencyName,
                                  int defaultAmount, Long currencyId) {
        return currencyDAO.updateCurrency(currencyCode, currencyName, defaultAmount,
                currencyId);
    }

    /**
     * The default flag is an int passed through unchanged; this layer does not clear the flag on
     * other currencies.
     */
    public boolean updateDefault(int isDefault, Long id) {
        return currencyDAO.updateDefault(isDefault, id);
    }

    public boolean deleteCurrency(Long currencyId) {
        return this.currencyDAO.deleteCurrency(currencyId);

    }

}
