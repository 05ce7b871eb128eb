package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;

import com.welmevia.android.pos.database.model.ReportItem;

import java.util.List;

/**
 * Common base of the report list adapters, so a report screen can hold any of them under one type.
 * A subclass that pages its rows ends the list with a loader row (LoaderViewHolder) whose progress
 * bar follows showLoader.
 */
public abstract class ParentRVAdapterForReports extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<ReportItem> reportItemList;
    protected boolean showLoader = false;

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }
}
