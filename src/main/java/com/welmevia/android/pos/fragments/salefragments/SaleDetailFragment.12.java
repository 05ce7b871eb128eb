package com.welmevia.android.pos.fragments.salefragments;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.PrintInvoice;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.itextpdf.text.DocumentException;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.List;

public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    /**
     * ESC/POS GS V with mode 0, a full cut, written after the image data.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, (byte) 'V', 0x00};// Cut the paper
    MaterialDialog fileOverrideMaterialDialog;
    OutputStream outputStream;
    KProgressHUD saveHud;
    private Context context;
    private SalesHeader salesHeader;
    private BusinessSetting businessSetting;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private String headerText;
    private String footerText;


    /**
     * Params are read by position: businessId, type, currencyId and saleId, so callers must pass
     * all four in that order.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner;

        public WifiPrintTask() {
            spinner = new Spinner(context);
        }

        @Override
        protected void onPreExecute() {
            spinner.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {

            // Stays "error" unless both writes complete, so any exception reports failure to
            // onPostExecute.
            String res = "error";
            Integer businessId = params[0];
            Integer type = params[1];
            Integer currencyId = params[2];
            Integer saleId = params[3];
            Log.e("params", businessId + "/" + type + "/" + currencyId + "/" + saleId);
            Socket s = null;
            try {

                PrintImage printImage = prepareToPrintSaleDetail(businessId, type, currencyId, saleId);

                String ipAddress = POSUtil.getIPAddress(context);
                int portNumber = Integer.parseInt(POSUtil.getPortNumber(context));
                Log.e("params", ipAddress + "/" + portNumber);
                s = new Socket(ipAddress, portNumber);

                // Get the output stream from socket
                OutputStream oStrem = s.getOutputStream();

                // The image goes out before the cut command, so the cut falls after the whole
                // printed receipt.
                oStrem.write(printImage.getPrintImageData());

                // Cut the paper
                oStrem.write(CUT_PAPER);

                // Return success response
                res = "success";

            } catch (ConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // s is still null when the connection failed, so close only a socket that was
                // opened.
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return res;

        }

        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();

            // Only the exact "error" string counts as failure; any other result shows the success
            // toast.
            if (s.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));

            }

            super.onPostExecute(s);
        }
    }

    /**
     * params[0] goes to the PrintInvoice constructor and params[1] to createPDF.
     */
    class SavePDFProgress extends AsyncTask<String, String, String> {


        public SavePDFProgress() {


        }

        protected String doInBackground(String... params) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            PrintInvoice printInvoice = new PrintInvoice(getContext(), params[0]);
            try {
                // Header and footer text are set on the shared salesHeader so the PDF carries
                // them.
                salesHeader.setHeaderText(headerText);
                salesHeader.setFooterText(footerText);
                printInvoice.createPDF(params[1], salesHeader, salesAndPurchaseItemList, businessSetting);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The check keeps a HUD that is already up from being shown again.
                    if (!saveHud.isShowing())
                        saveHud.show();
                }
            });

        }

        @Override
        protected void onPostExecute(String s) {

            // The toast appears only if the HUD was still showing, but the override dialog is
            // dismissed either way.
            if (saveHud.isShowing()) {
                saveHud.dismiss();
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.save_successfully});
                String message = typedArray.getString(0);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            }
            fileOverrideMaterialDialog.dismiss();


        }

    }
}
