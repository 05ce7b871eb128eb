/*
 * Supplies sales-history suggestions for a search field and highlights the typed text in each
 * row's voucher number and customer name. performFiltering records the raw query and its length.
 * It strips a leading "#" before asking SalesManager for matching sales for the stored user id,
 * and keeps the result in searchList. publishResults points suggestion at that list and refills
 * the ArrayAdapter's items. getView reads suggestion, queryText and lenght to color each row, and
 * convertResultToString records the chosen sale so getSelectedItem can return it.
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
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleHistorySearchAdapter extends ArrayAdapter<SalesHistory> {
    /**
     * The context this adapter was built with. ViewHolder takes the context for the typeface from
     * the row view.
     */
    Context context;
    SalesManager salesManager;
    List<SalesHistory> suggestion;
    List<SalesHistory> searchList;
    /**
     * Passed to every search, so results are limited by this user id.
     */
    Long userId;
    /**
     * Length of the raw query, counting any leading "#". Set on the filter thread and read in
     * getView.
     */
    int lenght = 0;
    /**
     * Holds the last sale that convertResultToString turned into text. It is null until that first
     * happens.
     */
    SalesHistory stockAutoCompleteView;
    /**
     * Raw, untrimmed query. It starts as "" so the startsWith tests in getView work before any
     * search.
     */
    String queryText = "";

    public SaleHistorySearchAdapter(Context _context, int resourceId, SalesManager salesManager, Long userId) {
        // resourceId is handed to ArrayAdapter. Rows are still inflated from the layout that
        // getView names.
        super(_context, resourceId);
        context = _context;
        this.userId = userId;
        this.salesManager = salesManager;
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(convertView);

        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Case-insensitive prefix match. The span starts at 1 to skip the prepended "#". For
            // example, query "v12" on "V123" colors "V12" in "#V123".
            if (suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable word = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(word);
            } else {
                // Here the typed "#" is dropped before matching. lenght still counts it, so the
                // span runs from the match start plus 1 to the match start plus lenght. For
                // example, "#V1" has lenght 3 and colors "V1" in "#V123".
                if (queryText.startsWith("#") && suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1, queryText.length()).toLowerCase())) {
                    Spannable word = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                    int matchStart = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(queryText.substring(1, queryText.length()).toLowerCase());
                    word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), matchStart + 1, matchStart + lenght, 0);
                    viewHolder.voucherNoTextView.setText(word);
                } else {
                    viewHolder.voucherNoTextView.setText("#" + suggestion.get(position).getVoucherNo());
                }
            }
            // A query with a leading "#" is tested as typed here, so it only matches customer
            // names that also start with "#".
            if (suggestion.get(position).getCustomer().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable word = new SpannableString(suggestion.get(position).getCustomer());
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.customerNameTextView.setText(word);
            } else {
                viewHolder.customerNameTextView.setText(suggestion.get(position).getCustomer());
            }
        }

        return convertView;
    }


    @Override
    public int getCount() {
        // The count comes from suggestion, which publishResults ties to searchList.
        return suggestion.size();
    }


    public List<SalesHistory> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<SalesHistory> suggestion) {
        // Replaces the list that getView and getCount read, without calling notifyDataSetChanged.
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
            SalesHistory salesHistory = (SalesHistory) resultValue;
            String str = salesHistory.getVoucherNo();
            // Recording the item here is what lets getSelectedItem return the sale behind the text
            // placed in the field.
            stockAutoCompleteView = salesHistory;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Null input returns empty results with null values and does no search.
            if (constraint != null && !constraint.equals("")) {
                queryText = constraint.toString();
                lenght = constraint.length();
                String s = constraint.toString();
                s = s.replace("#", "");
                // Only a leading "#" is removed before searching, so "#A1" searches for "A1". The
                // same 0 and 100 arguments and the user id go to both calls.
                if (constraint.toString().startsWith("#")) {
                    searchList = salesManager.getSalesOnSearchWithVoucherNoOrCustomer(0, 100, constraint.toString().substring(1, constraint.length()), userId);
                } else {
                    searchList = salesManager.getSalesOnSearchWithVoucherNoOrCustomer(0, 100, constraint.toString(), userId);
                }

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
            List<SalesHistory> items = (ArrayList<SalesHistory>) results.values;
            // Runs even when results are empty. For a null query searchList is unchanged, so the
            // previous suggestions stay.
            suggestion = searchList;
            // The ArrayAdapter's items are replaced only when there are results, with a change
            // signalled after each add.
            if (results != null && results.count > 0) {
                clear();

                for (SalesHistory books : items) {

                    add(books);
                    notifyDataSetChanged();
                }

            }
        }
    };


    /**
     * Returns the sale last converted to text, or null if none has been.
     */
    public SalesHistory getSelectedItem() {
        return stockAutoCompleteView;
    }

    /**
     * Both text views get the POSUtil typeface from the row's context.
     */
    static class ViewHolder {
        TextView customerNameTextView;
        TextView voucherNoTextView;

        public ViewHolder(View view) {
            customerNameTextView = (TextView) view.findViewById(R.id.voucher_no);
            customerNameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            voucherNoTextView = (TextView) view.findViewById(R.id.customer_name);
            voucherNoTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }
    }
}
