/*
 * Turns a content Uri into a file-system path by asking the media provider for the DATA column of
 * the matching row, with one method per platform range; ResolveVideoUri picks which one to call
 * from the running SDK level. Each method opens a cursor, reads the DATA value of the first row
 * and returns it.
 */
package com.dorretro.application.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class RealVideoPathUtils {

    /* *
      * get real path from URI API >= 19
      * @param context
      * @param contentUri
      * */

    public static String getRealPathFromURI_API19(final Context context, final Uri contentUri) {
        String filePath = "";

        // The document ID is split on colons and its second piece is used as the media row ID, so
        // a document ID of video:42 makes the query below match _ID = 42.
        String wholeID = DocumentsContract.getDocumentId(contentUri);
        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];

        String[] column = {MediaStore.Video.Media.DATA};
        // where id is equal to
        String sel = MediaStore.Video.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
        int columnIndex = cursor.getColumnIndex(column[0]);

        // When no row matches, moveToFirst is false and the empty string set above is what gets
        // returned.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();

        return filePath;
    }

    /**
     * get real path from URI API 11 - < 19
     * @param context
     * @param contentUri
     */

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(
                context,
                contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread; the Images DATA in
        // the projection and the Video DATA looked up below are the same column, both inherited
        // from MediaColumns.DATA.
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri){
        String[] proj = { MediaStore.Video.Media.DATA };
        String result = null;
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        return result;
    }

}
