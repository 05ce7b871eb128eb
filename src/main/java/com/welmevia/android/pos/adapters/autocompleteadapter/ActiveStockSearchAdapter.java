/*
 * Supplies stock-item suggestions to an auto-complete text field by querying StockManager as the
 * user types. Android's Filter runs performFiltering off the UI thread with the typed text; it
 * stores the trimmed query and fetches matching items. publishResults then swaps that list into
 * suggestion on the UI thread and notifies the view. getCount, getItem and getView all read
 * suggestion, so the rows match the last published list, and getView colours the part of each code
 * number and name that contains the stored query.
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

public class ActiveStockSearchAdapter extends ArrayAdapter<StockItem> {

    private Context context;
    private List<StockItem> suggestion;
    private List<StockItem> searchList;
    private String type;
    private int lenght;
    /**
     * Trimmed text of the last non-blank query, written by performFiltering and read by getView
     * for highlighting; null until such a query has run.
     */
    private String queryText;
    private StockManager stockManager;


    public ActiveStockSearchAdapter(Context context, StockManager stockManager) {
        // getView inflates its own layout, so the resource id given to the base class is not used
        // for these rows.
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        this.suggestion = new ArrayList<>();
        this.searchList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.stock_item_auto_complete_view, parent, false);
        }
        // A new holder is built on every call, so both text views are looked up and given the
        // typeface even when the row is recycled.
        ViewHolder holder = new ViewHolder(convertView);
        // With no suggestions the inflated or recycled row is returned unchanged.
        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            Spannable wordToSpan = new SpannableString(suggestion.get(position).getCodeNo());
            // The accent span runs from the first occurrence of queryText for queryText.length()
            // characters; for query "ab" it colours that "ab".
            if (suggestion.get(position).getCodeNo().contains(queryText)) {
                int codeStart = suggestion.get(position).getCodeNo().indexOf(queryText);
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), codeStart, codeStart + queryText.length(), 0);
            }
            holder.codeTextView.setText(wordToSpan);
            Spannable wordToSpan1 = new SpannableString(suggestion.get(position).getName());
            // The name follows the same case-sensitive first-match rule; for query "la" in "Slab",
            // indexOf gives 1 and characters 1 to 3 are coloured.
            if (suggestion.get(position).getName().contains(queryText)) {
                int nameStart = suggestion.get(position).getName().indexOf(queryText);
                wordToSpan1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), nameStart, nameStart + queryText.length(), 0);
                holder.nameTextView.setText(wordToSpan1);
            } else {
                // With no match, plain text replaces the text, so no span is left over from a
                // recycled row.
                holder.nameTextView.setText(suggestion.get(position).getName());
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

    public void setSuggestion(List<StockItem> arrayList) {
        // Replaces the list without notifying, so the view shows it only after the next
        // notifyDataSetChanged.
        this.suggestion = arrayList;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            StockItem item = (StockItem) (resultValue);
            // The chosen item's code number is the text the field is filled with on selection.
            return item.getCodeNo();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Null, empty or whitespace-only input returns empty results, which publishResults
            // turns into an empty suggestion list.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                queryText = constraint.toString().trim();
                lenght = constraint.length();
                // Passes 0 and 10 with the trimmed query; the returned list is both searchList and
                // the filter's values.
                searchList = stockManager.getActiveStocksByNameOrCode(0, 10, queryText);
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
            if (results != null && results.count > 0) {
                // Keeps the manager's list object itself as suggestion; a zero count gives a fresh
                // empty list instead.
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
        return suggestion.get(position);
    }

    static class ViewHolder {
        TextView codeTextView;
        TextView nameTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            codeTextView = (TextView) view.findViewById(R.id.code);
            codeTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }
}
