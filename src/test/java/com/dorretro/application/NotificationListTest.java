/*
 * Robolectric tests of the notifications list under the own profile. bobFollowsLikesAndComments
 * creates the data by calling the app's RestApi service against the test server, so the server
 * creates the notifications from a real follow, like and comments. notificationsTab then opens the
 * list from the profile's second inner tab. resetHandOver clears the static Constants fields that
 * tapping a row sets, so the assertions on them see only this test's taps.
 */
package com.dorretro.application;

import android.view.View;

import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Notifications tab of the own profile: listing, paging, opening and removing. */
public class NotificationListTest extends AppTest {

    /**
     * Set by bobFollowsLikesAndComments; the tests read bob.id afterwards.
     */
    private Store.User ann, bob;

    @Before
    public void resetHandOver() {
        Constants.selectedUserId = null;
        Constants.k_postId = null;
        Constants.isCameFromNotificationIntent = false;
    }

    /** Ann logged in with one post; Bob follows her, likes the post and comments on it n times. */
    private void bobFollowsLikesAndComments(int comments) throws Exception {
        // The post must exist before the like and the comments, which target post id "1". The
        // follow comes first, so it is the oldest notification and lists last.
        ann = loggedIn("Ann");
        bob = otherUser("Bob");
        addPosts(ann, 1);
        RestApi.getService().followUser(bob.id, "" + ann.id, "en").execute();
        RestApi.getService().postlike(bob.id, "1", "en").execute();
        for (int k = 0; k < comments; k++) {
            RestApi.getService().addcomment("" + bob.id, "1", "Nice " + k, "en").execute();
        }
    }

    /**
     * Selects the profile's second inner tab, then waits until the notifications list has been
     * inflated.
     */
    private MainActivity notificationsTab() {
        MainActivity main = openProfileTab();
        ((TabLayout) main.findViewById(R.id.tabLayoutProfile)).getTabAt(1).select();
        await(() -> main.findViewById(R.id.recyclerviewNotifications) != null);
        return main;
    }

    private String title(MainActivity main, int position) {
        return ((android.widget.TextView) rowOf(main, R.id.recyclerviewNotifications, position)
                .findViewById(R.id.tv_notification)).getText().toString();
    }

    /**
     * Ten comments make twelve notifications. The first page holds ten rows, all comments because
     * they are newest. The swipe appends the like at row 10 and the follow at row 11.
     */
    @Test
    public void followLikeAndCommentsAreListedNewestFirstAndPageOnSwipe() throws Exception {
        bobFollowsLikesAndComments(10);
        MainActivity main = notificationsTab();
        await(() -> rowCount(main, R.id.recyclerviewNotifications) == 10);
        assertEquals("New comment", title(main, 0));
        assertEquals("Bob commented on your post", ((android.widget.TextView) rowOf(main,
                R.id.recyclerviewNotifications, 0).findViewById(R.id.tv_taptosee)).getText().toString());
        pullUpAtEnd(main.findViewById(R.id.swipeRefreshNotifications));
        await(() -> rowCount(main, R.id.recyclerviewNotifications) == 12);
        assertEquals("New like", title(main, 10));
        assertEquals("New follower", title(main, 11));
    }

    /**
     * With no comments, row 0 is the like and row 1 is the follow. The like opens
     * PostDetailActivity with k_postId "1". The follow opens Bob's profile through selectedUserId
     * and sets isCameFromNotificationIntent.
     */
    @Test
    public void tappingARowOpensThePostOrTheUser() throws Exception {
        bobFollowsLikesAndComments(0);
        MainActivity main = notificationsTab();
        rowOf(main, R.id.recyclerviewNotifications, 0).performClick();
        next(PostDetailActivity.class);
        assertEquals("1", Constants.k_postId);
        rowOf(main, R.id.recyclerviewNotifications, 1).performClick();
        next(SpecificUserProfileActivity.class);
        assertEquals("" + bob.id, Constants.selectedUserId);
        assertTrue(Constants.isCameFromNotificationIntent);
    }

    @Test
    public void removingTheRowsRemovesThemOnTheServerAndShowsTheEmptyText() throws Exception {
        bobFollowsLikesAndComments(0);
        MainActivity main = notificationsTab();
        await(() -> rowCount(main, R.id.recyclerviewNotifications) == 2);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoNotifications).getVisibility());
        // Deletes row 0 twice and waits each time for the count to drop to left: first 1, then 0.
        // rows is a final copy for the lambda.
        for (int left = 1; left >= 0; left--) {
            rowOf(main, R.id.recyclerviewNotifications, 0).findViewById(R.id.ivDelNotification).performClick();
            int rows = left;
            await(() -> rowCount(main, R.id.recyclerviewNotifications) == rows);
        }
        // Both deletions reached the server, whose notification store ends up empty, and the
        // empty-state text becomes visible.
        assertTrue(server.store.notifications.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoNotifications).getVisibility());
        assertEquals("No notifications\nYour notifications will appear here", textOf(main, R.id.tvNoNotifications));
    }
}
