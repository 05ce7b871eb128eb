/*
 * Shows a paged list of customers in a RecyclerView and sends add, edit, detail and search actions
 * to DetailActivity. onCreateView builds the dialogs first, then binds views with loadUI, then
 * loads the first ten rows with configRecyclerView, and only then wires listeners onto the adapter
 * and buttons. Scrolling near the end appends pages of nine through loadmore, which queries either
 * all customers or name matches, depending on isSearch and searchText. customerList is handed to
 * the adapter and changed in place by deletes and paging. The customer field and the isAdd flag,
 * set before DetailActivity starts, tell onResume whether to refresh one row or reload from the
 * first page.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.CustomerSearchAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwiperAdapterForCustomerList;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.example.searchview.MaterialSearchView;

import java.util.List;

public class CustomerListFragment extends Fragment {

    private FloatingActionButton addNewCustomerFab;
    private MaterialDialog addNewCustomerMaterialDialog;
    private EditText customerNameTextInputEditTextMd;
    private EditText customerPhoneTextInputEditTextMd;
    private EditText customerAddressTextInputEditTextMd;
    private MaterialDialog editCustomerMaterialDialog;
    private MDButton saveBtnMd;
    private MDButton editSaveBtnMd;
    private RVSwiperAdapterForCustomerList rvSwiperAdapterForCustomerList;
    private TextView noTransactionTextView;
    private TextView searchedResultTxt;
    /**
     * Rows currently shown; the adapter is given this same list. It is replaced on reload or
     * search, appended to by loadmore and shrunk in place by delete.
     */
    private List<Customer> customerList;
    private RecyclerView customerListRecyclerView;
    private String customerName, customerPhone, customerAddress;
    private CustomerManager customerManager;
    private MaterialDialog deleteAlertDialog;
    private MaterialDialog deniedDeleteAlertDialog;
    private Button yesSaleDeleteMdButton;
    private Context context;
    private EditText editCustomerNameTextInputEditTextMd;
    private EditText editCustomerPhoneTextInputEditTextMd;
    private EditText editCustomerAddressTextInputEditTextMd;
    private View mainLayout;
    /**
     * deletepos is set by the delete click and read later by the confirm button; editPosition
     * picks the row used by the update branch and by setDataEditDialog.
     */
    private int deletepos, editPosition;
    /**
     * isEdit chooses update over insert in the save handler and is cleared when the add dialog
     * closes; isAdd makes onResume reload from the first page.
     */
    private boolean isEdit, isAdd;
    private MaterialSearchView searchView;
    private TextView searchtext;
    /**
     * Holds the customer opened for editing until onResume re-reads that one row.
     */
    private Customer customer;

    private CustomerSearchAdapter customerSearchAdapter;
    /**
     * isSearch switches paging to name search after a query is submitted; shouldLoad gates every
     * onLoadMore and is set true on each query change or submit.
     */
    private boolean isSearch = false, shouldLoad = true;

    /**
     * Query last submitted, reused as the name filter for later pages while isSearch is true.
     */
    private String searchText = "";


    /**
     * Keeps the context for building dialogs; onCreateView overwrites it with getContext().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout parameters aren't resolved against
        // container.
        mainLayout = inflater.inflate(R.layout.customer, null);
        context = getContext();

        customerManager = new CustomerManager(context);

        // Both dialogs must exist before loadUI, which looks up EditTexts and action buttons
        // inside them. buildOrderCancelAlertDialog also supplies yesSaleDeleteMdButton, wired
        // below.
        buildEditCustomerDialog();
        buildAddNewCustomerDialog();
        buildOrderCancelAlertDialog();
        loadUI();

        MainActivity.setCurrentFragment(this);
        // Needs customerListRecyclerView from loadUI and must run before any listener is set on
        // rvSwiperAdapterForCustomerList.
        configRecyclerView();

        addNewCustomerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag read in onResume so the list reloads from offset 0 once the add screen
                // closes.
                isAdd = true;
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE",
                        DetailActivity.DETAILS_TYPE.ADD_EDIT_CUSTOMER);
                startActivity(intent);
            }
        });

        rvSwiperAdapterForCustomerList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Remembered so onResume can refresh just this row on return; isAdd is cleared so
                // no full reload happens.
                customer = customerList.get(position);

                Bundle bundle = new Bundle();
                isAdd = false;
                // The customer travels as a Serializable extra under the key "customer";
                // DETAIL_TYPE selects the add/edit screen.
                bundle.putSerializable("customer", customerList.get(position));

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("DETAIL_TYPE",
                        DetailActivity.DETAILS_TYPE.ADD_EDIT_CUSTOMER);
                startActivity(intent);
            }
        });

        addNewCustomerMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resetting here makes the next save from this dialog an insert.
                isEdit = false;
            }
        });

        rvSwiperAdapterForCustomerList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("customer", customerList.get(position));

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CUSTOMER_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        rvSwiperAdapterForCustomerList.setCallClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {

                // dial the first of the comma-separated phone numbers
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // For a phone string "555-1,555-2" the URI becomes "tel:555-1"; a string without
                // commas is dialed whole.
                intent.setData(Uri.parse("tel:" + customerList.get(position)
                        .getPhoneNo().split(",")[0]));
                startActivity(intent);
            }
        });

        rvSwiperAdapterForCustomerList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Stored because the confirm button is wired only once and must know which row was
                // chosen.
                deletepos = position;
                deleteAlertDialog.show();
            }
        });

        yesSaleDeleteMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkCustomerBalance returns false, nothing is deleted; the confirm dialog
                // closes and the denied dialog opens.
                if (customerManager.checkCustomerBalance(customerList.get(deletepos).getId())) {
                    // the customer with id 1 is never deleted
                    if (customerList.get(deletepos).getId() != 1) {
                        customerManager.deleteCustomer(customerList.get(deletepos).getId());
                        // Removing the last row triggers a full refresh so refreshRecyclerView
                        // swaps the list for the empty text. Otherwise the removal is animated and
                        // the later rows rebound so their positions stay current. With 5 rows and
                        // pos 1: notifyItemRemoved(1), then notifyItemRangeChanged(1, 4).
                        if (customerList.size() == 1) {
                            customerList.remove(deletepos);
                            rvSwiperAdapterForCustomerList.setCustomerList(customerList);
                            rvSwiperAdapterForCustomerList.notifyDataSetChanged();
                            refreshRecyclerView();
                        } else {
                            customerList.remove(deletepos);
                            rvSwiperAdapterForCustomerList.notifyItemRemoved(deletepos);
                            rvSwiperAdapterForCustomerList.notifyItemRangeChanged(deletepos, customerList.size());
                        }
                        FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                    }
                    // Also reached for id 1, which closes the dialog with no delete and no toast.
                    deleteAlertDialog.dismiss();
                } else {
                    deleteAlertDialog.dismiss();
                    deniedDeleteAlertDialog.show();
                }
            }
        });

        saveBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update branch writes to the row at editPosition; the other branch inserts.
                // Both require checkValidation to pass first.
                if (isEdit) {
                    if (checkValidation()) {
                        getValuesFromView();


                        // On success the dialog closes and the list reloads from the first page,
                        // dropping any pages loaded later.
                        if (customerManager.updateCustomer(customerName, customerAddress, customerPhone
                                , customerList.get(editPosition).getId())) {
                            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer_updated_successfully});
                            String message = typedArray.getString(0);
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            addNewCustomerMaterialDialog.dismiss();
                            refreshCustomerList();
                        }

                    }
                } else {
                    if (checkValidation()) {
                        getValuesFromView();

                        // addNewCustomer reports success through the holder; the new customer
                        // starts with balance 0.0.
                        InsertedBooleanHolder holder = new InsertedBooleanHolder();

                        customerManager.addNewCustomer(customerName, customerAddress, customerPhone,
                                0.0, holder);

                        if (holder.isInserted()) {
                            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.new_customer_added_successfully});
                            String message = typedArray.getString(0);
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            addNewCustomerMaterialDialog.dismiss();
                            refreshCustomerList();
                        }

                    }
                }
            }
        });

        // When RecyclerViewScrollListener calls onLoadMore, a loader row is shown and loadmore
        // appends the next page after a delay.
        customerListRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {

                if (shouldLoad) {
                    rvSwiperAdapterForCustomerList.setShowLoader(true);
                    loadmore();
                }

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });

        // Suggestion adapter for the toolbar search view, querying through the same
        // customerManager.
        customerSearchAdapter = new CustomerSearchAdapter(context, customerManager);
        searchView.setAdapter(customerSearchAdapter);

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                searchView.closeSearch();
                Bundle bundle = new Bundle();
                // Index i refers to the adapter's current suggestion list, not to customerList.
                bundle.putSerializable("customer",
                        customerSearchAdapter.getSuggestion().get(i));

                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.CUSTOMER_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query replaces the list with the first 10 name matches, and later
                // pages also search by this name.
                shouldLoad = true;
                isSearch = true;
                searchText = query;

                customerSearch(0, 10, query);

                refreshRecyclerView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any edit to the query re-enables paging.
                shouldLoad = true;
                return false;
            }
        });

        refreshRecyclerView();

        // hide the add button while flinging down, show it again while flinging up
        customerListRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Flings slower than 100 in either direction leave the button as it is. Returning
                // false lets the RecyclerView perform the fling itself.
                if (velocityY > 100) {
                    addNewCustomerFab.hide();
                } else if (velocityY < -100) {
                    addNewCustomerFab.show();
                }
                return false;
            }
        });

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh the customer that was opened for editing
        if (customer != null) {
            // Re-read by id so changes made in DetailActivity show up; cleared afterwards so the
            // next resume skips this step.
            customer = customerManager.getCustomerByID(customer.getId());
            rvSwiperAdapterForCustomerList.updateItem(customer);
            customer = null;
        }

        // After an add, the list restarts from offset 0 and its load-more listener is replaced.
        if (isAdd) {
            isAdd = false;
            startLoad();
        }
    }

    /**
     * The title "New Customer" is underlined from index 0 to its full length.
     */
    public void buildAddNewCustomerDialog() {

        SpannableString spanString = new SpannableString("New Customer");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

        addNewCustomerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_customer_md, true)
                .title(spanString)
                .positiveText("Save")
                .negativeText("Cancel")
                .build();
    }

    /**
     * Builds the delete confirmation and the delete-denied dialogs; each gets the Zawgyi-One
     * typeface for title and content, and each takes its message from a theme attribute.
     */
    private void buildOrderCancelAlertDialog() {

        deleteAlertDialog = new MaterialDialog
                .Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();



        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        String title1 = typedArray.getString(0);
        typedArray.recycle();

        TextView textView = (TextView) deleteAlertDialog.findViewById(R.id.title);
        textView.setText(title1);

        // The custom layout's R.id.save view serves as the "yes" button; onCreateView attaches its
        // delete logic.
        yesSaleDeleteMdButton = (Button) deleteAlertDialog.findViewById(R.id.save);

        View view = deleteAlertDialog.findViewById(R.id.cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlertDialog.dismiss();
            }
        });


        deniedDeleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.alert_dialog_with_only_ok_button, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        TypedArray typedArray1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.denied_customer_delete});
        String title2 = typedArray1.getString(0);
        typedArray1.recycle();

        TextView textView1 = (TextView) deniedDeleteAlertDialog.findViewById(R.id.title);
        textView1.setText(title2);

        // The denied dialog's only button just closes it.
        deniedDeleteAlertDialog.findViewById(R.id.save)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deniedDeleteAlertDialog.dismiss();
                    }
                });
    }

    /**
     * Uses the same layout as the add dialog, with its own view instances.
     */
    public void buildEditCustomerDialog() {

        editCustomerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_customer_md, true)
                .title("Edit Customer")
                .positiveText("Save")
                .negativeText("Cancel")
                .build();
    }

    /**
     * Only the name is required, and whitespace counts as empty: "  " trims to length 0, so an
     * error is set and false returned. Empty phone and address pass.
     */
    public boolean checkValidation() {
        boolean valid = true;

        if (customerNameTextInputEditTextMd.getText().toString().trim().length() < 1) {
            TypedArray typedArray1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_customer_name});
            String title = typedArray1.getString(0);

            customerNameTextInputEditTextMd.setError(title);
            valid = false;

        }
        return valid;
    }

    /**
     * Blanks all three fields of the add dialog.
     */
    public void clearDialog() {

        customerNameTextInputEditTextMd.setText(null);
        customerPhoneTextInputEditTextMd.setText(null);
        customerAddressTextInputEditTextMd.setText(null);

    }

    /**
     * Fills the add dialog fields, not the edit dialog ones, from the row at editPosition.
     */
    public void setDataEditDialog() {

        customerNameTextInputEditTextMd.setText(customerList.get(editPosition)
                .getName());
        customerPhoneTextInputEditTextMd.setText(customerList.get(editPosition)
                .getPhoneNo());
        customerAddressTextInputEditTextMd.setText(customerList.get(editPosition)
                .getAddress());
    }

    /**
     * Trimmed values go into the fields that the update and insert calls read.
     */
    public void getValuesFromView() {

        customerName = customerNameTextInputEditTextMd.getText().toString().trim();
        customerPhone = customerPhoneTextInputEditTextMd.getText().toString().trim();
        customerAddress = customerAddressTextInputEditTextMd.getText().toString().trim();

    }

    /**
     * Reloads the first 10 rows, discarding any extra pages.
     */
    public void refreshCustomerList() {

        customerList = customerManager.getAllCustomers(0, 10);
        refreshRecyclerView();
    }

    /**
     * With an empty list the list view is hidden and the empty text shown, and the adapter is left
     * as it was.
     */
    private void refreshRecyclerView() {

        if (customerList.size() > 0) {
            customerListRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);

            rvSwiperAdapterForCustomerList.setCustomerList(customerList);
            rvSwiperAdapterForCustomerList.notifyDataSetChanged();

        } else {

            customerListRecyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First page is offset 0, limit 10; the adapter receives the same list instance.
     */
    public void configRecyclerView() {

        customerList = customerManager.getAllCustomers(0, 10);

        rvSwiperAdapterForCustomerList = new RVSwiperAdapterForCustomerList(customerList, context);

        customerListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        customerListRecyclerView.setAdapter(rvSwiperAdapterForCustomerList);
    }

    /**
     * Resets to the first 10 rows. clearOnScrollListeners drops the listener added in onCreateView
     * and any earlier ones, so exactly one load-more listener remains.
     */
    public void startLoad() {

        customerList = customerManager.getAllCustomers(0, 10);
        refreshRecyclerView();

        customerListRecyclerView.clearOnScrollListeners();
        customerListRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {

                if (shouldLoad) {
                    rvSwiperAdapterForCustomerList.setShowLoader(true);
                    loadmore();
                }

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });

        rvSwiperAdapterForCustomerList.setCustomerList(customerList);
        rvSwiperAdapterForCustomerList.notifyDataSetChanged();
    }

    /**
     * Runs after 500 ms through a Handler on the calling thread's looper. The offset is the
     * current size and the limit 9: with 10 rows shown it fetches rows 10 to 18. The loader row is
     * hidden before the refresh.
     */
    public void loadmore() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if (isSearch) {
                    customerList.addAll(loadMore(customerList.size(), 9, searchText));
                } else {
                    customerList.addAll(loadMore(customerList.size(), 9));
                }

                rvSwiperAdapterForCustomerList.setShowLoader(false);
                refreshRecyclerView();
            }
        }, 500);
    }

    /**
     * Page of all customers starting at offset.
     */
    public List<Customer> loadMore(int offset, int limit) {
        return customerManager.getAllCustomers(offset, limit);
    }

    /**
     * Page of customers whose names match the search, starting at offset.
     */
    public List<Customer> loadMore(int offset, int limit, String name) {
        return customerManager.getAllCustomersByNameOnSearch(offset, limit, name);
    }

    /**
     * Replaces customerList without notifying the adapter; the caller runs refreshRecyclerView.
     */
    public void customerSearch(int offset, int limit, String name) {
        customerList = customerManager.getAllCustomersByNameOnSearch(offset, limit, name);
    }

    /**
     * The search view belongs to the activity's layout, so getActivity() must be non-null. The
     * cursor drawable comes from the theme's cursor attribute, with 0 as the fallback.
     */
    private void loadUIFromToolbar() {

        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));

        TypedArray cursor = getActivity().getTheme().obtainStyledAttributes(new int[]{
                R.attr.cursor});
        int myCursor = cursor.getResourceId(0, 0);
        searchView.setCursorDrawable(myCursor);
    }

    /**
     * Requires mainLayout to be inflated and both dialogs built, because it reads views from each.
     */
    public void loadUI() {

        loadUIFromToolbar();

        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        searchedResultTxt = (TextView) mainLayout.findViewById(R.id.searched_result_txt);
        searchedResultTxt.setTypeface(POSUtil.getTypeFace(context));

        customerListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.customer_list_rv);
        addNewCustomerFab = (FloatingActionButton) mainLayout.findViewById(R.id.add_new_customer);

        // Positive button of the add dialog; its save logic is attached in onCreateView.
        saveBtnMd = addNewCustomerMaterialDialog.getActionButton(DialogAction.POSITIVE);
        customerNameTextInputEditTextMd = (EditText) addNewCustomerMaterialDialog.findViewById(R.id.cust_name_in_add_customer_TIET);
        customerNameTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
        customerPhoneTextInputEditTextMd = (EditText) addNewCustomerMaterialDialog.findViewById(R.id.cust_phone_in_add_customer_TIET);
        customerAddressTextInputEditTextMd = (EditText) addNewCustomerMaterialDialog.findViewById(R.id.cust_address_in_add_customer_TIET);
        customerAddressTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));

        editSaveBtnMd = editCustomerMaterialDialog.getActionButton(DialogAction.POSITIVE);
        editCustomerNameTextInputEditTextMd = (EditText) editCustomerMaterialDialog.findViewById(R.id.cust_name_in_add_customer_TIET);
        editCustomerNameTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
        editCustomerPhoneTextInputEditTextMd = (EditText) editCustomerMaterialDialog.findViewById(R.id.cust_phone_in_add_customer_TIET);
        editCustomerAddressTextInputEditTextMd = (EditText) editCustomerMaterialDialog.findViewById(R.id.cust_address_in_add_customer_TIET);
        editCustomerAddressTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
    }


}
