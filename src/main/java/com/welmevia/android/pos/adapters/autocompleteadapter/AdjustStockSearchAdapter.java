/*
 * Supplies stock-adjustment suggestions to an auto-complete field, searching StockManager with the
 * typed text. performFiltering runs off the UI thread, storing the trimmed query and fetching
 * matching adjustments. publishResults then installs that list as suggestion and notifies the
 * view. Each row shows the remark and the transition number, colouring the first case-sensitive
 * occurrence of the query in each. An empty remark is shown as "No Remark...". Picking a row fills
 * the field with its transition number.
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
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class AdjustStockSearchAdapter extends ArrayAdapter<AdjustmentStock> {

    private Context context;
    private List<AdjustmentStock> suggestion;
    private List<AdjustmentStock> searchList;
    private String type;
    private int lenght;
    /**
     * Trimmed text of the last non-blank query; getView reads it to place the accent spans.
     */
    private String queryText;
    private StockManager stockManager;


    public AdjustStockSearchAdapter(Context context, StockManager stockManager) {
        // The row layout is inflated in getView, so the resource id passed here is never used for
        // rows.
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
        // The holder is rebuilt on every call, repeating the view lookups and the typeface setup.
        ViewHolder holder = new ViewHolder(convertView);
        // When there are no suggestions, the row view is returned as inflated or recycled.
        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            // The remark goes into dateTextView, which is bound to the view with id code.
            Spannable wordToSpan = new SpannableString(suggestion.get(position).getRemark());
            // For query "12" in remark "box 12 torn", indexOf gives 4 and characters 4 to 6 are
            // coloured.
            if (suggestion.get(position).getRemark().contains(queryText)) {
                int remarkStart = suggestion.get(position).getRemark().indexOf(queryText);
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), remarkStart, remarkStart + queryText.length(), 0);
            }
            // A zero-length remark shows the fixed placeholder text instead of the empty span.
            if (Integer.valueOf(wordToSpan.length()) == 0) {
                holder.dateTextView.setText("No Remark...");
            } else {
                holder.dateTextView.setText(wordToSpan);
            }

            Spannable wordToSpan1 = new SpannableString(suggestion.get(position).getTransitionNo());
            // The transition number gets the accent span over the matched query text
            // only when it contains the query; otherwise it is shown plain.
            if (suggestion.get(position).getTransitionNo().contains(queryText)) {
                int transitionStart = suggestion.get(position).getTransitionNo().indexOf(queryText);
                wordToSpan1.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), transitionStart, transitionStart + queryText.length(), 0);
                holder.nameTextView.setText(wordToSpan1);
            } else {
                // Setting plain text replaces any span left from a recycled row.
                holder.nameTextView.setText(suggestion.get(position).getTransitionNo());
            }

        }
        return convertView;

    }

    @Override
    public int getCount() {
        // Row count follows suggestion, not the base adapter's list, which stays empty.
        return suggestion.size();
    }

    public List<AdjustmentStock> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<AdjustmentStock> arrayList) {
        // Swaps the list without notifying; the view changes only on the next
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
            AdjustmentStock item = (AdjustmentStock) (resultValue);
            // The transition number is the text put into the field when a suggestion is chosen.
            return item.getTransitionNo();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or blank input gives empty results, so publishResults clears the suggestions.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                queryText = constraint.toString().trim();
                lenght = constraint.length();
                // Passes 0 and 10 with the trimmed query; the same list is kept in searchList and
                // returned as the filter values.
                searchList = stockManager.getAdjustStockListBySearchView(0, 10, queryText);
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
                // The manager's list becomes suggestion as is; a zero count installs a new empty
                // list.
                suggestion = (List<AdjustmentStock>) results.values;
            } else {
                suggestion = new ArrayList<>();
            }
            notifyDataSetChanged();

        }
    };

    @Nullable
    @Override
    public AdjustmentStock getItem(int position) {
        return suggestion.get(position);
    }

    /**
     * nameTextView, bound to the view with id name, shows the transition number, and dateTextView,
     * bound to the view with id code, shows the remark.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView dateTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            dateTextView = (TextView) view.findViewById(R.id.code);
            dateTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }
}
