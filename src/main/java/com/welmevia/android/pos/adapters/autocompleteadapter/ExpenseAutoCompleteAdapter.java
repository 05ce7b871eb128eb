/*
 * Builds expense-name suggestions for an autocomplete field by searching ExpenseManager as the
 * user types. The filter runs the search for each constraint. When there are results, it swaps in
 * the returned list as suggestion, stores the query and its length, and refreshes the adapter.
 * getView then colours the typed prefix of each name. Picking a suggestion goes through
 * convertResultToString, which records the chosen item and puts its name in the text field.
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
import com.welmevia.android.pos.database.model.ExpenseName;

import java.util.ArrayList;
import java.util.List;

public class ExpenseAutoCompleteAdapter extends ArrayAdapter<ExpenseName> {

    Context context;
    /**
     * Rows shown by getView and counted by getCount. publishResults replaces it with each
     * non-empty result list.
     */
    List<ExpenseName> suggestion;
    /**
     * Query of the last non-empty search. getView compares names with it by prefix, ignoring case.
     */
    String queryText = "";
    ExpenseManager expenseManager;
    /**
     * Item the user last picked, set in convertResultToString.
     */
    ExpenseName expenseName;
    /**
     * Written by publishResults and read by getView, both on the UI thread.
     */
    int lenght = 0;
    List<ExpenseName> searchList;

    /**
     * The -1 resource id is never used, since getView inflates its own layout.
     */
    public ExpenseAutoCompleteAdapter(Context context, ExpenseManager expenseManager) {
        super(context, -1);
        this.context = context;
        this.suggestion = new ArrayList<>();
        this.expenseManager = expenseManager;
        this.searchList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expense_auto_complete_suggest_view, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);
        // Text is set only when the list is non-empty and the name starts with queryText.
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Example: query "ren" and name "Rent" give "Rent" with characters 0 to 2 ("Ren")
            // coloured.
            if (suggestion.get(position).getName().toLowerCase().startsWith(
                    queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getName());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0, lenght, 0);
                viewHolder.expenseName.setText(spannable);
            }
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Runs when a suggestion is chosen. It records the item and resets searchList before
            // handing back the name to display.
            ExpenseName item = (ExpenseName) resultValue;
            String result = item.getName();
            expenseName = item;
            searchList = new ArrayList<>();
            return result;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The lock is on a FilterResults created in this call, so it is never shared with
            // another thread.
            synchronized (filterResults) {
                // A null constraint yields results with count 0, which publishResults treats as no
                // match.
                if (constraint != null) {
                    // The search receives 0 and 10 along with the typed text. Its result must be
                    // an ArrayList, because publishResults casts to that type.
                    List<ExpenseName> temp = expenseManager.expenseNamesSearch(0, 10, constraint.toString());
                    filterResults.values = temp;
                    filterResults.count = temp.size();
                }
                return filterResults;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                // Empties the previous result list before the new one takes its place.
                suggestion.clear();
                suggestion = (ArrayList<ExpenseName>) results.values;
                queryText = constraint.toString();
                lenght = constraint.length();
                // Also refills the ArrayAdapter's own items, although getCount and getView read
                // suggestion.
                clear();
                for (ExpenseName expenseName : suggestion) {
                    add(expenseName);
                    notifyDataSetChanged();
                }
                notifyDataSetChanged();
            } else {
                // With no results, suggestion, queryText and lenght keep their previous values,
                // and the list is marked invalid.
                notifyDataSetInvalidated();
            }
        }
    };

    public List<ExpenseName> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<ExpenseName> suggestion) {
        this.suggestion = suggestion;
    }

    static class ViewHolder {
        TextView expenseName;

        public ViewHolder(View view) {
            expenseName = (TextView) view.findViewById(R.id.expense_name);
        }
    }
}
