/*
 * Holds a footer row's root view and its progress bar (id progressbar), so report adapters can
 * show or hide the bar while more data loads.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.welmevia.android.pos.R;

public class LoaderViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public ProgressBar mProgressBar;

    public LoaderViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
    }
}
