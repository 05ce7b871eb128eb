/*
 * Shows sales-history search suggestions as rows holding a voucher number and a customer name, and
 * colours the part that matches the query in the accent colour. Filtering is done by the Filter
 * passed to the constructor, which getFilter returns unchanged. Rows come from the suggestion
 * list, replaced through setSuggestion, and getCount reports its size. The public queryText and
 * lenght fields, set from outside, decide which characters getView colours.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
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
import com.welmevia.android.pos.database.model.SalesHistory;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCancelSearchAdapter extends ArrayAdapter<SalesHistory> {
    /**
     * Number of characters to colour in each row. It must not exceed the length of a voucher or
     * customer name that matches, because setSpan rejects a span that runs past the end of the
     * text.
     */
    public int lenght = 0;
    /**
     * Query that rows are matched against, ignoring case. A leading '#' lets the voucher match
     * anywhere instead of only at the start.
     */
    public String queryText = "";
    Context context;
    List<SalesHistory> suggestion;
    Filter filter;
    SalesHistory stockAutoCompleteView;

    /**
     * The -1 resource id is never used, because getView inflates its own layout.
     */
    public DeliveryCancelSearchAdapter(Context context, Filter nameFilter) {

        super(context, -1);
        this.context = context;
        suggestion = new ArrayList<SalesHistory>();
        filter = nameFilter;
    }

    /**
     * Fills one row. The voucher is tried as a prefix match first, then, for a '#' query, as a
     * substring match, and otherwise it is shown as plain text.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }

        SaleHistorySearchAdapter.ViewHolder viewHolder = new SaleHistorySearchAdapter.ViewHolder(view);
        // With no suggestions the row is returned as inflated or recycled, and no text is set.
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Example: query "ab1" with lenght 3 and voucher "AB123" gives "#AB123" with
            // characters 1 to 4 ("AB1") coloured. The offset of 1 skips the '#'.
            if (suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannable = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(spannable);
            } else if (queryText.startsWith("#")) {
                if (suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1, queryText.length()).toLowerCase())) {
                    // Example: query "#12" and voucher "AB123". "12" sits at index 2 of "ab123",
                    // plus 1 for the '#' gives start 3, and the end is 3 + 3 - 1 = 5, so "12" is
                    // coloured in "#AB123".
                    int start = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(queryText.substring(1, queryText.length()).toLowerCase()) + 1;
                    Spannable spannable = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                    spannable.setSpan(
                            new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                            start, start + queryText.length() - 1, 0);
                    viewHolder.voucherNoTextView.setText(spannable);
                } else {
                    // Both fallback branches show the voucher without the '#' prefix.
                    viewHolder.voucherNoTextView.setText(suggestion.get(position).getVoucherNo());
                }
            } else {
                viewHolder.voucherNoTextView.setText(suggestion.get(position).getVoucherNo());
            }

            // The customer name is matched by prefix only and coloured from 0 to lenght, with no
            // '#' handling.
            if (suggestion.get(position).getCustomer().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getCustomer());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0, lenght, 0);
                viewHolder.customerNameTextView.setText(spannable);
            } else {
                viewHolder.customerNameTextView.setText(suggestion.get(position).getCustomer());
            }
        }

        return view;

    }

    @Override
    public int getCount() {
        // Counts the suggestion list, not the ArrayAdapter's own items, so the list passed to
        // setSuggestion decides how many rows appear.
        return suggestion.size();
    }

    public List<SalesHistory> getSuggestion() {
        return this.suggestion;
    }

    public void setSuggestion(List<SalesHistory> suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public SalesHistory getSelectedItem() {
        return stockAutoCompleteView;
    }

    static class ViewHolder {
        TextView customerNameTextView;
        TextView voucherNoTextView;

        public ViewHolder(View view) {
            customerNameTextView = (TextView) view.findViewById(R.id.voucher_no);
            voucherNoTextView = (TextView) view.findViewById(R.id.customer_name);
        }
    }
}
