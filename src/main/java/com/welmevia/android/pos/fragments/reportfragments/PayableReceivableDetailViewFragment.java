/*
 * Lists the outstanding vouchers of the customer or supplier passed in the arguments, with the
 * name and balance shown above them. isPayable reads the "reportType" argument and sets the title,
 * the ReportManager query and what a tapped row opens. The query runs once in onViewCreated over
 * every date. A tap starts DetailActivity with the voucher id, and for a receivable also passes a
 * user name looked up from the row's name.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForOutstandingReport;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.fragments.outstanding.PayableDetailFragment;
import com.welmevia.android.pos.fragments.outstanding.ReceivableDetailFragment;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The unpaid vouchers of one customer ("receivable") or one supplier ("payable") picked in the
 * outstanding header report ("reportItem": id and name of the customer or supplier, balance), with
 * each voucher's total, paid amount and balance. A voucher opens its receivable or payable detail.
 */
public class PayableReceivableDetailViewFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private RecyclerView recyclerView;
    private TextView nameTextView;
    private TextView balanceTextView;
    private RVAdapterForOutstandingReport rvAdapterForOutstandingReport;
    private List<ReportItem> reportItemList;
    private ReportItem reportItem;
    private String reportType;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_payable_receivable_detail_view, container, false);
        context = getContext();
        // Both arguments must be present, because getArguments is read directly; reportType is
        // later matched ignoring case.
        reportType = getArguments().getString("reportType");
        reportItem = (ReportItem) getArguments().getSerializable("reportItem");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                ThemeUtil.getString(context, isPayable() ? R.attr.payable : R.attr.receivable));

        nameTextView = (TextView) mainLayoutView.findViewById(R.id.name_text_view);
        balanceTextView = (TextView) mainLayoutView.findViewById(R.id.balance_text_view);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportManager reportManager = new ReportManager(context);
        // vouchers of every date: the header's balance covers them all
        if (isPayable()) {
            // Offset 0 and a limit of Integer.MAX_VALUE bring every voucher back as one list.
            reportItemList = reportManager.payableDetailList(reportItem.getId(), "00000000", "99999999", 0, Integer.MAX_VALUE);
        } else {
            reportItemList = reportManager.receivableDetailList(reportItem.getId(), "00000000", "99999999", 0, Integer.MAX_VALUE);
        }
        nameTextView.setText(reportItem.getName());
        // The balance shown comes from the header row passed in, not from a sum of the vouchers
        // listed here.
        balanceTextView.setText(POSUtil.convertDecimalType(reportItem.getBalance(), context));

        rvAdapterForOutstandingReport = new RVAdapterForOutstandingReport(reportItemList, 1, reportType, context);
        rvAdapterForOutstandingReport.setClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                if (isPayable()) {
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PAYABLE_DETIL_VOUCHER);
                    // For a payable voucher, only its id is passed.
                    intent.putExtra(PayableDetailFragment.KEY, reportItemList.get(position).getId());
                } else {
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.RECEIVABLE_DETAIL_VOUCHER);
                    intent.putExtra(ReceivableDetailFragment.KEY, reportItemList.get(position).getId());
                    // The receivable detail also receives a user name, looked up by
                    // CustomerOutstandingManager from the tapped row's name.
                    intent.putExtra("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(reportItemList.get(position).getName()));
                }
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(rvAdapterForOutstandingReport);
    }

    private boolean isPayable() {
        // Any reportType other than payable, null included, counts as receivable, because
        // equalsIgnoreCase returns false for null.
        return "payable".equalsIgnoreCase(reportType);
    }
}
