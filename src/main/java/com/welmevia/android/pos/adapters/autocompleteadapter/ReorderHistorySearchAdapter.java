/*
 * Supplies stock-item suggestions for an autocomplete field and highlights where the typed text
 * occurs in each item's code and name. On the filter thread, performFiltering trims the typed text
 * and asks StockManager for active stocks by name or code. On the UI thread, publishResults stores
 * that list, the trimmed query and its length in fields that getView reads when it colors each
 * row. Rows and the reported count both come from the suggestion list, so getView and getCount
 * stay in step with each other.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class ReorderHistorySearchAdapter extends ArrayAdapter<StockItem> {
    /**
     * The context this adapter was built with. ViewHolder takes the context for the typeface from
     * the row view.
     */
    private Context context;
    private StockManager stockManager;
    /**
     * List that rows are drawn from and counted by. publishResults points it at searchList, so
     * both fields then refer to the same list object.
     */
    private List<StockItem> suggestion;
    /**
     * Latest non-null result list. It keeps its old value when a filter pass returns no values, so
     * an empty query leaves the previous suggestions showing.
     */
    private List<StockItem> searchList;
    private int lenght;
    /**
     * Stays null until the first non-empty query is published.
     */
    private String queryText;

    public ReorderHistorySearchAdapter(Context _context, StockManager stockManager) {
        // The resource id is not used for rows, because getView inflates its own layout.
        super(_context, -1);
        context = _context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.stock_item_auto_complete_view, parent, false);
        }

        // A new holder is built on every call, also for recycled rows, since none is stored as a
        // tag.
        StockSearchAdapter.ViewHolder viewHolder = new StockSearchAdapter.ViewHolder(convertView);

        // Guards the get(position) calls. With no suggestions the row is returned without text
        // being set.
        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            if (suggestion.get(position).getCodeNo().contains(queryText)) {
                Spannable word = new SpannableString(suggestion.get(position).getCodeNo());
                // Colors the lenght characters where the trimmed query matches. The contains
                // check ensures the match exists, so the span stays in bounds. For example,
                // query "ab" in "xaby" colors characters 1 and 2.
                int start = suggestion.get(position).getCodeNo().indexOf(queryText);
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), start, start + lenght, 0);
                viewHolder.codeTextView.setText(word);
            } else {
                viewHolder.codeTextView.setText(suggestion.get(position).getCodeNo());
            }
            // Same case-sensitive test as for the code. Query "Te" is highlighted in "Tea", but
            // "te" is not.
            if (suggestion.get(position).getName().contains(queryText)) {
                Spannable word = new SpannableString(suggestion.get(position).getName());
                int start = suggestion.get(position).getName().indexOf(queryText);
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), start, start + lenght, 0);
                viewHolder.nameTextView.setText(word);
            } else {
                viewHolder.nameTextView.setText(suggestion.get(position).getName());
            }
        }
        return convertView;
    }


    @Override
    public int getCount() {
        // The count comes from suggestion, not from the ArrayAdapter's own items that
        // publishResults fills with add.
        return suggestion.size();
    }


    public List<StockItem> getSuggestion() {
        return suggestion;
    }

    /**
     * Replaces the list that getView and getCount read, without calling notifyDataSetChanged.
     */
    public void setSuggestion(List<StockItem> suggestion) {
        this.suggestion = suggestion;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The chosen item is put into the field as its code, not its name.
            StockItem stockItem = (StockItem) resultValue;

            String str = stockItem.getCodeNo();

            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Whitespace-only input counts as empty. "  " trims to "" and returns results whose
            // values are null.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                String query = constraint.toString().trim();

                // Runs on the filter's background thread; the returned list is handed to
                // publishResults, which stores it in searchList.
                List<StockItem> found = stockManager.getActiveStocksByNameOrCode(0, 10, query);// do another query for searching

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // items is null for an empty query, so searchList, queryText and lenght keep their
            // last values.
            List<StockItem> items = (ArrayList<StockItem>) results.values;
            if (items != null) {
                searchList = items;
                queryText = constraint.toString().trim();
                lenght = queryText.length();
            }
            suggestion = searchList;
            // With no results, both the ArrayAdapter's items and the old suggestions stay as they
            // were. Otherwise the items are cleared and refilled, and a change is signalled after
            // each add.
            if (results != null && results.count > 0) {
                clear();

                for (StockItem books : items) {

                    add(books);
                    notifyDataSetChanged();
                }

            }
        }
    };

    static class ViewHolder {
        TextView nameTextView;

        /**
         * Takes the context for the typeface from the row view.
         */
        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            codeTextView = (TextView) view.findViewById(R.id.code);
        }

        TextView codeTextView;

    }
}
