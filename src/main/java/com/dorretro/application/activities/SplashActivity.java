/*
 * Shows the splash screen, loads the translated UI strings from the server for the stored
 * language, then routes to the next screen. onCreate makes sure a language is stored and calls
 * getLanguageFromServer. Only its successful callback calls checkForNotificationPendingIntent,
 * which routes on the launch-intent extras and otherwise falls through to setSplash. Routing data
 * is handed to later screens through static fields in Constants, such as k_Translation, k_postId
 * and selectedUserId.
 */
package com.dorretro.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dorretro.application.R;
import com.dorretro.application.models.ChooseLanguage.Data;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG ="SplashActivity";
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManager = new SessionManager(SplashActivity.this);

        // A stored value of "nothing" counts as no language chosen yet, so "en" is saved first and
        // the request uses it. Both branches clear ComeFromNotification, which marks this as a
        // normal start; SuperActivity sets the same flag to true.
        if (sessionManager.getString("language").equals("nothing")) {

            Constants.ComeFromNotification = false;
            sessionManager.put("language", "en");

            getLanguageFromServer(sessionManager.getString("language"));
        } else {
            Constants.ComeFromNotification = false;
            getLanguageFromServer(sessionManager.getString("language"));
        }
    }

    /**
     * All routing starts from this callback. On a network failure or a non-successful response
     * a dialog offers to try again.
     */
    private void getLanguageFromServer(String language) {
        Call<Data.Example> exampleCall = RestApi.getService().Languages(language);
        exampleCall.enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {
                // Each of the three language slots that is non-null overwrites k_Translation in
                // turn. If several are filled, Uz wins over Ru, and Ru wins over En.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData().getEn() != null) {
                            Constants.k_Translation = response.body().getData().getEn();
                        }
                        if (response.body().getData().getRu() != null) {
                            Constants.k_Translation = response.body().getData().getRu();
                        }
                        if (response.body().getData().getUz() != null) {
                            Constants.k_Translation = response.body().getData().getUz();
                        }
                    }

                    Log.e(TAG,"checking for notification pending intent");

                    // Routing still happens when the body is null; k_Translation then keeps
                    // whatever value it held before.
                    checkForNotificationPendingIntent();

                } else {
                    // The retry lambda captures the same language string, so every retry repeats
                    // the identical request and every failure shows a new dialog.
                    ApplicationHandler.showRetryDialog(SplashActivity.this, () -> getLanguageFromServer(language));
                }
            }

            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {

                Log.e("Failure", "onFailure: " + t.getMessage());
                ApplicationHandler.showRetryDialog(SplashActivity.this, () -> getLanguageFromServer(language));
            }
        });
    }


    private void checkForNotificationPendingIntent() {

        // With no extras this is an ordinary launcher start, which goes straight to setSplash.
        if (getIntent().getExtras() != null)
        {
            Log.e(TAG,"notification intent is not null");
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.e(TAG, key + "____" + value);

            }

            Intent launchIntent = getIntent();

            // The keys are checked in a fixed order: "action" first, then "postId", then "userId".
            // An "action" value that matches none of the five cases starts no screen and does not
            // fall back to setSplash.
            if (launchIntent.hasExtra("action")) {
                String action = launchIntent.getStringExtra("action");

                if (action.equals("suspend")){
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);

                }else if (action.equals("unsuspend")){

                    ApplicationHandler.intent(OnBoardActivity.class);
                    // finishAffinity closes every activity in this task, not only the splash.
                    finishAffinity();

                }else if (action.equals("review")){

                    Constants.k_postId = getIntent().getStringExtra("post_id");

                    ApplicationHandler.intent(PostDetailActivity.class);
                    finish();
                }
                else if (action.equals("inactive")){

                    // "inactive" and "report" follow the same path: the flag tells MainActivity it
                    // was opened from a notification.
                    Constants.isCameFromNotificationIntent = true;

                    ApplicationHandler.intent(MainActivity.class);
                    finish();
                }
                else if (action.equals("report")){

                    Constants.isCameFromNotificationIntent = true;

                    ApplicationHandler.intent(MainActivity.class);
                    finish();
                }

            }
            else if (launchIntent.hasExtra("postId")) {

                // Concatenating with "" always yields a String; a null extra becomes the text
                // "null".
                Constants.k_postId = "" +
                        launchIntent.getStringExtra("postId");

                ApplicationHandler.intent(PostDetailActivity.class);
                finish();

            }
            else if (launchIntent.hasExtra("userId")) {

                Log.e(TAG,"follow notification");

                Constants.selectedUserId = "" +
                        launchIntent.getStringExtra("userId");

                ApplicationHandler.intent(SpecificUserProfileActivity.class);
                finish();

            }
            else {

                setSplash();
            }
        } else {

            setSplash();
        }
    }

    void setSplash() {

        Log.e("CheckBoolean", sessionManager.getString("languageselect"));

       // The value is read once, before the delay, so the Runnable uses the value present when the
       // splash started.
       String languageselect =  sessionManager.getString("languageselect");


        // Handler() binds to the current thread's Looper, here the main thread, so navigation runs
        // on the UI thread after 2000 ms.
        new Handler().postDelayed(() -> {

            // A logged-in user goes to MainActivity whatever the language flag holds. A user who
            // is not logged in ends at LanguageActivity on both inner branches.
            if (sessionManager.checkLogin()) {

                Log.e(TAG,"already logged in");

                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

            else {

                Log.e(TAG,"Not already logged in");

                if (languageselect.equals("nothing")){

                    Log.e(TAG,"language is nothing");

                    startActivity(new Intent(this, LanguageActivity.class));
                    finish();
                }
                else {

                    Log.e(TAG,"language is selected already");

                    if (sessionManager.checkLogin()){

                        Log.e(TAG,"language is selected already and already logged in");

                        startActivity(new Intent(this, MainActivity.class));

                        finish();
                    }
                    else {
                        Log.e(TAG,"language is selected already but not logged in already");

                        startActivity(new Intent(this, LanguageActivity.class));

                        finish();
                    }

                }

            }

        }, 2000);


    }
}
