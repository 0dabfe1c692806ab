/*
 * Drives the app's discover tab, its category detail screen and user/post search against the test
 * server that AppTest starts, with posts put straight into the server's store by the private post
 * helper. Each test logs Bob in and then Ann, so Ann is the device's user while Bob owns every
 * stored post. Screens are reached through launchTo and next, and most waits go through rowAt or
 * answered so that no pending server answer can replace a list after an assertion. The private
 * pick, submit and swipeUp helpers act as a user would on spinners, search boxes and swipe
 * layouts.
 */
package com.dorretro.application;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.ReportPostActivity;
import com.dorretro.application.activities.SpecificCategoryDetail;
import com.dorretro.application.activities.UserSearchActivity;
import com.dorretro.application.activities.ui.searching.NewSearchFragment;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Discover by region and category, a category's posts, searching users and posts. */
public class DiscoverTest extends AppTest {

    /**
     * Bob owns the posts made by post(); Ann is the user logged in on the device, since loggedIn
     * overwrites the session each time.
     */
    private Store.User ann, bob;

    /**
     * Clears the chosen region, order and filter in Constants, then signs up Bob before Ann so the
     * session ends as Ann's.
     */
    @Before
    public void people() throws Exception {
        Constants.NEW_REGION_ID = 0;
        Constants.VIEWED_ID = 0;
        Constants.selectedFilter = null;
        bob = loggedIn("Bob");
        ann = loggedIn("Ann");
    }

    /**
     * With posts liked 2, 1 and 3 times, the test expects 9 categories for all regions, 8 for
     * region 1, and in the order at index 1 Hotels ahead of Food and Drink, the same rank as their
     * region-1 posts' 2 and 1 likes.
     */
    @Test
    public void discoverListsCategoriesAndReloadsThemForRegionAndOrder() {
        post(1, 1, 4, "Silk Road Inn", 2);
        post(2, 1, 7, "Plov House", 1);
        post(3, 2, 6, "Desert Camp", 3);
        View tab = discover();
        RecyclerView grid = tab.findViewById(R.id.rlSearch);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("Wildlife and Nature", text(grid, 0, R.id.tvCatTitle));
        MaterialSpinner regions = tab.findViewById(R.id.spinnerRegion);
        // The region list arrives from the server after the grid, so the test waits for all 14
        // entries before picking one.
        await(() -> regions.getItems().size() == 14);
        assertEquals("All", regions.getItems().get(0));

        // Each choice makes the screen set a new adapter, so the test keeps the old one and waits
        // until the grid holds a different one.
        RecyclerView.Adapter<?> all = grid.getAdapter();
        pick(regions, 1);
        await(() -> grid.getAdapter() != all);
        assertEquals(1, Constants.NEW_REGION_ID);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Hiking", text(grid, 7, R.id.tvCatTitle));

        RecyclerView.Adapter<?> inRegion = grid.getAdapter();
        pick(tab.findViewById(R.id.spinnerCategory), 1);
        await(() -> grid.getAdapter() != inRegion);
        assertEquals(1, Constants.VIEWED_ID);
        assertEquals("Hotels", text(grid, 0, R.id.tvCatTitle));
        assertEquals("Food and Drink", text(grid, 1, R.id.tvCatTitle));

        RecyclerView.Adapter<?> liked = grid.getAdapter();
        // Picking index 0 puts the spinner back on All before the order changes, so the 9
        // categories of every region are counted again.
        pick(regions, 0); // All regions again, then another order
        await(() -> grid.getAdapter() != liked);
        RecyclerView.Adapter<?> allAgain = grid.getAdapter();
        pick(tab.findViewById(R.id.spinnerCategory), 2);
        await(() -> grid.getAdapter() != allAgain);
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    /**
     * Ten unliked inns and Silk Road Inn in region 1 make 11 posts, one more than a page, while
     * Bukhara Inn in region 2 must never appear.
     */
    @Test
    public void categoryShowsItsPostsInTheChosenRegionAndOrderAndPagesOnSwipe() {
        for (int id = 1; id <= 10; id++) post(id, 1, 4, "Inn " + id, 0);
        post(11, 1, 4, "Silk Road Inn", 2);
        post(12, 2, 4, "Bukhara Inn", 5);
        View tab = discover();
        RecyclerView grid = tab.findViewById(R.id.rlSearch);
        RecyclerView.Adapter<?> all = grid.getAdapter();
        pick(tab.findViewById(R.id.spinnerRegion), 1);
        await(() -> grid.getAdapter() != all);
        RecyclerView.Adapter<?> inRegion = grid.getAdapter();
        pick(tab.findViewById(R.id.spinnerCategory), 1);
        await(() -> grid.getAdapter() != inRegion);
        assertEquals("Hotels", text(grid, 0, R.id.tvCatTitle));
        rowAt(grid, 0).performClick();

        SpecificCategoryDetail detail = next(SpecificCategoryDetail.class);
        assertEquals("Hotels", ((TextView) detail.findViewById(R.id.textview_header)).getText().toString());
        RecyclerView posts = detail.findViewById(R.id.recyclerview_category);
        await(() -> posts.getAdapter() != null);
        assertEquals(10, posts.getAdapter().getItemCount());
        assertEquals("Silk Road Inn", text(posts, 0, R.id.tvTitle));
        // Silk Road Inn has 2 likes and the rest 0, so it sorts first and its hit count reads 2.
        assertEquals("2", text(posts, 0, R.id.tv_hits));

        View inn = rowAt(posts, 0);
        // Long-pressing the three icons only opens the save popup: the hit count and every icon
        // are checked as unchanged.
        longPress(inn, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals(View.VISIBLE, inn.findViewById(R.id.rlPopupSave).getVisibility());
        assertEquals("2", text(posts, 0, R.id.tv_hits));
        assertIcon(R.drawable.like_button_black, inn, R.id.ivLike);
        assertIcon(R.drawable.eye_unfilled, inn, R.id.ivVisited);
        assertIcon(R.drawable.ic_tag, inn, R.id.ivSave);

        // A plain tap on like stores Ann's like of post 11 and raises the count from 2 to 3.
        rowAt(posts, 0).findViewById(R.id.ivLike).performClick();
        await(() -> server.store.likes.contains(Store.key(ann.id, 11)));
        assertEquals("3", text(posts, 0, R.id.tv_hits));
        posts.scrollToPosition(9);
        View swipy = detail.findViewById(R.id.swipeRefreshLayout);
        // The first swipe's page request finds no network; swiping again asks for that page.
        pointApiAt("http://127.0.0.1:1/api/");
        // pointApiAt clears RestApi.api, so a non-null api shows the app rebuilt its client and
        // sent the page request to the dead port.
        swipeUp(swipy);
        await(() -> RestApi.api != null);
        pointApiAt(server.baseUrl());
        // The swipe is repeated inside the wait because one swipe may come before the list is
        // ready; each attempt asks for page two until the eleventh row arrives.
        await(() -> {
            swipeUp(swipy);
            return posts.getAdapter().getItemCount() == 11;
        });
        assertFalse(titles(posts).contains("Bukhara Inn"));
        assertEquals("3", text(posts, 0, R.id.tv_hits));
        // The dots menu asks for confirmation; its positive button opens the report screen and
        // sets the reported user id that is checked next.
        rowAt(posts, 0).findViewById(R.id.iv_dots).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(ReportPostActivity.class);
        assertEquals("" + ann.id, Constants.k_reportedUserId);

        // A category with no posts in the region shows the empty text.
        assertEquals("Arts and Culture", text(grid, 2, R.id.tvCatTitle));
        // Row 2 of the region-1 grid has no posts, so its detail screen shows the empty text
        // instead of a list.
        rowAt(grid, 2).performClick();
        SpecificCategoryDetail empty = next(SpecificCategoryDetail.class);
        TextView none = empty.findViewById(R.id.textview_noPost);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No matching posts", none.getText().toString());

        // A blocked account gets the blocked dialog.
        ann.blocked = true;
        // With Ann blocked on the server, the detail screen still opens but its request is refused
        // and the blocked dialog shows the translated profile body.
        rowAt(grid, 0).performClick();
        next(SpecificCategoryDetail.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Constants.k_Translation.getProfileActiveBody(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Carl and Ann are signed up after Bob, and Ann is logged in again so the session is hers; Ann
     * following Carl is put straight into the store.
     */
    @Test
    public void searchUsersByNameWithTheirFollowState() throws Exception {
        Store.User carl = loggedIn("Carl");
        loggedIn("Ann");
        server.store.follows.add(Store.key(ann.id, carl.id));
        discover().findViewById(R.id.floating_searchUser).performClick();
        UserSearchActivity search = next(UserSearchActivity.class);
        RecyclerView users = search.findViewById(R.id.recyclerview_SearchUsers);
        await(() -> users.getAdapter() != null);
        // Ann does not see herself, so the list shows Bob at row 0 with follow and Carl at row 1
        // with unfollow.
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("Carl", text(users, 1, R.id.textview_username));
        assertEquals(View.VISIBLE, rowAt(users, 1).findViewById(R.id.btn_unfollow).getVisibility());
        assertEquals(View.VISIBLE, rowAt(users, 0).findViewById(R.id.btn_follow).getVisibility());

        EditText box = search.findViewById(R.id.et_search_user);
        RecyclerView.Adapter<?> before = users.getAdapter();
        // The query "bo" leaves only Bob; following him stores the pair and turns his button into
        // unfollow.
        submit(search, box, "bo");
        await(() -> users.getAdapter() != before);
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals("Bob", text(users, 0, R.id.textview_username));
        rowAt(users, 0).findViewById(R.id.btn_follow).performClick();
        await(() -> server.store.follows.contains(Store.key(ann.id, bob.id)));
        assertEquals(View.VISIBLE, rowAt(users, 0).findViewById(R.id.btn_unfollow).getVisibility());

        // A query with no match hides the list entirely and shows the no-users text.
        submit(search, box, "zed");
        TextView none = search.findViewById(R.id.textview_nouserfound);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No users found", none.getText().toString());
        assertEquals(View.GONE, users.getVisibility());
    }

    /**
     * Each of the first three posts matches a query in a different field: title, subtitle,
     * introduction, or the text of a block.
     */
    @Test
    public void searchPostsByTitleSubtitleOrText() {
        post(1, 16, 2, "Registan at dawn", 0).subtitle = "Three madrasahs";
        post(2, 7, 7, "Chorsu bazaar", 0).introduction = "Spices and bread";
        post(3, 2, 5, "Ark fortress", 0);
        server.store.posts.get(3).items.add(block("Walls of the old citadel"));
        // Eight inns bring the total to 11, so the first page shows 10 and pulling up at the end
        // loads the eleventh.
        for (int id = 4; id <= 11; id++) post(id, 1, 4, "Inn " + id, 0);
        discover().findViewById(R.id.floating_searchUser).performClick();
        UserSearchActivity search = next(UserSearchActivity.class);
        // the users tab has loaded (a later tab switch must not race it)
        await(() -> ((RecyclerView) search.findViewById(R.id.recyclerview_SearchUsers)).getAdapter() != null
                || search.findViewById(R.id.textview_nouserfound).getVisibility() == View.VISIBLE);
        ((TabLayout) search.findViewById(R.id.tabLayout_searchUsers)).getTabAt(1).select();
        await(() -> search.findViewById(R.id.recyclerview_trevelers) != null);
        RecyclerView posts = search.findViewById(R.id.recyclerview_trevelers);
        await(() -> posts.getAdapter() != null);
        assertEquals(10, posts.getAdapter().getItemCount());
        View first = rowAt(posts, 0);
        longPress(first, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlPopupSave).getVisibility());
        assertIcon(R.drawable.like_button_black, first, R.id.ivLike);
        assertIcon(R.drawable.eye_unfilled, first, R.id.ivVisited);
        assertIcon(R.drawable.ic_tag, first, R.id.ivSave);
        first.findViewById(R.id.ivLike).performClick();
        // The hit count read back through rowAt reaches 1 only after the like call is answered;
        // after the next page it must still read 1.
        await(() -> "1".equals(text(posts, 0, R.id.tv_hits)));
        pullUpAtEnd((android.view.ViewGroup) posts.getParent());
        await(() -> posts.getAdapter().getItemCount() == 11);
        assertEquals("1", text(posts, 0, R.id.tv_hits));

        EditText box = search.findViewById(R.id.et_search_travelers);
        // "DAWN" checks that matching ignores case; each other query matches only one field of one
        // post.
        String[][] cases = {{"DAWN", "Registan at dawn"}, {"madrasahs", "Registan at dawn"},
                {"spices", "Chorsu bazaar"}, {"citadel", "Ark fortress"}};
        for (String[] c : cases) {
            RecyclerView.Adapter<?> before = posts.getAdapter();
            submit(search, box, c[0]);
            await(() -> posts.getAdapter() != before);
            assertEquals(c[0], 1, posts.getAdapter().getItemCount());
            assertEquals(c[1], text(posts, 0, R.id.tvTitle));
        }
        submit(search, box, "Tashkent metro");
        TextView none = search.findViewById(R.id.tv_no_post);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No matching posts", none.getText().toString());
    }

    /**
     * Holding the server's monitor keeps the server from answering until the user has gone to
     * Posts and back to Users.
     */
    @Test
    public void searchTabsLeftBeforeTheirListCameDropItsAnswer() {
        post(1, 1, 4, "Silk Road Inn", 0);
        View discover = discover();
        UserSearchActivity search;
        synchronized (server) { // the server answers once the user has gone to Posts and back
            discover.findViewById(R.id.floating_searchUser).performClick();
            search = next(UserSearchActivity.class);
            TabLayout tabs = search.findViewById(R.id.tabLayout_searchUsers);
            tabs.getTabAt(1).select();
            await(() -> search.findViewById(R.id.recyclerview_trevelers) != null);
            tabs.getTabAt(0).select();
            await(() -> search.findViewById(R.id.recyclerview_trevelers) == null);
        }
        // Once the lock is released, the Posts answer for a tab that is gone must show no dialog,
        // and the Users list still lists Bob first.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("Bob", text(search.findViewById(R.id.recyclerview_SearchUsers), 0, R.id.textview_username));
    }

    @Test
    public void searchPagesAfterARefusedFirstPageAndANewQueryPagesFromItsStart() throws Exception {
        // Eleven guides and eleven region-1 inns make each search query return 11 rows, one more
        // than a page; Desert Camp is a twelfth post outside the "inn" query.
        for (int k = 1; k <= 11; k++) {
            otherUser("Guide" + k);
            post(k, 1, 4, "Inn " + k, 0);
        }
        post(12, 2, 6, "Desert Camp", 0);
        View discover = discover();
        // Blocking Ann makes the server refuse the users tab's first page, which brings up the
        // blocked dialog.
        ann.blocked = true; // the server refuses each tab's first page
        discover.findViewById(R.id.floating_searchUser).performClick();
        UserSearchActivity search = next(UserSearchActivity.class);
        pagesOn(search, R.id.recyclerview_SearchUsers, R.id.et_search_user, "guide");
        // Ann is blocked again because pagesOn unblocked her, so the posts tab's first page is
        // refused too.
        ann.blocked = true;
        ((TabLayout) search.findViewById(R.id.tabLayout_searchUsers)).getTabAt(1).select();
        pagesOn(search, R.id.recyclerview_trevelers, R.id.et_search_travelers, "inn");
    }

    /** After the blocked dialog a swipe brings rows 11 and 12; then the query's 11 rows: 10, and 1 on a swipe. */
    private void pagesOn(UserSearchActivity search, int id, int box, String query) {
        // The dialog is closed and Ann unblocked before pulling up, so the refused first page
        // never fills the list and the pull brings only page two's two rows.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ann.blocked = false;
        RecyclerView list = search.findViewById(id);
        pullUpAtEnd((ViewGroup) list.getParent());
        await(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A new query must replace the list and page from its start, giving 10 rows, then 11 after
        // one more pull.
        RecyclerView.Adapter<?> before = list.getAdapter();
        submit(search, search.findViewById(box), query);
        await(() -> list.getAdapter() != before);
        assertEquals(10, list.getAdapter().getItemCount());
        pullUpAtEnd((ViewGroup) list.getParent());
        await(() -> list.getAdapter().getItemCount() == 11);
    }

    /**
     * Same categories as the discover tab, but reached through SearchingFragment in the nav host;
     * region 2 gives 8 categories.
     */
    @Test
    public void searchingFragmentInTheNavHostListsRegionCategoriesByOrder() {
        post(1, 2, 6, "Desert Camp", 3);
        post(2, 2, 4, "Bukhara Inn", 1);
        View screen = searching();
        RecyclerView grid = screen.findViewById(R.id.rlSearch);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
        MaterialSpinner regions = screen.findViewById(R.id.spinnerRegion);
        await(() -> regions.getItems().size() == 14);

        RecyclerView.Adapter<?> all = grid.getAdapter();
        pick(regions, 2);
        await(() -> grid.getAdapter() != all);
        assertEquals(8, grid.getAdapter().getItemCount());
        RecyclerView.Adapter<?> inRegion = grid.getAdapter();
        pick(screen.findViewById(R.id.spinnerCategory), 1);
        await(() -> grid.getAdapter() != inRegion);
        // Desert Camp's 3 likes rank its category ahead of Hotels, whose Bukhara Inn has 1.
        assertEquals("Deserts and Valleys", text(grid, 0, R.id.tvCatTitle));
        assertEquals("Hotels", text(grid, 1, R.id.tvCatTitle));

        ((EditText) screen.findViewById(R.id.etSearch)).setText("hot");
        // No wait before this assert: typing filters the grid's loaded categories at once without
        // a server call.
        assertEquals(1, grid.getAdapter().getItemCount());
        // The detail screen uses the chosen region, so Hotels lists Bukhara Inn from region 2.
        rowAt(grid, 0).performClick();
        SpecificCategoryDetail detail = next(SpecificCategoryDetail.class);
        RecyclerView posts = detail.findViewById(R.id.recyclerview_category);
        await(() -> posts.getAdapter() != null);
        assertEquals("Bukhara Inn", text(posts, 0, R.id.tvTitle));
    }

    @Test
    public void searchingFragmentFiltersItsCategoriesAsTheUserTypesAndKeepsThemWhenARegionFails() {
        View screen = searching();
        RecyclerView grid = screen.findViewById(R.id.rlSearch);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText("hot");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Hotels", text(grid, 0, R.id.tvCatTitle));

        MaterialSpinner regions = screen.findViewById(R.id.spinnerRegion);
        await(() -> regions.getItems().size() == 14);
        // With the server stopped, the region request fails; the test waits until no dialog is
        // showing before typing again.
        server.stop(); // the region's posts can't be had
        pick(regions, 2);
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        box.setText("camp");
        // After "camp" is typed, the test expects the grid to still start with Hotels, the
        // filtered list from before the failed region.
        assertEquals("Hotels", text(grid, 0, R.id.tvCatTitle));
    }

    // ---- helpers

    /** SearchingFragment, opened in the main screen's nav host. */
    private View searching() {
        // Navigation is asynchronous, so the test waits until the nav host's primary fragment
        // exists and has a view.
        MainActivity main = launchTo(MainActivity.class);
        main.navController.navigate(R.id.nav_searching);
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() != null
                && host.getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** A post by Bob with the given number of likes (from other users). */
    private Store.Post post(int id, int region, int category, String title, int likes) {
        // Stores the post straight in the server's store, bypassing the app's upload call, with
        // Bob as owner.
        Store.Post p = new Store.Post();
        p.id = id;
        p.userId = bob.id;
        p.regionId = region;
        p.categoryId = category;
        p.title = title;
        server.store.posts.put(id, p);
        // Each like uses a distinct liker id from 100 upwards, so the store holds exactly the
        // given number of likes for the post.
        for (int k = 0; k < likes; k++) server.store.likes.add(Store.key(100 + k, id));
        return p;
    }

    private static Store.Item block(String text) {
        // A block with text only, so search can match words found in no other field of the post.
        Store.Item item = new Store.Item();
        item.text = text;
        return item;
    }

    /** The logged-in user's main screen, on the discover tab, once its categories and the feed's pages have arrived. */
    private View discover() {
        // Tab 1 of the main screen is discover; its grid view is created only after selection,
        // hence the first wait.
        MainActivity main = launchTo(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> main.findViewById(R.id.rlSearch) != null);
        RecyclerView grid = main.findViewById(R.id.rlSearch);
        // Waiting for answered() as well keeps the feed's pending pages from landing after the
        // test has started asserting.
        await(() -> answered() && grid.getAdapter() != null);
        // The tab's fragment is found by type among the activity's fragments; if it is missing the
        // helper fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewSearchFragment) return f.getView();
        }
        throw new AssertionError("no discover tab");
    }

    /** Taps the item at the given index in the spinner's drop-down, which leaves out the selected one. */
    private void pick(MaterialSpinner spinner, int index) {
        // Example: with index 0 selected, picking index 2 taps row 1; with index 2 selected,
        // picking index 0 taps row 0.
        spinner.expand();
        int row = index > spinner.getSelectedIndex() ? index - 1 : index;
        spinner.getListView().performItemClick(null, row, row);
    }

    /** Types into the focused box and presses the keyboard's search key. */
    private void submit(android.app.Activity screen, EditText box, String text) {
        // The shadow's focus is set as well so the screen sees the box as its current focus, as
        // with a real keyboard.
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box);
        box.setText(text);
        // The search action runs the box's editor action listener, which sends the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Goes through rowAt, so each read first waits for pending answers and scrolls the row into
     * view.
     */
    private String text(RecyclerView list, int position, int id) {
        return ((TextView) rowAt(list, position).findViewById(id)).getText().toString();
    }

    private java.util.List<String> titles(RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Reads every row, scrolling each into view, so it can be slow on long lists.
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) out.add(text(list, k, R.id.tvTitle));
        return out;
    }

    /** Pulls the list up past its end, as a user asks for the next page. */
    private void swipeUp(View layout) {
        // Waiting for layout to finish makes the width and height below the real ones.
        await(() -> !layout.isLayoutRequested());
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px above the bottom edge and drags up 300 px, unlike pullUpAtEnd,
        // which scales its pull by screen density.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
