/*
 * Offers customer-name suggestions from a list passed in by the caller. No search is sent to a
 * manager. performFiltering keeps the customers whose name starts with the typed text, ignoring
 * case, and records the typed length. publishResults installs the matches as suggestion, which
 * getCount, getItem and getView read, and getView colours that many leading characters of each
 * name. When the field converts a chosen suggestion to text, that customer is stored, and
 * getCustomer returns the latest one.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerAutoCompleteAdapter extends ArrayAdapter<Customer> {

    Context context;
    /**
     * The list passed in by the caller; getExpenseNameVOList returns it unchanged.
     */
    List<Customer> expenseNameVOList;
    List<Customer> suggestion;
    int lenght = 0;
    Customer customer;
    /**
     * Shallow copy of the caller's list used as the filter source, so later adds or removals on
     * the caller's list do not change matching, while the Customer objects stay shared.
     */
    ArrayList<Customer> temExpenseNameInfoObjList;

    public CustomerAutoCompleteAdapter(Context context,
                                       ArrayList<Customer> expenseNameVOList) {
        // The list also goes to the base adapter, but getCount and getItem read suggestion
        // instead.
        super(context, -1, expenseNameVOList);
        this.context = context;
        this.expenseNameVOList = expenseNameVOList;
        this.temExpenseNameInfoObjList = (ArrayList<Customer>) expenseNameVOList.clone();
        this.suggestion = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.customer_auto_complete_suggest_view, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        if (suggestion.size() > 0) {
            SpannableString spannableString = new SpannableString(
                    suggestion.get(position).getName());
            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
            // The span length is capped at the name length; after typing "jo", lenght is 2 and
            // "John" gets "Jo" coloured.
            spannableString.setSpan(span, 0, Math.min(lenght, spannableString.length()), 0);
            holder.customerName.setText(spannableString);
        }
        return convertView;

    }

    public List<Customer> getSuggestion() {
        return suggestion;
    }

    public List<Customer> getExpenseNameVOList() {
        return expenseNameVOList;
    }

    /**
     * Replaces both lists and empties suggestion without notifying, so the old rows stay on screen
     * until the next filter pass.
     */
    public void setExpenseNameVOList(ArrayList<Customer> expenseNameVOList) {
        this.expenseNameVOList = expenseNameVOList;
        this.temExpenseNameInfoObjList = (ArrayList<Customer>) expenseNameVOList.clone();
        this.suggestion = new ArrayList<>();
    }

    @Override
    public int getCount() {

        return suggestion.size();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Customer customer = (Customer) (resultValue);
            String str = customer.getName();
            // Selecting a row records that customer as a side effect of converting it to text.
            setCustomer(customer);
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // An empty constraint matches every customer, because every name starts with the empty
            // prefix.
            if (constraint != null) {
                List<Customer> list = new ArrayList<>();
                for (Customer customer : temExpenseNameInfoObjList) {
                    if (customer.getName().toLowerCase()
                            .startsWith(constraint.toString().toLowerCase())) {
                        list.add(customer);
                    }
                }
                // Stored for getView; it is the untrimmed typed length.
                lenght = constraint.length();
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                filterResults.count = list.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results != null && results.count > 0) {
                // Zero matches or a null constraint leave an empty suggestion list.
                suggestion = (List<Customer>) results.values;
            } else {
                suggestion = new ArrayList<>();
            }
            notifyDataSetChanged();

        }
    };

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Nullable
    @Override
    public Customer getItem(int position) {
        return suggestion.get(position);
    }

    static class ViewHolder {
        TextView customerName;

        public ViewHolder(View itemView) {
            customerName = (TextView) itemView.findViewById(R.id.customer_name);
            customerName.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
        }
    }
}
