/*
 * Robolectric tests of the main screen, run against a test server whose store each test fills
 * first. Each test logs a user in, puts posts, likes or a blocked flag into server.store, and
 * launches MainActivity. The assertions then read the tabs, the drawer, feed rows, dialogs and
 * started intents. Pages, fragments and server answers all arrive asynchronously, so every check
 * that depends on them goes through await. The tests share no fields; shown is the only helper.
 */
package com.dorretro.application;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.SavedPostActivity;
import com.dorretro.application.activities.SettingsActivity;
import com.dorretro.application.activities.ui.home.HomeFragment;
import com.dorretro.application.activities.ui.profile.ProfileFragment;
import com.dorretro.application.activities.ui.searching.NewSearchFragment;
import com.dorretro.application.utils.Constants;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the home feed and sharing a post. */
public class FeedTest extends AppTest {

    /**
     * Selects tabs in the order 2, 1, 0 so that every selection is a real page change. Each await
     * checks both the pager index and that the matching fragment has resumed. The drawer must show
     * Ann's name and email, and its Settings and Bookmarks entries must each start their own
     * activity.
     */
    @Test
    public void mainScreenHasThreeTabsTheSessionInTheDrawerAndOpensSettingsAndBookmarks() throws Exception {
        loggedIn("Ann");
        MainActivity main = launchTo(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_tabs);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        await(() -> pager.getCurrentItem() == 2 && shown(main, ProfileFragment.class));
        tabs.getTabAt(1).select();
        await(() -> pager.getCurrentItem() == 1 && shown(main, NewSearchFragment.class));
        tabs.getTabAt(0).select();
        await(() -> pager.getCurrentItem() == 0 && shown(main, HomeFragment.class));
        assertEquals("Ann", textOf(main, R.id.nameInNav));
        assertEquals("ann@example.com", textOf(main, R.id.emailInNav));
        // The Bookmarks label comes from the loaded translation, so it is compared with
        // Constants.k_Translation instead of a fixed string.
        assertEquals(Constants.k_Translation.getBookmarks(), textOf(main, R.id.drawer_saved));
        tap(main.findViewById(R.id.drawer_settings));
        next(SettingsActivity.class);
        tap(main.findViewById(R.id.drawer_saved));
        next(SavedPostActivity.class);
    }

    /**
     * Eleven posts against the ten rows the first page is expected to hold. The first page shows
     * Posts 11 down to 2, newest first. The swipe at the end appends Post 1 as the eleventh row.
     */
    @Test
    public void feedShowsPostsAndASwipeAtTheEndLoadsTheNextPage() throws Exception {
        Store.User bob = otherUser("Bob"), ann = loggedIn("Ann");
        // Only Post 1 is Ann's, so it is the one row that must hide the dots menu later. Posts 2
        // to 11 are Bob's.
        for (int k = 1; k <= 11; k++) post(k == 1 ? ann : bob, "Post " + k, "3");
        // Bob already likes post 11, so its hit count starts at 1, and Ann's tap on ivLike must
        // raise it to 2 by the time page 2 has arrived.
        server.store.likes.add(Store.key(bob.id, 11));
        MainActivity main = launchTo(MainActivity.class);
        RecyclerView list = feed(main, 10);
        View card = rowAt(list, 0);
        assertEquals("Post 11", textIn(card, R.id.tvTitle));
        assertEquals("Sub Post 11", textIn(card, R.id.tvSubTitle));
        assertEquals("Bob", textIn(card, R.id.tvUserNameHome));
        assertEquals("Bukhara", textIn(card, R.id.tvDate));
        assertEquals("1", textIn(card, R.id.tv_hits));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_dots).getVisibility());
        tap(card, R.id.ivLike);
        // The session language changes before the next page is fetched. Post 1's row, loaded after
        // that, must show the region name in the new language, while the first page showed it in
        // English.
        session().put("language", "ru");
        pullUpAtEnd(main.findViewById(R.id.swipeRefreshLayout));
        feed(main, 11);
        assertEquals("2", textIn(rowAt(list, 0), R.id.tv_hits));
        View own = rowAt(list, 10);
        assertEquals("Post 1", textIn(own, R.id.tvTitle));
        assertEquals("Бухара", textIn(own, R.id.tvDate));
        // On an own post the dots menu is INVISIBLE, which keeps its space in the layout; on
        // others' posts it is VISIBLE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.iv_dots).getVisibility());
        leaveAndReturn(main); // the first page again
        // The count falls back to ten, which shows the list was replaced by page one rather than
        // appended to.
        feed(main, 10);
        assertEquals("Post 11", textIn(rowAt(list, 0), R.id.tvTitle));
        for (int n = 0; n <= 2; n++) { // page 2 again, then past the end: an empty page, and a swipe after it
            rowAt(list, 0);
            pullUpAtEnd(main.findViewById(R.id.swipeRefreshLayout));
            // A final copy of n for the lambda. The "No more items" log count must equal n. For n
            // = 0 the swipe brings page 2 back with no log. For n = 1 and n = 2 the swipe runs
            // past the end and logs once each, while the rows stay at 11.
            int empty = n;
            await(() -> list.getAdapter().getItemCount() == 11
                    && ShadowLog.getLogsForTag("No more items").size() == empty);
        }
    }

    /**
     * With no posts, the first load comes back empty and its loading dialog closes. Posts added
     * after that must still appear on a swipe, so an empty first page must not stop paging.
     */
    @Test
    public void aSwipeOnAnEmptyFeedShowsThePostsPostedSince() throws Exception {
        Store.User ann = loggedIn("Ann");
        MainActivity main = launchTo(MainActivity.class);
        await(() -> answered() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the first pages: none
        // Eleven posts are added, yet only one row is expected: the swipe asks for page 2, which
        // holds only Post 1.
        addPosts(ann, 11);
        pullUpAtEnd(main.findViewById(R.id.swipeRefreshLayout));
        assertEquals("Post 1", textIn(rowAt(feed(main, 1), 0), R.id.tvTitle));
    }

    /**
     * The server marks Ann as blocked. MainActivity must then show an AlertDialog whose positive
     * button opens LanguageActivity, sets the session's userId to "nothing" and finishes the main
     * screen.
     */
    @Test
    public void aBlockedAccountGetsTheDialogThatClearsTheSession() throws Exception {
        Store.User ann = loggedIn("Ann");
        ann.blocked = true;
        MainActivity main = launchTo(MainActivity.class);
        // The dialog is polled for because it appears only after the server has answered.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LanguageActivity.class);
        assertEquals("nothing", session().getString("userId"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareSendsThePostImageAndTextToTheShareSheet() throws Exception {
        Store.User ann = loggedIn("Ann");
        post(ann, "Lake", "3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(rowAt(feed(launchTo(MainActivity.class), 1), 0), R.id.flMainImage);
        PostDetailActivity detail = next(PostDetailActivity.class);
        // Waits for the title so the detail screen has its data before the share button is tapped.
        await(() -> "Lake".equals(textOf(detail, R.id.textview_title)));
        tap(detail.findViewById(R.id.ivSharePostDetail));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\nSub Lake\n"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", send.getType());
    }

    /**
     * A fragment counts as shown only if it is an instance of type and is resumed. ViewPager keeps
     * neighbouring pages alive, so more than one tab fragment can sit in the manager at once.
     */
    private static boolean shown(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed());
    }
}
