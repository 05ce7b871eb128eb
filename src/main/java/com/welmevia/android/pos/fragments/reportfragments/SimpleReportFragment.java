package com.welmevia.android.pos.fragments.reportfragments;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Plain report screen type. The files only test a shown fragment against it (MainActivity's back
 * handling), and no screen opens it, so it has no content of its own.
 */
public class SimpleReportFragment extends Fragment implements Serializable {

    public SimpleReportFragment() {
        super();
    }
}
