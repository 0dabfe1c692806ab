/*
 * Tests feed push messages to `FCMListener`, check the notification it posts (channel, title and
 * the extras on its tap intent), then follow a tap through `SuperActivity` to the screen it routes
 * to. Some pushes are produced for real by calling the fake server's REST endpoints and replaying
 * the recorded `Store.Push`; others are built by hand from key and value pairs, where the number
 * of entries decides whether anything shows. `trayTap` imitates a tap on a system-tray
 * notification by starting `SplashActivity` with the data as extras. Before each test, the static
 * routing values in `Constants` are cleared and a new listener service is created.
 */
package com.dorretro.application;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.OnBoardActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.activities.SplashActivity;
import com.dorretro.application.activities.SuperActivity;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (FCMListener), the taps that open SuperActivity, and tray taps into SplashActivity. */
public class PushTest extends AppTest {

    /**
     * Built anew before each test with `create()` run, so its `onCreate` has happened before any
     * message arrives.
     */
    private FCMListener fcm;
    /**
     * Taken from the service's own context, so the channel and notifications it posts are visible
     * here.
     */
    private NotificationManager manager;

    @Before
    public void resetState() {
        // Routing results land in these statics; clearing them lets each assertion see only the
        // current push's effect.
        Constants.k_postId = null;
        Constants.selectedUserId = null;
        Constants.isCameFromNotificationIntent = false;
        Constants.ComeFromNotification = false;
        Constants.currentFragment = 0;
        fcm = Robolectric.buildService(FCMListener.class).create().get();
        manager = fcm.getSystemService(NotificationManager.class);
    }

    /** Delivers a push (data as key, value pairs) and returns the notification it posted, or null. */
    private Notification push(String title, String body, String... data) {
        // Insertion order is kept, so the data reaches the listener in the order the test wrote
        // it. An odd count of arguments throws `ArrayIndexOutOfBoundsException` when the last key
        // has no value.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        return deliver(new RemoteMessage(map, title, body));
    }

    private Notification deliver(RemoteMessage message) {
        // Clearing first means the list below holds only what this one message posted.
        manager.cancelAll();
        fcm.onMessageReceived(message);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // A message may post at most one notification; none yields null.
        assertTrue(shown.size() <= 1);
        if (shown.isEmpty()) {
            return null;
        }
        Notification n = shown.get(0);
        // Every posted notification uses the app's channel, and that channel must already exist on
        // the manager.
        assertEquals(DorreTro.CHANNEL_ID, n.getChannelId());
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        return n;
    }

    /** The intent a tap on the notification sends. */
    private Intent intentOf(Notification n) {
        // Every notification tap is expected to target `SuperActivity`, whatever the action.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SuperActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the notification: SuperActivity opens and, once the translation is in, routes. */
    private SuperActivity tap(Notification n) throws Exception {
        n.contentIntent.send();
        SuperActivity superActivity = next(SuperActivity.class);
        // By the time `SuperActivity` is up, the flag marking an entry from a notification is set.
        assertTrue(Constants.ComeFromNotification);
        return superActivity;
    }

    /** A tray tap while the app is in the background: the launcher opens with the data as extras. */
    private void trayTap(String... extras) {
        // Each pair becomes a string extra on the launch intent; `setup()` runs the activity
        // through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void newTokenIsStored() {
        fcm.onNewToken("token-2");
        // The token is stored under "fb" in the preferences file named "_".
        assertEquals("token-2", fcm.getSharedPreferences("_", 0).getString("fb", null));
    }

    @Test
    public void likePushOpensThePost() throws Exception {
        Store.User ann = loggedIn("Ann");
        Store.User bob = signedUp("Bob");
        Store.Post post = new Store.Post();
        post.id = 1;
        post.userId = ann.id;
        post.title = "Samarkand";
        server.store.posts.put(post.id, post);
        // Bob likes ann's post through the real endpoint, so the server records the push ann
        // should receive.
        RestApi.getService().postlike(bob.id, "" + post.id, "en").execute();
        Store.Push sent = server.store.pushes.get(0);

        Notification n = deliver(new RemoteMessage(sent.data, sent.title, sent.body));
        assertEquals(sent.title, title(n));
        // Delivery alone, before any tap, sets the post id.
        assertEquals("1", Constants.k_postId);
        Intent intent = intentOf(n);
        assertEquals("getPostDetail", intent.getStringExtra("notificationAction"));
        assertEquals("1", intent.getStringExtra("postId"));
        // Cleared so that the value checked after the tap comes from the tap's routing.
        Constants.k_postId = null;
        tap(n);
        next(PostDetailActivity.class);
        assertEquals("1", Constants.k_postId);

        // Five entries: the reviewed post, read from post_id.
        n = push(null, null, "title", "Reviewed", "body", "Your post is live", "action", "review",
                "post_id", "1", "type", "review");
        // The title comes from the data's "title" entry, and the action selects the reviewed-post
        // route.
        assertEquals("Reviewed", title(n));
        assertEquals("getReviewedPostDetail", intentOf(n).getStringExtra("notificationAction"));
        Constants.k_postId = null;
        tap(n);
        next(PostDetailActivity.class);
        assertEquals("1", Constants.k_postId);

        // Tray taps: postId, or action review with post_id.
        Constants.k_postId = null;
        trayTap("postId", "1");
        next(PostDetailActivity.class);
        assertEquals("1", Constants.k_postId);
        Constants.k_postId = null;
        trayTap("action", "review", "post_id", "1");
        next(PostDetailActivity.class);
        assertEquals("1", Constants.k_postId);
    }

    @Test
    public void followPushOpensTheFollowersProfile() throws Exception {
        Store.User ann = loggedIn("Ann");
        Store.User bob = signedUp("Bob");
        // Bob follows ann, so the recorded push is the one ann gets about her new follower.
        RestApi.getService().followUser(bob.id, "" + ann.id, "en").execute();
        Store.Push sent = server.store.pushes.get(0);
        Notification review = push(null, null, "title", "Reviewed", "body", "Your post is live", "action", "review",
                "post_id", "1", "type", "review");

        Notification n = deliver(new RemoteMessage(sent.data, sent.title, sent.body));
        assertEquals("getReviewedPostDetail", intentOf(review).getStringExtra("notificationAction"));
        Intent intent = intentOf(n);
        assertEquals("getSpecificUserDetail", intent.getStringExtra("notificationAction"));
        // The tap extras carry the follower's id, which the tap then places in `selectedUserId`.
        assertEquals("" + bob.id, intent.getStringExtra("userId"));
        tap(n);
        next(SpecificUserProfileActivity.class);
        assertEquals("" + bob.id, Constants.selectedUserId);

        Constants.selectedUserId = null;
        trayTap("userId", "" + bob.id);
        next(SpecificUserProfileActivity.class);
        assertEquals("" + bob.id, Constants.selectedUserId);
    }

    @Test
    public void inactiveAndFourEntryPushesOpenTheNotificationsTab() throws Exception {
        loggedIn("Ann");
        // Three entries whose action is "inactive" give a notification that routes to the
        // notifications panel.
        Notification n = push(null, null, "title", "Inactive", "body", "We miss you", "action", "inactive");
        assertEquals("Inactive", title(n));
        assertEquals("showNotificationsPanel", intentOf(n).getStringExtra("notificationAction"));
        tap(n);
        assertNotificationsTab(next(MainActivity.class));

        // Four entries: the data is ignored, the text is the notification's.
        n = push("Back", "Your account is active", "title", "t", "body", "b", "action", "unsuspend",
                "user_id", "3");
        // The title is the message's own "Back", not the data's "t".
        assertEquals("Back", title(n));
        assertEquals("showNotificationsPanel", intentOf(n).getStringExtra("notificationAction"));
        tap(n);
        assertNotificationsTab(next(MainActivity.class));

        // Tray taps with action "inactive" or "report" land on the same tab.
        trayTap("action", "inactive");
        assertNotificationsTab(next(MainActivity.class));
        trayTap("action", "report");
        assertNotificationsTab(next(MainActivity.class));
    }

    private void assertNotificationsTab(MainActivity main) {
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.vp_tabs);
        // Page 2 of the main pager is the profile tab.
        assertEquals(2, pager.getCurrentItem());
        // The profile tab opens on its Notifications list.
        await(() -> Constants.currentFragment == 2);
        // Once on the notifications list, the entry flag has already been cleared again.
        assertFalse(Constants.isCameFromNotificationIntent);
        // Reset so a later call in the same test must wait for a fresh switch to the list.
        Constants.currentFragment = 0;
    }

    @Test
    public void tapWhileTheServerFailsOffersToTryAgain() throws Exception {
        loggedIn("Ann");
        Notification n = push(null, null, "title", "Inactive", "body", "We miss you", "action", "inactive");
        // Routing after the tap needs the server; with every call failing, a dialog offering a
        // retry appears instead.
        pointApiAt(server.baseUrl() + "gone/"); // every call answers 404
        tap(n);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The server is restored before pressing retry, so the retried call succeeds and routing
        // finishes.
        pointApiAt(server.baseUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotificationsTab(next(MainActivity.class));
    }

    @Test
    public void suspendPushSignsOutToTheLanguageScreen() throws Exception {
        loggedIn("Ann");
        Notification n = push(null, null, "title", "Suspended", "body", "Your account is suspended",
                "action", "suspend");
        assertEquals("showBlockedAlertPopUp", intentOf(n).getStringExtra("notificationAction"));
        tap(n);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message is the push body.
        assertEquals("Your account is suspended",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Accepting signs out, leaving "nothing" as the stored user id, and opens the language
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LanguageActivity.class);
        assertFalse(session().checkLogin());
        assertEquals("nothing", session().getString("userId"));

        // Logs in again so the tray tap has a session to end.
        loggedIn("Ann2");
        trayTap("action", "suspend");
        next(LanguageActivity.class);
        assertFalse(session().checkLogin());
    }

    @Test
    public void unsuspendOpensTheOnboarding() throws Exception {
        loggedIn("Ann");
        // With title, body and action the unsuspend branch has no fourth entry for user_id: nothing shows.
        assertNull(push(null, null, "title", "Back", "body", "Active again", "action", "unsuspend"));

        // The intent that branch builds: a dialog whose OK leads to the onboarding.
        Activity screen = dorretro.host.Launcher.start(new Intent(RuntimeEnvironment.getApplication(),
                SuperActivity.class).putExtra("notificationAction", "getCurrentUserProfile")
                .putExtra("title", "Back").putExtra("body", "Active again").putExtra("user_id", "1"));
        // The OK on this dialog opens onboarding and finishes the screen that showed it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(OnBoardActivity.class);
        assertTrue(screen.isFinishing());

        // A tray tap with "unsuspend" goes straight to onboarding and keeps the user logged in.
        trayTap("action", "unsuspend");
        next(OnBoardActivity.class);
        assertTrue(session().checkLogin());
    }

    @Test
    public void massAndUnknownPushes() throws Exception {
        loggedIn("Ann");
        Notification n = push(null, null, "title", "News", "body", "Summer trips", "action", "mass");
        // A "mass" push shows its title but has no tap intent, so tapping it opens nothing.
        assertEquals("News", title(n));
        assertNull(n.contentIntent);

        // Shown nothing: a one- or four-entry push without a notification, an unknown action or key, no data.
        assertNull(push(null, null, "postId", "1"));
        // Unlike the earlier four-entry push, this one has no notification title or body, so
        // nothing is posted.
        assertNull(push(null, null, "title", "t", "body", "b", "action", "unsuspend", "user_id", "3"));
        assertNull(push(null, null, "title", "x", "body", "y", "action", "other"));
        assertNull(push("x", "y", "other", "1"));
        // A title and body with no data at all post nothing either.
        assertNull(push("x", "y"));
    }

    private Store.User signedUp(String name) throws Exception {
        // The email is derived from the lowercased name, and the new user is then looked up in the
        // store by that email.
        String email = name.toLowerCase() + "@example.com";
        RestApi.getService().signUp("en", name, email, "", "secret1", "normal", "android", "tok", "")
                .execute();
        return server.store.userByEmail(email);
    }
}
