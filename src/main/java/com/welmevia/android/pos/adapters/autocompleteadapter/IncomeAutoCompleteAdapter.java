/*
 * Supplies income-name suggestions for an auto-complete field. The filter passes 0, 10 and the
 * typed text to ExpenseManager.incomeNamesSearch on its worker thread. publishResults, on the UI
 * thread, then replaces suggestion with that list, copies it into the ArrayAdapter and records
 * queryText and length. getView colours the typed prefix of each name, and getCount follows
 * suggestion. When the user picks a row, convertResultToString stores that ExpenseName, which
 * getExpenseName returns until the next pick or setExpenseName.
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

public class IncomeAutoCompleteAdapter extends ArrayAdapter<ExpenseName> {
    Context context;
    /**
     * The list getView and getCount read; publishResults replaces it with the manager's list
     * object rather than filling it, so a list passed to setSuggestion is dropped at the next
     * non-empty result.
     */
    List<ExpenseName> suggestion;
    /**
     * Last item turned into text by the filter, that is the row the user picked; null until the
     * first pick.
     */
    ExpenseName expenseName;
    ExpenseManager expenseManager;
    List<ExpenseName> searchList;
    public IncomeAutoCompleteAdapter(Context context, ExpenseManager expenseManager) {
        // The resource id is not used for rows, because getView inflates its own layout.
        super(context, -1);
        this.context = context;
        suggestion = new ArrayList<>();
        this.expenseManager = expenseManager;
        searchList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expense_auto_complete_suggest_view, parent, false);
        }
        ViewHolder viewHolder =new ViewHolder(convertView);
        // Only a name starting with the last published query, ignoring case, is set, with its
        // first length characters in the accent colour; for example query "sa" on "Salary" colours
        // "Sa".
        if(suggestion.size()>0&&!suggestion.isEmpty()){
            if(suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())){
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getName());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, length, 0);
                viewHolder.expenseName.setText(wordToSpan);
            }

        }
        return convertView;
    }

    public int getCount() {
        return suggestion.size();
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            ExpenseName expense = (ExpenseName) resultValue;
            String str = expense.getName();
            expenseName = expense;
            searchList = new ArrayList<>();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            synchronized (filterResults) {
                if (constraint != null) {
                    List<ExpenseName> list = expenseManager.incomeNamesSearch(0,10,constraint.toString());
                    filterResults.values = list;
                    filterResults.count = list.size();
                }
                return filterResults;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // On no results, suggestion keeps the previous search's items and only the views are
            // invalidated.
            if (results != null && results.count > 0) {
                suggestion.clear();
                IncomeAutoCompleteAdapter.this.clear();
                // The cast requires the manager to return an ArrayList.
                suggestion = (ArrayList<ExpenseName>) results.values;
                // Stored here, on the UI thread together with suggestion, for getView to read
                // when highlighting.
                queryText=constraint.toString();
                length=constraint.length();
                // Each item is also added to the ArrayAdapter's own storage, so both lists hold
                // the same items.
                for (ExpenseName category : suggestion) {
                    IncomeAutoCompleteAdapter.this.add(category);
                    IncomeAutoCompleteAdapter.this.notifyDataSetChanged();
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
    public Filter getFilter() {
        return nameFilter;
    }

    public ExpenseName getExpenseName() {
        return expenseName;
    }

    public void setExpenseName(ExpenseName expenseName) {
        this.expenseName = expenseName;
    }

    public List<ExpenseName> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<ExpenseName> suggestion) {
        this.suggestion = suggestion;
    }


    static class ViewHolder{
        TextView expenseName;
        public ViewHolder(View view){
            this.expenseName=(TextView)view.findViewById(R.id.expense_name);
        }
    }

    String queryText = "";
    int length=0;
}
