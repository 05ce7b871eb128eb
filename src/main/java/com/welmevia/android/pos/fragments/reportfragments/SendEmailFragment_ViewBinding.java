/*
 * Connects SendEmailFragment's view fields to views in the given layout by id, and clears them
 * again on unbind. The constructor fills every field at once, and unbind nulls the same set.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.views.ChipAutoCompleteView.ContactsCompletionView;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

public class SendEmailFragment_ViewBinding implements Unbinder {
  private SendEmailFragment target;

  @UiThread
  public SendEmailFragment_ViewBinding(SendEmailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name appears in that error.
    target.recipientAddress = Utils.findRequiredViewAsType(source, R.id.autocomplete_textview, "field 'recipientAddress'", ContactsCompletionView.class);
    target.senderEmailAddressEdt = Utils.findRequiredViewAsType(source, R.id.sender_email_address, "field 'senderEmailAddressEdt'", EditText.class);
    target.senderEmailPwdEdt = Utils.findRequiredViewAsType(source, R.id.sender_email_pwd, "field 'senderEmailPwdEdt'", ShowHidePasswordEditText.class);
    target.emailSubjectTxt = Utils.findRequiredViewAsType(source, R.id.email_subj_text, "field 'emailSubjectTxt'", EditText.class);
    target.emailBodyTxt = Utils.findRequiredViewAsType(source, R.id.send_email_body, "field 'emailBodyTxt'", EditText.class);
    target.reportNameTxt = Utils.findRequiredViewAsType(source, R.id.report_name_textView, "field 'reportNameTxt'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    target.sendEmailBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendEmailBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendEmailFragment target = this.target;
    // A second unbind call throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind call takes the exception path
    // above.
    this.target = null;

    // Nulling each field stops the fragment from holding views after its layout is gone.
    target.recipientAddress = null;
    target.senderEmailAddressEdt = null;
    target.senderEmailPwdEdt = null;
    target.emailSubjectTxt = null;
    target.emailBodyTxt = null;
    target.reportNameTxt = null;
    target.cancelBtn = null;
    target.sendEmailBtn = null;
  }
}
