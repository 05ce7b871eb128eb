/*
 * Shows a list of reports for one report category and opens the chosen report in a separate
 * screen. onCreateView reads an integer category from the fragment's arguments, puts a themed
 * title on the action bar, and calls one of six setup methods. Each setup method resolves theme
 * strings into two parallel lists of titles and descriptions, binds them with a category icon to a
 * vertical RecyclerView, and installs a click listener. The listener maps the tapped row position
 * to a new report fragment and usually a "reportType" string, stores the fragment in a Bundle
 * under "frag", and starts DetailActivity with that Bundle as its extras.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForReportItemList;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.fragments.inventoryfragments.ReorderListFragment;
import com.welmevia.android.pos.fragments.outstanding.PaymentHistoryTabFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarCashFlowByDateReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarCashFlowReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarExpenseListReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarNetPurchaseReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarNetSaleReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarOutstandingReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarProfitLossReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarSaleItemReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarStockBalanceReportFragment;
import com.welmevia.android.pos.fragments.starmanreports.StarStockReorderReportFragment;
import com.welmevia.android.pos.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Open report item based on report type.
 */

public class ReportTypeReportFragment extends Fragment implements Serializable {

    /**
     * List inside the inflated layout that shows the report entries; whichever setup method runs
     * gives it a layout manager, an adapter and a click listener.
     */
    private RecyclerView report_rv;
    /**
     * Root view inflated in onCreateView and handed back to the framework; report_rv is looked up
     * inside it, so it must be inflated before any setup method runs.
     */
    private View mainLayout;
    /**
     * Adapter built by the setup method that ran. The order of its rows defines the positions that
     * the click listener in the same method switches on.
     */
    private RVAdapterForReportItemList rvAdapterForReportList;
    /**
     * Action bar text resolved from the theme for the chosen category. It stays null when
     * reportType matches none of the six cases, and then the action bar is left unchanged.
     */
    private String title;
    /**
     * Host context taken in onCreateView. The setup methods use it for every theme lookup, and the
     * click listeners use it to build the DetailActivity intent, so both depend on onCreateView
     * having run first.
     */
    private Context context;
    /**
     * Category read from the "type" argument: 0 picks the sale list, 1 purchase, 2 inventory, 3
     * outstanding, 4 financial and 5 StarMan. As an int field it starts at 0, so an instance
     * created without arguments shows the sale list.
     */
    private int reportType;


    /**
     * Builds the screen for one category in three steps: inflate the layout, read the category,
     * then set the title and fill the list. For a category outside 0 to 5 the inflated layout is
     * still returned, but its list has no adapter and shows nothing.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against container. The framework attaches the returned view itself.
        mainLayout = inflater.inflate(R.layout.report_item_list, null);
        report_rv = mainLayout.findViewById(R.id.report);
        // Taken here, while the fragment is attached. Later callbacks reuse this reference instead
        // of calling getContext again.
        context = getContext();


        // With no arguments at all the field keeps its current value, which is 0 on a new
        // instance, and the sale list is built.
        if (getArguments() != null) {
            // getInt returns 0 when the Bundle exists but has no "type" key, so a missing key also
            // falls back to the sale list.
            reportType = getArguments().getInt("type");


        }


        // Every case does the same three things: resolve one title attribute, show it on the
        // action bar, and fill the list. The cast needs the host to be an AppCompatActivity with a
        // support action bar; otherwise the cast or the setTitle call throws. Example: type 3
        // resolves R.attr.outstanding_report and calls configRecyclerView_Outstanding.
        switch (reportType) {
            case 0:
                // obtainStyledAttributes with a one-element array gives a TypedArray whose index 0
                // holds the theme's value for that attribute. getString(0) returns its text, or
                // null when the theme does not define it.
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale_report}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                // Fills the list with thirteen sale rows.
                configRecyclerView_Sale();
                break;
            case 1:
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.purchase_report}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                // Fills the list with seven purchase rows.
                configRecyclerView_Purchase();
                break;
            case 2:
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.inventory_report}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                // Fills the list with six inventory rows.
                configRecyclerView_Inventory();
                break;
            case 3:
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.outstanding_report}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                // Fills the list with five outstanding rows.
                configRecyclerView_Outstanding();
                break;
            case 4:
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.financial_report}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                // Fills the list with eight financial rows.
                configRecyclerView_Financial();
                break;

            case 5:
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.starman_report}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                // Fills the list with twelve rows, most of them opening a dedicated Star report
                // fragment.
                configRecyclerView_StarMan();
                break;
            // Any other value leaves title null, the action bar title as it was, and report_rv
            // with no layout manager or adapter.
            default:
                break;

        }


        // The same view whose RecyclerView was configured above, so the list appears as soon as
        // the framework attaches it.
        return mainLayout;
    }


    /**
     * Builds the sale list of thirteen rows. Titles and descriptions are added in matching order,
     * and the listener's position branches follow that same order, so adding or moving a row means
     * shifting every later branch to match.
     */
    private void configRecyclerView_Sale() {
        String top_sales_by_product;
        String top_sales_by_category;
        String top_sales_by_customer;
        String top_sales_by_quantity;

        String bottom_sales_by_product;
        String monthly_sale_transaction;
        String monthly_sales_profit_gross;
        String monthly_sales_profit_gross_by_product;

        String monthly_sales_by_sale_staff;
        String comparison_of_sales_by_sales_staff;
        String sales_detail_by_sale_staff;

        String top_sales_by_product_description;
        String top_sales_by_category_description;
        String top_sales_by_customer_description;
        String top_sales_by_quantity_description;

        String bottom_sales_by_product_description;
        String monthly_sale_transaction_description;
        String monthly_sales_profit_gross_description;
        String monthly_sales_profit_gross_by_product_description;

        String sale_item_report;
        String net_sale_amount_report;
        String supplier_report;

        // Each lookup resolves a theme attribute against the context saved in onCreateView. That
        // context must be set before this method runs.
        top_sales_by_product = ThemeUtil.getString(context, R.attr.top_sales_by_product);
        top_sales_by_category = ThemeUtil.getString(context, R.attr.top_sales_by_category);
        top_sales_by_customer = ThemeUtil.getString(context, R.attr.top_sales_by_customer);
        top_sales_by_quantity = ThemeUtil.getString(context, R.attr.top_sales_by_quantity);

        bottom_sales_by_product = ThemeUtil.getString(context, R.attr.bottom_sales_by_product);
        monthly_sale_transaction = ThemeUtil.getString(context, R.attr.monthly_sales_transaction);
        monthly_sales_profit_gross = ThemeUtil.getString(context, R.attr.monthly_sales_profit_gross);
        monthly_sales_profit_gross_by_product = ThemeUtil.getString(context, R.attr.monthly_sales_profit_gross_by_product);

        monthly_sales_by_sale_staff = ThemeUtil.getString(context, R.attr.monthly_sales_by_sale_staff);
        comparison_of_sales_by_sales_staff = ThemeUtil.getString(context, R.attr.comparison_of_sales_by_sales_staff);
        sales_detail_by_sale_staff = ThemeUtil.getString(context, R.attr.sales_detail_by_sale_staff);

        top_sales_by_product_description = ThemeUtil.getString(context, R.attr.top_sales_by_product_description);
        top_sales_by_category_description = ThemeUtil.getString(context, R.attr.top_sales_by_category_description);
        top_sales_by_customer_description = ThemeUtil.getString(context, R.attr.top_sales_by_customer_description);
        top_sales_by_quantity_description = ThemeUtil.getString(context, R.attr.top_sales_by_quantity_description);

        bottom_sales_by_product_description = ThemeUtil.getString(context, R.attr.bottom_sales_by_product_description);
        monthly_sale_transaction_description = ThemeUtil.getString(context, R.attr.monthly_sales_transaction_description);
        monthly_sales_profit_gross_description = ThemeUtil.getString(context, R.attr.monthly_sales_profit_gross_description);
        monthly_sales_profit_gross_by_product_description = ThemeUtil.getString(context, R.attr.monthly_sales_profit_gross_by_product_description);

        sale_item_report = ThemeUtil.getString(context, R.attr.sale_item_report);
        net_sale_amount_report = ThemeUtil.getString(context, R.attr.net_sale_amount_report);
        supplier_report = ThemeUtil.getString(context, R.attr.supplier_report);

        // Row order, which the listener relies on: 0 sale item, 1 supplier, 2 monthly by staff, 3
        // staff comparison, 4 staff detail, 5 top by product, 6 top by category, 7 top by
        // customer, 8 bottom by product, 9 monthly gross profit by product, 10 top by quantity, 11
        // net sale amount, 12 monthly transactions.
        List<String> titles = new ArrayList<>();
        titles.add(sale_item_report);
        titles.add(supplier_report);

        titles.add(monthly_sales_by_sale_staff);
        titles.add(comparison_of_sales_by_sales_staff);
        titles.add(sales_detail_by_sale_staff);

        titles.add(top_sales_by_product);
        titles.add(top_sales_by_category);
        titles.add(top_sales_by_customer);
        titles.add(bottom_sales_by_product);
        titles.add(monthly_sales_profit_gross_by_product);
        titles.add(top_sales_by_quantity);
        titles.add(net_sale_amount_report);
        titles.add(monthly_sale_transaction);


        // Must match titles in length and order so that each row pairs its own title and
        // description. Rows 0 to 4 and row 11 reuse their title text as the description.
        List<String> descriptions = new ArrayList<>();

        descriptions.add(sale_item_report);
        descriptions.add(supplier_report);

        descriptions.add(monthly_sales_by_sale_staff);
        descriptions.add(comparison_of_sales_by_sales_staff);
        descriptions.add(sales_detail_by_sale_staff);

        descriptions.add(top_sales_by_product_description);
        descriptions.add(top_sales_by_category_description);
        descriptions.add(top_sales_by_customer_description);
        descriptions.add(bottom_sales_by_product_description);
        descriptions.add(monthly_sales_profit_gross_by_product_description);
        descriptions.add(top_sales_by_quantity_description);
        descriptions.add(net_sale_amount_report);

        descriptions.add(monthly_sale_transaction_description);

        // Starts as null and is replaced at once by the theme lookup below.
        Drawable icon = null;

        // The sale icon comes from ThemeUtil; the other setup methods read theirs through a
        // TypedArray.
        icon = ThemeUtil.getDrawable(context, R.attr.ic_sale);


        // One icon shared by every row, paired with the two parallel text lists.
        rvAdapterForReportList = new RVAdapterForReportItemList(icon, titles, descriptions);

        // The default LinearLayoutManager stacks the rows vertically.
        report_rv.setLayoutManager(new LinearLayoutManager(context));

        report_rv.setAdapter(rvAdapterForReportList);

        // Receives the adapter position of the tapped row and opens the matching report. Every
        // branch makes a new fragment and a new Bundle for each tap. A position above 12 matches
        // no branch, and nothing happens.
        rvAdapterForReportList.setmItemClickListener(new RVAdapterForReportItemList.OnItemClickListener() {
            public void onItemClick(View view, int position) {

                // Row 0 opens the item report in "sale" mode. The purchase list's row 5 uses the
                // same fragment class in "purchase" mode.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    SalePurchaseItemReport fragment = new SalePurchaseItemReport();
                    bundle.putString("reportType", "sale");
                    // The same Bundle becomes both the fragment's arguments and the intent extras,
                    // so "reportType" reaches the fragment and DetailActivity alike.
                    fragment.setArguments(bundle);
                    // putSerializable needs the fragment class to be Serializable, as this class
                    // itself is.
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    // Row 1 opens the supplier report in "sale" mode. The purchase list's row 6
                    // uses the same class in "purchase" mode.
                    Bundle bundle = new Bundle();
                    SalePurchaseSupplierReport fragment = new SalePurchaseSupplierReport();
                    bundle.putString("reportType", "sale");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 2) {
                    // Row 2 sends only "frag": no "reportType" and no fragment arguments are set.
                    LineChartFragmentWithTwoFilters fragment = new LineChartFragmentWithTwoFilters();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 3) {
                    // Row 3 uses the same pie chart class as row 6, but with a different report
                    // type.
                    PieChartFragment fragment = new PieChartFragment();
                    Bundle bundle = new Bundle();
                    // The report type comes from a string resource rather than a literal.
                    // setArguments is not called here, so the value travels only in the intent
                    // extras.
                    bundle.putString("reportType", getString(R.string.comparison_of_sales_by_sales_staff));

                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 4) {
                    // Row 4 follows the same pattern as row 3: a resource string, carried only in
                    // the intent extras.
                    SimpleReportFragmentWithTwoFilters fragment = new SimpleReportFragmentWithTwoFilters();
                    Bundle bundle = new Bundle();
                    bundle.putString("reportType", getString(R.string.sales_detail_by_sale_staff));
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 5) {

                    // Row 5 uses the two-filter bar chart, which row 8 and the financial list's
                    // row 4 also use; only the reportType literal tells them apart.
                    Bundle bundle = new Bundle();
                    BarChartFragmentWithTwoFilters fragment = new BarChartFragmentWithTwoFilters();
                    // The literal must match exactly, including spacing and case, whatever the
                    // receiving fragment compares it against. Row 8 differs only by "bottom" in
                    // place of "top".
                    bundle.putString("reportType", "top sale by products");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (position == 6) {
                    // Row 6 uses the pie chart, this time with explicit fragment arguments, unlike
                    // row 3.
                    Bundle bundle = new Bundle();
                    PieChartFragment fragment = new PieChartFragment();
                    bundle.putString("reportType", "top sales by category");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 7) {
                    // Row 7 uses the single-filter bar chart, which row 10 and the purchase list's
                    // row 0 share.
                    Bundle bundle = new Bundle();
                    BarChartFragment fragment = new BarChartFragment();
                    bundle.putString("reportType", "top sales by customer");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                else if (position==8){
                    // Row 8 uses the same class and setup as row 5; only the literal differs.
                    Bundle bundle = new Bundle();
                    BarChartFragmentWithTwoFilters fragment = new BarChartFragmentWithTwoFilters();
                    bundle.putString("reportType", "bottom sales by products");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (position==9){
                    // Row 9 opens a product search screen instead of a chart. The same class
                    // serves purchase row 3 with "product price trend".
                    Bundle bundle = new Bundle();
                    StockSearchFragment fragment = new StockSearchFragment();
                    bundle.putString("reportType", "monthly gross profit by product");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (position==10){
                    // Row 10 reuses the bar chart from row 7 with a quantity-based report type.
                    Bundle bundle = new Bundle();
                    BarChartFragment fragment = new BarChartFragment();
                    bundle.putString("reportType", "top sale by qty");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (position==11){
                    // Row 11, the net sale amount row, opens the voucher report by net amount.
                    Bundle bundle = new Bundle();
                    VoucherReportByNetAmount fragment = new VoucherReportByNetAmount();
                    bundle.putString("reportType", "sale voucher by net amount");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (position==12){
                    // Row 12 uses the line chart, which purchase row 1 and financial rows 0 and 1
                    // also use, each with its own report type.
                    Bundle bundle = new Bundle();
                    LineChartFragment fragment = new LineChartFragment();
                    bundle.putString("reportType", "monthly sales transactions");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Builds the purchase list of seven rows. As in the sale list, the order of the title and
     * description lists must match the order of the position branches in the listener.
     */
    private void configRecyclerView_Purchase() {
        String top_supplier;
        String monthly_purchase_transaction;
        String product_by_supplier;
        String product_price_trend;
        String product_category_by_supplier;

        String top_supplier_description;
        String monthly_purchase_transaction_description;
        String product_by_supplier_description;
        String product_price_trend_description;
        String product_category_by_supplier_description;

        String customer_report;
        String purchase_item_report;

        // Every lookup uses the context saved in onCreateView, so this method must not run before
        // it.
        top_supplier = ThemeUtil.getString(context, R.attr.top_supplier);
        monthly_purchase_transaction = ThemeUtil.getString(context, R.attr.monthly_purchase_transaction);
        product_by_supplier = ThemeUtil.getString(context, R.attr.product_by_supplier);
        product_price_trend = ThemeUtil.getString(context, R.attr.product_price_trend);
        product_category_by_supplier = ThemeUtil.getString(context, R.attr.product_category_by_supplier);

        top_supplier_description = ThemeUtil.getString(context, R.attr.top_supplier_description);
        monthly_purchase_transaction_description = ThemeUtil.getString(context, R.attr.monthly_purchase_transaction_description);
        product_by_supplier_description = ThemeUtil.getString(context, R.attr.product_by_supplier_description);
        product_price_trend_description = ThemeUtil.getString(context, R.attr.product_price_trend_description);
        product_category_by_supplier_description = ThemeUtil.getString(context, R.attr.product_category_by_supplier_description);

        purchase_item_report = ThemeUtil.getString(context, R.attr.purchase_item_report);
        customer_report = ThemeUtil.getString(context, R.attr.customer_report);

        // Row order: 0 top supplier, 1 monthly transactions, 2 product by supplier, 3 price trend,
        // 4 category by supplier, 5 purchase item report, 6 the entry titled from
        // R.attr.customer_report.
        List<String> titles = new ArrayList<>();
        titles.add(top_supplier);
        titles.add(monthly_purchase_transaction);
        titles.add(product_by_supplier);
        titles.add(product_price_trend);
        titles.add(product_category_by_supplier);
        titles.add(purchase_item_report);
        titles.add(customer_report);

        // Rows 5 and 6 reuse their titles as descriptions; the other five have their own
        // description strings.
        List<String> descriptions = new ArrayList<>();
        descriptions.add(top_supplier_description);
        descriptions.add(monthly_purchase_transaction_description);
        descriptions.add(product_by_supplier_description);
        descriptions.add(product_price_trend_description);
        descriptions.add(product_category_by_supplier_description);
        descriptions.add(purchase_item_report);
        descriptions.add(customer_report);
        // Reads the icon by resolving the attribute against the theme. getDrawable(0) yields null
        // if the theme does not define it, and the adapter then receives a null icon.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ic_purchase});
        Drawable icon = typedArray.getDrawable(0);

        // The single purchase icon is shared by every row.
        rvAdapterForReportList = new RVAdapterForReportItemList(icon, titles, descriptions);

        // Vertical stacking, the same as in every other category.
        report_rv.setLayoutManager(new LinearLayoutManager(context));

        report_rv.setAdapter(rvAdapterForReportList);

        // Maps the seven positions to their reports. A position above 6 falls through with no
        // action.
        rvAdapterForReportList.setmItemClickListener(new RVAdapterForReportItemList.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Row 0 opens the single-filter bar chart, shared with sale rows 7 and 10, set
                    // to "top suppliers".
                    Bundle bundle = new Bundle();
                    BarChartFragment fragment = new BarChartFragment();
                    bundle.putString("reportType", "top suppliers");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else if (position == 1) {
                    // Row 1 opens the line chart in purchase mode, the counterpart of sale row 12.
                    Bundle bundle = new Bundle();
                    LineChartFragment fragment = new LineChartFragment();
                    bundle.putString("reportType", "monthly purchase transactions");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 2) {
                    // Row 2 opens a stock search screen that also involves suppliers.
                    Bundle bundle = new Bundle();
                    StockSearchWithSuppliedSupplierFragment fragment = new StockSearchWithSuppliedSupplierFragment();
                    bundle.putString("reportType", "supplier by product");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 3) {

                    // Row 3 reuses the stock search class from sale row 9 with a different report
                    // type.
                    Bundle bundle = new Bundle();
                    StockSearchFragment fragment = new StockSearchFragment();
                    bundle.putString("reportType", "product price trend");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else if (position == 4) {


                    // Row 4 opens the date-filtered list, which inventory rows 0, 1 and 3 also use
                    // with their own literals.
                    Bundle bundle = new Bundle();
                    SimpleReportFragmentWithDateFilter fragment = new SimpleReportFragmentWithDateFilter();
                    bundle.putString("reportType", "product category by supplier");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else if (position == 5) {
                    // Row 5 opens the same item report class as sale row 0, switched by
                    // "purchase".
                    Bundle bundle = new Bundle();
                    SalePurchaseItemReport fragment = new SalePurchaseItemReport();
                    bundle.putString("reportType", "purchase");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 6) {
                    // Row 6, titled from R.attr.customer_report, opens the supplier report class
                    // in "purchase" mode, mirroring sale row 1.
                    Bundle bundle = new Bundle();
                    SalePurchaseSupplierReport fragment = new SalePurchaseSupplierReport();
                    bundle.putString("reportType", "purchase");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Builds the inventory list of six rows. Seven title and description pairs are resolved here,
     * but only six are put into the lists, and the listener covers positions 0 to 5.
     */
    private void configRecyclerView_Inventory() {
        String damaged_product;
        String lost_product;
        String low_stock_product;
        String inventory_valuation;
        String top_product_by_valuation;
        String stock_balance;
        String report_adjust_stock;

        String damaged_product_description;
        String lost_product_description;
        String low_stock_product_description;
        String inventory_valuation_description;
        String top_product_by_valuation_description;
        String stock_balance_description;
        String report_adjust_stock_description;

        // Each lookup needs the context saved in onCreateView.
        damaged_product = ThemeUtil.getString(context, R.attr.damaged_product);
        lost_product = ThemeUtil.getString(context, R.attr.lost_product);
        low_stock_product = ThemeUtil.getString(context, R.attr.low_stock_product);
        inventory_valuation = ThemeUtil.getString(context, R.attr.inventory_valuation);
        top_product_by_valuation = ThemeUtil.getString(context, R.attr.top_product_by_valuation);
        stock_balance = ThemeUtil.getString(context, R.attr.stock_balance);
        report_adjust_stock = ThemeUtil.getString(context, R.attr.report_adjust_stock_title);

        damaged_product_description = ThemeUtil.getString(context, R.attr.damaged_product_description);
        lost_product_description = ThemeUtil.getString(context, R.attr.lost_product_description);
        low_stock_product_description = ThemeUtil.getString(context, R.attr.low_stock_product_description);
        inventory_valuation_description = ThemeUtil.getString(context, R.attr.inventory_valuation_description);
        top_product_by_valuation_description = ThemeUtil.getString(context, R.attr.top_product_by_valuation_description);
        stock_balance_description = ThemeUtil.getString(context, R.attr.stock_balance_description);
        report_adjust_stock_description = ThemeUtil.getString(context, R.attr.report_adjust_stock_description);

        // Row order: 0 damaged, 1 lost, 2 low stock, 3 valuation, 4 stock balance, 5 adjust stock.
        // Example: tapping position 4 shows the stock_balance title and opens
        // ReportFragmentWithStockQty.
        List<String> titles = new ArrayList<>();
        titles.add(damaged_product);
        titles.add(lost_product);
        titles.add(low_stock_product);
        titles.add(inventory_valuation);
        titles.add(stock_balance);
        titles.add(report_adjust_stock);

        // Kept in the same order as titles, so each row shows its own description.
        List<String> descriptions = new ArrayList<>();
        descriptions.add(damaged_product_description);
        descriptions.add(lost_product_description);
        descriptions.add(low_stock_product_description);
        descriptions.add(inventory_valuation_description);
        descriptions.add(stock_balance_description);
        descriptions.add(report_adjust_stock_description);
        // The inventory icon is resolved from the theme the same way as the purchase icon.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ic_inventory});
        Drawable icon = typedArray.getDrawable(0);

        rvAdapterForReportList = new RVAdapterForReportItemList(icon, titles, descriptions);

        report_rv.setLayoutManager(new LinearLayoutManager(context));

        report_rv.setAdapter(rvAdapterForReportList);

        // Maps positions 0 to 5 to their reports. Any other position does nothing.
        rvAdapterForReportList.setmItemClickListener(new RVAdapterForReportItemList.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (position == 0) {

                    // Rows 0 and 1 share the date-filtered list class; only the "damage list" and
                    // "lost list" literals differ.
                    Bundle bundle = new Bundle();
                    SimpleReportFragmentWithDateFilter fragment = new SimpleReportFragmentWithDateFilter();
                    bundle.putString("reportType", "damage list");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    // Row 1 uses the same class as row 0, set to lost items.
                    Bundle bundle = new Bundle();
                    SimpleReportFragmentWithDateFilter fragment = new SimpleReportFragmentWithDateFilter();
                    bundle.putString("reportType", "lost list");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 2) {
                    // Row 2, the low stock entry, opens the reorder list fragment from the
                    // inventory package.
                    Bundle bundle = new Bundle();
                    ReorderListFragment fragment = new ReorderListFragment();
                    bundle.putString("reportType", "reorder qty");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (position == 3) {
                    // Row 3 uses the date-filtered list for valuation.
                    Bundle bundle = new Bundle();
                    SimpleReportFragmentWithDateFilter fragment = new SimpleReportFragmentWithDateFilter();
                    bundle.putString("reportType", "inventory valuation");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 4) {
                    // Row 4 opens the stock quantity report.
                    Bundle bundle = new Bundle();
                    ReportFragmentWithStockQty fragment = new ReportFragmentWithStockQty();
                    // The report type is the text of the string resource stock_balance_eng, not
                    // the theme string shown as the row title.
                    bundle.putString("reportType", getString(R.string.stock_balance_eng));
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (position == 5) {
                    // Row 5 opens the adjust stock report. Its literal is capitalised, unlike the
                    // other report types.
                    Bundle bundle = new Bundle();
                    AdjustStockReportFragment fragment = new AdjustStockReportFragment();
                    bundle.putString("reportType", "Adjust Stock");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Builds the outstanding list of five rows. The order of the title and description lists must
     * match the order of the position branches below.
     */
    private void configRecyclerView_Outstanding() {
        String receivable;
        String payable;
        String customer_payment_history;
        String supplier_payment_history;
        String payment_history;

        String receivable_description;
        String payable_description;
        String customer_payment_history_description;
        String supplier_payment_history_description;
        String payment_history_description;

        // Each lookup needs the context saved in onCreateView.
        receivable = ThemeUtil.getString(context, R.attr.receivable);
        payable = ThemeUtil.getString(context, R.attr.payable);
        customer_payment_history = ThemeUtil.getString(context, R.attr.customer_payment_history);
        supplier_payment_history = ThemeUtil.getString(context, R.attr.supplier_payment_history);
        payment_history = ThemeUtil.getString(context, R.attr.payment_history);

        receivable_description = ThemeUtil.getString(context, R.attr.receivable_description);
        payable_description = ThemeUtil.getString(context, R.attr.payable_description);
        customer_payment_history_description = ThemeUtil.getString(context, R.attr.customer_payment_history_description);
        supplier_payment_history_description = ThemeUtil.getString(context, R.attr.supplier_payment_history_description);
        payment_history_description = ThemeUtil.getString(context, R.attr.payment_history_description);

        // Row order: 0 receivable, 1 payable, 2 customer payment history, 3 supplier payment
        // history, 4 payment history.
        List<String> titles = new ArrayList<>();
        titles.add(receivable);
        titles.add(payable);
        titles.add(customer_payment_history);
        titles.add(supplier_payment_history);
        titles.add(payment_history);

        // Kept in the same order as titles.
        List<String> descriptions = new ArrayList<>();
        descriptions.add(receivable_description);
        descriptions.add(payable_description);
        descriptions.add(customer_payment_history_description);
        descriptions.add(supplier_payment_history_description);
        descriptions.add(payment_history_description);
        // The outstanding icon is resolved from the theme; it is null if the theme does not define
        // the attribute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ic_outstanding});
        Drawable icon = typedArray.getDrawable(0);

        rvAdapterForReportList = new RVAdapterForReportItemList(icon, titles, descriptions);

        report_rv.setLayoutManager(new LinearLayoutManager(context));

        report_rv.setAdapter(rvAdapterForReportList);

        // Maps positions 0 to 4. Any other position does nothing.
        rvAdapterForReportList.setmItemClickListener(new RVAdapterForReportItemList.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Rows 0 and 1 share one outstanding-filter class, switched by the "receivable
                    // header" and "payable header" literals.
                    Bundle bundle = new Bundle();
                    SimpleReportFragmentForOutstandingFilter fragment = new SimpleReportFragmentForOutstandingFilter();
                    bundle.putString("reportType", "receivable header");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    // Row 1 uses the same class as row 0, set to payables.
                    Bundle bundle = new Bundle();
                    SimpleReportFragmentForOutstandingFilter fragment = new SimpleReportFragmentForOutstandingFilter();
                    bundle.putString("reportType", "payable header");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 2) {
                    // Row 2 opens a searchable customer list that carries the customer payment
                    // history report type.
                    Bundle bundle = new Bundle();
                    CustomerListFragmentWithSearchView fragment = new CustomerListFragmentWithSearchView();
                    bundle.putString("reportType", "customer payment history");

                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (position == 3) {
                    // Row 3 is the supplier counterpart of row 2, opening a searchable supplier
                    // list.
                    Bundle bundle = new Bundle();
                    SupplierListFragmentFragmentWithSearchView fragment = new SupplierListFragmentFragmentWithSearchView();
                    bundle.putString("reportType", "supplier payment history");

                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 4) {
                    // Row 4 opens the tabbed payment history from the outstanding package.
                    Bundle bundle = new Bundle();
                    PaymentHistoryTabFragment fragment = new PaymentHistoryTabFragment();
                    bundle.putString("reportType", "payment history");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Builds the financial list of eight rows. Nine title and description pairs are resolved, but
     * the stock balance amount pair is not put into the lists, so the positions run from 0 to 7.
     */
    private void configRecyclerView_Financial() {
        String monthly_income;
        String monthly_expense;
        String profit_or_lost;
        String comparison_of_income_expense;
        String top_income_expense;
        String sales_tax_report;
        String stock_balance_amount;
        String monthly_sales_profit_gross;
        String cashflow_report;

        String monthly_income_description;
        String monthly_expense_description;
        String profit_or_lost_description;
        String comparison_of_income_expense_description;
        String top_income_expense_description;
        String sales_tax_report_description;
        String stock_balance_amount_description;
        String monthly_sales_profit_gross_description;
        String cashflow_report_description;

        // Each lookup needs the context saved in onCreateView. Two description attributes use a
        // _desc suffix instead of _description.
        monthly_income = ThemeUtil.getString(context, R.attr.monthly_income);
        monthly_expense = ThemeUtil.getString(context, R.attr.monthly_expense);
        profit_or_lost = ThemeUtil.getString(context, R.attr.profit_or_lost);
        comparison_of_income_expense = ThemeUtil.getString(context, R.attr.comparison_of_income_expense);
        top_income_expense = ThemeUtil.getString(context, R.attr.top_income_expense);
        sales_tax_report = ThemeUtil.getString(context, R.attr.sales_tax_report);
        stock_balance_amount = ThemeUtil.getString(context, R.attr.stock_balance_amount);
        monthly_sales_profit_gross = ThemeUtil.getString(context, R.attr.monthly_sales_profit_gross);
        cashflow_report = ThemeUtil.getString(context, R.attr.cashflow_report);


        monthly_income_description = ThemeUtil.getString(context, R.attr.monthly_income_description);
        monthly_expense_description = ThemeUtil.getString(context, R.attr.monthly_expense_description);
        profit_or_lost_description = ThemeUtil.getString(context, R.attr.profit_or_lost_description);
        comparison_of_income_expense_description = ThemeUtil.getString(context, R.attr.comparison_of_income_expense_description);
        top_income_expense_description = ThemeUtil.getString(context, R.attr.top_income_expense_desc);
        sales_tax_report_description = ThemeUtil.getString(context, R.attr.sales_tax_report_desc);
        stock_balance_amount_description = ThemeUtil.getString(context, R.attr.stock_balance_amount_description);
        monthly_sales_profit_gross_description = ThemeUtil.getString(context, R.attr.monthly_sales_profit_gross_description);
        cashflow_report_description = ThemeUtil.getString(context, R.attr.cashflow_report_description);

        // Row order: 0 monthly income, 1 monthly expense, 2 profit or loss, 3 income and expense
        // comparison, 4 top income and expense, 5 sales tax, 6 monthly gross profit, 7 cash flow.
        List<String> titles = new ArrayList<>();
        titles.add(monthly_income);
        titles.add(monthly_expense);
        titles.add(profit_or_lost);
        titles.add(comparison_of_income_expense);
        titles.add(top_income_expense);
        titles.add(sales_tax_report);
        titles.add(monthly_sales_profit_gross);
        titles.add(cashflow_report);

        // Kept in the same order as titles, so for example position 5 shows the sales tax title
        // with its own description.
        List<String> descriptions = new ArrayList<>();
        descriptions.add(monthly_income_description);
        descriptions.add(monthly_expense_description);
        descriptions.add(profit_or_lost_description);
        descriptions.add(comparison_of_income_expense_description);
        descriptions.add(top_income_expense_description);
        descriptions.add(sales_tax_report_description);
        descriptions.add(monthly_sales_profit_gross_description);
        descriptions.add(cashflow_report_description);
        // The financial icon is resolved from the theme and shared by all eight rows.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ic_financial});
        Drawable icon = typedArray.getDrawable(0);

        rvAdapterForReportList = new RVAdapterForReportItemList(icon, titles, descriptions);

        report_rv.setLayoutManager(new LinearLayoutManager(context));

        report_rv.setAdapter(rvAdapterForReportList);

        // Maps positions 0 to 7. Any other position does nothing.
        rvAdapterForReportList.setmItemClickListener(new RVAdapterForReportItemList.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Rows 0 and 1 both use the line chart. Their report type is the toString text
                    // of an ExpenseIncome.Type constant rather than a literal, so it follows that
                    // enum.
                    Bundle bundle = new Bundle();
                    LineChartFragment fragment = new LineChartFragment();
                    bundle.putString("reportType", ExpenseIncome.Type.Income.toString());
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    // Row 1 is the expense counterpart of row 0.
                    Bundle bundle = new Bundle();
                    LineChartFragment fragment = new LineChartFragment();
                    bundle.putString("reportType", ExpenseIncome.Type.Expense.toString());
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 2) {
                    // Row 2 passes the profit and loss fragment with no arguments and no report
                    // type.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new ProfitAndLossFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 3) {
                    // Row 3 opens a chart with two bars per point to compare income and expense.
                    Bundle bundle = new Bundle();
                    BarChartWithTwoBarsFragment fragment = new BarChartWithTwoBarsFragment();
                    bundle.putString("reportType", "comparison of income and expense");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 4) {

                    // Row 4 reuses the two-filter bar chart from sale rows 5 and 8 with its own
                    // literal.
                    Bundle bundle = new Bundle();
                    BarChartFragmentWithTwoFilters fragment = new BarChartFragmentWithTwoFilters();
                    bundle.putString("reportType", "top amounts expense manager");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (position == 5) {
                    // Rows 5 and 6 share the year-view bar chart, told apart by their report
                    // types.
                    Bundle bundle = new Bundle();
                    BarChartWithYearViewFragment fragment = new BarChartWithYearViewFragment();
                    bundle.putString("reportType", "sales tax report");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (position == 6) {
                    // Row 6 adds a second key besides reportType.
                    Bundle bundle = new Bundle();
                    BarChartWithYearViewFragment fragment = new BarChartWithYearViewFragment();
                    bundle.putString("reportType", "monthly gross profit");
                // "reportTypebyValuation" is stored as the string "false", not a boolean, so it
                // must be read back with getString.
                bundle.putString("reportTypebyValuation","false");
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if (position == 7) {
                    // Row 7 passes the cash flow fragment with no arguments and no report type.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new CashFlowFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * Builds the StarMan list of twelve rows. The order of the title list must match the order of
     * the position branches below.
     */
    private void configRecyclerView_StarMan() {
        String cash_flow_bydate_report;
        String expense_type_report;

        String star_profitloss_report;
        String star_cashflow_report;
        String star_netsale_report;
        String sale_item_report;
        String star_netpurchase_report;
        String purchase_item_report;
        String stock_balance;
        String low_stock_product;
        String receivable;
        String payable;

        // Each lookup needs the context saved in onCreateView. Several attributes here are the
        // same ones the sale, purchase, inventory and outstanding lists use.
        cash_flow_bydate_report = ThemeUtil.getString(context, R.attr.cash_flow_bydate_report);
        expense_type_report = ThemeUtil.getString(context, R.attr.expense_type_report);

        star_profitloss_report = ThemeUtil.getString(context, R.attr.star_profitloss_report);
        star_cashflow_report = ThemeUtil.getString(context, R.attr.star_cashflow_report);
        star_netsale_report = ThemeUtil.getString(context, R.attr.star_netsale_report);
        sale_item_report = ThemeUtil.getString(context, R.attr.sale_item_report);
        star_netpurchase_report = ThemeUtil.getString(context, R.attr.star_netpurchase_report);
        purchase_item_report = ThemeUtil.getString(context, R.attr.purchase_item_report);
        stock_balance = ThemeUtil.getString(context, R.attr.stock_balance);
        low_stock_product = ThemeUtil.getString(context, R.attr.low_stock_product);
        receivable = ThemeUtil.getString(context, R.attr.receivable);
        payable = ThemeUtil.getString(context, R.attr.payable);

        // Row order: 0 profit and loss, 1 cash flow, 2 cash flow by date, 3 expense type, 4 net
        // sale, 5 sale item, 6 net purchase, 7 purchase item, 8 stock balance, 9 low stock, 10
        // receivable, 11 payable.
        List<String> titles = new ArrayList<>();
        titles.add(star_profitloss_report);
        titles.add(star_cashflow_report);
        titles.add(cash_flow_bydate_report);
        titles.add(expense_type_report);
        titles.add(star_netsale_report);
        titles.add(sale_item_report);
        titles.add(star_netpurchase_report);
        titles.add(purchase_item_report);
        titles.add(stock_balance);
        titles.add(low_stock_product);
        titles.add(receivable);
        titles.add(payable);


        // Each description is the same string as its title, in the same order.
        List<String> descriptions = new ArrayList<>();
        descriptions.add(star_profitloss_report);
        descriptions.add(star_cashflow_report);
        descriptions.add(cash_flow_bydate_report);
        descriptions.add(expense_type_report);
        descriptions.add(star_netsale_report);
        descriptions.add(sale_item_report);
        descriptions.add(star_netpurchase_report);
        descriptions.add(purchase_item_report);
        descriptions.add(stock_balance);
        descriptions.add(low_stock_product);
        descriptions.add(receivable);
        descriptions.add(payable);

        // The StarMan icon is resolved from the theme and shared by all twelve rows.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ic_starman});
        Drawable icon = typedArray.getDrawable(0);

        rvAdapterForReportList = new RVAdapterForReportItemList(icon, titles, descriptions);

        report_rv.setLayoutManager(new LinearLayoutManager(context));

        report_rv.setAdapter(rvAdapterForReportList);

        // Maps positions 0 to 11. Rows without a report type pass a new fragment directly, and
        // positions above 11 do nothing.
        rvAdapterForReportList.setmItemClickListener(new RVAdapterForReportItemList.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // Row 0 passes the Star profit and loss fragment with no extra keys.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarProfitLossReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    // Row 1 passes the Star cash flow fragment with no extra keys.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarCashFlowReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 2) {
                    // Row 2 passes the date-based cash flow fragment with no extra keys.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarCashFlowByDateReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 3) {
                    // Row 3, the expense type row, passes the Star expense list fragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarExpenseListReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 4) {
                    // Row 4 passes the Star net sale fragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarNetSaleReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 5) {
                    Bundle bundle = new Bundle();

                    // Rows 5 and 7 share the Star item report class, switched by "sale" or
                    // "purchase".
                    StarSaleItemReportFragment fragment = new StarSaleItemReportFragment();
                    // setArguments is not called in this branch, so "reportType" travels only in
                    // the intent extras next to "frag".
                    bundle.putString("reportType", "sale");
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 6) {
                    // Row 6 passes the Star net purchase fragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarNetPurchaseReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 7) {
                    Bundle bundle = new Bundle();

                    // Row 7 uses the same class as row 5, set to "purchase" and likewise carried
                    // only in the extras.
                    StarSaleItemReportFragment fragment = new StarSaleItemReportFragment();
                    bundle.putString("reportType", "purchase");
                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 8) {
                    // Row 8 passes the Star stock balance fragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarStockBalanceReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 9) {
                    // Row 9, the low stock row, passes the Star stock reorder fragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("frag", new StarStockReorderReportFragment());
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 10) {

                    Bundle bundle = new Bundle();
                    // Rows 10 and 11 share the Star outstanding class, switched by "customer" or
                    // "supplier".
                    StarOutstandingReportFragment fragment = new StarOutstandingReportFragment();
                    // As with rows 5 and 7, the value is placed only in the Bundle that becomes
                    // the intent extras.
                    bundle.putString("reportType", "customer");

                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 11) {
                    Bundle bundle = new Bundle();
                    // Row 11 uses the same class as row 10, set to "supplier".
                    StarOutstandingReportFragment fragment = new StarOutstandingReportFragment();
                    bundle.putString("reportType", "supplier");

                    bundle.putSerializable("frag", fragment);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Writes nothing to outState and does not call the superclass, so this fragment adds no saved
     * state of its own. The category is read again from the arguments each time onCreateView runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
