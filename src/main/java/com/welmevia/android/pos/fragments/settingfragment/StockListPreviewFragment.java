/*
 * Previews stock items imported from a spreadsheet and writes them to the database when the user
 * taps save. onCreateView loads the items from the Uri passed in the arguments and sorts them. It
 * then marks each item as needing a new category or unit, or as conflicting with an existing stock
 * code, and onResume shows the list with its counts. The save action runs SaveTask off the main
 * thread: it creates missing categories and units, updates conflicting stock by its existing id
 * and adds the rest, then returns to the previous screen.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStockListPreview;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.business.UnitManager;
import com.welmevia.android.pos.database.model.SortStockItem;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.ExportImportUtil;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockListPreviewFragment extends Fragment {

    private View mainLayout;
    private RecyclerView recyclerView;
    private TextView newCategoryCountTextView;
    private TextView stockCountTextView;
    private TextView conflictCountTextView;
    private FileInputStream inputStream;
    private RVAdapterForStockListPreview rvAdapterForStockListPreview;
    /**
     * Imported items. The flags and IDs set on them during the preview are what SaveTask later
     * relies on.
     */
    private List<StockItem> stockItemList;
    private String importDir2;
    private Context context;
    /**
     * Every new category name seen so far, appended after the duplicate check so that each name is
     * counted only once.
     */
    private List<String> categoryList;
    /**
     * Argument key under which the caller supplies the spreadsheet Uri.
     */
    public static final String KEY = "list";
    private int newCategoryCount = 0;
    private StockManager stockManager;
    private CategoryManager categoryManager;
    private Uri uri;
    private UnitManager unitManager;
    /**
     * Counts every row with an unknown unit, including repeats of the same name. It is not shown
     * on screen.
     */
    private int newUnitCount = 0;
    private int conflictCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.import_stock_preview, container, false);
        recyclerView = (RecyclerView) mainLayout.findViewById(R.id.stock_list_rv);
        newCategoryCountTextView = (TextView) mainLayout.findViewById(R.id.new_category_count);
        stockCountTextView = (TextView) mainLayout.findViewById(R.id.stock_count);
        conflictCountTextView = (TextView) mainLayout.findViewById(R.id.conflict_count);
        setHasOptionsMenu(true);
        context = getContext();
        // The arguments must carry a Uri under KEY; the import reads from it directly.
        uri = getArguments().getParcelable(KEY);
        stockItemList = ExportImportUtil.importStocksFromExcel(uri,context);

        categoryList = new ArrayList<>();
        newCategoryCount = 0;
        newUnitCount = 0;
        conflictCount = 0;
        // Sorted before the scan, so the preview and the save both process the items in
        // SortStockItem order.
        Collections.sort(stockItemList, new SortStockItem());
        categoryManager = new CategoryManager(getContext());
        unitManager = new UnitManager(getContext());
        stockManager = new StockManager(getContext());

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{com.welmevia.android.pos.R.attr.preview});
        String titleStg = typedArray.getString(0);
        typedArray.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleStg);

        for (StockItem item : stockItemList) {
                // Null or blank category names get category ID 1 and are never flagged as new.
                if(item.getCategoryName()!=null && !item.getCategoryName().trim().equalsIgnoreCase("")) {

                    Long id = categoryManager.checkNameExistLong(item.getCategoryName());
                    // checkNameExistLong reports an unknown category name as 0.
                    if (0 == id) {
                        item.setNewCategory(true);
                        // The check runs before the name is appended, so only a name's first
                        // occurrence counts: rows Drinks, Drinks, Food give 2. List.contains uses
                        // equals, so Drinks and drinks are counted separately.
                        if (!isDuplicate(item.getCategoryName())) newCategoryCount++;
                        categoryList.add(item.getCategoryName());

                    } else {
                        item.setCategoryID(id);
                    }
                }else{
                    item.setCategoryID(1L);
                }
            if(item.getUnitName()!=null && !item.getUnitName().trim().equalsIgnoreCase("")) {

                Long unitid = unitManager.checkUnitExistsLong(item.getUnitName());
                // The unit lookup reports an unknown unit as null, unlike the category lookup's 0.
                if (unitid == null) {
                    item.setNewUnit(true);
                    newUnitCount++;

                } else {
                    item.setUnitID(unitid);
                }
            }else{
                // Blank unit names leave the item with no unit ID and no new-unit flag.
                item.setUnitID(null);
            }

            // An existing code turns the row into an update. Its id is copied from the stored
            // stock so that SaveTask overwrites that record.
            boolean isConflict = stockManager.checkStockCodeExists(item.getCodeNo());
            if(isConflict){

                item.setId(stockManager.getStockIDByStockCode(item.getCodeNo()));
                item.setConflict(true);
                conflictCount++;
            }
        }

        return mainLayout;
    }

    private boolean isDuplicate(String category) {
        if (categoryList.contains(category)) return true;
        return false;
    }

    /**
     * Rebinds the adapter and counts on every resume. It relies on onCreateView having already
     * finished scanning the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        rvAdapterForStockListPreview = new RVAdapterForStockListPreview(stockItemList,context);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rvAdapterForStockListPreview);
        rvAdapterForStockListPreview.notifyDataSetChanged();
        newCategoryCountTextView.setText(POSUtil.NumberFormat(newCategoryCount));
        conflictCountTextView.setText(POSUtil.NumberFormat(conflictCount));
        stockCountTextView.setText(POSUtil.NumberFormat(stockItemList.size()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            // Disabled so that a second tap cannot start another save of the same rows while this
            // one runs.
            item.setEnabled(false);
            new SaveTask().execute();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows a spinner, saves every row in the background, then dismisses the spinner and leaves
     * the screen.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {

        com.welmevia.android.pos.views.Spinner spinner = new com.welmevia.android.pos.views.Spinner(context);

        @Override
        protected void onPreExecute() {

            spinner.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only rows whose isVaild returns true are written; the rest are skipped without
            // notice.
            for (StockItem stockItem : stockItemList) {
                if(stockItem.isVaild()) {
                    if (stockItem.isConflict()) {

                        if (stockItem.isNewCategory()) {
                            // Looked up again rather than created outright, because an earlier row
                            // in this loop may already have added the name. For example, the
                            // second Drinks row finds the category the first one created.
                            Long categoryID = categoryManager.checkNameExistLong(stockItem.getCategoryName());
                            stockItem.setCategoryID(categoryID != 0 ? categoryID : categoryManager.addNewCategoryFromStock(stockItem.getCategoryName(), "", null, 0));
                        }

                        if (stockItem.isNewUnit()) {
                            InsertedBooleanHolder booleanHolder = new InsertedBooleanHolder();
                            Long unitID = unitManager.checkUnitExistsLong(stockItem.getUnitName());
                            // The same rule applies to units: a null lookup means the unit still
                            // has to be added.
                            stockItem.setUnitID(unitID != null ? unitID : unitManager.addNewUnitFromStock(stockItem.getUnitName(), "", booleanHolder));
                        }

                        // Conflicting rows overwrite the stock found by code during the preview,
                        // using the id stored then.
                        stockManager.updateStock(stockItem.getCodeNo(), stockItem.getBarcode(),
                                stockItem.getName(), stockItem.getCategoryID(), stockItem.getUnitID(), stockItem.getInventoryQty(),
                                stockItem.getReorderLevel(), stockItem.getPurchasePrice(),
                                stockItem.getWholesalePrice(), stockItem.getNormalPrice(), stockItem.getRetailPrice(),
                                new ArrayList<>(), new ArrayList<>(), stockItem.getDescription(), stockItem.getId());

                    } else {

                        if (stockItem.isNewCategory()) {
                            Long categoryID = categoryManager.checkNameExistLong(stockItem.getCategoryName());
                            stockItem.setCategoryID(categoryID != 0 ? categoryID : categoryManager.addNewCategoryFromStock(stockItem.getCategoryName(), "", null, 0));
                        }

                        if (stockItem.isNewUnit()) {
                            InsertedBooleanHolder booleanHolder = new InsertedBooleanHolder();
                            Long unitID = unitManager.checkUnitExistsLong(stockItem.getUnitName());
                            stockItem.setUnitID(unitID != null ? unitID : unitManager.addNewUnitFromStock(stockItem.getUnitName(), "", booleanHolder));
                        }

                        // Rows without a conflict are inserted as new stock.
                        stockManager.addNewStock(stockItem.getCodeNo(), stockItem.getBarcode(),
                                stockItem.getName(), stockItem.getCategoryID(), stockItem.getUnitID(), stockItem.getInventoryQty(),
                                stockItem.getReorderLevel(), stockItem.getPurchasePrice(),
                                stockItem.getWholesalePrice(), stockItem.getNormalPrice(), stockItem.getRetailPrice(), new ArrayList<>(), stockItem.getDescription());


                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            Toast.makeText(context, "Added Successfully", Toast.LENGTH_SHORT).show();
            // Leaves the preview once every row has been processed.
            getActivity().onBackPressed();
        }
    }
}
