/*
 * Writes a sale, purchase or net-amount report to an .xls file in the cache folder and mails it as
 * an attachment. When the send button is tapped, the inputs are checked first. SendEmailTask then
 * copies the typed values on the UI thread and calls sendEmail on a worker thread. sendEmail
 * builds the mail session from the stored properties, writes the file, sends the message and saves
 * any new recipients. The result comes back to emailStatusListener, which shows a toast and closes
 * the activity when the send succeeded.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.EmailSettingManager;
import com.welmevia.android.pos.database.model.EmailFormat;
import com.welmevia.android.pos.database.model.EmailProperty;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.interfaces.EmailStatusListener;
import com.welmevia.android.pos.util.ExportImportUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.ChipAutoCompleteView.ContactsCompletionView;
import com.welmevia.android.pos.views.ChipAutoCompleteView.FilterAdapter;
import com.welmevia.android.pos.views.Spinner;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import butterknife.ButterKnife;

/**
 * Emails a report as an .xls attachment through SMTP, using the EmailSetting properties as the
 * mail session properties and the sender's address and password typed here. Arguments:
 * "emailData" (an EmailFormat with the rows, total and range) and "reportType"
 * ("salePurchaseItemReport" or "voucherReportByNetAmt"). Recipients it sends to are added to the
 * saved recipients.
 */
public class SendEmailFragment extends Fragment implements Serializable, EmailStatusListener {

    ContactsCompletionView recipientAddress;
    EditText senderEmailAddressEdt;
    ShowHidePasswordEditText senderEmailPwdEdt;
    EditText emailSubjectTxt;
    EditText emailBodyTxt;
    TextView reportNameTxt;
    Button cancelBtn;
    Button sendEmailBtn;

    private Context context;
    private EmailSettingManager emailSettingManager;
    private EmailFormat emailFormat;
    private String reportType;
    /**
     * Used both as the cache file name and as the name shown on screen.
     */
    private String fileName;

    public SendEmailFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.fragment_send_email, container, false);
        ButterKnife.bind(this, mainLayoutView);
        context = getContext();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailSettingManager = new EmailSettingManager(context);
        emailFormat = (EmailFormat) getArguments().getSerializable("emailData");
        reportType = getArguments().getString("reportType");

        // Start date S and end date E give "SaleItemReport_S_E.xls". When the two dates are equal
        // the end date is left out, giving "SaleItemReport_S.xls".
        fileName = getSheetName() + "_" + emailFormat.getStartDate()
                + (emailFormat.getStartDate().equals(emailFormat.getEndDate()) ? "" : "_" + emailFormat.getEndDate()) + ".xls";
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getSheetName());
        reportNameTxt.setText(fileName);
        emailSubjectTxt.setText(getSheetName());

        // Suggestions come from the recipients saved after earlier sends.
        recipientAddress.setAdapter(new FilterAdapter(context, R.layout.item_recipient_contact, emailSettingManager.getAllRecipient()));
        recipientAddress.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        sendEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text that is not yet a chip becomes one first.
                recipientAddress.performCompletion();
                // Recipients are checked first, then the sender address. The password is not
                // checked before sending.
                if (recipientAddress.getObjects().isEmpty()) {
                    recipientAddress.setError("Enter a recipient");
                } else if (senderEmailAddressEdt.getText().toString().trim().isEmpty()) {
                    senderEmailAddressEdt.setError("Enter the sender's address");
                } else {
                    // A new task is made for each tap, because an AsyncTask can only be executed
                    // once.
                    new SendEmailTask().execute();
                }
            }
        });
    }

    private boolean isVoucherReport() {
        return "voucherReportByNetAmt".equals(reportType);
    }

    private String getSheetName() {
        if (isVoucherReport()) {
            return "Net Sale Amount Report";
        }
        // Any report type other than "sale" (ignoring case) is treated as a purchase item report.
        return "sale".equalsIgnoreCase(emailFormat.getReportType()) ? "SaleItemReport" : "PurchaseItemReport";
    }

    /**
     * Writes the report into the app's cache folder with the export the report screens use.
     */
    private File writeReportFile() {
        // Uses the same name as fileName. A later send with the same name writes to the same cache
        // file again.
        File file = new File(context.getCacheDir(), fileName);
        Uri uri = Uri.fromFile(file);
        String total = ThemeUtil.getString(context, R.attr.total);
        String amount = ThemeUtil.getString(context, R.attr.amount);
        // The two report types take different row lists from the EmailFormat and use different
        // column headers.
        if (isVoucherReport()) {
            String[] header = {ThemeUtil.getString(context, R.attr.voucher_no), amount, total};
            ExportImportUtil.exportSaleVoucherByNetAmtReport(getSheetName(), header, emailFormat.getSalesHistoryList(),
                    emailFormat.getTotalAmount(), emailFormat.getStartDate(), emailFormat.getEndDate(), uri, context);
        } else {
            String[] header = {ThemeUtil.getString(context, R.attr.name), ThemeUtil.getString(context, R.attr.qty), amount, total};
            ExportImportUtil.exportSalePurchaseItemReport(getSheetName(), header, emailFormat.getReportItemList(),
                    emailFormat.getTotalAmount(), emailFormat.getStartDate(), emailFormat.getEndDate(), uri, context, getSheetName());
        }
        return file;
    }

    /**
     * Runs on the worker thread. It returns false if building the message, writing the file or
     * sending fails with a MessagingException or IOException. In that case no recipient is saved.
     */
    private boolean sendEmail(String sender, String password, List<Recipient> recipients, String subject, String body) {
        Properties properties = new Properties();
        // Every stored key and value becomes a JavaMail session property, so the server, port and
        // similar settings all come from the EmailSetting table.
        for (EmailProperty property : emailSettingManager.getEmailAllProperty()) {
            properties.put(property.getPropertyKey(), property.getPropertyValue());
        }
        final String user = sender;
        final String pwd = password;
        // The session asks this Authenticator for credentials when the server requires them, and
        // it supplies the typed sender address and password.
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, pwd);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(sender));
            InternetAddress[] to = new InternetAddress[recipients.size()];
            for (int i = 0; i < recipients.size(); i++) {
                // An address that cannot be parsed throws an AddressException, which is a
                // MessagingException, so the send stops and returns false.
                to[i] = new InternetAddress(recipients.get(i).getRecipientEmailAddress());
            }
            message.setRecipients(Message.RecipientType.TO, to);
            message.setSubject(subject);

            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(body);
            MimeBodyPart attachmentPart = new MimeBodyPart();
            // The report file is written only at this point, after the addresses have been
            // accepted.
            attachmentPart.attachFile(writeReportFile());
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(textPart);
            multipart.addBodyPart(attachmentPart);
            message.setContent(multipart);

            Transport.send(message);
        } catch (MessagingException | IOException e) {
            e.printStackTrace();
            return false;
        }
        // This runs only after Transport.send has returned without error. The check keeps an
        // address from being saved twice.
        for (Recipient recipient : recipients) {
            if (!emailSettingManager.isAlreadyRecipient(recipient.getRecipientEmailAddress())) {
                emailSettingManager.addNewRecipient(recipient.getRecipientEmailAddress());
            }
        }
        return true;
    }

    @Override
    public void emailStatusListener(Boolean status) {
        // Boolean.TRUE.equals treats a null status as failure. On success the whole activity is
        // closed, not just this fragment.
        if (Boolean.TRUE.equals(status)) {
            Toast.makeText(context, ThemeUtil.getString(context, R.attr.successfully_done), Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            Toast.makeText(context, ThemeUtil.getString(context, R.attr.error_occur_please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    class SendEmailTask extends AsyncTask<Void, Void, Boolean> {
        private Spinner spinner = new Spinner(context);
        /**
         * These field initialisers run when the click handler builds the task, so every view is
         * read on the UI thread before doInBackground starts.
         */
        private String sender = senderEmailAddressEdt.getText().toString().trim();
        private String password = senderEmailPwdEdt.getText().toString();
        private List<Recipient> recipients = recipientAddress.getObjects();
        private String subject = emailSubjectTxt.getText().toString();
        private String body = emailBodyTxt.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Only the values copied at construction are used here, so no view is touched from the
            // worker thread.
            return sendEmail(sender, password, recipients, subject, body);
        }

        @Override
        protected void onPostExecute(Boolean status) {
            // Dismissing the spinner first means it is closed before the toast appears or the
            // activity finishes.
            spinner.dismiss();
            emailStatusListener(status);
        }
    }
}
