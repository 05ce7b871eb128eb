/*
 * Shows one tab of delivery and pickup orders, chosen by the "type" argument as Upcoming,
 * Delivered or OverDue. On that tab the user can filter by date, search by voucher text, open sale
 * details, mark orders delivered or undelivered, and cancel an order with a refund. onCreateView
 * builds the cancel and refund dialogs. onViewCreated then wires their buttons and calls one
 * prepare method, which sets up that tab's filter list, swipe adapter, search filter and row
 * listeners. The fields saleDeliveryViewList, startDate and endDate are shared state: filters and
 * date pickers rewrite the bounds, SalesOrderManager queries rewrite the list, and the refresh
 * methods push the list into the adapter. clickPosition carries a row tap through to the
 * confirmation dialog that later acts on it.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.DeliverySearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleDeliveryAndPickupDelivered;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleDeliveryAndPickupUpcommingAndOverDue;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SalesOrderManager;
import com.welmevia.android.pos.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment needs a "type" argument of Upcoming, Delivered or OverDue, matched ignoring case.
 * The adapters and filter dialog exist only once one of the matching prepare methods has run.
 */
public class DeliveryFragment extends Fragment {
    /**
     * Stored in onAttach and set again from getContext() in onCreateView. The managers, dialogs
     * and theme lookups built in onCreateView all use it, so it must be set before they are built.
     */
    private Context context;

    // date picker
    private DatePickerDialog startDatePickerDialog, customeDatePickerDialog, refundDatePickerDialog;
    /**
     * Date strings built by DateUtility.makeDate. startDate and endDate bound the current list and
     * every search query. customStartDate and customEndDate hold the Delivered custom range until
     * its OK button copies them over. refundDateString is the date sent with a new refund.
     */
    private String customStartDate, customEndDate, startDate, endDate, todayDate,refundDateString;
    private Calendar calendar;

    //filter
    private TextView filterLayout;
    /**
     * filterDialog lists the current tab's filterList through rvAdapterForFilter.
     * customRangeDialog is built only on the Delivered tab.
     */
    private MaterialDialog filterDialog, customRangeDialog;

    private String refundRemark;
    /**
     * Refund date parts. The month is 1-based: the Calendar month plus one. They start at today in
     * onCreateView and change only through the refund date picker.
     */
    private int refundDay, refundMonth, refundYear;
    /**
     * Value parsed from the refund amount field. It is zero when the field is empty or does not
     * parse as a number.
     */
    private Double refundAmount = 0d;
    //customRange

    private MDButton customRangeCancelBtn, customRangeOkBtn, yesOrderCancelMdButton, yesOrderMarkAsDelivered, yesOrderMarkAsUnDelivered, refundYesBtn;

    private TextView totalAmountTextView, paidAmountTextView;
    private EditText refundAmountEditText, refundRemarkEditText;
    private TextView startDateTextView, endDateTextView, traceDate, refundDateTextView;
    private MaterialDialog orderCancelAlertDialog, orderMarkAsDelivered, orderMarkAsUnDelivered, refundDialog;
    private RVAdapterForFilter rvAdapterForFilter;
    private RecyclerView recyclerView;
    private RVSwipeAdapterForSaleDeliveryAndPickupUpcommingAndOverDue rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue;
    private RVSwipeAdapterForSaleDeliveryAndPickupDelivered rvSwipeAdapterForSaleDeliveryDelivered;
    private SalesOrderManager salesOrderManager;
    private List<String> filterList;
    /**
     * Rows currently on screen. Each query or search pick replaces the whole list, and delivering,
     * undelivering or cancelling removes one row in place. Positions reported by the adapters
     * index into this list.
     */
    private List<SaleDeliveryAndPickUp> saleDeliveryViewList;
    /**
     * Row chosen before a confirmation dialog opens. The dialog's yes button reads it later, so
     * each row listener sets it before calling show().
     */
    private int clickPosition;
    /**
     * True only on the Upcoming tab. After a refund it decides whether the upcoming or the overdue
     * refresh runs.
     */
    private boolean isUpcomming;
    /**
     * Header of the order being refunded, loaded when a cancel is confirmed. Its paid amount is
     * the ceiling the refund amount watcher checks against.
     */
    private SalesHeader salesHistoryView;
    private SalesManager salesManager;
    private TextView noTransactionTextView;
    private TextView searchedResultTxt;

    // search view
    private MaterialSearchView searchView;
    /**
     * Rebuilt by each prepare method around that tab's own Filter and handed to the toolbar search
     * view.
     */
    private DeliverySearchAdapter deliverySearchAdapter;

    /**
     * Set by the refund amount watcher: false while the amount exceeds the paid amount.
     */
    private boolean canRefund = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    /**
     * Root view of the inflated layout. The fragment's own views are looked up in it.
     */
    View mainLayoutView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params are taken from the container. The view is
        // returned below as the fragment root.
        mainLayoutView = inflater.inflate(R.layout.delivery_and_pick_up_list_fragment, null);
        context = getContext();
        salesOrderManager = new SalesOrderManager(context);
        calendar = Calendar.getInstance();
        todayDate = DateUtility.getTodayDate();
        // The search view belongs to the activity's layout, not this fragment's, so it is looked
        // up through getActivity().
        loadUIFromToolbar();
        // Registers this fragment as MainActivity's current fragment through a static call.
        MainActivity.setCurrentFragment(this);

        // The refund date starts at today. These three values must be set before
        // buildRefundDialogDialog runs, because it formats them into the dialog's date text and
        // into refundDateString.
        refundDay = calendar.get(Calendar.DAY_OF_MONTH);
        refundMonth = calendar.get(Calendar.MONTH) + 1;
        refundYear = calendar.get(Calendar.YEAR);


        salesManager = new SalesManager(context);
        // The filter label doubles as the button that opens filterDialog. It shows the name of the
        // chosen filter, a date range, or "-" after a search pick.
        filterLayout = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        // Visible only after a search suggestion is picked. Every filter pick hides it again.
        searchedResultTxt = (TextView) mainLayoutView.findViewById(R.id.searched_result_txt);
        // Shown in place of the list whenever the refresh methods find no rows.
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.delivery_pickup_list_rv);
        // These builders must run before onViewCreated, which attaches listeners to the buttons
        // and fields they create. Without them those fields would still be null there.
        buildOrderCancelAlertDialog();
        buildRefundDialogDialog();
        buildRefundDatePickerDialog();
        return mainLayoutView;
    }

    private void loadUIFromToolbar() {
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        // Resolves the theme's cursor attribute to a drawable resource. If the attribute is
        // missing the id is 0.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int attributeResourceId = typedArray.getResourceId(0, 0);
        searchView.setCursorDrawable(attributeResourceId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        // Confirming the cancel does not cancel the order yet. It closes this dialog and opens the
        // refund dialog; the cancel is written only when the refund's yes button is pressed.
        yesOrderCancelMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderCancelAlertDialog.dismiss();
                // The header is fetched before the refund dialog opens. Its totals fill the
                // dialog, and its paid amount is what the refund amount watcher checks against, so
                // salesHistoryView must be set before any amount is typed.
                salesHistoryView = salesManager.getSalesHeaderView(saleDeliveryViewList.get(clickPosition).getSaleID());
                // Total and paid amounts are shown formatted by POSUtil.NumberFormat, so the user
                // sees the limit the watcher enforces.
                totalAmountTextView.setText(POSUtil.NumberFormat(salesHistoryView.getTotal()));
                paidAmountTextView.setText(POSUtil.NumberFormat(salesHistoryView.getPaidAmt()));
                // Each order's dialog opens empty; the watchers reset refundAmount, refundRemark and canRefund.
                refundAmountEditText.setText("");
                refundRemarkEditText.setText("");
                refundDialog.show();
            }
        });

        refundDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date the user picks here replaces the refund date parts and the shown date.
                refundDatePickerDialog.show(getActivity().getFragmentManager(), "refund");
            }
        });

        refundYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An amount above the paid amount blocks the whole action. The dialog stays open,
                // with the amount field still showing its error.
                if (!canRefund) return;
                // Cancels the order under the DeliveryCancel sale type, then records a refund for
                // the same sale, customer and voucher with the amount, remark and date parts. Both
                // calls read clickPosition, so the row removal must come after them.
                salesOrderManager.cancelOrder(saleDeliveryViewList.get(clickPosition).getSaleID(), SalesManager.SaleType.DeliveryCancel.toString());
                salesManager.addNewRefund(saleDeliveryViewList.get(clickPosition).getSaleID(), saleDeliveryViewList.get(clickPosition).getCustomerID(), refundAmount, refundRemark, refundDateString, Integer.toString(refundDay), Integer.toString(refundMonth), Integer.toString(refundYear), saleDeliveryViewList.get(clickPosition).getSaleVoucherNo());
                // Drops the row locally and repaints. The cancel dialog is opened only by the
                // Upcoming and OverDue cancel listeners, so the else branch serves the OverDue
                // tab.
                saleDeliveryViewList.remove(clickPosition);
                if (isUpcomming)
                    refreshUpcommingLIst();
                else
                    refreshOverDueList();
                refundDialog.dismiss();
            }
        });

        refundRemarkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps refundRemark in step with the field, which is emptied each time the dialog opens.
                refundRemark = refundRemarkEditText.getText().toString();
            }
        });

        refundAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field counts as a zero refund and clears the error. Otherwise the typed
                // value must not exceed the paid amount; canRefund records the result and the
                // field shows an error when it is exceeded. Example: with 500 paid, typing 600
                // sets canRefund false, while typing 400 sets it true.
                if (editable != null && !editable.toString().equalsIgnoreCase("")) {
                    try {
                        // Text that does not parse, such as "." or "1.2.3", counts as zero and so
                        // passes the check below.
                        refundAmount = Double.parseDouble(refundAmountEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        refundAmount = 0d;
                    }
                    // Relies on salesHistoryView, which is set when the cancel is confirmed. Equal
                    // values pass, so refunding exactly the paid amount is allowed.
                    if (salesHistoryView.getPaidAmt() < refundAmount) {
                        canRefund = false;
                        refundAmountEditText.setError("Refund Amount can't be greater than Paid Amount!!");
                    } else {
                        refundAmountEditText.setError(null);
                        canRefund = true;
                    }
                } else {
                    refundAmountEditText.setError(null);
                    canRefund = true;
                    refundAmount = 0d;
                }
            }
        });

        // Each branch sets the tab mode, builds the tab, then builds the tab's single-date picker,
        // which that tab's filter listener shows.
        if (getArguments().getString("type").equalsIgnoreCase("Upcoming")) {
            isUpcomming = true;
            prepareForUpcomingDelivery();
            configUpcomingCustomDatePickerDialog();
        } else if (getArguments().getString("type").equalsIgnoreCase("Delivered")) {
            isUpcomming = false;
            prepareForDeliverdDelivery();
            configDeliveredCustomDatePickerDialog();
        } else if (getArguments().getString("type").equalsIgnoreCase("OverDue")) {
            isUpcomming = false;
            prepareOverdueDelivery();
            configOverduedCustomDatePickerDialog();
        }


        // filterDialog is built inside the prepare method that ran above.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.show();
            }
        });

        // rvAdapterForFilter is created only by the prepare methods, so a type other than the
        // three names leaves it null here.
        rvAdapterForFilter.setCurrentPos(1);
    }

    /**
     * OverDue tab. It offers five date filters, uses the deliver and cancel dialogs, loads the
     * first rows, and wires search and row listeners. Filter positions 0 to 4 follow the order of
     * filterList.
     */
    private void prepareOverdueDelivery() {
        TypedArray allArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray thisMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray thisYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray laseYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray customRangeArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});
        TypedArray customDateArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_date});
        filterList = new ArrayList<>();
        filterList.add(allArray.getString(0));
        filterList.add(thisMonthArray.getString(0));
        filterList.add(lastMonthArray.getString(0));
        filterList.add(thisYearArray.getString(0));
        filterList.add(laseYearArray.getString(0));

        // Built from filterList before buildDateFilterDialog, which puts this adapter into the
        // dialog.
        rvAdapterForFilter = new RVAdapterForFilter(filterList, context);

        buildDateFilterDialog();

        setFilterText(filterList.get(0));
        // The mark-as-delivered dialog must exist before yesOrderMarkAsDelivered gets its listener
        // further down.
        buildOrderMarkAsDeliveredAlertDialog();
        // The first query uses a fixed start string, today as end, offset 0 and limit 10. Its
        // result only seeds the adapter; loadList below reloads with the startDate and endDate
        // fields.
        saleDeliveryViewList = salesOrderManager.getOverduePickupAndDelivery("00000000", todayDate, 0, 10);
        startDate = "000000000";
        endDate = todayDate;

        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue = new RVSwipeAdapterForSaleDeliveryAndPickupUpcommingAndOverDue(saleDeliveryViewList);
        // Sets a vertical list layout before attaching the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue);
        // Reloads through the field bounds just set and repaints, replacing the seed list.
        loadList(0, 10);

        // Builds the search suggestions. Android runs performFiltering on a worker thread and
        // publishResults on the UI thread, so the database search runs off the main thread.
        Filter filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SalesHistory) resultValue).getVoucherNo();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // A null or empty query returns results whose values are null. publishResults
                // skips those, so the old suggestions stay.
                if (constraint != null && !constraint.equals("")) {
                    FilterResults filterResults = new FilterResults();
                    // A leading "#" is stripped, so "#123" searches for "123". Suggestions are
                    // capped at 30 rows and limited to the current startDate and endDate.
                    if (constraint.toString().startsWith("#")) {
                        filterResults.values = salesOrderManager.getOverduePickupAndDeliveryOnSearch(startDate, endDate, 0, 30, constraint.toString().substring(1, constraint.length()));
                    } else
                        filterResults.values = salesOrderManager.getOverduePickupAndDeliveryOnSearch(startDate, endDate, 0, 30, constraint.toString());
                    filterResults.count = ((List<?>) filterResults.values).size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    // The adapter receives the query length and text along with the matches before
                    // it is notified.
                    deliverySearchAdapter.lenght = constraint.length();
                    deliverySearchAdapter.queryText = constraint.toString();
                    deliverySearchAdapter.setSuggestion((List<SaleDeliveryAndPickUp>) results.values);
                    deliverySearchAdapter.notifyDataSetChanged();
                }
            }
        };
        deliverySearchAdapter = new DeliverySearchAdapter(context, filter);
        searchView.setAdapter(deliverySearchAdapter);
        // Picking a suggestion replaces the list with that single row. The filter label shows "-",
        // and searchedResultTxt stays visible until a filter is picked again.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saleDeliveryViewList = new ArrayList<>();
                saleDeliveryViewList.add(deliverySearchAdapter.getSuggestion().get(position));
                refreshOverDueList();
                searchView.closeSearch();
                filterLayout.setText("-");
                searchedResultTxt.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting loads up to 20 matches within the current bounds into the main list.
                saleDeliveryViewList = salesOrderManager.getOverduePickupAndDeliveryOnSearch(startDate, endDate, 0, 20, query);
                refreshOverDueList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // A detail tap opens DetailActivity for the row's sale. It passes the sale id and the user
        // name that CustomerOutstandingManager finds for the row's voucher number.
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setViewDetailClicklistener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putLong("saleID", saleDeliveryViewList.get(position).getSaleID());
                bundle.putString("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(saleDeliveryViewList.get(position).getSaleVoucherNo()));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Rows whose status is 1 are ignored. For any other row the position is stored and the
        // deliver confirmation is shown.
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setmDeliverClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                if (saleDeliveryViewList.get(position).getPickupOrDeliveryStatus() != 1) {
                    clickPosition = position;
                    orderMarkAsDelivered.show();
                }
            }
        });

        yesOrderMarkAsDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a true result removes the row, repaints and closes the dialog. On false the
                // dialog stays up and the list is unchanged.
                boolean isOrderDone = salesOrderManager.makeOrderDelivered(saleDeliveryViewList.get(clickPosition).getPickupOrDeliveryID());
                if (isOrderDone) {
                    saleDeliveryViewList.remove(clickPosition);
                    // refreshList animates the removal at the stored position and shows the empty
                    // text once the last row is gone.
                    refreshList(clickPosition);
                    orderMarkAsDelivered.dismiss();
                }
            }
        });
        // Uses the same status rule as deliver. Confirming the dialog leads to the refund flow
        // wired in onViewCreated.
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setmOrderCancelClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                if (saleDeliveryViewList.get(position).getPickupOrDeliveryStatus() != 1) {
                    clickPosition = position;
                    orderCancelAlertDialog.show();
                }
            }
        });

        // Each preset writes startDate and endDate, updates the label and reloads the first ten
        // rows. Where the range runs up to now, endDate is todayDate parsed as an int, minus one,
        // and turned back into a string.
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Any filter pick ends the single-result view left by a search pick.
                searchedResultTxt.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    startDate = "0000000000";
                    endDate = Integer.toString(Integer.parseInt(todayDate) - 1);
                    setFilterText(filterList.get(position));
                    loadList(0, 10);
                } else if (position == 1) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = Integer.toString(Integer.parseInt(todayDate) - 1);
                    loadList(0, 10);
                } else if (position == 2) {
                    setFilterText(filterList.get(position));
                    // The last-month and last-year presets take both bounds from DateUtility.
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    loadList(0, 10);
                } else if (position == 3) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = Integer.toString(Integer.parseInt(todayDate) - 1);
                    loadList(0, 10);
                } else if (position == 4) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    loadList(0, 10);
                } else if (position == 5) {
                    customeDatePickerDialog.show(getActivity().getFragmentManager(), "custom");
                }
                // The filter dialog closes after every pick, including the one that opens the date
                // picker.
                filterDialog.dismiss();
            }
        });
    }

    /**
     * Queries overdue rows inside the field bounds with the given offset and limit, then repaints.
     */
    private void loadList(int offset, int limit) {
        saleDeliveryViewList = salesOrderManager.getOverduePickupAndDelivery(startDate, endDate, offset, limit);
        refreshOverDueList();
    }

    /**
     * The adapter gets the list only when it has rows. On an empty result only the visibility
     * changes, so the adapter keeps its previous rows behind the hidden RecyclerView.
     */
    private void refreshOverDueList() {
        if (saleDeliveryViewList.size() > 0 && !saleDeliveryViewList.isEmpty()) {
            rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setDeliveryAndPickUpViewList(saleDeliveryViewList);
            rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.notifyDataSetChanged();
            noTransactionTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noTransactionTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered tab. It offers seven filters, with a custom range at position 5 and a custom date
     * at 6, plus the undeliver dialog, search, row listeners and the custom range dialog.
     */
    private void prepareForDeliverdDelivery() {
        TypedArray allArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray thisMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray thisYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray laseYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray customRangeArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});
        TypedArray customDateArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_date});
        filterList = new ArrayList<>();
        filterList.add(allArray.getString(0));
        filterList.add(thisMonthArray.getString(0));
        filterList.add(lastMonthArray.getString(0));
        filterList.add(thisYearArray.getString(0));
        filterList.add(laseYearArray.getString(0));
        filterList.add(customRangeArray.getString(0));
        filterList.add(customDateArray.getString(0));

        rvAdapterForFilter = new RVAdapterForFilter(filterList, context);

        buildDateFilterDialog();

        setFilterText(filterList.get(0));
        // The undeliver dialog must exist before yesOrderMarkAsUnDelivered gets its listener
        // below.
        buildOrderMarkAsUnDeliveredAlertDialog();

        // The fields get their own fixed strings, which differ from the bounds of the first query
        // below. Search and later reloads use the fields.
        startDate = "000000000000";
        endDate = "999999999999";
        // The first ten rows are loaded with fixed string bounds. They are shown by
        // refreshDeliveredList once the detail listener is set.
        saleDeliveryViewList = salesOrderManager.getDeliveredPickupAndDelivery("0000000", "99999999", 0, 10);

        rvSwipeAdapterForSaleDeliveryDelivered = new RVSwipeAdapterForSaleDeliveryAndPickupDelivered(saleDeliveryViewList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForSaleDeliveryDelivered);
        // Same search filter as the OverDue tab, but it queries delivered rows. A "#" prefix is
        // stripped, and suggestions are capped at 30 within the current bounds.
        Filter filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SalesHistory) resultValue).getVoucherNo();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                if (constraint != null && !constraint.equals("")) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint.toString().startsWith("#")) {
                        filterResults.values = salesOrderManager.getDeliveredPickupAndDeliveryOnSearch(startDate, endDate, 0, 30, constraint.toString().substring(1, constraint.length()));
                    } else
                        filterResults.values = salesOrderManager.getDeliveredPickupAndDeliveryOnSearch(startDate, endDate, 0, 30, constraint.toString());
                    filterResults.count = ((List<?>) filterResults.values).size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    deliverySearchAdapter.lenght = constraint.length();
                    deliverySearchAdapter.queryText = constraint.toString();
                    deliverySearchAdapter.setSuggestion((List<SaleDeliveryAndPickUp>) results.values);
                    deliverySearchAdapter.notifyDataSetChanged();
                }
            }
        };
        deliverySearchAdapter = new DeliverySearchAdapter(context, filter);
        searchView.setAdapter(deliverySearchAdapter);
        // A pick shows only the chosen delivered row and marks the list as a search result.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saleDeliveryViewList = new ArrayList<>();
                saleDeliveryViewList.add(deliverySearchAdapter.getSuggestion().get(position));
                refreshDeliveredList();
                searchView.closeSearch();
                filterLayout.setText("-");
                searchedResultTxt.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting loads up to 20 delivered matches within the current bounds.
                saleDeliveryViewList = salesOrderManager.getDeliveredPickupAndDeliveryOnSearch(startDate, endDate, 0, 20, query);
                refreshDeliveredList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        rvSwipeAdapterForSaleDeliveryDelivered.setViewDetailsClicklistener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putLong("saleID", saleDeliveryViewList.get(position).getSaleID());
                bundle.putString("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(saleDeliveryViewList.get(position).getSaleVoucherNo()));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        refreshDeliveredList();

        // Only rows with status 1 can be marked undelivered, the opposite of the rule on the other
        // tabs.
        rvSwipeAdapterForSaleDeliveryDelivered.setCancelClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                if (saleDeliveryViewList.get(position).getPickupOrDeliveryStatus() == 1) {
                    clickPosition = position;
                    orderMarkAsUnDelivered.show();
                }
            }
        });
        yesOrderMarkAsUnDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success it closes the dialog first, then removes the row and animates the
                // removal. On failure nothing changes.
                boolean isOrderDone = salesOrderManager.makeOrderUnDelivered(saleDeliveryViewList.get(clickPosition).getPickupOrDeliveryID());
                if (isOrderDone) {
                    orderMarkAsUnDelivered.dismiss();
                    saleDeliveryViewList.remove(clickPosition);
                    refreshDeliveredListRemove(clickPosition);
                }
            }
        });
        // Presets 0 to 4 set the bounds, reload and repaint. Position 5 opens the range dialog,
        // whose OK button applies the range. Position 6 opens the single-date picker.
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                searchedResultTxt.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    setFilterText(filterList.get(position));
                    startDate = "000000000000";
                    endDate = "9999999999999999";
                    loadDeliveredList(0, 10);
                    refreshDeliveredList();
                } else if (position == 1) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    loadDeliveredList(0, 10);
                    refreshDeliveredList();
                } else if (position == 2) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    loadDeliveredList(0, 10);
                    refreshDeliveredList();
                } else if (position == 3) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    loadDeliveredList(0, 10);
                    refreshDeliveredList();
                } else if (position == 4) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    loadDeliveredList(0, 10);
                    refreshDeliveredList();
                } else if (position == 5) {
                    customRangeDialog.show();
                } else if (position == 6) {
                    customeDatePickerDialog.show(getActivity().getFragmentManager(), "custom");
                }
                filterDialog.dismiss();
            }
        });
        // Must run before the next line, because it creates customRangeOkBtn and the start and end
        // date views.
        buildingDeliveredCustomRangeDialog();
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the range chosen in the dialog into the live bounds and shows it as two
                // slash-formatted dates joined by " - ". It then reloads and closes the dialog.
                startDate = customStartDate;
                endDate = customEndDate;
                setFilterText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                loadDeliveredList(0, 10);
                refreshDeliveredList();
                customRangeDialog.dismiss();
            }
        });
    }

    /**
     * Queries delivered rows inside the field bounds but does not repaint. Callers follow it with
     * refreshDeliveredList.
     */
    private void loadDeliveredList(int offset, int limit) {
        saleDeliveryViewList = salesOrderManager.getDeliveredPickupAndDelivery(startDate, endDate, 0, 10);
    }

    /**
     * Gives the adapter the current list, reattaches it to the RecyclerView, and notifies it. The
     * empty text shows whenever the list has no rows.
     */
    private void refreshDeliveredList() {

        rvSwipeAdapterForSaleDeliveryDelivered.setDeliveryAndPickUpViewList(saleDeliveryViewList);
        recyclerView.setAdapter(rvSwipeAdapterForSaleDeliveryDelivered);
        rvSwipeAdapterForSaleDeliveryDelivered.notifyDataSetChanged();
        if (saleDeliveryViewList.size() < 1 && saleDeliveryViewList.isEmpty()) {
            noTransactionTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noTransactionTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a nonzero position it hands over the shortened list, animates the removal and rebinds
     * rows from that position on. Position 0 redraws everything. This method does not switch to
     * the empty text.
     */
    private void refreshDeliveredListRemove(int position) {

        if (position != 0) {
            rvSwipeAdapterForSaleDeliveryDelivered.setDeliveryAndPickUpViewList(saleDeliveryViewList);
            rvSwipeAdapterForSaleDeliveryDelivered.notifyItemRemoved(position);
            rvSwipeAdapterForSaleDeliveryDelivered.notifyItemRangeChanged(position, saleDeliveryViewList.size());
        } else {
            rvSwipeAdapterForSaleDeliveryDelivered.notifyDataSetChanged();
        }
    }

    /**
     * Upcoming tab. The search filter and listeners are set up before the filter list. This method
     * sets startDate and endDate to the first list's bounds, which search uses until a filter
     * changes them.
     */
    private void prepareForUpcomingDelivery() {
        // Same search filter as the other tabs, but it queries upcoming rows. A "#" prefix is
        // stripped, and suggestions are capped at 30 within startDate and endDate.
        Filter filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((SalesHistory) resultValue).getVoucherNo();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                if (constraint != null && !constraint.equals("")) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint.toString().startsWith("#")) {
                        filterResults.values = salesOrderManager.getUpcomingPickupAndDeliveryOnSearch(startDate, endDate, 0, 30, constraint.toString().substring(1, constraint.length()));
                    } else
                        filterResults.values = salesOrderManager.getUpcomingPickupAndDeliveryOnSearch(startDate, endDate, 0, 30, constraint.toString());
                    filterResults.count = ((List<?>) filterResults.values).size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    deliverySearchAdapter.lenght = constraint.length();
                    deliverySearchAdapter.queryText = constraint.toString();
                    deliverySearchAdapter.setSuggestion((List<SaleDeliveryAndPickUp>) results.values);
                    deliverySearchAdapter.notifyDataSetChanged();
                }
            }
        };
        deliverySearchAdapter = new DeliverySearchAdapter(context, filter);
        searchView.setAdapter(deliverySearchAdapter);
        // A pick shows only the chosen upcoming row and marks the list as a search result.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saleDeliveryViewList = new ArrayList<>();
                saleDeliveryViewList.add(deliverySearchAdapter.getSuggestion().get(position));
                refreshUpcommingLIst();
                searchView.closeSearch();
                filterLayout.setText("-");
                searchedResultTxt.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting loads up to 20 upcoming matches within the current bounds.
                saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDeliveryOnSearch(startDate, endDate, 0, 20, query);
                refreshUpcommingLIst();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // The Upcoming filter names are "all" and four windows that start today.
        TypedArray allArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray withinOneWeekArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.within_one_week});
        TypedArray withinTwoWeekArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.within_two_week});
        TypedArray withinOneMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.within_one_month});
        TypedArray withinOneYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.within_one_year});

        filterList = new ArrayList<>();
        filterList.add(allArray.getString(0));
        filterList.add(withinOneWeekArray.getString(0));
        filterList.add(withinTwoWeekArray.getString(0));
        filterList.add(withinOneMonthArray.getString(0));
        filterList.add(withinOneYearArray.getString(0));

        rvAdapterForFilter = new RVAdapterForFilter(filterList, context);

        buildDateFilterDialog();
        // The deliver dialog must exist before yesOrderMarkAsDelivered gets its listener below.
        buildOrderMarkAsDeliveredAlertDialog();
        setFilterText(filterList.get(0));

        startDate = todayDate;
        endDate = "99999999";
        // The first ten upcoming rows run from today to a fixed end string, the same values just
        // written to the fields.
        saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDelivery(todayDate, "99999999", 0, 10);
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue = new RVSwipeAdapterForSaleDeliveryAndPickupUpcommingAndOverDue(saleDeliveryViewList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue);
        refreshUpcommingLIst();

        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setViewDetailClicklistener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putLong("saleID", saleDeliveryViewList.get(position).getSaleID());
                bundle.putString("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(saleDeliveryViewList.get(position).getSaleVoucherNo()));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Rows with status 1 are ignored; for others the position is stored and the deliver
        // confirmation is shown.
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setmDeliverClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                if (saleDeliveryViewList.get(position).getPickupOrDeliveryStatus() != 1) {
                    clickPosition = position;
                    orderMarkAsDelivered.show();
                }
            }
        });

        yesOrderMarkAsDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a true result removes the row and closes the dialog.
                boolean isOrderDone = salesOrderManager.makeOrderDelivered(saleDeliveryViewList.get(clickPosition).getPickupOrDeliveryID());
                if (isOrderDone) {
                    saleDeliveryViewList.remove(clickPosition);
                    refreshList(clickPosition);
                    orderMarkAsDelivered.dismiss();
                }
            }
        });
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setmOrderCancelClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                if (saleDeliveryViewList.get(position).getPickupOrDeliveryStatus() != 1) {
                    clickPosition = position;
                    orderCancelAlertDialog.show();
                }
            }
        });
        // Presets 1 to 4 start today and end at the week end, two-week end, month end or year end
        // from DateUtility. Position 0 reloads without writing startDate or endDate, so later
        // searches keep the bounds of the preset picked before it.
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                searchedResultTxt.setVisibility(View.INVISIBLE);
                if (position == 0) {
                    setFilterText(filterList.get(position));
                    saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDelivery(todayDate, "99999999", 0, 10);
                    refreshUpcommingLIst();
                } else if (position == 1) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getTodayDate();
                    endDate = DateUtility.getEndDateOfWeekString();
                    saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDelivery(startDate, endDate, 0, 10);
                    refreshUpcommingLIst();
                } else if (position == 2) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getTodayDate();
                    endDate = DateUtility.getEndDateOfTwoWeekString();
                    saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDelivery(startDate, endDate, 0, 10);
                    refreshUpcommingLIst();
                } else if (position == 3) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getTodayDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDelivery(startDate, endDate, 0, 10);
                    refreshUpcommingLIst();
                } else if (position == 4) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getTodayDate();
                    endDate = DateUtility.getThisYearEndDate();
                    saleDeliveryViewList = salesOrderManager.getUpcomingPickupAndDelivery(startDate, endDate, 0, 10);
                    refreshUpcommingLIst();
                } else if (position == 5) {
                    customeDatePickerDialog.show(getActivity().getFragmentManager(), "custom");
                }
                filterDialog.dismiss();
            }
        });
    }

    /**
     * Reattaches the adapter, gives it the list and notifies it. The empty text shows whenever the
     * list has no rows.
     */
    private void refreshUpcommingLIst() {

        recyclerView.setAdapter(rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue);
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setDeliveryAndPickUpViewList(saleDeliveryViewList);
        rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.notifyDataSetChanged();
        if (saleDeliveryViewList.isEmpty() && saleDeliveryViewList.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field. Example: removing row 3 of 5 leaves 4 rows, so it calls
     * notifyItemRemoved(3) and notifyItemRangeChanged(3, 4); removing row 0 redraws the whole
     * list. Removing the last row switches to the empty text.
     */
    private void refreshList(int clickPosition) {
        if (clickPosition != 0) {
            rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.setDeliveryAndPickUpViewList(saleDeliveryViewList);
            rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.notifyItemRemoved(clickPosition);
            rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.notifyItemRangeChanged(clickPosition, saleDeliveryViewList.size());
        } else {
            rvSwipeAdapterForSaleDeliveryUpcommingAndOverDue.notifyDataSetChanged();
        }
        if (saleDeliveryViewList.size() < 1 && saleDeliveryViewList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The Yes and No labels come from theme attributes. Only the positive button is kept, so
     * onViewCreated can attach the handler that opens the refund dialog.
     */
    private void buildOrderCancelAlertDialog() {
        TypedArray noArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no});
        TypedArray yesArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.yes});
        orderCancelAlertDialog = new MaterialDialog.Builder(context)
                .title("Are you sure  want to cancel?")
                .positiveText(yesArray.getString(0))
                .negativeText(noArray.getString(0))
                .build();
        yesOrderCancelMdButton = orderCancelAlertDialog.getActionButton(DialogAction.POSITIVE);
    }

    /**
     * Built by the Upcoming and OverDue prepare methods. Each tab attaches its own handler to the
     * kept positive button.
     */
    private void buildOrderMarkAsDeliveredAlertDialog() {
        TypedArray noArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no});
        TypedArray yesArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.yes});
        orderMarkAsDelivered = new MaterialDialog.Builder(context)
                .title("Mark as Delivered?")
                .positiveText(yesArray.getString(0))
                .negativeText(noArray.getString(0))
                .build();
        yesOrderMarkAsDelivered = orderMarkAsDelivered.getActionButton(DialogAction.POSITIVE);

    }

    /**
     * Built only for the Delivered tab; its positive button gets the undeliver handler there.
     */
    private void buildOrderMarkAsUnDeliveredAlertDialog() {
        TypedArray noArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no});
        TypedArray yesArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.yes});
        orderMarkAsUnDelivered = new MaterialDialog.Builder(context)
                .title("Mark as UnDelivered?")
                .positiveText(yesArray.getString(0))
                .negativeText(noArray.getString(0))
                .build();
        yesOrderMarkAsUnDelivered = orderMarkAsUnDelivered.getActionButton(DialogAction.POSITIVE);

    }
    /**
     * Builds the refund dialog from the refund_dialog layout and finds its fields inside the
     * custom view. The date text and refundDateString come from refundDay, refundMonth and
     * refundYear, so this must run after those are set.
     */
    private void buildRefundDialogDialog(){
        TypedArray noArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no});
        TypedArray yesArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.yes});
        refundDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.refund_dialog, true)
                .title("Refund")
                .positiveText(yesArray.getString(0))
                .negativeText(noArray.getString(0))
                .build();
        refundYesBtn = refundDialog.getActionButton(DialogAction.POSITIVE);
        totalAmountTextView = (TextView) refundDialog.findViewById(R.id.total_amt);
        paidAmountTextView = (TextView) refundDialog.findViewById(R.id.paid_amt);
        refundAmountEditText = (EditText) refundDialog.findViewById(R.id.refund_amt);
        refundRemarkEditText = (EditText) refundDialog.findViewById(R.id.remark_et);
        refundDateTextView = (TextView) refundDialog.findViewById(R.id.date);
        refundDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(refundYear),Integer.toString(refundMonth),Integer.toString(refundDay)));
        refundDateString =  DateUtility.makeDate(Integer.toString(refundYear),Integer.toString(refundMonth),Integer.toString(refundDay));

    }
    private void setFilterText(String text) {
        filterLayout.setText(text);
    }

    /**
     * Needs rvAdapterForFilter, which each prepare method creates just before calling this. The
     * title comes from the filter_by_date theme attribute.
     */
    private void buildDateFilterDialog() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        filterDialog = new MaterialDialog.Builder(context)
                .title(typedArray.getString(0))
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Sets the Upcoming tab's single-date picker. A pick sets startDate and endDate to the same
     * day, adding one to the 0-based month, so monthOfYear 0 becomes "1". It updates the label and
     * repaints the list as it stands; the new bounds apply to later searches.
     */
    private void configUpcomingCustomDatePickerDialog() {
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                endDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                DateUtility.dayDes(date);
                DateUtility.monthYearDes(date);
                filterLayout.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                refreshUpcommingLIst();
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The accent colour comes from the theme, or 0 if the attribute is missing. The dark theme
        // follows POSUtil.isNightMode.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        customeDatePickerDialog.setAccentColor(typedArray.getColor(0, 0));
        if (POSUtil.isNightMode(context)) {
            customeDatePickerDialog.setThemeDark(true);
        } else {
            customeDatePickerDialog.setThemeDark(false);
        }
    }
    /**
     * A pick stores the day, the 1-based month, the year and the makeDate string that the refund
     * yes button sends, and updates the shown date.
     */
    private void buildRefundDatePickerDialog() {
        refundDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                refundDay = dayOfMonth;
                refundMonth = monthOfYear + 1;
                refundYear = year;
                refundDateString = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                refundDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                refreshUpcommingLIst();
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        refundDatePickerDialog.setAccentColor(typedArray.getColor(0, 0));
        if (POSUtil.isNightMode(context)) {
            refundDatePickerDialog.setThemeDark(true);
        } else {
            refundDatePickerDialog.setThemeDark(false);
        }
    }



    /**
     * Delivered single date: both bounds are set to the picked day, the label shows it with
     * slashes, and the list is reloaded and repainted.
     */
    private void configDeliveredCustomDatePickerDialog() {
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                endDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                String date = DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                filterLayout.setText(date);
                loadDeliveredList(0, 10);
                refreshDeliveredList();
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        customeDatePickerDialog.setAccentColor(typedArray.getColor(0, 0));
        if (POSUtil.isNightMode(context)) {
            customeDatePickerDialog.setThemeDark(true);
        } else {
            customeDatePickerDialog.setThemeDark(false);
        }
    }

    /**
     * OverDue single date: both bounds are set to the picked day, and loadList queries and
     * repaints in one step.
     */
    private void configOverduedCustomDatePickerDialog() {
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                endDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                String date = DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                filterLayout.setText(date);
                loadList(0, 10);
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        customeDatePickerDialog.setAccentColor(typedArray.getColor(0, 0));
        if (POSUtil.isNightMode(context)) {
            customeDatePickerDialog.setThemeDark(true);
        } else {
            customeDatePickerDialog.setThemeDark(false);
        }
    }

    /**
     * Builds the Delivered custom range dialog, which defaults to the first of the current month
     * through the month end from DateUtility.getMonthEndDate. The local calendar and endDate
     * shadow the fields, so the endDate field is not touched here.
     */
    public void buildingDeliveredCustomRangeDialog() {
        TypedArray dateRangeArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        TypedArray cancelArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.cancel});
        TypedArray okArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ok});
        // The shared range picker must exist before the date text listeners below can show it.
        buildingDeliveredCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dateRangeArray.getString(0))
                .customView(R.layout.custome_range, true)
                .negativeText(cancelArray.getString(0))
                .positiveText(okArray.getString(0))
                .build();
        // The start and end date views are found inside the dialog's custom view.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = customRangeDialog.getActionButton(DialogAction.POSITIVE);
        customRangeCancelBtn = customRangeDialog.getActionButton(DialogAction.POSITIVE);
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        // The default range is stored in makeDate form, so OK works even if the user never opens
        // the picker.
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));

        Integer endDate = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(endDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(endDate));


        // traceDate records which text view the shared picker should write to. Both date views
        // open the same startDatePickerDialog.
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(),
                        "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(),
                        "StartDate");
            }
        });
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

    }

    /**
     * One picker serves both ends of the range. onDateSet compares traceDate by identity and
     * updates either the start or the end string and its text. The picker opens on today's date.
     */
    public void buildingDeliveredCustomRangeDatePickerDialog() {
        Calendar thirtyDaysEarlier = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                }
            }
        },
                thirtyDaysEarlier.get(Calendar.YEAR),
                thirtyDaysEarlier.get(Calendar.MONTH),
                thirtyDaysEarlier.get(Calendar.DAY_OF_MONTH));

        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }
}
