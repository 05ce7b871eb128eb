/*
 * Supplies a RecyclerView with a two-column monthly report: position 0 is a header row, and the
 * positions after it are month rows. In MONTH_TRANSACTION mode each row reads its month and
 * quantity straight from reportItemList by index. In MONTH_AMOUNT mode the row labels come from
 * the months array that sortMonths builds, and each amount is found by matching that label against
 * the list entries. sortMonths must therefore run before any MONTH_AMOUNT row is bound, because
 * months stays null until then.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVAdapterForTwoColumnsReports extends ParentRVAdapterForReports {
    private List<ReportItem> reportItemList;
    private Context context;
    private Type type;
    /**
     * View type returned by getItemViewType for position 0; every other position gets type 1,
     * which onCreateViewHolder turns into a month row.
     */
    private final int HEADER_TYPE = 10000;

    /**
     * The mode sets the second header title and also sets how a row finds its value: by list index
     * for transactions, or by month-name lookup for amounts.
     */
    public enum Type {MONTH_TRANSACTION, MONTH_AMOUNT}

    public RVAdapterForTwoColumnsReports(List<ReportItem> reportItemList, Type type, Context context) {
        this.reportItemList = reportItemList;
        this.type = type;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.two_columns_header, parent, false);
            return new HeaderItemView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_for_month_qty, parent, false);
            return new ReportItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Position 0 is always a HeaderItemView and every later position is a
        // ReportItemViewHolder, so the else branches only ever see the header.
        switch (type) {

            case MONTH_TRANSACTION:
                if (holder instanceof ReportItemViewHolder) {

                    ReportItemViewHolder reportHolder = (ReportItemViewHolder) holder;
                    // Rows map to list entries by index, one row per entry up to twelve.
                    // getMonth() is 1-based, hence the - 1 when indexing MONTHS.
                    reportHolder.monthTextView.setText(AppConstant.MONTHS[reportItemList.get(position - 1).getMonth() - 1]);
                    // The position - 1 offset skips the header, so position 1 shows list entry 0.
                    reportHolder.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getQty(),context));
                } else {
                    HeaderItemView view = (HeaderItemView) holder;
                    view.firstColumn.setText(ThemeUtil.getString(context, R.attr.month));
                    view.secondColumn.setText(ThemeUtil.getString(context, R.attr.transaction));
                }
                break;
            case MONTH_AMOUNT:
                if (holder instanceof ReportItemViewHolder) {

                    ReportItemViewHolder reportHolder = (ReportItemViewHolder) holder;
                    // Position 1 shows months[0]; after sortMonths(true) that is the current
                    // month, and after sortMonths(false) it is the first entry of
                    // AppConstant.MONTHS.
                    reportHolder.monthTextView.setText(months[position - 1]);
                    // The amount is matched by month name rather than by index, so the list may be
                    // in any order, and months with no entry show 0.
                    reportHolder.qtyTextView.setText(POSUtil.convertDecimalType(getTotalAmount(position),context));
                } else {
                    HeaderItemView view = (HeaderItemView) holder;
                    view.firstColumn.setText(ThemeUtil.getString(context, R.attr.month));
                    view.secondColumn.setText(ThemeUtil.getString(context, R.attr.amount));
                }
                break;

        }

    }


    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemCount() {
        // The header plus twelve months; transaction rows are limited to the entries in the list.
        if (type == Type.MONTH_TRANSACTION) {
            // For example, 5 entries give 6 rows and 15 entries give 13 rows, because the count is
            // capped at twelve plus the header.
            return Math.min(reportItemList.size(), 12) + 1;
        }
        // Amount mode always shows all twelve months whatever the list size, because
        // getTotalAmount falls back to 0.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return 1;
        }

    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {

        TextView monthTextView;
        TextView qtyTextView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            monthTextView = (TextView) itemView.findViewById(R.id.month_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
        }
    }


    public class HeaderItemView extends RecyclerView.ViewHolder {

        TextView firstColumn;
        TextView secondColumn;

        HeaderItemView(View view) {
            super(view);

            firstColumn = (TextView) view.findViewById(R.id.first_column);
            secondColumn = (TextView) view.findViewById(R.id.second_column);

        }
    }

    /**
     * Scans the list and returns the total of the first entry whose month name equals this row's
     * label, so a duplicate month shows only the first match. For example, if months[0] is
     * MONTHS[2], position 1 matches an entry with getMonth() == 3. It returns 0 when nothing
     * matches.
     */
    private double getTotalAmount(int position) {
        for (ReportItem item : reportItemList) {
            if (AppConstant.MONTHS[(item.getMonth() - 1)].equals(months[(position - 1)])) {
                return item.getTotalAmt();
            }
        }
        return 0;
    }

    /**
     * Null until sortMonths is called, and read only when rows are bound in MONTH_AMOUNT mode.
     */
    private String[] months;

    // Either starts at the current month and goes backwards through the year, or keeps the calendar order.
    public void sortMonths(Boolean isMonthForwardInOrder) {
        // The parameter is a boxed Boolean, so passing null throws a NullPointerException when it
        // is unboxed here.
        if (isMonthForwardInOrder) {

            months = new String[12];

            int i = 0;

            // Calendar.MONTH is 0-based, so it indexes MONTHS directly with no offset.
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

            while (i < 12) {

                months[i] = AppConstant.MONTHS[currentMonth];

                currentMonth = currentMonth - 1;

                // Wraps from index 0 back to 11. For example, a start at index 1 yields MONTHS[1],
                // MONTHS[0], MONTHS[11], MONTHS[10] and so on down to MONTHS[2].
                if (currentMonth < 0) {
                    currentMonth = 11;
                }

                i++;
            }
        } else {
            // Assigns the AppConstant.MONTHS array itself, so rows follow its order.
            months = AppConstant.MONTHS;
        }
    }
}
