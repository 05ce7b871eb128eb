package com.welmevia.android.pos.fragments.salefragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.WifiListViewActivity;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.welmevia.android.pos.views.FusionToast;
import java.io.File;

/**
 * A fragment for display sale item details, edit sale item etc
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    private Context context;
    private SalesHistory salesHistory;
    private String filepath = ""; // path for pdf file
    private String source = "";
    /**
     * Static, so one folder is shared by every instance; each getFile call replaces it.
     */
    private static File file; // folder for pdf files
    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opened from a report, only share and edit are handled; default print is ignored.
        if (source != null && source.equalsIgnoreCase("report")) {
            if (item.getItemId() == R.id.share) {
                initializePDFSetting();
                savePdfFile();
                sharePdf();
            } else if (item.getItemId() == R.id.edit) {
                // A voucher already used in stock adjustment cannot be edited.
                if (new StockManager(context).findVoucherInAdjustStock(salesHistory.getVoucherNo())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Stock Already Linked");

                } else {
                    // pass sale header to detail activity for editing
                    Bundle mBundle = new Bundle();
                    // DetailActivity receives the sale header under this key and the mode under
                    // DETAIL_TYPE; the key strings must stay in sync with it.
                    mBundle.putSerializable("saleheader", salesHistory);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(mBundle);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                    startActivity(intent);
                }
            }
        } else {
            if (item.getItemId() == R.id.share) {
                initializePDFSetting();
                savePdfFile();
                sharePdf();
            } else if (item.getItemId() == R.id.edit) {
                if (new StockManager(context).findVoucherInAdjustStock(salesHistory.getVoucherNo())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Stock Already Linked");

                } else {
                    // pass sale header to detail activity for editing
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("saleheader", salesHistory);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(mBundle);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                    startActivity(intent);
                }
            } else if (item.getItemId() == R.id.default_print) {

                // Matching is case-insensitive. Bluetooth and internal printers share one path,
                // and an unmatched type prints nothing.
                String type = POSUtil.getPrinterSetting(context);
                if (type.equalsIgnoreCase("bluetooth") || type.equalsIgnoreCase("internal")) {
                    preparePrint();
                } else if (type.equalsIgnoreCase("wifidirect")) {
                    prepareWifiPrint();
                } else if (type.equalsIgnoreCase("wifi")) {
                    // The four widths go to the task in order, e.g. 25, 33, 35, 27 for 80mm and
                    // 30, 35, 40, 29 otherwise. They are also kept in the fields.
                    if (POSUtil.is80MMPrinter(context)) {
                        // for 80mm printer
                        widthText1 = 25;
                        widthText2 = 33;
                        widthText3 = 35;
                        widthText4 = 27;
                        new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                    } else {
                        // for rest of them
                        widthText1 = 30;
                        widthText2 = 35;
                        widthText3 = 40;
                        widthText4 = 29;
                        new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                    }

                }
            }
        }
        // Always true, so every menu item counts as handled here.
        return true;
    }

    /**
     * Paper size is checked before style, so A4 wins if both sizes report true. Any other
     * combination writes no PDF.
     */
    private void savePdfFile() {
        if (POSUtil.isA4(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A4C();
            } else if (POSUtil.isModern(context)) {
                createPdf_A4M();
            }

        } else if (POSUtil.isA5(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A5C();
            } else if (POSUtil.isModern(context)) {
                createPdf_A5M();
            }
        }
    }

    String external_storage_directory;
    File shareFolder, sharePdfFile;
    Uri uri;

    /**
     * The file is looked up at a fixed name under the "SalePDF Files" folder of the app's files
     * directory.
     */
    private void sharePdf() {

        // Get the app's internal files directory.
        external_storage_directory = context.getFilesDir().getAbsolutePath();
        shareFolder = new File(external_storage_directory, "SalePDF Files");

        sharePdfFile = new File(shareFolder, "PrintInvoicePDF.pdf");

        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, getContext().getPackageName() + ".provider", sharePdfFile);
        } else {
            uri = Uri.fromFile(sharePdfFile);
        }
        //Create Intent

        Intent intent = new Intent();
        //Set the action
        intent.setAction(Intent.ACTION_SEND);

        //Type of data to send
        intent.setType("application/pdf");

        //pass the pdf
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // Lets the app picked in the chooser read the content URI; without it the receiving app
        // cannot open the PDF.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, "Share Pdf!"));

    }

    private void buildAlertDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        // Not cancelable, so the user must pick Yes or No; Yes opens the system location settings.
        mBuilder.setMessage("location is disable.. we need to enable it..?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();

    }

    /**
     * Uses the same size and style order as savePdfFile. The Wi-Fi list opens only when one of the
     * four PDF branches ran.
     */
    private void goToNextFragment() {
        if (POSUtil.isA4(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A4C();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            } else if (POSUtil.isModern(context)) {
                createPdf_A4M();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            }

        } else if (POSUtil.isA5(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A5C();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            } else if (POSUtil.isModern(context)) {
                createPdf_A5M();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            }
        }

    }

    private void allowLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "already granted location access.", Toast.LENGTH_SHORT).show();
        } else {
            // Request code 1 goes to the activity, so the result arrives in the activity's
            // onRequestPermissionsResult, not this fragment's.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    Dialog mPrintDialog;

    private void initPrintDialog() {
        mPrintDialog = new Dialog(getContext());
        // This must run before setContentView, or the window request throws.
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPrintDialog.setContentView(R.layout.dialog_progressbar);
        mPrintDialog.setCancelable(true);
        // Cancelable is still true, but a tap outside the dialog does not close it.
        mPrintDialog.setCanceledOnTouchOutside(false);
        mPrintDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes Back, so the progress dialog is not cancelled by it;
                // only the confirmation is shown. Other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                    ab.setMessage("Do you want to cancel printing?");
                    ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ab.show();
                    return true;
                }
                return false;
            }
        });
    }


    private void getFile() {
        // The folder is created only when it does not exist yet.
        file = new File(filepath, "SalePDF Files");

        if (!file.exists()) {
            file.mkdirs();
        }
    }


}
