/*
 * Turns picker Uris into file paths in one pass: file Uris give their path at once, other Uris are
 * checked for a document id, and a known provider authority picks how that id becomes a path.
 * Lookups in provider tables go through getDataColumn, which reads the MediaStore DATA column and
 * yields null on any miss. Whenever no branch produces a path, the Uri's own path is returned, so
 * the result is never null from these branches.
 */
package com.welmevia.android.pos.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a Uri from the file pickers to a path on the file system, for the media scanner and for
 * messages. Documents of the external storage, downloads and media providers are resolved; any
 * other Uri gives its own path.
 */
public class UriUtils {

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";

    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A null id means no document Uri; then only a plain content Uri is queried for its DATA
        // column.
        String documentId = getDocumentId(context, uri);
        if (documentId != null) {
            String authority = uri.getAuthority();
            if (EXTERNAL_STORAGE_AUTHORITY.equals(authority)) {
                // "primary:Download/Reports" is "Download/Reports" on the primary volume;
                // other volumes are mounted under /storage by their id.
                String[] split = documentId.split(":", 2);
                // An id with no colon, such as "primary", leaves relative empty and returns just
                // the volume root.
                String relative = split.length > 1 ? split[1] : "";
                String root = "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory().getPath()
                        : "/storage/" + split[0];
                return relative.isEmpty() ? root : root + "/" + relative;
            } else if (DOWNLOADS_AUTHORITY.equals(authority)) {
                // Ids starting with "raw:" already hold the path; dropping the four prefix
                // characters gives, say, "/sdcard/a.pdf" from "raw:/sdcard/a.pdf".
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                // A non-numeric id throws NumberFormatException here, is logged, and falls through
                // to the Uri's own path.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (MEDIA_AUTHORITY.equals(authority)) {
                // "image:42" queries the image table for _id 42; an unknown type or an id without
                // a colon skips the query.
                String[] split = documentId.split(":", 2);
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            if (path != null) {
                return path;
            }
        }
        // Reached for unknown authorities and for every failed lookup above.
        return uri.getPath();
    }

    /**
     * The document id of a document or tree Uri, or null for other Uris.
     */
    private static String getDocumentId(Context context, Uri uri) {
        // Malformed Uris can throw IllegalArgumentException from these checks; that is logged and
        // treated as no document id.
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                return DocumentsContract.getDocumentId(uri);
            }
            if (DocumentsContract.isTreeUri(uri)) {
                return DocumentsContract.getTreeDocumentId(uri);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the DATA value of the first matching row, or null when there is no cursor, no row,
     * no such column, or the query throws; the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(projection[0]);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
