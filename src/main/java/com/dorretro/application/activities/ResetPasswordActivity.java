/*
 * Collects an email and a new password, checks that both are filled, and sends them with the
 * stored language code to the reset-password endpoint through RestApi. The button's click handler
 * reads both fields on each tap and calls ResetPassword only when neither is empty; an empty field
 * gets an error marker and nothing is sent. A loading dialog covers the request. A successful
 * response with a true status shows the server's action text and opens LoginActivity; other
 * responses with a body show that text, and network failures are only logged.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.dorretro.application.R;
import com.dorretro.application.models.resetPassword.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {
    private static final String TAG = ResetPasswordActivity.class.getSimpleName();
    CircularLoading loading;
    ImageView ivBackReset;
    EditText etNewCode;
    EditText etNewEmail;
    TextView ResetBtn, tvSubheading;
    SessionManager sessionManager;
    String email, newPassword;
    TextInputLayout tvEmail, tvPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        ResetBtn = findViewById(R.id.ResetBtn);
        ivBackReset = findViewById(R.id.ivBackReset);
        ivBackReset.setOnClickListener(view -> onBackPressed());
        tvEmail = findViewById(R.id.tvNewEmail);
        // Hints on the input layouts come from the shared translation object, so they follow
        // whatever language it was loaded with.
        tvEmail.setHint(Constants.k_Translation.getEmail());
        tvPass = findViewById(R.id.tvPass);
        tvPass.setHint(Constants.k_Translation.getPassword());
        tvSubheading = findViewById(R.id.tvSubheading);
        // Only "en" and "uz" get their own subheading; any other stored language value falls
        // through to the Russian text.
        if (sessionManager.getString("language").equals("en")) {
            tvSubheading.setText("Enter your email address below and choose a new password");
        } else if (sessionManager.getString("language").equals("uz")) {
            tvSubheading.setText("Quyidagi e-pochta manzilingizni kiriting va yangi parolni tanlang");
        } else
            tvSubheading.setText("Введите свой адрес электронной почты ниже и выберите новый пароль");
        etNewEmail = findViewById(R.id.etNewEmail);
        etNewEmail.setHint(Constants.k_Translation.getEmail());
        etNewCode = findViewById(R.id.etNewCode);
        // Despite its id, etNewCode holds the new password, so it takes the translated password
        // hint.
        etNewCode.setHint(Constants.k_Translation.getPassword());

        ResetBtn.setOnClickListener(view -> {
            email = etNewEmail.getText().toString();
            newPassword = etNewCode.getText().toString();
            // The email is checked first, so when both fields are empty only the email field shows
            // an error on that tap.
            if (email.isEmpty()) {
                etNewEmail.setError(Constants.k_Translation.getRequired());
            } else {
                if (newPassword.isEmpty()) {
                    etNewCode.setError(Constants.k_Translation.getRequired());
                } else {
                    ResetPassword(email, newPassword);
                }
            }
        });
    }

    private void ResetPassword(String email, String newPassword) {
        loading.showLoadingDialog();
        // The request carries the stored language code along with the email and the new password.
        RestApi.getService().ResetPassword(email, newPassword, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.resetPassword.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.resetPassword.Example> call, Response<com.dorretro.application.models.resetPassword.Example> response) {
                loading.hideLoadingDialog();
                // Both a 2xx response and a true status are needed for success; a 2xx with a false
                // status drops to the else branch and only shows the message.
                if (response.isSuccessful() && response.body().getStatus()) {
                    com.dorretro.application.models.resetPassword.Example example = response.body();
                    if (example != null) {
                        // Prefixing with an empty string turns a null action into the text "null"
                        // instead of throwing.
                        Toast.makeText(ResetPasswordActivity.this, "" + response.body().getAction(), Toast.LENGTH_SHORT).show();
                        // LoginActivity is opened through ApplicationHandler; this activity is not
                        // finished here, so it stays on the back stack.
                        ApplicationHandler.intent(LoginActivity.class);

                    }

                } else if (response.body() != null) {
                    Toast.makeText(ResetPasswordActivity.this, "" + response.body().getAction(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.resetPassword.Example> call, Throwable t) {
                loading.hideLoadingDialog();
                // A transport failure only logs the message and hides the dialog, so the user sees
                // no error text.
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
