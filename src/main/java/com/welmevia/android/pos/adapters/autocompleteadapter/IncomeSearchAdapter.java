/*
 * Suggests income records by name, each row showing the name and its amount. performFiltering runs
 * on the filter's worker thread: it stores queryText and lenght and fills searchList from
 * getAllIncomeNameSearch with the text, 0 and 10. publishResults, on the UI thread, then points
 * suggestion at searchList and copies the items into the ArrayAdapter. getView colours the typed
 * prefix of the name. Picking a row stores it for getSelectedItem. queryText, lenght and
 * searchList are written on the worker thread and read on the UI thread.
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

import java.util.ArrayList;
import java.util.List;

public class IncomeSearchAdapter extends ArrayAdapter<ExpenseIncome> {
    Context context;
    /**
     * Read by getView and getCount; publishResults sets it to searchList itself, not to a copy.
     */
    List<ExpenseIncome> suggestion;
    List<ExpenseIncome> searchList;
    ExpenseManager  expenseBussiness;
    int lenght=0;
    String queryText="";
    public IncomeSearchAdapter(Context context, ExpenseManager expenseBusiness) {
        super(context, -1);
        this.context = context;
        this.expenseBussiness=expenseBusiness;
        suggestion = new ArrayList<>();
        searchList=new ArrayList<>();

    }

    /**
     * The last item converted to text, meaning the row the user picked; null before any pick.
     */
    ExpenseIncome expenseNameVO;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }
        // Binding goes through ExpenseOrIncomeSearchAdapter's ViewHolder: the name is written to
        // its voucherNoTextView and the amount to its customerNameTextView.
        ExpenseOrIncomeSearchAdapter.ViewHolder viewHolder =new ExpenseOrIncomeSearchAdapter.ViewHolder(convertView);
        if(suggestion.size()>0&&!suggestion.isEmpty()){
            // The first lenght characters of the name are coloured when it starts with the query,
            // ignoring case; for example query "re" on "Rent" colours "Re".
            if(suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())){
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getName());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.voucherNoTextView.setText(wordToSpan);
            }
            // The amount is shown through toString, so getAmount must not return null here.
            viewHolder.customerNameTextView.setText(suggestion.get(position).getAmount().toString());
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }
    public List<ExpenseIncome> getSuggestion() {
        return suggestion;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            ExpenseIncome category = (ExpenseIncome) resultValue;
            String str = category.getName();
            expenseNameVO=category;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null or empty query yields a FilterResults with count 0 and no values, and
            // searchList is left as it was.
            if (constraint != null && !constraint.equals("")) {
                queryText = constraint.toString();
                lenght = constraint.length();
                searchList=expenseBussiness.getAllIncomeNameSearch(constraint.toString(),0 , 10);

                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            List<ExpenseIncome> selectedSearchList = (ArrayList<ExpenseIncome>) results.values;
            // Runs before the count check, so suggestion always takes the list from the latest
            // non-empty query, even when this result is empty.
            suggestion=searchList;
            // With no results nothing is cleared or notified, and the ArrayAdapter keeps its
            // earlier items.
            if (results != null && results.count > 0) {
                clear();
                for (ExpenseIncome purchaseVo : selectedSearchList) {
                    IncomeSearchAdapter.this.add(purchaseVo);
                    IncomeSearchAdapter.this.notifyDataSetChanged();
                }


            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public ExpenseIncome getSelectedItem(){
        return expenseNameVO;
    }


    /**
     * Looks up the two text views of a suggestion row by id.
     */
    static class ViewHolder {
        TextView customerNameTextView,voucherNoTextView;

        public ViewHolder(View vh) {
            this.customerNameTextView=(TextView) vh.findViewById(R.id.voucher_no);
            this.voucherNoTextView= (TextView) vh.findViewById(R.id.customer_name);
        }
    }
}
