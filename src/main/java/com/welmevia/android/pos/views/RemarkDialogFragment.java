package com.welmevia.android.pos.views;

import android.support.v4.app.DialogFragment;

/**
 * Dialog for a remark. AdjustInventoryFragment only declares a field of this type and takes the
 * remark through its own MaterialDialog, so nothing more is called here.
 */
public class RemarkDialogFragment extends DialogFragment {
}
