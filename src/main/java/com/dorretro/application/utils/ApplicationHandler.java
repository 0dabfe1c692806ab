/*
 * Collects static UI helpers for navigation, toasts, permission and retry dialogs, spinner items,
 * slide-in animations and reading trimmed field text. Navigation and toasts go through the
 * application instance, while the dialogs and the spinner adapter are built on the activity passed
 * in. The two transition methods both pick whichever layout is not null and hand it to slideIn, so
 * the offsets and duration are the same for both.
 */
package com.dorretro.application.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorretro.application.DorreTro;
import com.dorretro.application.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.List;

/**
 * Static helpers that need no caller context: they use the application instance, so activities are
 * started as a new task.
 */
public class ApplicationHandler {

    public static void intent(Class<?> activity) {
        DorreTro.getInstance().startActivity(new Intent(DorreTro.getInstance(), activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Adds one String extra under key before starting, so the opened screen can read it back with
     * that key.
     */
    public static void intent(Class<?> activity, String key, String value) {
        DorreTro.getInstance().startActivity(new Intent(DorreTro.getInstance(), activity)
                .putExtra(key, value).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // Also called from the messaging service's worker thread, where a toast needs the main looper
    public static void toast(String message) {
        Runnable show = () -> Toast.makeText(DorreTro.getInstance(), message, Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once; posting would delay it until the current
        // message has been handled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * The positive button opens the system details page for this app's package, where permissions
     * can be granted; the caller receives request code 101 in onActivityResult when the user comes
     * back.
     */
    public static void showSettingsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 101);
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /** Used where no screen can open without the translation: offers the load again, and back closes the screen. */
    public static void showRetryDialog(Activity activity, Runnable retry) {
        // No dialog is shown for a finishing activity, so retry is then not offered at all.
        if (activity.isFinishing()) return;
        // Pressing retry dismisses the dialog rather than cancelling it, so the cancel listener
        // does not run and the activity stays open while the load is tried again.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.server_unreachable)
                .setPositiveButton(R.string.retry, (dialog, which) -> retry.run())
                .setOnCancelListener(dialog -> activity.finish())
                .show();
    }

    public static void setSpinnerStyle(List<String> items, Spinner spinner, Activity activity) {
        // Uses the platform's simple item layout for the closed spinner and its dropdown layout
        // for the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public static void setSpinnerStyleForMaterial(List<String> items, MaterialSpinner spinner, Activity activity) {
        spinner.setItems(items);
    }

    public static void setSpinnerStyleForMaterialSpinner(List<String> items, MaterialSpinner spinner, Activity activity) {
        setSpinnerStyleForMaterial(items, spinner, activity);
    }

    // Slides the given layout (whichever is not null) in from below
    public static void setTransitionBottomToTop(RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // fromX 0 and fromY 1 start the view one of its own heights below its place, then move it
        // up to 0.
        slideIn(relativeLayout != null ? relativeLayout : linearLayout, 0, 1);
    }

    // Slides the given layout (whichever is not null) in from the right
    public static void setTransitionRightToLeft(RelativeLayout relativeLayout, LinearLayout linearLayout) {
        // fromX 1 and fromY 0 start the view one of its own widths to the right, then move it left
        // to 0.
        slideIn(relativeLayout != null ? relativeLayout : linearLayout, 1, 0);
    }

    /**
     * Offsets are fractions of the view's own size and end at 0, its laid-out position, over 500
     * ms; with both layouts null nothing animates.
     */
    private static void slideIn(View view, float fromX, float fromY) {
        if (view == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    public static String stringConverter(EditText editText) {
        // Leading and trailing whitespace is removed, so a field holding only spaces gives an
        // empty string.
        return editText.getText().toString().trim();
    }
}
