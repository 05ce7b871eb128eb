/*
 * Supplies stock suggestions for a code autocomplete field and colors the leading characters of
 * each code by the length of the typed text. performFiltering passes the typed text to
 * StockManager's code lookup on the filter thread. publishResults stores the list and the typed
 * length for getView and refills the ArrayAdapter's items. convertResultToString remembers the
 * picked item so getStockItem can return it, and setCustomer can overwrite that choice.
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
import com.welmevia.android.pos.database.model.StockAutoComplete;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class StockCodeAutoCompleteAdapter extends ArrayAdapter<StockAutoComplete> {
    Context context;
    StockManager stockManager;
    List<StockAutoComplete> suggestion;
    List<StockAutoComplete> searchList;

    /**
     * Last item turned into text by the filter, or the value given to setCustomer. It is null
     * until either happens.
     */
    StockAutoComplete stockAutoComplete;
    int lenght = 0;
    /**
     * Set only by the three-argument constructor. With the two-argument constructor it stays null.
     */
    Callback callback;

    public StockCodeAutoCompleteAdapter(Context _context, StockManager stockManager) {
        // The resource id is not used for rows, because getView inflates its own layout.
        super(_context, -1);
        context = _context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        callback = callback;
        searchList = new ArrayList<>();
    }

    public StockCodeAutoCompleteAdapter(Context _context, StockManager stockManager, Callback callback) {
        super(_context, -1);
        context = _context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();
        this.callback = callback;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.stock_item_auto_complete_view1, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(convertView);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            Spannable word = new SpannableString(suggestion.get(position).getCodeNo());
            // Colors the first lenght characters without checking that they match the typed text.
            // Math.min keeps the span inside the code, so typed "ABCDE" on code "ABC" colors
            // characters 0 to 3.
            word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, Math.min(lenght, word.length()), 0);
            viewHolder.codeTextView.setText(word);
            viewHolder.nameTextView.setText(suggestion.get(position).getItemName());
        }
        return convertView;
    }


    @Override
    public int getCount() {
        return suggestion.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            StockAutoComplete item = (StockAutoComplete) resultValue;

            String str = item.getCodeNo();

            stockAutoComplete = item;

            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Any non-null constraint runs the lookup, including an empty one.
            if (constraint != null) {
                // The returned list replaces the old one, which is left intact for the UI thread.
                searchList = stockManager.findStockByCodeNoForAutoComplete(constraint.toString());// do another query for searching
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<StockAutoComplete> items = (ArrayList<StockAutoComplete>) results.values;
            if (items != null) {
                suggestion = items;
                // Set on the UI thread together with suggestion, read by getView.
                lenght = constraint.length();
            }
            // The ArrayAdapter's items are cleared and refilled only when there are results, with
            // a change signalled after each add.
            if (results != null && results.count > 0) {
                clear();

                for (StockAutoComplete books : items) {

                    add(books);
                    notifyDataSetChanged();
                }

            }
        }
    };

    public StockAutoComplete getStockItem() {
        return stockAutoComplete;
    }

    /**
     * Overwrites the item that getStockItem returns, whatever the filter last converted.
     */
    public void setCustomer(StockAutoComplete stockAutoComplete) {
        this.stockAutoComplete = stockAutoComplete;
    }

    public List<StockAutoComplete> getSuggestion() {
        return suggestion;
    }

    static class ViewHolder {
        TextView nameTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            codeTextView = (TextView) view.findViewById(R.id.code);
        }

        TextView codeTextView;

    }

    /**
     * Lets a holder of the adapter receive a single StockAutoComplete. The adapter keeps it in
     * callback.
     */
    public interface Callback {
        void onOneResut(StockAutoComplete customerAutoCompleteView);
    }

}
