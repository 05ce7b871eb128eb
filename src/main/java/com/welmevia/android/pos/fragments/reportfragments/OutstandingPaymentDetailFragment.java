package com.welmevia.android.pos.fragments.reportfragments;

import android.support.v4.app.Fragment;

/**
 * Outstanding payment detail screen. MainActivity only tests a shown fragment against this type
 * (to treat it like the other report detail screens); nothing opens it or calls into it.
 */
public class OutstandingPaymentDetailFragment extends Fragment {
}
