/*
 * Bottom sheet that lets the user pick either an image or a video from the device, and closes
 * itself before either picker opens. Creation sets the dialog style, and the dialog forces the
 * sheet fully expanded when it is shown. The view step binds the labels and click handlers. Both
 * pickers are started from the hosting activity, so their results arrive there, under request code
 * 3 for images and 2 for videos, and not in this fragment.
 */
package com.dorretro.application.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorretro.application.R;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.SessionManager;

public class AddMediaBottomSheet extends BottomSheetDialogFragment {

    /**
     * Bound in onCreateView and null until then, so setValues may only run after binding.
     */
    TextView tv_cancel, tv_title, tvImage, tvVideo, tv_cancel_bottom;
    LinearLayout llChooseImage, llChooseVideo;
    SessionManager sessionManager;
    /**
     * Request code the hosting activity uses to tell the video chooser's result apart; the image
     * picker uses 3 instead.
     */
    private final int PICK_VIDEO_REQUEST = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The sheet's container exists only once the dialog is shown, so the behaviour is
                // looked up here. Expanding it keeps the whole layout visible instead of stopping
                // at the default peek height.
                BottomSheetBehavior<FrameLayout> behavior =
                        BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog)
                                .findViewById(R.id.design_bottom_sheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_media_bottom_sheet_layout, container, false);

        // Created before setValues, which reads the saved language from it.
        sessionManager = new SessionManager(requireActivity());
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        tvImage = view.findViewById(R.id.tvImage);
        tvVideo = view.findViewById(R.id.tvVideo);
        tv_cancel_bottom = view.findViewById(R.id.tv_cancel_bottom);
        llChooseImage = view.findViewById(R.id.llChooseImage);
        llChooseVideo = view.findViewById(R.id.llChooseVideo);
        setValues();
        tv_cancel.setOnClickListener(v -> dismiss());
        tv_cancel_bottom.setOnClickListener(v -> dismiss());
        llChooseImage.setOnClickListener(v -> {
            // Dismissed first so the sheet is not left open behind the picker; the picker is
            // started with requireActivity(), so request code 3 comes back to the activity.
            dismiss();
            ImagePicker.Companion.with(requireActivity())
                    .galleryOnly()                //User can only select image from Gallery
                    .start(3);

        });
        llChooseVideo.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_PICK);
            // Uses the activity's startActivityForResult, so the activity's onActivityResult, not
            // this fragment's, receives PICK_VIDEO_REQUEST.
            requireActivity().startActivityForResult(Intent.createChooser(intent, "Please pick a video"), PICK_VIDEO_REQUEST);
        });


        return view;
    }

    private void setValues() {
        tv_title.setText(Constants.k_Translation.getAddMedia());
        tv_cancel.setText(Constants.k_Translation.getCancel());
        tv_cancel_bottom.setText(Constants.k_Translation.getCancel());
        // Only Russian and Uzbek override the image and video labels; for any other language the
        // layout's own text stays.
        if (sessionManager.getString("language").equals("ru")) {
            tvImage.setText("Фото");
            tvVideo.setText("Видео");
        } else if (sessionManager.getString("language").equals("uz")) {
            tvImage.setText("Rasm");
            tvVideo.setText("Video");
        }
    }
}
