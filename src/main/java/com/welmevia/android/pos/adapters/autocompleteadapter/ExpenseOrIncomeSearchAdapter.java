/*
 * Shows names of expense or income records with their amounts as autocomplete suggestions, backed
 * by an ExpenseManager search. The filter stores the query and its length while it searches. When
 * results come back it points suggestion at the fetched list and refills the adapter. getView
 * colours the matching name prefix and shows the formatted amount. convertResultToString records
 * the picked record for getSelectedItem. A static application context feeds both amount formatting
 * and the typeface set in ViewHolder.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ExpenseManager;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpenseOrIncomeSearchAdapter extends ArrayAdapter<ExpenseIncome> {
    int lenght = 0;
    String queryText = "";
    /**
     * Rows read by getView and getCount. publishResults points it at searchList on every run.
     */
    List<ExpenseIncome> suggestion;
    /**
     * Record picked most recently, returned by getSelectedItem.
     */
    ExpenseIncome expenseNameVO;
    /**
     * Static, so the latest constructed adapter's application context is shared by every instance.
     * The static ViewHolder reads it to load the typeface.
     */
    static Context context;
    ExpenseManager expenseBussiness;
    /**
     * Last fetched list. It is left unchanged when the constraint is null or equal to "".
     */
    List<ExpenseIncome> searchList;
    public ExpenseOrIncomeSearchAdapter(Context context, ExpenseManager expenseBussiness) {
        super(context, -1);
        // Keeps the application context rather than the given one, so the static field does not
        // hold an activity.
        ExpenseOrIncomeSearchAdapter.context = context.getApplicationContext();
        this.expenseBussiness = expenseBussiness;
        this.suggestion = new ArrayList<ExpenseIncome>();
        this.searchList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflation uses the ArrayAdapter's own context, not the static field.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Example: query "fu" and name "Fuel" give "Fuel" with characters 0 to 1 ("Fu")
            // coloured. Names that do not start with the query get no text set.
            if (suggestion.get(position).getName().toLowerCase().startsWith(
                    queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getName());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0, lenght, 0);
                viewHolder.voucherNoTextView.setText(spannable);
            }

            // The amount is formatted through POSUtil with the shared static context.
            viewHolder.customerNameTextView.setText(POSUtil.convertDecimalType(suggestion.get(position).getAmount(),context));
        }

        return view;

    }

    public List<ExpenseIncome> getSuggestion() {
        return this.suggestion;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Records the chosen record so getSelectedItem can return it, and puts only its name
            // in the text field.
            ExpenseIncome item = (ExpenseIncome) resultValue;
            String result = item.getName();
            expenseNameVO = item;
            return result;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Query fields are written here, before the search, so getView uses the new query once
            // publishResults refreshes.
            if (constraint != null && !constraint.equals("")) {
                queryText = constraint.toString();
                lenght = constraint.length();
                // The search receives 0 and 100 along with the typed text.
                searchList = expenseBussiness.getAllExpenseOrIncomeNameSearch(
                        constraint.toString(), 0, 100);
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<ExpenseIncome> values = (ArrayList<ExpenseIncome>) results.values;
            // suggestion is assigned searchList even when the count is 0, so an empty search
            // leaves no rows to show.
            suggestion = searchList;
            // The ArrayAdapter's own items are refilled only when there is at least one result.
            if (results != null && results.count > 0) {
                clear();
                for (ExpenseIncome str : values) {
                    add(str);
                    notifyDataSetChanged();
                }
            }
        }
    };

    public ExpenseIncome getSelectedItem() {
        return expenseNameVO;
    }


    static class ViewHolder {
        TextView customerNameTextView;
        TextView voucherNoTextView;

        public ViewHolder(View view) {
            customerNameTextView = (TextView) view.findViewById(R.id.voucher_no);
            // Needs the static context to be set, which this class's and ExpenseSearhAdapter's
            // constructors do.
            customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
            voucherNoTextView = (TextView) view.findViewById(R.id.customer_name);
            voucherNoTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
