package com.welmevia.android.pos.views.ChipAutoCompleteView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Recipient;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Token field whose chips are Recipient objects. Free text typed without picking a suggestion
 * becomes a Recipient through defaultObject only when it contains an at-sign.
 */
public class ContactsCompletionView extends TokenCompleteTextView<Recipient> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Recipient recipient) {

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only to resolve layout params. attachToRoot is false, so the view
        // is not added to the parent here.
        View view = l.inflate(R.layout.item_autocomplete_contact, (ViewGroup)getParent(), false);

        TokenTextView textView = (TokenTextView) view.findViewById(R.id.token_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);

        // The chip shows the address, not the name.
        textView.setText(recipient.getRecipientEmailAddress());

        return view;
    }

    @Override
    protected Recipient defaultObject(String completionText) {
        //Stupid simple example of guessing if we have an email or not
        int index = completionText.indexOf('@');
        if (index == -1) {
            return null;
        } else {
            return new Recipient(completionText.substring(0, index), completionText);
        }
    }


}
