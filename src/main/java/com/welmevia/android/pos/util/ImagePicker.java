package com.welmevia.android.pos.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Builds the chooser for picking an image from the gallery or taking one with the camera, and
 * reads the picked image back from the result. The camera writes into a fixed file of the app's
 * external files folder, shared through the app's FileProvider.
 */
public class ImagePicker {

    private static final String TEMP_IMAGE_NAME = "picked_image.jpg";

    /**
     * The camera is offered only while the camera permission is granted, since the manifest
     * declares it and a capture request without it is refused.
     */
    public static Intent getPickImageIntent(Context context) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(galleryIntent, null);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            File tempFile = getTempFile(context);
            tempFile.delete();
            Uri outputUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tempFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        }
        return chooser;
    }

    /**
     * A gallery pick returns its Uri in the data; a camera shot returns none and is the temp file.
     * Null when the pick was cancelled or nothing was taken.
     */
    public static Uri getUriFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        File tempFile = getTempFile(context);
        if (tempFile.exists() && tempFile.length() > 0) {
            return Uri.fromFile(tempFile);
        }
        return null;
    }

    private static File getTempFile(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        return new File(folder, TEMP_IMAGE_NAME);
    }
}
