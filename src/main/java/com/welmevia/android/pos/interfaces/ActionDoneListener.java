/*
 * Callback that receives either a Discount object or a remark string.
 */
package com.welmevia.android.pos.interfaces;

import com.welmevia.android.pos.database.model.Discount;

public interface ActionDoneListener {

    void onActionDone(Discount custom);

    void onActionDoneRemark(String remark);
}
