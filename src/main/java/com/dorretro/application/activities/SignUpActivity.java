/*
 * Sign-up screen that collects a name, email, phone number with country code, password and
 * confirmation, checks them in a fixed order, and posts them to the sign-up endpoint together with
 * the Firebase messaging token. onCreate creates the SessionManager before calling init(), because
 * init reads the stored "language" value to choose the invalid-email message. The token arrives
 * asynchronously, so a sign-up sent before the token task completes passes the field while it is
 * still null. When the reply's status is true, the returned user data is written into the session,
 * a login session is created and LoginActivity is opened.
 */
package com.dorretro.application.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;
import com.dorretro.application.R;
import com.dorretro.application.models.signUp.SignUpResponse;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.Internet;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    TextInputEditText etFullNameSignup, etEmailId, etPhoneNumber;
    EditText etPassword, etConfirmPassword;
    TextView tvSignIn;
    RelativeLayout rlMainSignUp;
    /**
     * Firebase messaging token, assigned only when the token task in onCreate succeeds; it stays
     * null until then and also if the task fails.
     */
    String token;
    /**
     * English fallback; init overwrites it according to the stored language before any validation
     * can run.
     */
    String invalidEmailAlertMsg = "Invalid email address.";
    CircularLoading loading;
    private static final String TAG = "SignUpActivity";
    CountryCodePicker ccp;
    Button cardViewSignUp;
    TextInputLayout tvConfirmPassword, tvPassword, tvFullName, tvEmail, tvPhoneNumber;
    private SessionManager sessionManager;

    /**
     * Binds every view, applies the translated hints and labels from Constants.k_Translation,
     * picks the email message and wires both click listeners. It needs sessionManager to be
     * assigned first, which onCreate does.
     */
    private void init() {
        loading = new CircularLoading(this);
        tvSignIn = findViewById(R.id.tvSignIn);

        tvConfirmPassword = findViewById(R.id.tvConfirmPassword);
        tvPassword = findViewById(R.id.tvPassword);
        tvFullName = findViewById(R.id.tvFullName);
        tvEmail = findViewById(R.id.tvEmail);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        rlMainSignUp = findViewById(R.id.rlMainSignUp);
        etFullNameSignup = findViewById(R.id.etFullNameSignup);
        tvFullName.setHint(Constants.k_Translation.getEnterFullName());
        etEmailId = findViewById(R.id.etEmailId);
        tvEmail.setHint(Constants.k_Translation.getEmail());
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        tvPhoneNumber.setHint(Constants.k_Translation.getPhoneNumber());
        etPassword = findViewById(R.id.etPassword);
        tvPassword.setHint(Constants.k_Translation.getPassword());
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        tvConfirmPassword.setHint(Constants.k_Translation.getConfirmPassword());
        cardViewSignUp = findViewById(R.id.cardViewSignUp);
        cardViewSignUp.setText(Constants.k_Translation.getSignup());
        ccp = findViewById(R.id.ccp);
        tvSignIn = findViewById(R.id.tvSignIn);
        tvSignIn.setText(Constants.k_Translation.getLogin());

        // Only "ru" and "uz" get a localized message; any other stored language falls back to
        // English.
        if (sessionManager.getString("language").equals("ru")){
            invalidEmailAlertMsg = "Неверный адрес электронной почты.";
        } else if (sessionManager.getString("language").equals("uz")) {
            invalidEmailAlertMsg = "Elektron pochta manzili noto‘g‘ri.";
        }else {
            invalidEmailAlertMsg = "Invalid email address.";
        }

        // The button only triggers validation; the log shows whatever token value is held at the
        // moment of the click.
        cardViewSignUp.setOnClickListener(v -> {
            checkData();
            Log.e(TAG, "init: " + token);
        });

        tvSignIn.setOnClickListener(v -> {
            ApplicationHandler.intent(LoginActivity.class);
        });

        ApplicationHandler.setTransitionBottomToTop(rlMainSignUp, null);
    }

    // Drops a leading zero so it isn't doubled after the country code
    private String checkNumber(String number) {
        // TextUtils.isEmpty covers both null and "", so neither is indexed. For example,
        // "0901234567" becomes "901234567", while null or "" is returned unchanged.
        if (!TextUtils.isEmpty(number) && number.charAt(0) == '0') {
            return number.substring(1);
        } else {
            return number;
        }
    }


    /**
     * Checks fields in the order name, email, password, confirmation and stops at the first
     * failure. Each failure sets the error on that field, moves focus to it and shows an alert
     * titled with the "required" text. The phone field is read but never checked, and only a fully
     * valid form reaches createSignUp.
     */
    void checkData() {
        String name = (ApplicationHandler.stringConverter(etFullNameSignup));
        String email = (ApplicationHandler.stringConverter(etEmailId));
        String phone = ApplicationHandler.stringConverter(etPhoneNumber);
        String password = ApplicationHandler.stringConverter(etPassword);
        String confirmPassword = ApplicationHandler.stringConverter(etConfirmPassword);

        if (name.isEmpty()) {
            etFullNameSignup.setError(Constants.k_Translation.getEnterFullName());
            etFullNameSignup.requestFocus();
            showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterFullName());
            return;
        } else {
            etFullNameSignup.setError(null);
        }
        if (email.isEmpty()) {
            etEmailId.setError(Constants.k_Translation.getEnterEmail());
            etEmailId.requestFocus();
            showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterEmail());
            return;
        } else {
            etEmailId.setError(null);
            // The format is tested only after the field is known to be non-empty, so an empty
            // email gets the "enter email" message rather than the invalid-format one.
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmailId.setError(invalidEmailAlertMsg);
                etEmailId.requestFocus();
                showAlert(Constants.k_Translation.getRequired(), invalidEmailAlertMsg);
                return;
            } else
                etEmailId.setError(null);
        }

        if (password.isEmpty()) {
            etPassword.setError(Constants.k_Translation.getEnterPassword());
            etPassword.requestFocus();
            showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterPassword());
            return;
        } else {
            etPassword.setError(null);

            // Counts characters: a 5-character password is rejected, while a 6-character one
            // passes.
            if (password.length() < 6) {
                etPassword.setError(Constants.k_Translation.getMinimumPassword());
                etPassword.requestFocus();
                showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getMinimumPassword());
                return;
            }
            if (confirmPassword.isEmpty()) {
                etConfirmPassword.setError(Constants.k_Translation.getEnterConfirmationPassword());
                etConfirmPassword.requestFocus();
                showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterConfirmationPassword());
                return;
            } else {
                etConfirmPassword.setError(null);
                // The confirmation is compared only after the password has passed both of its
                // checks, so a mismatch is never reported for an empty or too-short password.
                if (!(password.equals(confirmPassword))) {
                    etConfirmPassword.setError(Constants.k_Translation.getPasswordMismatch());
                    etConfirmPassword.requestFocus();
                    showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getPasswordMismatch());
                    return;
                } else {
                    // Without a connection the form is not sent and the user gets no message; the
                    // outcome appears only in the log.
                    if (Internet.isAvailable(SignUpActivity.this)) {
                        createSignUp(name, email, password);
                    } else {
                        Log.e("No Internet", "yes");
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        sessionManager = new SessionManager(this);

        // The token request runs in parallel with init(), so the button can be used before the
        // token has arrived.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                token = task.getResult();
            }
        });
        init();

    }


    private void createSignUp(String name, String email, String password) {
        loading.showLoadingDialog();
        email = email.toLowerCase().replaceAll(" ", "");

        Call<SignUpResponse> call = RestApi.getService().signUp(sessionManager.getString("language"), name, email, ccp.getSelectedCountryCodeWithPlus() + checkNumber(ApplicationHandler.stringConverter(etPhoneNumber)), password, "normal", "android",
                token, "");
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {
                // Hiding the dialog first means it is closed on every reply, including
                // unsuccessful ones and replies with an empty body; those cases show nothing
                // further.
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("CheckIfTrue", "" + response.body().getStatus());
                        // Only a true status stores the session. The name, email and image are
                        // each saved under two keys ("userFullName"/"username",
                        // "userEmail"/"email", k_USERIMAGE/"imgurl") alongside the phone and the
                        // id as a string.
                        if (response.body().getStatus()) {
                            ApplicationHandler.toast(response.body().getAction());
                            sessionManager.put("userFullName", response.body().getData().getName());
                            sessionManager.put("userEmail", response.body().getData().getEmail());
                            sessionManager.put(Constants.k_USERIMAGE, response.body().getData().getImage());
                            sessionManager.put("userPhone", response.body().getData().getPhone());
                            sessionManager.put("username", response.body().getData().getName());
                            sessionManager.put("userId", String.valueOf(response.body().getData().getId()));
                            sessionManager.put("email", response.body().getData().getEmail());
                            sessionManager.put("imgurl", response.body().getData().getImage());
                            sessionManager.createLoginSession();
                            // After the session is created, navigation goes to LoginActivity.
                            ApplicationHandler.intent(LoginActivity.class );

                        } else {
                            // A false status shows the server's action text as a toast and leaves
                            // the form as it is.
                            ApplicationHandler.toast(response.body().getAction());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {
                // Network failure only closes the dialog and logs the message; the user is not
                // told.
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Builds an error-icon dialog whose single "OK" button dismisses it. Every caller passes the
     * "required" translation as the title.
     */
    private void showAlert(String title, String msg) {
        AlertDialog builder = new AlertDialog.Builder(SignUpActivity.this).create();
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
        builder.setIcon(R.drawable.ic_error_outline_black);
        builder.show();
    }

}
