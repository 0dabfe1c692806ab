/*
 * Runs the first screen a signed-out user sees: a five-page auto-cycling slider, buttons that open
 * the login and sign-up screens, terms and privacy links shown for the stored language, and Google
 * and Facebook sign-in. Both social paths first fetch a Firebase Messaging token into the shared
 * token field, then run the provider's login, read the user's name, email and picture, and pass
 * them to createAccount. createAccount posts them with that token to the sign-up endpoint. On
 * success it saves the returned profile through SessionManager and moves to MainActivity.
 * onActivityResult sends results with request code RC_SIGN_IN to the Google handler and all other
 * results to the Facebook callback manager.
 */
package com.dorretro.application.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.omega_r.libs.OmegaCenterIconButton;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.dorretro.application.R;
import com.dorretro.application.adapters.SliderAdapter;
import com.dorretro.application.models.ScreenItem;
import com.dorretro.application.models.signUp.SignUpResponse;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.Internet;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnBoardActivity extends AppCompatActivity {

    /**
     * Log tag shared by every log call here, including the static printHashKey.
     */
    static final String TAG = "OnBoardActivity";
    /**
     * Null until loginFb runs; loginFb replaces it on every Facebook login, and onActivityResult
     * forwards non-Google results to whichever instance was created last.
     */
    private CallbackManager callbackManager;
    SliderView sliderView;
    OmegaCenterIconButton btnLogin, btnSignUp, btnFb, btnGoogle;
    GoogleSignInClient mGoogleSignInClient;
    AccessTokenTracker accessTokenTracker;
    AutofitTextView tvDontHaveAccount, tvSignUp;
    AutofitTextView tvTermsofServiceEnglish, tvPrivacyPolicyEnglish,tvTermsofServiceRussian,tvPrivacyPolicyRussian,tvTermsofServiceUzbek,tvPrivacyPolicyUzbek;
    /**
     * The "en" default is overwritten in init by the stored language, and this value is sent as
     * the language of every social sign-up.
     */
    String selectedLanguage="en";
    LinearLayout layoutTermsAndPolicyEnglish,layoutTermsAndPolicyRusian,layoutTermsAndPolicyUzbek;
    /**
     * Request code for the Google account chooser; onActivityResult compares against it to tell a
     * Google result from a Facebook one.
     */
    int RC_SIGN_IN=0;
    CircularLoading loading;
    SessionManager sessionManager;
    OmegaCenterIconButton btn;
    /**
     * token holds the Firebase Messaging token, written by both social button handlers before a
     * provider login starts and read later by createAccount; the other three are filled only on
     * the Google path.
     */
    String token,username,useremail,userProfilePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);
        init();
    }

    /**
     * Creates loading and sessionManager before anything else because the listeners and
     * setTermsAndPrivacyPolicy below use them, then binds views, sets translated labels, wires
     * clicks and builds the slider.
     */
    private void init() {

        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);

        sliderView = findViewById(R.id.imageSlider);
        btnLogin = findViewById(R.id.btnLogin);
        btnSignUp = findViewById(R.id.btnSignUp);
        btnFb = findViewById(R.id.btnFb);
        // Every label comes from the shared Constants.k_Translation object, so button and text
        // captions follow whatever language that object was loaded with, not selectedLanguage.
        btnFb.setText(Constants.k_Translation.getContinueWithFb());
        btnGoogle = findViewById(R.id.btnGoogle);
        tvDontHaveAccount = findViewById(R.id.tvDontHaveAccount);
        tvSignUp = findViewById(R.id.tvSignUp);

        tvTermsofServiceEnglish = findViewById(R.id.tvTermsofServiceEnglish);
        tvPrivacyPolicyEnglish = findViewById(R.id.tvPrivacyPolicyEnglish);

        tvTermsofServiceRussian = findViewById(R.id.tvTermsofServiceRusian);
        tvPrivacyPolicyRussian = findViewById(R.id.tvPrivacyPolicyRusian);

        tvTermsofServiceUzbek = findViewById(R.id.tvTermsofServiceUzbek);
        tvPrivacyPolicyUzbek = findViewById(R.id.tvPrivacyPolicyUzbek);

        layoutTermsAndPolicyEnglish = findViewById(R.id.layoutTermsAndPolicyEnglish);
        layoutTermsAndPolicyRusian = findViewById(R.id.layoutTermsAndPolicyRusian);
        layoutTermsAndPolicyUzbek = findViewById(R.id.layoutTermsAndPolicyUzbek);


        // Same session key that setTermsAndPrivacyPolicy and displayEmailNotFoundAlert read, so
        // all three agree on the language.
        selectedLanguage = sessionManager.getString("language");
        Log.e(TAG, "init: " + selectedLanguage );

        tvDontHaveAccount.setText(Constants.k_Translation.getDontHaveAnAccount());
        tvSignUp.setText(Constants.k_Translation.getSignup());
        btnLogin.setText(Constants.k_Translation.getLogin());
        // Login and sign-up only start other screens through ApplicationHandler; no data is passed
        // along.
        btnLogin.setOnClickListener(view -> {
            ApplicationHandler.intent(LoginActivity.class);
        });
        btnGoogle.setText(Constants.k_Translation.getContinueWithGoogle());
        btnSignUp.setOnClickListener(view -> {
            ApplicationHandler.intent(SignUpActivity.class);
        });
        btnSignUp.setText(Constants.k_Translation.getSignup());

       btnGoogle.setOnClickListener(view -> {

           if (view.getId() == R.id.btnGoogle) {

               // The token is fetched first. If that fails, the handler logs and returns, so the
               // account chooser never opens.
               FirebaseMessaging.getInstance().getToken()
                       .addOnCompleteListener(task -> {
                           if (!task.isSuccessful()) {
                               Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                               return;
                           }
                           token = ""+task.getResult();
                           Log.e(TAG, "OnGoogleSignIn: token: "+ token );
                           GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                   .requestEmail()
                                   .build();

                           // The client is rebuilt on each click with the default sign-in plus the
                           // email scope; without requestEmail the account's email passed to
                           // createAccount would be missing.
                           mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                           signIn();
                       });

           }

       });

        // Shows the loading dialog at once. Each early exit (no network, token failure) hides it
        // again, and the login callbacks hide it later on the other paths.
        btnFb.setOnClickListener(
                view -> {
                    loading.showLoadingDialog();
                    if (Internet.isAvailable(this)) {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                            loading.hideLoadingDialog();
                                            return;
                                        }
                                        token = ""+task.getResult();
                                        Log.e(TAG, "OnGoogleSignIn: token: "+ token );
                                        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                                        // A token counts as logged in only if it exists and is
                                        // unexpired. For example, an expired token goes straight
                                        // to loginFb, while a valid one is revoked by logoutFb
                                        // before a new login.
                                        boolean isLoggedIn = currentAccessToken != null && !currentAccessToken.isExpired();
                                        if (isLoggedIn) {
                                            // user has already logged in using facebook
                                            Log.e(TAG, "Logging out");
                                            logoutFb();
                                        } else {
                                            Log.e(TAG, "Logging in");
                                            loginFb();
                                        }
                                    }
                                });
                    }else {
                        loading.hideLoadingDialog();
                        ApplicationHandler.toast(getResources().getString(R.string.no_internet_access));
                    }

                });

        tvSignUp.setOnClickListener(view -> {
            ApplicationHandler.intent(SignUpActivity.class);
        });

        tvTermsofServiceEnglish.setOnClickListener(view -> {
            // The static Constants.pdfview value is set before TermsAndServicesActivity starts;
            // all three language variants use the same two values, "TermAndServices" and
            // "PrivacyPolicy".
            Constants.pdfview="TermAndServices";
            ApplicationHandler.intent(TermsAndServicesActivity.class);
        });

        tvPrivacyPolicyEnglish.setOnClickListener(view -> {
            Constants.pdfview="PrivacyPolicy";
            ApplicationHandler.intent(TermsAndServicesActivity.class);

        });

        tvTermsofServiceRussian.setOnClickListener(view -> {
            Constants.pdfview="TermAndServices";
            ApplicationHandler.intent(TermsAndServicesActivity.class);
        });

        tvPrivacyPolicyRussian.setOnClickListener(view -> {
            Constants.pdfview="PrivacyPolicy";
            ApplicationHandler.intent(TermsAndServicesActivity.class);

        });

        tvTermsofServiceUzbek.setOnClickListener(view -> {
            Constants.pdfview="TermAndServices";
            ApplicationHandler.intent(TermsAndServicesActivity.class);
        });

        tvPrivacyPolicyUzbek.setOnClickListener(view -> {
            Constants.pdfview="PrivacyPolicy";
            ApplicationHandler.intent(TermsAndServicesActivity.class);

        });

        // Must run after the three layouts are bound above, since it only toggles their
        // visibility.
        setTermsAndPrivacyPolicy();

        // Five slides, each pairing a translated caption with an image; the drawable numbers are
        // deliberately out of sequence, so the display order is set here.
        List<ScreenItem> mSliderItems = new ArrayList<>();
        mSliderItems.add(new ScreenItem(Constants.k_Translation.getOnboardText1(), R.drawable.onboard_image_4));
        mSliderItems.add(new ScreenItem(Constants.k_Translation.getOnboardText2(), R.drawable.onboard_image_5));
        mSliderItems.add(new ScreenItem(Constants.k_Translation.getOnboardText3(), R.drawable.onboard_image_2));
        mSliderItems.add(new ScreenItem(Constants.k_Translation.getOnboardText4(), R.drawable.onboard_image_3));
        mSliderItems.add(new ScreenItem(Constants.k_Translation.getOnboardText5(), R.drawable.onboard_image_1));
        SliderAdapter sliderAdapter = new SliderAdapter(this, mSliderItems);
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.colorWhite));
        sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.colorDarkGrey));
        // Indicator visibility is turned off on the next line, so these colours and the margin
        // only show if visibility is enabled again.
        sliderView.setIndicatorMargin(300);
        sliderView.setIndicatorVisibility(false);
        // Each page stays three seconds before auto-cycling to the next.
        sliderView.setScrollTimeInSec(3);
        sliderView.startAutoCycle();


    }

    /**
     * Shows exactly one of the three terms layouts for "en", "ru" or "uz"; for any other stored
     * value no branch runs and each layout keeps its XML visibility.
     */
    private void setTermsAndPrivacyPolicy() {

        if (sessionManager.getString("language").equals("en")){
            layoutTermsAndPolicyEnglish.setVisibility(View.VISIBLE);
            layoutTermsAndPolicyRusian.setVisibility(View.GONE);
            layoutTermsAndPolicyUzbek.setVisibility(View.GONE);
        } else if (sessionManager.getString("language").equals("ru")){
            layoutTermsAndPolicyEnglish.setVisibility(View.GONE);
            layoutTermsAndPolicyRusian.setVisibility(View.VISIBLE);
            layoutTermsAndPolicyUzbek.setVisibility(View.GONE);
        } else if (sessionManager.getString("language").equals("uz")){
            layoutTermsAndPolicyEnglish.setVisibility(View.GONE);
            layoutTermsAndPolicyRusian.setVisibility(View.GONE);
            layoutTermsAndPolicyUzbek.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When a Google account is still cached, logoutFromGoogle first signs out of Facebook and
     * Google and clears the session, then the loader is hidden. Both branches launch the same
     * chooser with RC_SIGN_IN, so the result always arrives in onActivityResult.
     */
    private void signIn() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleSignInAccount != null) {
            Log.e(TAG, "User already signed through Google");
            logoutFromGoogle();
            loading.hideLoadingDialog();

            // User is already logged in
            Log.e(TAG, "Signing in using google");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            Log.e(TAG, "Signing in using google");
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; only OK closes it.
     */
    private void ProfileBlockDialog() {
        new AlertDialog.Builder(this)
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody())
                .setCancelable(false)
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: Yes" );
        // Request code 0 means the Google chooser; any other code is handed to the Facebook SDK.
        if (requestCode == RC_SIGN_IN) {
            Log.e(TAG, "Request Code: " + RC_SIGN_IN);
            // The Task returned from this call is always completed,
            // no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getSignedInAccountFromIntent returns a task that has already completed, so its
            // result can be read synchronously.
            handleMySignInResult(task);
        } else {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // Hidden right after the Facebook result is handed over; getUserFbProfile hides it
            // again once the profile arrives.
            loading.hideLoadingDialog();
        }

    }

    private void handleMySignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // only logs the status code, so the user stays on this screen.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully
            Log.e(TAG, "Google sign in successful: ");

            if (account != null) {
                Log.e(TAG, "UserProfileName " + account.getDisplayName());
                Log.e(TAG, "UserEmail " + account.getEmail());
                Log.e(TAG, "UserID " + account.getId());
                Log.e(TAG, "ProfileImage " + account.getPhotoUrl());

                // Checks connectivity before the sign-up request; without it the user gets the
                // generic error toast and no request is sent.
                if (Internet.isAvailable(OnBoardActivity.this)){

                    username = account.getDisplayName();
                    useremail= account.getEmail();
                    // String.valueOf on a null photo Uri yields the text "null", the same as the
                    // ""+ concatenation in the createAccount call, so an account with no photo
                    // sends "null" as its image.
                    userProfilePicture= String.valueOf(account.getPhotoUrl());
                    createAccount(selectedLanguage, account.getDisplayName(), account.getEmail(), "" + account.getPhotoUrl(),
                            "", "", "google", "android");
                }
                else {
                    ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
                }


            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Sends one sign-up call for either provider, using the shared token field, so token must
     * already be set by a button handler. phone is always passed empty on both social paths.
     */
    private void createAccount(String language, String name, String email, String profileImage, String phone,
                               String password, String authProvider, String deviceType) {
        if (password.equals("")) {
            password = "123456";
        }
        // The loader stays up until onResponse or onFailure hides it.
        loading.showLoadingDialog();
        RestApi.getService()
                .signUp(language,name, email, phone, password, authProvider, deviceType,token,profileImage)
                .enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        loading.hideLoadingDialog();
                        // Retrofit leaves body() null for non-2xx responses, so those end silently
                        // after the loader is hidden.
                        if (response.body() != null) {
                            // Success needs both an HTTP 2xx and a true status flag in the body.
                            if (response.isSuccessful() && response.body().getStatus()) {
                                SignUpResponse data = response.body();
                                if (data != null) {
                                    // The same profile is stored under two key sets
                                    // (userFullName/username, userEmail/email, the image
                                    // constant/imgurl), and link and bio are reset to empty, so
                                    // both sets stay in step.
                                    sessionManager.put("userFullName", ""+data.getData().getName());
                                    sessionManager.put("userEmail", ""+data.getData().getEmail());
                                    sessionManager.put(Constants.k_USERIMAGE, ""+response.body().getData().getImage());
                                    sessionManager.put("userPhone", ""+data.getData().getPhone());
                                    sessionManager.put("userId", String.valueOf(data.getData().getId()));
                                    sessionManager.put("username", ""+data.getData().getName());
                                    sessionManager.put("email", ""+data.getData().getEmail());
                                    sessionManager.put("imgurl", ""+response.body().getData().getImage());
                                    sessionManager.put("link", "");
                                    sessionManager.put("bio","");
                                    // Marks the session as logged in only after every profile key
                                    // has been written.
                                    sessionManager.createLoginSession();

                                    Log.e(TAG, "Google Profile Image: "+ profileImage );
                                    Log.e(TAG, "Response Profile Imagec: "+data.getData().getImage() );

                                    ApplicationHandler.intent(MainActivity.class);
                                    // finishAffinity closes this and every earlier activity in the
                                    // task, so back from MainActivity cannot return to onboarding.
                                    finishAffinity();

                                }
                            } else if (response.body().getAction().equals("blocked")) {

                                // Reached when the call returned but the status was false. Only
                                // the "blocked" action shows a dialog; any other failure just ends
                                // with the loader hidden.
                                ProfileBlockDialog();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        // Network or parsing failures are only logged; the user sees the loader
                        // disappear and nothing else.
                        loading.hideLoadingDialog();
                        Log.e(TAG, "onFailure: " + t.getMessage());
                    }
                });

    }

    /**
     * For each signing certificate of the installed package, computes a SHA-1 digest,
     * Base64-encodes it and logs it. This is the key hash format Facebook login uses to recognise
     * the app.
     */
    public static void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e(TAG, "Hash Key: " + hashKey);
            }
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

    final void loginFb() {
        // A fresh CallbackManager per login means an earlier registration is not reused.
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered after the login is started. This works because the login
        // result comes back later through onActivityResult, which forwards it to callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The SDK has already stored the new token, so the current token is read
                        // rather than the one inside loginResult. The loader stays up until the
                        // profile callback.
                        getUserFbProfile(AccessToken.getCurrentAccessToken());

                    }

                    @Override
                    public void onCancel() {
                        loading.hideLoadingDialog();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        loading.hideLoadingDialog();
                        ApplicationHandler.toast(Constants.k_Translation.getWentWrong());

                    }
                });
    }

    final void logoutFb() {
        // With no current token there is nothing to revoke, and the method returns without
        // starting a login.
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }
        // Revokes the app's permissions with an async DELETE and logs out in its callback; loginFb
        // below starts right away without waiting for this request.
        new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();

        loginFb();
    }

    /**
     * Shows the loader, logs out of Facebook if a token exists and sets the "languageselect" flag,
     * then signs out of Google. One second after that sign-out completes, the whole session is
     * cleared.
     */
    private void logoutFromGoogle() {
        loading.showLoadingDialog();
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            sessionManager.putBoolean("languageselect", true);
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(task -> new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sessionManager.clearSession();
                    }
                }, 1000));

    }

    private void getUserFbProfile(AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                currentAccessToken, (object, response) -> {
                    // A null JSON object means the Graph request produced no user data, so a
                    // generic error toast is shown and no account is created.
                    if (object == null) {
                        ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
                        return;
                    }
                    Log.d("TAG", object.toString());
                    try {
                        // getString throws JSONException if first_name, last_name or id is
                        // missing, which jumps to the catch. optString for email yields "" when
                        // the user did not share an email.
                        String  first_name = object.getString("first_name");
                        String  last_name = object.getString("last_name");
                        String get_full_Name=first_name+" "+last_name;

                        String email = object.optString("email");
                        String id = object.getString("id");
                        // The picture address is built from the Facebook user id rather than read
                        // from the response.
                        String image_url = "https://graph.facebook.com/" + id + "/picture?type=normal";

                        Log.e(TAG, "First Name: " + first_name);
                        Log.e(TAG, "Last Name: " + last_name);
                        Log.e(TAG, "Full Name: " + get_full_Name);
                        Log.e(TAG, "Email: " + email);
                        Log.e(TAG, "Profile Image: " + image_url);



                // Hidden before branching, because both the alert and createAccount (which shows
                // its own loader) take over from here.
                loading.hideLoadingDialog();


                        // An empty email blocks sign-up and shows a localised alert instead; for
                        // example, a user who declined the email permission ends here.
                        if (email.isEmpty()) {
                            displayEmailNotFoundAlert();
                        } else {

                            createAccount(
                                    selectedLanguage, ""+get_full_Name, ""+email, ""+image_url, "", "", "facebook",
                                    "android");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
        Bundle parameters = new Bundle();
        // Only these fields are requested, matching what the callback reads.
        parameters.putString("fields", "first_name, last_name, email, id");
        request.setParameters(parameters);
        request.executeAsync();

        // The tracker calls LoginManager.logOut whenever the current token becomes null; onDestroy
        // stops it.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }

    private void displayEmailNotFoundAlert() {

        String title, message;

        // "ru" and "uz" get their own texts; "en" or any other stored value falls through to
        // English.
        if (sessionManager.getString("language").equals("ru")) {
            title = "Неудача";
            message = "Ваша учетная запись facebook не зарегистрирована на действующий адрес электронной почты!";
        } else if (sessionManager.getString("language").equals("uz")) {
            title = "Xato";
            message = "Sizning facebook hisobingiz to'g'ri elektron pochta manzilida ro'yxatdan o'tmagan!";
        } else {
            title = "Failure";
            message = "Your facebook account is not registered on a valid email address!";
        }

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {


                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes every activity below this one as well, so back from onboarding leaves the app's
        // task.
        finishAffinity();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker exists only after a Facebook profile request ran, hence the null check.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }
}
