/*
 * Offers supplier-name suggestions for an auto-complete field from a list given at construction or
 * through setSupplierList. The filter keeps names that start with the typed text, ignoring case,
 * reading a private copy of that list, and then swaps the adapter's items for the matches. It
 * stores the typed length in lenght, which getView uses to color that many leading characters of
 * each name. Whenever the filter turns an item into text it records that supplier, and getSupplier
 * returns it.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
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
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class SupplierAutoCompleteAdapter extends ArrayAdapter<Supplier> {

    /**
     * Context used to inflate the suggestion views. The ViewHolder takes its typeface context from
     * the view itself.
     */
    Context context;
    /**
     * The same list object passed to the constructor; ArrayAdapter keeps it as its backing store,
     * so clear and addAll in publishResults change it too.
     */
    List<Supplier> supplierList;
    /**
     * A copy of the full list that filtering reads, so the whole set stays searchable after the
     * shown items are narrowed.
     */
    ArrayList<Supplier> tempSupplierArrayList;
    Supplier supplier;
    List<Supplier> suggestion;
    /**
     * Length of the last non-null constraint; getView colors this many leading characters.
     */
    int lenght = 0;
    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Supplier item = (Supplier) resultValue;
            String supplierName = item.getName();
            // Side effect: remembers the supplier whose name becomes the field text, for
            // getSupplier.
            supplier = item;
            return supplierName;
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<Supplier> suggestion = new ArrayList<>();
                for (Supplier customer : tempSupplierArrayList) {
                    // Case-insensitive prefix test: typing "ab" matches "Abbey" but not "Cab".
                    if (customer.getName().toLowerCase().startsWith(constraint.toString().toLowerCase()))
                        suggestion.add(customer);
                }
                // Written on the filter's worker thread and read by getView after results are
                // published.
                SupplierAutoCompleteAdapter.this.lenght = constraint.length();
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestion;
                filterResults.count = suggestion.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, which publishResults ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<Supplier> filterList = (ArrayList<Supplier>) results.values;
            // Only a non-empty result replaces the items; when nothing matches, the previous
            // suggestions stay.
            if (results != null && results.count > 0) {
                clear();
                addAll(filterList);

                notifyDataSetChanged();
            }
        }

    };

    public SupplierAutoCompleteAdapter(Context context, ArrayList<Supplier> objects) {
        super(context, -1, objects);
        this.context = context;
        this.supplierList = objects;
        this.tempSupplierArrayList = (ArrayList<Supplier>) objects.clone();
        this.suggestion = new ArrayList<>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CustomerAutoCompleteAdapter.ViewHolder holder = null;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.customer_auto_complete_suggest_view, parent, false);
        }
        holder = new CustomerAutoCompleteAdapter.ViewHolder(view);
        Supplier customer = getItem(position);
        SpannableString spannableString = new SpannableString(customer.getName());
        CharacterStyle colorSapn = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
        // The span end is clamped to the name length. With lenght 4 and the name "Ace", characters
        // 0 to 3 are colored. Every match shares the typed prefix, so the colored part is that
        // prefix.
        spannableString.setSpan(colorSapn, 0, Math.min(lenght, spannableString.length()), 0);
        holder.customerName.setText(spannableString);
        return view;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    /**
     * Changes only the filter's source; the items now shown stay until the next filter pass.
     */
    public void setSupplierList(ArrayList<Supplier> supplierList) {
        this.supplierList = supplierList;
        this.tempSupplierArrayList = (ArrayList<Supplier>) supplierList.clone();
        this.suggestion = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    static class ViewHolder {
        TextView customerName;

        public ViewHolder(View view) {
            customerName = (TextView) view.findViewById(R.id.customer_name);
            customerName.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }
}
