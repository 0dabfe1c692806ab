/*
 * Starts password recovery for an email address. The reset button checks the typed text locally
 * and calls forgotPassword only when it is a well-formed address. forgotPassword posts the address
 * with the saved language. A successful reply opens the code-entry screen and saves the returned
 * recovery code in the session under "passRecoveryCode". Server-side errors appear as toasts,
 * while network failures are only logged.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorretro.application.R;
import com.dorretro.application.models.forgotPassword.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    /**
     * Despite its name and view id, the text in this field is read and sent as an email address.
     */
    EditText etPhoneNumber;
    CircularLoading loading;
    ImageView ivBackForgot;
    TextView tvForgot;
    TextView tvSubheading;


    SessionManager sessionManager ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
         loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        ivBackForgot = findViewById(R.id.ivBackForgot);
        ivBackForgot.setOnClickListener(view -> {
            onBackPressed();
        });
        tvForgot = findViewById(R.id.tvForgot);
        tvForgot.setText(Constants.k_Translation.getForgotPassword());
        tvSubheading = findViewById(R.id.tvSubheading);
        tvSubheading.setText(Constants.k_Translation.getEnterValidEmail());
        findViewById(R.id.btnResetNow).setOnClickListener(view -> {

            // The text is not trimmed, so surrounding spaces make it fail the address pattern and
            // produce a toast instead of a request.
            String email = etPhoneNumber.getText().toString();

            // An empty field gets an inline error. Non-empty text that does not match
            // Patterns.EMAIL_ADDRESS gets a toast. Only text that passes both checks reaches the
            // server.
            if (email.isEmpty()) {// checking email if its empty
                etPhoneNumber.setError(Constants.k_Translation.getRequired());
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ApplicationHandler.toast(Constants.k_Translation.getEnterValidEmail());// checking email if its valid
            } else {
                forgotPassword(email);// calling forgot pass api
            }

        });
    }

    private void forgotPassword(String email) {
        loading.showLoadingDialog();
        RestApi.getService().ForgotPassword(email,sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // The dialog is hidden first, so every branch below, including the error toasts,
                // shows without it.
                loading.hideLoadingDialog();
                // Success needs both an HTTP success and a true status flag. Any other reply goes
                // to the else branch, which shows the server's action text, or a generic message
                // when no body was parsed.
                if (response.isSuccessful() && response.body().getStatus()) {
                    Example forgotPasswordResponse = response.body();
                    if (forgotPasswordResponse.getStatus()) {
                        Toast.makeText(ForgotPasswordActivity.this, ""+response.body().getAction(), Toast.LENGTH_SHORT).show();
                        ApplicationHandler.intent(EnterCodeActivity.class);
                        // The "" + concatenation turns a null code into the text "null" before it
                        // is stored.
                        sessionManager.put("passRecoveryCode", "" + response.body().getCode());
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, response.body() != null ? ""+response.body().getAction()
                            : Constants.k_Translation.getWentWrong(), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure only hides the dialog and logs; no message is shown on screen.
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
