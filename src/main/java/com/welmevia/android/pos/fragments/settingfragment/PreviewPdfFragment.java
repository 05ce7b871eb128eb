/*
 * Displays a preview image of a PDF layout. Two boolean arguments pick one of four PDF files in
 * the app's internal files directory, and the first page of that file is rendered into a 720 by
 * 1024 bitmap shown in an ImageView. Rendering uses PdfRenderer, which is why both methods require
 * API level 21.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmevia.android.pos.R;

import java.io.File;

public class PreviewPdfFragment extends Fragment {
    private Context context;
    private View mainLayoutView;
    private ImageView pdfPreviewImg;
    private static final String TAG = "Preview";
    /**
     * Zero-based page index passed to openPage; 0 renders the first page.
     */
    private Integer currentPage = 0;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments Bundle must be present because it is read without a null check; getBoolean
        // returns false for a missing key.
        Bundle b = getArguments();
        Boolean size = b.getBoolean("pdf_type");
        Boolean design = b.getBoolean("pdf_design");
        b.getBoolean("pdf_type", true);
        b.getBoolean("pdf_design", true);

        mainLayoutView = inflater.inflate(R.layout.preview_pdf_form, null);
        pdfPreviewImg=(ImageView)mainLayoutView.findViewById(R.id.pdf_preview);

        // Must be assigned before previewPdfImage runs, since that method resolves the file path
        // through context.getFilesDir().
        context = getContext();
        // pdf_type picks the page size (true A4, false A5) and pdf_design picks the suffix (true
        // M, false C); for example, pdf_type true with pdf_design false loads previewPdf_A4C.pdf.
        if(size){
            if(design){
                previewPdfImage("previewPdf_A4M.pdf");
            }else if(!design){
                previewPdfImage("previewPdf_A4C.pdf");
            }
        }
        else if(!size){
            if(design){
                previewPdfImage("previewPdf_A5M.pdf");
            }else if(!design){
                previewPdfImage("previewPdf_A5C.pdf");
            }
        }


        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.preview});
        String uom = typedArray.getString(0);
        typedArray.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(uom);
        return mainLayoutView;


    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void previewPdfImage(String filePath){
            try  {
        // With a null clip and a null transform, PdfRenderer maps the page bounds onto the whole
        // bitmap, so the page is stretched to 720 by 1024 whatever its aspect ratio.
        Bitmap bitmap = Bitmap.createBitmap(720, 1024, Bitmap.Config.ARGB_8888);
        // For example, previewPdf_A5M.pdf resolves to that name inside getFilesDir(), so the file
        // must already have been written there.
        filePath = context.getFilesDir()+"/"+filePath;
        File file = new File(filePath);
        Matrix m = pdfPreviewImg.getImageMatrix();
        Rect rect = new Rect(0, 0, 720, 1024);
        // try-with-resources closes the page, then the renderer, then the descriptor, in reverse
        // order of opening; a page must be closed before its renderer is.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(currentPage)) {
            page.render(bitmap,null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        }

                pdfPreviewImg.setImageMatrix(m);
                pdfPreviewImg.setImageBitmap(bitmap);
                pdfPreviewImg.invalidate();
        } catch (Exception e) {
            Log.v(TAG,e.getMessage());
        }
    }
}
