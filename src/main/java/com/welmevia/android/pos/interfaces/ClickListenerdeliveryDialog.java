/*
 * Callback that receives the clicked View along with a SaleDelivery and a remark string.
 */
package com.welmevia.android.pos.interfaces;

import android.view.View;

import com.welmevia.android.pos.database.model.SaleDelivery;

public interface ClickListenerdeliveryDialog {
    void onClick(View v, SaleDelivery sd, String remark);
}
