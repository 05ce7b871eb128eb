/*
 * Reads the Subscription serialized into the intent and fills one TextView per field. The three
 * dates are formatted with a single day/month/year pattern, and the amount is formatted with
 * POSUtil.NumberFormat. The toolbar's up arrow behaves like back.
 */
package com.welmevia.android.pos.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.util.POSUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Detail of one subscription entry picked in SubscriptionHistoryActivity (extra "subscription"):
 * licence status, type, duration and dates, and the payment's agent, date and amount.
 */
public class SubscriptionHistoryDetailActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout and the title attribute
        // resolve against it.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_subscription_history_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTheme().obtainStyledAttributes(new int[]{R.attr.lincense}).getString(0));

        // The extra must be present: without it, subscription is null and the first getter call
        // below throws.
        Subscription subscription = (Subscription) getIntent().getSerializableExtra("subscription");
        // One pattern serves all three dates; day and month are zero-padded to two digits and the
        // year is written in full.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        ((TextView) findViewById(R.id.license_status)).setText(subscription.getLicenseInfo().getLicenseStatus());
        ((TextView) findViewById(R.id.license_type)).setText(subscription.getLicenseInfo().getLicenceType());
        ((TextView) findViewById(R.id.duration)).setText(subscription.getLicenseInfo().getDuration());
        ((TextView) findViewById(R.id.start_date)).setText(dateFormat.format(subscription.getLicenseInfo().getStartDate()));
        ((TextView) findViewById(R.id.end_date)).setText(dateFormat.format(subscription.getLicenseInfo().getEndDate()));
        ((TextView) findViewById(R.id.agent_name)).setText(subscription.getPaymentInfo().getAgentName());
        ((TextView) findViewById(R.id.payment_date)).setText(dateFormat.format(subscription.getPaymentInfo().getDate()));
        ((TextView) findViewById(R.id.amount)).setText(POSUtil.NumberFormat(subscription.getPaymentInfo().getAmount()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up returns to the screen that opened this one, just as back does.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
