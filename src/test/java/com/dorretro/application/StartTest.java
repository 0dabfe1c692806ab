/*
 * Exercises the app's first run: the translation endpoint, where SplashActivity leads at launch
 * with and without a login or a reachable server, how the chosen language reaches the onboarding
 * screen, and the onboarding's legal links. Tests reach the inherited in-process server either
 * through RestApi or by starting activities, then read back the session and the texts on screen.
 */
package com.dorretro.application;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.OnBoardActivity;
import com.dorretro.application.activities.SplashActivity;
import com.dorretro.application.activities.TermsAndServicesActivity;
import com.dorretro.application.models.ChooseLanguage.Data;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import dorretro.host.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The translation, the start, the language choice and the legal pages. */
public class StartTest extends AppTest {

    @Test
    public void translationArrivesInTheAskedLanguage() throws Exception {
        // Asking for "ru" fills only the Russian branch of Data, so getEn() stays null.
        Data data = RestApi.getService().Languages("ru").execute().body().getData();
        assertNull(data.getEn());
        assertEquals("Сменить язык", data.getRu().getChangeLanguage());
        assertEquals("Войти", data.getRu().getLogin());
    }

    @Test
    public void launchLoggedOutOpensTheLanguageScreenInEnglish() {
        // Launching with no login lands on the language screen and stores "en" as the starting
        // language; the list offers three languages.
        LanguageActivity screen = launchTo(LanguageActivity.class);
        assertEquals("en", session().getString("language"));
        assertEquals("Change language",
                ((TextView) screen.findViewById(R.id.textview_language)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerview_languages);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void launchWithoutTheServerOffersToTryAgain() throws Exception {
        // The server is stopped before the splash starts, so its first request fails and an
        // AlertDialog offers a retry.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // A new server must be running before the positive button is pressed so the retry reaches
        // it; the field is reassigned so later code uses the new instance.
        server = Launcher.startServer();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LanguageActivity.class);
    }

    @Test
    public void launchLoggedInOpensTheMainScreen() throws Exception {
        loggedIn("Ann");
        // The language is put in the session before launch, so the translation loaded at start is
        // the Uzbek one checked below.
        session().put("language", "uz");
        launchTo(MainActivity.class);
        assertEquals("Tilni o'zgartirish", Constants.k_Translation.getChangeLanguage());
    }

    @Test
    public void choosingRussianShowsTheOnboardingInRussian() {
        // onBoarding(1) picks the second language, which the next line shows to be "ru".
        OnBoardActivity onBoard = onBoarding(1);
        assertEquals("ru", session().getString("language"));
        assertEquals("Войти", ((TextView) onBoard.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals(View.VISIBLE, onBoard.findViewById(R.id.layoutTermsAndPolicyRusian).getVisibility());
        assertEquals(View.GONE, onBoard.findViewById(R.id.layoutTermsAndPolicyEnglish).getVisibility());
        assertTrue(Launcher.visibleText(onBoard).contains(Constants.k_Translation.getOnboardText1()));
    }

    @Test
    public void aLanguageAnsweredWithAnHttpErrorHidesTheLoader() {
        LanguageActivity languages = launchTo(LanguageActivity.class);
        // Replacing /api/ with /gone/ sends the next request to a path the server answers with an
        // HTTP error.
        pointApiAt(server.baseUrl().replace("/api/", "/gone/"));
        rowAt(languages.findViewById(R.id.recyclerview_languages), 0).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader is checked right after the click, before any reply; await then waits for the
        // error to hide it.
        assertTrue(loader.isShowing());
        await(() -> !loader.isShowing());
    }

    @Test
    public void onboardingLinksOpenTheirDocuments() {
        OnBoardActivity onBoard = onBoarding(0);
        // Each English link opens the document screen with its title and the matching PDF in its
        // cache dir.
        onBoard.findViewById(R.id.tvPrivacyPolicyEnglish).performClick();
        TermsAndServicesActivity terms = next(TermsAndServicesActivity.class);
        assertEquals("Privacy Policy",
                ((TextView) terms.findViewById(R.id.tvTermServices)).getText().toString());
        assertTrue(new File(terms.getCacheDir(), "privacypolicy.pdf").exists());
        onBoard.findViewById(R.id.tvTermsofServiceEnglish).performClick();
        terms = next(TermsAndServicesActivity.class);
        assertEquals("Terms of Service",
                ((TextView) terms.findViewById(R.id.tvTermServices)).getText().toString());
        assertTrue(new File(terms.getCacheDir(), "termsofservice.pdf").exists());
    }
}
