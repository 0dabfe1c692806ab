/*
 * Wraps one untitled Dialog with a transparent background and only a ProgressBar in it, created
 * for the given activity. Show and hide each check the dialog's state first, so repeated calls in
 * any order have no extra effect.
 */
package com.dorretro.application.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A non-cancelable dialog with a spinning progress bar. Hiding is safe when nothing is showing
 * and after the activity has gone.
 */
public class CircularLoading {

    private final Activity activity;
    private final Dialog dialog;

    public CircularLoading(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoadingDialog() {
        // Skips a second show while already visible, and any show once the activity is finishing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoadingDialog() {
        // After the activity is destroyed the dialog is not dismissed.
        if (dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
