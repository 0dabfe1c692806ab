/*
 * Handles launches that carry a "notificationAction" extra. It marks the launch as coming from a
 * notification, reloads the translations for the stored language, and only then dispatches on the
 * action. Most actions store an id in Constants and open a detail, profile or main screen. Two
 * actions instead show a non-cancelable dialog whose button either signs the user out of Facebook
 * and Google, clears the session and restarts at LanguageActivity, or opens OnBoardActivity. The
 * dialog's button text comes from k_Translation, so the popup can only appear after the
 * translations have loaded.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dorretro.application.R;
import com.dorretro.application.models.ChooseLanguage.Data;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuperActivity extends AppCompatActivity {

    private static final String TAG = "SuperActivity";
    private ProgressBar mProgressBar;

    CircularLoading loading;

    SessionManager sessionManager;
    /**
     * Becomes true once the blocked-account popup has been requested.
     */
    private boolean isProfileBlocked = false;;

    /**
     * Built only inside the popup's logout branch and null until then.
     */
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super);

        loading =new CircularLoading(SuperActivity.this);
        mProgressBar = findViewById(R.id.progress_bar);
        Log.d(TAG, "onStart: super activity started...");

        sessionManager = new SessionManager(SuperActivity.this);

        // This shared flag holds true for launches through this screen and false for launches
        // through SplashActivity.
        Constants.ComeFromNotification = true;

        getLanguageFromServer(sessionManager.getString("language"));
    }

    private void getLanguageFromServer(String language) {
        Call<Data.Example> exampleCall = RestApi.getService().Languages(language);
        exampleCall.enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // This uses the same precedence as the splash screen: the last non-null of
                        // En, Ru and Uz ends up in k_Translation.
                        if (response.body().getData().getEn()!=null)
                            Constants.k_Translation = response.body().getData().getEn();
                        if (response.body().getData().getRu()!=null)
                            Constants.k_Translation = response.body().getData().getRu();
                        if (response.body().getData().getUz()!=null)
                            Constants.k_Translation = response.body().getData().getUz();


                        // Dispatch happens only when at least one translation is present. If all
                        // three are null or the body is null, the screen stays open with no
                        // further action and no retry.
                        if (response.body().getData().getEn() != null ||
                                response.body().getData().getRu() != null ||
                                response.body().getData().getUz() != null) {

                            handleNotificationAction();
                        }

                    }


                } else {
                    // The retry lambda captures the same language string, so every retry repeats
                    // the same request.
                    ApplicationHandler.showRetryDialog(SuperActivity.this, () -> getLanguageFromServer(language));
                }
            }

            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {

                Log.e("Failure", "onFailure: " + t.getMessage());
                ApplicationHandler.showRetryDialog(SuperActivity.this, () -> getLanguageFromServer(language));
            }
        });
    }

    private void handleNotificationAction() {

        // A missing extra and an unknown value, which reaches the default case, both do nothing
        // and leave this activity showing.
        String notificationAction = getIntent().getStringExtra("notificationAction");

        if (notificationAction !=null){

            switch (notificationAction){

                case "getPostDetail" :

                    // Concatenating with "" gives a String; a null extra becomes the text "null".
                    Constants.k_postId = "" +
                            getIntent().getStringExtra("postId");

                    ApplicationHandler.intent(PostDetailActivity.class);
                    finish();

                    break;

                case "showBlockedAlertPopUp" :

                    showBlockedAlertPopUp(
                            getIntent().getStringExtra("title"),
                            getIntent().getStringExtra("body"),
                            "LanguagesActivity"
                    );

                    // The dialog is shown asynchronously, so this flag is set before the user
                    // presses its button.
                    isProfileBlocked = true;

                    break;

                case "showNotificationsPanel" :

                    Constants.isCameFromNotificationIntent = true;

                    ApplicationHandler.intent(MainActivity.class);
                    finish();


                    break;

                // This action shows the popup with the "UserProfile" target, whose button opens
                // OnBoardActivity.
                case "getCurrentUserProfile" :

                    showBlockedAlertPopUp(
                            getIntent().getStringExtra("title"),
                            getIntent().getStringExtra("body"),
                            "UserProfile"
                    );

                    break;

                case "getReviewedPostDetail" :

                    // This case reads the "post_id" key, while getPostDetail reads "postId"; the
                    // value is stored without the "" prefix.
                    Constants.k_postId = getIntent().getStringExtra("post_id");

                    ApplicationHandler.intent(PostDetailActivity.class);
                    finish();

                    break;

                case "getSpecificUserDetail" :

                    Constants.selectedUserId = "" +
                            getIntent().getStringExtra("userId");

                    ApplicationHandler.intent(SpecificUserProfileActivity.class);

                    finish();

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The to argument selects what the button does. A string other than the two handled ones makes
     * the button only close the dialog.
     */
    private void showBlockedAlertPopUp(String title,String body,String to) {

        new AlertDialog.Builder(SuperActivity.this)
                .setTitle(title)
                .setMessage(body)
                .setCancelable(false)
                .setPositiveButton(Constants.k_Translation.getOk(),
                        (dialog, which) -> {

                    if (to.equals("LanguagesActivity")){

                        /*  1. log the user out of Facebook and Google
                            2. clear the session
                            3. go to the language screen
*/
                        loading.showLoadingDialog();

                        // Only when a Facebook token exists is the user logged out of Facebook and
                        // "languageselect" stored as true.
                        if (AccessToken.getCurrentAccessToken() != null){

                            LoginManager.getInstance().logOut();

                            sessionManager.putBoolean("languageselect", true);

                        }


                        GoogleSignInOptions gso =
                                new GoogleSignInOptions.Builder(
                                        GoogleSignInOptions.DEFAULT_SIGN_IN).
                                        requestEmail().
                                        build();

                        mGoogleSignInClient = GoogleSignIn.
                                getClient(SuperActivity.this, gso);

                        // Google sign-out is asynchronous. The completion listener fires on
                        // success or failure, and one second later it clears the session and
                        // restarts at LanguageActivity.
                        mGoogleSignInClient.
                                signOut().
                                addOnCompleteListener(
                                        task -> {

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    sessionManager.clearSession();

                                                    loading.hideLoadingDialog();

                                                    ApplicationHandler.intent(LanguageActivity.class);
                                                    // finishAffinity closes every activity in this task,
                                                    // so none of the earlier screens remain behind
                                                    // LanguageActivity.
                                                    finishAffinity();
                                                }
                                            }, 1000);


                                        });



                        loading.hideLoadingDialog();

                    } else if (to.equals("UserProfile")) {

                        // OnBoardActivity is started and the task is finished without touching the
                        // session.
                        ApplicationHandler.intent(OnBoardActivity.class);
                        finishAffinity();
                    }


                }).show();
    }
}
