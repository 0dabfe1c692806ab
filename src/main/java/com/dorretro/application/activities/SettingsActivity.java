/*
 * Settings screen that translates its labels, opens other screens from its entries, and handles
 * sign-out and account deletion. Several entries set shared Constants fields before opening an
 * activity; the three document entries all open TermsAndServicesActivity and differ only in the
 * pdfview value they set. Sign-out first ends the social sign-in, revoking Facebook permissions
 * when a Facebook access token exists and otherwise signing out of Google, and then Logout
 * notifies the server. Deletion goes through a confirmation dialog before mDeleteAccount calls the
 * server. When either call returns a true status, the session is cleared, LanguageActivity opens
 * and finishAffinity closes this task's activities.
 */
package com.dorretro.application.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dorretro.application.R;
import com.dorretro.application.models.Signout.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity {
    CircularLoading loading;
    SessionManager sessionManager;
    ImageView ivBackSettings;
    TextView tvSettings, tvChangeLanguageSettings, tvEditProfileSettings, tv_signout, tv_aboutthisapp, tvBlockUsers, tvPrivacyPolicy, tvCommunityGuideline;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        // Applies ApplicationHandler's right-to-left transition to the main container before the
        // rest of the screen is wired.
        ApplicationHandler.setTransitionRightToLeft(null, findViewById(R.id.llMainSettings));
        // The edit-profile listener is attached by id here, before its TextView field is looked up
        // further down.
        findViewById(R.id.tvEditProfileSettings).setOnClickListener(view -> ApplicationHandler.intent(EditProfileActivity.class));
        ivBackSettings = findViewById(R.id.ivBackSettings);
        tvSettings = findViewById(R.id.tvSettings);
        tvSettings.setText(Constants.k_Translation.getAppSettings());
        tvChangeLanguageSettings = findViewById(R.id.tvChangeLanguageSettings);
        tvChangeLanguageSettings.setText(Constants.k_Translation.getChangeLanguage());
        tvEditProfileSettings = findViewById(R.id.tvEditProfileSettings);
        tvBlockUsers = findViewById(R.id.tvEditBlockUsers);
        tvEditProfileSettings.setText(Constants.k_Translation.getEditProfile());
        tv_signout = findViewById(R.id.tv_signout);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvPrivacyPolicy.setText(Constants.k_Translation.getPrivacyPolicy());
        tvCommunityGuideline = findViewById(R.id.tvCommunityGuideline);
        findViewById(R.id.mcvDeleteAccount).setOnClickListener(view -> mDeleteAccountConfirmation());
        tvCommunityGuideline.setText(Constants.k_Translation.getCommunityGuidelines());
        tv_signout.setText(Constants.k_Translation.getLogout());
        tv_aboutthisapp = findViewById(R.id.tv_aboutthisapp);
        tv_aboutthisapp.setText(Constants.k_Translation.getTermsOfService());
        tv_aboutthisapp.setOnClickListener(view -> {
            // The document key is set before the intent fires, so it is already in place when the
            // shared document screen is started.
            Constants.pdfview = "TermAndServices";
            ApplicationHandler.intent(TermsAndServicesActivity.class);
        });
        tvBlockUsers.setOnClickListener(view -> ApplicationHandler.intent(BlockUsersActivity.class));
        tvChangeLanguageSettings.setOnClickListener(view -> {
            // The flag is raised before LanguageActivity is opened from settings; the delete and
            // logout paths open it without setting this flag.
            Constants.checkLanguageFrom = true;
            ApplicationHandler.intent(LanguageActivity.class);
        });
        tvPrivacyPolicy.setOnClickListener(view -> {
            Constants.pdfview = "PrivacyPolicy";
            ApplicationHandler.intent(TermsAndServicesActivity.class);

        });
        tvCommunityGuideline.setOnClickListener(view -> {
            Constants.pdfview = "CommunityGuideline";
            ApplicationHandler.intent(TermsAndServicesActivity.class);
        });
        tv_signout.setOnClickListener(view -> {
            // Facebook sign-out is chosen whenever a current Facebook access token exists; every
            // other user takes the Google branch.
            if (AccessToken.getCurrentAccessToken() != null) {
                // A DELETE on /me/permissions revokes the app's Facebook permissions, and the SDK
                // logout runs in that request's callback; Logout below is called right away and
                // does not wait for it.
                new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, response -> LoginManager.getInstance().logOut()).executeAsync();
                sessionManager.putBoolean("languageselect", true);
                Logout();
            } else {
                // Users who never signed in with Google also reach this branch, and the sign-out
                // is still requested for them.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(SettingsActivity.this, gso);
                mGoogleSignInClient
                        .signOut()
                        .addOnCompleteListener(task -> {
                            sessionManager.putBoolean("languageselect", true);
                            Logout();
                        });
            }
        });

        ivBackSettings.setOnClickListener(view -> onBackPressed());

    }

    private void mDeleteAccountConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        // The dialog is built before its buttons are set, and it is made non-cancelable with
        // outside touches ignored, so only Yes or No can close it.
        final AlertDialog dialog = builder.create();
        dialog.setTitle(SettingsActivity.this.getString(R.string.delete_account));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(SettingsActivity.this.getString(R.string.delete_account_confirmation));
        // Yes dismisses the dialog before starting the deletion request; No only dismisses it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", (d, which) -> {
                    d.dismiss();
                    mDeleteAccount();
                }
        );
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", (d, which) -> {
                    d.dismiss();
                }
        );
        dialog.setIcon(R.drawable.ic_delete_account);
        dialog.show();
    }

    private void mDeleteAccount() {
        Log.e("userId",sessionManager.getString("userId"));
        loading.showLoadingDialog();
        RestApi.getService().deleteUser(sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                // On success a second non-cancelable dialog appears, and the session is cleared
                // only when the user taps Ok, not when the response arrives.
                if (response.isSuccessful() && response.body().getStatus()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(SettingsActivity.this.getString(R.string.account_deleted));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(SettingsActivity.this.getString(R.string.account_deleted_message));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (d, which) -> {
                                d.dismiss();
                                sessionManager.clearSession();
                                ApplicationHandler.intent(LanguageActivity.class);
                                // LanguageActivity is started before finishAffinity, so the new
                                // screen replaces every activity in this task.
                                finishAffinity();
                                Log.e("DeleteUser", "" + response.body().getAction());
                            }
                    );
                    dialog.setIcon(R.drawable.ic_delete_account);
                    dialog.show();
                } else if (response.body() != null) {
                    // A response with a body whose status is false only shows the server's action
                    // text; the session stays intact.
                    ApplicationHandler.toast("" + response.body().getAction());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // A transport failure only hides the dialog; the account and session are left as
                // they were and no message is shown.
                loading.hideLoadingDialog();
            }
        });
    }

    private void Logout() {
        Log.e("userId",sessionManager.getString("userId"));
        loading.showLoadingDialog();
        RestApi.getService().userlogout(sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                // Unlike deletion, a successful logout clears the session and leaves the screen
                // immediately, with no confirmation dialog.
                if (response.isSuccessful() && response.body().getStatus()) {
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);
                    finishAffinity();
                    Log.e("SignOut User", "" + response.body().getAction());
                } else if (response.body() != null) {
                    ApplicationHandler.toast("" + response.body().getAction());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // On failure the user stays signed in to this app even though the Google or
                // Facebook sign-out already ran.
                loading.hideLoadingDialog();
            }
        });
    }
}
