/*
 * Offers customer-name suggestions fetched from CustomerManager. performFiltering, off the UI
 * thread, records the query text and length and stores the fetched list in searchList.
 * publishResults then points suggestion at searchList and, when there are results, copies them
 * into the base adapter's list. getCount reads suggestion, but the inherited getItem reads the
 * base list. Converting a chosen row to text records it for getSelectedItem and resets searchList.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchAdapter extends ArrayAdapter<Customer> {

    /**
     * The context this adapter was built with. ViewHolder takes its context from the row view.
     */
    Context context;
    List<Customer> suggestion;
    List<Customer> searchList;
    int lenght = 0;
    Customer expenseNameVO;
    CustomerManager customerManager;
    String queryText = "";

    public CustomerSearchAdapter(Context context, CustomerManager customerManager) {
        super(context, -1);
        this.context = context;
        this.customerManager = customerManager;
        this.suggestion = new ArrayList<>();
        this.searchList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.customer_search_suggestion, parent, false);
        }
        ViewHolder holder = new ViewHolder(convertView);
        // Only names starting with queryText, ignoring case, are set; for query "ma", lenght is 2
        // and "Mark" has "Ma" coloured.
        if (suggestion.size() > 0 && !suggestion.isEmpty() && (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase()))) {
            SpannableString spannableString = new SpannableString(
                    suggestion.get(position).getName());
            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
            spannableString.setSpan(span, 0, lenght, 0);
            holder.customerNameTextView.setText(spannableString);
        }
        return convertView;
    }

    @Override
    public int getCount() {

        return suggestion.size();
    }

    public List<Customer> getSuggestion() {
        return suggestion;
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
            // Besides recording the selection, the empty list left in searchList is what
            // suggestion becomes on the next publish whose query does not reach the manager.
            expenseNameVO = customer;
            searchList = new ArrayList<>();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null && !constraint.equals("")) {
                // queryText and lenght are written here on the filtering thread, before the
                // results are published.
                queryText = constraint.toString();
                lenght = constraint.length();
                // Passes 0 and 10 with the untrimmed constraint; the same list is kept in
                // searchList and returned as the filter values.
                searchList = customerManager.getAllCustomersByNameOnSearch(0, 10, constraint.toString());
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            List<Customer> filterList = (ArrayList<Customer>) results.values;
            // suggestion takes whatever searchList holds, whatever the count: this query's list,
            // an earlier one, or the empty list set on selection.
            suggestion = searchList;
            if (results != null && results.count > 0) {
                // The base list, which the inherited getItem reads, is refilled only when results
                // exist; otherwise it keeps the earlier customers.
                clear();
                for (Customer customer : filterList) {
                    add(customer);
                    notifyDataSetChanged();
                }

            }
        }
    };

    public Customer getSelectedItem() {
        // Returns the customer most recently converted to text, or null if none has been picked.
        return expenseNameVO;
    }

    static class ViewHolder {
        TextView customerNameTextView;

        public ViewHolder(View itemView) {
            customerNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            customerNameTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
        }
    }
}
