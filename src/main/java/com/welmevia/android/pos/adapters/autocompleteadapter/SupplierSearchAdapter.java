/*
 * Shows supplier search suggestions from SupplierManager, each row in a layout with two text
 * views. The filter queries the manager for non-empty text. publishResults then stores the query,
 * its length and the result list in suggestion and, when that list is non-empty, refills the
 * ArrayAdapter's items with it too. getCount and getView work from suggestion, so a null or empty
 * query, which yields no list, leaves the previous rows showing. The supplier most recently
 * converted to text is kept for getSelectedItem.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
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
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class SupplierSearchAdapter extends ArrayAdapter<Supplier> {

    /**
     * The context this adapter was built with. The static ViewHolder takes its context from the
     * row view.
     */
    Context context;
    SupplierManager supplierManager;
    /**
     * Replaced by each published non-null result, even an empty one, which empties the dropdown.
     */
    List<Supplier> suggestion;
    Supplier supplier;
    /**
     * Length of the last published query, used as the end of the highlight span.
     */
    int lenght = 0;
    String queryText = "";
    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Supplier item = (Supplier) resultValue;
            String supplierName = item.getName();
            // Records the chosen supplier for getSelectedItem.
            supplier = item;
            return supplierName;
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && !constraint.equals("")) {
                // The list is built here, on the worker thread, and handed to suggestion in
                // publishResults. getCount and getView read it, not the ArrayAdapter's own items.
                List<Supplier> found = supplierManager.getAllActiveSuppliersByNameOnSearch(0, 30, constraint.toString());
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            } else {
                // Null or empty text returns results with null values, which publishResults skips,
                // leaving the earlier rows.
                return new FilterResults();
            }

        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<Supplier> filterList = (ArrayList<Supplier>) results.values;

            if (filterList != null) {
                // queryText, lenght and suggestion are set together on the UI thread, so getView
                // always pairs rows with the query that produced them.
                queryText = constraint.toString();
                lenght = constraint.length();
                suggestion = filterList;
                notifyDataSetChanged();
            }

            // The ArrayAdapter's own items are kept in step only for non-empty results; an empty
            // result leaves them as they were.
            if (results != null && results.count > 0) {
                clear();
                for (Supplier supplier : filterList) {
                    SupplierSearchAdapter.this.add(supplier);
                    notifyDataSetChanged();
                }
            }
        }

    };

    public SupplierSearchAdapter(Context context, SupplierManager supplierManager) {
        super(context, -1);
        this.context = context;
        this.supplierManager = supplierManager;
        this.suggestion = new ArrayList<>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.supplier_search_suggestion, parent, false);
        }
        holder = new ViewHolder(view);
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Case-insensitive prefix test: the query "ka" colors the first two characters of
            // "Kamal". A name without the prefix leaves supplierNameTextView with whatever text
            // the reused view already had.
            if (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannableString = new SpannableString(suggestion.get(position).getName());
                CharacterStyle colorSapn = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
                spannableString.setSpan(colorSapn, 0, lenght, 0);
                holder.supplierNameTextView.setText(spannableString);

            }
            // The second text view always gets the plain name.
            holder.businessNameTextView.setText(suggestion.get(position).getName().toString());
        }
        return view;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public List<Supplier> getSuggestion() {
        return suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public Supplier getSelectedItem() {
        return supplier;
    }

    static class ViewHolder {
        TextView supplierNameTextView, businessNameTextView;

        public ViewHolder(View view) {
            // Both text views come from supplier_search_suggestion and get the app typeface from
            // the row's context.
            supplierNameTextView = (TextView) view.findViewById(R.id.name_text_view);
            supplierNameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            businessNameTextView = (TextView) view.findViewById(R.id.business_text_view);
            businessNameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }
}
