/*
 * Lists cancelled deliveries in a RecyclerView and lets the user narrow them by date range, by a
 * single date or by a voucher search from the toolbar search view, then open a sale's detail
 * screen. onCreateView sets up the context, managers and toolbar views, and onViewCreated then
 * builds the filter list, dialogs, first list load and listeners. The fields startDate and endDate
 * are the shared state: each filter choice or dialog writes them, loadList queries
 * SalesOrderManager with them, and refreshList pushes the result to the adapter or shows the
 * empty-state text. Search suggestions and submitted searches read the same two bounds.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.DeliveryCancelSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleCancelTransaction;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.SalesOrderManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeliveryCancelListFragment extends Fragment {


    //for store normal list ui data
    private List<SalesHistory> saleCancelList;

    private Context context;
    private Calendar calendar;
    //for database query
    private String startDate, endDate, todayDate;

    private SalesOrderManager salesOrderManager;

    //Recyclerview data
    private RVSwipeAdapterForSaleCancelTransaction rvSwipeAdapterForSaleCancelTransaction;
    private RVAdapterForFilter rvAdapterForFilter;

    /**
     * Entry order matters: the filter dialog's click handler switches on the index into this list,
     * so reordering labels changes which date range each label selects.
     */
    private List<String> filterList;

    //Ui Components
    private TextView filterLayout, searchedResultTxt, noTransactionTextView, traceDate, startDateTextView,
            endDateTextView;
    private RecyclerView recyclerView;

    //search ui
    private MaterialSearchView searchView;

    //Custom AlertDialog Ui

    private MaterialDialog orderPutBackAlertDialog, filterDialog, customRangeDialog;
    private MDButton yesOrderPutBackMdButton, customRangeOkBtn, customRangeCancelBtn;
    //custom date picker dialog
    private DatePickerDialog customeDatePickerDialog, startDatePickerDialog;

    /**
     * Pending range edited in the custom range dialog. It is copied into startDate and endDate
     * only when OK is pressed, so cancelling leaves the active filter unchanged.
     */
    private String customStartDate, customEndDate;

    //for search
    private DeliveryCancelSearchAdapter deliveryCancelSearchAdapter;

    private int clickPosition;

    /**
     * Kept as a field because prepareForCancelDelivery looks up the RecyclerView from it after
     * onCreateView has returned.
     */
    View mainLayoutView;
    private TextView searchtext;

    /**
     * Inflates the layout and sets up the context, manager, today's date and toolbar search view
     * that every later setup step reads, so this must complete before onViewCreated runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.delivery_and_pick_up_list_fragment, null);

        context = getContext();
        calendar = Calendar.getInstance();
        salesOrderManager = new SalesOrderManager(context);
        // Computed once per view creation, so the first load keeps using this day even if the
        // fragment stays open past midnight.
        todayDate = DateUtility.getTodayDate();

        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_transaction);
        filterLayout = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        searchedResultTxt = (TextView) mainLayoutView.findViewById(R.id.searched_result_txt);


        // The search view lives in the activity's layout rather than this fragment's, so the
        // activity's content view must already be set.
        loadUIFromToolbar();
        buildOrderCancelAlertDialog();

        MainActivity.setCurrentFragment(this);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        filterList = new ArrayList<>();
        filterList.add("All");
        filterList.add("This Week");
        filterList.add("Last  Week");
        filterList.add("This Month");
        filterList.add("Last Month");
        filterList.add("This Year");
        filterList.add("Last Year");
        filterList.add("Custom Range");
        filterList.add("Custom Date");

        rvAdapterForFilter = new RVAdapterForFilter(filterList, context);

        // Order matters here: the filter dialog needs rvAdapterForFilter, prepareForCancelDelivery
        // creates the swipe adapter that gets a listener below, and buildingCustomRangeDialog
        // creates customRangeOkBtn before its click listener is set.
        buildDateFilterDialog();
        prepareForCancelDelivery();
        buildingCustomRangeDialog();

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterDialog.show();

            }
        });
        // nameFilter is a field initializer, so it is already assigned when the adapter is built
        // here.
        deliveryCancelSearchAdapter = new DeliveryCancelSearchAdapter(context, nameFilter);
        searchView.setAdapter(deliveryCancelSearchAdapter);

        rvAdapterForFilter.setCurrentPos(3);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a suggestion replaces the list with just that one sale; the filter label
                // becomes "-" and searchedResultTxt is shown, and any later filter choice hides
                // that text again.
                saleCancelList = new ArrayList<>();
                saleCancelList.add(deliveryCancelSearchAdapter.getSuggestion().get(position));
                refreshList();

                searchView.closeSearch();
                filterLayout.setText("-");
                searchedResultTxt.setVisibility(View.VISIBLE);
            }
        });


        buildingCustomRangeDatePickerDialog();
        configCustomDatePickerDialog();

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query is run within the current startDate and endDate, passing 0 and
                // 20 to the search, the same arguments the suggestion filter uses.
                saleCancelList = salesOrderManager.getDeliveryCancelsOnSearch(0, 20, startDate,
                        endDate, query);
                refreshList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        rvSwipeAdapterForSaleCancelTransaction.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {

                // position indexes saleCancelList, so it relies on the adapter showing the same
                // list; the detail screen receives the sale id and the user name looked up by the
                // sale's voucher number.
                Bundle bundle = new Bundle();
                bundle.putLong("saleID", saleCancelList.get(position).getId());
                bundle.putString("userRoleName", new CustomerOutstandingManager(context).getSaleUserName(saleCancelList.get(position).getVoucherNo()));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);

                intent.putExtras(bundle);
                startActivity(intent);


            }
        });


        //Custom AlertDialog

        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK commits the pending custom range as the active bounds, labels the filter with
                // both slash-formatted dates and reloads.
                startDate = customStartDate;
                endDate = customEndDate;

                DateUtility.dayDes(startDate);
                DateUtility.monthYearDes(startDate);
                DateUtility.dayDes(endDate);
                DateUtility.monthYearDes(endDate);

                setFilterText(DateUtility.makeDateFormatWithSlash(startDate) + " - "
                        + DateUtility.makeDateFormatWithSlash(endDate));


                // Passes 0 and 10 as the cursor and offset, the same pair every filter change
                // uses.
                loadList(0, 10);
                refreshList();

                customRangeDialog.dismiss();

            }
        });


    }

    //ui initialization
    private void loadUIFromToolbar() {
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);

        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));

        // Resolves the cursor drawable from the activity theme; getResourceId falls back to 0 when
        // the attribute is missing, and the TypedArray is recycled right after reading.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int attributeResourceId = a.getResourceId(0, 0);
        a.recycle();
        searchView.setCursorDrawable(attributeResourceId);
    }

    //Building Custom Date Time DatePickerDialog
    private void configCustomDatePickerDialog() {

        // Single-date filter: start and end are set to the same day so the query covers one day.
        // The picker's month is zero-based, so picking 5 March arrives as monthOfYear 2 and is
        // passed as "3". It opens on the date captured in onCreateView.
        customeDatePickerDialog =
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                                endDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                                String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));


                                DateUtility.dayDes(date);
                                DateUtility.monthYearDes(date);
                                setFilterText(date);
                                loadList(0, 10);
                                refreshList();
                            }
                        }
                        , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        //theme dynamic
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pickerAccentColor});
        // Falls back to 0 when the theme has no pickerAccentColor.
        int accentColor = a.getColor(0, 0);
        a.recycle();
        customeDatePickerDialog.setAccentColor(accentColor);

    }


    //prepare data for Normal List and set Normal List Adapter to RecyclerView with item click listener
    private void prepareForCancelDelivery() {


        // The label starts as the first entry, while the first query runs from todayDate to the
        // fixed upper bound with 0 and 100 as cursor and offset.
        setFilterText(filterList.get(0));

        saleCancelList = salesOrderManager.getDeliveryCancel(todayDate, "99999999", 0, 100);
        rvSwipeAdapterForSaleCancelTransaction = new RVSwipeAdapterForSaleCancelTransaction(saleCancelList);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.delivery_pickup_list_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created once here; refreshList later swaps its list rather than creating
        // a new adapter.
        recyclerView.setAdapter(rvSwipeAdapterForSaleCancelTransaction);

        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Any filter choice ends a search-result view by hiding this text.
                searchedResultTxt.setVisibility(View.INVISIBLE);

                // Positions 0 to 6 set fixed bounds from DateUtility, then reload and refresh at
                // once. Positions 7 and 8 only open a dialog whose own handler sets the bounds and
                // reloads later, so the list is untouched here.
                if (position == 0) {
                    setFilterText(filterList.get(position));
                    startDate = "0000000";
                    endDate = "999999999";
                    loadList(0, 10);
                    refreshList();
                } else if (position == 1) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getStartDateOfWeekString();
                    endDate = DateUtility.getEndDateOfWeekString();
                    loadList(0, 10);
                    refreshList();
                } else if (position == 2) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getStartDateOfLastWeekString();
                    endDate = DateUtility.getEndDateOfLastWeekString();
                    loadList(0, 10);
                    refreshList();
                } else if (position == 3) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    loadList(0, 10);
                    refreshList();
                } else if (position == 4) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    loadList(0, 10);
                    refreshList();
                } else if (position == 5) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    loadList(0, 10);
                    refreshList();

                } else if (position == 6) {
                    setFilterText(filterList.get(position));
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    loadList(0, 10);
                    refreshList();
                } else if (position == 7) {
                    customRangeDialog.show();
                } else if (position == 8) {
                    customeDatePickerDialog.show(getActivity().getFragmentManager(), "custom");
                }

                // Reached for every position, including 7 and 8, after any follow-up dialog has
                // been opened.
                filterDialog.dismiss();

            }
        });
    }


    //load new data List from database
    private void loadList(int cursor, int offset) {
        // Touches no views; callers follow it with refreshList to show the new rows.
        saleCancelList = salesOrderManager.getDeliveryCancel(startDate, endDate, cursor, offset);
    }

    //refresh List in ui
    private void refreshList() {
        // An empty result hides the RecyclerView and shows the no-transaction text. The adapter is
        // not updated in that branch, so it keeps its previous rows while hidden.
        if (saleCancelList.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            rvSwipeAdapterForSaleCancelTransaction.setSalesHistoryList(saleCancelList);
            rvSwipeAdapterForSaleCancelTransaction.notifyDataSetChanged();
        }
    }

    //for search
    Filter nameFilter = new Filter() {
        // Puts the chosen suggestion's voucher number into the search box.
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((SalesHistory) (resultValue)).getVoucherNo();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null or empty constraint returns empty results with count 0, so publishResults
            // does nothing. Otherwise the query result is written straight into the search adapter
            // along with the typed length and text, and the same list is returned as the filter
            // values.
            if (constraint != null && !constraint.equals("")) {
                deliveryCancelSearchAdapter.setSuggestion(salesOrderManager.getDeliveryCancelsOnSearch(0, 20, startDate, endDate, constraint.toString()));
                FilterResults filterResults = new FilterResults();
                deliveryCancelSearchAdapter.lenght = constraint.length();
                deliveryCancelSearchAdapter.queryText = constraint.toString();
                filterResults.values = deliveryCancelSearchAdapter.getSuggestion();
                filterResults.count = deliveryCancelSearchAdapter.getSuggestion().size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SalesHistory> filterList = (ArrayList<SalesHistory>) results.values;
            // The search adapter is only told to redraw when at least one suggestion came back.
            if (results != null && results.count > 0) {
                deliveryCancelSearchAdapter.notifyDataSetChanged();
            }
        }
    };

    //build custom dialog for put back confirm alert
    private void buildOrderCancelAlertDialog() {
        // Builds the put-back confirmation once and keeps its positive button in a field.
        orderPutBackAlertDialog = new MaterialDialog.Builder(context)
                .title("Are you sure  want to put back?")
                .positiveText("Yes").negativeText("No").build();
        yesOrderPutBackMdButton = orderPutBackAlertDialog.getActionButton(DialogAction.POSITIVE);
    }


    /**
     * Builds the custom range dialog from three theme strings and defaults the pending range to
     * the current month: day 1 through the month's last day from getMonthEndDate, so a 30-day
     * month gives day 1 to day 30. Both pickers write into customStartDate and customEndDate.
     */
    public void buildingCustomRangeDialog() {

        //theme dependent strings
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        TypedArray b = context.getTheme().obtainStyledAttributes(new int[]{R.attr.cancel});
        TypedArray c = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ok});

        buildingCustomRangeDatePickerDialog();

        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(a.getString(0))
                .customView(R.layout.custome_range, true)
                .negativeText(b.getString(0))
                .positiveText(c.getString(0))
                .build();
        // The strings are read before recycling, since a recycled TypedArray must not be read
        // again.
        a.recycle();
        b.recycle();
        c.recycle();
        // These views sit in the dialog's custom layout, so they can only be found after build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar cal = Calendar.getInstance();

        customRangeOkBtn = customRangeDialog.getActionButton(DialogAction.POSITIVE);
        customRangeCancelBtn = customRangeDialog.getActionButton(DialogAction.NEGATIVE);


        //default range is the current month
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(1));

        Integer date = DateUtility.getMonthEndDate(cal);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(date)));
        customEndDate = DateUtility.makeDate(Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH) + 1), Integer.toString(date));


        //set listener
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // traceDate records which field opened the shared picker; the picker's listener
                // compares it by identity to decide which pending date to set.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });


        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });


        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();

            }
        });
    }

    /**
     * One picker serves both range ends. Any traceDate other than the start view, including null,
     * makes the picked date the pending end date; the month is shifted by one as in the
     * single-date picker.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar cal = Calendar.getInstance();
        startDatePickerDialog =
                DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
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

                        }
                        , cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));


        // Cancelling the picker does nothing, so the pending dates keep their previous values.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void setFilterText(String filter) {
        filterLayout.setText(filter);
    }

    /**
     * A list dialog backed by rvAdapterForFilter; its item clicks are handled by the listener set
     * in prepareForCancelDelivery, which dismisses it.
     */
    private void buildDateFilterDialog() {
        filterDialog = new MaterialDialog.Builder(context)
                .title("Filter By Date")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context)).build();
    }
}
