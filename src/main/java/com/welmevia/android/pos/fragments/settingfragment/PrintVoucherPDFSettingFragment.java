/*
 * Settings screen for the PDF voucher. It loads the stored shop name, address, phone, accent
 * color, logo and footer into editable views. The user can pick a palette color, a logo (picked
 * and then cropped square), a page size and a design, and the options menu saves them. The Preview
 * button uses iText to write a sample invoice PDF into the app's files directory, then opens
 * DetailActivity; one of four builders is chosen by the size flags isA4/isA5 and the design flags
 * ismodern/isclassic. The fields are the shared state: loadOldValue fills the temp_ strings,
 * colorCode and the logo byte array before any listener runs, the listeners change colorCode,
 * LogoImage and the flags, and the builders and the save action read them. The logo moves between
 * screens as raw bytes and is stored as the text Arrays.toString produces.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.PdfPreviewData;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.ImagePicker;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * onCreateView must run before any other member. It assigns context, filepath and every view
 * field, and the other methods dereference those without checking them first.
 */
public class PrintVoucherPDFSettingFragment extends Fragment {

    /**
     * Request code for the chooser started by onPickImage. onActivityResult uses it to tell a
     * picked image apart from a finished crop, which arrives with UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;

    ImageView imageView;
    private EditText shopName;
    private EditText shopAddress;
    private EditText phNo;
    /**
     * Taken from getContext in onCreateView and used everywhere else for preferences, the theme,
     * the content resolver and file paths.
     */
    private Context context;
    private View mainLayoutView;
    private BusinessSetting businessSetting;
    private EditText footerTxt;
    private Button preview;
    private SettingManager settingManager;
    private ImageButton colorBtn;
    /**
     * Swatch next to the color button. Its tint always shows the color currently held in colorCode
     * or loaded from settings.
     */
    private ImageView Color_rectangle;
    private RadioButton rdA4;
    private RadioButton rdA5;
    private RadioButton classic;
    private RadioButton modern;

    /**
     * rdRadioGroup1 holds the A4 and A5 buttons, and rdRadioGroup2 holds the Modern and Classic
     * buttons.
     */
    private RadioGroup rdRadioGroup1;
    private RadioGroup rdRadioGroup2;


    private GrantPermission grantPermission;
    /**
     * Absolute path of the app's private files directory. getFile turns it into a directory if
     * needed, and the four preview PDFs are written there under fixed names.
     */
    private String filepath;
    /**
     * Logo bytes parsed in loadOldValue. Both header builders decode them into a Bitmap for the
     * PDF. Only loadOldValue assigns this array, so a freshly cropped logo changes LogoImage and
     * the ImageView but not these bytes.
     */
    byte[] array;
    /**
     * Static, so every instance of this fragment shares it. getFile reassigns it at the start of
     * each preview build, before the builder reads its path.
     */
    private static File file;


    /**
     * Page size and design choices. They start from the stored settings, the radio listeners
     * switch them, the preview picks a builder from them and save writes them back. The listeners
     * keep each pair exclusive. If nothing was stored, both flags of a pair can be false.
     */
    private boolean isA5, isA4, isclassic, ismodern;
    ArrayList<String> colors;
    /**
     * Sample item rows drawn by every preview builder. Because the list is created in the field
     * initializer, it lasts as long as this fragment instance, not as long as its view.
     */
    ArrayList<PdfPreviewData> values = new ArrayList<>();
    PdfPreviewData value;
    StockImage stockImage;
    int divident;
    /**
     * Values from the stored settings, with fallbacks filled in by loadOldValue. The builders read
     * temp_shopAddress, temp_phNo and temp_footer (and the A5 header also reads temp_shopName)
     * from here rather than from the edit fields.
     */
    String temp_shopName, temp_shopAddress, temp_footer, temp_phNo, temp_logo;
    /**
     * The logo as the text Arrays.toString produces, in the form passed to
     * editPreferencesPDFVoucher on save. It stays null until a stored logo is loaded or a crop
     * succeeds.
     */
    String LogoImage;
    String temp_color;
    /**
     * Accent color as a "#rrggbb" string. The builders pass it through Color.parseColor each time
     * they need a BaseColor for text, borders or cell backgrounds.
     */
    String colorCode;


    /**
     * Builds the screen: binds the views, reads the stored settings, adds the sample rows, and
     * wires the logo, color, size, design and preview listeners. Order matters here. loadOldValue
     * needs businessSetting and the views, so it runs after both are set. The radio listeners are
     * registered before the buttons are checked, so the first setChecked calls go through them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.print_voucher_pdf_setting, null);
        context = getContext();
        // Without this, onCreateOptionsMenu is not called, and the save item handled in
        // onOptionsItemSelected never appears.
        setHasOptionsMenu(true);
        grantPermission = new GrantPermission(PrintVoucherPDFSettingFragment.this);
        // Every preview file is created below this directory, so no storage permission is needed
        // to write them.
        filepath = context.getFilesDir().getAbsolutePath();

        MainActivity.setCurrentFragment(this);

        imageView = (ImageView) mainLayoutView.findViewById(R.id.img);
        shopName = (EditText) mainLayoutView.findViewById(R.id.s_name);
        shopName.setTypeface(POSUtil.getTypeFace(context));
        shopAddress = (EditText) mainLayoutView.findViewById(R.id.s_address);
        shopAddress.setTypeface(POSUtil.getTypeFace(context));
        phNo = (EditText) mainLayoutView.findViewById(R.id.s_phone);
        phNo.setTypeface(POSUtil.getTypeFace(context));
        colorBtn = (ImageButton) mainLayoutView.findViewById(R.id.color_btn);
        footerTxt = (EditText) mainLayoutView.findViewById(R.id.footer_txt1);
        footerTxt.setTypeface(POSUtil.getTypeFace(context));
        preview = (Button) mainLayoutView.findViewById(R.id.preview_pdf);
        Color_rectangle = (ImageView) mainLayoutView.findViewById(R.id.color_rec);
        // Initial size flags come from the stored settings. The rdRadioGroup1 listener below
        // replaces them when the user switches.
        isA5 = POSUtil.isA5(getContext());
        isA4 = POSUtil.isA4(getContext());


        rdRadioGroup1 = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group1);
        rdA4 = (RadioButton) mainLayoutView.findViewById(R.id.radio_A4);
        rdA5 = (RadioButton) mainLayoutView.findViewById(R.id.radio_A5);


        // Initial design flags come from the stored settings. The rdRadioGroup2 listener keeps
        // them in step with the Modern and Classic buttons afterwards.
        isclassic = POSUtil.isClassic(getContext());
        ismodern = POSUtil.isModern(getContext());


        rdRadioGroup2 = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group2);
        modern = (RadioButton) mainLayoutView.findViewById(R.id.design_modern);
        classic = (RadioButton) mainLayoutView.findViewById(R.id.design_classic);

        // businessSetting supplies the fallback name, address and phone that loadOldValue uses
        // when a stored value is empty, so it has to be loaded before loadOldValue runs.
        settingManager = new SettingManager(mainLayoutView.getContext());
        businessSetting = settingManager.getBusinessSetting();

        // The title text comes from a theme attribute, so each theme can supply its own string.
        // Index 0 is the single attribute requested.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.print_voucher_setting
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ta.getString(0));

        //old value
        loadOldValue();

        // sample rows for the preview
        value = new PdfPreviewData("Book", "10", "200", "2000");
        // In each sample row the fourth string equals the second times the third: 10 × 200 = 2000,
        // 5 × 300 = 1500, 10 × 1500 = 15000 and 10 × 1000 = 10000. Together these add up to 28500,
        // the figure the summary tables print. Nothing computes these strings; they are printed as
        // written. Each call of onCreateView appends these four rows again to the same list.
        values.add(value);
        value = new PdfPreviewData("Jelly Ruler", "5", "300", "1500");
        values.add(value);
        value = new PdfPreviewData("Pilot Pen", "10", "1500", "15000");
        values.add(value);
        value = new PdfPreviewData("Uni Pen", "10", "1000", "10000");
        values.add(value);


        // Opens the image chooser only when requestPermissions returns true. Otherwise this tap
        // opens nothing, and the user has to tap the logo again.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (grantPermission.requestPermissions()) {
                    onPickImage();
                }


            }
        });

        // Rebuilds the ten-entry palette on every tap and shows the picker. The chosen hex string
        // goes into colorCode, which the PDF builders and the save action read, and the swatch is
        // tinted to match.
        colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ColorPicker colorPicker = new ColorPicker(context);
                colors = new ArrayList<>();
                colors.add("#20B2AA");
                colors.add("#ffe000");
                colors.add("#ad2273");
                colors.add("#053669");
                colors.add("#b51523");
                colors.add("#633ab7");
                colors.add("#81af24");
                colors.add("#212121");
                colors.add("#455A64");
                colors.add("#e25220");

                // Ten colors in five columns give two rows of round swatches. The default button
                // color set here is not in the palette list, so it can never become colorCode.
                colorPicker.setDefaultColorButton(Color.parseColor("#f84c44"))
                        .setColors(colors)
                        .setColumns(5)
                        .setRoundColorButton(true)
                        .setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                            @Override
                            public void onChooseColor(int position, int color) {
                                // Position -1 is not a palette index. colorCode then falls back to
                                // colors.get(9), the tenth and last entry, which is the same
                                // "#e25220" default that loadOldValue uses, and the swatch gets a
                                // fixed tint constant instead of the callback's color.
                                if (position == -1) {
                                    colorCode = colors.get(9);
                                    Color_rectangle.setColorFilter(-1945056);
                                } else {
                                    // position indexes the same colors list passed to setColors,
                                    // so it maps straight back to the hex string that is saved and
                                    // drawn in the PDFs. For example, position 0 gives "#20B2AA".
                                    colorCode = colors.get(position);
                                    Color_rectangle.setColorFilter(color);
                                }

                            }

                            // Cancelling leaves colorCode and the swatch as they were.
                            @Override
                            public void onCancel() {
                            }
                        })
                        .show();
            }
        });


        // i is the id of the newly checked button. Only the A4 and A5 ids change the flags. Any
        // other id, including -1 when the group is cleared, leaves both flags unchanged.
        rdRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (rdA4.getId() == i) {
                    isA5 = false;
                    isA4 = true;
                } else if (rdA5.getId() == i) {
                    isA4 = false;
                    isA5 = true;
                }
            }
        });


        // This runs after the listener is registered, so checking a button here also passes
        // through onCheckedChanged and sets the flags to the stored values again. If neither size
        // is stored, both buttons stay unchecked and isA4 and isA5 stay false.
        if (POSUtil.isA5(context)) rdA5.setChecked(true);
        else rdA5.setChecked(false);
        if (POSUtil.isA4(context)) rdA4.setChecked(true);
        else rdA4.setChecked(false);

        // Same pattern as the size group, for the design flags. The Modern id sets ismodern and
        // the Classic id sets isclassic, and each clears the other flag.
        rdRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (modern.getId() == i) {
                    isclassic = false;
                    ismodern = true;
                } else if (classic.getId() == i) {
                    ismodern = false;
                    isclassic = true;
                }
            }
        });


        // As with the size buttons, this initial check is routed through the listener registered
        // just above. If no design is stored, both flags stay false.
        if (POSUtil.isClassic(context)) classic.setChecked(true);
        else classic.setChecked(false);
        if (POSUtil.isModern(context)) modern.setChecked(true);
        else modern.setChecked(false);


        // Writes one preview file on this click, chosen first by size and then by design, and then
        // starts DetailActivity. The builders catch their own exceptions, so the activity starts
        // even if writing failed. If no size or no design flag is set, no file is written, but the
        // activity still starts.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isA4) {
                    if (ismodern) {
                        createPdf_A4M();
                    } else if (isclassic) createPdf_A4C();
                } else if (isA5) {
                    if (ismodern) {
                        createPdf_A5M();
                    } else if (isclassic) createPdf_A5C();
                }

                // pdf_type carries isA4 and pdf_design carries ismodern. With DETAIL_TYPE these
                // are the only extras sent, and the pair matches one of the four file name
                // suffixes A4M, A4C, A5M and A5C.
                Bundle bundle = new Bundle();
                bundle.putBoolean("pdf_type", isA4);
                bundle.putBoolean("pdf_design", ismodern);
                Intent detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("DETAIL_TYPE",
                        DetailActivity.DETAILS_TYPE.PREVIEW_PDF);
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);

            }

            // Every builder calls this first, so the static file points at filepath before its
            // absolute path is used to name the output file.
            private void getFile() {
                file = new File(filepath);
                if (!file.exists()) {
                    file.mkdirs();
                }

            }

            // Modern A4 preview written to previewPdf_A4M.pdf. It adds the header from
            // createHeader_A4, then the column header from listHeader_M with colored top borders,
            // one table per sample row with bottom borders only, a summary table and the footer.
            // Summary labels use myFontHeader, tinted with colorCode. The amounts are fixed
            // strings and don't follow values.
            private void createPdf_A4M() {
                try {
                    getFile();
                    File myFile = new File(file.getAbsolutePath() + File.separator + "previewPdf_A4M" + ".pdf");
                    // createNewFile matters only when the file is absent. FileOutputStream
                    // truncates an existing file, so each preview replaces the previous file of
                    // the same kind.
                    myFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myFile);

                    Document document = new Document();
                    // getInstance binds the writer to both the document and the stream. Page size
                    // and margins still have to be set before document.open, and the next lines do
                    // that in that order.
                    PdfWriter pdfWriter = PdfWriter.getInstance(document, fos);
                    pdfWriter.setLinearPageMode();
                    // Full compression stores the PDF's objects in compressed object streams,
                    // which keeps the preview file small.
                    pdfWriter.setFullCompression();
                    document.addCreationDate();

                    document.setPageSize(PageSize.A4);
                    // The values are in points. PageSize.A4 is 595 × 842 points, so with 36 on the
                    // left and 30 on the right, tables at 100% width are 595 − 66 = 529 points
                    // wide.
                    document.setMargins(36, 30, 36, 36); // left, right, top, bottom

                    // Mirroring swaps the left and right margins on even pages, so a second page
                    // would get 30 on the left and 36 on the right.
                    document.setMarginMirroring(true);
                    document.open();

                    // font (12 pt) is used only for the highlighted summary amount, and font2 (10
                    // pt) for row numbers, quantities, prices and the other amounts.
                    Font font = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    font.setSize(12);
                    Font font2 = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    font2.setSize(10);

                    // Identity-H encoding with an embedded font lets the escaped label strings and
                    // typed item names be drawn with glyphs from the bundled font file. The Latin
                    // and numeric sample text uses Helvetica instead.
                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font myFontHeader = new Font(baseFontNormalContent, 10, Font.NORMAL);
                    // Color.parseColor turns the "#rrggbb" string into an ARGB int, and BaseColor
                    // takes that int for the label text color.
                    myFontHeader.setColor(new BaseColor(Color.parseColor(colorCode)));

                    BaseFont baseFontNormalItemName = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalItemName, 10, Font.NORMAL);

                    // Elements appear on the page in the order they are added: the two header
                    // tables, the column header, the rows, the summary and then the footer.
                    createHeader_A4(document);
                    listHeader_M(document);

                    //main content M
                    int indext = 1;
                    // Each sample row is its own six-column table. Its cells span 1 + 2 + 1 + 1 +
                    // 1 = 6 columns, the same layout as listHeader_M, so the columns line up with
                    // the header labels.
                    for (PdfPreviewData d : values) {
                        PdfPTable ListTable = new PdfPTable(6);
                        ListTable.setWidthPercentage(100);

                        // The row number comes from the loop counter indext, which starts at 1 and
                        // goes up only after the row is added. The data objects carry no position
                        // of their own.
                        PdfPCell itemNo = new PdfPCell(new Phrase("" + indext, font2));
                        itemNo.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itemNo.setBorder(Rectangle.BOTTOM);
                        itemNo.setPaddingTop(5f);
                        itemNo.setPaddingBottom(5f);
                        ListTable.addCell(itemNo);

                        PdfPCell itemName = new PdfPCell(new Phrase(d.getItemName(), mainContent));
                        // Variable borders let each side carry its own color. Only the bottom side
                        // is drawn here, in black, giving one rule under each item.
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5f);
                        itemName.setPaddingBottom(5f);
                        itemName.setBorder(Rectangle.BOTTOM);
                        itemName.setBorderColorBottom(BaseColor.BLACK);
                        itemName.setColspan(2);
                        ListTable.addCell(itemName);

                        PdfPCell qty = new PdfPCell(new Phrase(d.getCount(), font2));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.BOTTOM);
                        qty.setBorderColorBottom(BaseColor.BLACK);
                        ListTable.addCell(qty);

                        PdfPCell cost = new PdfPCell(new Phrase(d.getCost(), font2));
                        cost.setUseVariableBorders(true);
                        cost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cost.setPaddingTop(5f);
                        cost.setPaddingBottom(5f);
                        cost.setBorder(Rectangle.BOTTOM);
                        cost.setBorderColorBottom(BaseColor.BLACK);
                        ListTable.addCell(cost);

                        PdfPCell ttlcost = new PdfPCell(new Phrase(d.getTotalcost(), font2));
                        ttlcost.setUseVariableBorders(true);
                        ttlcost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttlcost.setPaddingTop(5f);
                        ttlcost.setPaddingBottom(5f);
                        ttlcost.setBorder(Rectangle.BOTTOM);
                        ttlcost.setBorderColorBottom(BaseColor.BLACK);
                        ListTable.addCell(ttlcost);

                        document.add(ListTable);
                        indext++;
                    }

                    // Summary table with six columns. Its first cell is a full-width blank line
                    // whose top border closes the item list. The next three rows are 3 (remark
                    // box) + 1 (gap) + 1 (label) + 1 (amount), and the last three rows use a
                    // 4-column blank in place of the box and the gap.
                    PdfPTable ListTable = new PdfPTable(6);
                    ListTable.setWidthPercentage(100);
                    PdfPCell line = new PdfPCell(new Phrase(" \n", font2));
                    line.setBorder(Rectangle.TOP);
                    line.setColspan(6);
                    ListTable.addCell(line);

                    // The remark box is built from three stacked 3-column cells: LEFT|TOP|RIGHT,
                    // then LEFT|RIGHT, then LEFT|BOTTOM|RIGHT. Together they draw one outline
                    // three rows tall, with the text in the top part.
                    PdfPCell remarkTxt = new PdfPCell(new Phrase("Remark : ", font2));
                    // One empty cell object is added as the gap in each of the first three rows.
                    // Its border is set to NO_BORDER again before each add.
                    PdfPCell nulltxt = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt1 = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", myFontHeader));
                    PdfPCell ttlTxt2 = new PdfPCell(new Phrase("28500", font2));

                    remarkTxt.setColspan(3);
                    remarkTxt.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT);
                    ListTable.addCell(remarkTxt);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt1.setPaddingTop(5f);
                    ttlTxt1.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt1);

                    ttlTxt2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt2.setPaddingTop(5f);
                    ttlTxt2.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt2);


                    PdfPCell nulltxt2 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt3 = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", myFontHeader));
                    PdfPCell ttlTxt4 = new PdfPCell(new Phrase("500", font2));
                    nulltxt2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    nulltxt2.setColspan(3);
                    ListTable.addCell(nulltxt2);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt3.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt3.setPaddingTop(5f);
                    ttlTxt3.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt3);

                    ttlTxt4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt4.setPaddingTop(5f);
                    ttlTxt4.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt4);

                    PdfPCell nulltxt3 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt5 = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", myFontHeader));
                    PdfPCell ttlTxt6 = new PdfPCell(new Phrase("500", font2));

                    nulltxt3.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                    nulltxt3.setColspan(3);
                    ListTable.addCell(nulltxt3);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt5.setPaddingTop(5f);
                    ttlTxt5.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt5);

                    ttlTxt6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt6.setPaddingTop(5f);
                    ttlTxt6.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt6);

                    PdfPCell nulltxt4 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt7 = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", myFontHeader));
                    // This amount uses font (12 pt), not font2, so it stands out from the other
                    // figures.
                    PdfPCell ttlTxt8 = new PdfPCell(new Phrase("28500", font));

                    nulltxt4.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt4.setPaddingTop(5f);
                    nulltxt4.setPaddingBottom(5f);
                    // Colspan 4 covers the remark box's three columns plus the gap, so the label
                    // and amount stay in columns 5 and 6, as in the rows above.
                    nulltxt4.setColspan(4);
                    nulltxt4.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt4);

                    ttlTxt7.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt7.setPaddingTop(5f);
                    ttlTxt7.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt7);

                    ttlTxt8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt8.setPaddingTop(5f);
                    ttlTxt8.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt8);


                    PdfPCell nulltxt5 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt9 = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", myFontHeader));
                    PdfPCell ttlTxt10 = new PdfPCell(new Phrase("30000", font2));

                    nulltxt5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    nulltxt5.setPaddingTop(5f);
                    nulltxt5.setPaddingBottom(5f);
                    nulltxt5.setColspan(4);
                    nulltxt5.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt5);

                    ttlTxt9.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt9.setPaddingTop(5f);
                    ttlTxt9.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt9);

                    ttlTxt10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt10.setPaddingTop(5f);
                    ttlTxt10.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt10);

                    PdfPCell nulltxt6 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt11 = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", myFontHeader));
                    PdfPCell ttlTxt12 = new PdfPCell(new Phrase("1500", font2));


                    nulltxt6.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt6.setPaddingTop(5f);
                    nulltxt6.setPaddingBottom(5f);
                    nulltxt6.setColspan(4);
                    nulltxt6.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt6);

                    ttlTxt11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt11.setPaddingTop(5f);
                    ttlTxt11.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt11);

                    ttlTxt12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt12.setPaddingTop(5f);
                    ttlTxt12.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt12);


                    document.add(ListTable);

                    //Footer
                    PdfPTable ListTable5 = new PdfPTable(5);
                    ListTable5.setWidthPercentage(100);
                    PdfPCell thnks = new PdfPCell(new Phrase(""));
                    thnks.setBorder(Rectangle.NO_BORDER);
                    thnks.setColspan(5);
                    ListTable5.addCell(thnks);

                    // temp_footer is the value loaded on entry, not the footerTxt field. Text
                    // typed into the footer field shows up in a preview only after temp_footer is
                    // loaded again.
                    PdfPCell note = new PdfPCell(new Phrase(temp_footer, mainContent));
                    note.setHorizontalAlignment(Element.ALIGN_CENTER);
                    note.setBorder(Rectangle.NO_BORDER);
                    note.setColspan(5);
                    ListTable5.addCell(note);

                    document.add(ListTable5);


                    // close writes the remaining PDF structure to fos. The file is a complete PDF
                    // only once this call has succeeded.
                    document.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

            }

            // Adds two tables, each followed by a blank paragraph. The first is a three-column
            // block with the logo on the left, spanning three rows, and name, address and phone
            // each spanning the other two columns. The second is a five-column table of sample
            // customer and invoice details. The shop name is read live from the EditText, while
            // address and phone come from the values loaded in loadOldValue.
            private void createHeader_A4(Document document) {
                PdfPTable ListTable = new PdfPTable(3);
                ListTable.setWidthPercentage(100);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // array must hold bytes that decode to a bitmap, because the result is compressed
                // immediately. Re-encoding at JPEG quality 100 gives iText a format it reads
                // directly. JPEG stores no alpha channel, so transparent areas of the logo don't
                // stay transparent.
                Bitmap bitmap = POSUtil.getBitmapFromByteArray(array);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                try {
                    byte[] byteArray = stream.toByteArray();
                    Image png = Image.getInstance(byteArray);
                    png.setAbsolutePosition(0, 0);
                    // scaleToFit keeps the aspect ratio inside a 120 × 55 point box. A square
                    // logo, such as one cropped by startCropActivity, ends up 55 × 55, limited by
                    // the height.
                    png.scaleToFit(120f, 55);
                    PdfPCell shopImg = new PdfPCell(png);
                    shopImg.setBorder(Rectangle.NO_BORDER);
                    shopImg.setHorizontalAlignment(Element.ALIGN_LEFT);
                    shopImg.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    shopImg.setPaddingTop(10f);
                    shopImg.setPaddingBottom(10f);

                    shopImg.setPaddingLeft(10f);
                    // Rowspan 3 keeps column one occupied for the three rows filled by the name,
                    // address and phone cells. Each of those spans 2 columns, so every row totals
                    // 1 + 2 = 3.
                    shopImg.setRowspan(3);
                    ListTable.addCell(shopImg);


                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 10, Font.NORMAL);
                    mainContent.setColor(new BaseColor(Color.parseColor(colorCode)));

                    BaseFont baseFontpdfHeader = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font pdfheader = new Font(baseFontpdfHeader, 14, Font.BOLD);
                    // The shop name is bold, 14 pt and black, independent of colorCode. The
                    // address and phone use the 10-point hint font.
                    pdfheader.setColor(new BaseColor(0, 0, 0));

                    BaseFont baseFontHint = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font hint = new Font(baseFontHint, 10, Font.NORMAL);

                    Font billname = new Font(Font.FontFamily.HELVETICA, Font.BOLD);
                    billname.setSize(15);
                    Font normalTxt = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    normalTxt.setSize(10);


                    PdfPCell shopName;
                    PdfPCell shopAddress;
                    PdfPCell phNo;

                    // Reads the EditText directly, so an unsaved name edit already appears in the
                    // A4 preview. createHeader_A5 uses temp_shopName instead.
                    shopName = new PdfPCell(new Phrase(PrintVoucherPDFSettingFragment.this.shopName.getText().toString(), pdfheader));
                    shopAddress = new PdfPCell(new Phrase(temp_shopAddress, hint));
                    phNo = new PdfPCell(new Phrase(temp_phNo, hint));

                    shopName.setUseVariableBorders(true);
                    shopName.setBorder(Rectangle.NO_BORDER);
                    shopName.setHorizontalAlignment(Element.ALIGN_LEFT);
                    shopName.setColspan(2);
                    shopName.setPaddingTop(5f);
                    ListTable.addCell(shopName);
                    shopAddress.setUseVariableBorders(true);
                    shopAddress.setBorder(Rectangle.NO_BORDER);
                    shopAddress.setLeading(15f, 0);
                    shopAddress.setPaddingTop(5f);
                    shopAddress.setPaddingBottom(5f);
                    shopAddress.setColspan(2);
                    ListTable.addCell(shopAddress);
                    phNo.setUseVariableBorders(true);
                    phNo.setBorder(Rectangle.NO_BORDER);
                    phNo.setHorizontalAlignment(Element.ALIGN_LEFT);
                    phNo.setColspan(2);
                    phNo.setPaddingTop(5f);
                    phNo.setPaddingBottom(5f);
                    ListTable.addCell(phNo);

                    document.add(ListTable);

//add blank paragraph
                    document.add(new Paragraph("\n"));

                    // Each of the three rows spans 5 columns: label (1) + value (2) + label (1) +
                    // value (1). All of this is fixed sample text; nothing here comes from
                    // settings or from values.
                    PdfPTable ListTable2 = new PdfPTable(5);
                    ListTable2.setWidthPercentage(100);
                    PdfPCell name1;
                    PdfPCell name2;
                    PdfPCell date1;
                    PdfPCell date2;
                    PdfPCell nextpay1;
                    PdfPCell nextpay2;
                    PdfPCell note1;
                    PdfPCell note2;
                    PdfPCell address1;
                    PdfPCell address2;
                    PdfPCell seller1;
                    PdfPCell seller2;

                    name1 = new PdfPCell(new Phrase("\u1021\u1019\u100a\u1039           :", hint));
                    name2 = new PdfPCell(new Phrase("Aung Aung", normalTxt));
                    date1 = new PdfPCell(new Phrase("Invoice #            :", normalTxt));
                    // The invoice number uses billname, 15-point bold, the largest text in this
                    // block.
                    date2 = new PdfPCell(new Phrase("#S0011 ", billname));
                    nextpay1 = new PdfPCell(new Phrase("\u1016\u102f\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039       :", hint));
                    nextpay2 = new PdfPCell(new Phrase("09000000000", normalTxt));
                    note1 = new PdfPCell(new Phrase("Invoice Date      :", normalTxt));
                    note2 = new PdfPCell(new Phrase("10.10.2018 ", normalTxt));
                    address1 = new PdfPCell(new Phrase("\u1031\u1014\u101b\u1015\u1039\u101c\u102d\u1015\u1039\u1005\u102c   :", hint));
                    address2 = new PdfPCell(new Phrase("No. 1, Sample Road, Sample Township", hint));
                    seller1 = new PdfPCell(new Phrase("\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1040\u1014\u1039\u1011\u1019\u1039\u1038 :", hint));
                    seller2 = new PdfPCell(new Phrase("Ma Ma", hint));


                    name1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    name1.setPaddingTop(5f);
                    name1.setPaddingBottom(5f);
                    name1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(name1);

                    name2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    name2.setPaddingTop(5f);
                    name2.setPaddingBottom(5f);
                    name2.setColspan(2);
                    name2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(name2);

                    date1.setPaddingTop(5f);
                    date1.setPaddingBottom(5f);
                    date1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    date1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(date1);

                    date2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    date2.setPaddingTop(5f);
                    date2.setPaddingBottom(5f);
                    date2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(date2);

                    nextpay1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nextpay1.setPaddingTop(5f);
                    nextpay1.setPaddingBottom(5f);
                    nextpay1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(nextpay1);

                    nextpay2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nextpay2.setPaddingTop(5f);
                    nextpay2.setPaddingBottom(5f);
                    nextpay2.setColspan(2);
                    nextpay2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(nextpay2);

                    note1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    note1.setPaddingTop(5f);
                    note1.setPaddingBottom(5f);
                    note1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(note1);

                    note2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    note2.setPaddingTop(5f);
                    note2.setPaddingBottom(5f);
                    note2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(note2);

                    address1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    address1.setPaddingTop(5f);
                    address1.setPaddingBottom(5f);
                    address1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(address1);

                    address2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    // This cell sets leading instead of top and bottom padding, so a long sample
                    // address wraps at 15-point spacing inside its two columns.
                    address2.setLeading(15f, 0);
                    address2.setColspan(2);
                    address2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(address2);

                    seller1.setBorder(Rectangle.NO_BORDER);
                    seller1.setPaddingTop(5f);
                    seller1.setPaddingBottom(5f);
                    seller1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ListTable2.addCell(seller1);

                    seller2.setBorder(Rectangle.NO_BORDER);
                    seller2.setPaddingTop(5f);
                    seller2.setPaddingBottom(5f);
                    seller2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ListTable2.addCell(seller2);

                    document.add(ListTable2);


//add blank paragraph
                    document.add(new Paragraph("\n"));
                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

            }

            // Column header for the Modern design. It uses the same six-column 1 + 2 + 1 + 1 + 1
            // layout as the item rows, labels in the 8-point bundled font tinted with colorCode,
            // and only a top border on each cell, also in colorCode. If the font fails to load,
            // the trace is printed, no header is added, and the caller still adds the rows.
            private void listHeader_M(Document document) {
                try {

                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 8, Font.NORMAL);
                    mainContent.setColor(new BaseColor(Color.parseColor(colorCode)));

                    PdfPTable ListTable = new PdfPTable(6);
                    ListTable.setWidthPercentage(100);
                    PdfPCell item;
                    PdfPCell itemName;
                    PdfPCell qty;
                    PdfPCell cost;
                    PdfPCell ttlcost;

                    item = new PdfPCell(new Phrase("\u1005\u1025\u1039", mainContent));
                    itemName = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039", mainContent));
                    qty = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", mainContent));
                    cost = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", mainContent));
                    ttlcost = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038", mainContent));

                    item.setUseVariableBorders(true);
                    item.setHorizontalAlignment(Element.ALIGN_CENTER);
                    item.setBorder(Rectangle.TOP);
                    // The top border takes the accent color, so one colored rule runs across the
                    // full header width above the labels.
                    item.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    item.setPaddingTop(5f);
                    item.setPaddingBottom(5f);
                    ListTable.addCell(item);

                    itemName.setUseVariableBorders(true);
                    itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                    itemName.setPaddingTop(5f);
                    itemName.setPaddingBottom(5f);
                    itemName.setBorder(Rectangle.TOP);
                    itemName.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    itemName.setColspan(2);
                    ListTable.addCell(itemName);

                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5f);
                    qty.setPaddingBottom(5f);
                    qty.setBorder(Rectangle.TOP);
                    qty.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(qty);

                    cost.setUseVariableBorders(true);
                    cost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cost.setPaddingTop(5f);
                    cost.setPaddingBottom(5f);
                    cost.setBorder(Rectangle.TOP);
                    cost.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(cost);

                    ttlcost.setUseVariableBorders(true);
                    ttlcost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlcost.setPaddingTop(5f);
                    ttlcost.setPaddingBottom(5f);
                    ttlcost.setBorder(Rectangle.TOP);
                    ttlcost.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlcost);

                    // This table is added on its own, before the item rows, so it is the first
                    // six-column table under the header block.
                    document.add(ListTable);
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Classic A4 preview written to previewPdf_A4C.pdf. It uses the same header, then
            // listHeader_C's filled column header, rows drawn with vertical borders only, a
            // one-cell table whose top border closes the grid, the summary and the footer. Unlike
            // Modern, the summary labels are white text on colorCode backgrounds. The document
            // also gets author, producer, creator and title metadata.
            private void createPdf_A4C() {
                try {
                    getFile();
                    File myFile = new File(file.getAbsolutePath() + File.separator + "previewPdf_A4C" + ".pdf");
                    myFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myFile);

                    Document document = new Document();
                    PdfWriter pdfWriter = PdfWriter.getInstance(document, fos);

                    pdfWriter.setLinearPageMode();
                    pdfWriter.setFullCompression();
                    document.addAuthor("Skholingua");
                    document.addCreationDate();
                    document.addProducer();
                    document.addCreator("www.skholingua.com");
                    document.addTitle("Skholingua");

                    document.setPageSize(PageSize.A4);
                    document.setMargins(36, 30, 36, 36); // left, right, top, bottom
                    document.setMarginMirroring(true);
                    document.open();


                    Font font = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    // font is 15 pt here, larger than in the Modern A4 builder, and again is used
                    // only for the highlighted summary amount.
                    font.setSize(15);
                    Font font2 = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    font2.setSize(10);


                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 10, Font.NORMAL);
                    // White text is readable only against the colorCode backgrounds that the
                    // summary labels set below.
                    mainContent.setColor(BaseColor.WHITE);

                    BaseFont baseFontNormalItemName = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent2 = new Font(baseFontNormalItemName, 10, Font.NORMAL);


                    createHeader_A4(document);
                    listHeader_C(document);

                    //main content C
                    int indext = 1;
                    for (PdfPreviewData d : values) {
                        PdfPTable ListTable = new PdfPTable(6);
                        ListTable.setWidthPercentage(100);

                        PdfPCell itemNo = new PdfPCell(new Phrase("" + indext, font2));
                        itemNo.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // Only the row number cell draws LEFT as well as RIGHT. Every other cell
                        // draws just its RIGHT side, so neighbouring cells share one vertical line
                        // and this cell supplies the grid's outer left edge.
                        itemNo.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        itemNo.setPaddingTop(5f);
                        itemNo.setPaddingBottom(5f);
                        ListTable.addCell(itemNo);

                        PdfPCell itemName = new PdfPCell(new Phrase(d.getItemName(), mainContent2));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5f);
                        itemName.setPaddingBottom(5f);
                        itemName.setBorder(Rectangle.RIGHT);
                        itemName.setColspan(2);
                        ListTable.addCell(itemName);

                        PdfPCell qty = new PdfPCell(new Phrase(d.getCount(), font2));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.RIGHT);
                        ListTable.addCell(qty);

                        PdfPCell cost = new PdfPCell(new Phrase(d.getCost(), font2));
                        cost.setUseVariableBorders(true);
                        cost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cost.setPaddingTop(5f);
                        cost.setPaddingBottom(5f);
                        cost.setBorder(Rectangle.RIGHT);
                        ListTable.addCell(cost);

                        PdfPCell ttlcost = new PdfPCell(new Phrase(d.getTotalcost(), font2));
                        ttlcost.setUseVariableBorders(true);
                        ttlcost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttlcost.setPaddingTop(5f);
                        ttlcost.setPaddingBottom(5f);
                        ttlcost.setBorder(Rectangle.RIGHT);

                        ListTable.addCell(ttlcost);

                        document.add(ListTable);
                        indext++;
                    }

                    // The rows have no horizontal borders, so this full-width cell's top border is
                    // the line under the last item. The summary table that follows then draws its
                    // own top-bordered spacer.
                    PdfPTable ListTable0 = new PdfPTable(6);
                    ListTable0.setWidthPercentage(100);
                    PdfPCell line0 = new PdfPCell(new Phrase(""));
                    line0.setBorder(Rectangle.TOP);
                    line0.setColspan(6);
                    ListTable0.addCell(line0);

                    document.add(ListTable0);

                    PdfPTable ListTable = new PdfPTable(6);
                    ListTable.setWidthPercentage(100);
                    PdfPCell line = new PdfPCell(new Phrase(" \n", font2));
                    line.setBorder(Rectangle.TOP);
                    line.setColspan(6);
                    ListTable.addCell(line);

                    PdfPCell remarkTxt = new PdfPCell(new Phrase("Remark : ", font2));
                    PdfPCell nulltxt = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt1 = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", mainContent));
                    PdfPCell ttlTxt2 = new PdfPCell(new Phrase("28500", font2));

                    remarkTxt.setColspan(3);
                    remarkTxt.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT);
                    ListTable.addCell(remarkTxt);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt1.setPaddingTop(5f);
                    ttlTxt1.setPaddingBottom(5f);
                    // Each summary label in the Classic design gets the accent color as its
                    // background, making a colored label column beside the plain amounts.
                    ttlTxt1.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlTxt1);

                    ttlTxt2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt2.setPaddingTop(5f);
                    ttlTxt2.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt2);


                    PdfPCell nulltxt2 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt3 = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", mainContent));
                    PdfPCell ttlTxt4 = new PdfPCell(new Phrase("500", font2));
                    nulltxt2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    nulltxt2.setColspan(3);
                    ListTable.addCell(nulltxt2);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);


                    ttlTxt3.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt3.setPaddingTop(5f);
                    ttlTxt3.setPaddingBottom(5f);
                    ttlTxt3.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlTxt3);

                    ttlTxt4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt4.setPaddingTop(5f);
                    ttlTxt4.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt4);

                    PdfPCell nulltxt3 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt5 = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt6 = new PdfPCell(new Phrase("500", font2));

                    nulltxt3.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                    nulltxt3.setColspan(3);
                    ListTable.addCell(nulltxt3);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt5.setPaddingTop(5f);
                    ttlTxt5.setPaddingBottom(5f);
                    ttlTxt5.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlTxt5);

                    ttlTxt6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt6.setPaddingTop(5f);
                    ttlTxt6.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt6);

                    PdfPCell nulltxt4 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt7 = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", mainContent));
                    // With font at 15 pt, this amount is the largest figure in the A4 Classic
                    // summary.
                    PdfPCell ttlTxt8 = new PdfPCell(new Phrase("28500", font));

                    nulltxt4.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt4.setPaddingTop(5f);
                    nulltxt4.setPaddingBottom(5f);
                    nulltxt4.setColspan(4);
                    nulltxt4.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt4);

                    ttlTxt7.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt7.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));

                    ttlTxt7.setPaddingTop(5f);
                    ttlTxt7.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt7);

                    ttlTxt8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt8.setPaddingTop(5f);
                    ttlTxt8.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt8);


                    PdfPCell nulltxt5 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt9 = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt10 = new PdfPCell(new Phrase("30000", font2));

                    nulltxt5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    nulltxt5.setPaddingTop(5f);
                    nulltxt5.setPaddingBottom(5f);
                    nulltxt5.setColspan(4);
                    nulltxt5.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt5);

                    ttlTxt9.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt9.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ttlTxt9.setPaddingTop(5f);
                    ttlTxt9.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt9);

                    ttlTxt10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt10.setPaddingTop(5f);
                    ttlTxt10.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt10);

                    PdfPCell nulltxt6 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt11 = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt12 = new PdfPCell(new Phrase("1500", font2));


                    nulltxt6.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt6.setPaddingTop(5f);
                    nulltxt6.setPaddingBottom(5f);
                    nulltxt6.setColspan(4);
                    nulltxt6.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt6);

                    ttlTxt11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt11.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ttlTxt11.setPaddingTop(5f);
                    ttlTxt11.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt11);

                    ttlTxt12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt12.setPaddingTop(5f);
                    ttlTxt12.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt12);


                    document.add(ListTable);

                    //Footer
                    PdfPTable ListTable5 = new PdfPTable(5);
                    ListTable5.setWidthPercentage(100);
                    PdfPCell thnks = new PdfPCell(new Phrase(""));
                    thnks.setBorder(Rectangle.NO_BORDER);
                    thnks.setColspan(5);
                    ListTable5.addCell(thnks);

                    // The footer uses mainContent2, the uncolored 10-point bundled font, because
                    // mainContent is white in this builder and would not show on the page.
                    PdfPCell note = new PdfPCell(new Phrase(temp_footer, mainContent2));
                    note.setHorizontalAlignment(Element.ALIGN_CENTER);
                    note.setBorder(Rectangle.NO_BORDER);
                    note.setColspan(5);
                    ListTable5.addCell(note);

                    document.add(ListTable5);

                    document.close();
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                    Log.e("PDF--->", "exception", e);
                }
            }

            // Column header for the Classic design. It uses the same six-column 1 + 2 + 1 + 1 + 1
            // layout as listHeader_M, but each cell keeps the default full box border and is
            // filled with colorCode, with the labels in white 8-point text.
            private void listHeader_C(Document document) {
                try {
                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 8, Font.NORMAL);
                    mainContent.setColor(BaseColor.WHITE);

                    PdfPTable ListTable = new PdfPTable(6);
                    ListTable.setWidthPercentage(100);


                    PdfPCell item;
                    PdfPCell itemName;
                    PdfPCell qty;
                    PdfPCell cost;
                    PdfPCell ttlcost;

                    item = new PdfPCell(new Phrase("\u1005\u1025\u1039", mainContent));
                    itemName = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039", mainContent));
                    qty = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", mainContent));
                    cost = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", mainContent));
                    ttlcost = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038", mainContent));

                    item.setHorizontalAlignment(Element.ALIGN_CENTER);
                    item.setPaddingTop(5f);
                    item.setPaddingBottom(5f);
                    // A background is set on every one of the five header cells, so the whole
                    // header row is one colored band, item name span included.
                    item.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(item);

                    itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                    itemName.setPaddingTop(5f);
                    itemName.setPaddingBottom(5f);
                    itemName.setColspan(2);
                    itemName.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(itemName);

                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5f);
                    qty.setPaddingBottom(5f);
                    qty.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(qty);

                    cost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cost.setPaddingTop(5f);
                    cost.setPaddingBottom(5f);
                    cost.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(cost);

                    ttlcost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlcost.setPaddingTop(5f);
                    ttlcost.setPaddingBottom(5f);
                    ttlcost.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlcost);

                    document.add(ListTable);

                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // Modern A5 preview written to previewPdf_A5M.pdf. The structure matches the A4 Modern
            // builder, with these differences: createHeader_A5, tighter margins, 10-point and
            // 8-point Helvetica, 8-point bundled fonts, no black color on the row borders, and
            // different sample amounts. The footer table has no blank spacer row.
            private void createPdf_A5M() {
                try {
                    getFile();
                    File myFile = new File(file.getAbsolutePath() + File.separator + "previewPdf_A5M" + ".pdf");
                    myFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myFile);

                    Document document = new Document();
                    PdfWriter pdfWriter = PdfWriter.getInstance(document, fos);

                    pdfWriter.setLinearPageMode();
                    pdfWriter.setFullCompression();
                    document.addAuthor("Skholingua");
                    document.addCreationDate();
                    document.addProducer();
                    document.addCreator("www.skholingua.com");
                    document.addTitle("Skholingua");


                    document.setPageSize(PageSize.A5);
                    // PageSize.A5 is 420 × 595 points, so 30 on the left and 25 on the right leave
                    // 420 − 55 = 365 points for tables at 100% width.
                    document.setMargins(30, 25, 30, 30); // left, right, top, bottom
                    document.setMarginMirroring(true);
                    document.open();


                    Font font = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    font.setSize(10);
                    Font font2 = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    font2.setSize(8);


                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 8, Font.NORMAL);
                    // Here mainContent, tinted with colorCode, plays the role myFontHeader plays
                    // in the A4 Modern builder: it colors the summary labels.
                    mainContent.setColor(new BaseColor(Color.parseColor(colorCode)));

                    BaseFont baseFontNormalItemName = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent2 = new Font(baseFontNormalItemName, 8, Font.NORMAL);

                    createHeader_A5(document);
                    // listHeader_M builds its own 8-point font, so the column header looks the
                    // same at both page sizes.
                    listHeader_M(document);

                    //main content M
                    int indext = 1;
                    for (PdfPreviewData d : values) {
                        PdfPTable ListTable = new PdfPTable(6);
                        ListTable.setWidthPercentage(100);

                        PdfPCell itemNo = new PdfPCell(new Phrase("" + indext, font2));
                        itemNo.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itemNo.setBorder(Rectangle.BOTTOM);
                        itemNo.setPaddingTop(5f);
                        itemNo.setPaddingBottom(5f);
                        ListTable.addCell(itemNo);

                        PdfPCell itemName = new PdfPCell(new Phrase(d.getItemName(), mainContent2));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5f);
                        itemName.setPaddingBottom(5f);
                        itemName.setBorder(Rectangle.BOTTOM);
                        itemName.setColspan(2);
                        ListTable.addCell(itemName);

                        PdfPCell qty = new PdfPCell(new Phrase(d.getCount(), font2));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.BOTTOM);
                        ListTable.addCell(qty);

                        PdfPCell cost = new PdfPCell(new Phrase(d.getCost(), font2));
                        cost.setUseVariableBorders(true);
                        cost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cost.setPaddingTop(5f);
                        cost.setPaddingBottom(5f);
                        cost.setBorder(Rectangle.BOTTOM);
                        ListTable.addCell(cost);

                        PdfPCell ttlcost = new PdfPCell(new Phrase(d.getTotalcost(), font2));
                        ttlcost.setUseVariableBorders(true);
                        ttlcost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttlcost.setPaddingTop(5f);
                        ttlcost.setPaddingBottom(5f);
                        ttlcost.setBorder(Rectangle.BOTTOM);
                        ListTable.addCell(ttlcost);

                        document.add(ListTable);
                        indext++;
                    }

                    PdfPTable ListTable = new PdfPTable(6);
                    ListTable.setWidthPercentage(100);
                    PdfPCell line = new PdfPCell(new Phrase(" \n", font2));
                    line.setBorder(Rectangle.TOP);
                    line.setColspan(6);
                    ListTable.addCell(line);

                    PdfPCell remarkTxt = new PdfPCell(new Phrase("Remark : ", font2));
                    PdfPCell nulltxt = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt1 = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", mainContent));
                    PdfPCell ttlTxt2 = new PdfPCell(new Phrase("28500", font2));

                    remarkTxt.setColspan(3);
                    remarkTxt.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT);
                    ListTable.addCell(remarkTxt);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt1.setPaddingTop(5f);
                    ttlTxt1.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt1);

                    ttlTxt2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt2.setPaddingTop(5f);
                    ttlTxt2.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt2);


                    PdfPCell nulltxt2 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt3 = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", mainContent));
                    PdfPCell ttlTxt4 = new PdfPCell(new Phrase("500", font2));
                    nulltxt2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    nulltxt2.setColspan(3);
                    ListTable.addCell(nulltxt2);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt3.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt3.setPaddingTop(5f);
                    ttlTxt3.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt3);

                    ttlTxt4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt4.setPaddingTop(5f);
                    ttlTxt4.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt4);

                    PdfPCell nulltxt3 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt5 = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", mainContent));
                    // These literals differ from the A4 builders. This row prints 1500 where A4
                    // prints 500, the highlighted amount is 29500 instead of 28500, and the last
                    // row prints 500 instead of 1500.
                    PdfPCell ttlTxt6 = new PdfPCell(new Phrase("1500", font2));

                    nulltxt3.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                    nulltxt3.setColspan(3);
                    ListTable.addCell(nulltxt3);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt5.setPaddingTop(5f);
                    ttlTxt5.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt5);

                    ttlTxt6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt6.setPaddingTop(5f);
                    ttlTxt6.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt6);

                    PdfPCell nulltxt4 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt7 = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", mainContent));
                    PdfPCell ttlTxt8 = new PdfPCell(new Phrase("29500", font));

                    nulltxt4.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt4.setPaddingTop(5f);
                    nulltxt4.setPaddingBottom(5f);
                    nulltxt4.setColspan(4);
                    nulltxt4.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt4);

                    ttlTxt7.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt7.setPaddingTop(5f);
                    ttlTxt7.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt7);

                    ttlTxt8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt8.setPaddingTop(5f);
                    ttlTxt8.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt8);


                    PdfPCell nulltxt5 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt9 = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt10 = new PdfPCell(new Phrase("30000", font2));

                    nulltxt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt5.setPaddingTop(5f);
                    nulltxt5.setPaddingBottom(5f);
                    nulltxt5.setColspan(4);
                    nulltxt5.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt5);

                    ttlTxt9.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt9.setPaddingTop(5f);
                    ttlTxt9.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt9);

                    ttlTxt10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt10.setPaddingTop(5f);
                    ttlTxt10.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt10);

                    PdfPCell nulltxt6 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt11 = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt12 = new PdfPCell(new Phrase("500", font2));


                    nulltxt6.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt6.setPaddingTop(5f);
                    nulltxt6.setPaddingBottom(5f);
                    nulltxt6.setColspan(4);
                    nulltxt6.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt6);

                    ttlTxt11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt11.setPaddingTop(5f);
                    ttlTxt11.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt11);

                    ttlTxt12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt12.setPaddingTop(5f);
                    ttlTxt12.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt12);


                    document.add(ListTable);

                    //Footer
                    PdfPTable ListTable5 = new PdfPTable(5);
                    ListTable5.setWidthPercentage(100);
                    // As in the A4 builders, the footer text is the loaded temp_footer, drawn
                    // centered across all five columns.
                    PdfPCell note = new PdfPCell(new Phrase(temp_footer, mainContent2));
                    note.setHorizontalAlignment(Element.ALIGN_CENTER);
                    note.setBorder(Rectangle.NO_BORDER);
                    note.setColspan(5);
                    ListTable5.addCell(note);

                    document.add(ListTable5);
                    document.close();

                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                    Log.e("PDF--->", "exception", e);
                }

            }

            // A5 header. It builds the same two tables as createHeader_A4, with smaller fonts,
            // 3-point paddings, an 80 × 50 logo box and a colored frame. The logo cell keeps its
            // default box in colorCode except for a white right side. The name (TOP|RIGHT),
            // address (RIGHT) and phone (BOTTOM|RIGHT) cells continue the frame, so one colorCode
            // outline surrounds the block with no line between logo and text. The shop name comes
            // from temp_shopName, not from the EditText.
            private void createHeader_A5(Document document) {
                Font billname = new Font(Font.FontFamily.HELVETICA, Font.BOLD);
                billname.setSize(11);

                Font normalTxt = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                normalTxt.setSize(8);

                PdfPTable ListTable = new PdfPTable(3);
                ListTable.setWidthPercentage(100);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bitmap = POSUtil.getBitmapFromByteArray(array);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                try {
                    byte[] byteArray = stream.toByteArray();
                    Image png = Image.getInstance(byteArray);
                    png.setAbsolutePosition(0, 0);
                    // A square logo scales to 50 × 50 in this box, limited by the height.
                    png.scaleToFit(80f, 50);
                    PdfPCell shopImg = new PdfPCell(png);
                    shopImg.setUseVariableBorders(true);
                    // The white right side hides the logo cell's border where it meets the text
                    // cells, leaving only the outer colored frame visible.
                    shopImg.setBorderColorRight(new BaseColor(Color.WHITE));
                    shopImg.setBorderColorLeft(new BaseColor(Color.parseColor(colorCode)));
                    shopImg.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    shopImg.setBorderColorBottom(new BaseColor(Color.parseColor(colorCode)));
                    shopImg.setHorizontalAlignment(Element.ALIGN_LEFT);
                    shopImg.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    shopImg.setPaddingTop(10f);
                    shopImg.setPaddingBottom(10f);

                    shopImg.setPaddingLeft(10f);
                    shopImg.setRowspan(3);
                    ListTable.addCell(shopImg);


                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 8, Font.NORMAL);
                    mainContent.setColor(new BaseColor(Color.parseColor(colorCode)));

                    BaseFont baseFontpdfHeader = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font pdfheader = new Font(baseFontpdfHeader, 12, Font.BOLD);
                    pdfheader.setColor(new BaseColor(0, 0, 0));

                    BaseFont baseFontHint = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font hint = new Font(baseFontHint, 8, Font.NORMAL);

                    PdfPCell shopName;
                    PdfPCell shopAddress;
                    PdfPCell phNo;

                    // The A5 header uses the loaded temp_shopName, so name edits that haven't been
                    // saved and reloaded do not appear here, unlike the A4 header.
                    shopName = new PdfPCell(new Phrase(temp_shopName, pdfheader));
                    shopAddress = new PdfPCell(new Phrase(temp_shopAddress, hint));
                    phNo = new PdfPCell(new Phrase(temp_phNo, hint));

                    shopName.setUseVariableBorders(true);
                    shopName.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                    shopName.setBorderColorTop(new BaseColor(Color.parseColor(colorCode)));
                    shopName.setBorderColorRight(new BaseColor(Color.parseColor(colorCode)));
                    shopName.setHorizontalAlignment(Element.ALIGN_LEFT);
                    shopName.setColspan(2);
                    shopName.setPaddingTop(5f);

                    ListTable.addCell(shopName);
                    shopAddress.setUseVariableBorders(true);

                    shopAddress.setLeading(15f, 0);
                    shopAddress.setBorder(Rectangle.RIGHT);
                    shopAddress.setBorderColorRight(new BaseColor(Color.parseColor(colorCode)));
                    shopAddress.setHorizontalAlignment(Element.ALIGN_LEFT);
                    shopAddress.setPaddingTop(3f);
                    shopAddress.setPaddingBottom(3f);
                    shopAddress.setColspan(2);
                    ListTable.addCell(shopAddress);
                    phNo.setUseVariableBorders(true);
                    phNo.setBorder(Rectangle.BOTTOM | Rectangle.RIGHT);
                    phNo.setBorderColorRight(new BaseColor(Color.parseColor(colorCode)));
                    phNo.setBorderColorBottom(new BaseColor(Color.parseColor(colorCode)));
                    phNo.setHorizontalAlignment(Element.ALIGN_LEFT);
                    phNo.setColspan(2);
                    phNo.setPaddingTop(5f);
                    phNo.setPaddingBottom(5f);
                    ListTable.addCell(phNo);

                    document.add(ListTable);

//add blank paragraph
                    document.add(new Paragraph("\n"));

                    // Same five-column label/value pattern as the A4 header, 1 + 2 + 1 + 1 per
                    // row, with 8-point text and 3-point padding to fit the narrower page.
                    PdfPTable ListTable2 = new PdfPTable(5);
                    ListTable2.setWidthPercentage(100);
                    PdfPCell name1;
                    PdfPCell name2;
                    PdfPCell date1;
                    PdfPCell date2;
                    PdfPCell nextpay1;
                    PdfPCell nextpay2;
                    PdfPCell note1;
                    PdfPCell note2;
                    PdfPCell address1;
                    PdfPCell address2;
                    PdfPCell seller1;
                    PdfPCell seller2;

                    name1 = new PdfPCell(new Phrase("\u1021\u1019\u100a\u1039           :", hint));
                    name2 = new PdfPCell(new Phrase("Aung Aung", normalTxt));
                    date1 = new PdfPCell(new Phrase("Invoice #            :", normalTxt));
                    date2 = new PdfPCell(new Phrase("#S0011 ", billname));
                    nextpay1 = new PdfPCell(new Phrase("\u1016\u102f\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039       :", hint));
                    nextpay2 = new PdfPCell(new Phrase("09000000000", normalTxt));
                    note1 = new PdfPCell(new Phrase("Invoice Date       :", normalTxt));
                    note2 = new PdfPCell(new Phrase("10.10.2018 ", normalTxt));
                    address1 = new PdfPCell(new Phrase("\u1031\u1014\u101b\u1015\u1039\u101c\u102d\u1015\u1039\u1005\u102c   :", hint));
                    address2 = new PdfPCell(new Phrase("No. 1, Sample Road, Sample Township", hint));
                    seller1 = new PdfPCell(new Phrase("\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1040\u1014\u1039\u1011\u1019\u1039\u1038  :", hint));
                    seller2 = new PdfPCell(new Phrase("Ma Ma", hint));


                    name1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    name1.setPaddingTop(3f);
                    name1.setPaddingBottom(3f);
                    name1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(name1);

                    name2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    name2.setPaddingTop(3f);
                    name2.setPaddingBottom(3f);
                    name2.setColspan(2);
                    name2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(name2);

                    date1.setPaddingTop(3f);
                    date1.setPaddingBottom(3f);
                    date1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    date1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(date1);

                    date2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    date2.setPaddingTop(3f);
                    date2.setPaddingBottom(3f);
                    date2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(date2);

                    nextpay1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nextpay1.setPaddingTop(3f);
                    nextpay1.setPaddingBottom(3f);
                    nextpay1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(nextpay1);

                    nextpay2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nextpay2.setPaddingTop(3f);
                    nextpay2.setColspan(2);
                    nextpay2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(nextpay2);

                    note1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    note1.setPaddingTop(3f);
                    note1.setPaddingBottom(3f);
                    note1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(note1);

                    note2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    note2.setPaddingTop(3f);
                    note2.setPaddingBottom(3f);
                    note2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(note2);

                    address1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    address1.setPaddingTop(3f);
                    address1.setPaddingBottom(3f);
                    address1.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(address1);

                    address2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    // A leading of 10 points suits the 8-point hint font used for this address.
                    address2.setLeading(10f, 0);
                    address2.setColspan(2);
                    address2.setBorder(Rectangle.NO_BORDER);
                    ListTable2.addCell(address2);

                    seller1.setBorder(Rectangle.NO_BORDER);
                    seller1.setPaddingTop(3f);
                    seller1.setPaddingBottom(3f);
                    seller1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ListTable2.addCell(seller1);

                    seller2.setBorder(Rectangle.NO_BORDER);
                    seller2.setPaddingTop(3f);
                    seller2.setPaddingBottom(3f);
                    seller2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ListTable2.addCell(seller2);

                    document.add(ListTable2);

//add blank paragraph
                    document.add(new Paragraph("\n"));
                } catch (BadElementException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }


            }

            // Classic A5 preview written to previewPdf_A5C.pdf. It follows the A4 Classic layout,
            // with these differences: createHeader_A5, A5 margins, a bold 10-point font for the
            // highlighted amount, 8-point white labels on colorCode, and 10-point item names. It
            // sets no document metadata, unlike createPdf_A4C and createPdf_A5M.
            private void createPdf_A5C() {
                try {
                    getFile();
                    File myFile = new File(file.getAbsolutePath() + File.separator + "previewPdf_A5C" + ".pdf");
                    myFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(myFile);

                    Document document = new Document();
                    PdfWriter pdfWriter = PdfWriter.getInstance(document, fos);
                    pdfWriter.setLinearPageMode();
                    pdfWriter.setFullCompression();

                    document.setPageSize(PageSize.A5);
                    document.setMargins(30, 25, 30, 30); // left, right, top, bottom
                    document.setMarginMirroring(true);
                    document.open();

                    Font font = new Font(Font.FontFamily.HELVETICA, Font.BOLD);
                    font.setSize(10);
                    Font font2 = new Font(Font.FontFamily.HELVETICA, Font.NORMAL);
                    font2.setSize(8);


                    BaseFont baseFontNormalContent = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    Font mainContent = new Font(baseFontNormalContent, 8, Font.NORMAL);
                    mainContent.setColor(BaseColor.WHITE);

                    BaseFont baseFontNormalItemName = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    // Item names here stay at 10 pt, while the numbers next to them are 8-point
                    // Helvetica.
                    Font mainContent2 = new Font(baseFontNormalItemName, 10, Font.NORMAL);


                    createHeader_A5(document);
                    listHeader_C(document);

                    //main content C
                    int indext = 1;
                    for (PdfPreviewData d : values) {
                        PdfPTable ListTable = new PdfPTable(6);
                        ListTable.setWidthPercentage(100);

                        PdfPCell itemNo = new PdfPCell(new Phrase("" + indext, font2));
                        // This builder also turns on variable borders for the number cell. The
                        // sides drawn are still only LEFT and RIGHT, as in the A4 Classic rows.
                        itemNo.setUseVariableBorders(true);
                        itemNo.setHorizontalAlignment(Element.ALIGN_CENTER);
                        itemNo.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        itemNo.setPaddingTop(5f);
                        itemNo.setPaddingBottom(5f);
                        ListTable.addCell(itemNo);

                        PdfPCell itemName = new PdfPCell(new Phrase(d.getItemName(), mainContent2));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5f);
                        itemName.setPaddingBottom(5f);
                        itemName.setBorder(Rectangle.RIGHT);
                        itemName.setColspan(2);
                        ListTable.addCell(itemName);

                        PdfPCell qty = new PdfPCell(new Phrase(d.getCount(), font2));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.RIGHT);
                        ListTable.addCell(qty);

                        PdfPCell cost = new PdfPCell(new Phrase(d.getCost(), font2));
                        cost.setUseVariableBorders(true);
                        cost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cost.setPaddingTop(5f);
                        cost.setPaddingBottom(5f);
                        cost.setBorder(Rectangle.RIGHT);
                        ListTable.addCell(cost);

                        PdfPCell ttlcost = new PdfPCell(new Phrase(d.getTotalcost(), font2));
                        ttlcost.setUseVariableBorders(true);
                        ttlcost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttlcost.setPaddingTop(5f);
                        ttlcost.setPaddingBottom(5f);
                        ttlcost.setBorder(Rectangle.RIGHT);

                        ListTable.addCell(ttlcost);

                        document.add(ListTable);
                        indext++;
                    }

                    // As in createPdf_A4C, this separate table's top border draws the line under
                    // the last row, because the rows themselves have only vertical borders.
                    PdfPTable ListTable0 = new PdfPTable(6);
                    ListTable0.setWidthPercentage(100);
                    PdfPCell line0 = new PdfPCell(new Phrase(""));
                    line0.setBorder(Rectangle.TOP);
                    line0.setColspan(6);
                    ListTable0.addCell(line0);

                    document.add(ListTable0);

                    PdfPTable ListTable = new PdfPTable(6);
                    ListTable.setWidthPercentage(100);
                    PdfPCell line = new PdfPCell(new Phrase(" \n", font2));
                    line.setBorder(Rectangle.TOP);
                    line.setColspan(6);
                    ListTable.addCell(line);

                    PdfPCell remarkTxt = new PdfPCell(new Phrase("Remark : ", font2));
                    PdfPCell nulltxt = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt1 = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", mainContent));
                    PdfPCell ttlTxt2 = new PdfPCell(new Phrase("28500", font2));

                    remarkTxt.setColspan(3);
                    remarkTxt.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT);
                    ListTable.addCell(remarkTxt);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt1.setPaddingTop(5f);
                    ttlTxt1.setPaddingBottom(5f);
                    ttlTxt1.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlTxt1);

                    ttlTxt2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt2.setPaddingTop(5f);
                    ttlTxt2.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt2);


                    PdfPCell nulltxt2 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt3 = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", mainContent));
                    PdfPCell ttlTxt4 = new PdfPCell(new Phrase("500", font2));
                    nulltxt2.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    nulltxt2.setColspan(3);
                    ListTable.addCell(nulltxt2);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);


                    ttlTxt3.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt3.setPaddingTop(5f);
                    ttlTxt3.setPaddingBottom(5f);
                    ttlTxt3.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlTxt3);

                    ttlTxt4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt4.setPaddingTop(5f);
                    ttlTxt4.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt4);

                    PdfPCell nulltxt3 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt5 = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt6 = new PdfPCell(new Phrase("1500", font2));

                    nulltxt3.setBorder(Rectangle.LEFT | Rectangle.BOTTOM | Rectangle.RIGHT);
                    nulltxt3.setColspan(3);
                    ListTable.addCell(nulltxt3);
                    nulltxt.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt);

                    ttlTxt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt5.setPaddingTop(5f);
                    ttlTxt5.setPaddingBottom(5f);
                    ttlTxt5.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ListTable.addCell(ttlTxt5);

                    ttlTxt6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt6.setPaddingTop(5f);
                    ttlTxt6.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt6);

                    PdfPCell nulltxt4 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt7 = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", mainContent));
                    // font is bold here, the only builder where the highlighted amount is bold
                    // Helvetica.
                    PdfPCell ttlTxt8 = new PdfPCell(new Phrase("29500", font));

                    nulltxt4.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt4.setPaddingTop(5f);
                    nulltxt4.setPaddingBottom(5f);
                    nulltxt4.setColspan(4);
                    nulltxt4.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt4);

                    ttlTxt7.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt7.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));

                    ttlTxt7.setPaddingTop(5f);
                    ttlTxt7.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt7);

                    ttlTxt8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt8.setPaddingTop(5f);
                    ttlTxt8.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt8);


                    PdfPCell nulltxt5 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt9 = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt10 = new PdfPCell(new Phrase("30000", font2));

                    nulltxt5.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt5.setPaddingTop(5f);
                    nulltxt5.setPaddingBottom(5f);
                    nulltxt5.setColspan(4);
                    nulltxt5.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt5);

                    ttlTxt9.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt9.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ttlTxt9.setPaddingTop(5f);
                    ttlTxt9.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt9);

                    ttlTxt10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt10.setPaddingTop(5f);
                    ttlTxt10.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt10);

                    PdfPCell nulltxt6 = new PdfPCell(new Phrase("", font2));
                    PdfPCell ttlTxt11 = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", mainContent));
                    PdfPCell ttlTxt12 = new PdfPCell(new Phrase("500", font2));


                    nulltxt6.setHorizontalAlignment(Element.ALIGN_LEFT);
                    nulltxt6.setPaddingTop(5f);
                    nulltxt6.setPaddingBottom(5f);
                    nulltxt6.setColspan(4);
                    nulltxt6.setBorder(Rectangle.NO_BORDER);
                    ListTable.addCell(nulltxt6);

                    ttlTxt11.setHorizontalAlignment(Element.ALIGN_LEFT);
                    ttlTxt11.setBackgroundColor(new BaseColor(Color.parseColor(colorCode)));
                    ttlTxt11.setPaddingTop(5f);
                    ttlTxt11.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt11);

                    ttlTxt12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttlTxt12.setPaddingTop(5f);
                    ttlTxt12.setPaddingBottom(5f);
                    ListTable.addCell(ttlTxt12);


                    document.add(ListTable);

                    //Footer
                    PdfPTable ListTable5 = new PdfPTable(5);
                    ListTable5.setWidthPercentage(100);
                    PdfPCell note = new PdfPCell(new Phrase(temp_footer, mainContent2));
                    note.setHorizontalAlignment(Element.ALIGN_CENTER);
                    note.setBorder(Rectangle.NO_BORDER);
                    note.setColspan(5);
                    ListTable5.addCell(note);

                    document.add(ListTable5);
                    document.close();
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                    Log.e("PDF--->", "exception", e);
                }
            }
        });

        return mainLayoutView;


    }

    /**
     * Starts the chooser intent from ImagePicker with REQUEST_SELECT_PICTURE. Because this is the
     * fragment's own startActivityForResult, the result comes back to this fragment's
     * onActivityResult.
     */
    private void onPickImage() {


        Intent pickImageChooserIntent = ImagePicker.getPickImageIntent(context);
        startActivityForResult(pickImageChooserIntent, REQUEST_SELECT_PICTURE);


    }

    /**
     * Fills the fields and edit views from the stored settings. Any empty stored text is replaced
     * by a business setting value: the name by getBusinessName, the address by getState, and the
     * phone by getPhoneNo. businessSetting and all views must be bound before this is called.
     */
    private void loadOldValue() {
        // The PDF builders and the save action use colorCode, not temp_color. colorCode is set
        // from the stored color (or "#e25220") on every load and then changes only when a color
        // is chosen in the picker. temp_color also tints the swatch below.
        colorCode = "#e25220";
        temp_shopName = POSUtil.getShopName(context);
        temp_shopAddress = POSUtil.getShopAddress(context);
        temp_phNo = POSUtil.getShopPhNo(context);
        temp_color = POSUtil.getColor(context);
        temp_footer = POSUtil.getPdfFooterTxt(context);
        temp_logo = POSUtil.getLogo(context);

        // equalsIgnoreCase("") is true only for an empty string, so text made of spaces is kept as
        // stored.
        if (temp_shopName.equalsIgnoreCase(""))
            temp_shopName = businessSetting.getBusinessName();
        if (temp_shopAddress.equalsIgnoreCase(""))
            temp_shopAddress = businessSetting.getState();
        if (temp_phNo.equalsIgnoreCase(""))
            temp_phNo = businessSetting.getPhoneNo();
        // With no stored color, the default is the same string as the picker's last palette entry,
        // which the -1 fallback also uses.
        if (temp_color == "" || temp_color == null) temp_color = "#e25220";
        colorCode = temp_color;

        // the logo is stored as the text of Arrays.toString(byte[])
        if (temp_logo != "") {
            if (temp_logo != null) {
                // This reverses the stored format: strip the first and last character (the
                // brackets), split on ", ", then parse each token as a signed byte. For "[12, -3,
                // 7]", the inner text "12, -3, 7" gives three tokens and the bytes 12, -3 and 7.
                // Byte.parseByte accepts −128 to 127, which is exactly the range Arrays.toString
                // writes for bytes.
                String[] byteVlues = temp_logo.substring(1, temp_logo.length() - 1).split(", ");
                array = new byte[byteVlues.length];
                for (int i = 0; i < byteVlues.length; i++) {
                    array[i] = Byte.parseByte(byteVlues[i]);
                }
            }
            imageView.setImageBitmap(POSUtil.getBitmapFromByteArray(array));
            // LogoImage keeps the stored text unchanged, so saving without picking a new logo
            // writes the same logo back.
            LogoImage = temp_logo;
        }

        shopName.setText(temp_shopName);
        shopAddress.setText(temp_shopAddress);
        phNo.setText(temp_phNo);
        // The swatch shows the loaded color as soon as the screen opens, before the color picker
        // is ever used.
        Color_rectangle.setColorFilter(Color.parseColor(temp_color));
        // The edit fields receive the resolved values, fallbacks included, so a save writes the
        // fallback text into settings unless the user edits it.
        footerTxt.setText(temp_footer);
    }

    /**
     * On save, stores the texts as currently typed, the current colorCode and LogoImage, then the
     * size and design flags, and shows a success toast. The preview builders, by contrast, use the
     * loaded values for address, phone and footer. Size and design are written only for flags that
     * are true; if both flags of a pair are false, this code doesn't touch that stored setting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            POSUtil.editPreferencesPDFVoucher(shopName.getText().toString(), context, shopAddress.getText().toString(),
                    phNo.getText().toString(), colorCode, LogoImage, footerTxt.getText().toString());

            // Size and design are passed as the fixed strings "RdA5", "RdA4", "Modern" and
            // "Classic". POSUtil's isA5, isA4, isModern and isClassic read them back on the next
            // onCreateView.
            if (isA5)
                POSUtil.setPdfSize(getContext(), "RdA5");
            if (isA4)
                POSUtil.setPdfSize(getContext(), "RdA4");
            if (ismodern)
                POSUtil.setPdfDesign(getContext(), "Modern");
            if (isclassic)
                POSUtil.setPdfDesign(getContext(), "Classic");
            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
        }
        // Every item, save included, is also passed to the super implementation, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the menu through the activity's MenuInflater rather than the one passed in.
     * onOptionsItemSelected handles the item whose id is save.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Two-stage logo flow. A picked image (REQUEST_SELECT_PICTURE) is sent to the cropper, and the
     * cropped file (UCrop.REQUEST_CROP) is decoded, re-encoded as PNG and shown. Any result other
     * than RESULT_OK, such as a cancelled pick or crop, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                // A null Uri means the picker result couldn't be resolved. The user gets a toast
                // with a themed message, and no crop starts.
                final Uri selectedUri = ImagePicker.getUriFromResult(context, resultCode, data);
                if (selectedUri != null) {
                    startCropActivity(selectedUri);
                } else {
                    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                            R.attr.cannot_retrieve_selected_image
                    });

                    Toast.makeText(context, ta.getString(0), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (requestCode == UCrop.REQUEST_CROP) {
                    // UCrop.getOutput returns the destination Uri set in startCropActivity, the
                    // temp.png file in the cache directory.
                    Uri resultUri = UCrop.getOutput(data);


                    BitmapFactory.Options options = new BitmapFactory.Options();

                    AssetFileDescriptor fileDescriptor = null;
                    try {
                        fileDescriptor = context.getContentResolver().
                                openAssetFileDescriptor(resultUri, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Decodes the whole cropped file with default options. withMaxResultSize
                    // bounded the crop, so the bitmap is at most maxImageSize pixels on each side.
                    Bitmap actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
                            fileDescriptor.getFileDescriptor(), null, options);
                    try {
                        fileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    new BitmapDrawable(getResources(), actuallyUsableBitmap);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap bitmap = actuallyUsableBitmap;
                    // PNG is lossless, so Android ignores the quality argument 0 and keeps every
                    // pixel exactly.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    byte[] byteArray = stream.toByteArray();
                    stockImage = new StockImage(byteArray);

                    if (stockImage.getImage() != null) {
                        imageView.setImageBitmap(POSUtil.getBitmapFromByteArray(stockImage.getImage()));
                        // Arrays.toString produces the "[b1, b2, ...]" text that loadOldValue
                        // parses back into bytes, and LogoImage holds it until save. The array
                        // field used by the PDF headers is not changed here.
                        LogoImage = Arrays.toString(stockImage.getImage());

                    }

                }
                // This super call is reached only for results with a request code other than
                // REQUEST_SELECT_PICTURE. Picker results stop in the branch above.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Starts a square crop of the picked image. The result is written to temp.png in the cache
     * directory, which is overwritten on each crop, and capped in pixels on both sides at the
     * imageBtn_100dp dimension. Toolbar and widget colors come from the theme's pickerAccentColor
     * and the status bar from colorPrimaryDark; if the theme lacks them, getColor returns its
     * default of 0. start(context, fragment) routes the result to this fragment's onActivityResult
     * with UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.pickerAccentColor
        });
        TypedArray taBar = context.getTheme().obtainStyledAttributes(new int[]
                {R.attr.colorPrimaryDark});
        // getDimension converts the dp resource to pixels for the current screen, and the int cast
        // drops any fraction. For example, 100dp on a density-2.0 screen gives 200.
        int maxImageSize = (int) getResources().getDimension(R.dimen.imageBtn_100dp);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ta.getColor(0, 0));
        options.setStatusBarColor(taBar.getColor(0, 0));
        options.setActiveWidgetColor(ta.getColor(0, 0));
        // The 1:1 aspect ratio makes every new logo square, which is why it fills the height of
        // the 120 × 55 and 80 × 50 header boxes.
        UCrop.of(uri, Uri.fromFile(new File(context.getCacheDir(), "temp.png")))
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(maxImageSize, maxImageSize)
                .start(context, PrintVoucherPDFSettingFragment.this);
    }

}
