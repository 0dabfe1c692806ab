/*
 * Drives the settings flows of the app under Robolectric by clicking real views, then checks three
 * places: the in-process server's Store records, the session returned by session(), and what the
 * screens show. Most tests start with settings(), which logs Ann in, opens MainActivity and
 * follows the drawer to SettingsActivity, leaving ann and main set for the later helpers.
 * profileTab() and profile() read main, so settings() or launchTo(MainActivity.class) must have
 * run first. resetStatics runs before each test and clears process-wide state that would otherwise
 * carry from one test into the next.
 */
package com.dorretro.application;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.activities.BlockUsersActivity;
import com.dorretro.application.activities.EditProfileActivity;
import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.LoginActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.SettingsActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.activities.TermsAndServicesActivity;
import com.dorretro.application.activities.ui.profile.ProfileFragment;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dorretro.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the hub, edit profile, change language, log out, delete account and the legal pages. */
public class SettingsTest extends AppTest {

    /**
     * Ann's server-side record; tests read its fields after UI actions, so the asserts see what
     * the server stored rather than what a screen shows.
     */
    private Store.User ann;
    /**
     * Set by settings() or by an explicit launchTo; profileTab() and profile() dereference it, so
     * calling them before either throws a NullPointerException.
     */
    private MainActivity main;

    /**
     * Constants.checkLanguageFrom, the LoginManager instance and the Google sign-in state are
     * static, so without this reset a flag or a login left by one test would reach the next.
     */
    @Before
    public void resetStatics() {
        // Opening the language screen from settings sets this flag and returning to main clears
        // it; starting every test at false is what lets both of those assertions mean something.
        Constants.checkLanguageFrom = false;
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(null, null).signOut();
    }

    /** Ann, logged in, on the main screen; then the drawer's Settings. */
    private SettingsActivity settings() throws Exception {
        ann = loggedIn("Ann");
        main = launchTo(MainActivity.class);
        // The drawer item is one of the three ways into settings; next then hands back the
        // SettingsActivity it started for the test to drive.
        main.findViewById(R.id.drawer_settings).performClick();
        return next(SettingsActivity.class);
    }

    private ProfileFragment profileTab() {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // await polls until a ProfileFragment is attached and its view exists, since callers
        // dereference getView() straight away.
        await(() -> profile() != null && profile().getView() != null);
        return profile();
    }

    private ProfileFragment profile() {
        // Scans the fragments the activity's manager holds and takes the first ProfileFragment;
        // null means none is attached yet, which the await above keeps polling on.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) return (ProfileFragment) f;
        }
        return null;
    }

    private static String text(View root, int id) {
        // Casts without a check, so the id must name a TextView or a subclass such as EditText;
        // any other view throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String message(Dialog dialog) {
        // AlertDialog shows its message in the platform view android.R.id.message, so reading it
        // through the dialog's decor view works for the confirm, result and error dialogs below.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /**
     * Covers the three ways into settings (the drawer item, the profile tab's tvSettings and the
     * settings row on one's own profile) and checks that the edit profile, language and blocked
     * users rows each start their screen.
     */
    @Test
    public void settingsOpensFromItsThreeEntriesAndItsRowsOpenTheirScreens() throws Exception {
        SettingsActivity settings = settings();
        assertEquals("Edit profile", text(settings.getWindow().getDecorView(), R.id.tvEditProfileSettings));
        settings.findViewById(R.id.tvEditProfileSettings).performClick();
        next(EditProfileActivity.class);
        settings.findViewById(R.id.tvChangeLanguageSettings).performClick();
        next(LanguageActivity.class);
        // The language row marks that the language screen was opened from settings; the language
        // test below checks the mark is cleared on return.
        assertTrue(Constants.checkLanguageFrom);
        settings.findViewById(R.id.tvEditBlockUsers).performClick();
        next(BlockUsersActivity.class);

        profileTab().getView().findViewById(R.id.tvSettings).performClick();
        next(SettingsActivity.class);
        // Pointing selectedUserId at Ann's own id makes SpecificUserProfileActivity show her own
        // profile, where the app-settings row must be visible; "" + ann.id turns the int id into
        // the string the field holds.
        Constants.selectedUserId = "" + ann.id;
        ApplicationHandler.intent(SpecificUserProfileActivity.class);
        SpecificUserProfileActivity own = next(SpecificUserProfileActivity.class);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_app_settings).getVisibility());
        own.findViewById(R.id.ll_app_settings).performClick();
        next(SettingsActivity.class);
    }

    @Test
    public void legalRowsOpenTheirDocuments() throws Exception {
        SettingsActivity settings = settings();
        // The three arrays are parallel: index k pairs a row with the title and cached PDF it
        // should yield, e.g. k = 1 clicks tvPrivacyPolicy and expects "Privacy Policy" and
        // privacypolicy.pdf in the document screen's cache dir.
        int[] rows = {R.id.tv_aboutthisapp, R.id.tvPrivacyPolicy, R.id.tvCommunityGuideline};
        String[] titles = {"Terms of Service", "Privacy Policy", "Community Guidelines"};
        String[] files = {"termsofservice.pdf", "privacypolicy.pdf", "guideline.pdf"};
        for (int k = 0; k < rows.length; k++) {
            settings.findViewById(rows[k]).performClick();
            TermsAndServicesActivity terms = next(TermsAndServicesActivity.class);
            assertEquals(titles[k], text(terms.getWindow().getDecorView(), R.id.tvTermServices));
            // files[k] is the assertion message, so a failure names the missing document.
            assertTrue(files[k], new File(terms.getCacheDir(), files[k]).exists());
        }
    }

    @Test
    public void editingTheProfileUpdatesServerSessionAndProfileTab() throws Exception {
        settings().findViewById(R.id.tvEditProfileSettings).performClick();
        EditProfileActivity edit = next(EditProfileActivity.class);
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.etEditName)).getText().toString());
        type(edit, R.id.etEditName, "Anna");
        type(edit, R.id.etEditPhone, "+998901234567");
        type(edit, R.id.etEditBio, "Walks the Silk Road");
        // The link is typed without a scheme and must come back exactly as typed, both in the
        // server record and on the profile tab.
        type(edit, R.id.etEditLink, "anna.example.com");
        edit.findViewById(R.id.btnSaveProfile).performClick();
        // The checks below assume the save has reached the server by the time the editor is
        // finishing, which is what this wait puts in order.
        await(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", ann.name);
        assertEquals("+998901234567", ann.phone);
        assertEquals("Walks the Silk Road", ann.bio);
        assertEquals("anna.example.com", ann.link);
        assertEquals("Anna", session().getString("username"));
        assertEquals("Walks the Silk Road", session().getString("bio"));
        View profile = profileTab().getView();
        assertEquals("Anna", text(profile, R.id.textview_name));
        assertEquals("Walks the Silk Road", text(profile, R.id.textview_bio));
        assertEquals("anna.example.com", text(profile, R.id.textview_link));
    }

    @Test
    public void savingANewPictureUploadsItAndKeepsItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        settings().findViewById(R.id.tvEditProfileSettings).performClick();
        EditProfileActivity edit = next(EditProfileActivity.class);
        File picture = new File(edit.getFilesDir(), "me.png");
        // Arbitrary bytes are enough, since the test only compares the uploaded copy with them
        // byte for byte at the end.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        edit.findViewById(R.id.tvChangeProfilePicture).performClick();
        // peek waits for the picker's start without consuming it; getNextStartedActivityForResult
        // on the next line then takes it off the shadow's queue.
        await(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult delivers RESULT_OK with a file Uri to the editor as if the user had chosen
        // me.png in the picker.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        edit.findViewById(R.id.btnSaveProfile).performClick();
        await(edit::isFinishing);
        // The expected prefix swaps "api/" for "uploads/" in the base URL, so a base ending in
        // /api/ expects an image URL under /uploads/; ann.image serves as the failure message.
        assertTrue(ann.image, ann.image.startsWith(server.baseUrl().replace("api/", "uploads/")));
        // new File(ann.image).getName() keeps the text after the URL's last slash, the file name
        // under which the upload is looked up in server.uploads.
        assertArrayEquals(bytes, Files.readAllBytes(new File(server.uploads, new File(ann.image).getName()).toPath()));
        assertEquals(ann.image, session().getString("imgurl"));
        // The name stays Ann because only the picture changed.
        assertEquals("Ann", ann.name);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        settings().findViewById(R.id.tvEditProfileSettings).performClick();
        EditProfileActivity edit = next(EditProfileActivity.class);
        // A name of only spaces must be refused like an empty one.
        type(edit, R.id.etEditName, "  ");
        edit.findViewById(R.id.btnSaveProfile).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The expected text comes from the loaded translation, so the check holds in whatever
        // language the session uses.
        assertEquals(Constants.k_Translation.getEnterFullName(), message(alert));
        // A refusal leaves the editor open and changes neither the server record nor the session.
        assertFalse(edit.isFinishing());
        assertEquals("Ann", ann.name);
        assertEquals("Ann", session().getString("username"));
    }

    @Test
    public void changingTheLanguageFromSettingsReturnsToMainInThatLanguage() throws Exception {
        settings().findViewById(R.id.tvChangeLanguageSettings).performClick();
        LanguageActivity languages = next(LanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.recyclerview_languages);
        // The row at adapter position 1 only has a view holder once the list has laid it out, so
        // await polls for it; position 1 is the language the asserts below expect as "ru".
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MainActivity main = next(MainActivity.class);
        assertEquals("ru", ann.language);
        assertEquals("ru", session().getString("language"));
        assertFalse(Constants.checkLanguageFrom);
        // The logout item's text shows the main screen was built with the Russian translation.
        assertEquals("Выйти", text(main.getWindow().getDecorView(), R.id.navLogout));
    }

    @Test
    public void logoutFromTheDrawerSignsOutOfFacebookAndClearsTheSession() throws Exception {
        ann = loggedIn("Ann");
        // A Facebook login is faked through CallbackManager: the "token" extra makes it succeed
        // and set the current AccessToken, so logout has a token to clear.
        CallbackManager facebook = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebook, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) {}
            public void onCancel() {}
            public void onError(FacebookException error) {}
        });
        facebook.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("token", "fb"));
        // A push token is put on Ann's server record so the logout can be seen clearing it at the
        // end.
        ann.token = "push";
        main = launchTo(MainActivity.class);
        main.findViewById(R.id.navLogout).performClick();
        next(LanguageActivity.class);
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(session().checkLogin());
        assertEquals("nothing", session().getString("userId"));
        assertNull(ann.token);
    }

    @Test
    public void logoutFromSettingsSignsOutOfGoogleAndClearsTheSession() throws Exception {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("email", "ann@example.com"));
        SettingsActivity settings = settings();
        settings.findViewById(R.id.tv_signout).performClick();
        next(LanguageActivity.class);
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
        // Signing out finishes the settings screen as well as starting the language screen.
        assertTrue(settings.isFinishing());
        assertFalse(session().checkLogin());
    }

    @Test
    public void aRefusedLogoutKeepsTheUserLoggedIn() throws Exception {
        SettingsActivity settings = settings();
        // Removing Ann from the store makes the server refuse the logout; the toast is awaited
        // because the reply arrives asynchronously.
        server.store.users.remove(ann.id);
        settings.findViewById(R.id.tv_signout).performClick();
        await(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // A refused logout leaves settings open and the session still holding Ann's id.
        assertFalse(settings.isFinishing());
        assertTrue(session().checkLogin());
        assertEquals("" + ann.id, session().getString("userId"));
    }

    @Test
    public void deletingTheAccountRemovesItsPostsAndFollowsAndItsLogin() throws Exception {
        // Bob is created straight through the REST service, not the UI, so a second account exists
        // whose data must survive.
        RestApi.getService().signUp("en", "Bob", "bob@example.com", "", "secret1", "normal", "android", "", "").execute();
        Store.User bob = server.store.userByEmail("bob@example.com");
        SettingsActivity settings = settings();
        // Each post takes its owner's id as its key, so after the delete the key set should be
        // exactly Bob's id, e.g. "[2]" for id 2.
        for (int owner : new int[]{ann.id, bob.id}) {
            Store.Post post = new Store.Post();
            post.id = owner;
            post.userId = owner;
            server.store.posts.put(post.id, post);
        }
        // Follows are added with the key arguments in both orders, so the emptiness check at the
        // end covers each direction.
        server.store.follows.add(Store.key(ann.id, bob.id));
        server.store.follows.add(Store.key(bob.id, ann.id));

        settings.findViewById(R.id.mcvDeleteAccount).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.delete_account_confirmation), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until an AlertDialog other than the confirmation is the latest, which is the
        // result dialog the delete produces.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.account_deleted_message), message(done));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LanguageActivity.class);
        assertFalse(session().checkLogin());
        assertNull(server.store.users.get(ann.id));
        assertEquals("[" + bob.id + "]", server.store.posts.keySet().toString());
        assertTrue(server.store.follows.isEmpty());

        // onBoarding(0) reaches the onboarding screen, whose login button starts LoginActivity.
        onBoarding(0).findViewById(R.id.btnLogin).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.etUserEmail, "ann@example.com");
        type(login, R.id.etUserPassword, "secret1");
        login.findViewById(R.id.btnLoginActivity).performClick();
        // Logging in again with Ann's email must now fail with the incorrect-credentials message
        // and leave the session logged out.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != done);
        assertEquals("Incorrect email or password", message(ShadowDialog.getLatestDialog()));
        assertFalse(session().checkLogin());
    }
}
