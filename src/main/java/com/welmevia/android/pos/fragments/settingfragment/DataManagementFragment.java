/*
 * Runs the data maintenance actions of the settings screen. Some buttons start a system document
 * picker with startActivityForResult. The picker's result comes back in onActivityResult, which
 * routes it by request code to backup, restore, a stock preview screen or stock export. Other
 * buttons run a database action at once. Actions that destroy data go through confirm, which
 * stores the action in a field and shows one shared dialog whose confirm button runs it. For that
 * reason confirm works only after onCreateView has built the dialog.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.ApiDatabaseHelper;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.dao.DataManagementDao;
import com.welmevia.android.pos.util.ExportImportUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup to a place the user picks, restore from a picked backup, clearing of transactions, of all
 * data and of the access logs, and stock import from and export to an .xlsx file. Clearing and
 * restoring ask for confirmation first.
 */
public class DataManagementFragment extends Fragment {

    /**
     * Request codes that let onActivityResult tell which picker returned, so each must differ from
     * the others.
     */
    private static final int BACKUP_REQUEST = 11;
    private static final int RESTORE_REQUEST = 12;
    private static final int IMPORT_STOCK_REQUEST = 13;
    private static final int EXPORT_STOCK_REQUEST = 14;
    /**
     * MIME type of an .xlsx workbook. It filters the open picker for import and labels the created
     * file for export.
     */
    private static final String XLSX_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private View mainLayoutView;
    private Context context;
    private DataManagementDao dataManagementDao;
    private MaterialDialog confirmDialog;
    /**
     * Action waiting for confirmation. Each confirm call replaces it, so the dialog runs only the
     * most recent request.
     */
    private Runnable confirmedAction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.data_management, null);
        context = getContext();
        dataManagementDao = DataManagementDao.getDataManagementDaoInstance(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.data_management));
        buildConfirmDialog();

        mainLayoutView.findViewById(R.id.backup_btn).setOnClickListener(v ->
                startActivityForResult(createDocumentIntent("application/zip", "inventory_backup.zip"), BACKUP_REQUEST));
        // Restore asks first and only then opens the picker, and a cancelled picker later returns
        // without touching any data.
        mainLayoutView.findViewById(R.id.restore_btn).setOnClickListener(v -> confirm(() ->
                startActivityForResult(openDocumentIntent("*/*"), RESTORE_REQUEST)));
        mainLayoutView.findViewById(R.id.clear_transaction_btn).setOnClickListener(v -> confirm(() ->
                showResult(dataManagementDao.clearTransactionData())));
        mainLayoutView.findViewById(R.id.clear_all_btn).setOnClickListener(v -> confirm(() ->
                showResult(dataManagementDao.clearAllData())));
        mainLayoutView.findViewById(R.id.clear_access_log_btn).setOnClickListener(v -> confirm(() -> {
            // The access logs live in the API database, whose helper clears them.
            ApiDatabaseHelper apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
            apiDatabaseHelper.clearAccessLogs(apiDatabaseHelper.getWritableDatabase());
            showResult(true);
        }));
        mainLayoutView.findViewById(R.id.import_stock_btn).setOnClickListener(v ->
                startActivityForResult(openDocumentIntent(XLSX_TYPE), IMPORT_STOCK_REQUEST));
        mainLayoutView.findViewById(R.id.export_stock_btn).setOnClickListener(v ->
                startActivityForResult(createDocumentIntent(XLSX_TYPE, "stock.xlsx"), EXPORT_STOCK_REQUEST));
        return mainLayoutView;
    }

    /**
     * Lets the user choose where to create a new document of the given type. EXTRA_TITLE is only a
     * suggested file name that the user can change.
     */
    private Intent createDocumentIntent(String type, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        return intent;
    }

    private Intent openDocumentIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result other than RESULT_OK, and a result without a URI
        // leaves nothing to act on, so both cases end here without a toast.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        switch (requestCode) {
            case BACKUP_REQUEST:
                backup(uri);
                break;
            case RESTORE_REQUEST:
                restore(uri);
                break;
            case IMPORT_STOCK_REQUEST:
                // The stock file is not imported here. Its URI goes to a preview screen in
                // DetailActivity, and the read-URI permission flag passes on to that screen the
                // access the picker gave this app.
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.STOCK_LIST_PREVIEW);
                intent.putExtra(StockListPreviewFragment.KEY, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
            case EXPORT_STOCK_REQUEST:
                // All active stocks are written to the created file, and a success toast is shown
                // right after the call returns.
                ExportImportUtil.exportStocks(new StockManager(context).getAllActiveStocks(), uri, context);
                showResult(true);
                break;
        }
    }

    /**
     * Opens the chosen URI for writing and passes the stream to the DAO; a non-null return counts
     * as success. An IOException raised while opening the stream is reported as a failure.
     */
    private void backup(Uri uri) {
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            showBackupResult(dataManagementDao.backup(out) != null);
        } catch (IOException e) {
            e.printStackTrace();
            showBackupResult(false);
        }
    }

    /**
     * The picked backup is copied to inventory_backup.zip in the files directory, where restore
     * expects it; the databases are then reopened from the restored files.
     */
    private void restore(Uri uri) {
        // Try-with-resources closes both streams before the restore step, so the copy is complete
        // on disk before the DAO reads it.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(context.getFilesDir() + "/inventory_backup.zip")) {
            // Copies in 1024-byte chunks until read returns -1. Only the count actually read is
            // written, so a final partial chunk, for example 300 bytes, does not also write stale
            // bytes left from the previous chunk.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showBackupResult(false);
            // A failed copy stops here, so the DAO's restore never runs on a partial file.
            return;
        }
        boolean restored = dataManagementDao.restore();
        // The databases are refreshed whatever restore returned, and only the restore result
        // decides which toast appears.
        dataManagementDao.refreshDataBase();
        showBackupResult(restored);
    }

    /**
     * Backup and restore share this helper, so a restore outcome is reported with the backup
     * message text.
     */
    private void showBackupResult(boolean success) {
        if (success) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.backup_process_is_successful));
        } else {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.backup_process_is_unsuccessful));
        }
    }

    /**
     * Shows a toast of the success or error type through the toast overload that takes no message
     * text.
     */
    private void showResult(boolean success) {
        FusionToast.toast(context, success ? FusionToast.TOAST_TYPE.SUCCESS : FusionToast.TOAST_TYPE.ERROR);
    }

    private void confirm(Runnable action) {
        confirmedAction = action;
        confirmDialog.show();
    }

    private void buildConfirmDialog() {
        confirmDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .build();
        TextView mTitle = (TextView) confirmDialog.findViewById(R.id.title);
        mTitle.setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        Button confirmButton = (Button) confirmDialog.findViewById(R.id.save);
        confirmButton.setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so an action that opens a picker or
            // shows a toast does so with the dialog already closed.
            confirmDialog.dismiss();
            confirmedAction.run();
        });
        confirmDialog.findViewById(R.id.cancel).setOnClickListener(v -> confirmDialog.dismiss());
    }
}
