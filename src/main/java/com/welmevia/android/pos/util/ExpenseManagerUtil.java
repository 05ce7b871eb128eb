package com.welmevia.android.pos.util;

import android.content.Context;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ExpenseIncome;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the type filter of the expense manager reports.
 */
public class ExpenseManagerUtil {

    /**
     * The first entry stands for all types and has no type of its own; income and expense follow,
     * each labelled from the current theme.
     */
    public static List<FilterName> getFilterNameList(Context context) {
        List<FilterName> filterNameList = new ArrayList<>();
        filterNameList.add(new FilterName(ThemeUtil.getString(context, R.attr.all), null));
        filterNameList.add(new FilterName(ThemeUtil.getString(context, R.attr.income), ExpenseIncome.Type.Income));
        filterNameList.add(new FilterName(ThemeUtil.getString(context, R.attr.expense), ExpenseIncome.Type.Expense));
        return filterNameList;
    }

    public static class FilterName {
        private String name;
        private ExpenseIncome.Type type;

        public FilterName(String name, ExpenseIncome.Type type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public ExpenseIncome.Type getType() {
            return type;
        }
    }
}
