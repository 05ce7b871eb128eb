/*
 * Shows stock suggestions for an autocomplete field, each row giving code and name with the typed
 * text colored where it appears. nameFilter's performFiltering queries the StockManager with the
 * trimmed text, saving it in queryTxt. publishResults then makes the result list the suggestion
 * list that getCount, getItem and getView read. Picking a row puts the stock's code, not its name,
 * into the field.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapter extends ArrayAdapter<StockItem> {
    private Context context;
    private StockManager stockManager;
    private List<StockItem> suggestion, serchList;
    private String queryTxt;
    private int lenght;

    public StockSearchAdapter(Context context, StockManager stockManager) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        serchList = new ArrayList<>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.stock_item_auto_complete_view, parent, false);
        }

        ViewHolder viewHolder  = new ViewHolder(convertView);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {

            String query = queryTxt;
            Spannable spanCode = new SpannableString(suggestion.get(position).getCodeNo());
            // contains and indexOf are case-sensitive, so only an exact-case match is colored; for
            // query "12" and code "A123", indexOf gives 1 and the span covers 1 to 3, the "12".
            if (suggestion.get(position).getCodeNo().contains(query)) {
                // highlight the matched part wherever it occurs
                int codeStart = suggestion.get(position).getCodeNo().indexOf(query);
                spanCode.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        codeStart,
                        codeStart + query.length(),
                        0
                );
            }
            // The code is always set through the Spannable, whether or not a span was added.
            viewHolder.codeTextView.setText(spanCode);

            Spannable spanName = new SpannableString(suggestion.get(position).getName());

            // Same exact-case rule for the name; without a match the plain name is set instead.
            if (suggestion.get(position).getName().contains(query)) {
                int nameStart = suggestion.get(position).getName().indexOf(query);
                spanName.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        nameStart,
                        nameStart + query.length(),
                        0
                );
                viewHolder.nameTextView.setText(spanName);
            } else {
                viewHolder.nameTextView.setText(suggestion.get(position).getName());
            }
        }


        return convertView;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public List<StockItem> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<StockItem> suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        public CharSequence convertResultToString(Object resultValue) {
            // The field receives the code number when a row is picked.
            return ((StockItem) resultValue).getCodeNo();
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or blank input skips the query and returns empty results, whose count of 0
            // makes publishResults install a fresh empty list, clearing the dropdown.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                queryTxt = constraint.toString().trim();
                lenght = constraint.length();
                serchList = stockManager.getStocksByNameOrCode(0, 10, queryTxt);
                FilterResults filterResults = new FilterResults();
                filterResults.values = serchList;
                filterResults.count = serchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }

        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A positive count means values holds the StockManager's list, which is used directly
            // as the suggestion list.
            if (results != null && results.count > 0) {
                suggestion = (List<StockItem>) results.values;
            } else {
                suggestion = new ArrayList<>();
            }

            notifyDataSetChanged();
        }

    };

    @Nullable
    @Override
    public StockItem getItem(int position) {
        // Reads suggestion, not the superclass list, so indexes match getCount.
        return suggestion.get(position);
    }

    /**
     * Binds the name and code views and applies the POSUtil typeface to both.
     */
    static class ViewHolder {
        TextView nameTextView, codeTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            codeTextView = (TextView) view.findViewById(R.id.code);
            codeTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }

}
