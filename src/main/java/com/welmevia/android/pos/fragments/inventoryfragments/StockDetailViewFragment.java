package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.imagedialogswipe.ImageDialogSwipe;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockImagePagerAdapter;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one stock item, the StockItem under "stock" in the arguments, read again by id so the
 * figures are current: its images, which open full size in ImageDialogSwipe when tapped, and its
 * fields. The edit menu item opens the stock form for it.
 */
public class StockDetailViewFragment extends Fragment {

    private View mainLayoutView;
    private Context context;
    private StockManager stockManager;
    private StockItem stockItem;
    private ViewPager imageViewPager;
    private List<StockImage> stockImageList;
    private TextView nameTextView, codeTextView, barcodeTextView, categoryTextView, unitTextView, qtyTextView,
            reorderTextView, purchasePriceTextView, salePriceTextView, wholesalePriceTextView, descriptionTextView;

    public StockDetailViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.stock_detail_view, null);
        context = getContext();
        setHasOptionsMenu(true);
        stockManager = new StockManager(context);
        stockItem = (StockItem) getArguments().getSerializable("stock");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.detail));
        loadUI();

        final GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                showImageDialog(imageViewPager.getCurrentItem());
                return true;
            }
        });
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // The pager still gets the event, so swiping between images keeps working.
                return false;
            }
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the screen shows what the edit form saved.
        StockItem current = stockManager.getStocksByID(stockItem.getId());
        if (current != null && current.getId() != null) {
            stockItem = current;
        }
        showStock();
    }

    private void loadUI() {
        imageViewPager = (ViewPager) mainLayoutView.findViewById(R.id.stock_images_vp);
        nameTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_name_tv);
        nameTextView.setTypeface(POSUtil.getTypeFace(context));
        codeTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_code_tv);
        barcodeTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_barcode_tv);
        categoryTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_category_tv);
        categoryTextView.setTypeface(POSUtil.getTypeFace(context));
        unitTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_unit_tv);
        qtyTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_qty_tv);
        reorderTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_reorder_tv);
        purchasePriceTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_purchase_price_tv);
        salePriceTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_sale_price_tv);
        wholesalePriceTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_wholesale_price_tv);
        descriptionTextView = (TextView) mainLayoutView.findViewById(R.id.stock_detail_description_tv);
        descriptionTextView.setTypeface(POSUtil.getTypeFace(context));
    }

    private void showStock() {
        nameTextView.setText(stockItem.getName());
        codeTextView.setText(stockItem.getCodeNo());
        barcodeTextView.setText(stockItem.getBarcode());
        categoryTextView.setText(stockItem.getCategoryName());
        unitTextView.setText(stockItem.getUnitName());
        qtyTextView.setText(POSUtil.convertDecimalType(stockItem.getInventoryQty(), context));
        reorderTextView.setText(POSUtil.convertDecimalType(stockItem.getReorderLevel(), context));
        purchasePriceTextView.setText(POSUtil.NumberFormat(stockItem.getPurchasePrice()));
        salePriceTextView.setText(POSUtil.NumberFormat(stockItem.getRetailPrice()));
        wholesalePriceTextView.setText(POSUtil.NumberFormat(stockItem.getWholesalePrice()));
        descriptionTextView.setText(stockItem.getDescription());

        stockImageList = stockManager.getImagesByStockID(stockItem.getId());
        imageViewPager.setAdapter(new StockImagePagerAdapter(context, stockImageList));
        imageViewPager.setVisibility(stockImageList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showImageDialog(int position) {
        if (stockImageList == null || stockImageList.isEmpty()) {
            return;
        }
        List<byte[]> images = new ArrayList<>();
        for (StockImage stockImage : stockImageList) {
            images.add(stockImage.getImage());
        }
        ImageDialogSwipe imageDialogSwipe = new ImageDialogSwipe(images);
        imageDialogSwipe.setCurrentPos(position);
        imageDialogSwipe.show(getFragmentManager(), "stock images");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("stock", (Serializable) stockItem);
            intent.putExtra("stockedit", "stockedit");
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_STOCK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
