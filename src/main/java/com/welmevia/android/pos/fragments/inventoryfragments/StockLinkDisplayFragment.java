/*
 * Shows a read-only chain of up to three linked stock items (A, B, C), each on its own card, with
 * the conversion rates between them. onCreateView reads the chosen StockItem from the arguments
 * and titles the action bar from a theme attribute. It then binds the card views in loadUI and
 * fills them in configureUI from StockManager's link records, so those two must run in that order.
 * The edit menu item opens DetailActivity in link-stock mode for the same item.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class StockLinkDisplayFragment extends Fragment {

    /**
     * Created in onCreateView and used by configureUI for every link and item lookup.
     */
    private StockManager stockManager;
    private View mainLayoutView;
    private View displayBLayoutView,displayCLayoutView;
    private Context context;
    private CardView addStockBLayout, addStockCLayout;

    private Button confirmDeleteBtn ;
    private MaterialDialog deleteAlertDialog;
    private CardView displayStockALayout,displayStockBLayout,displayStokCLayout;
    private TextView stockAnameTextView,stockACodeNoTextView,stockAqtyTextView;
    private TextView stockBnameTextView,stockBCodeNoTextView,stockBqtyTextView,stockBunitTextView;
    private TextView stockCnameTextView,stockCcodeNoTextView,stockCqtyTextView,stockCunitTextView, stockDunitTextView;
    private TextView stockAunitTextView;
    private View stockAQtyLayoutView;
    private Button editStockBbtn,editStockCbtn,deleteStockCbtn,deleteStockBbtn,saveStockBbtn,saveStockCbtn;
    private AppCompatImageView addStockBtn ,addStockBbtn,addStockCbtn;
    /**
     * Conversion rates taken from the level-1 link (A to B) and the second-level link (B to C);
     * both stay null when their link is not found.
     */
    private Double level1Rate,level2Rate;
    private String stockType;
    /**
     * stockItem starts as the item passed in the arguments, and configureUI may replace it with
     * the "from" item of the level-1 link; stockItemB and stockItemC are filled only from links.
     */
    private StockItem stockItem,stockItemB,stockItemC;
    private StockLink stockLink ;
    private List<StockLink> linkedStockList;
    private EditText stockBqtyEditText, stockCqtyEditText;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter, stockNameOrCodeAutoCompleteAdapter2;
    private Boolean isShowStockBSetting;

    public StockLinkDisplayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onCreateView overwrites this with getContext(), so either source gives the same Activity
        // context.
        this.context = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it and keeps the soft keyboard hidden, because this
        // screen only displays data.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without this call onCreateOptionsMenu is never invoked and the edit action does not
        // appear.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.stock_link_display_view, null);
        context = getContext();
        stockManager = new StockManager(context);
        stockLink = new StockLink() ;
        linkedStockList = new ArrayList<>() ;
        // New empty items, so the id checks in configureUI can hide the B or C card when no link
        // replaces them.
        stockItemB = new StockItem() ;
        stockItemC = new StockItem() ;

        // The fragment must be created with arguments holding a serialized StockItem under
        // "stock"; otherwise this line throws.
        stockItem = (StockItem) getArguments().getSerializable("stock") ;

        // The title comes from the theme's link_product attribute, which lets each theme supply
        // its own text; the TypedArray is recycled once the string is read.
        int[] attrs = new int[] { R.attr.link_product };
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs);
        String fragmentTitle = a.getString(0);
        a.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fragmentTitle);

        MainActivity.setCurrentFragment(StockLinkDisplayFragment.this);

        isShowStockBSetting = true ;
        //configure ui component to visible or gone and set data for all
        loadUI() ;
        // configureUI writes into the views that loadUI finds, so loadUI has to run first.
        configureUI() ;

        return mainLayoutView ;

    }


    /**
     * Fills the three cards from the link records of the current item.
     */
    private void configureUI(){
        linkedStockList = stockManager.getLinkedStockList(stockItem.getId()) ;
        // With fewer than two links, the level-1 link of the same from-item and group is also
        // looked up, so both levels can be shown. It is added only if it exists, meaning its id is
        // non-null.
        if (linkedStockList.size() < 2){
            StockLink stockLink1 = stockManager.getStockListByLevel(linkedStockList.get(0).getFormStockId(), linkedStockList.get(0).getGroupId(),"level1") ;
            if (stockLink1.getId() != null){
                linkedStockList.add(stockLink1) ;
            }

        }

        for (int i = 0; i < linkedStockList.size(); i++) {

            StockLink stockLink = linkedStockList.get(i) ;
            // A level-1 link defines A (from) and B (to) and the A-to-B rate. Any other link with
            // an id is taken as the B-to-C link. If several links match, the last one in the list
            // wins.
            if (stockLink.getStockLevel() == 1){

                stockItem = stockManager.getStocksByID(stockLink.getFormStockId()) ;
                stockItemB = stockManager.getStocksByID(stockLink.getToStockId()) ;
                level1Rate = stockLink.getStockRate();


            } else {
                if (stockLink.getId() != null) {
                    stockItemC = stockManager.getStocksByID(stockLink.getToStockId()) ;
                    level2Rate = stockLink.getStockRate();

                }
            }

        }


        //set for stock A

        stockAnameTextView.setText(stockItem.getName());
        stockACodeNoTextView.setText(stockItem.getCodeNo());
        // Card A shows no quantity; only B and C display rates.
        stockAqtyTextView.setVisibility(View.GONE);


        //set for stock B

        if (stockItemB.getId() != null){

            stockBnameTextView.setText(stockItemB.getName());
            stockBCodeNoTextView.setText(stockItemB.getCodeNo());


            // The unit labels of card B are A's unit and B's unit around level1Rate. For example,
            // a rate of 12 shows A's unit, then 12 formatted by POSUtil, then B's unit.
            stockAunitTextView.setText(stockItem.getUnitName());
            stockBqtyTextView.setText(POSUtil.convertDecimalType(level1Rate, context));
            stockBunitTextView.setText(stockItemB.getUnitName());


        } else {

            // Card B is hidden when no level-1 link replaced the empty stockItemB.
            displayStockBLayout.setVisibility(View.GONE);
        }

        //set for stock C
        if (stockItemC.getId() != null) {
            stockCnameTextView.setText(stockItemC.getName());
            stockCcodeNoTextView.setText(stockItemC.getCodeNo());

            // The second-level rate converts B into C, so the left unit on card C is B's unit, not
            // A's.
            stockCunitTextView.setText(stockItemB.getUnitName());
            stockCqtyTextView.setText(POSUtil.convertDecimalType(level2Rate, context));
            stockDunitTextView.setText(stockItemC.getUnitName());

        } else {
            displayStokCLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Each card includes the same child layout, so every lookup is scoped to its card to tell the
     * identical ids apart. The add buttons and A's quantity row are hidden because this screen
     * only displays.
     */
    private void loadUI(){
        //display stock a
        displayStockALayout = (CardView) mainLayoutView.findViewById(R.id.stockA_display_layout) ;
        stockAnameTextView = (TextView) displayStockALayout.findViewById(R.id.stock_name_textview) ;
        stockACodeNoTextView = (TextView) displayStockALayout.findViewById(R.id.code_no_textView) ;
        stockAqtyTextView = (TextView) displayStockALayout.findViewById(R.id.qty_text_view) ;
        addStockBbtn = (AppCompatImageView) displayStockALayout.findViewById(R.id.add_new_stock_btn) ;
        stockAQtyLayoutView = (LinearLayout) displayStockALayout.findViewById(R.id.qty_layout_view) ;
        stockAQtyLayoutView.setVisibility(View.GONE);
        addStockBbtn.setVisibility(View.GONE);

        displayStockBLayout = (CardView) mainLayoutView.findViewById(R.id.display_stockB_layout) ;
        stockBnameTextView = (TextView) displayStockBLayout.findViewById(R.id.stock_name_textview) ;
        stockBCodeNoTextView =  (TextView) displayStockBLayout.findViewById(R.id.code_no_textView) ;
        stockBqtyTextView = (TextView) displayStockBLayout.findViewById(R.id.qty_text_view) ;
        addStockCbtn = (AppCompatImageView) displayStockBLayout.findViewById(R.id.add_new_stock_btn) ;
        displayBLayoutView = displayStockBLayout.findViewById(R.id.display_view) ;
        editStockBbtn = (Button) displayStockBLayout.findViewById(R.id.edit_stock_btn) ;
        deleteStockBbtn = (Button) displayStockBLayout.findViewById(R.id.delete_stock_btn) ;
        stockAunitTextView = (TextView) displayStockBLayout.findViewById(R.id.stockA_unit_textView) ;
        stockBunitTextView = (TextView) displayStockBLayout.findViewById(R.id.stockB_unit_textView) ;
        addStockCbtn.setVisibility(View.GONE);




        //display stock C
        displayStokCLayout = (CardView) mainLayoutView.findViewById(R.id.display_stockC_layout) ;
        displayCLayoutView = displayBLayoutView.findViewById(R.id.display_view) ;
        stockCnameTextView = (TextView) displayStokCLayout.findViewById(R.id.stock_name_textview) ;
        stockCcodeNoTextView =  (TextView) displayStokCLayout.findViewById(R.id.code_no_textView) ;
        stockCqtyTextView = (TextView) displayStokCLayout.findViewById(R.id.qty_text_view) ;
        editStockCbtn = (Button) displayStokCLayout.findViewById(R.id.edit_stock_btn) ;
        deleteStockCbtn = (Button) displayStokCLayout.findViewById(R.id.delete_stock_btn) ;
        addStockBtn = (AppCompatImageView) displayStokCLayout.findViewById(R.id.add_new_stock_btn) ;
        // Card C reuses the stockA and stockB unit ids of the shared card layout for its from and
        // to units.
        stockCunitTextView = (TextView) displayStokCLayout.findViewById(R.id.stockA_unit_textView) ;
        stockDunitTextView = (TextView) displayStokCLayout.findViewById(R.id.stockB_unit_textView) ;


        addStockBtn.setVisibility(View.GONE);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the edit menu; onOptionsItemSelected handles its edit item.
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the current item and a "stocklink" marker, and DetailActivity opens with the
        // LINK_STOCK detail type.
        if (item.getItemId() == R.id.edit){
            Bundle bundle = new Bundle();
            bundle.putSerializable("stock", stockItem);
            bundle.putString("stocklink", "stocklink");
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.LINK_STOCK);
            startActivity(intent);
        }

        // Returns false for every item, the edit item included, after starting the activity.
        return false;
    }

}
