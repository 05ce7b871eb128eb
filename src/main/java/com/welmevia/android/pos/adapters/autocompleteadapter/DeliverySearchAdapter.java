/*
 * Shows delivery and pickup suggestions as rows holding a sale voucher number and a customer name,
 * and colours the part that matches the query. The adapter is typed on SalesHistory, but getCount
 * and getView read only its suggestion list of SaleDeliveryAndPickUp records. That list is
 * replaced through setSuggestion. Filtering is done by the Filter passed to the constructor, and
 * the public queryText and lenght fields, set from outside, choose which characters are coloured.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.welmevia.android.pos.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.pos.database.model.SalesHistory;

import java.util.ArrayList;
import java.util.List;

public class DeliverySearchAdapter extends ArrayAdapter<SalesHistory> {
    /**
     * Number of characters to colour. It must not exceed the length of any voucher or customer
     * name that matches, or setSpan rejects the span.
     */
    public int lenght = 0;
    /**
     * Query matched case-insensitively. A leading '#' lets the voucher match anywhere in its text.
     */
    public String queryText = "";
    Filter filter;
    SalesHistory stockAutoCompleteView;
    Context context;
    List<SaleDeliveryAndPickUp> suggestion;

    /**
     * The -1 resource id is never used, since getView inflates its own layout.
     */
    public DeliverySearchAdapter(Context context, @NonNull Filter nameFilter) {
        super(context, -1);
        this.context = context;
        filter = nameFilter;
        suggestion = new ArrayList<SaleDeliveryAndPickUp>();

    }

    /**
     * Fills one row. The voucher is tried as a prefix match, then as a substring after a leading
     * '#', and otherwise it is shown unhighlighted.
     */
    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }

        SaleHistorySearchAdapter.ViewHolder viewHolder = new SaleHistorySearchAdapter.ViewHolder(view);
        // With an empty list the row comes back as inflated or recycled, and no text is set.
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // Example: query "s10" with lenght 3 and voucher "S1005" gives "#S1005" with
            // characters 1 to 4 ("S10") coloured. The start of 1 skips the added '#'.
            if (suggestion.get(position).getSaleVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannable = new SpannableString("#" + suggestion.get(position).getSaleVoucherNo());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(spannable);
            } else if (queryText.startsWith("#")) {
                if (suggestion.get(position).getSaleVoucherNo().toLowerCase().contains(queryText.substring(1, queryText.length()).toLowerCase())) {
                    Spannable spannable = new SpannableString("#" + suggestion.get(position).getSaleVoucherNo());
                    // Example: query "#05" and voucher "S1005". "05" is at index 3 of "s1005",
                    // plus 1 for the '#' gives start 4, and the end is 4 + 3 - 1 = 6, which
                    // colours "05" in "#S1005".
                    int start = suggestion.get(position).getSaleVoucherNo().toLowerCase().indexOf(queryText.substring(1, queryText.length()).toLowerCase()) + 1;
                    spannable.setSpan(
                            new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                            start, start + queryText.length() - 1, 0);
                    viewHolder.voucherNoTextView.setText(spannable);
                } else {
                    // Unlike the highlighted branches, this one adds the '#' as plain text, so
                    // every voucher is shown with the prefix.
                    viewHolder.voucherNoTextView.setText("#" + suggestion.get(position).getSaleVoucherNo());
                }
            } else {
                viewHolder.voucherNoTextView.setText("#" + suggestion.get(position).getSaleVoucherNo());
            }

            // The customer name uses only the prefix test and colours characters 0 to lenght.
            if (suggestion.get(position).getCustomerName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getCustomerName());
                spannable.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0, lenght, 0);
                viewHolder.customerNameTextView.setText(spannable);
            } else {
                viewHolder.customerNameTextView.setText(suggestion.get(position).getCustomerName());
            }
        }
        return view;
    }

    public List<SaleDeliveryAndPickUp> getSuggestion() {
        return this.suggestion;
    }

    public void setSuggestion(List<SaleDeliveryAndPickUp> suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public int getCount() {
        // Rows follow the suggestion list, not the ArrayAdapter's own items.
        return suggestion.size();
    }

    @NonNull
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
