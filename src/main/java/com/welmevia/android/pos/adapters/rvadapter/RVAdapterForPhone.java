/*
 * Shows a customer's phone entries as underlined, tappable rows and hands the tapped entry to a
 * ClickListener, whose call method receives the full stored string. An entry may hold
 * comma-separated parts, and only the first part is displayed. setPhoneList swaps the list without
 * a redraw, while replaceList swaps it and redraws.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welmevia.android.pos.R;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterForPhone extends RecyclerView.Adapter<RVAdapterForPhone.PhoneVH> {

    public List<String> phoneList;
    public ClickListener clickListener;
    private com.welmevia.android.pos.interfaces.ClickListener callClickListener;

    public RVAdapterForPhone() {
        phoneList = new ArrayList<>();
    }

    public RVAdapterForPhone(List<String> phones) {
        phoneList = phones;
    }

    @Override
    public PhoneVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.customer_phone, parent, false);
        PhoneVH vh = new PhoneVH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PhoneVH holder, final int position) {
        // This plain text is replaced two lines below by the underlined first part.
        holder.phoneNoTextView.setText(phoneList.get(position));
        // Only the text before the first comma is shown: "0911, home" splits into "0911" and "
        // home", so the row displays "0911" with an underline over its four characters. An entry
        // without a comma is shown whole.
        String[] temp = phoneList.get(position).split(",");
        SpannableString spannableContent = new SpannableString(temp[0]);
        spannableContent.setSpan(new UnderlineSpan(), 0, temp[0].length(), 0);
        holder.phoneNoTextView.setText(spannableContent);
        holder.phoneNoTextView.setActivated(true);
        holder.phoneNoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the whole entry, comma parts included, rather than the
                // shortened text shown. clickListener is called without a null check, so it must
                // be set before any row is tapped.
                clickListener.call(phoneList.get(position));
            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows. setPhoneList on its own changes the data
     * without telling the RecyclerView.
     */
    public void replaceList(List<String> phoneList) {
        setPhoneList(phoneList);
        notifyDataSetChanged();
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    @Override
    public int getItemCount() {
        return phoneList.size();
    }

    public class PhoneVH extends RecyclerView.ViewHolder {

        TextView phoneNoTextView;
        ImageButton callActionImageButton;

        public PhoneVH(View itemView) {
            super(itemView);
            phoneNoTextView = itemView.findViewById(R.id.phone_no);
        }
    }

    public interface ClickListener {

        void call(String phone);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public com.welmevia.android.pos.interfaces.ClickListener getCallClickListener() {
        return callClickListener;
    }

    public void setCallClickListener(com.welmevia.android.pos.interfaces.ClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }
}
