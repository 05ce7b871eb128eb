/*
 * Shows a list of expense and income records and lets the user narrow it by preset date ranges or
 * a single day, search it by name, add or edit expenses in one shared dialog, view a record's
 * remark, and delete a record after confirming. The filter handlers set the startDate and endDate
 * fields, a load call fills expenseManagerVOList from the ExpenseManager business object, and the
 * swipe adapter is handed that new list and notified. onCreateView must build the dialogs before
 * loadUI, because loadUI finds the form fields inside them. onViewCreated must create the business
 * object and the adapter before any listener is attached to that adapter. editFlag is shared by
 * the date row, the save button and the dialog's dismiss listener.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.ExpenseAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.ExpenseSearhAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForExpenseManagerList;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ExpenseName;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.example.searchview.MaterialSearchView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExpenseManagerListFragment extends Fragment {

    private MaterialDialog addNewExpenseManagerMaterialDialog, filterDialog;
    private MaterialDialog viewRemarkExpenseManagerMaterialDialog;
    private LinearLayout dateLLMd;
    private TextView addDateExpenseTextView, filterTextView, viewRemark;
    private AutoCompleteTextView expenseManagerNameTextInputEditTextMd;
    private EditText expenseManagerAmountTextInputEditTextMd, expenseManagerRemarkTextInputEditTextMd;
    private Button saveExpenseBtnMd, cancelExpenseBtnMd, okBtnViewRemark;
    private RecyclerView expenseManagerListRecyclerView;
    private RVAdapterForFilter rvAdapterForFilter;
    private FloatingActionButton addNewExpenseFab;
    private DatePickerDialog datePickerDialog, editDatePickerDialog, customeDatePickerDialog;
    /**
     * year, month and day hold the date for a new expense, with month 1-based. The edit trio holds
     * the date of the record being edited. viewRemarkPosition and editPosition are adapter
     * positions into expenseManagerVOList.
     */
    private int year, month, day, editYear, editMonth, editDay, viewRemarkPosition, editPosition;
    /**
     * startDate and endDate bound every date-range query. date and editDate are the strings built
     * by DateUtility.makeDate from the matching year, month and day fields.
     */
    private String expenseOrIncomeRemark, incomeOrExpenseName, expenseManagerType, date, editDate, startDate, endDate;
    private Calendar calendar, editCalendar, now;
    /**
     * Each load assigns a new list object rather than changing this one, so the adapter must be
     * given the new reference after each load.
     */
    private List<ExpenseIncome> expenseManagerVOList;
    private RVSwipeAdapterForExpenseManagerList rvSwipeAdapterForExpenseManagerList;
    private com.welmevia.android.pos.database.business.ExpenseManager expenseManagerBusiness;
    private ArrayList<ExpenseName> expenseNameList, incomNameVOList;
    private ExpenseAutoCompleteAdapter expenseAutoCompleteAdapter, incomeAutoCompleteAdapter;
    private Double expenseOrIncomeAmount;
    private List<String> filterList;
    private Context context;
    private ExpenseSearhAdapter searchAdapter;
    private MaterialSearchView searchView;
    /**
     * editFlag is true only while the shared add dialog is editing an existing expense. The
     * dialog's dismiss listener clears it.
     */
    private boolean editFlag, darkmode;
    private View mainLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so no layout params from container are applied. The fragment
        // attaches the returned view.
        mainLayout = inflater.inflate(R.layout.expense_manager, null);
        context = getContext();
        darkmode = POSUtil.isNightMode(context);
        calendar = Calendar.getInstance();
        // Initial query bounds. The first filter entry restores exactly this pair.
        startDate = "000000000000";
        endDate = "9999999999999999";

        //set current fragment
        MainActivity.setCurrentFragment(this);


        //load filter string from language
        TypedArray allArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray thisMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray thisYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray lastYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray customRangeArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});
        TypedArray customDateArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_date});


        // The order of this list fixes the positions that the filter click handler in
        // onViewCreated switches on: 0 all, 1 this month, 2 last month, 3 this year, 4 last year,
        // 5 custom range, 6 custom date. Reordering it means updating that handler too.
        filterList = new ArrayList<String>();
        filterList.add(allArray.getString(0));
        filterList.add(thisMonthArray.getString(0));
        filterList.add(lastMonthArray.getString(0));
        filterList.add(thisYearArray.getString(0));
        filterList.add(lastYearArray.getString(0));
        filterList.add(customRangeArray.getString(0));
        filterList.add(customDateArray.getString(0));


        // The adapter has to exist before buildDateFilterDialog, which embeds it in the filter
        // dialog.
        rvAdapterForFilter = new RVAdapterForFilter(filterList, context);

        // All three dialogs are built before loadUI, because loadUI looks up the form, date and
        // remark views inside their custom layouts.
        buildDateFilterDialog();
        buildAddNewExpenseManagerDialog();
        buildViewRemarkExpenseManagerDialog();

        // loadUI also resolves filterTextView and okBtnViewRemark, which get listeners just below.
        loadUI();

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filterDialog.show();
            }
        });

        // The custom-date picker opens on the day held by calendar, which was captured at the
        // start of onCreateView.
        configCustomDatePickerDialog();

        okBtnViewRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewRemarkExpenseManagerMaterialDialog.dismiss();

            }
        });

        return mainLayout;
    }

    /**
     * The filter dialog's list comes from rvAdapterForFilter, so its clicks arrive through the
     * listener set in onViewCreated.
     */
    private void buildDateFilterDialog() {


        TypedArray filterByDateArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        filterDialog = new MaterialDialog.Builder(context)
                .title(filterByDateArray.getString(0))
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();

    }

    private void configCustomDatePickerDialog() {

        // Both bounds are set to the same picked day, so the query covers only that day. The
        // picker's month is 0-based, so picking the third month gives monthOfYear 2, which is
        // passed as "3".
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                endDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                String customDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                String dayArray[] = DateUtility.dayDes(customDate);
                String monthYear = DateUtility.monthYearDes(customDate);

                // Builds the label from the two parts of DateUtility.dayDes, the second part first
                // and the first part as small superscript, followed by the month-year text.
                filterTextView.setText(Html.fromHtml(dayArray[1] + "<sup><small>" + dayArray[0] + "</small></sup>" + monthYear));


                // Reloads with the new bounds, then passes the freshly assigned list to the
                // adapter, because the adapter still holds the old list object.
                loadExpenseHistory(0, 100);
                rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The accent colour is changed only in dark mode, while the dark theme flag is set in both
        // cases.
        if (darkmode)
            customeDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        customeDatePickerDialog.setThemeDark(darkmode);


    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        MainActivity mainActivity = (MainActivity) getActivity();

        // The business object must exist before configRecyclerView and the name lists below, since
        // all of them query it.
        expenseManagerBusiness = new com.welmevia.android.pos.database.business.ExpenseManager(context);
        now = Calendar.getInstance();
        editCalendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so January gives 0 and month is stored as 1. Day, month and
        // year form the default date for a new expense.
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);

        expenseNameList = new ArrayList<ExpenseName>();
        // This assignment replaces the empty list created on the line before it.
        expenseNameList = (ArrayList<ExpenseName>) expenseManagerBusiness.getAllExpenseNames();
        incomNameVOList = (ArrayList<ExpenseName>) expenseManagerBusiness.getAllIncomeNames();

        searchAdapter = new ExpenseSearhAdapter(context, expenseManagerBusiness);
        expenseAutoCompleteAdapter = new ExpenseAutoCompleteAdapter(context, expenseManagerBusiness);


        // configRecyclerView creates the swipe adapter. setttingOnClickListener and the adapter
        // listeners below attach to it, so they must run after it or they hit a null adapter.
        configRecyclerView();
        setttingOnClickListener();

        // The label starts at the first filter entry, to match the bounds set in onCreateView.
        setFilterTextView(filterList.get(0));


        searchView.setAdapter(searchAdapter);
        // Picking a suggestion replaces the shown list with only that one record.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expenseManagerVOList = new ArrayList<ExpenseIncome>();
                expenseManagerVOList.add(searchAdapter.getSuggestion().get(position));
                rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();
                searchView.closeSearch();
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query runs a name search through loadExpenseHistory with a query.
                // That search does not use startDate or endDate.
                loadExpenseHistory(0, 100, query.toString());
                rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Name suggestions start after one typed character.
        expenseManagerNameTextInputEditTextMd.setThreshold(1);
        expenseManagerNameTextInputEditTextMd.setAdapter(expenseAutoCompleteAdapter);

        expenseManagerNameTextInputEditTextMd.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Pressing Enter moves focus to the amount field when the key is released. Both
                // branches return false, so the key event is not consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    expenseManagerAmountTextInputEditTextMd.requestFocus();
                    return false;
                }
                return false;
            }
        });

        expenseManagerNameTextInputEditTextMd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The record is sent to DetailActivity under "expense" along with DETAIL_TYPE. The
        // Serializable cast throws ClassCastException at runtime unless ExpenseIncome implements
        // Serializable.
        rvSwipeAdapterForExpenseManagerList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("expense", (Serializable) expenseManagerVOList.get(position));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.EXPENSE_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Positions 0 to 4 each set the label and bounds, then reload and push the list.
                // Position 5 sets only the label, so the bounds and the list stay as they were.
                // Position 6 opens the day picker, whose listener sets the label and bounds once a
                // day is picked.
                if (postion == 0) {
                    setFilterTextView(filterList.get(postion));
                    startDate = "000000000000";
                    endDate = "9999999999999999";


                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                    rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();

                } else if (postion == 1) {
                    setFilterTextView(filterList.get(postion));

                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                    rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();

                } else if (postion == 2) {
                    setFilterTextView(filterList.get(postion));
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                    rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();

                } else if (postion == 3) {
                    setFilterTextView(filterList.get(postion));
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                    rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();

                } else if (postion == 4) {
                    setFilterTextView(filterList.get(postion));
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
                    rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();

                } else if (postion == 5) {

                    setFilterTextView(filterList.get(postion));

                } else if (postion == 6) {
                    customeDatePickerDialog.show(getActivity().getFragmentManager(), "customeDate");
                }
                // The filter dialog is dismissed after every choice, including 6, so only the
                // picker stays on screen.
                filterDialog.dismiss();
            }
        });


    }

    private void setttingOnClickListener() {
        dateLLMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, the date row opens the edit picker, so a pick changes editDay,
                // editMonth and editYear instead of the new-expense date.
                if (editFlag)
                    editDatePickerDialog.show(getActivity().getFragmentManager(), "show");
                else
                    datePickerDialog.show(getActivity().getFragmentManager(), "show");

            }
        });

        addNewExpenseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting rebuilds the picker at the captured date and clears the fields and
                // errors, so values left by an edit do not carry into a new expense. By this point
                // editFlag has already been cleared by the dismiss listener.
                resetDialogData();


                TypedArray addNewExpenseArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.add_new_expense});
                String symbol = addNewExpenseArray.getString(0);

                // The title is set again here because the edit path retitles the same dialog.
                addNewExpenseManagerMaterialDialog.setTitle(symbol);
                addNewExpenseManagerMaterialDialog.show();
            }
        });


        rvSwipeAdapterForExpenseManagerList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {

                // editPosition is stored before the dialog is filled, because
                // setDataEditExpenseDialog reads the record through editPosition.
                editPosition = position;

                TypedArray addNewExpenseArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.edit_expense});
                String symbol = addNewExpenseArray.getString(0);

                addNewExpenseManagerMaterialDialog.setTitle(symbol);

                // If ExpenseIncome is not income, we can edit it
                if (!expenseManagerVOList.get(editPosition).isIncome()) {
                    // For an income row the title has already changed, but the dialog is not shown
                    // and editFlag stays false.
                    editFlag = true;

                    setDataEditExpenseDialog(expenseManagerVOList.get(position));
                    addNewExpenseManagerMaterialDialog.show();
                }

            }
        });

        // This runs however the dialog closes, whether by save, cancel or an outside tap, so the
        // next FAB press always starts in add mode.
        addNewExpenseManagerMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                editFlag = false;
            }
        });

        // A new confirmation dialog is built for each delete click. The captured position indexes
        // the list shown at click time.
        rvSwipeAdapterForExpenseManagerList.setDeleteClickListener(position -> {
            final MaterialDialog deleteAlertDialog = new MaterialDialog.Builder(context).customView(R.layout.confirm_dialog, true).build();
            ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
            deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
            deleteAlertDialog.findViewById(R.id.save).setOnClickListener(v -> {
                if (expenseManagerBusiness.deleteIncomeExpense(expenseManagerVOList.get(position).getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                }
                // The list is refreshed whether or not the delete succeeded. The toast appears
                // only on success.
                refreshExpenseManagerList();
                deleteAlertDialog.dismiss();
            });
            deleteAlertDialog.show();
        });

        rvSwipeAdapterForExpenseManagerList.setViewRemarkClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // The position is stored so setDataRemarkDialog can read the record's remark.
                viewRemarkPosition = position;
                setDataRemarkDialog();
                viewRemarkExpenseManagerMaterialDialog.show();


            }
        });

        saveExpenseBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When validation fails, errors are shown on the fields and the dialog stays open.
                if (checkValidationExpense()) {


                    // The edit branch updates the record by the id found at editPosition, using
                    // editDate and the edit day, month and year. The type is always Expense.
                    if (editFlag) {
                        if (checkValidationExpense()) {
                            //update expense

                            expenseManagerType = ExpenseIncome.Type.Expense.toString();


                            getExpenseValuesFromView();
                            InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
                            insertedBooleanHolder.setInserted(expenseManagerBusiness.updateExpenseOrIncome(editDate, expenseOrIncomeAmount,
                                    incomeOrExpenseName, expenseManagerType,
                                    expenseOrIncomeRemark, Integer.toString(editDay),
                                    Integer.toString(editMonth), Integer.toString(editYear),
                                    expenseManagerVOList.get(editPosition).getId()));

                            if (insertedBooleanHolder.isInserted()) {

                                TypedArray addExpenseArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.expense_edited_successfully});
                                String symbol = addExpenseArray.getString(0);

                                // Dismissing triggers the dismiss listener, which clears editFlag
                                // before the next use.
                                addNewExpenseManagerMaterialDialog.dismiss();
                                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                                refreshExpenseManagerList();

                            }
                        }

                    } else {
                        //add new expense
                        expenseManagerType = ExpenseIncome.Type.Expense.toString();
                        // A new expense takes its date from day, month, year and date, which the
                        // new-expense picker and configDateUI maintain.
                        getExpenseValuesFromView();
                        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
                        insertedBooleanHolder.setInserted(expenseManagerBusiness.addNewIncomeOrExpense(incomeOrExpenseName, expenseManagerType, expenseOrIncomeAmount,
                                expenseOrIncomeRemark, Integer.toString(day), Integer.toString(month), Integer.toString(year), date));

                        if (insertedBooleanHolder.isInserted()) {

                            TypedArray addExpenseArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.new_expense_added_successfully});
                            String symbol = addExpenseArray.getString(0);

                            addNewExpenseManagerMaterialDialog.dismiss();
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            refreshExpenseManagerList();

                        }
                    }
                }


            }
        });

        cancelExpenseBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener clears editFlag on cancel as well.
                addNewExpenseManagerMaterialDialog.dismiss();
            }
        });
    }

    private void setFilterTextView(String text) {
        filterTextView.setText(text);
    }

    /**
     * Built from now, which is captured in onViewCreated, so a new expense defaults to the date
     * the view was created. resetDialogData rebuilds it on each FAB press.
     */
    public void buildDatePickerDialog() {


        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                day = dayOfMonth;
                // month is stored 1-based, for example picker month 11 gives 12. configDateUI then
                // rebuilds date and the label.
                month = monthOfYear + 1;
                // The qualifier is needed because the year parameter shadows the field.
                ExpenseManagerListFragment.this.year = year;
                configDateUI();

            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        if (darkmode)
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        datePickerDialog.setThemeDark(darkmode);

    }

    /**
     * Opens on editCalendar, which setDataEditExpenseDialog sets to the record's date just before
     * calling this.
     */
    public void buildEditDatePickerDialog() {


        editDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                editDay = dayOfMonth;
                editMonth = monthOfYear + 1;
                editYear = year;
                configEditDateUI();

            }
        }, editCalendar.get(Calendar.YEAR), editCalendar.get(Calendar.MONTH),
                editCalendar.get(Calendar.DAY_OF_MONTH));

        if (darkmode)
            editDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        editDatePickerDialog.setThemeDark(darkmode);

    }

    /**
     * The dialog's custom view holds the name, amount, remark and date views that loadUI resolves,
     * and both add and edit reuse it.
     */
    public void buildAddNewExpenseManagerDialog() {

        TypedArray addNewExpenseArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.add_new_expense});
        String symbol = addNewExpenseArray.getString(0);

        addNewExpenseManagerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_expense, true)
                .title(symbol)
                .build();
    }

    /**
     * loadUI takes the remark text view and OK button from this dialog's custom view.
     */
    public void buildViewRemarkExpenseManagerDialog() {

        TypedArray remarkTitleArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.remark});

        viewRemarkExpenseManagerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.view_remark, true)
                .title(remarkTitleArray.getString(0))
                .build();
    }


    /**
     * Searches by name with the given offset and limit and replaces expenseManagerVOList.
     */
    private void loadExpenseHistory(int offset, int limit, String query) {
        expenseManagerVOList = expenseManagerBusiness.getAllExpenseNameSearch(query, offset, limit);
    }

    /**
     * Fetches the first 100 records between startDate and endDate into a new list.
     */
    private void loadExpenseHistory(int offset, int limit) {
        expenseManagerVOList = expenseManagerBusiness.getAllExpenses(0, 100, startDate, endDate);
    }


    /**
     * Both fields are checked without stopping early, so both errors can show at once. A name of
     * only spaces fails after trim. An amount fails when it is empty or when POSUtil.isNumber
     * rejects it.
     */
    public boolean checkValidationExpense() {
        boolean valueToReturn = true;

        if (expenseManagerNameTextInputEditTextMd.getText().toString().trim().length() < 1) {

            TypedArray pleaseEnterNameArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_name});
            String symbol = pleaseEnterNameArray.getString(0);

            expenseManagerNameTextInputEditTextMd.setError(symbol);
            valueToReturn = false;
        }

        if (expenseManagerAmountTextInputEditTextMd.getText().toString().trim().length() < 1) {

            TypedArray pleaseEnterAmountArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_amount});
            String symbol = pleaseEnterAmountArray.getString(0);

            expenseManagerAmountTextInputEditTextMd.setError(symbol);
            valueToReturn = false;
        } else if (!POSUtil.isNumber(expenseManagerAmountTextInputEditTextMd.getText().toString().trim())) {
            expenseManagerAmountTextInputEditTextMd.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            valueToReturn = false;
        }

        return valueToReturn;
    }

    public void resetDialogData() {
        // Resets the new-expense date to the captured now. Month is again converted from 0-based
        // to 1-based.
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        buildDatePickerDialog();
        configDateUI();


        // setError(null) clears error marks left by a failed save.
        expenseManagerNameTextInputEditTextMd.setText(null);
        expenseManagerNameTextInputEditTextMd.setError(null);

        expenseManagerAmountTextInputEditTextMd.setText(null);
        expenseManagerAmountTextInputEditTextMd.setError(null);
        expenseManagerRemarkTextInputEditTextMd.setText(null);

    }


    public void setDataEditExpenseDialog() {

        // Year, month and day come from the record as strings. Integer.parseInt throws
        // NumberFormatException if any of them is not an integer.
        expenseManagerNameTextInputEditTextMd.setText(expenseManagerVOList.get(editPosition).getName());

        editYear = Integer.parseInt(expenseManagerVOList.get(editPosition).getYear());
        editMonth = Integer.parseInt(expenseManagerVOList.get(editPosition).getMonth());
        editDay = Integer.parseInt(expenseManagerVOList.get(editPosition).getDay());
        // Calendar months are 0-based, so a stored month of 5 is set as 4.
        editCalendar.set(editYear, editMonth - 1, editDay);
        configEditDateUI();

        expenseManagerAmountTextInputEditTextMd.setText(Double.toString(expenseManagerVOList.get(editPosition).getAmount()));
        expenseManagerRemarkTextInputEditTextMd.setText(expenseManagerVOList.get(editPosition).getRemark());
        // The edit picker is built after editCalendar is set, so it opens on the record's date.
        buildEditDatePickerDialog();
    }

    /**
     * Like the overload above, it reads the record through editPosition.
     */
    public void setDataEditExpenseDialog(ExpenseIncome expenseManagerVO) {

        expenseManagerNameTextInputEditTextMd.setText(expenseManagerVOList.get(editPosition).getName());
        editYear = Integer.parseInt(expenseManagerVOList.get(editPosition).getYear());
        editMonth = Integer.parseInt(expenseManagerVOList.get(editPosition).getMonth());
        editDay = Integer.parseInt(expenseManagerVOList.get(editPosition).getDay());
        editCalendar.set(editYear, editMonth - 1, editDay);
        configEditDateUI();

        expenseManagerAmountTextInputEditTextMd.setText(Double.toString(expenseManagerVOList.get(editPosition).getAmount()));
        expenseManagerRemarkTextInputEditTextMd.setText(expenseManagerVOList.get(editPosition).getRemark());
        buildEditDatePickerDialog();
    }

    public void setDataRemarkDialog() {

        // Reads the remark of the record at viewRemarkPosition in the current list.
        viewRemark.setText(expenseManagerVOList.get(viewRemarkPosition).getRemark());

    }


    /**
     * The name and remark are trimmed before saving. Because checkValidationExpense runs first,
     * the name here is never blank and the amount parses.
     */
    public void getExpenseValuesFromView() {
        incomeOrExpenseName = expenseManagerNameTextInputEditTextMd.getText().toString().trim();
        expenseManagerNameTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));

        // For example "12.50" becomes 12.5. The typeface is set again on each field after its
        // value is read.
        expenseOrIncomeAmount = Double.parseDouble(expenseManagerAmountTextInputEditTextMd.getText().toString().trim());
        expenseManagerAmountTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));

        expenseOrIncomeRemark = expenseManagerRemarkTextInputEditTextMd.getText().toString().trim();
        expenseManagerRemarkTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
    }

    public void refreshExpenseManagerList() {
        // Refreshes with the current bounds and a limit of 1000, then gives the new list to the
        // adapter.
        expenseManagerVOList = expenseManagerBusiness.getAllExpenses(0, 1000, startDate, endDate);
        rvSwipeAdapterForExpenseManagerList.setExpenseManagerVOList(expenseManagerVOList);
        rvSwipeAdapterForExpenseManagerList.notifyDataSetChanged();
    }

    public void configRecyclerView() {
        // Records are loaded before the adapter is built, so the adapter starts with the current
        // bounds' list.
        loadExpenseHistory(0, 100);
        rvSwipeAdapterForExpenseManagerList = new RVSwipeAdapterForExpenseManagerList(expenseManagerVOList, context);
        expenseManagerListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        expenseManagerListRecyclerView.setAdapter(rvSwipeAdapterForExpenseManagerList);
    }

    private void loadUIFromToolbar() {
        // The search view belongs to the activity's toolbar, so it is found through getActivity
        // rather than mainLayout.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);

        // getResourceId returns 0 when the theme does not define the cursor attribute.
        int searchCursor = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor}).getResourceId(0, 0);
        searchView.setCursorDrawable(searchCursor);
    }

    public void loadUI() {
        loadUIFromToolbar();
        filterTextView = (TextView) mainLayout.findViewById(R.id.filter_one);
        expenseManagerListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.expenseManager_list_rv);
        addNewExpenseFab = (FloatingActionButton) mainLayout.findViewById(R.id.expense);
        // These views live inside the dialogs' custom layouts, so they are found through the
        // dialogs rather than mainLayout.
        addDateExpenseTextView = (TextView) addNewExpenseManagerMaterialDialog.findViewById(R.id.expense_date_in_add_expense_TV);
        saveExpenseBtnMd = (Button) addNewExpenseManagerMaterialDialog.findViewById(R.id.save);
        cancelExpenseBtnMd = (Button) addNewExpenseManagerMaterialDialog.findViewById(R.id.cancel);
        dateLLMd = (LinearLayout) addNewExpenseManagerMaterialDialog.findViewById(R.id.sale_date_in_new_sale_ll);
        expenseManagerNameTextInputEditTextMd = (AutoCompleteTextView) addNewExpenseManagerMaterialDialog.findViewById(R.id.expense_name_in_add_expense_TIET);
        expenseManagerNameTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
        expenseManagerAmountTextInputEditTextMd = (EditText) addNewExpenseManagerMaterialDialog.findViewById(R.id.expense_amount_in_add_expense_TIET);

        expenseManagerRemarkTextInputEditTextMd = (EditText) addNewExpenseManagerMaterialDialog.findViewById(R.id.expense_remark_in_add_expense_TIET);
        viewRemark = (TextView) viewRemarkExpenseManagerMaterialDialog.findViewById(R.id.viewRemark);
        viewRemark.setTypeface(POSUtil.getTypeFace(context));
        okBtnViewRemark = (Button) viewRemarkExpenseManagerMaterialDialog.findViewById(R.id.ok);

    }

    private void configDateUI() {
        // The integers go to makeDate as plain decimal strings, so month 3 and day 5 are passed as
        // "3" and "5".
        date = DateUtility.makeDate(Integer.toString(year), Integer.toString(month), Integer.toString(day));
        String dayArray[] = DateUtility.dayDes(date);
        String monthYear = DateUtility.monthYearDes(date);

        addDateExpenseTextView.setText(Html.fromHtml(dayArray[1] + "<sup><small>" + dayArray[0] + "</small></sup>" + monthYear));
    }

    private void configEditDateUI() {
        // Same as configDateUI, but it writes editDate and shows it in the same date text view.
        editDate = DateUtility.makeDate(Integer.toString(editYear), Integer.toString(editMonth), Integer.toString(editDay));
        String dayArray[] = DateUtility.dayDes(editDate);
        String monthYear = DateUtility.monthYearDes(editDate);

        addDateExpenseTextView.setText(Html.fromHtml(dayArray[1] + "<sup><small>" + dayArray[0] + "</small></sup>" + monthYear));
    }


}
