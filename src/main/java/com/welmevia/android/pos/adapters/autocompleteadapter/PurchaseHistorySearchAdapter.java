/*
 * Searches purchase history by voucher number or supplier name and shows the matches as
 * suggestions. performFiltering runs on the filter's worker thread and records queryText and
 * lenght. It strips a leading "#" and fills searchList from
 * PurchaseManager.getPurchaseWithVoucherNoOrSupplier with 0, 100, the text and userId.
 * publishResults, on the UI thread, points suggestion at searchList and copies the items into the
 * ArrayAdapter, and getView colours the matching parts of each row. Choosing a row stores it for
 * getSelectedItem and puts its voucher number in the field.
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
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.SalesHistory;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistorySearchAdapter extends ArrayAdapter<PurchaseHistory> {
    private PurchaseManager purchaseManager;
    private List<PurchaseHistory> suggestion;
    private List<PurchaseHistory> searchList;
    private Context context;
    /**
     * The last item converted to text, meaning the purchase the user picked; null before any pick
     * and returned by getSelectedItem.
     */
    private PurchaseHistory stockAutoCompleteView;
    private int lenght=0;
    private String queryText="";
    /**
     * Passed unchanged to every search query.
     */
    private Long userId;

    public PurchaseHistorySearchAdapter(Context context, PurchaseManager purchaseManager,
                                        Long userId) {
        super(context, -1);
        this.context = context;
        this.purchaseManager=purchaseManager;
        this.userId=userId;
        suggestion = new ArrayList<PurchaseHistory>();
        searchList=new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }
        // A new holder is built for every row, so findViewById runs on each getView call.
        ViewHolder viewHolder =new ViewHolder(convertView);
        if(!suggestion.isEmpty()&&suggestion.size()>0){
            // A prefix match is coloured from 1 to lenght+1, skipping the "#" added for display;
            // query "p0" on "P001" colours "P0" in "#P001".
            if(suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())){
                Spannable wordToSpan = new SpannableString("#"+suggestion.get(position).getVoucherNo());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 1, lenght+1, 0);
                viewHolder.voucherNoTextView.setText(wordToSpan);
            }else{
                // a query starting with "#" is matched against the voucher number without the prefix
                if(queryText.startsWith("#")&&suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1,queryText.length()).toLowerCase())){
                    Spannable wordToSpan = new SpannableString("#"+suggestion.get(position).getVoucherNo());
                    // The matched part is coloured. For example, query "#01" on voucher "P001"
                    // colours "01" (span 3 to 5).
                    String match = queryText.substring(1).toLowerCase();
                    int start = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(match) + 1;
                    wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), start, start + match.length(), 0);
                    viewHolder.voucherNoTextView.setText(wordToSpan);
                }else{
                    viewHolder.voucherNoTextView.setText("#"+suggestion.get(position).getVoucherNo());
                }
            }

            // A supplier name is coloured over lenght characters only when it starts with the
            // whole query; a "#" query therefore colours no names unless a name begins with "#".
            if(suggestion.get(position).getSupplierName().toLowerCase().startsWith(queryText.toLowerCase())){
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getSupplierName());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0,lenght, 0);
                viewHolder.customerNameTextView.setText(wordToSpan);
            }else{
                viewHolder.customerNameTextView.setText(suggestion.get(position).getSupplierName());
            }
        }
        return convertView;
    }

    /**
     * Counts suggestion, not the ArrayAdapter's own list; the two match after a non-empty
     * publishResults.
     */
    public int getCount() {
        return suggestion.size();
    }

    public List<PurchaseHistory> getSuggestion() {
        return suggestion;
    }

    /**
     * Replaced again by searchList at the next publishResults.
     */
    public void setSuggestion(List<PurchaseHistory> suggestion) {
        this.suggestion = suggestion;
    }

    Filter nameFilter=new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Called when a row is chosen: remembers the purchase and returns only its voucher
            // number for the text field.
            String voucherNo=((PurchaseHistory)resultValue).getVoucherNo();
            stockAutoCompleteView=(PurchaseHistory) resultValue;
            return voucherNo;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A null or empty query returns a count of 0 with no values, and queryText, lenght and
            // searchList keep their previous values.
            if (charSequence != null && ! charSequence.equals("")) {
                queryText = charSequence.toString();
                lenght = charSequence.length();
                // The "#" is stripped only from the text sent to the manager. For "#P01" the
                // search uses "P01", while queryText stays "#P01" and lenght is 4, which getView
                // relies on for its "#" handling.
                if (charSequence.toString().startsWith("#")) {
                    searchList = purchaseManager.getPurchaseWithVoucherNoOrSupplier(0,100,charSequence.toString().substring(1,charSequence.length()),userId);
                } else {
                    searchList = purchaseManager.getPurchaseWithVoucherNoOrSupplier(0,100,charSequence.toString(),userId);
                }
                FilterResults filterResults =new FilterResults();
                filterResults.values=searchList;
                filterResults.count=searchList.size();
                return filterResults;
            }else{
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            List<PurchaseHistory> selectedSearchList = (ArrayList<PurchaseHistory>) results.values;
            // Set before the count check, so an empty result still leaves suggestion on the latest
            // non-empty search list.
            suggestion=searchList;
            // Each item is also added to the ArrayAdapter's own storage; with no results the old
            // items stay and nothing is notified.
            if (results != null && results.count > 0) {
                clear();
                for (PurchaseHistory purchaseVo : selectedSearchList) {
                    PurchaseHistorySearchAdapter.this.add(purchaseVo);
                    PurchaseHistorySearchAdapter.this.notifyDataSetChanged();
                }


            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public PurchaseHistory getSelectedItem(){
        return stockAutoCompleteView;
    }


    /**
     * Looks up the two row text views by id, with no typeface set.
     */
    static class ViewHolder {
        TextView customerNameTextView,voucherNoTextView;

        public ViewHolder(View vh) {
            this.customerNameTextView=(TextView) vh.findViewById(R.id.voucher_no);
            this.voucherNoTextView= (TextView) vh.findViewById(R.id.customer_name);
        }
    }
}
