/*
 * Adapter for the recipient suggestion list: it shows each Recipient's name and email and keeps
 * only those whose name or email starts with the typed text, ignoring case.
 */
package com.welmevia.android.pos.views.ChipAutoCompleteView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Recipient;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.List;

public class FilterAdapter extends FilteredArrayAdapter<Recipient> {


    public FilterAdapter(Context context, int id, List<Recipient> recipients) {
        super(context, id, recipients);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // Inflates a new row only when there is no recycled view to reuse.
        if (convertView == null) {

            LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.item_recipient_contact, parent, false);
        }

        Recipient p = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(p != null ? p.getName() : null);
        ((TextView) convertView.findViewById(R.id.email)).setText(p != null ? p.getRecipientEmailAddress() : null);

        return convertView;
    }

    @Override
    protected boolean keepObject(Recipient person, String mask) {
        mask = mask.toLowerCase();
        // This is a prefix match, so the mask Jo keeps the name John or an email starting with jo;
        // both getters must return non-null.
        return person.getName().toLowerCase().startsWith(mask) || person.getRecipientEmailAddress().toLowerCase().startsWith(mask);
    }
}
