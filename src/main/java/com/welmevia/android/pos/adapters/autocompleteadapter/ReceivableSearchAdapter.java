/*
 * Displays sales-history rows as suggestions, each with a voucher number prefixed by "#" and a
 * customer name, and colours the part that matches the query. getFilter returns the Filter given
 * to the constructor, and no search runs here. Nothing in this class changes suggestion, queryText
 * or lenght after construction, so the caller sets them through setSuggestion and the public
 * fields before a redraw. getCount follows suggestion.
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
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceivableSearchAdapter extends ArrayAdapter<SalesHistory> {

    /**
     * context belongs to this adapter instance. The static ViewHolder takes the context for
     * POSUtil.getTypeFace from the view it holds.
     */
    private Context context;
    /**
     * Number of characters coloured for a match; it must equal queryText's length, or spans can
     * run past the text and setSpan throws.
     */
    public int lenght = 0;
    public String queryText = "";
    private List<SalesHistory> suggestion;
    /**
     * Returned as is by getFilter; this adapter never invokes it.
     */
    private Filter filter;

    public ReceivableSearchAdapter(Context context, Filter filter) {
        super(context, -1);
        this.context = context;
        suggestion = new ArrayList<SalesHistory>();
        this.filter = filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }
        // The row is bound through PurchaseHistorySearchAdapter's ViewHolder, which sets no
        // typeface.
        PurchaseHistorySearchAdapter.ViewHolder viewHolder = new PurchaseHistorySearchAdapter.ViewHolder(convertView);
        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            // For a prefix match the span is shifted by one for the added "#"; query "s0" on
            // "S010" colours "S0" in "#S010".
            if (suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(wordToSpan);
            } else {
                // a query starting with "#" is matched against the voucher number without the prefix
                if (queryText.startsWith("#") && suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1, queryText.length()).toLowerCase())) {
                    Spannable wordToSpan = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                    // lenght includes the typed "#". For example, query "#S0" (lenght 3) on "S010"
                    // colours "#S0" (span 0 to 3); a match further in colours only the matched characters.
                    int matchIndex = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(queryText.substring(1, queryText.length()).toLowerCase());
                    // A further example: query "#10" (lenght 3) on "S010" gives matchIndex 2 and
                    // colours 3 to 5, the "10" in "#S010".
                    wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), matchIndex == 0 ? 0 : matchIndex + 1, matchIndex + lenght, 0);
                    viewHolder.voucherNoTextView.setText(wordToSpan);
                } else {
                    viewHolder.voucherNoTextView.setText("#" + suggestion.get(position).getVoucherNo());
                }
            }

            // A customer name is coloured over lenght characters only when it starts with the full
            // query, "#" included.
            if (suggestion.get(position).getCustomer().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getCustomer());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.customerNameTextView.setText(wordToSpan);
            } else {
                viewHolder.customerNameTextView.setText(suggestion.get(position).getCustomer());
            }
        }
        return convertView;
    }

    public List<SalesHistory> getSuggestion() {
        return suggestion;
    }

    /**
     * Replaces the list read by getView and getCount; a notify call is needed before the views
     * change.
     */
    public void setSuggestion(List<SalesHistory> suggestion) {
        this.suggestion = suggestion;
    }

    public int getCount() {
        return suggestion.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Looks up both row text views and gives each the typeface POSUtil returns for the row's
     * context.
     */
    static class ViewHolder {
        TextView customerNameTextView, voucherNoTextView;

        public ViewHolder(View vh) {
            this.customerNameTextView = (TextView) vh.findViewById(R.id.voucher_no);
            this.customerNameTextView.setTypeface(POSUtil.getTypeFace(vh.getContext()));
            this.voucherNoTextView = (TextView) vh.findViewById(R.id.customer_name);
            this.voucherNoTextView.setTypeface(POSUtil.getTypeFace(vh.getContext()));
        }
    }
}
