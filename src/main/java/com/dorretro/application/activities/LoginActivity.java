/*
 * Signs a user in with email and password. onCreate creates the session store, asks Firebase for
 * the messaging token asynchronously, then runs init to set translated labels, navigation links
 * and the login button. The button validates input locally and calls LoginUser. On success,
 * LoginUser's callback copies the profile into shared Constants fields and session keys, marks the
 * session logged in and opens MainActivity, clearing this task. Otherwise it shows a toast, a
 * blocked-profile dialog or an alert with the server's message.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorretro.application.R;
import com.dorretro.application.models.login.Data;
import com.dorretro.application.models.login.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getName();

    RelativeLayout rlMainLogin;
    Button btnLoginActivity;
    EditText etUserPassword, etUserEmail;
    TextView tvForgotPassword, tvSignUp;
    TextInputLayout tvPassword, tvEmail;
    TextView dontHaveAnAccount;
    String email, password;
    CircularLoading loading;
    SessionManager sessionManager;
    /**
     * Filled in by the Firebase callback and null until it completes. LoginUser sends whatever
     * value it holds at the moment of the tap.
     */
    String token;
    String invalidEmailAlertMsg = "Invalid email address.";

    /**
     * Must run after sessionManager is assigned, because the language check below reads from it.
     */
    private void init() {
        loading = new CircularLoading(this);


        tvSignUp = findViewById(R.id.tvSignUp);
        tvPassword = findViewById(R.id.tvPassword);
        tvEmail = findViewById(R.id.tvEmail);

        dontHaveAnAccount = findViewById(R.id.dontHaveAnAccount);
        dontHaveAnAccount.setText(Constants.k_Translation.getDontHaveAnAccount());
        tvSignUp.setText(Constants.k_Translation.getSignup());
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setText(Constants.k_Translation.getForgotPassword());
        rlMainLogin = findViewById(R.id.rlMainLogin);
        btnLoginActivity = findViewById(R.id.btnLoginActivity);
        btnLoginActivity.setText(Constants.k_Translation.getLogin());

        etUserEmail = findViewById(R.id.etUserEmail);
        tvEmail.setHint(Constants.k_Translation.getEmail());

        etUserPassword = findViewById(R.id.etUserPassword);
        tvPassword.setHint(Constants.k_Translation.getPassword());

        // Uses the message for the saved language "ru" or "uz" and English otherwise. The stored
        // language must be non-null, since equals is called on it.
        if (sessionManager.getString("language").equals("ru"))
            invalidEmailAlertMsg = "Неверный адрес электронной почты.";
        else if (sessionManager.getString("language").equals("uz"))
            invalidEmailAlertMsg = "Elektron pochta manzili noto‘g‘ri.";
        else
            invalidEmailAlertMsg = "Invalid email address.";

        tvSignUp.setOnClickListener(view -> {
            ApplicationHandler.intent(SignUpActivity.class);
        });
        tvForgotPassword.setOnClickListener(view -> {
            ApplicationHandler.intent(ForgotPasswordActivity.class);
        });
        btnLoginActivity.setOnClickListener(view -> {
            // Both values are trimmed, so a password made only of spaces counts as empty, and
            // surrounding spaces in a password are not sent.
            email = etUserEmail.getText().toString().trim();
            password = etUserPassword.getText().toString().trim();
            // Checks run in order: email empty, email format, password empty. The first failure
            // marks its field, focuses it, shows an alert and returns, so one tap reports one
            // problem. A check that passes clears any error left from an earlier tap.
            if (email.isEmpty()) {
                etUserEmail.setError(Constants.k_Translation.getEnterEmail());
                etUserEmail.requestFocus();
                showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterEmail());
                return;
            } else {
                etUserEmail.setError(null);
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etUserEmail.setError(invalidEmailAlertMsg);
                etUserEmail.requestFocus();
                showAlert(Constants.k_Translation.getRequired(), invalidEmailAlertMsg);
                return;
            } else {
                etUserEmail.setError(null);
            }
            if (password.isEmpty()) {
                etUserPassword.setError(Constants.k_Translation.getEnterPassword());
                etUserPassword.requestFocus();
                showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterPassword());
                return;
            } else {
                etUserPassword.setError(null);
            }
            LoginUser(email, password);
        });
        ApplicationHandler.setTransitionBottomToTop(rlMainLogin, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        // The listener fires later on the main thread. A failed task leaves token null.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((Task<String> task) -> {
            if (task.isSuccessful()) {
                token = task.getResult();
            }
        });
        // Runs right after the listener is registered, before its result is guaranteed, so it may
        // log null.
        Log.e("User Token", "" + token);
        init();
    }


    private void LoginUser(String email, String password) {
        //Showing the progress dialog
        loading.showLoadingDialog();
        RestApi.getService().userLogin(email, password, sessionManager.getString("language"), token).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // The dialog is hidden before any branch, so the toasts, alerts and dialogs below
                // show without the spinner.
                loading.hideLoadingDialog();
                // Success needs both an HTTP success and a true status flag from the body.
                if (response.isSuccessful() && response.body().getStatus()) {
                    Data data = response.body().getData();
                    Constants.UserLanguage = data.getLanguage();
                    Constants.userId = response.body().getData().getId();
                    Constants.userName = data.getName();
                    Constants.userPhoneNumber = data.getPhone();
                    Constants.userEmail = data.getEmail();

                    sessionManager.put("username", data.getName());
                    sessionManager.put("email", data.getEmail());
                    sessionManager.put("imgurl", data.getImage());
                    // Values passed through "" + are stored as text, so id 42 becomes "42" and a
                    // null link becomes "null".
                    sessionManager.put("userId", "" + data.getId());
                    sessionManager.put("link", "" + data.getLink());
                    sessionManager.put("bio", "" + data.getBio());
                    sessionManager.put("userPhone", "" + data.getPhone());

                    // The session is marked logged in after all keys are written. finishAffinity
                    // then finishes this activity and those below it in the task, so Back from
                    // MainActivity does not return here.
                    sessionManager.createLoginSession();
                    ApplicationHandler.intent(MainActivity.class);
                    finishAffinity();
                } else {
                    // A null body gets a generic toast. An action of exactly "blocked" opens the
                    // blocked-profile dialog. Any other action text is shown in an alert, and it
                    // must be non-null because equals is called on it.
                    if (response.body() == null)
                        ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
                    else if (response.body().getAction().equals("blocked"))
                        ProfileBlockDialog();
                    else {
                        Log.e("LoginActivity", "" + response.body().getAction());
                        showAlert(Constants.k_Translation.getRequired(), response.body().getAction()+"");
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // A network failure hides the dialog, logs, and shows the generic error toast.
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
                ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
            }
        });
    }


    /**
     * Back finishes only this activity and skips the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The positive button's handler is empty, so tapping it just closes the dialog.
     */
    private void ProfileBlockDialog() {
        new AlertDialog.Builder(this).setTitle(Constants.k_Translation.getProfileBlockedTitle()).setMessage(Constants.k_Translation.getProfileActiveBody()).setPositiveButton(Constants.k_Translation.getOk(), (dialogInterface, i) -> {
                }).show();
    }

    /**
     * Builds a one-button alert with an error icon. The button label is always the fixed English
     * "OK", unlike the translated label in the blocked-profile dialog.
     */
    private void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
        alertDialog.setIcon(R.drawable.ic_error_outline_black);
        alertDialog.show();
    }
}
