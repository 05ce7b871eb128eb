/*
 * Shows lost-and-damage stock records as autocomplete suggestions, each row giving name, code, the
 * record's date and quantity with unit, with the typed prefix colored. nameFilter queries
 * StockManager.getDamagesForSearch with the trimmed text, remembering the text in queryText and
 * its length in length. publishResults points suggestion at the results and also refills the
 * superclass list. getCount and getView read suggestion while the inherited getItem reads the
 * superclass list, so both are filled from the same results. Picking a row puts the stock code
 * into the field.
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
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapterForDamage extends ArrayAdapter<StockItem> {
    private Context context;
    private StockManager stockManager;
    private List<StockItem> suggestion;
    private List<StockItem> searchList;
    private String queryText;
    private int length;

    public StockSearchAdapterForDamage(Context context) {
        super(context, -1);
        this.context = context;
        // Builds its own StockManager from the context rather than taking one from the caller.
        stockManager = new StockManager(context);
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.damage_lost_stock_item_auto_complete_view, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(view);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {

            // The prefix match ignores case and length is the trimmed query's length, so the span
            // never passes the name's end; for query "ab" and name "Abc", the span 0 to 2 colors
            // "Ab".
            if (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spanName = new SpannableString(suggestion.get(position).getName());
                spanName.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0,
                        length,
                        0
                );
                viewHolder.nameTextView.setText(spanName);
                // Date and quantity are filled in every branch, so each row shows them whether or
                // not anything matches.
                setDataToTextView(viewHolder, position);
            } else {
                viewHolder.nameTextView.setText(suggestion.get(position).getName());
                setDataToTextView(viewHolder, position);
            }

            // The code uses the same case-insensitive prefix rule and the same span length as the
            // name.
            if (suggestion.get(position).getCodeNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spanCode = new SpannableString(suggestion.get(position).getCodeNo());
                spanCode.setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                        0,
                        length,
                        0
                );
                viewHolder.codeTextView.setText(spanCode);
                setDataToTextView(viewHolder, position);
            } else {
                viewHolder.codeTextView.setText(suggestion.get(position).getCodeNo());
                setDataToTextView(viewHolder, position);
            }
        }

        return view;
    }

    private void setDataToTextView(ViewHolder viewHolder, int position) {
        // The date text is built by DateUtility from the record's stored year, month and day.
        viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(suggestion.get(position).getLostAndDamageYear(), suggestion.get(position).getLostAndDamageMonth(), suggestion.get(position).getLostAndDamageDay()));
        // Quantity and the stock unit are joined into one text for the quantity view.
        viewHolder.qtyTextView.setText(suggestion.get(position).getLostAndDamageQty() + suggestion.get(position).getLostandDamageStockUnit());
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
            // The code, not the name, is what the field shows after a pick.
            return ((StockItem) resultValue).getCodeNo();
        }

        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or blank input skips the query; its results have null values and a count of 0.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                queryText = constraint.toString().trim();
                // span length must match the trimmed query
                length = queryText.length();
                searchList = stockManager.getDamagesForSearch(0, 10, queryText);
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }

        }

        protected void publishResults(CharSequence constraint, FilterResults results) {

            List<StockItem> list = (ArrayList<StockItem>) results.values;
            // suggestion points at the list that getCount and getView read. The superclass list is
            // filled below because getItem is inherited and reads that list.
            // A search with no match empties suggestion; blank input leaves it as it was. With no
            // results the superclass list is not cleared.
            if (list != null) {
                suggestion = list;
            }
            if (results != null && results.count > 0) {
                clear();
                for (StockItem item : list) {
                    add(item);
                    notifyDataSetChanged();
                }
            } else {
                notifyDataSetChanged();
            }
        }

    };

    /**
     * Inner, not static, so it can use the adapter's context for the POSUtil typeface; the date
     * view keeps its default typeface.
     */
    class ViewHolder {
        TextView nameTextView, codeTextView;
        TextView qtyTextView;
        TextView dateTextView;


        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            codeTextView = (TextView) view.findViewById(R.id.stock_code);
            codeTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView = (TextView) view.findViewById(R.id.qty);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            dateTextView = (TextView) view.findViewById(R.id.date);
        }
    }

}
