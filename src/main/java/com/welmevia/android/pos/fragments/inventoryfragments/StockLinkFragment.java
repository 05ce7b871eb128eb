/*
 * Lets the user build, edit and delete a two-step chain of stock links for one item: the item
 * passed in the "stock" argument (A) links to a second item (B) at level 1 with a rate, and B may
 * link to a third item (C) at level 2. onCreateView binds views in loadUI, then loads a stored
 * chain through initializeOldData or shows only A, and then wires the autocomplete adapters, the
 * delete dialog and the click listeners. The click handlers switch each step between its display
 * card and its add/edit form. They validate input and persist it through StockManager. The shared
 * fields autoStockItem and autoStockItem2 hold the current B and C picks, isEdit tells both save
 * buttons whether to insert or update, and stockType tells the single confirm button which delete
 * to run.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.IgnoableAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class StockLinkFragment extends Fragment {
    private View mainLayoutView;
    private Context context;
    private CardView displayStockALayout;
    private TextView stockAnameTextView;
    private AppCompatImageView addStockBbtn;
    private LinearLayout stockAunitLayout;
    private CardView displayStockBLayout;
    private TextView stockBnameTextView;
    private AppCompatImageView addStockBtn;
    private AppCompatImageView addStockCbtn;
    private LinearLayout stockBunitLayout;
    private TextView stockAunitTextView;
    private TextView stockBunitTextView;
    private CardView addStockBLayout;
    private Button saveStockBbtn;
    private Button cancelEditStockBbtn;
    private Button cancelEditStockCbtn;
    private TextView stockBqtyTextView;
    private IgnoableAutoCompleteTextView stockBAutoCompleteTextView;
    private EditText stockBqtyEditText;
    private CardView displayStokCLayout;
    private TextView stockBCodeNoTextView;
    private TextView stockCqtyTextView;
    private TextView stockACodeNoTextView;
    private TextView stockAqtyTextView;
    private CardView addStockCLayout;
    private IgnoableAutoCompleteTextView stockCAutoCompleteTextView;
    private EditText stockCqtyEditText;
    private TextView stockCnameTextView;
    private TextView stockCcodeNoTextView;
    private Button editStockCbtn;
    private Button deleteStockCbtn;
    private TextView stockCunitTextView;
    private TextView stockDunitTextView;
    private Button saveStockCbtn;
    /**
     * Head of the chain. It starts as the argument item, and initializeOldData may replace it with
     * the level-1 link's from-stock. Its id is the key for every level-1 lookup in the click
     * handlers.
     */
    private StockItem stockItem;
    private StockManager stockManager;
    /**
     * The current B. It is set by a B suggestion click or loaded from the level-1 link. After B is
     * deleted it is reset to a new StockItem, whose null id marks B as absent. Saves use this
     * pick, not the typed text.
     */
    private StockItem autoStockItem;
    /**
     * The current C, set by a C suggestion click or loaded from the level-2 link. A null id means
     * no C is picked, which saveStockBbtn and stockBcodeValidation check before using it.
     */
    private StockItem autoStockItem2;
    private View displayBLayoutView;
    private Button editStockBbtn;
    private Button deleteStockBbtn;
    private MaterialDialog deleteAlertDialog;
    /**
     * Set to "StockB", "StockC" or "All" just before the shared dialog opens. The confirm listener
     * branches on it, and "StockB" falls through to the final else branch.
     */
    private String stockType;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter;
    private LinearLayout stockCunitLayout;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter2;
    /**
     * True from onCreateView. The add-C button sets it false, so showStockBSetting hides B's edit
     * and delete buttons while the C form is open.
     */
    private Boolean isShowStockBSetting;
    private StockLink stockLink;
    /**
     * Links returned by getLinkedStockList, plus the level-2 link when fewer than two came back.
     */
    private List<StockLink> linkedStockList;
    private Boolean hasOldData;
    /**
     * Id and rate of the level-1 link as loaded by initializeOldData. The edit-B button refreshes
     * level1Id, and editLevel1Link sends it as the link id.
     */
    private Long level1Id;
    private Double level1Rate;
    /**
     * Level-2 link id and rate loaded by initializeOldData. The rate fills C's quantity text.
     */
    private Long level2Id;
    private Double level2Rate;
    /**
     * Shared by both forms. The edit-B and edit-C buttons set it true, so the next save updates
     * instead of inserting. It is cleared after any save attempt, and by a cancel in edit mode.
     */
    private Boolean isEdit;
    /**
     * Whether a level-2 link is shown. It decides whether add-C and delete-B are offered, and
     * whether editLevel1Link also calls updateLevel2Link.
     */
    private Boolean isStockCExist;
    private View displayCLayoutView;
    /**
     * Group of the chain. It comes from the level-1 link in initializeOldData and saveLevel2Link,
     * and from the level-2 link in the edit-C button. editLevel2Link sends it, and deleting B sets
     * it to null.
     */
    private Integer groupId;
    private Button confirmDeleteBtn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView later overwrites this with getContext().
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens, and the keyboard starts
        // hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without this, onCreateOptionsMenu is not called and the delete-all menu item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.stock_link_view, null);
        context = getContext();
        linkedStockList = new ArrayList<>();
        stockManager = new StockManager(context);
        autoStockItem = new StockItem();
        autoStockItem2 = new StockItem();
        stockLink = new StockLink();
        hasOldData = false;
        isEdit = false;
        isStockCExist = false;
        // Both start at 0 so that the equals calls in stockBcodeValidation and codeValidation have
        // a non-null receiver. They take an item's id only when an edit button is pressed.
        prevEditStockBId = prevEditStockCId = 0l;

        // Requires arguments holding a serialized StockItem under "stock". Otherwise
        // getArguments() or getId() below would throw.
        stockItem = (StockItem) getArguments().getSerializable("stock");

        // Reads the title string from the theme attribute. recycle returns the TypedArray to the
        // framework once the string is copied out.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.link_product});
        String title = a.getString(0);
        a.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        MainActivity.setCurrentFragment(this);
        isShowStockBSetting = true;
        // loadUI must run first, because initializeOldData, the else branch and
        // handleClickListeners all use the view fields it assigns.
        loadUI();
        // When StockManager reports the item as linked (second argument 1), the stored chain is
        // loaded and shown. Otherwise only card A shows, with both add forms hidden.
        if (stockManager.findLinkedStatusById(stockItem.getId(), 1)) {
            hasOldData = true;
            initializeOldData();
        } else {
            stockAnameTextView.setText(stockItem.getName());
            stockACodeNoTextView.setText(stockItem.getCodeNo());
            stockAqtyTextView.setVisibility(View.GONE);
            addStockBLayout.setVisibility(View.GONE);
            addStockCLayout.setVisibility(View.GONE);
        }

        // B and C get separate adapters, so each item-click handler indexes its own suggestion
        // list by the clicked position.
        stockNameOrCodeAutoCompleteAdapter = new StockNameOrCodeAutoCompleteAdapter(getContext(), stockManager, "Purchase");
        stockNameOrCodeAutoCompleteAdapter2 = new StockNameOrCodeAutoCompleteAdapter(getContext(), stockManager, "Purchase");
        stockBAutoCompleteTextView.setSelectAllOnFocus(true);
        // Suggestions appear after one typed character.
        stockBAutoCompleteTextView.setThreshold(1);
        stockBAutoCompleteTextView.setAdapter(stockNameOrCodeAutoCompleteAdapter);
        stockCAutoCompleteTextView.setSelectAllOnFocus(true);
        stockCAutoCompleteTextView.setThreshold(1);
        stockCAutoCompleteTextView.setAdapter(stockNameOrCodeAutoCompleteAdapter2);
        // Must precede handleClickListeners, which attaches a listener to confirmDeleteBtn; that
        // field is only assigned inside buildDeleteAlertDialog.
        buildDeleteAlertDialog();
        handleClickListeners();
        return mainLayoutView;
    }

    /**
     * Loads the stored links into the shared fields, then sets the cards. Card B always shows, and
     * card C shows only when a level-2 link with an id was found.
     */
    private void initializeOldData() {
        linkedStockList = stockManager.getLinkedStockList(stockItem.getId());
        // Assumes at least one link, because get(0) on an empty list throws. With only one link,
        // the level-2 link is fetched by B's id and group and added only if it has an id.
        if (linkedStockList.size() < 2) {
            StockLink link = stockManager.getStockListByLevel(linkedStockList.get(0).getToStockId(), linkedStockList.get(0).getGroupId(), "level2");
            if (link.getId() != null) {
                linkedStockList.add(link);
            }
        }
        for (int i = 0; i < linkedStockList.size(); i++) {
            StockLink link = linkedStockList.get(i);
            // A level-1 link supplies A, B, the rate, the link id and the group. Any other link
            // with an id supplies C, its rate and id, and the from-stock that editLevel2Link
            // reuses.
            if (link.getStockLevel() == 1) {
                stockItem = stockManager.getStocksByID(link.getFormStockId());
                autoStockItem = stockManager.getStocksByID(link.getToStockId());
                level1Rate = link.getStockRate();
                level1Id = link.getId();
                groupId = link.getGroupId();
            } else {
                if (link.getId() != null) {
                    autoStockItem2 = stockManager.getStocksByID(link.getToStockId());
                    level2Rate = link.getStockRate();
                    level2Id = link.getId();
                    editFromStockId = link.getFormStockId();
                    isStockCExist = true;
                }
            }
        }

        // Both forms are hidden and both display cards shown. Card C is hidden again below if no C
        // was found.
        addStockBLayout.setVisibility(View.GONE);
        addStockCLayout.setVisibility(View.GONE);
        displayStockBLayout.setVisibility(View.VISIBLE);
        displayStokCLayout.setVisibility(View.VISIBLE);

        stockAnameTextView.setText(stockItem.getName());
        stockACodeNoTextView.setText(stockItem.getCodeNo());
        stockAqtyTextView.setVisibility(View.GONE);
        // Hidden because B already exists; A can have only one B.
        addStockBbtn.setVisibility(View.GONE);

        stockBnameTextView.setText(autoStockItem.getName());
        stockBCodeNoTextView.setText(autoStockItem.getCodeNo());
        stockBqtyTextView.setText(POSUtil.convertDecimalType(level1Rate, context));
        stockAunitTextView.setText(stockItem.getUnitName());
        stockBunitTextView.setText(autoStockItem.getUnitName());

        // Delete-B is offered only when there is no C, so B is never removed while C still hangs
        // off it. That same rule is applied again in saveStockBbtn and in the C-delete branch.
        if (isStockCExist) {
            addStockCbtn.setVisibility(View.GONE);
        } else {
            addStockCbtn.setVisibility(View.VISIBLE);
            deleteStockBbtn.setVisibility(View.VISIBLE);
        }

        editStockBbtn.setVisibility(View.VISIBLE);

        if (isStockCExist) {
            stockCnameTextView.setText(autoStockItem2.getName());
            stockCcodeNoTextView.setText(autoStockItem2.getCodeNo());
            stockCqtyTextView.setText(POSUtil.convertDecimalType(level2Rate, context));
            // Card C pairs B's unit with C's unit, just as card B pairs A's unit with B's.
            stockCunitTextView.setText(autoStockItem.getUnitName());
            stockDunitTextView.setText(autoStockItem2.getUnitName());
            addStockBtn.setVisibility(View.GONE);
            editStockCbtn.setVisibility(View.VISIBLE);
            deleteStockCbtn.setVisibility(View.VISIBLE);
        } else {
            displayStokCLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one confirm dialog that all three deletes share. Only Cancel is wired here;
     * confirmDeleteBtn gets its listener in handleClickListeners, where it reads stockType.
     */
    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        String title = a.getString(0);
        a.recycle();
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(title);
        confirmDeleteBtn = (Button) deleteAlertDialog.findViewById(R.id.save);
        View cancelBtn = deleteAlertDialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlertDialog.dismiss();
            }
        });
    }

    private void handleClickListeners() {
        // Opens the B form with cleared fields and hides the add-B button, so a second form cannot
        // be opened on top.
        addStockBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStockBLayout.setVisibility(View.VISIBLE);
                addStockBbtn.setVisibility(View.GONE);
                stockBAutoCompleteTextView.setText("");
                stockBqtyEditText.setText("");
            }
        });

        stockBAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's suggestion list. The picked item's name
                // replaces the typed text, whether that text was a name or a code.
                autoStockItem = stockNameOrCodeAutoCompleteAdapter.getSuggestionList().get(i);
                stockBAutoCompleteTextView.setText(autoStockItem.getName());
            }
        });

        stockCAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the pick is stored. The text stays as typed or as the adapter filled it.
                autoStockItem2 = stockNameOrCodeAutoCompleteAdapter2.getSuggestionList().get(i);
            }
        });

        saveStockBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isSuccess = false;
                // Duplicate checks run before format checks, and each stops at its first failure.
                // isEdit is cleared after any attempt, so a failed update leaves the next save as
                // an insert.
                if (stockBcodeValidation()) {
                    if (checkInputValid("StockB")) {
                        if (isEdit) {
                            isSuccess = editLevel1Link();
                            isEdit = false;
                        } else {
                            isSuccess = saveLevel1Link();
                        }
                        if (isSuccess) {
                            addStockBLayout.setVisibility(View.GONE);
                            displayStockBLayout.setVisibility(View.VISIBLE);
                            displayBLayoutView.setVisibility(View.VISIBLE);
                            editStockBbtn.setVisibility(View.VISIBLE);
                            deleteStockBbtn.setVisibility(View.VISIBLE);
                            stockBnameTextView.setText(autoStockItem.getName());
                            stockBCodeNoTextView.setText(autoStockItem.getCodeNo());
                            stockAunitTextView.setText(stockItem.getUnitName());

                            stockBunitTextView.setText(autoStockItem.getUnitName());
                            // Shows the entered text, not the rounded stored rate. For example,
                            // "2.50" displays as typed.
                            stockBqtyTextView.setText(stockBqtyEditText.getText().toString());
                            // Card C's left unit follows B, so it is refreshed when B changes.
                            stockCunitTextView.setText(autoStockItem.getUnitName());
                            // A C already picked or loaded hides delete-B, which keeps the rule
                            // that B cannot be deleted under a C.
                            if (autoStockItem2.getId() != null) {
                                deleteStockBbtn.setVisibility(View.GONE);
                                isStockCExist = true;
                            }
                        }
                    }
                }
            }
        });
        saveStockCbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isSuccess = false;
                // Same order as the B save: duplicate check, then input format, then update or
                // insert, depending on isEdit.
                if (codeValidation()) {
                    if (checkInputValid("StockC")) {
                        if (isEdit) {
                            isSuccess = editLevel2Link();
                            isEdit = false;
                        } else {
                            isSuccess = saveLevel2Link();
                        }
                        if (isSuccess) {
                            isStockCExist = true;
                            addStockCLayout.setVisibility(View.GONE);
                            addStockBtn.setVisibility(View.GONE);
                            displayStokCLayout.setVisibility(View.VISIBLE);
                            displayCLayoutView.setVisibility(View.VISIBLE);
                            editStockBbtn.setVisibility(View.VISIBLE);
                            editStockCbtn.setVisibility(View.VISIBLE);
                            deleteStockCbtn.setVisibility(View.VISIBLE);
                            stockCnameTextView.setText(autoStockItem2.getName());
                            stockCcodeNoTextView.setText(autoStockItem2.getCodeNo());
                            stockCunitTextView.setText(autoStockItem.getUnitName());
                            stockDunitTextView.setText(autoStockItem2.getUnitName());
                            // As with B, the raw entered quantity is shown instead of the rounded
                            // value sent to StockManager.
                            stockCqtyTextView.setText(stockCqtyEditText.getText().toString());
                        }
                    }
                }

            }
        });

        addStockCbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the C form with cleared fields. It also hides B's display_view and,
                // through showStockBSetting, B's edit and delete buttons.
                addStockCLayout.setVisibility(View.VISIBLE);
                addStockCbtn.setVisibility(View.GONE);
                displayBLayoutView.setVisibility(View.GONE);
                isShowStockBSetting = false;
                showStockBSetting();
                stockCAutoCompleteTextView.setText("");
                stockCqtyEditText.setText("");
            }
        });

        editStockBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is re-read from StockManager instead of being taken from the fields.
                // level1Id feeds editLevel1Link, and prevEditStockBId lets stockBcodeValidation
                // accept an unchanged B. autoStockItem is not reset, so saving without a new pick
                // keeps the current B.
                isEdit = true;
                displayStockBLayout.setVisibility(View.GONE);
                addStockBLayout.setVisibility(View.VISIBLE);
                cancelEditStockBbtn.setVisibility(View.VISIBLE);
                StockLink link = stockManager.getStockListByLevel(stockItem.getId().longValue(), 0, "level1");
                StockItem stockItem2 = stockManager.getStocksByID(link.getToStockId());
                level1Id = link.getId();
                prevEditStockBId = stockItem2.getId();
                stockBAutoCompleteTextView.setText(stockItem2.getName());
                stockBqtyEditText.setText(POSUtil.convertDecimalType(link.getStockRate(), context));
            }
        });

        cancelEditStockBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode, cancel restores the B card. When adding, it hides the form and
                // brings back the add-B button.
                if (isEdit) {
                    displayStockBLayout.setVisibility(View.VISIBLE);
                    addStockBLayout.setVisibility(View.GONE);
                    isEdit = false;
                } else {
                    addStockBLayout.setVisibility(View.GONE);
                    addStockBbtn.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelEditStockCbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    displayStokCLayout.setVisibility(View.VISIBLE);
                    addStockCLayout.setVisibility(View.GONE);
                    isEdit = false;
                }
                // Whether or not in edit mode, cancel hides the C form. The add-C button returns
                // only when no C exists.
                addStockCLayout.setVisibility(View.GONE);
                addStockCbtn.setVisibility(isStockCExist ? View.GONE : View.VISIBLE);
            }
        });

        editStockCbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks from A to B through the level-1 link, then from B to C through the level-2
                // link in the same group. groupId and editFromStockId feed editLevel2Link, and
                // prevEditStockCId lets codeValidation accept an unchanged C.
                isEdit = true;
                displayStokCLayout.setVisibility(View.GONE);
                addStockCLayout.setVisibility(View.VISIBLE);
                cancelEditStockCbtn.setVisibility(View.VISIBLE);
                StockLink link1 = stockManager.getStockListByLevel(stockItem.getId().longValue(), 0, "level1");
                StockLink link2 = stockManager.getStockListByLevel(link1.getToStockId().longValue(), link1.getGroupId(), "level2");
                StockItem stockItem2 = stockManager.getStocksByID(link2.getToStockId());
                groupId = link2.getGroupId();
                editFromStockId = link2.getFormStockId();
                prevEditStockCId = stockItem2.getId();
                stockCAutoCompleteTextView.setText(stockItem2.getName().toString());
                stockCqtyEditText.setText(POSUtil.convertDecimalType(link2.getStockRate(), context));
            }
        });

        deleteStockCbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shared, so stockType must be set before show() for the confirm
                // button to delete the right link.
                stockType = "StockC";
                deleteAlertDialog.show();
            }
        });

        deleteStockBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stockType = "StockB";
                deleteAlertDialog.show();
            }
        });

        confirmDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch re-reads the chain from StockManager. The dialog is dismissed only
                // on success or when no link exists, so a failed delete leaves it open.
                if (stockType.equalsIgnoreCase("StockC")) {
                    StockLink stockLink = stockManager.getStockListByLevel(stockItem.getId().longValue(), 0, "level1");
                    StockLink stockLink1 = stockManager.getStockListByLevel(stockLink.getToStockId().longValue(), stockLink.getGroupId(), "level2");
                    // The level-2 link is deleted by C's id. Afterwards B is editable and
                    // deletable again, and add-C comes back. A fresh StockItem clears the C pick,
                    // so null-id checks treat C as absent.
                    if (stockManager.deleteLevel2StockLink(stockLink1.getToStockId())) {
                        displayStokCLayout.setVisibility(View.GONE);
                        deleteStockBbtn.setVisibility(View.VISIBLE);
                        editStockBbtn.setVisibility(View.VISIBLE);
                        addStockCbtn.setVisibility(View.VISIBLE);
                        deleteAlertDialog.dismiss();
                        isStockCExist = false;
                        autoStockItem2 = new StockItem();
                    }
                } else if (stockType.equalsIgnoreCase("All")) {
                    // Reached from the menu. If A has no level-1 link, a toast shows; otherwise
                    // the whole group is deleted and the screen is left through onBackPressed.
                    StockLink link = stockManager.getStockListByLevel(stockItem.getId(), 0, "level1");
                    if (link.getId() == null) {
                        Toast.makeText(context, "no stock link", Toast.LENGTH_LONG).show();

                        deleteAlertDialog.dismiss();
                    } else {
                        if (stockManager.deleteAllLevelStockLink(link.getGroupId())) {
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            getActivity().onBackPressed();
                        }
                    }
                } else {
                    // The "StockB" case deletes the level-1 link by B's id. The B card is hidden,
                    // add-B returns, and groupId and the B pick are cleared.
                    StockLink stockLink = stockManager.getStockListByLevel(stockItem.getId().longValue(), 0, "level1");
                    if (stockManager.deleteLevel1StockLink(stockLink.getToStockId())) {
                        displayStockBLayout.setVisibility(View.GONE);
                        addStockBbtn.setVisibility(View.VISIBLE);
                        deleteAlertDialog.dismiss();
                        groupId = null;
                        autoStockItem = new StockItem();
                    }
                }
            }
        });
    }

    /**
     * Builds a level-2 link from the groupId and editFromStockId recorded by the edit-C button or
     * initializeOldData, pointing at the current C pick. POSUtil.getRoundAmount rounds the rate
     * before editLevel2Link stores it.
     */
    private Boolean editLevel2Link() {
        Boolean isSuccess = false;

        StockLink stockLink = new StockLink();
        stockLink.setGroupId(groupId);
        stockLink.setFormStockId(editFromStockId);
        stockLink.setToStockId(autoStockItem2.getId());
        stockLink.setStockLevel(2);
        // checkInputValid ensures the field holds a number, so parseDouble does not throw.
        double qty = Double.parseDouble(stockCqtyEditText.getText().toString());
        stockLink.setStockRate(POSUtil.getRoundAmount(qty, context));
        isSuccess = stockManager.editLevel2Link(stockLink);
        return isSuccess;
    }

    /**
     * Id of B recorded by the edit-B button. stockBcodeValidation skips its duplicate checks when
     * the picked B equals it.
     */
    private Long prevEditStockBId;

    private Boolean editLevel1Link() {
        // The level-2 update runs only when the level-1 edit succeeds and a C exists. The result
        // is false when either update returns false.
        Boolean isSuccess = true;
        // The update is keyed by level1Id from the edit-B button, runs from A and points at the
        // current B pick. That same object is passed to updateLevel2Link.
        StockLink link = new StockLink();
        link.setId(level1Id);
        link.setFormStockId(stockItem.getId());
        link.setToStockId(autoStockItem.getId());
        link.setStockLevel(1);
        double qty = Double.parseDouble(stockBqtyEditText.getText().toString());
        link.setStockRate(POSUtil.getRoundAmount(qty, context));
        isSuccess = stockManager.editLevel1Link(link);
        if (isSuccess && isStockCExist) {
            isSuccess = stockManager.updateLevel2Link(link);
        }
        return isSuccess;
    }

    /**
     * From-stock of the level-2 link, which is B's id. It is set by initializeOldData and the
     * edit-C button, and sent by editLevel2Link.
     */
    private Long editFromStockId;

    private Boolean saveLevel2Link() {
        Boolean isSuccess = false;
        StockLink stockLink = new StockLink();
        // Looks up A's level-1 link to get B's id and the group, so the new C link starts at B in
        // the same group. As a side effect, groupId is updated for later edits.
        StockLink stockLink1 = stockManager.getStockListByLevel(stockItem.getId().longValue(), 0, "level1");
        groupId = stockLink1.getGroupId();
        stockLink.setFormStockId(stockLink1.getToStockId());
        stockLink.setToStockId(autoStockItem2.getId());
        stockLink.setStockLevel(2);
        double qty = Double.parseDouble(stockCqtyEditText.getText().toString());
        stockLink.setStockRate(POSUtil.getRoundAmount(qty, context));
        isSuccess = stockManager.addLevel2Link(stockLink, groupId);

        return isSuccess;
    }

    private Boolean saveLevel1Link() {
        Boolean isSuccess = false;
        // No id or group is set here. The new link runs from A to the picked B, with the entered
        // quantity rounded.
        StockLink link = new StockLink();
        link.setFormStockId(stockItem.getId());
        link.setToStockId(autoStockItem.getId());
        link.setStockLevel(1);
        double qty = Double.parseDouble(stockBqtyEditText.getText().toString());
        link.setStockRate(POSUtil.getRoundAmount(qty, context));
        isSuccess = stockManager.addLevel1Link(link);

        return isSuccess;
    }

    /**
     * When the picked B differs from prevEditStockBId, three cases are rejected: B is already
     * linked (second argument 0), B is A itself, or B equals the current C. For example, with A id
     * 5 and no edit in progress (prev 0), picking id 5 fails the second test. When editing B id 7
     * and keeping 7, all checks are skipped.
     */
    private boolean stockBcodeValidation() {
        boolean isValid = true;
        Boolean isLinkedA = stockManager.findLinkedStatusById(autoStockItem.getId(), 0);
        Long idB = autoStockItem.getId();

        // The receiver is never null because of the 0 start value, and equals(null) returns false,
        // so an empty pick goes into the checks.
        if (!prevEditStockBId.equals(autoStockItem.getId())) {

            if (isLinkedA) {
                stockBAutoCompleteTextView.setError("Already Exists");
                isValid = false;
            } else if (stockItem.getId().equals(autoStockItem.getId())) {
                stockBAutoCompleteTextView.setError("Already Exists");
                isValid = false;
            } else {
                if (autoStockItem2.getId() != null) {
                    if (autoStockItem2.getId().equals(idB)) {
                        stockBAutoCompleteTextView.setError("Already Exists");
                        isValid = false;
                    }
                }
            }
        } else {

            isValid = true;
        }

        return isValid;
    }

    /**
     * Checks C only for being already linked, and skips that check when C is unchanged from the
     * one being edited. It does not compare C with A or B.
     */
    private boolean codeValidation() {
        boolean isValid = true;
        Boolean isLinkedC = stockManager.findLinkedStatusById(autoStockItem2.getId(), 0);
        if (!prevEditStockCId.equals(autoStockItem2.getId())) {
            if (isLinkedC) {
                isValid = false;
                stockCAutoCompleteTextView.setError("Already Exists");
            }
        }

        return isValid;
    }

    /**
     * Id of C recorded by the edit-C button, used by codeValidation the same way prevEditStockBId
     * is used for B.
     */
    private Long prevEditStockCId;

    /**
     * When false, it also hides B's display_view. Only the true branch restores the edit and
     * delete buttons.
     */
    private void showStockBSetting() {
        if (isShowStockBSetting) {
            editStockBbtn.setVisibility(View.VISIBLE);
            deleteStockBbtn.setVisibility(View.VISIBLE);

        } else {
            editStockBbtn.setVisibility(View.GONE);
            deleteStockBbtn.setVisibility(View.GONE);
            displayBLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Any value other than "StockB" checks the C fields. Only the first empty field, or a quantity
     * that is not a number, gets an error.
     */
    private boolean checkInputValid(String for_) {

        Boolean isSuccess = false;
        if (for_.equalsIgnoreCase("StockB")) {
            if (stockBAutoCompleteTextView.length() < 1) {
                stockBAutoCompleteTextView.setError("Enter Item Name or Code! ");
            } else if (stockBqtyEditText.length() < 1 || !POSUtil.isNumber(stockBqtyEditText.getText().toString())) {
                stockBqtyEditText.setError("Enter Qty! ");
            } else {
                isSuccess = true;
            }
        } else {
            if (stockCAutoCompleteTextView.length() < 1) {
                stockCAutoCompleteTextView.setError("Enter Item Name or Code!");
            } else if (stockCqtyEditText.length() < 1 || !POSUtil.isNumber(stockCqtyEditText.getText().toString())) {
                stockCqtyEditText.setError("Enter qty");
            } else {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * The cards reuse the same child ids (name, code, quantity, add, edit, delete, unit), so each
     * lookup is scoped to its card to get that card's copy.
     */
    private void loadUI() {
        displayStockALayout = (CardView) mainLayoutView.findViewById(R.id.stockA_display_layout);

        stockAnameTextView = (TextView) displayStockALayout.findViewById(R.id.stock_name_textview);
        stockAnameTextView.setTypeface(POSUtil.getTypeFace(context));
        stockACodeNoTextView = (TextView) displayStockALayout.findViewById(R.id.code_no_textView);

        stockAqtyTextView = (TextView) displayStockALayout.findViewById(R.id.qty_text_view);
        // Card A's add button opens the B form. Card B's add button below opens the C form.
        addStockBbtn = (AppCompatImageView) displayStockALayout.findViewById(R.id.add_new_stock_btn);
        stockAunitLayout = (LinearLayout) displayStockALayout.findViewById(R.id.qty_layout_view);
        // A has no rate, so its quantity row stays hidden.
        stockAunitLayout.setVisibility(View.GONE);
        displayStockBLayout = (CardView) mainLayoutView.findViewById(R.id.display_stockB_layout);

        stockBnameTextView = (TextView) displayStockBLayout.findViewById(R.id.stock_name_textview);
        stockBnameTextView.setTypeface(POSUtil.getTypeFace(context));
        stockBCodeNoTextView = (TextView) displayStockBLayout.findViewById(R.id.code_no_textView);

        stockBqtyTextView = (TextView) displayStockBLayout.findViewById(R.id.qty_text_view);
        addStockCbtn = (AppCompatImageView) displayStockBLayout.findViewById(R.id.add_new_stock_btn);
        displayBLayoutView = displayStockBLayout.findViewById(R.id.display_view);
        stockBunitLayout = (LinearLayout) displayStockBLayout.findViewById(R.id.qty_layout_view);
        editStockBbtn = (Button) displayStockBLayout.findViewById(R.id.edit_stock_btn);
        deleteStockBbtn = (Button) displayStockBLayout.findViewById(R.id.delete_stock_btn);
        stockAunitTextView = (TextView) displayStockBLayout.findViewById(R.id.stockA_unit_textView);
        stockAunitTextView.setTypeface(POSUtil.getTypeFace(context));
        stockBunitTextView = (TextView) displayStockBLayout.findViewById(R.id.stockB_unit_textView);
        stockBunitTextView.setTypeface(POSUtil.getTypeFace(context));
        addStockBLayout = (CardView) mainLayoutView.findViewById(R.id.add_stockB_layout);

        stockBAutoCompleteTextView = (IgnoableAutoCompleteTextView) mainLayoutView.findViewById(R.id.stock_name_editText);
        stockBAutoCompleteTextView.setTypeface(POSUtil.getTypeFace(context));
        stockBqtyEditText = (EditText) addStockBLayout.findViewById(R.id.qty_editText);
        stockBqtyEditText.setTypeface(POSUtil.getTypeFace(context));
        saveStockBbtn = (Button) addStockBLayout.findViewById(R.id.save_stock_btn);
        cancelEditStockBbtn = (Button) addStockBLayout.findViewById(R.id.cancel_edit_btn);

        displayStokCLayout = (CardView) mainLayoutView.findViewById(R.id.display_stockC_layout);
        displayCLayoutView = displayBLayoutView.findViewById(R.id.display_view);
        stockCnameTextView = (TextView) displayStokCLayout.findViewById(R.id.stock_name_textview);
        stockCnameTextView.setTypeface(POSUtil.getTypeFace(context));
        stockCcodeNoTextView = (TextView) displayStokCLayout.findViewById(R.id.code_no_textView);
        stockCcodeNoTextView.setTypeface(POSUtil.getTypeFace(context));
        stockCqtyTextView = (TextView) displayStokCLayout.findViewById(R.id.qty_text_view);
        stockCqtyTextView.setTypeface(POSUtil.getTypeFace(context));
        editStockCbtn = (Button) displayStokCLayout.findViewById(R.id.edit_stock_btn);
        deleteStockCbtn = (Button) displayStokCLayout.findViewById(R.id.delete_stock_btn);
        // Card C's add button is stored as addStockBtn and hidden whenever a C is shown.
        addStockBtn = (AppCompatImageView) displayStokCLayout.findViewById(R.id.add_new_stock_btn);

        stockCunitTextView = (TextView) displayStokCLayout.findViewById(R.id.stockA_unit_textView);
        stockCunitTextView.setTypeface(POSUtil.getTypeFace(context));
        stockDunitTextView = (TextView) displayStokCLayout.findViewById(R.id.stockB_unit_textView);
        stockDunitTextView.setTypeface(POSUtil.getTypeFace(context));

        addStockCLayout = (CardView) mainLayoutView.findViewById(R.id.add_stockC_layout);
        stockCAutoCompleteTextView = (IgnoableAutoCompleteTextView) addStockCLayout.findViewById(R.id.stock_name_editText);
        stockCAutoCompleteTextView.setTypeface(POSUtil.getTypeFace(context));
        stockCqtyEditText = (EditText) addStockCLayout.findViewById(R.id.qty_editText);
        saveStockCbtn = (Button) addStockCLayout.findViewById(R.id.save_stock_btn);
        cancelEditStockCbtn = (Button) addStockCLayout.findViewById(R.id.cancel_edit_btn);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu whose link_delete item triggers deletion of the whole chain.
        inflater.inflate(R.menu.link_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // stockType "All" makes the confirm button delete every link in the group. Returning false
        // leaves the menu event unconsumed, so normal processing continues.
        if (item.getItemId() == R.id.link_delete) {
            stockType = "All";
            deleteAlertDialog.show();
        }
        return false;
    }
}
