/*
 * Builds supplier suggestions by querying SupplierManager with the typed text instead of filtering
 * an in-memory list. The filter stores the query and its length, and publishResults moves the
 * returned list into suggestion and copies it into the ArrayAdapter's own items. getCount and
 * getView read suggestion, and getView colors the typed prefix of each name that starts with it.
 * The supplier the filter last converted to text is returned by getSelectedItem.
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

import java.util.ArrayList;
import java.util.List;

public class SupplierAutoSearchAdapter extends ArrayAdapter<Supplier> {

    Context context;
    SupplierManager supplierManager;
    Supplier supplier;
    /**
     * The rows that getCount and getView read; replaced whole when a non-empty result arrives.
     */
    List<Supplier> suggestion;
    int lenght = 0;
    /**
     * The last non-null query, set on the filter thread; getView tests each name against it.
     */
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
            synchronized (filterResults) {
                if (constraint != null) {
                    queryText = constraint.toString();
                    lenght = constraint.length();
                    // Runs on the filter's worker thread, so the database call stays off the UI
                    // thread; 0 and 30 are passed along with the text.
                    List<Supplier> suggestion = supplierManager.
                            getAllActiveSuppliersByNameOnSearch(0, 30, constraint.toString());
                    filterResults.values = suggestion;
                    filterResults.count = suggestion.size();
                }
                // A null constraint returns results with count 0, which take the invalidate branch
                // below.
                return filterResults;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            if (results != null && results.count > 0) {

                // The old list is emptied before suggestion is pointed at the new result list.
                suggestion.clear();
                clear();
                suggestion = (ArrayList<Supplier>) results.values;
                // Each match is also added to the adapter's own items, which were cleared just
                // above.
                for (Supplier supplier : suggestion) {
                    add(supplier);
                    notifyDataSetChanged();
                }
                notifyDataSetChanged();
            } else {
                // With no matches the rows are invalidated, but suggestion keeps its previous
                // contents, so getCount still reports them.
                notifyDataSetInvalidated();
            }
        }

    };

    public SupplierAutoSearchAdapter(Context context, SupplierManager supplierManager) {
        super(context, -1);
        this.context = context;
        this.supplierManager = supplierManager;
        this.suggestion = new ArrayList<Supplier>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.customer_auto_complete_suggest_view, parent, false);
        }
        holder = new ViewHolder(view);

        // The highlight is applied only when the name starts with the query. This keeps the span
        // within the name, so setSpan stays in range.
        String query = queryText;
        if (suggestion.size() > 0 && !suggestion.isEmpty()
                && suggestion.get(position).getName().toLowerCase().startsWith(query.toLowerCase())) {

            Spannable spannableString = new SpannableString(suggestion.get(position).getName());
            CharacterStyle colorSapn = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
            spannableString.setSpan(colorSapn, 0, query.length(), 0);
            holder.supplierNameTextView.setText(spannableString);

        } else {
            // Names that do not start with the query are shown without color.
            holder.supplierNameTextView.setText(suggestion.get(position).getName());
        }
        return view;
    }

    @Override
    public int getCount() {
        // Counts suggestion, not the ArrayAdapter items; getItem still reads those items, which
        // publishResults fills with the same suppliers.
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
        TextView supplierNameTextView;

        public ViewHolder(View view) {
            // Uses the customer_name view of the shared suggestion layout; no typeface is set
            // here.
            supplierNameTextView = (TextView) view.findViewById(R.id.customer_name);
        }
    }
}
