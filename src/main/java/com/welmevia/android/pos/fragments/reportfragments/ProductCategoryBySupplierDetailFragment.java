/*
 * Lists the product categories of one supplier over a date range. Both the supplier and the range
 * come from a serialized ReportItem passed in the "supplier" argument. The query runs on the UI
 * thread in onViewCreated, and its rows go straight into the adapter. The same start and end dates
 * are also passed to the adapter.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForProCatBySupCategory;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The categories one supplier supplied in a date range, each opening to the products of that
 * category. The "supplier" argument is a ReportItem holding the supplier's id and name and the
 * range in date and date1.
 */
public class ProductCategoryBySupplierDetailFragment extends Fragment implements Serializable {

    private Context context;
    private View mainLayoutView;
    private TextView supplierNameTextView;
    private RecyclerView recyclerView;

    public ProductCategoryBySupplierDetailFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_product_category_by_supplier_detail, container, false);
        context = getContext();
        supplierNameTextView = (TextView) mainLayoutView.findViewById(R.id.supplier_name_text_view);
        // The supplier name gets the app's own typeface from POSUtil.
        supplierNameTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.recycler_view);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.product_category_by_supplier));
        // A "supplier" argument is required here: the supplier's id, name and both range dates are
        // all read from it.
        ReportItem supplier = (ReportItem) getArguments().getSerializable("supplier");
        supplierNameTextView.setText(supplier.getName());
        // A limit of 0 rows would return nothing, so all categories are asked for.
        List<ReportItem> categoryList = new ReportManager(context).productCategoryBySupplier(supplier.getDate(), supplier.getDate1(),
                0, Integer.MAX_VALUE, supplier.getId());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Passing the range on lets the adapter work with the same dates the categories were
        // loaded for.
        recyclerView.setAdapter(new RVAdapterForProCatBySupCategory(categoryList, context, supplier.getDate(), supplier.getDate1()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
