/*
 * Lists subscription records; each row shows the license status as a coloured badge, the payment's
 * agent name, the payment date, the license duration and a formatted amount. onCreateViewHolder
 * inflates subscription_history_list using the stored context. onBindViewHolder reads each
 * Subscription's license info and payment info to fill the holder's views. Tapping a row's item
 * view passes its position to the ClickListener set through setClickListener.
 */
package com.welmevia.android.pos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class SubscriptionHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<Subscription> subscriptionList;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private ClickListener clickListener;

    public SubscriptionHistoryListAdapter(List<Subscription> licensePaymentList, Context context) {
        this.subscriptionList = licensePaymentList;
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSubscriptionList(List<Subscription> subscriptionList) {
        // Swaps only the reference; the caller must notify the RecyclerView so that rows rebind.
        this.subscriptionList = subscriptionList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.subscription_history_list, parent, false);
        return new SubscriptionHistoryListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SubscriptionHistoryListViewHolder subscriptionHistoryListViewHolder = (SubscriptionHistoryListViewHolder) holder;
        // getLicenseInfo() and getLicenseStatus() must both be non-null, since the status is
        // compared below.
        String status=subscriptionList.get(position).getLicenseInfo().getLicenseStatus();
        // Matching ignores case, so expired and EXPIRED get the first colour and active gets the
        // second. Any other status, for example PENDING, gets the third colour. The raw status
        // string is then shown unchanged.
        if (status.equalsIgnoreCase("EXPIRED")){
            subscriptionHistoryListViewHolder.licenceStatusTextView.setBackgroundColor(Color.parseColor("#DD2C00"));
        }else if (status.equalsIgnoreCase("ACTIVE")){
            subscriptionHistoryListViewHolder.licenceStatusTextView.setBackgroundColor(Color.parseColor("#4CAF50"));
        }else {
            subscriptionHistoryListViewHolder.licenceStatusTextView.setBackgroundColor(Color.parseColor("#FFF1C70E"));
        }
        subscriptionHistoryListViewHolder.licenceStatusTextView.setText(status);
        // Despite the field name, this view shows the payment's agent name.
        subscriptionHistoryListViewHolder.licenceTypeTextView.setText(subscriptionList.get(position).getPaymentInfo().getAgentName());

        // A new SimpleDateFormat is built on each bind and uses the device's default locale and
        // time zone. It gives a two-digit day, a two-digit month and a four-digit year, separated
        // by slashes.
        subscriptionHistoryListViewHolder.dateTextView.setText(new SimpleDateFormat("dd/MM/yyyy").format(subscriptionList.get(position).getPaymentInfo().getDate()));
        subscriptionHistoryListViewHolder.durationTextView.setText(subscriptionList.get(position).getLicenseInfo().getDuration());
        subscriptionHistoryListViewHolder.amountTextView.setText(POSUtil.NumberFormat(subscriptionList.get(position).getPaymentInfo().getAmount()));
        subscriptionHistoryListViewHolder.itemViewLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                clickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subscriptionList.size();
    }


    public class SubscriptionHistoryListViewHolder extends RecyclerView.ViewHolder {
        TextView licenceTypeTextView,amountTextView,durationTextView,dateTextView,licenceStatusTextView;

        LinearLayout itemViewLinearLayout;

        public SubscriptionHistoryListViewHolder(View itemView) {
            super(itemView);

            // These lookups run once per inflated row; the holder is then reused across positions.
            durationTextView = (TextView) itemView.findViewById(R.id.duration);
            licenceTypeTextView = (TextView) itemView.findViewById(R.id.name);
            licenceStatusTextView = (TextView) itemView.findViewById(R.id.license_status);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
            itemViewLinearLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
            amountTextView = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
