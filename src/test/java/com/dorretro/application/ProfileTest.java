/*
 * Robolectric tests drive the app's own-profile tab, other users' profiles, the follower and
 * following lists, user search, blocking and reporting against an in-process server whose `store`
 * the tests fill beforehand and inspect afterwards. Each test seeds users and follow edges, opens
 * a screen through the `AppTest` helpers, clicks views, waits with `await` for answers that arrive
 * later, then asserts on both view state and store contents. Follow edges are keyed as
 * `Store.key(follower, followed)`, so `key(bob.id, ann.id)` means bob follows ann. `bobsProfile`
 * is the shared route into another user's profile and needs `annAndBob` to have run first.
 */
package com.dorretro.application;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorretro.application.activities.BlockUsersActivity;
import com.dorretro.application.activities.FollowingActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.SettingsActivity;
import com.dorretro.application.activities.SpecificUserFollowersActivity;
import com.dorretro.application.activities.SpecificUserFollowingsActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.activities.UserSearchActivity;
import com.dorretro.application.activities.ui.myPost.MyPostFragment;
import com.dorretro.application.activities.ui.notification.NotificationFragment;
import com.dorretro.application.activities.ui.profile.ProfileFragment;
import com.dorretro.application.utils.Constants;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own and other profiles, follow lists, follow and unfollow, blocking and reporting users. */
public class ProfileTest extends AppTest {

    /**
     * Set by `annAndBob`; every test that reads them calls it first, since a new instance starts
     * with both null.
     */
    private Store.User ann, bob;

    /**
     * The static `Constants` values carry state from one screen to the next, so clearing them
     * before each test keeps values left by an earlier test from changing which profile or
     * notification state the next test sees.
     */
    @Before
    public void resetHandOver() {
        Constants.selectedUserId = null;
        Constants.followingListSize = null;
        Constants.isCameFromNotificationIntent = false;
        Constants.isNotificationUserProfile = false;
    }

    /** Ann logged in, Bob another user. */
    private void annAndBob() throws Exception {
        // The logged-in user, so each "viewer" check below is from ann's side.
        ann = loggedIn("Ann");
        bob = otherUser("Bob");
    }

    /**
     * Only `VISIBLE` counts, so `INVISIBLE` and `GONE` both read as hidden.
     */
    private boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Yes on the unfollow confirmation. */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Bob follows Ann; Ann opens her followers and taps Bob's row. */
    private SpecificUserProfileActivity bobsProfile() {
        // This edge makes bob ann's only follower, which is why row 0 of her followers list is
        // bob.
        server.store.follows.add(Store.key(bob.id, ann.id));
        openProfileTab().findViewById(R.id.llfollowerx).performClick();
        SpecificUserFollowersActivity followers = next(SpecificUserFollowersActivity.class);
        rowOf(followers, R.id.recyclerViewFollowers, 0).performClick();
        SpecificUserProfileActivity profile = next(SpecificUserProfileActivity.class);
        // Returns only once the profile name has loaded, so callers can assert counts and buttons
        // without waiting again.
        await(() -> textOf(profile, R.id.textview_profilename).equals("Bob"));
        return profile;
    }

    @Test
    public void ownProfileShowsTheServerDetailsAndMyPosts() throws Exception {
        // The three edges below give ann two followers (bob and a third user) and one following
        // (bob), hence the counts "2" and "1".
        annAndBob();
        ann.bio = "Travels a lot";
        ann.link = "https://ann.example";
        server.store.follows.add(Store.key(bob.id, ann.id));
        server.store.follows.add(Store.key(otherUser("Carl").id, ann.id));
        server.store.follows.add(Store.key(ann.id, bob.id));
        addPosts(ann, 1);
        MainActivity main = openProfileTab();
        assertEquals("2", textOf(main, R.id.tv_noOfFollowers));
        assertEquals("1", textOf(main, R.id.tv_noOfFollowings));
        assertEquals("Ann", textOf(main, R.id.textview_name));
        // Only the link is awaited; name, counts and bio are asserted at once.
        await(() -> textOf(main, R.id.textview_link).equals("https://ann.example"));
        assertEquals("Travels a lot", textOf(main, R.id.textview_bio));
        // The loaded bio and link are also written to the session store, not only to the views.
        assertEquals("Travels a lot", session().getString("bio"));
        assertEquals("https://ann.example", session().getString("link"));
        // A link tap starts an activity whose data string is the link itself.
        main.findViewById(R.id.textview_link).performClick();
        assertEquals("https://ann.example", shadowOf(main).getNextStartedActivity().getDataString());
        // With no tab chosen, the profile's child container holds the My posts fragment.
        assertTrue(profile(main).getChildFragmentManager().findFragmentById(R.id.fragment_container_profile)
                instanceof MyPostFragment);
        assertEquals("Post 1", ((TextView) rowOf(main, R.id.recyclerview_mypost, 0).findViewById(R.id.tvTitle_mypost))
                .getText().toString());
        // turned: a new My posts replaces the restored one
        MainActivity turned = (MainActivity) controller(main).recreate().get();
        // After recreation the new activity's My posts list is filled again, so its first row
        // still reads "Post 1".
        assertEquals("Post 1", ((TextView) rowOf(turned, R.id.recyclerview_mypost, 0).findViewById(R.id.tvTitle_mypost))
                .getText().toString());
    }

    @Test
    public void profileTabsShowTheirListOnceAndMyPostsAfterLeavingAndReturning() throws Exception {
        annAndBob();
        MainActivity main = openProfileTab();
        main.findViewById(R.id.textview_link).performClick(); // no link set: nothing opens
        assertNull(shadowOf(main).getNextStartedActivity());
        // The profile's inner tabs; index 1 holds the notifications list.
        TabLayout tabs = main.findViewById(R.id.tabLayoutProfile);
        tabs.getTabAt(1).select();
        await(() -> main.findViewById(R.id.recyclerviewNotifications) != null);
        leaveAndReturn(main); // e.g. Home, and back
        // Coming back clears the notifications list and selects tab 0 again, so the profile
        // reopens on My posts.
        await(() -> main.findViewById(R.id.recyclerviewNotifications) == null);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The second leave and return happens before the listener is added, so only creations
        // caused by the next tab selection are counted.
        leaveAndReturn(main);
        List<Fragment> opened = new ArrayList<>();
        // Registered recursively (`true`) so fragments created inside `ProfileFragment`'s child
        // manager are seen too.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                        opened.add(f);
                    }
                }, true);
        tabs.getTabAt(1).select();
        await(() -> main.findViewById(R.id.recyclerviewNotifications) != null);
        // Exactly one `NotificationFragment` may be created by the selection; a second would mean
        // the tab built its list twice.
        assertEquals(1, opened.stream().filter(f -> f instanceof NotificationFragment).count());
    }

    @Test
    public void aBlockedAnswerForAProfileTheUserHasLeftIsDropped() throws Exception {
        annAndBob();
        MainActivity main = launchTo(MainActivity.class);
        // Waits until the startup requests are answered and no dialog is still showing, so the
        // dialog count below covers only what follows.
        await(() -> answered() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // first loads done
        // From here the server answers ann as blocked.
        ann.blocked = true;
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab 2 of the main tabs is the profile.
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select(); // before the profile's answer came
        tabs.getTabAt(2).select(); // a new profile tab, which is told
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Of all dialogs shown in the test, only one is an `AlertDialog`: the block answer for the
        // abandoned profile tab must not raise a second one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
    }

    /**
     * Returns the first `ProfileFragment` among the activity's top-level fragments, or null when
     * there is none.
     */
    private static ProfileFragment profile(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) return (ProfileFragment) f;
        }
        return null;
    }

    @Test
    public void anotherUsersProfileShowsTheirDetailsAndPagesOnSwipe() throws Exception {
        annAndBob();
        bob.bio = "Guide";
        bob.link = "https://bob.example";
        // Twelve posts: the first page shows 10 rows, and pulling up at the end brings the total
        // to 12.
        addPosts(bob, 12);
        // Ann follows bob, so his profile shows 1 follower and the "following" button rather than
        // "follow".
        server.store.follows.add(Store.key(ann.id, bob.id));
        openProfileTab().findViewById(R.id.llFollowing).performClick();
        FollowingActivity following = next(FollowingActivity.class);
        assertEquals("Bob", ((TextView) rowOf(following, R.id.recyclerViewFollowings, 0)
                .findViewById(R.id.tvUserNameFollowing)).getText().toString());
        rowOf(following, R.id.recyclerViewFollowings, 0).performClick();
        SpecificUserProfileActivity profile = next(SpecificUserProfileActivity.class);
        await(() -> rowCount(profile, R.id.recyclerview_profile) == 10);
        assertEquals("Bob", textOf(profile, R.id.textview_profilename));
        assertEquals("Guide", textOf(profile, R.id.textview_user_about));
        assertEquals("https://bob.example", textOf(profile, R.id.tvLink));
        assertEquals("1", textOf(profile, R.id.textview_followers));
        assertTrue(shown(profile.findViewById(R.id.btn_textview_following)));
        assertFalse(shown(profile.findViewById(R.id.btn_follow_onProfile)));
        View card = rowOf(profile, R.id.recyclerview_profile, 0);
        // A long press on the card must open its save popup; the next lines check the card's
        // starting state of 0 hits and unfilled like, visited and save icons.
        longPress(card, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rlPopupSave).getVisibility());
        assertEquals("0", textIn(card, R.id.tv_hits));
        assertIcon(R.drawable.like_button_black, card, R.id.ivLike);
        assertIcon(R.drawable.eye_unfilled, card, R.id.ivVisited);
        assertIcon(R.drawable.ic_tag, card, R.id.ivSave);
        // The like tap is checked only later: after the next page loads, row 0's hit count reads
        // "1".
        card.findViewById(R.id.ivLike).performClick();
        profile.findViewById(R.id.tvLink).performClick();
        assertEquals("https://bob.example", shadowOf(profile).getNextStartedActivity().getDataString());
        pullUpAtEnd(profile.findViewById(R.id.swipeRefreshLayout));
        await(() -> rowCount(profile, R.id.recyclerview_profile) == 12);
        assertEquals("1", textIn(rowOf(profile, R.id.recyclerview_profile, 0), R.id.tv_hits));
    }

    @Test
    public void aProfileWithoutPostsListsThoseALaterPageBrings() throws Exception {
        annAndBob();
        SpecificUserProfileActivity profile = bobsProfile();
        // A user with no posts shows the "no posts" text in place of the list.
        await(() -> shown(profile.findViewById(R.id.textview_n0Post)));
        // Eleven posts with 10 to a page: pulling up asks for the next page, which holds only the
        // 11th post, so the list goes from 0 rows to 1 and the empty text hides.
        addPosts(bob, 11);
        pullUpAtEnd(profile.findViewById(R.id.swipeRefreshLayout));
        await(() -> rowCount(profile, R.id.recyclerview_profile) == 1);
        assertFalse(shown(profile.findViewById(R.id.textview_n0Post)));
    }

    @Test
    public void followAndUnfollowFromAProfileReachTheServerAndTheCount() throws Exception {
        annAndBob();
        SpecificUserProfileActivity profile = bobsProfile();
        // Nobody follows bob yet, so the count starts at "0".
        assertEquals("0", textOf(profile, R.id.textview_followers));
        profile.findViewById(R.id.btn_follow_onProfile).performClick();
        // The follow must reach the store before the count changes from "0" to "1".
        await(() -> server.store.follows.contains(Store.key(ann.id, bob.id)));
        assertEquals("1", textOf(profile, R.id.textview_followers));
        assertTrue(shown(profile.findViewById(R.id.btn_textview_following)));
        // Unfollowing from the profile asks first; `confirm` presses yes on that dialog.
        profile.findViewById(R.id.btn_textview_following).performClick();
        confirm();
        await(() -> shown(profile.findViewById(R.id.btn_follow_onProfile)));
        // After confirming, the edge is gone and the count is back to "0".
        assertFalse(server.store.follows.contains(Store.key(ann.id, bob.id)));
        assertEquals("0", textOf(profile, R.id.textview_followers));
    }

    @Test
    public void anotherUsersFollowersShowTheViewersFollowStateAndFollow() throws Exception {
        annAndBob();
        // Bob's followers become carl and dan. Ann follows dan but not carl, so each row's button
        // must show the viewer's own follow state, not bob's.
        Store.User carl = otherUser("Carl");
        server.store.follows.add(Store.key(carl.id, bob.id));
        server.store.follows.add(Store.key(bob.id, carl.id));
        Store.User dan = otherUser("Dan");
        server.store.follows.add(Store.key(dan.id, bob.id));
        server.store.follows.add(Store.key(ann.id, dan.id));
        SpecificUserProfileActivity profile = bobsProfile();
        profile.findViewById(R.id.ll_profilefollowers).performClick();
        SpecificUserFollowersActivity followers = next(SpecificUserFollowersActivity.class);
        // Carl is row 0 and dan is row 1 in this list.
        View danRow = rowOf(followers, R.id.recyclerViewFollowers, 1);
        assertTrue(shown(danRow.findViewById(R.id.tvFollowing)));
        assertFalse(shown(danRow.findViewById(R.id.btn_follow)));
        View carlRow = rowOf(followers, R.id.recyclerViewFollowers, 0);
        assertEquals("Carl", ((TextView) carlRow.findViewById(R.id.tvUserNameFollowing)).getText().toString());
        assertTrue(shown(carlRow.findViewById(R.id.btn_follow)));
        assertFalse(shown(carlRow.findViewById(R.id.tvFollowing)));
        // Following from a row flips that row to "Following"; tapping that asks for confirmation
        // before unfollowing.
        carlRow.findViewById(R.id.btn_follow).performClick();
        await(() -> server.store.follows.contains(Store.key(ann.id, carl.id)));
        assertTrue(shown(carlRow.findViewById(R.id.tvFollowing)));
        carlRow.findViewById(R.id.tvFollowing).performClick();
        confirm();
        await(() -> !server.store.follows.contains(Store.key(ann.id, carl.id)));
    }

    @Test
    public void followingListUnfollowsAfterConfirming() throws Exception {
        annAndBob();
        // Ann's only edge is her follow of bob, so after the unfollow the whole follows set is
        // empty.
        server.store.follows.add(Store.key(ann.id, bob.id));
        openProfileTab().findViewById(R.id.llFollowing).performClick();
        FollowingActivity following = next(FollowingActivity.class);
        View bobRow = rowOf(following, R.id.recyclerViewFollowings, 0);
        assertFalse(shown(bobRow.findViewById(R.id.btn_follow)));
        bobRow.findViewById(R.id.tvFollowing).performClick();
        confirm();
        await(() -> shown(bobRow.findViewById(R.id.btn_follow)));
        assertTrue(server.store.follows.isEmpty());
        bobRow.findViewById(R.id.btn_follow).performClick();
        await(() -> server.store.follows.contains(Store.key(ann.id, bob.id)));
    }

    @Test
    public void followListRowsKeepAFollowChangeWhenScrolledAwayAndBack() throws Exception {
        annAndBob();
        server.store.follows.add(Store.key(ann.id, bob.id));
        server.store.follows.add(Store.key(bob.id, ann.id));
        // Bob plus 15 users, all following ann both ways, give both lists 16 rows. That is enough
        // that showing the last row (index 15) moves row 0 off screen.
        for (int k = 1; k <= 15; k++) {
            Store.User user = otherUser("User" + k);
            server.store.follows.add(Store.key(ann.id, user.id));
            server.store.follows.add(Store.key(user.id, ann.id));
        }
        MainActivity main = openProfileTab();
        main.findViewById(R.id.llFollowing).performClick();
        FollowingActivity following = next(FollowingActivity.class);
        View bobRow = rowOf(following, R.id.recyclerViewFollowings, 0);
        bobRow.findViewById(R.id.tvFollowing).performClick();
        confirm();
        await(() -> shown(bobRow.findViewById(R.id.btn_follow)));
        // Only the scrolling matters; row 0 is then fetched again and must still show "follow",
        // the change made before it scrolled away.
        rowOf(following, R.id.recyclerViewFollowings, 15);
        assertTrue(shown(rowOf(following, R.id.recyclerViewFollowings, 0).findViewById(R.id.btn_follow)));

        // The followers list must reflect the unfollow just made: bob's row offers "follow", and
        // after following him again the row keeps "Following" across the same scroll.
        main.findViewById(R.id.llfollowerx).performClick();
        SpecificUserFollowersActivity followers = next(SpecificUserFollowersActivity.class);
        View back = rowOf(followers, R.id.recyclerViewFollowers, 0);
        assertEquals("Bob", ((TextView) back.findViewById(R.id.tvUserNameFollowing)).getText().toString());
        back.findViewById(R.id.btn_follow).performClick();
        await(() -> server.store.follows.contains(Store.key(ann.id, bob.id)));
        rowOf(followers, R.id.recyclerViewFollowers, 15);
        assertTrue(shown(rowOf(followers, R.id.recyclerViewFollowers, 0).findViewById(R.id.tvFollowing)));
    }

    @Test
    public void emptyFollowListsShowTheirTexts() throws Exception {
        annAndBob();
        MainActivity main = openProfileTab();
        main.findViewById(R.id.llFollowing).performClick();
        FollowingActivity following = next(FollowingActivity.class);
        // With no follow edges, both lists show their empty texts, taken from the current
        // translation.
        await(() -> shown(following.findViewById(R.id.textview_nofollowing)));
        assertEquals(Constants.k_Translation.getNoFollowing(), textOf(following, R.id.textview_nofollowing));
        // `main` is still alive under the opened screens, so its followers link can be clicked
        // directly.
        main.findViewById(R.id.llfollowerx).performClick();
        SpecificUserFollowersActivity followers = next(SpecificUserFollowersActivity.class);
        await(() -> shown(followers.findViewById(R.id.textview_nofollowers)));
        assertEquals(Constants.k_Translation.getNoFollowers(), textOf(followers, R.id.textview_nofollowers));
    }

    @Test
    public void aUsersFollowingsScreenListsThemWhenStarted() throws Exception {
        annAndBob();
        // Bob follows ann, so bob's followings list has ann as its only row.
        server.store.follows.add(Store.key(bob.id, ann.id));
        launchTo(MainActivity.class);
        // Set after `MainActivity` is up and before the followings screen is built, because this
        // test starts that screen directly instead of through a tap.
        Constants.selectedUserId = "" + bob.id;
        SpecificUserFollowingsActivity followings =
                Robolectric.buildActivity(SpecificUserFollowingsActivity.class).setup().get();
        View row = rowOf(followings, R.id.recyclerViewFollowings, 0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tvUserNameFollowing)).getText().toString());
    }

    @Test
    public void followAndUnfollowFromAUserSearchRow() throws Exception {
        annAndBob();
        // Bob plus 18 users are searchable; bob is row 0 and index 18 is the last row after the
        // pull-up load.
        for (int k = 1; k <= 18; k++) otherUser("User" + k);
        MainActivity main = launchTo(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> main.findViewById(R.id.floating_searchUser) != null);
        main.findViewById(R.id.floating_searchUser).performClick();
        UserSearchActivity search = next(UserSearchActivity.class);
        View bobRow = rowOf(search, R.id.recyclerview_SearchUsers, 0);
        bobRow.findViewById(R.id.btn_follow).performClick();
        await(() -> server.store.follows.contains(Store.key(ann.id, bob.id)));
        assertTrue(shown(bobRow.findViewById(R.id.btn_unfollow)));
        // Waits for the latest dialog to close before pulling up for more rows.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        pullUpAtEnd(search.findViewById(R.id.swipeRefreshLayout));
        rowOf(search, R.id.recyclerview_SearchUsers, 18);
        View back = rowOf(search, R.id.recyclerview_SearchUsers, 0);
        // Row 0, bound again after the list grows, still shows "unfollow".
        assertTrue(shown(back.findViewById(R.id.btn_unfollow)));
        // Unfollowing from search needs no confirmation, unlike the profile and follow lists.
        back.findViewById(R.id.btn_unfollow).performClick();
        await(() -> shown(back.findViewById(R.id.btn_follow)));
        assertTrue(server.store.follows.isEmpty());
    }

    @Test
    public void blockFromAProfileRecordsItAndClosesTheProfile() throws Exception {
        annAndBob();
        SpecificUserProfileActivity profile = bobsProfile();
        profile.findViewById(R.id.tvBlockUser).performClick();
        // Blocking closes the profile and records the edge as (blocker, blocked).
        await(profile::isFinishing);
        assertEquals("User Blocked", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.blocks.contains(Store.key(ann.id, bob.id)));
    }

    @Test
    public void blockedUsersFromSettingsAreListedAndUnblocked() throws Exception {
        annAndBob();
        server.store.blocks.add(Store.key(ann.id, bob.id));
        openProfileTab().findViewById(R.id.tvSettings).performClick();
        TextView blockedUsers = next(SettingsActivity.class).findViewById(R.id.tvEditBlockUsers);
        assertEquals("Blocked users", blockedUsers.getText().toString());
        blockedUsers.performClick();
        BlockUsersActivity blocked = next(BlockUsersActivity.class);
        // The single block edge makes bob the only row; unblocking empties both the list and the
        // store's blocks.
        View bobRow = rowOf(blocked, R.id.rvBlockUsers, 0);
        assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.textview_username)).getText().toString());
        bobRow.findViewById(R.id.btn_unblock).performClick();
        await(() -> rowCount(blocked, R.id.rvBlockUsers) == 0);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.blocks.isEmpty());
    }

    @Test
    public void reportFromAProfileRecordsIt() throws Exception {
        annAndBob();
        SpecificUserProfileActivity profile = bobsProfile();
        profile.findViewById(R.id.tvReport).performClick();
        await(() -> "User Reported".equals(ShadowToast.getTextOfLatestToast()));
        // Each report is a map whose "reported" and "reporter" values are user ids as strings.
        assertEquals("" + bob.id, server.store.reports.get(0).get("reported"));
        assertEquals("" + ann.id, server.store.reports.get(0).get("reporter"));
    }
}
