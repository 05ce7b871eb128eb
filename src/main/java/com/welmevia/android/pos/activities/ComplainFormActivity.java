/*
 * Lets the user send feedback made of a type picked from a dialog list, a free-text message and,
 * for the ERROR type, an optional screenshot. The screenshot path runs from an image tap, through
 * a permission check and a picker, into uCrop, and back through onActivityResult, which stores the
 * cropped file's URI in resultUri. On submit, proceedWithApi posts a Feedback object through
 * Retrofit while a progress HUD is shown. If resultUri resolves to a file, it then uploads that
 * file in a separate multipart call. resultUri is the only state that links the crop result to the
 * upload.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.information.Feedback;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.FileUtils;
import com.welmevia.android.pos.util.GrantPermissionFromActivity;
import com.welmevia.android.pos.util.ImagePicker;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ComplainFormActivity extends AppCompatActivity {
    /**
     * Request code for the image picker; the crop result comes back under UCrop.REQUEST_CROP, so
     * onActivityResult can tell the two apart.
     */
    private static final int REQUEST_SELECT_PICTURE = 1;
    private Toolbar toolbar;
    private ImageView imageView;
    /**
     * Stays null until a crop finishes; each later crop replaces it.
     */
    Uri resultUri;

    private KProgressHUD hud;
    private TextView typeTextView;
    private TextView messageTextView;
    private ArrayList<String> typeList;
    private RVAdapterForFilter rvAdapterForFilter;
    private MaterialDialog typeMaterialDialog;
    ApiRetrofit apiRetrofit;
    private String userId;
    private GrantPermissionFromActivity grantPermission;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views and the later
        // theme-attribute lookups use it.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));

        setContentView(R.layout.activity_complain_form);

        // The portrait lock comes from a bool resource, so resource qualifiers decide which
        // configurations get it.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        typeTextView = (TextView) findViewById(R.id.feedbackType);
        messageTextView = (TextView) findViewById(R.id.message);
        imageView = (ImageView) findViewById(R.id.img);

        grantPermission = new GrantPermissionFromActivity(this);

        setSupportActionBar(toolbar);
        // The Up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int[] attrs = {R.attr.feedback};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        String title = typedArray.getString(0);
        typedArray.recycle();

        getSupportActionBar().setTitle(title);

        // List positions match adapter positions, which onItemClick uses to index back into this
        // list.
        typeList = new ArrayList<>();
        typeList.add("ERROR");
        typeList.add("Customer Service");
        typeList.add("Feature Request");

        rvAdapterForFilter = new RVAdapterForFilter(typeList, getApplicationContext());

        typeMaterialDialog = new MaterialDialog.Builder(this)
                .adapter(rvAdapterForFilter, new LinearLayoutManager(this))
                .build();
        // The default type is set before the watcher is attached, so this first setText does not
        // run it.
        typeTextView.setText("ERROR");
        typeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The photo row is shown only for the ERROR type, compared case-insensitively;
                // hiding it leaves resultUri as it is.
                if (typeTextView.getText().toString().equalsIgnoreCase("ERROR")) {
                    findViewById(R.id.photo).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.photo).setVisibility(View.GONE);
                }
            }
        });

        typeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeMaterialDialog.show();
            }
        });

        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {

                // Setting the text fires the TextWatcher above, which updates the photo row's
                // visibility before the dialog closes.
                typeTextView.setText(typeList.get(Position));
                typeMaterialDialog.dismiss();
            }
        });


        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            // API 19 matches the SDK check that guards FileUtils.getFile in proceedWithApi.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {


                view = v;

                proceedWithApi();

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker opens only when permission() returns true; otherwise this tap does
                // nothing more here.
                if (grantPermission.permission()) {

                    onPickImage();
                }


            }
        });
        Log.w("here", "in complain");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Of the non-OK results, only a crop error is handled; a cancelled pick or crop is
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                // ImagePicker resolves the chosen image's URI; if it returns null, a themed
                // message is shown instead of starting the crop.
                final Uri selectedUri = ImagePicker.getUriFromResult(this, resultCode, data);
                if (selectedUri != null) {
                    startCropActivity(selectedUri);
                } else {
                    int[] attrs = {R.attr.cannot_retrieve_selected_image};
                    TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
                    String title = typedArray.getString(0);
                    typedArray.recycle();
                    Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop output is the cache file that startCropActivity passed to uCrop.
                resultUri = UCrop.getOutput(data);

                BitmapFactory.Options options = new BitmapFactory.Options();
                AssetFileDescriptor fileDescriptor = null;
                // The cropped file is decoded into a Bitmap through a read-only descriptor with
                // default options, then wrapped in a drawable and written as PNG into an in-memory
                // stream; the preview itself is loaded from the URI.
                try {
                    fileDescriptor =
                            getContentResolver().openAssetFileDescriptor(resultUri, "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
                        fileDescriptor.getFileDescriptor(), null, options);
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BitmapDrawable adrawable = new BitmapDrawable(getResources(), actuallyUsableBitmap);

                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                actuallyUsableBitmap.compress(Bitmap.CompressFormat.PNG, 0 /* Ignored for PNGs */, blob);

                imageView.setImageURI(resultUri);

            }
            // Every result except the picker's, including the crop result, is also passed to the
            // superclass.
            if (requestCode != REQUEST_SELECT_PICTURE) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * UCrop.getError can give null, in which case a generic message is shown.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "I Don't know this error", Toast.LENGTH_SHORT).show();
        }
    }


    public void onPickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(this), REQUEST_SELECT_PICTURE);
    }

    /**
     * Crops to a 1:1 square no larger than the imageBtn_100dp dimension in pixels, for example
     * 262.5 px truncated to 262. Missing theme colours fall back to 0. The output always goes to
     * the same temp.png in the cache directory, so each crop overwrites the previous one.
     */
    private void startCropActivity(@NonNull Uri uri) {
        int[] attrs = {R.attr.pickerAccentColor};
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        int topBarColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        int[] attrs2 = {R.attr.colorPrimaryDark};
        typedArray = getTheme().obtainStyledAttributes(attrs2);
        int statusBarColor = typedArray.getColor(0, 0);
        typedArray.recycle();
        int hd = (int) getResources().getDimension(R.dimen.imageBtn_100dp);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(topBarColor);
        options.setStatusBarColor(statusBarColor);
        options.setActiveWidgetColor(topBarColor);

        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "temp.png")))
                .withOptions(options)
                .withAspectRatio(1, 1)
                .withMaxResultSize(hd, hd)
                .start(this)
        ;
    }

    /**
     * Sends the feedback and then, independently, the screenshot. Both calls are queued without
     * waiting on each other, and each shows its own result message, so a submission with an image
     * can show two.
     */
    private void proceedWithApi() {
        ApiManager apiManager = new ApiManager(this);

        // The registration's user id becomes the feedback's uid and is read again for the
        // screenshot's id part.
        userId = apiManager.getRegistration().getUserId();
        Log.w("IN SUMBIT", "TESTGING");
        File file = null;
        final View dialogView = View.inflate(this, R.layout.process_dialog_custom_layout, null);

        // The spinner frame animation is started before the HUD is shown; setCancellable(true)
        // lets the user dismiss the HUD with Back.
        ImageView view = (ImageView) dialogView.findViewById(R.id.image_view);
        view.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) view.getBackground();
        frameAnimation.start();
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dialogView)
                .setDetailsLabel("")
                .setBackgroundColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);


        apiRetrofit = NetworkClient.createService(ApiRetrofit.class, "API_USERNAME", "API_PASSWORD");
        Feedback feedback = new Feedback();
        // The type is whatever the type label shows, normally one of the three typeList entries;
        // the date is the moment of submission.
        feedback.setFeedbackType(typeTextView.getText().toString());
        feedback.setCreatedDate(new Date());
        feedback.setDeleted(false);
        feedback.setUid(userId);
        feedback.setReportedCustomer("Alex Sample");
        feedback.setMessage(messageTextView.getText().toString());

        // The HUD is dismissed on every callback path of this request: failure, error reply and
        // success.
        hud.show();
        apiRetrofit.giveFeedback(feedback).enqueue(new retrofit2.Callback<Feedback>() {
            @Override
            public void onResponse(Call<Feedback> call, Response<Feedback> response) {
                // Retrofit calls onResponse for any HTTP reply, including error codes, so only a
                // successful reply clears the message and shows success.
                if (!response.isSuccessful()) {
                    hud.dismiss();
                    FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
                    return;
                }
                messageTextView.setText("");
                FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.SUCCESS);
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<Feedback> call, Throwable t) {
                t.printStackTrace();
                hud.dismiss();
                FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
            }
        });


        // Below SDK 19, file stays null and no screenshot is uploaded.
        if (Build.VERSION.SDK_INT >= 19)

        {
            file = FileUtils.getFile(this, resultUri);
        }

        if (file != null) {

            // The MIME type comes from FileUtils; the file goes in a form part named "file" under
            // its own name, next to a form-encoded user-id part.
            RequestBody reqFile = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file)), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);

            apiManager = new ApiManager(this);
            String firebaseUserId = apiManager.getRegistration().getUserId();
            RequestBody id = RequestBody.create(MultipartBody.FORM, firebaseUserId);
            // finally, execute the request
            apiRetrofit.feedbackScreenshot(id, body).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A success or error message is chosen from the HTTP status of the upload
                    // reply.
                    FusionToast.toast(ComplainFormActivity.this, response.isSuccessful() ? FusionToast.TOAST_TYPE.SUCCESS : FusionToast.TOAST_TYPE.ERROR);
                    int statusCode = response.code();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    FusionToast.toast(ComplainFormActivity.this, FusionToast.TOAST_TYPE.ERROR);
                }
            });


        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up acts as a back press; the method returns false for every item, including home.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();

        }
        return false;
    }
}
