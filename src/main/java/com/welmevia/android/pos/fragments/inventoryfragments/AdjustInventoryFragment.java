/*
 * Builds the screen for adjusting stock quantities: the user picks an item by name, code or
 * barcode scan, types its new inventory quantity, and collects such rows in a swipeable list
 * before saving them as one adjustment with a date and a remark. onCreateView first checks for a
 * logged-in user, then builds the dialogs, binds views in loadUI and wires the listeners. When an
 * "editStockList" argument names a stored adjustment, its rows, date and remark are reloaded and
 * the save button updates that record instead of adding a new one. The row list
 * adjustStockItemList, the pending updateList and deleteList, and the sale date fields are shared
 * state that the save handler reads. onResume rebinds the item autocomplete and the barcode button
 * each time the fragment returns.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.CustomerAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockCodeAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStockChooser;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterforStockListMaterialDialog;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForAdjustStockList;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StockAutoComplete;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ActionDoneListener;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.DecimalFilter;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.DiscountDialogFragment;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.RemarkDialogFragment;
import com.example.numberpad.KeyBoardView;
import com.google.zxing.client.android.CaptureActivity;
import com.zenrelia.font.FontEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ActionDoneListener so a discount dialog can hand back its chosen Discount through
 * onActionDone; the remark callback is left empty.
 */
public class AdjustInventoryFragment extends Fragment implements ActionDoneListener {

    /**
     * Root view inflated in onCreateView; loadUI looks up most widgets from it, and the keyboard
     * helper uses it to hide the soft keyboard.
     */
    public View mainLayout;
    private Context context;
    /**
     * Fallback customer name, used when the customer field is blank after trimming.
     */
    private final String DEFAULT_CUSTOMER = "Default";
    /**
     * Request code passed to startActivityForResult for the scanner; onActivityResult reads the
     * scan only when this code comes back.
     */
    private final int SCANNER_BAR_CODE = 10;
    private LinearLayout payLinearLayout;
    private TextView dateTextView;
    private LinearLayout dateLinearLayout;
    //Datepicker
    private DatePickerDialog datePickerDialog;
    /**
     * Calendar that seeds the date picker's initial year, month and day, and that
     * clearInputTransaction reads when it resets the date; in edit mode initializeOldData moves it
     * to the stored adjustment date.
     */
    private Calendar now;
    private AutoCompleteTextView itemOrCodeAutocomplete;
    private MaterialDialog editItemMaterialDialog;
    private StockCodeAutoCompleteAdapter.Callback addCallback;
    private StockCodeAutoCompleteAdapter.Callback editCallback;
    private String customerName = "Default";
    private RecyclerView saleItemRecyclerView;
    /**
     * Stock chosen from the autocomplete; clearInputData replaces it with an empty StockItem, so a
     * null name means no item is chosen yet.
     */
    private StockItem stockAutoCompleteView;
    private Boolean isEdit = false;
    private Boolean foc=false;
    /**
     * Set once a stored adjustment is loaded; it makes the save button update by id and makes the
     * remark dialog prefill the stored remark.
     */
    private Boolean isStockEdit = false;
    private Boolean isHold = false;
    private Button customerSaveButton;
    private Button customerCancelButton;
    private LinearLayout retailLinearLayout;
    private LinearLayout wholeLinearLayout;
    private AutoCompleteTextView customerTextInputEditText;
    private EditText customerPhoneNoEditText;
    private LinearLayout addItemLinearLayout;
    private AppCompatImageButton stockListBtnEditItemMd;
    /**
     * Edit Item Material Dialog
     */
    private TextView itemCodeTextInputEditTextEditItemMd, itemNameTextInputEditTextEditItemMd;
    private SwitchCompat focSwitchCompatEditItemMd;
    private Button saveBtnMd, cancelBtnMd;
    private String date;
    /**
     * Adjustment date with a one-based month, e.g. Calendar.MONTH 2 becomes saleMonth 3; these
     * parts are turned into strings on the AdjustmentStock at save time.
     */
    private int saleDay;
    private int saleMonth;
    private int saleYear;
    private int deliverDay;
    private int deliverMonth;
    private int deliverYear;
    private SalesHistory salesHistory;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter;
    private StockManager stockManager;

    private RVAdapterforStockListMaterialDialog rvAdapterforStockListMaterialDialog;
    private RVAdapterforStockListMaterialDialog rvAdapterforStockListMaterialDialogEdit;
    private AppCompatImageButton customerImageButton;
    private MaterialDialog customerMaterialDialog;
    private String myan;
    private boolean isZawgyi;
    private String transitionNo;
    /**
     * Page of active stocks backing both stock list dialogs; it starts from getAllActiveStocks(0,
     * 10) and grows as the list dialog scrolls.
     */
    private ArrayList<StockItem> stockItemList;
    private EditText newQtyEdt;
    private FontEditText qtyInputEditText;

    private TextView oldQtyEdt;
    private AppCompatImageView saveQtyBtn;
    private TextView unitTextView, unitTextView1;
    PopupWindow popupWindow;
    /**
     * Index of the row found by hasName, read right afterwards by loadAdjustStockData to update
     * that row.
     */
    private Integer existingPos;
    private AutoCompleteTextView customerNameTextView;
    private TextView customerInPayDialog;
    private EditText remarkEdt;
    DiscountDialogFragment discountDialogFragment;
    RemarkDialogFragment remarkDialogFragment;
    private ArrayList<Customer> customers;
    private List<Customer> customerList;
    private TextView saleIdTextView;
    private ImageButton barcodeBtn;
    /**
     * Adjustment passed in the arguments; only its id is used here, to fetch editStockItem from
     * the database.
     */
    private AdjustmentStock adjustmentStock;
    /**
     * Stored adjustment reloaded by id; when it is non-null the fragment runs in edit mode, and
     * its ids, user and transition number are reused on save.
     */
    private AdjustmentStock editStockItem;
    /**
     * Detail row filled by addAdjustStockItem; loadAdjustStockData either inserts it or drops it,
     * and then starts a fresh instance.
     */
    private AdjustStockDetail adjustStock;
    /**
     * Rows shown in the recycler view; new rows go to index 0, so the latest entry appears first.
     */
    private List<AdjustStockDetail> adjustStockItemList;
    private RVSwipeAdapterForAdjustStockList rvSwipeAdapterForAdjustStockList;
    private TextView saveAdjustStockList;
    private int deletepos;
    private TextView retailPriceDropDown;
    private TextView wholeSalePriceDropDown;
    private RVAdapterForStockChooser stockChooserAdapter;
    private MaterialDialog stockChooserDialog, addRemarkDialog, customerListMaterialDialog, stockListMaterialDialogEdit;
    private MaterialDialog stockListMaterialDialog;
    private MaterialDialog qtyInputMaterialDialog;
    private CustomerAutoCompleteAdapter customerAutoCompleteAdapter;
    private SaleDelivery deliveryView;
    private FrameLayout saleDetailPrint;
    private TextView remarkBtn;
    private SalesHeader saleHeaderView;
    private String saleInvoiceNo;
    private KeyBoardView keyBoardView;
    private String discountAmt;
    private Discount discount;

    /**
     * Rows changed by quantity edits, plus or minus taps, or new entries; the listener paths check
     * contains so they do not add the same row twice.
     */
    private List<AdjustStockDetail> updateList;
    /**
     * Ids of rows removed with the delete swipe; the edit-mode save attaches this list so stored
     * rows can be dropped.
     */
    private List<Long> deleteList;
    /**
     * User looked up from the access log by device id; a null value ends onCreateView early and
     * makes onResume skip all of its setup.
     */
    private User currentUser;
    private String deliveryDate;
    private String type;
    private Double discountRate = 0.0;
    private boolean isFirst = false;
    private String phoneNo = "";
    private String customerAddress = "";
    private Boolean isTransitionEdit=true;

    public AdjustInventoryFragment() {
        //Required empty public constructor
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }
    private boolean darkmode;
    /**
     * Remark text saved with the adjustment; empty for a new adjustment and loaded from the stored
     * record in edit mode.
     */
    private String remarkStr="";
    private Boolean isClickRemarkBtn=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned at the end of this method and becomes
        // the fragment's view.
        mainLayout = inflater.inflate(R.layout.adjust_inventory, null);
        context = getContext();
        darkmode = POSUtil.isNightMode(context);

        String title = ThemeUtil.getString(context, R.attr.to_adjust_stock);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);


        MainActivity.setCurrentFragment(this);
        // Resolves the logged-in user from the device id obtained for this device's serial.
        currentUser = new AccessLogManager(context).
                getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));

        // With no user, the fragment removes itself and returns no view, so all later setup steps
        // are skipped.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        adjustStockItemList = new ArrayList<>();
        stockItemList = new ArrayList<>();
        stockChooserAdapter = new RVAdapterForStockChooser(context);
        updateList = new ArrayList<>();
        deleteList = new ArrayList<>();
        now = Calendar.getInstance();
        deliveryView = new SaleDelivery();
        adjustStock = new AdjustStockDetail();
        stockManager = new StockManager(context);
        // Loads the initial stock page with arguments 0 and 10 for the stock list dialogs; the
        // cast requires the returned list to be an ArrayList.
        stockItemList = (ArrayList<StockItem>) stockManager.getAllActiveStocks(0, 10);
        type  = SalesManager.SaleType.Sales.toString();

        stockAutoCompleteView = new StockItem();
        now = Calendar.getInstance();


        // Builds the picker from now so it opens on today; it is rebuilt after an edit load moves
        // now.
        buildDatePickerDialog();
        // Defaults the adjustment date to today; Calendar months are zero-based, hence the plus
        // one.
        saleDay = now.get(Calendar.DAY_OF_MONTH);
        saleMonth = now.get(Calendar.MONTH) + 1;
        saleYear = now.get(Calendar.YEAR);

        stockNameOrCodeAutoCompleteAdapter = new StockNameOrCodeAutoCompleteAdapter(getContext(), stockManager, "Purchase");

        //Init and Build relative Dialog
        buildStockListDialog();
        buildDatePickerDialog();
        buildStockListDialogEdit();
        buildRemarkDialog();

        // The edit item dialog must exist before loadUI, which on screens that are not tablet
        // landscape binds the edit item views from that dialog's view.
        loadEditItemDialog();
        // loadUI must run before configRecyclerView and settingOnClick, which use the recycler
        // view, the date row and the item field that it finds.
        loadUI();


        addCallback = new StockCodeAutoCompleteAdapter.Callback() {
            @Override
            public void onOneResut(final StockAutoComplete stockAutoComplete) {
                getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

            }
        };
        // When a lookup yields a single stock match during editing, it is forwarded to
        // editSaleItem, but only while isFirst is false.
        editCallback = new StockCodeAutoCompleteAdapter.Callback() {
            @Override
            public void onOneResut(final StockAutoComplete stockAutoComplete) {

                if (!isFirst) {

                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                }
                            });


                    editSaleItem(stockAutoComplete);
                }
            }
        };


        // Creates the adapter over the current adjustStockItemList; the delete, quantity and plus
        // or minus listeners below attach to this adapter, so it must exist first.
        configRecyclerView();

        settingOnClick();

        POSUtil.hideKeyboard(mainLayout, context);
        // Customer suggestions start after one typed character.
        customerTextInputEditText.setThreshold(1);
        customerTextInputEditText.setAdapter(customerAutoCompleteAdapter);

        // Enter key events are not consumed, because false is returned, so the default key
        // handling still runs.
        itemCodeTextInputEditTextEditItemMd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int KeyCode, KeyEvent keyEvent) {
                if (KeyCode == KeyEvent.KEYCODE_ENTER) {
                    keyEvent.getAction();
                }
                return false;
            }
        });

        itemNameTextInputEditTextEditItemMd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int KeyCode, KeyEvent keyEvent) {
                if (KeyCode == KeyEvent.KEYCODE_ENTER) {
                    keyEvent.getAction();
                }
                return false;
            }
        });



        // Edit mode starts only when the arguments carry an "editStockList" AdjustmentStock; the
        // stored record is then fetched again by its id.
        if (getArguments() != null && getArguments().getSerializable("editStockList") != null) {
            adjustmentStock = (AdjustmentStock) getArguments().getSerializable("editStockList");
            editStockItem = stockManager.getEditStockItem(adjustmentStock.getAdjustmentStockId());


        }

        // Order matters here: initializeOldData moves now and the sale date, the picker is rebuilt
        // so it opens on that date, and then the list, the labels and the rows are refreshed.
        if (editStockItem != null) {
            isStockEdit = true;

            initializeOldData();
            buildDatePickerDialog();
            refreshRecyclerView();
            configUI();
            updateViewData();
        } else {

            // Without a stored adjustment, the id field and its two labels are hidden.
            saleIdTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.saleLabel).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.hashLabel).setVisibility(View.GONE);
        }

        saveQtyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds the chosen item with the typed new quantity. An empty quantity or an
                // unchosen item sets an error instead, so addAdjustStockItem never receives a null
                // name, which hasName relies on.
                if(!newQtyEdt.getText().toString().equalsIgnoreCase("")&&!newQtyEdt.getText().toString().equals(null)) {
                    if (stockAutoCompleteView.getName() == null) {
                        itemOrCodeAutocomplete.setError("Choose An Item");
                        return;
                    }
                    // Fills adjustStock, then loadAdjustStockData merges it into the list, and
                    // finally the input row is reset for the next item.
                    addAdjustStockItem(stockAutoCompleteView);
                    loadAdjustStockData();
                    clearInputData();
                }else{
                    newQtyEdt.setError("Insert New Quantity");
                }
            }
        });

        remarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickRemarkBtn = true;
                addRemarkDialog.show();
                // Only in edit mode is the stored remark put back into the field; for a new
                // adjustment the field keeps whatever it last held.
                if(isStockEdit){
                    remarkEdt.setText(remarkStr);
                }
            }
        });

        cancelBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemarkDialog.dismiss();
            }
        });
        // Save copies the field into remarkStr, which the list save button reads later; cancel
        // leaves remarkStr unchanged.
        saveBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(remarkEdt.getText().toString()==null){
                    remarkStr = "";
                    addRemarkDialog.dismiss();
                }else{
                    remarkStr = remarkEdt.getText().toString();
                    addRemarkDialog.dismiss();
                }
            }
        });

        rvSwipeAdapterForAdjustStockList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
               // Records the row's id before removing the row, so an edit-mode save can drop it
               // from storage; the adapter then receives the shortened list.
               deleteList.add(adjustStockItemList.get(pos).getId());
                adjustStockItemList.remove(pos);
                rvSwipeAdapterForAdjustStockList.setSaleItemViewInSaleList(adjustStockItemList);
                rvSwipeAdapterForAdjustStockList.notifyItemRemoved(pos);
                rvSwipeAdapterForAdjustStockList.notifyDataSetChanged();
                updateViewData();
            }
        });

        rvSwipeAdapterForAdjustStockList.setEditQtyClickListener(new ClickListener() {
            @Override
            public void onClick(final int pos) {
                final String quantity = ThemeUtil.getString(context, R.attr.quantity);

                // Builds a fresh quantity dialog for the tapped row on each tap; its input follows
                // the no-decimal setting in the same way as the main quantity field.
                qtyInputMaterialDialog = new MaterialDialog.Builder(context)
                        .customView(R.layout.qty_input_md, false)
                        .canceledOnTouchOutside(true)
                        .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                        .build();

                qtyInputMaterialDialog.show();

                qtyInputEditText = (FontEditText) qtyInputMaterialDialog.findViewById(R.id.qty_input_edittext);

                POSUtil.showKeyboard(qtyInputEditText);
                if (POSUtil.isNoDecimal(context)) {
                    qtyInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {

                    qtyInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    qtyInputEditText.addTextChangedListener(new DecimalFilter(qtyInputEditText, getContext()));
                }

                // Binds OK and cancel so they act on the row at pos.
                setQtyInputMDOnClickListener(pos);
            }
        });
        rvSwipeAdapterForAdjustStockList.setQtyMinusClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                // Plus and minus taps only refresh the list and mark the row as changed; the row's
                // quantity is not changed in this listener.
                updateViewData();
                if(!updateList.contains(adjustStockItemList.get(pos))) {
                    updateList.add(adjustStockItemList.get(pos));
                }
            }
        });

        rvSwipeAdapterForAdjustStockList.setQtyPlusClickListener(new ClickListener() {
            @Override
            public void onClick(int pos) {
                updateViewData();
                if(!updateList.contains(adjustStockItemList.get(pos))) {
                    updateList.add(adjustStockItemList.get(pos));
                }
            }
        });

        saveAdjustStockList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty list shows an error toast, and nothing is saved.
                if (Integer.valueOf(adjustStockItemList.size()) != 0) {
                    AdjustmentStock stock = new AdjustmentStock();
                    // Date parts are stored as strings, e.g. saleMonth 3 becomes "3".
                    stock.setAdjustDay(Integer.toString(saleDay));
                    stock.setAdjustMonth(Integer.toString(saleMonth));
                    stock.setAdjustYear(Integer.toString(saleYear));
                    // In edit mode the stored ids, user and transition number are kept so
                    // updateStockListByID targets the same record, and deleteList carries the
                    // removed rows; a new adjustment takes the current user instead.
                    if (isStockEdit) {
                        if(!isClickRemarkBtn) {
                            stock.setRemark(remarkStr);
                        }else{
                            stock.setRemark(remarkStr);
                        }
                        stock.setUserId(editStockItem.getUserId());
                        stock.setUserName(editStockItem.getUserName());
                        stock.setAdjustmentStockId(editStockItem.getAdjustmentStockId());
                        stock.setTransitionNo(editStockItem.getTransitionNo());
                        stock.setDeleteList(deleteList);
                        stock.setAdjustStockItemList(adjustStockItemList);
                    } else {
                        stock.setRemark(remarkStr);
                        stock.setAdjustStockItemList(adjustStockItemList);
                        stock.setUserId(currentUser.getId());
                        stock.setUserName(currentUser.getUserName());
                    }

                    POSUtil.hideKeyboard(mainLayout, context);

                    // A new adjustment is saved, and when a transition number comes back the form
                    // is reset; an edit is updated in place and the form is left as it is.
                    if (isStockEdit == false) {
                        transitionNo = saveTransition(stock);

                        if (transitionNo != null) {
                            clearInputTransaction();
                        }
                    } else{
                        updateTransition(stock);

                    }
                }else{
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,ThemeUtil.getString(context,R.attr.please_enter_adjust_stock));
                }
            }
        });

        return mainLayout;
    }

    /**
     * Resets the form after a new adjustment is saved: the remark is cleared, the date goes back
     * to the date held by now, and the row list is emptied.
     */
    private void clearInputTransaction() {
        remarkEdt.setText("");
        remarkStr = "";
        saleDay = now.get(Calendar.DAY_OF_MONTH);
        saleMonth = now.get(Calendar.MONTH) + 1;
        saleYear = now.get(Calendar.YEAR);
        date = DateUtility.makeDate(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
        // A new list object is assigned; updateViewData then hands it to the adapter, so the
        // adapter and this field share the same list again.
        adjustStockItemList = new ArrayList<>();
        rvSwipeAdapterForAdjustStockList.clearData();
        updateViewData();
    }

    /**
     * Binds the quantity dialog's buttons to the row at pos. An empty field sets the quantity to
     * 1, and text such as "2.5" is parsed to 2.5. The row is then marked as changed once, and any
     * open swipe rows are closed.
     */
    private void setQtyInputMDOnClickListener(final int pos) {
        qtyInputMaterialDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qtyInputMaterialDialog.dismiss();
                double qty = POSUtil.isTextViewEmpty(qtyInputEditText) ? 1 : Double.parseDouble(qtyInputEditText.getText().toString());
                adjustStockItemList.get(pos).setNewInventoryQty(qty);
                rvSwipeAdapterForAdjustStockList.notifyDataSetChanged();
                rvSwipeAdapterForAdjustStockList.closeAllItems();
                updateViewData();
                if(!updateList.contains(adjustStockItemList.get(pos))) {
                    updateList.add(adjustStockItemList.get(pos));
                }

            }
        });
        qtyInputMaterialDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qtyInputMaterialDialog.dismiss();
            }
        });



    }

    /**
     * Copies the name, id, current inventory quantity and unit from the chosen stock into
     * adjustStock, and parses the typed new quantity, which the caller has already checked is not
     * empty; "0" marks the row as not deleted.
     */
    private void addAdjustStockItem(StockItem stockAutoCompleteView) {
        adjustStock.setStockName(stockAutoCompleteView.getName());
        adjustStock.setStockID(stockAutoCompleteView.getId());
        adjustStock.setOldInventoryQty(stockAutoCompleteView.getInventoryQty());
        adjustStock.setNewInventoryQty(Double.parseDouble(newQtyEdt.getText().toString()));
        adjustStock.setUnitName(stockAutoCompleteView.getUnitName());
        adjustStock.setIsDeleted("0");
    }

    /**
     * Builds the remark dialog once and keeps its save, cancel and text views, which onCreateView
     * wires afterwards, so this must run before those listeners are set.
     */
    private void buildRemarkDialog() {

        String remarkTitle = ThemeUtil.getString(context, R.attr.remark);
        addRemarkDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.adjust_stock_remark_md, true)
                .title(remarkTitle)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
         saveBtnMd = (Button) addRemarkDialog.findViewById(R.id.save);
         cancelBtnMd = (Button) addRemarkDialog.findViewById(R.id.cancel);
         remarkEdt = (EditText) addRemarkDialog.findViewById(R.id.remark_et);
        remarkEdt.setTypeface(POSUtil.getTypeFace(context));
    }

    /**
     * Shows a success toast only when updateStockListByID reports true; a false result shows
     * nothing.
     */
    private void updateTransition(AdjustmentStock adj) {
        if(stockManager.updateStockListByID(adj)){
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }
    }

    /**
     * Returns the id from addAdjustStockList. A non-null id counts as success: it shows a toast
     * and empties the row list. A null id leaves the rows in place.
     */
    private String saveTransition(AdjustmentStock adjustmentStock){
        String id=stockManager.addAdjustStockList(adjustmentStock);
        if(id!=null){
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            adjustStockItemList.clear();
        }
        return id;
    }

    /**
     * Empties the item, quantity and unit fields and replaces the chosen stock with a blank one,
     * whose null name makes the add button ask for an item again.
     */
    private void clearInputData() {
        itemOrCodeAutocomplete.setText("");
        oldQtyEdt.setText("");
        unitTextView.setText("");
        unitTextView1.setText("");
        newQtyEdt.setText("");
        stockAutoCompleteView = new StockItem();
    }

    /**
     * Rebuilt on each onResume, with the chooser adapter shown in a vertical list.
     */
    private void buildStockChooserDialog() {
        String title = ThemeUtil.getString(context, R.attr.stock_chooser);
        stockChooserDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(stockChooserAdapter, new LinearLayoutManager(context))
                .build();
    }



    /**
     * Builds the customer dialog and binds its name field, phone field and buttons;
     * customerTextInputEditText and customerNameTextView end up referring to the same view.
     */
    public void buildCustomerDialog() {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer});
        customerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.fragment_sales_customer_dialog_layout, true)
                .title(a.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        customerTextInputEditText = (AppCompatAutoCompleteTextView) customerMaterialDialog.findViewById(R.id.customer_name_edit_text);
        customerNameTextView = (AutoCompleteTextView) customerMaterialDialog.findViewById(R.id.customer_name_edit_text);
        customerPhoneNoEditText = (EditText) customerMaterialDialog.findViewById(R.id.phone_no_edit_text);

        customerSaveButton = (Button) customerMaterialDialog.findViewById(R.id.save_btn);
        customerCancelButton = (Button) customerMaterialDialog.findViewById(R.id.cancel_btn);

        customerSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank name falls back to DEFAULT_CUSTOMER. Typing the default name in any
                // letter case clears the field, and the text watcher then sees an empty field and
                // sets customerName back to DEFAULT_CUSTOMER.
                if ((customerNameTextView.getText().toString().trim() == null) || customerNameTextView.getText().toString().trim().length() <= 0) {
                    customerName = DEFAULT_CUSTOMER;
                } else {
                    customerName = customerNameTextView.getText().toString().trim();
                    if (customerName.equalsIgnoreCase(DEFAULT_CUSTOMER)) {
                        customerNameTextView.setText(null);
                    }
                }
                // The phone number is stored trimmed, whether or not a name was given.
                phoneNo = customerPhoneNoEditText.getText().toString().trim();

                customerMaterialDialog.dismiss();
            }
        });

        customerNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps customerName in step with each edit, using the same rule as the save
                // button.
                if ((customerNameTextView.getText().toString().trim() == null) || customerNameTextView.getText().toString().trim().length() <= 0) {
                    customerName = DEFAULT_CUSTOMER;
                } else {
                    customerName = customerNameTextView.getText().toString().trim();
                    if (customerName.equalsIgnoreCase(DEFAULT_CUSTOMER)) {
                        customerNameTextView.setText(null);
                    }
                }
            }
        });
    }

    /**
     * Loads the stored rows, date and remark from editStockItem; the date parts are stored as
     * strings and parsed here, so a non-numeric part throws NumberFormatException.
     */
    public void initializeOldData() {
        transitionNo = editStockItem.getTransitionNo();
        adjustStockItemList = stockManager.getAdjustStockDetailByID(editStockItem.getAdjustmentStockId());
        saleDay = Integer.parseInt(editStockItem.getAdjustDay());
        saleMonth = Integer.parseInt(editStockItem.getAdjustMonth());
        saleYear = Integer.parseInt(editStockItem.getAdjustYear());
        // Calendar months are zero-based, so a stored month of 3 is set as 2; the date picker
        // rebuilt after this call opens on the stored date.
        now.set(saleYear, saleMonth - 1, saleDay);
        remarkStr = editStockItem.getRemark();

    }

    /**
     * Writes the customer name into its field and the adjustment date into its label; onResume
     * calls this each time the fragment resumes.
     */
    public void configUI() {
        setCustomerNameForDeliveryAndPickupDialog();
        configDateUI();
    }

    public void configDateUI() {
        // Builds the date from the year, month and day fields through DateUtility.makeDate and
        // shows it in slash format.
        date = DateUtility.makeDate(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));
        String[] monthDes = DateUtility.dayDes(date);
        String yearDes = DateUtility.monthYearDes(date);
        dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
    }

    @SuppressLint("ResourceAsColor")
    public void buildDatePickerDialog() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                            @Override
                                                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                                                // The picker reports a zero-based month, so picking
                                                                // the third month gives monthOfYear 2 and saleMonth
                                                                // 3; the label is updated from the same parts.
                                                                saleDay = dayOfMonth;
                                                                saleMonth = monthOfYear + 1;
                                                                saleYear = year;
                                                                date = DateUtility.makeDate(Integer.toString(year), Integer.toString(saleMonth), Integer.toString(dayOfMonth));
                                                                String[] s1 = DateUtility.dayDes(date);
                                                                String s2 = DateUtility.monthYearDes(date);
                                                                dateTextView.setText(DateUtility.makeDateFormatWithSlash(date));
                                                            }
                                                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        // In night mode the dark theme and the dark-mode accent colour are used; otherwise the
        // picker keeps its default accent.
        if(darkmode){
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        }
        datePickerDialog.setThemeDark(darkmode);

    }


    private void setCustomerNameForDeliveryAndPickupDialog() {
        // Shows customerName, which stays "Default" unless the customer dialog changes it.
        customerTextInputEditText.setText(customerName);
    }


    private void configDeliveryDateUI() {
        deliveryDate = DateUtility.makeDate(Integer.toString(deliverYear), Integer.toString(deliverMonth), Integer.toString(deliverDay));

    }



    public void configRecyclerView() {
        // Attaches a vertical list backed by adjustStockItemList.
        rvSwipeAdapterForAdjustStockList = new RVSwipeAdapterForAdjustStockList(adjustStockItemList, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvSwipeAdapterForAdjustStockList);
    }

    public void refreshRecyclerView() {

        // Hands the current list object to the adapter before redrawing; this is needed after
        // adjustStockItemList is replaced, as in initializeOldData and clearInputTransaction.
        rvSwipeAdapterForAdjustStockList.setSaleItemViewInSaleList(adjustStockItemList);
        rvSwipeAdapterForAdjustStockList.notifyDataSetChanged();

    }


    /**
     * Creates a focusable popup that shows retail and wholesale price views, tinted with the
     * theme's backcolor attribute, which falls back to 0 (transparent) when the attribute is
     * missing; the popup's text and row views are kept in fields.
     */
    public PopupWindow buildPricePopup() {
        popupWindow = new PopupWindow(getContext());
        popupWindow.setFocusable(true);
        int c = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.backcolor}).getColor(0, 0);
        ColorDrawable mColorDrawable = new ColorDrawable(c);
        popupWindow.setBackgroundDrawable(mColorDrawable);


        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.price_list_item_view, null);

        retailPriceDropDown = (TextView) view.findViewById(R.id.retail_sale_price_amt);
        wholeSalePriceDropDown = (TextView) view.findViewById(R.id.whole_sale_price_amt);
        retailLinearLayout = (LinearLayout) view.findViewById(R.id.retail_ll);
        wholeLinearLayout = (LinearLayout) view.findViewById(R.id.whole_ll);

        popupWindow.setContentView(view);
        return popupWindow;
    }


    /**
     * Wires the date row, the item field and the chooser, then the edit item dialog; the edit
     * stock list dialog and its adapter must be built before this runs.
     */
    public void settingOnClick() {

        //Show the date picker when the date row is tapped
        dateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show(getActivity().getFragmentManager(), "Sale Pick");
            }
        });
        itemOrCodeAutocomplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The error set by the add button clears once more than one character is typed;
                // the dropdown opens on each change, including a scanned code set by
                // onActivityResult.
                if (itemOrCodeAutocomplete.getText().toString().trim().length() > 1) {
                    itemOrCodeAutocomplete.setError(null);
                }
                itemOrCodeAutocomplete.showDropDown();
            }
        });
        stockChooserAdapter.setmItemClickListener(new RVAdapterForStockChooser.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        settingOnClickForDeliveryAndPickupDialog();
        settingOnClickForEditSaleItem();

    }

    private void settingOnClickForDeliveryAndPickupDialog() {

    }



    /**
     * Moves the view right by its own width over 500 ms; fillAfter keeps it at the end position
     * once the animation finishes.
     */
    public void slideToRight(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideToLeft(View view) {
        // Starts one width to the left and ends one width to the right, travelling twice the
        // view's width over 500 ms.
        TranslateAnimation animate = new TranslateAnimation(-view.getWidth(), view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Skips everything when no user was found; otherwise it rebuilds the chooser, refreshes the
     * labels and the list, and rebinds the scanner button and the item field.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentUser == null) {
            return;
        }

        buildStockChooserDialog();
        configUI();
        updateViewData();


        if (barcodeBtn != null) {
            barcodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w("herer","Bar code onclick");
                    // checkPermission only starts the permission request; the scanner opens only
                    // when camera permission is already granted at the moment of the tap.
                    checkPermission();
                    if (ContextCompat.checkSelfPermission(
                            getActivity(),
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getContext(), CaptureActivity.class);
                        // Asks the scanner not to keep scan history; the result returns to
                        // onActivityResult under SCANNER_BAR_CODE.
                        intent.setAction("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SAVE_HISTORY", false);
                        startActivityForResult(intent, SCANNER_BAR_CODE);
                    }
                }
            });
        }

        itemOrCodeAutocomplete.requestFocus();
        itemOrCodeAutocomplete.setThreshold(1);
        itemOrCodeAutocomplete.setAdapter(stockNameOrCodeAutoCompleteAdapter);
        // Keeps the soft keyboard hidden even though the item field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        itemOrCodeAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // The clicked index is looked up in the adapter's suggestion list, and the chosen
                // stock's inventory quantity and unit fill the old quantity field and both unit
                // labels.
                stockAutoCompleteView = stockNameOrCodeAutoCompleteAdapter.getSuggestionList().get(i);
                itemOrCodeAutocomplete.setText(stockAutoCompleteView.getName());

                Double qty = stockAutoCompleteView.getInventoryQty();

                String unit = stockAutoCompleteView.getUnitName();
                oldQtyEdt.setText(POSUtil.convertDecimalType(qty, context));
                unitTextView.setText(unit);
                unitTextView1.setText(unit);

            }
        });

    }

    /**
     * Merges adjustStock into the list. If a row with the same stock name already exists, only
     * that row's new quantity is replaced with the typed value and adjustStock is dropped;
     * otherwise adjustStock is inserted at the top. Either way the row goes into updateList and a
     * fresh adjustStock is started. Adding a listed item with quantity 5 and then again with 8
     * leaves one row showing 8.
     */
    private void loadAdjustStockData() {
        POSUtil.hideKeyboard(mainLayout, getContext());

        if(hasName(adjustStock.getStockName())){
            AdjustStockDetail item = adjustStockItemList.get(existingPos);
            item.setNewInventoryQty(Double.parseDouble(newQtyEdt.getText().toString()));

            updateList.add(item);

        }else  {
            adjustStockItemList.add(0, adjustStock);
            updateList.add(adjustStock);
        }
        updateViewData();

        foc = false;
        adjustStock = new AdjustStockDetail();
    }
    // Stores the index of a matching item in existingPos
    private boolean hasName(String name){
        // Linear scan by exact, case-sensitive name, where the first match wins; name must not be
        // null, which the add button's item check ensures.
        for(int i =0; i <adjustStockItemList.size();i++ ){
            if(name.equals(adjustStockItemList.get(i).getStockName())){
                existingPos = i;
                return true;
            }
        }
        return false;
    }
    private void settingOnClickForEditSaleItem() {

        // The edit stock list button opens its dialog; a picked row is looked up in stockItemList
        // by position and passed to editSaleItem before the dialog closes.
        stockListBtnEditItemMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockListMaterialDialogEdit.show();
            }
        });
        rvAdapterforStockListMaterialDialogEdit.setmItemClickListener(new RVAdapterforStockListMaterialDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                editSaleItem(stockItemList.get(position));
                stockListMaterialDialogEdit.dismiss();
            }
        });
    }

    /**
     * Keeps only the digit characters, in order, and parses them, so "1,250.75" yields 125075.0
     * because the point is dropped too; a string with no digits leaves an empty string, and
     * Double.valueOf then throws NumberFormatException.
     */
    private Double parseNumber(String s) {
        Log.w("STRING", "STRING" + s);
        Pattern DOUBLE_PATTERN = Pattern.compile("([0-9])");
        Matcher m = DOUBLE_PATTERN.matcher(s);
        String cost = "";
        while (m.find()) {
            cost = cost + m.group();
        }
        return Double.valueOf(cost);
    }

    private void loadUI() {
        // Binds the main layout's widgets into fields; later steps that touch these fields depend
        // on this having run.
        barcodeBtn = (ImageButton) mainLayout.findViewById(R.id.barcode);
        String str = ThemeUtil.getString(context, R.attr.connecting);
        View dialogLayout = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView img = (ImageView) dialogLayout.findViewById(R.id.image_view);
        img.setBackgroundResource(R.drawable.spin_animation);

        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
        saleDetailPrint = (FrameLayout) mainLayout.findViewById(R.id.sale_detail_print);
        itemOrCodeAutocomplete = (AutoCompleteTextView) mainLayout.findViewById(R.id.item_name_or_code);
        itemOrCodeAutocomplete.setTypeface(POSUtil.getTypeFace(context));
        payLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.pay_view);
        addItemLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.add_item_view);
        keyBoardView = (KeyBoardView) mainLayout.findViewById(R.id.key_board);
        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);
        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_new_sale_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_new_sale_tv);
        dateLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.sale_date_in_new_sale_ll);
        customerTextInputEditText = (AppCompatAutoCompleteTextView) mainLayout.findViewById(R.id.customer);

        oldQtyEdt =(TextView) mainLayout.findViewById(R.id.old_inventory_qty);
        newQtyEdt = (EditText) mainLayout.findViewById(R.id.new_inventory_qty);
          saveQtyBtn = (AppCompatImageView) mainLayout.findViewById(R.id.saveStock);
        unitTextView = (TextView) mainLayout.findViewById(R.id.stock_unit_textview);
        unitTextView.setTypeface(POSUtil.getTypeFace(context));

        unitTextView1 = (TextView) mainLayout.findViewById(R.id.unit_text_view_1);
        unitTextView1.setTypeface(POSUtil.getTypeFace(context));
        saveAdjustStockList = (TextView) mainLayout.findViewById(R.id.save_adjust_stock_btn);
        remarkBtn = (TextView) mainLayout.findViewById(R.id.remark_btn);
        View linearLayoutInclude = mainLayout.findViewById(R.id.stock_item_view_header);
        linearLayoutInclude.findViewById(R.id.total_amount).setVisibility(View.INVISIBLE);

        customerImageButton = (AppCompatImageButton) mainLayout.findViewById(R.id.customer_image_button);




        // On tablets in landscape the edit item views sit in the main layout; otherwise they come
        // from the edit item dialog, which loadEditItemDialog must already have built.
        if (POSUtil.isTabetLand(context)) {
            loadUIFromEditItemMaterialDialog(mainLayout);
        } else {
            loadUIFromEditItemMaterialDialog(editItemMaterialDialog.getView());
        }


        // The no-decimal setting limits input to whole numbers; otherwise decimals are allowed and
        // a DecimalFilter watches the text.
        if (POSUtil.isNoDecimal(context)) {
            newQtyEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {

           newQtyEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            newQtyEdt.addTextChangedListener(new DecimalFilter(newQtyEdt, getContext()));
        }


    }


    public void loadEditItemDialog() {
        String edit_sale_item = ThemeUtil.getString(context, R.attr.edit_sale_item);

        editItemMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.add_item_sale_purchase, true)
                .title(edit_sale_item)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

    }

    public void clearInputAddItemMaterialDialog() {
        // The null check allows this to be called before loadUI has bound the field.
        if (itemOrCodeAutocomplete != null)
            itemOrCodeAutocomplete.setText("");

    }

    public void loadUIFromEditItemMaterialDialog(View mLayout) {
        // Binds the edit item views from whichever layout loadUI passes in; each lookup expects
        // that layout to contain these ids.
        stockListBtnEditItemMd = (AppCompatImageButton) mLayout.findViewById(R.id.stock_list_in_add_sale_item_btn);
        itemCodeTextInputEditTextEditItemMd = (TextView) mLayout.findViewById(R.id.code_no_in_sale_purchase_TIET);
        itemCodeTextInputEditTextEditItemMd.setTypeface(POSUtil.getTypeFace(context));
        itemNameTextInputEditTextEditItemMd = (TextView) mLayout.findViewById(R.id.item_name_in_sale_purchase_TIET);
        itemNameTextInputEditTextEditItemMd.setTypeface(POSUtil.getTypeFace(context));
        focSwitchCompatEditItemMd = (SwitchCompat) mLayout.findViewById(R.id.foc_in_sale_purchase_SC);

    }

    public void buildStockListDialog() {
        // Lists stockItemList in a dialog and pages in more rows as the list scrolls.
        rvAdapterforStockListMaterialDialog = new RVAdapterforStockListMaterialDialog(stockItemList, context);

        stockListMaterialDialog = new MaterialDialog.Builder(context)
                .adapter(rvAdapterforStockListMaterialDialog, new LinearLayoutManager(context))
                .build();

        stockListMaterialDialog.getRecyclerView().addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {
                // Shows a loader, then after 500 ms appends the result of getAllActiveStocks with
                // the current row count and 9; for example, with 10 rows loaded the call is
                // getAllActiveStocks(10, 9).
                rvAdapterforStockListMaterialDialog.setShowLoader(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stockItemList.addAll(stockManager.getAllActiveStocks(stockItemList.size(), 9));
                        rvAdapterforStockListMaterialDialog.setShowLoader(false);
                        refreshStockList();
                    }
                }, 500);

            }
        });
    }

    private void refreshStockList() {

        // Rebinds the grown list and redraws it.
        rvAdapterforStockListMaterialDialog.setStockItemList(stockItemList);
        rvAdapterforStockListMaterialDialog.notifyDataSetChanged();

    }

    public void buildStockListDialogEdit() {
        // The edit dialog's adapter is built over the same stockItemList object, without a scroll
        // pager.
        rvAdapterforStockListMaterialDialogEdit = new RVAdapterforStockListMaterialDialog(stockItemList, context);
        stockListMaterialDialogEdit = new MaterialDialog.Builder(context)
                .adapter(rvAdapterforStockListMaterialDialogEdit, new LinearLayoutManager(context))
                .build();
    }

    private void updateViewData() {
      // Refreshes the list view by delegating to refreshRecyclerView.
      refreshRecyclerView();
    }
    private void editSaleItem(StockAutoComplete stockAutoComplete){
    }
    private void editSaleItem(StockItem stockItem){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for SCANNER_BAR_CODE is handled; the scanned text goes into the
        // item field, whose watcher opens the suggestion dropdown, and the text is selected so the
        // next entry replaces it.
        if (requestCode == SCANNER_BAR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
                int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                // Integer.MIN_VALUE is the default when the extra is absent, and it is mapped to
                // null.
                Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;
                String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");

                itemOrCodeAutocomplete.clearListSelection();
                itemOrCodeAutocomplete.setText(contents);
                itemOrCodeAutocomplete.setSelection(itemOrCodeAutocomplete.getText().toString().length());
                itemOrCodeAutocomplete.setSelected(true);
                itemOrCodeAutocomplete.setSelectAllOnFocus(true);
                itemOrCodeAutocomplete.selectAll();

            }
        }
    }

    @Override
    public void onActionDone(Discount d) {
        // Closes the discount dialog, keeps the chosen discount and makes it that dialog's
        // default, and then refreshes the list.
        discountDialogFragment.dismiss();
        discount = d;
        discountDialogFragment.setDefaultDiscount(discount);
        updateViewData();
    }

    /**
     * Requests camera permission with request code 200 when it is not granted, and both branches
     * issue the same request; nothing is done when permission is already granted.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        200);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        200);
            }
        }
    }

    @Override
    public void onActionDoneRemark(String r) {

    }
}
