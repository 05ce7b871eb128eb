/*
 * Supplies autocomplete suggestions of suppliers by name. The filter passes the typed text, with 0
 * and 30, to SupplierManager, then on publish stores the returned list as the suggestion list that
 * getView and getCount read. getView colors the leading characters of any name that starts with
 * the query, using the query length saved during filtering. When the filter turns a suggestion
 * into text, it remembers that supplier so getSelectedItem can return it.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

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
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SupplierSearchAdapter extends ArrayAdapter<Supplier> {
    List<Supplier> suggestion;
    Context context;
    SupplierManager supplierManager;
    /**
     * Length of the last non-empty query. getView uses it as the end of the color span, so it must
     * stay in step with queryText.
     */
    int lenght = 0;
    /**
     * Last non-empty query text, compared case-insensitively with each suggestion's name.
     */
    String queryText = "";
    /**
     * Supplier most recently converted to text by the filter. It is null until a conversion
     * happens.
     */
    Supplier supplier;



    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Recording the converted supplier here is what lets getSelectedItem report the pick
            // that produced the field's text.
            Supplier supplier = (Supplier) resultValue;
            String str = supplier.getName();
            SupplierSearchAdapter.this.supplier = supplier;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or empty input returns results with count 0 and null values, so publishResults
            // leaves both the suggestion list and the adapter items as they were.
            if (constraint == null || constraint.equals(""))
                return new FilterResults();
            // Saved before querying so that rows are highlighted against this same text; for
            // example, "ab" sets lenght to 2.
            queryText = constraint.toString();
            lenght = constraint.length();
            List<Supplier> result = supplierManager.getAllSuppliersByNameOnSearch(0, 30, constraint.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            filterResults.count = result.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A query with no matches still yields a non-null empty list. That replaces suggestion
            // and drops getCount to 0, even though the adapter's own items are only cleared when
            // results exist.
            List<Supplier> filteredList = (ArrayList<Supplier>) results.values;
            if (filteredList != null)
                suggestion = filteredList;
            if (results != null && results.count > 0) {
                clear();
                for (Supplier supply : filteredList) {
                    add(supply);
                    notifyDataSetChanged();
                }
            }
        }
    };


    public SupplierSearchAdapter(Context context, SupplierManager supplierManager) {
        // The -1 resource id is never used for inflation, because getView inflates its own
        // suggestion layout.
        super(context, -1);
        this.context = context;
        this.supplierManager = supplierManager;
        suggestion = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.supplier_search_suggestion, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(row);

        // Rows are built from suggestion, not from the ArrayAdapter's stored items.
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // For example, query "ab" and name "Abc Traders" match case-insensitively, and the
            // span colors "Ab" (indices 0 to 2).
            if (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getName());
                spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.supplierNameTextView.setText(spannable);
            }

            viewHolder.businessNameTextView.setText(suggestion.get(position).getName().toString());
        }


        return row;
    }

    @Override
    public int getCount() {
        // The row count follows whatever list the last publish stored.
        return suggestion.size();
    }

    public List<Supplier> getSuggestion() {
        return suggestion;
    }

    static class ViewHolder {
        TextView supplierNameTextView;
        TextView businessNameTextView;


        public ViewHolder(View layout) {
            this.supplierNameTextView = (TextView) layout.findViewById(R.id.name_text_view);
            this.businessNameTextView = (TextView) layout.findViewById(R.id.business_text_view);

        }
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Returns the supplier last converted to text, or null if none has been.
     */
    public Supplier getSelectedItem(){
        return supplier;

    }
}
