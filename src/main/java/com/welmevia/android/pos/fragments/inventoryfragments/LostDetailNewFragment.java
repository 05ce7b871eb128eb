/*
 * Shows the details of one lost stock item, using the same layout and value-row adapter as the
 * damaged-item detail. onCreateView takes a LostItem from the arguments under KEY and binds the
 * views through loadUI. It then shows the name, code number, remark and quantity, and lists the
 * item's stock values. The total value is the sum of value times quantity over those rows. The
 * general-information and value sections collapse and expand when their header rows are tapped.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForDetailDamageValueList;
import com.welmevia.android.pos.database.model.LostItem;
import com.welmevia.android.pos.database.model.StockValue;
import com.welmevia.android.pos.util.POSUtil;

public class LostDetailNewFragment extends Fragment {
    public static final String KEY = "DATA";
    private View mainLayout;
    private TextView stockItemNameTextView;
    private TextView stockCodeTextView;
    private RecyclerView valueRecyclerView;
    private TextView stockCategoryTextView;
    private TextView descriptionTextView;
    private LinearLayout GIbtn;
    private ImageView GIImageButton;
    private ImageView valueImageButton;
    private LinearLayout Vbtn;
    private TextView totalQtyTextView;
    private TextView valueTextView;
    private LinearLayout valueLinearLayout;
    private LinearLayout GILinearLayout;
    private LostItem lostItem;
    private RVAdapterForDetailDamageValueList rvAdapterForDetailDamageValueList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.damaged_detail_view, container, false);
        // No null check: the fragment must be created with a LostItem stored under KEY, or the
        // getters below throw.
        lostItem = (LostItem) getArguments().getSerializable(KEY);
        // Must come before any setText below, since it assigns every view field.
        loadUI();
        stockItemNameTextView.setText(lostItem.getStockName());
        stockCodeTextView.setText(lostItem.getStockCodeNo());
        descriptionTextView.setText(lostItem.getRemark());
        // The adapter class is shared with the damaged-item screen; it gets the value list plus
        // the unit used to label quantities.
        rvAdapterForDetailDamageValueList = new RVAdapterForDetailDamageValueList(lostItem.getStockValueList(), lostItem.getStockUnit(), getContext());
        valueRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        valueRecyclerView.setAdapter(rvAdapterForDetailDamageValueList);
        totalQtyTextView.setText(POSUtil.convertDecimalType(lostItem.getStockQty(), getContext()));
        // Values and quantities pass through convertDecimalType and back through parseDouble
        // before multiplying. The total therefore reflects the displayed precision; for example,
        // rows (3 × 2) and (0.5 × 10) total 11.0.
        Double total = 0.0;
        for (StockValue stockValue : lostItem.getStockValueList()) {
            total += (Double.parseDouble(POSUtil.convertDecimalType(stockValue.getValue(), getContext())) * Double.parseDouble(POSUtil.convertDecimalType(stockValue.getQty(), getContext())));
        }
        valueTextView.setText(POSUtil.convertDecimalType(total, getContext()));


        // isShown reflects the actual on-screen state, including ancestors. Tapping while the
        // section is shown hides it and marks the arrow selected; tapping again restores both.
        GIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GILinearLayout.isShown()) {
                    GIImageButton.setSelected(true);
                    GILinearLayout.setVisibility(View.GONE);
                } else {
                    GIImageButton.setSelected(false);
                    GILinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        Vbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valueLinearLayout.isShown()) {
                    valueImageButton.setSelected(true);
                    valueLinearLayout.setVisibility(View.GONE);
                } else {
                    valueImageButton.setSelected(false);
                    valueLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return mainLayout;
    }

    /**
     * Binds the views of damaged_detail_view. Unlike the damaged screen, the code view here keeps
     * its default typeface; only the name, category and description get the custom one.
     */
    private void loadUI() {

        GIImageButton = mainLayout.findViewById(R.id.dd_btn1_arrow);
        valueImageButton = mainLayout.findViewById(R.id.dd_btn2_arrow);
        valueLinearLayout = mainLayout.findViewById(R.id.value_ll);
        GILinearLayout = mainLayout.findViewById(R.id.general_information_ll);
        GIbtn = mainLayout.findViewById(R.id.dd_btn1);
        Vbtn = mainLayout.findViewById(R.id.dd_btn2);
        stockItemNameTextView = mainLayout.findViewById(R.id.stock_name);
        stockItemNameTextView.setTypeface(POSUtil.getTypeFace(getContext()));
        stockCodeTextView = mainLayout.findViewById(R.id.code_no);
        valueRecyclerView = mainLayout.findViewById(R.id.rv);

        stockCategoryTextView = mainLayout.findViewById(R.id.category_name);
        stockCategoryTextView.setTypeface(POSUtil.getTypeFace(getContext()));

        descriptionTextView = mainLayout.findViewById(R.id.description);
        descriptionTextView.setTypeface(POSUtil.getTypeFace(getContext()));

        totalQtyTextView = mainLayout.findViewById(R.id.total_qty);
        valueTextView = mainLayout.findViewById(R.id.total_value);

    }
}
