/*
 * Turns a Uri into a path that can be opened as a file. File URIs give their own path. Content
 * URIs are mapped by document authority and id, or else queried for the MediaStore DATA column.
 * When none of that gives a readable file, the content is streamed into the cache directory.
 * dataColumn and copyToCache return null on provider errors, so getPath can always fall back.
 */
package com.dorretro.application.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resolves file and content URIs to a file path. A content URI without a readable DATA column is
 * copied to a file in the cache directory. The result may be null.
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File URIs return their path without a readability check.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content, such as http, gives null.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg", "raw:/storage/a.jpg" or "image:42"
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            // The split limit of 2 keeps later colons in rest, so "raw:/a:b" gives "/a:b"; an id
            // with no colon gives an empty rest.
            String rest = id.length > 1 ? id[1] : "";
            String authority = uri.getAuthority();
            // "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg"; other
            // volumes leave path null and end in the cache copy.
            if ("com.android.externalstorage.documents".equals(authority) && "primary".equalsIgnoreCase(id[0])) {
                path = Environment.getExternalStorageDirectory() + "/" + rest;
            } else if ("com.android.providers.downloads.documents".equals(authority) && "raw".equals(id[0])) {
                // Raw download ids carry the absolute path after the colon.
                path = rest;
            } else if ("com.android.providers.media.documents".equals(authority)) {
                if ("video".equals(id[0])) {
                    try {
                        // Failures from ResolveVideoUri count as no path, so the cache copy is
                        // tried.
                        path = ResolveVideoUri.getPath(context, uri);
                    } catch (RuntimeException e) {
                        path = null;
                    }
                } else if ("image".equals(id[0])) {
                    // For "image:42" the row with _ID 42 is read from the images table.
                    path = dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rest);
                } else if ("audio".equals(id[0])) {
                    path = dataColumn(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, rest);
                }
            }
        } else {
            // A content URI that is not a document is queried directly for its DATA column.
            path = dataColumn(context, uri, null);
        }
        // A path that exists but cannot be read still leads to the copy.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        String copy = copyToCache(context, uri);
        // If copying fails, the earlier path, which may be unreadable or null, is returned.
        return copy != null ? copy : path;
    }

    private static String dataColumn(Context context, Uri uri, String id) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = id == null
                ? context.getContentResolver().query(uri, projection, null, null, null)
                : context.getContentResolver().query(uri, projection, MediaStore.MediaColumns._ID + "=?", new String[]{id}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(projection[0]);
                // getColumnIndex gives -1 when the provider has no DATA column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // provider without a DATA column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Used as the file name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // keep the last path segment
        }
        // getName keeps only the last segment of the name, so the file always lands directly in
        // the cache directory; a second file with the same name overwrites the first.
        File file = new File(context.getCacheDir(), new File(name == null ? "file" : name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any I/O or permission failure gives null, so getPath returns its earlier path.
            return null;
        }
    }
}
