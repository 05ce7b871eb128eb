/*
 * Shows expense names with their amounts as autocomplete suggestions, backed by ExpenseManager's
 * expense-name search. The filter saves the query and its length while it fetches matches. On
 * results it points suggestion at the fetched list and refills the adapter. getView colours the
 * matching prefix and prints the raw amount. Rows are bound through ExpenseOrIncomeSearchAdapter's
 * ViewHolder, so the constructor also sets that class's static context.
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

public class ExpenseSearhAdapter extends ArrayAdapter<ExpenseIncome> {
    /**
     * Length of the last non-empty query. getView colours that many leading characters of a
     * matching name.
     */
    int lenght = 0;
    String queryText = "";
    /**
     * Rows read by getView and getCount. publishResults points it at searchList.
     */
    List<ExpenseIncome> suggestion;
    /**
     * Record picked last, set in convertResultToString and returned by getSelectedItem.
     */
    ExpenseIncome expenseNameVO;
    /**
     * The context this adapter was built with. Inflation in getView uses it.
     */
    Context context;
    ExpenseManager expenseBussiness;
    List<ExpenseIncome> searchList;

    /**
     * The -1 resource id is never used, since getView inflates its own layout.
     */
    public ExpenseSearhAdapter(Context context, ExpenseManager expenseBussiness) {
        super(context, -1);
        this.context = context;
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
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }

        // Uses ExpenseOrIncomeSearchAdapter.ViewHolder. Its typeface is loaded from
        // ExpenseOrIncomeSearchAdapter.context, which this class's constructor sets too, to the
        // application context.
        ExpenseOrIncomeSearchAdapter.ViewHolder viewHolder = new ExpenseOrIncomeSearchAdapter.ViewHolder(view);
        // With an empty list the row is returned as inflated or recycled, without new text.
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Example: query "ele" and name "Electricity" give characters 0 to 2 ("Ele") coloured.
            // A non-matching name gets no text set.
            if (suggestion.get(position).getName().toLowerCase().startsWith(
                    queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getName());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0, lenght, 0);
                viewHolder.voucherNoTextView.setText(spannable);
            }

            // The amount is shown through its own toString, with no decimal formatting.
            viewHolder.customerNameTextView.setText(suggestion.get(position).getAmount().toString());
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
            // Records the chosen record for getSelectedItem, and the text field receives only the
            // name.
            ExpenseIncome item = (ExpenseIncome) resultValue;
            String result = item.getName();
            expenseNameVO = item;
            return result;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both null and "" return empty results, and in that case queryText, lenght and
            // searchList keep their earlier values.
            if (constraint != null && !constraint.equals("")) {
                queryText = constraint.toString();
                lenght = constraint.length();
                // The search receives 0 and 10 along with the typed text.
                searchList = expenseBussiness.getAllExpenseNameSearch(
                        constraint.toString(), 0, 10);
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
            // suggestion follows searchList on every run, including when the search found nothing,
            // which leaves no rows.
            suggestion = searchList;
            // The ArrayAdapter's own items are refilled only when at least one record came back.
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
            // Takes the context from the row view.
            customerNameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            voucherNoTextView = (TextView) view.findViewById(R.id.customer_name);
            voucherNoTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }
}
