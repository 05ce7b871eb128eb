/*
 * Lists income records in a fragment, filters them by date range or name search, and lets the user
 * add, edit, view and delete entries through dialogs. onCreateView builds the filter, remark and
 * entry dialogs first, because loadUI then looks up their inner views. onViewCreated then creates
 * the database business object, loads the list into the swipe adapter and wires every listener, in
 * that order, since the listeners use the adapter. The fields startDate and endDate hold the
 * active range, and each reload reads them. The boolean editflag, set by the edit action and
 * cleared when the entry dialog closes, decides whether saving updates a record or inserts one.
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
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.ExpenseAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.IncomeAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.IncomeSearchAdapter;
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

/**
 * Fragment holding the income list screen; the list shown and the row positions passed by the
 * adapter's click callbacks both refer to incomeViewList.
 */
public class
IncomeManagerListFragment extends Fragment {


    /**
     * Set in onAttach and read again in onCreateView; used to build dialogs, read theme strings
     * and create the business object.
     */
    private Context context;

    private View mainLayout;

    private TextView addDateIncomeTextView;

    private ExpenseAutoCompleteAdapter expenseAutoCompleteAdapter;
    /**
     * Night-mode flag read once in onCreateView; it themes all three date pickers.
     */
    private boolean darkmode;

    /**
     * Type label sent to the business layer; the save handler always sets it to the Income type.
     */
    private String expenseManagerType;
    /**
     * Filled by getIncomeValuesFromView just before an insert or update and passed on unchanged.
     */
    private String incomeOrExpenseName;
    private Double expenseOrIncomeAmount;
    private String expenseOrIncomeRemark;


    /**
     * Created in onViewCreated; every load, insert, update and delete goes through it, so it must
     * exist before configRecyclerView runs.
     */
    private com.welmevia.android.pos.database.business.ExpenseManager expenseManagerBusiness;

    /**
     * Rows currently shown. It is replaced as a whole (filter, search, refresh) and then handed to
     * the adapter, so a row position maps to the same index here.
     */
    private List<ExpenseIncome> incomeViewList;
    /**
     * Captured once in onViewCreated; resetDialogDataIncome and the new-entry date picker start
     * from this moment, not from the time of the click.
     */
    private Calendar now;
    /**
     * Day, month (1 to 12) and year of a new entry, changed by the new-entry date picker.
     */
    private int day;
    private int month;
    private int year;
    private DatePickerDialog datePickerDialog;
    /**
     * Formatted date of a new entry, written by configDateUI and passed to addNewIncomeOrExpense.
     */
    private String date;
    private DatePickerDialog editDatePickerDialog;
    /**
     * Holds the date of the record being edited, so the edit picker opens on that date.
     */
    private Calendar editCalendar;
    private int editDay;
    private int editMonth, editYear;
    /**
     * Formatted date of the record being edited, written by configEditDateUI and passed to
     * updateExpenseOrIncome.
     */
    private String editDate;
    private RVSwipeAdapterForExpenseManagerList rvSwipeAdapterForIncomeManagerList;
    /**
     * Index into incomeViewList of the row being edited; the update uses the id of that row.
     */
    private int editPosition;
    /**
     * True only while the entry dialog is open for an edit; the dismiss listener sets it back to
     * false.
     */
    private boolean editflag;
    private AutoCompleteTextView incomeManagerNameTextInputEditTextMd;
    private EditText incomeManagerAmountTextInputEditTextMd;
    private EditText incomeManagerRemarkTextInputEditTextMd;
    private ArrayList<ExpenseName> expenseNameList;
    private ArrayList<ExpenseName> incomNameVOList;
    private IncomeAutoCompleteAdapter incomeAutoCompleteAdapter;
    private IncomeSearchAdapter incomeSearchAdapter;
    private RecyclerView incomeListRecyclerView;
    private FloatingActionButton addNewIncomeFab;
    private Button cancelIncomeBtnMd;
    private Button saveIncomeBtnMd;

    private MaterialSearchView searchView;

    private TextView filterTextView;

    private RVAdapterForFilter rvAdapterForFilter;

    /**
     * Seven filter labels read from theme attributes; the index chosen in the filter dialog picks
     * the range logic.
     */
    private List<String> filterList;

    private TextView viewRemark;

    private Button okBtnViewRemark;

    /**
     * Start and end of the active date filter, passed to getAllIncome on every load and refresh.
     */
    private String startDate;
    private String endDate;
    /**
     * Row whose remark the remark dialog shows; set just before setDataRemarkDialog.
     */
    private int viewRemarkPosition;
    private MaterialDialog viewRemarkExpenseManagerMaterialDialog;
    private MaterialDialog addNewIncomeManagerMaterialDialog;

    /**
     * Picker for the single-day filter; it sets both range bounds to the chosen day.
     */
    private DatePickerDialog customeDatePickerDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the layout is returned as the fragment's view.
        mainLayout = inflater.inflate(R.layout.income_manager, null);

        context = getContext();
        darkmode = POSUtil.isNightMode(context);
        // Today's date, used only as the initial selection of the single-day filter picker.
        calendar = Calendar.getInstance();

        // Wide default bounds, the same values the first filter entry restores, so the first load
        // is not narrowed by date.
        startDate = "000000000000";
        endDate = "9999999999999999";

        MainActivity.setCurrentFragment(this);

        // Each label comes from a theme attribute, so the strings follow the active theme; the
        // order of adds below fixes the index that the filter click handler checks.
        TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray thisMonth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray lastMonth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray thisYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray lastYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray rangeYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});
        TypedArray customDate = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_date});


        filterList = new ArrayList<>();
        filterList.add(attr.getString(0));
        filterList.add(thisMonth.getString(0));
        filterList.add(lastMonth.getString(0));
        filterList.add(thisYear.getString(0));
        filterList.add(lastYear.getString(0));
        filterList.add(rangeYear.getString(0));
        filterList.add(customDate.getString(0));


        // Built before buildDateFilterDialog, which places this adapter inside the filter dialog.
        rvAdapterForFilter = new RVAdapterForFilter(filterList, context);
        buildDateFilterDialog();
        // Both dialogs must be built before loadUI, which calls findViewById on their custom
        // views; otherwise loadUI gets no views to bind.
        buildViewRemarkExpenseManagerDialog();
        buildAddNewIncomeManagerDialog();

        // Binds the views that the listener code below needs; filterTextView is null until this
        // runs.
        loadUI();

        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.show();
            }
        });

        // Reads the calendar and darkmode set above, so it must come after them.
        configCustomDatePickerDialog();


        okBtnViewRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewRemarkExpenseManagerMaterialDialog.dismiss();
            }
        });

        return mainLayout;
    }

    /**
     * Builds the filter dialog around rvAdapterForFilter; it is only shown from filterTextView and
     * closed by the item click handler.
     */
    private void buildDateFilterDialog() {

        TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String filterByDate = attr.getString(0);

        filterDialog = new MaterialDialog.Builder(context).title(filterByDate).adapter(rvAdapterForFilter, new LinearLayoutManager(context)).build();

    }

    /**
     * Declared here but assigned in buildDateFilterDialog; the filter label click shows it.
     */
    private MaterialDialog filterDialog;
    private Calendar calendar;

    /**
     * The chosen day becomes both startDate and endDate, so the reload covers one day. Months from
     * the picker start at zero, hence the plus one: choosing 5 March gives monthOfYear 2 and "3"
     * is passed to makeDate.
     */
    private void configCustomDatePickerDialog() {

        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                startDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                endDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                String selectedDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                String[] dayResult = DateUtility.dayDes(selectedDate);
                String dayStr = dayResult[1];//1 represent day
                String suffix = dayResult[0];//0 represent dayResult suffix
                String date = DateUtility.monthYearDes(selectedDate);

                // Shows the day number with its suffix in superscript followed by the month and
                // year, the same format as the entry dialog's date label.
                filterTextView.setText(Html.fromHtml(dayStr + "<sup><small>" + suffix + "</small></sup>" + date));

                // Reloads with the new bounds, then gives the new list object to the adapter;
                // notifying alone would keep showing the old list.
                loadExpenseHistory(0, 100);
                rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                Calendar.DAY_OF_MONTH));
        // In night mode the picker gets the dark accent color as well as the dark theme.
        if (darkmode)
            customeDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        customeDatePickerDialog.setThemeDark(darkmode);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        MainActivity activity = (MainActivity) getActivity();
        // Must be created before configRecyclerView below, which loads rows through it.
        expenseManagerBusiness = new com.welmevia.android.pos.database.business.ExpenseManager(context);
        now = Calendar.getInstance();
        editCalendar = Calendar.getInstance();
        day = now.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, so one is added to store months as 1 to 12.
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);
        expenseNameList = new ArrayList<ExpenseName>();
        expenseNameList = (ArrayList<ExpenseName>) expenseManagerBusiness.getAllExpenseNames();
        incomNameVOList = (ArrayList<ExpenseName>) expenseManagerBusiness.getAllIncomeNames();
        incomeSearchAdapter = new IncomeSearchAdapter(context, expenseManagerBusiness);
        incomeAutoCompleteAdapter = new IncomeAutoCompleteAdapter(context, expenseManagerBusiness);
        // Builds the new-entry picker from now; configRecyclerView must precede
        // setttingOnClickListener, which sets listeners on the adapter it creates.
        buildDatePickerDialog();
        configRecyclerView();
        setttingOnClickListener();
        // Shows the first filter label, matching the wide bounds set in onCreateView.
        setFilterTextView(filterList.get(0));

        searchView.setAdapter(incomeSearchAdapter);
        // Picking a suggestion shows just that one record: the list is replaced with a new
        // one-item list taken from the search adapter's suggestions at the tapped index.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                incomeViewList = new ArrayList<>();
                incomeViewList.add(incomeSearchAdapter.getSuggestion().get(i));
                rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                searchView.closeSearch();

            }
        });

        // Submitting a query loads rows by name search instead of by date; the date bounds are
        // left as they were, and the next filter choice or refresh reloads by date.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                loadExpenseHistory(0, 100, query.toString());
                rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                // Returning false leaves the search view to run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
        //for auto complete text view
        incomeManagerNameTextInputEditTextMd.setThreshold(1);
        incomeManagerNameTextInputEditTextMd.setAdapter(incomeAutoCompleteAdapter);
        incomeManagerNameTextInputEditTextMd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter moves focus to the amount field on key release only; returning false still
                // lets the key event go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        incomeManagerAmountTextInputEditTextMd.requestFocus();


                    }
                }

                return false;
            }
        });
        incomeManagerNameTextInputEditTextMd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // Opens the detail screen for the tapped row; the record goes in the bundle under
        // "expense" and the detail type tells the activity it is income.
        rvSwipeAdapterForIncomeManagerList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("expense", (Serializable) incomeViewList.get(position));

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.INCOME_DETAIL);
                intent.putExtras(bundle);

                startActivity(intent);


            }
        });

        // Positions follow the order of filterList. The first five set startDate and endDate (wide
        // bounds, this month, last month, this year, last year), reload and hand the new list to
        // the adapter. The single-day entry opens its own picker, which does the reload when a
        // date is set.
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                if (position == 0) {
                    setFilterTextView(filterList.get(position));
                    startDate = "000000000000";
                    endDate = "9999999999999999";
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                } else if (position == 1) {
                    setFilterTextView(filterList.get(position));
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                } else if (position == 2) {
                    setFilterTextView(filterList.get(position));
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                } else if (position == 3) {
                    setFilterTextView(filterList.get(position));
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                } else if (position == 4) {
                    setFilterTextView(filterList.get(position));
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    loadExpenseHistory(0, 100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                } else if (position == 5) {
                    setFilterTextView(filterList.get(position));
                } else if (position == 6) {

                    customeDatePickerDialog.show(getActivity()
                            .getFragmentManager(), "customeDate");

                }
                // Every choice closes the filter dialog, including the one that opens the day
                // picker.
                filterDialog.dismiss();

            }
        });

    }

    /**
     * Wires the entry dialog, the floating add button and the row actions. The same dialog serves
     * both add and edit, and editflag decides which date picker opens and which save path runs.
     */
    private void setttingOnClickListener() {

        addDateIncomeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the edit picker writes editDay, editMonth and editYear; otherwise
                // the new-entry picker writes day, month and year.
                if (editflag) {
                    editDatePickerDialog.show(getActivity()
                            .getFragmentManager(), "show");
                } else {
                    datePickerDialog.show(getActivity()
                            .getFragmentManager(), "show");
                }
            }
        });
        addNewIncomeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears fields and resets the date before showing the dialog, so values left from
                // an earlier edit do not carry over into a new entry.
                resetDialogDataIncome();
                TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.add_new_income});
                String addIncome = attr.getString(0);
                addNewIncomeManagerMaterialDialog.setTitle(addIncome);
                addNewIncomeManagerMaterialDialog.show();
            }
        });


        // Sets editPosition and editflag before filling the dialog; the dialog opens only if the
        // row is income, though the flag stays set either way until the dialog is next dismissed.
        rvSwipeAdapterForIncomeManagerList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                editPosition = position;
                editflag = true;
                TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.edit_income});
                String editIncome = attr.getString(0);
                addNewIncomeManagerMaterialDialog.setTitle(editIncome);

                if (incomeViewList.get(editPosition).isIncome()) {
                    setDataEditIncomeDialog(incomeViewList.get(editPosition));
                    addNewIncomeManagerMaterialDialog.show();
                }


            }
        });


        // Asks for confirmation first. The success toast shows only when the delete reports true,
        // but the list is reloaded in both cases.
        rvSwipeAdapterForIncomeManagerList.setDeleteClickListener(position -> {
            final MaterialDialog deleteAlertDialog = new MaterialDialog.Builder(context).customView(R.layout.confirm_dialog, true).build();
            ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
            deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteAlertDialog.dismiss());
            deleteAlertDialog.findViewById(R.id.save).setOnClickListener(v -> {
                if (expenseManagerBusiness.deleteIncomeExpense(incomeViewList.get(position).getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                }
                refreshExpenseManagerList();
                deleteAlertDialog.dismiss();
            });
            deleteAlertDialog.show();
        });

        rvSwipeAdapterForIncomeManagerList.setViewRemarkClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                viewRemarkPosition = position;
                setDataRemarkDialog();
                viewRemarkExpenseManagerMaterialDialog.show();
            }
        });


        // Every way of closing the dialog (cancel, save, back) ends edit mode, so the next open
        // from the add button starts a new entry.
        addNewIncomeManagerMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                editflag = false;
            }
        });

        cancelIncomeBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewIncomeManagerMaterialDialog.dismiss();
            }
        });

        // Both branches validate first and read the fields into the value fields. Edit calls
        // update with the edit date parts and the id of the row at editPosition, while add calls
        // insert with the new-entry date. The dialog closes and the list reloads only when the
        // call reports true, so a failed save leaves the dialog open with its input.
        saveIncomeBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editflag) {
                    if (checkValidationIncome()) {
                        expenseManagerType = ExpenseIncome.Type.Income.toString();
                        getIncomeValuesFromView();
                        InsertedBooleanHolder booleanExpenseHolder = new InsertedBooleanHolder();

                        booleanExpenseHolder.setInserted(expenseManagerBusiness.updateExpenseOrIncome(editDate,
                                expenseOrIncomeAmount, incomeOrExpenseName, expenseManagerType, expenseOrIncomeRemark, Integer.toString(editDay), Integer.toString(editMonth), Integer.toString(editYear), incomeViewList.get(editPosition).getId()));
                        if (booleanExpenseHolder.isInserted()) {
                            // The looked-up string is not shown; the success toast uses its own
                            // type.
                            TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.income_edited_successfully});
                            String expenseUpdatedSuccessfully = attr.getString(0);
                            addNewIncomeManagerMaterialDialog.dismiss();
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            refreshExpenseManagerList();
                        }

                    }
                } else {
                    if (checkValidationIncome()) {
                        expenseManagerType = ExpenseIncome.Type.Income.toString();
                        getIncomeValuesFromView();
                        InsertedBooleanHolder booleanExpenseHolder = new InsertedBooleanHolder();
                        booleanExpenseHolder.setInserted(expenseManagerBusiness.addNewIncomeOrExpense(incomeOrExpenseName, expenseManagerType, expenseOrIncomeAmount, expenseOrIncomeRemark, Integer.toString(day), Integer.toString(month), Integer.toString(year), date));
                        if (booleanExpenseHolder.isInserted()) {
                            TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.new_income_added_successfully});
                            String expenseUpdatedSuccessfully = attr.getString(0);

                            refreshExpenseManagerList();
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            addNewIncomeManagerMaterialDialog.dismiss();
                        }
                    }
                }

            }
        });


    }

    /**
     * Sets the filter label text; the superscript day format is set directly in the single-day
     * picker.
     */
    private void setFilterTextView(String text) {
        filterTextView.setText(text);
    }

    /**
     * Resets the new-entry date to the moment held in now and rebuilds the picker so it opens on
     * that date, then clears text and error marks on all three fields.
     */
    private void resetDialogDataIncome() {
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);

        buildDatePickerDialog();
        configDateUI();
        incomeManagerNameTextInputEditTextMd.setText(null);
        incomeManagerNameTextInputEditTextMd.setError(null);
        incomeManagerAmountTextInputEditTextMd.setText(null);
        incomeManagerAmountTextInputEditTextMd.setError(null);

        incomeManagerRemarkTextInputEditTextMd.setText(null);
        incomeManagerRemarkTextInputEditTextMd.setError(null);


    }

    /**
     * Builds a fresh new-entry picker starting at now; the callback stores the day, month (plus
     * one) and year and refreshes the date label and the date string.
     */
    public void buildDatePickerDialog() {

        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                day = dayOfMonth;
                month = monthOfYear + 1;
                // The outer field is named explicitly because the callback's year parameter hides
                // it.
                IncomeManagerListFragment.this.year = year;
                configDateUI();

            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(
                Calendar.DAY_OF_MONTH));
        if (darkmode)
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        datePickerDialog.setThemeDark(darkmode);
    }


    /**
     * Must run after editCalendar is set from the record, because the picker's start date is read
     * here; setDataEditIncomeDialog calls it last for that reason.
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
        }, editCalendar.get(Calendar.YEAR), editCalendar.get(Calendar.MONTH), editCalendar.get(
                Calendar.DAY_OF_MONTH));
        if (darkmode)
            editDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        editDatePickerDialog.setThemeDark(darkmode);
    }


    /**
     * Custom-view dialog shared by add and edit; its title is replaced before each show.
     */
    public void buildAddNewIncomeManagerDialog() {

        TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.add_new_income});
        String addNewIncome = attr.getString(0);

        addNewIncomeManagerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_expense, true)
                .title(addNewIncome)
                .build();
    }



    /**
     * Read-only dialog whose text view is filled by setDataRemarkDialog before each show.
     */
    public void buildViewRemarkExpenseManagerDialog() {

        TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.remark});
        String remark = attr.getString(0);

        viewRemarkExpenseManagerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.view_remark, true)
                .title(remark)
                .build();
    }


    /**
     * Name search through the business layer; it replaces incomeViewList, and the caller must hand
     * the new list to the adapter.
     */
    private void loadExpenseHistory(int pageStart, int pageEnd, String searched) {

        incomeViewList = expenseManagerBusiness.getAllIncomeNameSearch(searched, pageStart, pageEnd);

    }

    /**
     * The caller must pass the new list to the adapter afterwards, as every call site here does.
     */
    private void loadExpenseHistory(int pageStart, int pageEnd) {

        //load all income in the selected date range
        incomeViewList = expenseManagerBusiness.getAllIncome(0, 1000, startDate, endDate);

    }

    /**
     * Runs both checks so that name and amount can each show an error at once. Names are trimmed,
     * so only spaces counts as empty; amounts must be non-empty and pass POSUtil.isNumber. The
     * remark is optional.
     */
    public boolean checkValidationIncome() {

        boolean valid = true;

        if (incomeManagerNameTextInputEditTextMd.getText().toString().trim().length() < 1) {
            TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_name});
            String pleaseEnterName = attr.getString(0);
            incomeManagerNameTextInputEditTextMd.setError(pleaseEnterName);

            valid = false;
        }
        if (incomeManagerAmountTextInputEditTextMd.getText().toString().trim().length() < 1) {
            TypedArray attr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_amount});
            String pleaseEnterAmount = attr.getString(0);
            incomeManagerAmountTextInputEditTextMd.setError(pleaseEnterAmount);

            valid = false;
        } else if (!POSUtil.isNumber(incomeManagerAmountTextInputEditTextMd.getText().toString().trim())) {
            incomeManagerAmountTextInputEditTextMd.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
            valid = false;
        }

        return valid;
    }

    /**
     * Fills the dialog from a stored record. The stored month is 1 to 12 while Calendar months
     * start at zero, so a stored month of "7" sets Calendar month 6. The date strings must hold
     * integers or parseInt throws.
     */
    public void setDataEditIncomeDialog(ExpenseIncome expenseManagerVO) {
        incomeManagerNameTextInputEditTextMd.setText(expenseManagerVO.getName());
        editYear = Integer.parseInt(expenseManagerVO.getYear());
        editMonth = Integer.parseInt(expenseManagerVO.getMonth());
        editDay = Integer.parseInt(expenseManagerVO.getDay());
        editCalendar.set(editYear, editMonth - 1, editDay);
        configEditDateUI();
        // Amount and remark come from the row at editPosition, which is the same record the edit
        // click passes in.
        incomeManagerAmountTextInputEditTextMd.setText(incomeViewList.get(editPosition).getAmount().toString());
        incomeManagerRemarkTextInputEditTextMd.setText(incomeViewList.get(editPosition).getRemark());
        buildEditDatePickerDialog();

    }

    /**
     * Reads the remark of the row at viewRemarkPosition, so that field must be set first.
     */
    public void setDataRemarkDialog() {
        viewRemark.setText(incomeViewList.get(viewRemarkPosition).getRemark());
    }

    /**
     * Copies trimmed input into the value fields the save handler passes to the business layer,
     * and resets each field's typeface.
     */
    public void getIncomeValuesFromView() {

        this.incomeOrExpenseName = incomeManagerNameTextInputEditTextMd.getText().toString().trim();
        incomeManagerNameTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));

        // The amount must parse as a double, otherwise NumberFormatException is thrown. The
        // validation check rejects text that does not parse.
        this.expenseOrIncomeAmount = Double.parseDouble(incomeManagerAmountTextInputEditTextMd.getText().toString().trim());
        incomeManagerAmountTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));

        this.expenseOrIncomeRemark = incomeManagerRemarkTextInputEditTextMd.getText().toString().trim();
        incomeManagerRemarkTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));

    }


    /**
     * Called after every add, edit and delete; it gives the adapter the new list object and then
     * notifies it.
     */
    public void refreshExpenseManagerList() {

        // Uses startDate and endDate, so the selected filter's range is applied to the list after
        // a save.
        incomeViewList = expenseManagerBusiness.getAllIncome(0, 1000, startDate, endDate);
        rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);

        rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
    }

    /**
     * The first load uses the bounds set in onCreateView; the adapter is created around that list
     * object, and later loads swap it in with setExpenseManagerVOList.
     */
    public void configRecyclerView() {


        loadExpenseHistory(0, 100);

        rvSwipeAdapterForIncomeManagerList = new RVSwipeAdapterForExpenseManagerList(incomeViewList, context);

        incomeListRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        incomeListRecyclerView.setAdapter(rvSwipeAdapterForIncomeManagerList);


    }

    /**
     * The search view lives in the activity's toolbar, not in this fragment's layout, so it is
     * found through the activity; the cursor drawable comes from a theme attribute, with 0 as the
     * default.
     */
    private void loadUIFromToolbar() {
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        int cursorDrawableResource = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor}).getResourceId(0, 0);
        searchView.setCursorDrawable(cursorDrawableResource);
    }

    /**
     * Views come from three places: the fragment layout, the entry dialog and the remark dialog.
     * Both dialogs must already be built.
     */
    public void loadUI() {
        loadUIFromToolbar();
        filterTextView = (TextView) mainLayout.findViewById(R.id.filter_one);
        incomeListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.expenseManager_list_rv);
        addNewIncomeFab = (FloatingActionButton) mainLayout.findViewById(R.id.income);
        addDateIncomeTextView = (TextView) addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_date_in_add_expense_TV);
        saveIncomeBtnMd = (Button) addNewIncomeManagerMaterialDialog.findViewById(R.id.save);
        cancelIncomeBtnMd = (Button) addNewIncomeManagerMaterialDialog.findViewById(R.id.cancel);
        incomeManagerNameTextInputEditTextMd = (AutoCompleteTextView) addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_name_in_add_expense_TIET);
        incomeManagerAmountTextInputEditTextMd = (EditText) addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_amount_in_add_expense_TIET);
        incomeManagerRemarkTextInputEditTextMd = (EditText) addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_remark_in_add_expense_TIET);
        viewRemark = (TextView) viewRemarkExpenseManagerMaterialDialog.findViewById(R.id.viewRemark);
        viewRemark.setTypeface(POSUtil.getTypeFace(context));

        okBtnViewRemark = (Button) viewRemarkExpenseManagerMaterialDialog.findViewById(R.id.ok);


    }

    /**
     * Builds the new-entry date string from day, month and year and shows it with a superscript
     * suffix; the local date holds only the month-year text, while this.date keeps the full date
     * for saving.
     */
    private void configDateUI() {

        date = DateUtility.makeDate(Integer.toString(year), Integer.toString(month), Integer.toString(day));

        String[] dayResult = DateUtility.dayDes(date);
        String dayStr = dayResult[1];//1 represent day
        String suffix = dayResult[0];//0 represent dayResult suffix
        String date = DateUtility.monthYearDes(this.date);

        addDateIncomeTextView.setText(Html.fromHtml(dayStr + "<sup><small>" + suffix + "</small></sup>" + date));
    }

    /**
     * Same display as configDateUI, but from the edit fields; editDate keeps the full date passed
     * to the update call.
     */
    private void configEditDateUI() {

        editDate = DateUtility.makeDate(Integer.toString(editYear), Integer.toString(editMonth), Integer.toString(editDay));

        String[] dayResult = DateUtility.dayDes(editDate);
        String dayStr = dayResult[1];//1 represent day
        String suffix = dayResult[0];//0 represent dayResult suffix
        String date = DateUtility.monthYearDes(editDate);

        addDateIncomeTextView.setText(Html.fromHtml(dayStr + "<sup><small>" + suffix + "</small></sup>" + date));
    }



}
