/*
 * Shows one stored purchase and lets the user edit it, save it as a PDF, or share that PDF.
 * onCreateView only reads the purchase id and the business setting. onResume loads the header and
 * the item list through PurchaseManager into fields and fills the views. Because the menu actions
 * and savePdf read those fields, they are first set on the first resume. Saving and sharing both
 * go through savePdf, which returns the expected output file only if it exists.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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

import com.itextpdf.text.DocumentException;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForStockItemInSaleAndPurchaseDetail;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintInvoice;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * One saved purchase (argument KEY, its id): business header, supplier, items and totals. The
 * menu edits it, saves it as a PDF under "PurchasePDF Files" in the app's files, or shares that
 * PDF.
 */
public class PurchaseDetailFragment extends Fragment {

    /**
     * The value is read with getLong, so a bundle without this key yields id 0.
     * PurchaseHistoryListFragment uses the same literal string for the payable screen.
     */
    public static final String KEY = "purchaseId";
    /**
     * This is a subfolder of getFilesDir, the app's private storage, and savePdf creates it when
     * needed.
     */
    private static final String PDF_FOLDER = "PurchasePDF Files";
    /**
     * This is the base name only; savePdf appends ".pdf". The name is fixed, so every purchase's
     * PDF is expected at the same path.
     */
    private static final String PDF_NAME = "PurchaseInvoicePDF";

    private Context context;
    private View mainLayoutView;
    private PurchaseManager purchaseManager;
    /**
     * Stays null until onResume runs; edit, save and share all depend on it.
     */
    private PurchaseHeader purchaseHeader;
    private List<SalesAndPurchaseItem> purchaseItemList;
    private BusinessSetting businessSetting;
    private Long purchaseId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.purchase_detail, null);
        context = getContext();
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.purchase_invoice));

        purchaseManager = new PurchaseManager(context);
        // Read once per view creation, not on resume, so a changed business setting appears only
        // after the view is rebuilt.
        businessSetting = new SettingManager(context).getBusinessSetting();
        // getArguments() must be non-null here. The primitive long is autoboxed into the Long
        // field.
        purchaseId = getArguments().getLong(KEY);
        return mainLayoutView;
    }

    /**
     * Read again on every return, so an edit made from the menu shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The holder is created only for this call and is not read afterwards.
        purchaseHeader = purchaseManager.getPurchaseHeaderByPurchaseID(purchaseId, new InsertedBooleanHolder());
        purchaseItemList = purchaseManager.getPurchaseDetailsByPurchaseID(purchaseId);
        // Runs after both reads, so header and items come from the same refresh.
        updateViewData();
    }

    private void setText(int id, String text) {
        ((TextView) mainLayoutView.findViewById(id)).setText(text);
    }

    private void updateViewData() {
        setText(R.id.business_name, businessSetting.getBusinessName());
        setText(R.id.address, businessSetting.getAddress());
        setText(R.id.phone_no, businessSetting.getPhoneNo());
        setText(R.id.purchase_voucher_no_tv, "#" + purchaseHeader.getPurchaseVocherNo());
        // The slash-separated date is built from the header's separate year, month and day fields.
        setText(R.id.purchase_date_tv, DateUtility.makeDateFormatWithSlash(purchaseHeader.getYear(), purchaseHeader.getMonth(), purchaseHeader.getDay()));
        setText(R.id.supplier_name_tv, purchaseHeader.getSupplierName());
        // Each amount is formatted through POSUtil with the context, so all totals share one
        // decimal style.
        setText(R.id.subtotal_tv, POSUtil.convertDecimalType(purchaseHeader.getSubtotal(), context));
        setText(R.id.discount_tv, POSUtil.convertDecimalType(purchaseHeader.getDiscountAmt(), context));
        setText(R.id.tax_tv, POSUtil.convertDecimalType(purchaseHeader.getTaxAmt(), context));
        setText(R.id.total_tv, POSUtil.convertDecimalType(purchaseHeader.getTotal(), context));
        setText(R.id.paid_amt_tv, POSUtil.convertDecimalType(purchaseHeader.getPaidAmt(), context));
        setText(R.id.balance_tv, POSUtil.convertDecimalType(purchaseHeader.getBalance(), context));
        setText(R.id.remark_tv, purchaseHeader.getRemark());

        RecyclerView recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.purchase_item_rv);
        // A new layout manager and adapter are set on every resume, so the list always reflects
        // the items just loaded.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RVAdapterForStockItemInSaleAndPurchaseDetail(purchaseItemList, context));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.print, menu);
        // A purchase has no slip to print.
        menu.findItem(R.id.default_print).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids are checked in turn; any other item goes straight to the superclass.
        if (item.getItemId() == R.id.edit) {
            // A voucher already used in a stock adjustment cannot be edited.
            if (new StockManager(context).findVoucherInAdjustStock(purchaseHeader.getPurchaseVocherNo())) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Stock Already Linked");
            } else {
                Bundle bundle = new Bundle();
                // The edit form gets the full purchase fetched again by id, not the header shown
                // on screen.
                bundle.putSerializable(AddEditNewPurchaseFragment.KEY, purchaseManager.getPurchase(purchaseId));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtras(bundle);
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_PURCHASE);
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.action_more) {
            // The success toast appears only when the file exists. Write errors show their own
            // toast inside savePdf, and a missing file with no exception shows nothing.
            if (savePdf() != null) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            }
        } else if (item.getItemId() == R.id.share) {
            File pdf = savePdf();
            if (pdf != null) {
                // The authority is the package name plus ".provider". It must match a FileProvider
                // the app declares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdf);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the purchase invoice PDF; returns the file, or null when it could not be written.
     */
    File savePdf() {
        File folder = new File(context.getFilesDir(), PDF_FOLDER);
        // The result is not checked; for an existing folder mkdirs returns false.
        folder.mkdirs();
        try {
            // PrintInvoice gets the folder path and the base name, and writes the header, items
            // and business setting.
            new PrintInvoice(context, folder.getAbsolutePath()).createPDF(PDF_NAME, purchaseHeader, purchaseItemList, businessSetting);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            return null;
        }
        File pdf = new File(folder, PDF_NAME + ".pdf");
        // Returns null if nothing is at folder/PurchaseInvoicePDF.pdf, even when createPDF threw
        // nothing.
        return pdf.exists() ? pdf : null;
    }
}
