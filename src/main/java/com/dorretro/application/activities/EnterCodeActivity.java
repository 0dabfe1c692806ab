/*
 * Compares a typed recovery code with the one kept in the session and, on a match, moves on to
 * setting a new password. The whole check runs in the button's click listener, with no request to
 * the server.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorretro.application.R;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.SessionManager;

/**
 * Second step of password recovery: the typed code must equal the session's "passRecoveryCode"
 * stored by ForgotPasswordActivity; a match opens ResetPasswordActivity.
 */
public class EnterCodeActivity extends AppCompatActivity {
    EditText etEnterCode;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        sessionManager = new SessionManager(this);
        findViewById(R.id.ivBackEnterCode).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tvEnterCodeTitle)).setText(Constants.k_Translation.getResetCode());
        ((TextView) findViewById(R.id.tvEnterCodeSubheading)).setText(Constants.k_Translation.getEnterResetCode());
        etEnterCode = findViewById(R.id.etEnterCode);
        etEnterCode.setHint(Constants.k_Translation.getResetCode());
        Button btnVerifyCode = findViewById(R.id.btnVerifyCode);
        btnVerifyCode.setText(Constants.k_Translation.getResetPassword());
        btnVerifyCode.setOnClickListener(view -> {
            String code = ApplicationHandler.stringConverter(etEnterCode);
            // An empty entry puts the required error on the field itself instead of opening a
            // dialog.
            if (code.isEmpty()) {
                etEnterCode.setError(Constants.k_Translation.getRequired());
            } else if (code.equals(sessionManager.getString("passRecoveryCode"))) {
                ApplicationHandler.intent(ResetPasswordActivity.class);
                // Finishing removes this step from the back stack, so Back on the reset screen
                // does not return here.
                finish();
            } else {
                // A wrong code keeps the screen open with the entered text, so the user can
                // correct it and try again.
                showAlert(Constants.k_Translation.getSorry(), Constants.k_Translation.getCodeMismatch());
            }
        });
    }

    /**
     * Error dialog with a title, a message and one OK button that only dismisses it.
     */
    private void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Constants.k_Translation.getOk(), (dialog, which) -> dialog.dismiss());
        alertDialog.setIcon(R.drawable.ic_error_outline_black);
        alertDialog.show();
    }
}
