/*
 * Resolves a content Uri to a file path by choosing the RealVideoPathUtils method that fits the
 * running SDK level: below 11, 11 through 18, or 19 and up. getPath returns that string and
 * getFile wraps it in a File; both log the path at error level.
 */
package com.dorretro.application.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;

public abstract class ResolveVideoUri {

    public static String getPath(Context context,Uri uri) {
        String realPath="";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            realPath = RealVideoPathUtils.getRealPathFromURI_BelowAPI11(context, uri);
        }

        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            realPath = RealVideoPathUtils.getRealPathFromURI_API11to18(context, uri);
        }

        else {
            realPath = RealVideoPathUtils.getRealPathFromURI_API19(context, uri);


        }
        Log.e("ContentValues", "File Path: "+realPath);
        return realPath;
    }

    public static File getFile(Context context,Uri uri) {

        String realPath="";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            realPath = RealVideoPathUtils.getRealPathFromURI_BelowAPI11(context, uri);
        }

        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            realPath = RealVideoPathUtils.getRealPathFromURI_API11to18(context, uri);
        }

        else {
            realPath = RealVideoPathUtils.getRealPathFromURI_API19(context, uri);


        }
        Log.e("ContentValues", "File Path: "+realPath);
        // File's constructor throws NullPointerException on a null path, which the 11-to-18 branch
        // returns when its query yields no cursor.
        return new File(realPath);
    }


}
