/*
 * Drives the account screens through their views under Robolectric and checks both the app's
 * session and the users, tokens and reset codes kept in server.store. Each test starts signed out.
 * The helpers open onboarding, move on to the screen under test, fill its fields and click its
 * button. next gives the screen that was opened, and await polls until an asynchronous result
 * shows up. Dialog text is read from the latest dialog and toast text from ShadowToast.
 * FirebaseMessaging.token is set to null to make the push-token request fail, and it is restored
 * in finally so later tests get "local-fcm-token" again.
 */
package com.dorretro.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorretro.application.activities.EnterCodeActivity;
import com.dorretro.application.activities.ForgotPasswordActivity;
import com.dorretro.application.activities.LoginActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.OnBoardActivity;
import com.dorretro.application.activities.ResetPasswordActivity;
import com.dorretro.application.activities.SignUpActivity;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, sign up, Google and Facebook, forgot and reset password. */
public class AccountTest extends AppTest {

    @Before
    public void signedOut() {
        // Clears the static user id and signs out of Facebook and Google, so no login carries over
        // from an earlier test.
        Constants.userId = null;
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(null, null).signOut();
    }

    @Test
    public void logInFillsTheSessionAndOpensTheMainScreen() throws Exception {
        Store.User ann = account("Ann", "secret1");
        LoginActivity login = toLogin();
        submitLogin(login, "ann@example.com", "secret1");
        next(MainActivity.class);
        // The id is compared as text because the session stores it as a String.
        assertEquals("" + ann.id, session().getString("userId"));
        assertEquals("" + ann.id, Constants.userId);
        assertEquals("Ann", session().getString("username"));
        assertEquals("ann@example.com", session().getString("email"));
        assertEquals("userImage", Constants.k_USERIMAGE);
        assertTrue(session().checkLogin());
        // Logging in also sends the push token, which the server stores on the user.
        assertEquals("local-fcm-token", ann.token);
    }

    @Test
    public void logInChecksTheFormBeforeSending() {
        LoginActivity login = toLogin();
        // Each invalid submit only shows an alert; an empty email is checked before its format.
        submitLogin(login, "", "secret1");
        assertEquals(Constants.k_Translation.getEnterEmail(), alertMessage());
        // "ann@" fails the format check, which uses a fixed English message and not a translation.
        submitLogin(login, "ann@", "secret1");
        assertEquals("Invalid email address.", alertMessage());
        // A password of one space is trimmed to empty and counts as missing.
        submitLogin(login, "ann@example.com", " ");
        assertEquals(Constants.k_Translation.getEnterPassword(), alertMessage());
        assertEquals(Constants.k_Translation.getRequired(), alertTitle());
        // None of the three submits opened a screen or set a user.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Constants.userId);
    }

    @Test
    public void logInShowsTheServersRefusals() throws Exception {
        Store.User ann = account("Ann", "secret1");
        LoginActivity login = toLogin();
        submitLogin(login, "ann@example.com", "wrong1");
        // A wrong password shows the server's own message in the alert.
        await(() -> "Incorrect email or password".equals(alertMessage()));
        // Blocking the stored user changes only what the server answers to the next login.
        ann.blocked = true;
        submitLogin(login, "ann@example.com", "secret1");
        await(() -> Constants.k_Translation.getProfileBlockedTitle().equals(alertTitle()));
        assertEquals(Constants.k_Translation.getProfileActiveBody(), alertMessage());
        // Neither refusal wrote a user id into the session.
        assertEquals("nothing", session().getString("userId"));
    }

    @Test
    public void logInAndForgotPasswordShowAnHttpErrorAsAFailure() throws Exception {
        account("Ann", "secret1");
        LoginActivity login = toLogin();
        pointApiAt(server.baseUrl() + "gone/"); // every call answers 404
        submitLogin(login, "ann@example.com", "secret1");
        // An HTTP error shows the WentWrong toast, not an alert.
        await(() -> Constants.k_Translation.getWentWrong().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nothing", session().getString("userId"));
        // Cleared so the second await cannot match the toast from the login.
        ShadowToast.reset();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.etPhoneNumber)).setText("ann@example.com");
        forgot.findViewById(R.id.btnResetNow).performClick();
        await(() -> Constants.k_Translation.getWentWrong().equals(ShadowToast.getTextOfLatestToast()));
        // The failed request opened no code screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensLogin() {
        SignUpActivity signUp = toSignUp();
        ((CountryCodePicker) signUp.findViewById(R.id.ccp)).setCountryForNameCode("UZ");
        // The email has capitals and a trailing space, and the phone has a leading 0.
        submitSignUp(signUp, "Bob Stone", "Bob@Example.com ", "0901234567", "secret1", "secret1");
        next(LoginActivity.class);
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        // Looked up in lower case, so the email was trimmed and lowercased before sending.
        Store.User bob = server.store.userByEmail("bob@example.com");
        assertEquals("Bob Stone", bob.name);
        // "+998" plus "901234567": the leading 0 of the number is dropped.
        assertEquals("+998901234567", bob.phone);
        assertEquals("secret1", bob.password);
        assertEquals("normal", bob.platform);
        // Sign-up saves the session even though it opens Login and not the main screen.
        assertEquals("" + bob.id, session().getString("userId"));
        assertEquals("bob@example.com", session().getString("email"));
        assertEquals("Bob Stone", session().getString("userFullName"));
        assertTrue(session().checkLogin());
    }

    @Test
    public void signUpLogInAndTheMainScreenWorkWhenThePushTokenRequestFails() {
        // A null token makes the push-token request fail.
        FirebaseMessaging.token = null;
        try {
            submitSignUp(toSignUp(), "Bob", "bob@example.com", "", "secret1", "secret1");
            submitLogin(next(LoginActivity.class), "bob@example.com", "secret1");
            next(MainActivity.class);
            Store.User bob = server.store.userByEmail("bob@example.com");
            assertEquals("" + bob.id, session().getString("userId"));
            // With no token, none reached the server, yet sign-up and login still finished.
            assertNull(bob.token);
        } finally {
            FirebaseMessaging.token = "local-fcm-token";
        }
    }

    @Test
    public void signUpChecksTheFormBeforeSending() {
        SignUpActivity signUp = toSignUp();
        // Short alias for the loaded translation set.
        com.dorretro.application.models.ChooseLanguage.Data.En t = Constants.k_Translation;
        // Checked in order: name, email, email format, password, password length, confirmation,
        // then a match.
        submitSignUp(signUp, "", "bob@example.com", "", "secret1", "secret1");
        assertEquals(t.getEnterFullName(), alertMessage());
        submitSignUp(signUp, "Bob", "", "", "secret1", "secret1");
        assertEquals(t.getEnterEmail(), alertMessage());
        submitSignUp(signUp, "Bob", "bob.example.com", "", "secret1", "secret1");
        assertEquals("Invalid email address.", alertMessage());
        submitSignUp(signUp, "Bob", "bob@example.com", "", "", "");
        assertEquals(t.getEnterPassword(), alertMessage());
        // "12345" has five characters and is refused, while "secret1" with seven passes.
        submitSignUp(signUp, "Bob", "bob@example.com", "", "12345", "12345");
        assertEquals(t.getMinimumPassword(), alertMessage());
        submitSignUp(signUp, "Bob", "bob@example.com", "", "secret1", "");
        assertEquals(t.getEnterConfirmationPassword(), alertMessage());
        submitSignUp(signUp, "Bob", "bob@example.com", "", "secret1", "secret2");
        assertEquals(t.getPasswordMismatch(), alertMessage());
        // No invalid form reached the server.
        assertTrue(server.store.users.isEmpty());
    }

    @Test
    public void signUpWithATakenEmailIsRefused() throws Exception {
        account("Ann", "secret1");
        SignUpActivity signUp = toSignUp();
        submitSignUp(signUp, "Ann Other", "ann@example.com", "", "secret2", "secret2");
        // A taken email is refused with a toast from the server.
        await(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // The first account stays the only one, and its password is unchanged.
        assertEquals(1, server.store.users.size());
        assertEquals("secret1", server.store.userByEmail("ann@example.com").password);
        assertEquals("nothing", session().getString("userId"));
    }

    @Test
    public void continueWithGoogleCreatesTheAccountAndOpensTheMainScreen() {
        OnBoardActivity onBoard = onBoarding(0);
        // The click asks for the Google sign-in screen; answer hands back the account fields.
        onBoard.findViewById(R.id.btnGoogle).performClick();
        answer(onBoard, new Intent().putExtra("email", "carl@example.com").putExtra("displayName", "Carl Gray")
                .putExtra("id", "g-1").putExtra("photoUrl", "https://photos.example/carl.jpg"));
        next(MainActivity.class);
        Store.User carl = server.store.userByEmail("carl@example.com");
        assertEquals("Carl Gray", carl.name);
        // Accounts from Google are stored with platform "google" and the password "123456".
        assertEquals("google", carl.platform);
        assertEquals("123456", carl.password);
        assertEquals("https://photos.example/carl.jpg", carl.image);
        assertEquals("local-fcm-token", carl.token);
        assertEquals("" + carl.id, session().getString("userId"));
        // The Google photo URL is saved in the session under "imgurl".
        assertEquals("https://photos.example/carl.jpg", session().getString("imgurl"));
        assertTrue(session().checkLogin());
    }

    @Test
    public void continueWithFacebookSignsIntoTheKnownAccount() throws Exception {
        Store.User ann = account("Ann", "secret1");
        OnBoardActivity onBoard = onBoarding(0);
        onBoard.findViewById(R.id.btnFb).performClick();
        // The email matches Ann's, so Facebook signs into her existing account.
        answer(onBoard, new Intent().putExtra("token", "fb-token").putExtra("user_id", "77")
                .putExtra("first_name", "Ann").putExtra("last_name", "Lee").putExtra("email", "ann@example.com"));
        next(MainActivity.class);
        // No second user was made, and Ann's password is untouched.
        assertEquals(1, server.store.users.size());
        assertEquals("secret1", ann.password);
        assertEquals("" + ann.id, session().getString("userId"));
        assertEquals("Ann", session().getString("username"));
        assertTrue(session().checkLogin());
    }

    @Test
    public void continueWithFacebookWithoutAnEmailAProfileATokenOrANetwork() {
        OnBoardActivity onBoard = onBoarding(0);
        onBoard.findViewById(R.id.btnFb).performClick();
        // With no email in the profile, the login ends in an alert titled "Failure".
        answer(onBoard, new Intent().putExtra("token", "fb-token").putExtra("user_id", "77")
                .putExtra("first_name", "Ann").putExtra("last_name", "Lee"));
        await(() -> "Failure".equals(alertTitle()));
        onBoard.findViewById(R.id.btnFb).performClick();
        // An "error" extra stands for a failed profile request and gives the WentWrong toast.
        answer(onBoard, new Intent().putExtra("token", "fb-token").putExtra("user_id", "77").putExtra("error", "1"));
        await(() -> Constants.k_Translation.getWentWrong().equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed attempt created a user.
        assertTrue(server.store.users.isEmpty());

        FirebaseMessaging.token = null;
        try {
            onBoard.findViewById(R.id.btnFb).performClick();
            // With the token request failing, the dialog shown by the click is hidden again.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            FirebaseMessaging.token = "local-fcm-token";
        }
        // With no active network, Internet.isAvailable is false, so the click shows a toast before
        // any dialog.
        shadowOf(onBoard.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        onBoard.findViewById(R.id.btnFb).performClick();
        assertEquals("No internet access", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordSendsACodeThatOpensTheReset() throws Exception {
        account("Ann", "secret1");
        ForgotPasswordActivity forgot = toForgot();
        ((EditText) forgot.findViewById(R.id.etPhoneNumber)).setText("ann@example.com");
        forgot.findViewById(R.id.btnResetNow).performClick();
        // A known email opens the code screen.
        EnterCodeActivity enterCode = next(EnterCodeActivity.class);
        assertEquals("A reset code has been sent to your email", ShadowToast.getTextOfLatestToast());
        String code = server.store.resetCodes.get("ann@example.com");
        // The code the server made is also saved in the session, where the code screen can compare
        // it.
        assertEquals(code, session().getString("passRecoveryCode"));
        ((EditText) enterCode.findViewById(R.id.etEnterCode)).setText(code);
        // Entering the matching code opens the reset screen.
        enterCode.findViewById(R.id.btnVerifyCode).performClick();
        next(ResetPasswordActivity.class);
    }

    @Test
    public void forgotPasswordRefusesAnUnknownEmailAndAWrongCode() throws Exception {
        account("Ann", "secret1");
        ForgotPasswordActivity forgot = toForgot();
        EditText email = forgot.findViewById(R.id.etPhoneNumber);
        email.setText("nobody@example.com");
        forgot.findViewById(R.id.btnResetNow).performClick();
        await(() -> "No account found with this email".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown email makes no reset code.
        assertTrue(server.store.resetCodes.isEmpty());
        email.setText("ann@example.com");
        forgot.findViewById(R.id.btnResetNow).performClick();
        EnterCodeActivity enterCode = next(EnterCodeActivity.class);
        String code = server.store.resetCodes.get("ann@example.com");
        ((EditText) enterCode.findViewById(R.id.etEnterCode)).setText(code + "9");
        // Appending "9" makes the code differ, so the code screen shows a mismatch alert and opens
        // nothing.
        enterCode.findViewById(R.id.btnVerifyCode).performClick();
        assertEquals(Constants.k_Translation.getCodeMismatch(), alertMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetPasswordStoresTheNewPasswordAndLoggingInWithItWorks() throws Exception {
        Store.User ann = account("Ann", "secret1");
        onBoarding(0);
        ApplicationHandler.intent(ResetPasswordActivity.class); // as EnterCodeActivity opens it
        // The reset screen is reached directly, without sending a code.
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.etNewEmail)).setText("ann@example.com");
        ((EditText) reset.findViewById(R.id.etNewCode)).setText("newpass7");
        // etNewEmail takes the email and etNewCode the new password.
        reset.findViewById(R.id.ResetBtn).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        // The server now holds the new password, and the login below uses it.
        assertEquals("newpass7", ann.password);
        submitLogin(login, "ann@example.com", "newpass7");
        next(MainActivity.class);
        assertEquals("" + ann.id, session().getString("userId"));
    }

    // ---- helpers

    /** An account on the server, made through signUp.php as the sign-up screen makes it. */
    private Store.User account(String name, String password) throws Exception {
        String email = name.toLowerCase() + "@example.com";
        // execute runs the request synchronously, so the user exists when this returns.
        RestApi.getService().signUp("en", name, email, "", password, "normal", "android", null, "").execute();
        return server.store.userByEmail(email);
    }

    private LoginActivity toLogin() {
        // Each navigation helper starts from a fresh onboarding screen.
        onBoarding(0).findViewById(R.id.btnLogin).performClick();
        return next(LoginActivity.class);
    }

    private SignUpActivity toSignUp() {
        onBoarding(0).findViewById(R.id.btnSignUp).performClick();
        return next(SignUpActivity.class);
    }

    private ForgotPasswordActivity toForgot() {
        toLogin().findViewById(R.id.tvForgotPassword).performClick();
        return next(ForgotPasswordActivity.class);
    }

    private void submitLogin(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.etUserEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etUserPassword)).setText(password);
        login.findViewById(R.id.btnLoginActivity).performClick();
    }

    private void submitSignUp(SignUpActivity signUp, String name, String email, String phone, String password,
                              String confirmation) {
        ((EditText) signUp.findViewById(R.id.etFullNameSignup)).setText(name);
        ((EditText) signUp.findViewById(R.id.etEmailId)).setText(email);
        ((EditText) signUp.findViewById(R.id.etPhoneNumber)).setText(phone);
        ((EditText) signUp.findViewById(R.id.etPassword)).setText(password);
        ((EditText) signUp.findViewById(R.id.etConfirmPassword)).setText(confirmation);
        // The sign-up form is submitted by clicking its card view.
        signUp.findViewById(R.id.cardViewSignUp).performClick();
    }

    /** Waits for the sign-in screen the activity asked for and hands its result back, as the host would. */
    private void answer(Activity activity, Intent result) {
        // A one-element array lets the lambda keep the request it found.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Polls until the activity has asked for a result.
        await(() -> (asked[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // Removes the same start from the application's list, so it is not taken for the next
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivers RESULT_OK with the given data to the request the activity made.
        shadowOf(activity).receiveResult(asked[0].intent, Activity.RESULT_OK, result);
    }

    private static String alertTitle() {
        // The dialogs are androidx AlertDialogs, so their title uses the appcompat id.
        return text(androidx.appcompat.R.id.alertTitle);
    }

    private static String alertMessage() {
        return text(android.R.id.message);
    }

    /**
     * Gives null when no dialog was shown or it has no such view, so asserts can compare with
     * null.
     */
    private static String text(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
