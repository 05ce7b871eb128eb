/*
 * Shows stock search suggestions for an autocomplete field, each row listing name, code, inventory
 * quantity, unit and a unit price. Typing runs nameFilter: performFiltering trims the text into
 * queryTxt and asks the StockManager for matching active stock, and publishResults swaps the
 * returned list in as suggestionList and refreshes. getCount, getItem and getView all read
 * suggestionList, so rows follow the last published search. The purchase string given at
 * construction decides whether rows show purchase or retail price. The item last turned into text
 * is kept in stockAutoCompleteView.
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

public class StockNameOrCodeAutoCompleteAdapter extends ArrayAdapter<StockItem> {
    /**
     * The context this adapter was built with. The static ViewHolder takes its context from the
     * row view because it has no outer instance.
     */
    Context context;
    /**
     * Compared case-insensitively with "Purchase" in getView; null or any other value makes rows
     * show the retail price.
     */
    String purchase;
    StockManager stockManager;
    /**
     * Holds the item whose name was last returned by convertResultToString, so callers can read
     * which stock the field was filled from.
     */
    StockItem stockAutoCompleteView;
    List<StockItem> suggestionList, searchList;
    /**
     * Trimmed text of the latest search; it starts empty so getView's comparisons never see null
     * before the first filtering pass.
     */
    String queryTxt = "";
    int lenght = 0;
    String inventoryQty;
    boolean flag = false;

    public StockNameOrCodeAutoCompleteAdapter(Context context, StockManager stockManager) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestionList = new ArrayList<>();
        searchList = new ArrayList<>();

    }

    public StockNameOrCodeAutoCompleteAdapter(Context context, StockManager stockManager, String purchase) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        this.purchase = purchase;
        suggestionList = new ArrayList<>();
        searchList = new ArrayList<>();

    }

    public int getCount() {
        return suggestionList.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.stock_item_auto_complete_view1, parent, false);
        }

        ViewHolder viewHolder = new ViewHolder(convertView);

        if (!suggestionList.isEmpty() && suggestionList.size() > 0) {
            String name = suggestionList.get(position).getName();

            // Highlights only when the whole name equals the query ignoring case, so the span from
            // 0 to the query length colors the full name; for query "tea" the name "Tea" turns
            // fully accent, while "Tea Box" stays plain.
            if (queryTxt.equalsIgnoreCase(name)) {
                Spannable spanName = highLightSuggestion(name);
                viewHolder.nameTextView.setText(spanName);
            } else {
                viewHolder.nameTextView.setText(suggestionList.get(position).getName());
            }

            String code = suggestionList.get(position).getCodeNo();

            // Same whole-value rule for the code, so a partial code match is shown uncolored.
            if (queryTxt.equalsIgnoreCase(code)) {
                Spannable spanCode = highLightSuggestion(code);
                viewHolder.codeTextView.setText(spanCode);
            } else {
                viewHolder.codeTextView.setText(suggestionList.get(position).getCodeNo());
            }

            // Formatted by POSUtil with the adapter's context; the result is also left in the
            // inventoryQty field.
            inventoryQty = POSUtil.convertDecimalType(suggestionList.get(position).getInventoryQty(), context);
            viewHolder.qtyTextView.setText(inventoryQty);
            viewHolder.unitTextView.setText(suggestionList.get(position).getUnitName());

            if ("Purchase".equalsIgnoreCase(purchase)) {
                viewHolder.unitPrceTextView.setText(POSUtil.convertDecimalType(suggestionList.get(position).getPurchasePrice(), context));
            } else {
                viewHolder.unitPrceTextView.setText(POSUtil.convertDecimalType(suggestionList.get(position).getRetailPrice(), context));
            }
        }

        return convertView;
    }

    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        // Returns the name so the field shows it after a pick, and records the item as a side
        // effect.
        public CharSequence convertResultToString(Object resultValue) {
            StockItem stockItem = (StockItem) resultValue;
            String str = stockItem.getName();
            stockAutoCompleteView = stockItem;
            return str;
        }

        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint yields results with null values, which publishResults turns into
            // an empty list; any non-null text, even blank, is trimmed and sent to the
            // StockManager query.
            if (constraint != null) {
                searchList = new ArrayList<>();
                queryTxt = constraint.toString().trim();
                searchList = stockManager.getActiveStocksByNameOrCode(0, 10, queryTxt);
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }

        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; values are null only when the
            // constraint was null.
            ArrayList<StockItem> resultList = (ArrayList<StockItem>) results.values;
            if (resultList == null) {
                suggestionList = new ArrayList<>();
            } else {
                setSuggestionList(resultList);
            }
            notifyDataSetChanged();
        }

    };

    /**
     * Reads suggestionList, not the superclass list, keeping indexes in step with getCount and
     * getView.
     */
    @Nullable
    public StockItem getItem(int position) {
        return suggestionList.get(position);
    }

    public List<StockItem> getSuggestionList() {
        return suggestionList;
    }

    public void setSuggestionList(List<StockItem> suggestionList) {
        this.suggestionList = suggestionList;
    }

    /**
     * Callers pass only text equal to the query ignoring case, so queryTxt.length() stays within
     * the string.
     */
    private Spannable highLightSuggestion(String name) {
        Spannable spanName = new SpannableString(name);
        spanName.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)),
                0,
                queryTxt.length(),
                0
        );
        return spanName;
    }

    /**
     * Looks up the row's text views on every getView call and applies the POSUtil typeface to
     * name, code and unit.
     */
    static class ViewHolder {
        TextView nameTextView, codeTextView, qtyTextView, unitTextView, priceUnit, unitPrceTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            codeTextView = (TextView) view.findViewById(R.id.code);
            codeTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            qtyTextView = (TextView) view.findViewById(R.id.qty);
            unitTextView = (TextView) view.findViewById(R.id.unit);
            unitTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            unitPrceTextView = (TextView) view.findViewById(R.id.price);
            priceUnit = (TextView) view.findViewById(R.id.priceUnit);
        }
    }
}
