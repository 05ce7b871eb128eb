/*
 * Displays purchase-history rows as suggestions, each with a voucher number prefixed by "#" and a
 * supplier name, and colours the part that matches the query. Filtering is not done here:
 * getFilter returns the Filter given to the constructor. Nothing in this class changes suggestion,
 * queryText or lenght after construction, so whoever runs the search must set them through
 * setSuggestion and the public fields before the list is redrawn. getCount follows suggestion.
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
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class PayableSearchAdapter extends ArrayAdapter<PurchaseHistory> {

    private List<PurchaseHistory> suggestion;
    /**
     * Number of characters getView colours from the start of a match. It must stay in step with
     * queryText, because a span that runs past the end of the text makes setSpan throw.
     */
    public int lenght = 0;
    public String queryText = "";
    /**
     * context belongs to this adapter instance. The static ViewHolder takes the context for
     * POSUtil.getTypeFace from the view it holds.
     */
    private Context context;
    /**
     * Returned unchanged by getFilter; this adapter never calls it.
     */
    private Filter filter;

    public PayableSearchAdapter(Context context, Filter filter) {
        super(context, -1);
        this.context = context;
        suggestion = new ArrayList<>();
        this.filter = filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and the suggestion layout is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }
        // The row is bound through PurchaseHistorySearchAdapter's ViewHolder.
        PurchaseHistorySearchAdapter.ViewHolder viewHolder = new PurchaseHistorySearchAdapter.ViewHolder(convertView);
        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            // The displayed text starts with "#", so a prefix match is coloured from 1 to
            // lenght+1; query "p0" on "P001" colours "P0" in "#P001".
            if (suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(wordToSpan);
            } else {
                // a query starting with "#" is matched against the voucher number without the prefix
                if (queryText.startsWith("#") && suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1, queryText.length()).toLowerCase())) {
                    Spannable wordToSpan = new SpannableString("#" + suggestion.get(position).getVoucherNo());
                    // The matched part is coloured. For example, query "#01" on voucher "P001"
                    // colours "01" (span 3 to 5).
                    String match = queryText.substring(1).toLowerCase();
                    int start = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(match) + 1;
                    wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), start, start + match.length(), 0);
                    viewHolder.voucherNoTextView.setText(wordToSpan);
                } else {
                    viewHolder.voucherNoTextView.setText("#" + suggestion.get(position).getVoucherNo());
                }
            }

            // Supplier names are coloured from 0 to lenght when they start with the whole query,
            // including any leading "#".
            if (suggestion.get(position).getSupplierName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getSupplierName());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.customerNameTextView.setText(wordToSpan);
            } else {
                viewHolder.customerNameTextView.setText(suggestion.get(position).getSupplierName());
            }
        }
        return convertView;
    }

    public List<PurchaseHistory> getSuggestion() {
        return suggestion;
    }

    /**
     * Replaces the list that getView and getCount read; the views redraw only after a notify call.
     */
    public void setSuggestion(List<PurchaseHistory> suggestion) {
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
     * Looks up the two row text views and gives both the typeface that POSUtil returns for the
     * row's context.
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
