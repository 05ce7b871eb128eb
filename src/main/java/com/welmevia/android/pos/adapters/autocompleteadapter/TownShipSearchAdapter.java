/*
 * Suggests township names from a string list given at construction. The filter keeps names that
 * begin with the typed text, with exact case. publishResults records the query, its length and the
 * matches, points suggestion at them, and copies them into the ArrayAdapter's items when there are
 * any. getView colors the typed prefix of each suggestion and applies the typeface chosen through
 * setTypeface.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.List;

public class TownShipSearchAdapter extends ArrayAdapter<String> {

    Context context;
    List<String> searchList;
    /**
     * The last non-null match list; kept so that a null or empty query, which yields no list,
     * reuses the previous matches.
     */
    List<String> templist = new ArrayList<>();
    List<String> suggestion;
    Typeface typeface;
    /**
     * Length of the last published query; the highlight covers this many leading characters.
     */
    int lenght = 0;
    String queryText = "";
    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String township = (String) resultValue;

            return township;
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null && !constraint.equals("")) {
                ArrayList<String> found = new ArrayList<>();

                for (String name : searchList) {
                    // Case-sensitive: "Ka" matches "Kamayut" but "ka" does not, although getView's
                    // highlight test ignores case.
                    if (name.startsWith(constraint.toString())) {
                        found.add(name);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            } else {
                // No list is returned for null or empty text, so publishResults falls back to
                // templist.
                return new FilterResults();
            }

        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<String> filterList = (ArrayList<String>) results.values;
            if (filterList != null) {
                templist = filterList;
                queryText = constraint.toString();
                lenght = constraint.length();
            }
            // Runs even when nothing new arrived, so suggestion always follows templist.
            suggestion = templist;

            // The ArrayAdapter's items are refreshed only for non-empty results.
            if (results != null && results.count > 0) {
                clear();

                for (String supplier : filterList) {
                    TownShipSearchAdapter.this.add(supplier);
                    notifyDataSetChanged();
                }
            }
        }

    };

    public TownShipSearchAdapter(Context context, List<String> searchList) {
        super(context, -1);
        this.context = context;
        this.suggestion = new ArrayList<>();
        this.searchList = searchList;
    }

    public void setTypeface(Typeface typeface, String region) {
        this.typeface = typeface;
        // The typeface is kept only when region is "Unicode" in any letter case; every other
        // region clears it to null. region must not be null.
        if (region.equalsIgnoreCase("Unicode")) {
            this.typeface = typeface;
        } else {
            this.typeface = null;
        }
        // Redraws the rows so that getView applies the new typeface.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(
                    R.layout.town_search_item_view, parent, false);
        }
        holder = new ViewHolder(view);
        holder.townShipTextView.setTypeface(typeface);
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            if (suggestion.get(position).toLowerCase().startsWith(queryText.toLowerCase())) {

                Spannable spannableString = new SpannableString(suggestion.get(position));
                CharacterStyle colorSapn = new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent));
                // The span end is lenght, the published query length: the query "Ba" colors the
                // first two characters of "Bahan".
                spannableString.setSpan(colorSapn, 0, lenght, 0);
                holder.townShipTextView.setText(spannableString);
            } else {
                holder.townShipTextView.setText(suggestion.get(position));
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public List<String> getSuggestion() {
        return suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    static class ViewHolder {
        TextView townShipTextView;

        public ViewHolder(View view) {
            townShipTextView = (TextView) view.findViewById(R.id.town_ship);
        }
    }
}
