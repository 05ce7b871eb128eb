/*
 * Shows one ExpenseIncome entry. Its income flag picks the label used both as the toolbar title
 * and in the type field.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * The detail screen of DetailActivity for one expense or income entry (EXPENSE_DETAIL,
 * INCOME_DETAIL): the ExpenseIncome passed under "expense" with its name, amount, date and remark.
 */
public class ExpenseDetailView extends Fragment {

    private View mainLayout;
    private Context context;
    private ExpenseIncome expenseIncome;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.expense_detail, null);
        context = getContext();
        // The arguments must hold an ExpenseIncome under "expense", since it is used at once. It
        // is shown as passed, with no fresh read from the database.
        expenseIncome = (ExpenseIncome) getArguments().getSerializable("expense");

        String type = ThemeUtil.getString(context, expenseIncome.isIncome() ? R.attr.income : R.attr.expense);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(type);

        ((TextView) mainLayout.findViewById(R.id.type_tv)).setText(type);
        ((TextView) mainLayout.findViewById(R.id.name_tv)).setText(expenseIncome.getName());
        ((TextView) mainLayout.findViewById(R.id.amount_tv)).setText(POSUtil.convertDecimalType(expenseIncome.getAmount(), context));
        ((TextView) mainLayout.findViewById(R.id.date_tv)).setText(expenseIncome.getDay() + "/" + expenseIncome.getMonth() + "/" + expenseIncome.getYear());
        ((TextView) mainLayout.findViewById(R.id.remark_tv)).setText(expenseIncome.getRemark());
        return mainLayout;
    }
}
