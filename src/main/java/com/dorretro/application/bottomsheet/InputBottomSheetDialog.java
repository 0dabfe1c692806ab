/*
 * Bottom sheet that edits the text of a caller's EditText in a larger field with a length limit.
 * The caller's text is copied into the sheet's field when the view is built. Done, as text or as
 * button, writes the field back into the caller's EditText, while Cancel discards it. The keyboard
 * is forced open when the view is created and hidden again on each close path. The length limit
 * always applies, but the character counter shows only when inputFor is not "description".
 */
package com.dorretro.application.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorretro.application.R;
import com.dorretro.application.utils.Constants;

public class InputBottomSheetDialog extends BottomSheetDialogFragment {

    TextView tv_cancel, tv_title, tv_done;
    ScrollView scrollView;
    Button btn_done;
    TextInputEditText dialogInputEditText;
    TextInputLayout etInputLayout;
    /**
     * Limit passed to the length filter and, unless inputFor is "description", to the visible
     * counter.
     */
    int maxLength;
    String inputFor, titleForDialog;
    /**
     * The caller's field, read when the view is built and overwritten on Done.
     */
    EditText editText;

    public InputBottomSheetDialog(EditText editText, String titleForDialog, int maxLength, String inputFor) {
        this.maxLength = maxLength;
        this.inputFor = inputFor;
        this.titleForDialog = titleForDialog;
        this.editText = editText;
    }

    /**
     * The constructor the fragment manager calls when it recreates the sheet, after a rotation or a
     * restored process. The caller's EditText is not passed on then, so the sheet closes at once.
     */
    public InputBottomSheetDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        if (editText == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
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
        View view = inflater.inflate(R.layout.input_bottom_sheet_layout, container, false);

        scrollView = view.findViewById(R.id.scrollView);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        btn_done = view.findViewById(R.id.btn_done);
        tv_done = view.findViewById(R.id.tv_done);
        etInputLayout = view.findViewById(R.id.etInputLayout);
        dialogInputEditText = view.findViewById(R.id.et_input);
        // Focus is requested before the keyboard is forced open, so typing goes straight into the
        // sheet's field.
        dialogInputEditText.requestFocus();
        displayKeyBoard();

        setValues();
        setInputCharacterLimits();

        tv_cancel.setOnClickListener(v -> {
            // Cancel leaves the caller's EditText untouched; the tapped view supplies the window
            // token for hiding the keyboard.
            dismiss();
            hideKeyBoard(requireContext(), v);

        });

        tv_done.setOnClickListener(v -> {
            // Copies the sheet's text back before dismissing. tv_done and btn_done run the same
            // three steps, so a change to one needs the same change in the other.
            editText.setText(dialogInputEditText.getText().toString());
            dismiss();
            hideKeyBoard(requireContext(), v);
        });

        btn_done.setOnClickListener(v -> {
            editText.setText(dialogInputEditText.getText().toString());
            dismiss();
            hideKeyBoard(requireContext(), v);
        });

        return view;
    }

    private void displayKeyBoard() {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why each close
        // path calls hideKeyBoard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void setValues() {
        tv_title.setText(titleForDialog);
        tv_cancel.setText(Constants.k_Translation.getCancel());
        tv_done.setText(Constants.k_Translation.getDone());
        btn_done.setText(Constants.k_Translation.getDone());
        // Seeds the sheet with the caller's current text so editing starts from it.
        dialogInputEditText.setText(editText.getText().toString());
    }

    private void setInputCharacterLimits() {
        // Setting a one-element array replaces any filters the field had from its layout.
        InputFilter[] FilterArray = new InputFilter[1];
        // Example: with maxLength 50, typing or pasting past 50 characters is cut off, and for a
        // non-description input the counter shows the count out of 50.
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        dialogInputEditText.setFilters(FilterArray);
        if (inputFor.equals("description")) {
            etInputLayout.setCounterEnabled(false);
        } else {
            etInputLayout.setCounterEnabled(true);
            etInputLayout.setCounterMaxLength(maxLength);
        }
    }


    interface ValuesListener {
        void getValue(String input);
    }

    /**
     * Needs no instance: it works from any Context and any view attached to the window whose
     * keyboard should close.
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
