/*
 * Robolectric tests that drive the post screens (feed cards, post detail, saved posts, comments
 * and reports) against an in-process server whose Store records likes, visits, bookmarks, comments
 * and reports. Each test seeds posts and users, taps views, then awaits both the visible state and
 * the Store contents, since screens load over the network asynchronously. Static flags in
 * Constants are shared between screens and tests, so they are reset before every test, and the
 * helpers at the end (open, report, dialog) bundle repeated navigation steps.
 */
package com.dorretro.application;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.ReportPostActivity;
import com.dorretro.application.activities.SavedPostActivity;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post detail, likes, visits, bookmarks, comments, saved posts and reports. */
public class PostTest extends AppTest {

    /**
     * Bob authors the posts; Ann is the user the screens act as, so her taps are checked through
     * keys built from ann.id.
     */
    Store.User ann, bob;

    @Before
    public void users() throws Exception {
        // Constants fields are static and outlive a test, so a selection, report target or edit
        // mode left by one test would otherwise leak into the next.
        Constants.selectedPostId = null;
        Constants.reportPostId = null;
        Constants.k_reportedUserId = null;
        Constants.editComment = false;
        bob = otherUser("Bob");
        ann = loggedIn("Ann");
    }

    @Test
    public void openingAPostShowsItsBlocksCommentsAndRelatedPosts() throws Exception {
        // Hill and Lake share the third argument "3" while Desert has "4"; the related list later
        // expects exactly two rows, with Hill second.
        post(ann, "Hill", "3");
        post(bob, "Desert", "4");
        Store.Post lake = post(bob, "Lake", "3", "a.jpg", "b.mp4", "c.jpg");
        // The comment goes straight through the REST service before the screen opens, so it
        // arrives with the post's first load.
        RestApi.getService().addcomment("" + bob.id, "" + lake.id, "Nice view", "en").execute();
        PostDetailActivity detail = open("Lake");
        assertEquals("Sub Lake", textOf(detail, R.id.textview_subTitle));
        assertEquals("About Lake", textOf(detail, R.id.tvDesc).trim());
        RecyclerView blocks = detail.findViewById(R.id.recyclerview_postdetail);
        // The three media arguments give three blocks: row 0 is the image a.jpg, row 1 the video
        // b.mp4.
        assertEquals(3, blocks.getAdapter().getItemCount());
        View image = rowAt(blocks, 0), video = rowAt(blocks, 1);
        assertEquals("Block 1", textIn(image, R.id.post_detail_title));
        assertEquals("Play Video", textIn(video, R.id.tvPlayVideo));
        // an image after a video is loaded at its view's size, not the thumbnail's
        ImageView after = rowAt(blocks, 2).findViewById(R.id.iv_productdetail);
        await(() -> after.getDrawable().getIntrinsicWidth() == after.getWidth());
        tap(video, R.id.rlVideoContainer);
        Intent play = started();
        assertEquals("video/*", play.getType());
        assertTrue(play.getDataString().endsWith("b.mp4"));
        tap(image, R.id.lldirection);
        // The direction button builds a maps query from the block's coordinates; the exact URI is
        // asserted.
        assertEquals("http://maps.google.com/maps?q=loc:41.3,69.2", started().getDataString());
        View comment = rowAt(detail.findViewById(R.id.recyclerview_comments), 0);
        assertEquals("Bob", textIn(comment, R.id.tv_username));
        assertEquals("Nice view", textIn(comment, R.id.tv_comment));
        RecyclerView related = detail.findViewById(R.id.recycler_relatedposts);
        // The related list fills after a separate request, so its adapter can still be null when
        // the screen first shows.
        await(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 2);
        View hill = rowAt(related, 1);
        assertEquals("Hill", textIn(hill, R.id.rel_title));
        hill.performClick();
        PostDetailActivity second = next(PostDetailActivity.class);
        await(() -> "Hill".equals(textOf(second, R.id.textview_title)));
        // The menu icon shows on the first detail screen but is hidden on the one opened from a
        // related row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivMenuPostDetail).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ivMenuPostDetail).getVisibility());
    }

    @Test
    public void likeVisitAndBookmarkFromACardAreKeptPerUserAndShownOnTheNextLoad() throws Exception {
        Store.Post lake = post(bob, "Lake", "3");
        // Bob's like is seeded so the hit count starts at 1; Ann's like then raises it to 2.
        server.store.likes.add(Store.key(bob.id, lake.id));
        View card = rowAt(feed(launchTo(MainActivity.class), 1), 0);
        // A long press opens the card's popup holding the like, visit and save icons.
        longPress(card, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rlPopupSave).getVisibility());
        assertEquals("1", textIn(card, R.id.tv_hits));
        assertIcon(R.drawable.eye_unfilled, card, R.id.ivVisited);
        assertIcon(R.drawable.ic_tag, card, R.id.ivSave);
        tap(card, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals("2", textIn(card, R.id.tv_hits));
        String k = Store.key(ann.id, lake.id);
        // Store.key pairs a user with a post, so Ann's three toggles are stored apart from Bob's
        // seeded like.
        await(() -> server.store.likes.contains(k) && server.store.visits.contains(k) && server.store.bookmarks.containsKey(k));
        // Relaunching rebuilds the card from server data, proving the icons and count come from
        // what was stored.
        card = rowAt(feed(launchTo(MainActivity.class), 1), 0);
        assertEquals("2", textIn(card, R.id.tv_hits));
        assertIcon(R.drawable.like_button_red, card, R.id.ivLike);
        assertIcon(R.drawable.eye_filled, card, R.id.ivVisited);
        assertIcon(R.drawable.ic_tag_filled, card, R.id.ivSave);
        tap(card, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals("1", textIn(card, R.id.tv_hits));
        // After Ann undoes all three, only Bob's like is left: one like, no visits, no bookmarks.
        await(() -> server.store.likes.size() == 1 && server.store.visits.isEmpty() && server.store.bookmarks.isEmpty());
    }

    @Test
    public void savedPostsListTheBookmarksAndTheDetailHeartLikesThePostShown() throws Exception {
        Store.Post lake = post(bob, "Lake", "3");
        post(bob, "Hill", "3");
        MainActivity main = launchTo(MainActivity.class);
        // The feed lists the newest post first, so row 1 of two is Lake, matching the key awaited
        // below.
        tap(rowAt(feed(main, 2), 1), R.id.ivSave);
        String k = Store.key(ann.id, lake.id);
        await(() -> server.store.bookmarks.containsKey(k));
        tap(main.findViewById(R.id.drawer_saved));
        SavedPostActivity saved = next(SavedPostActivity.class);
        RecyclerView list = saved.findViewById(R.id.recyclerview_bookmark);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = rowAt(list, 0);
        assertEquals("Lake", textIn(card, R.id.tvTitle));
        assertEquals("Bukhara", textIn(card, R.id.tvDate));
        assertIcon(R.drawable.ic_tag_filled, card, R.id.ivSave);
        longPress(card, R.id.ivLike, R.id.ivVisited, R.id.ivSave);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rlPopupSave).getVisibility());
        // In the saved list, like and visit start unset even though the save icon shows the
        // bookmark.
        assertIcon(R.drawable.like_button_black, card, R.id.ivLike);
        assertIcon(R.drawable.eye_unfilled, card, R.id.ivVisited);
        assertIcon(R.drawable.ic_tag_filled, card, R.id.ivSave);
        tap(card, R.id.ivVisited);
        await(() -> server.store.visits.contains(k));
        tap(card, R.id.flMainImage);
        View detail = next(PostDetailActivity.class).getWindow().getDecorView();
        await(() -> "Lake".equals(textIn(detail, R.id.textview_title)));
        // The detail heart toggles a like for the shown post, not a bookmark, as the likes check
        // proves.
        tap(detail, R.id.ivSavePostDetail);
        await(() -> server.store.likes.contains(k));
        assertIcon(R.drawable.like_button_red, detail, R.id.ivSavePostDetail);
        tap(detail, R.id.ivSavePostDetail);
        await(() -> server.store.likes.isEmpty());
        // The saved-list card is still live under the detail screen; removing the bookmark there
        // leaves the row in place, so the count stays 1.
        tap(card, R.id.ivSave);
        await(() -> server.store.bookmarks.isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aLikeInSavedPostsKeepsItsCountWhenTheNextPageArrives() throws Exception {
        addPosts(bob, 11);
        // The store is fresh, so the eleven added posts have ids 1 to 11 and each gets a bookmark
        // for Ann.
        for (int id = 1; id <= 11; id++) server.store.bookmarks.put(Store.key(ann.id, id), id);
        tap(launchTo(MainActivity.class).findViewById(R.id.drawer_saved));
        SavedPostActivity saved = next(SavedPostActivity.class);
        RecyclerView list = saved.findViewById(R.id.recyclerview_bookmark);
        await(() -> list.getAdapter() != null);
        // Liking row 0 on the first page gives it one hit; the test checks that loading the next
        // page keeps it.
        tap(rowAt(list, 0), R.id.ivLike);
        pullUpAtEnd(saved.findViewById(R.id.swipeRefreshLayout));
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("1", textIn(rowAt(list, 0), R.id.tv_hits));
    }

    @Test
    public void savedPostsShowTheEmptyState() throws Exception {
        // A post exists but Ann has no bookmarks, so the saved screen must show its empty state.
        post(bob, "Lake", "3");
        tap(launchTo(MainActivity.class).findViewById(R.id.drawer_saved));
        SavedPostActivity saved = next(SavedPostActivity.class);
        await(() -> saved.findViewById(R.id.tvNoMatchingPost).getVisibility() == View.VISIBLE);
        assertEquals(Constants.k_Translation.getNoBookmarkPosts(), textOf(saved, R.id.tvNoMatchingPost));
        assertEquals(View.GONE, saved.findViewById(R.id.recyclerview_bookmark).getVisibility());

        // eleven bookmarks made since: a swipe's page 2 brings the list its first post
        addPosts(bob, 11);
        // Lake took id 1, so the eleven new posts are ids 2 to 12; with eleven bookmarks a second
        // page holding a single row implies ten per page.
        for (int id = 2; id <= 12; id++) server.store.bookmarks.put(Store.key(ann.id, id), id);
        pullUpAtEnd(saved.findViewById(R.id.swipeRefreshLayout));
        await(() -> rowCount(saved, R.id.recyclerview_bookmark) == 1);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.recyclerview_bookmark).getVisibility());
        assertEquals("Post 1", textIn(rowAt(saved.findViewById(R.id.recyclerview_bookmark), 0), R.id.tvTitle));
    }

    @Test
    public void addEditAndDeleteOwnComments() throws Exception {
        post(bob, "Lake", "3");
        View detail = open("Lake").getWindow().getDecorView();
        EditText box = detail.findViewById(R.id.et_newComment);
        // The no-comments label shows until the first comment is saved, and is checked hidden
        // afterwards.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_Nocomments).getVisibility());
        tap(detail, R.id.textview_add_comment);
        box.setText("First");
        tap(detail, R.id.btn_send);
        RecyclerView comments = detail.findViewById(R.id.recyclerview_comments);
        await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.textview_Nocomments).getVisibility());
        box.setText("Second");
        tap(detail, R.id.btn_send);
        // The save dialog must also be closed, so the toast read next belongs to the finished
        // second save.
        await(() -> comments.getAdapter().getItemCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Second", textIn(rowAt(comments, 1), R.id.tv_comment));
        assertEquals(Constants.k_Translation.getCommentSaved(), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.comments.size());

        // The delete icon opens a dialog whose negative button switches to editing: the text is
        // copied back into the box and Constants.editComment stays set until the edit is sent.
        tap(rowAt(comments, 1), R.id.iv_deletecomment);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> "Second".equals(box.getText().toString()));
        box.setText("Second, edited");
        tap(detail, R.id.btn_send);
        await(() -> !Constants.editComment);
        assertEquals("Second, edited", textIn(rowAt(comments, 1), R.id.tv_comment));
        assertTrue(server.store.comments.values().stream().anyMatch(c -> c.text.equals("Second, edited")));

        // The positive button deletes, here the first comment, leaving the edited one as the only
        // row.
        tap(rowAt(comments, 0), R.id.iv_deletecomment);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("Second, edited", textIn(rowAt(comments, 0), R.id.tv_comment));
        assertEquals(1, server.store.comments.size());
    }

    @Test
    public void aRefusedEditPutsTheCommentBackAndARefusedCommentIsNotShownAsSaved() throws Exception {
        Store.Post lake = post(bob, "Lake", "3");
        RestApi.getService().addcomment("" + ann.id, "" + lake.id, "First", "en").execute();
        View detail = open("Lake").getWindow().getDecorView();
        RecyclerView comments = detail.findViewById(R.id.recyclerview_comments);
        // The negative button puts "First" into the box and turns on edit mode.
        tap(rowAt(comments, 0), R.id.iv_deletecomment);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        EditText box = detail.findViewById(R.id.et_newComment);
        await(() -> "First".equals(box.getText().toString()));
        // A blank edit is refused: the row goes back to "First" and edit mode is cleared.
        box.setText("   ");
        tap(detail, R.id.btn_send);
        await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("First", textIn(rowAt(comments, 0), R.id.tv_comment));
        assertFalse(Constants.editComment);
        // Sending the blank text again, now outside edit mode, must not report a saved comment,
        // and the stored text stays "First".
        tap(detail, R.id.btn_send);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Constants.k_Translation.getCommentSaved().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("First", server.store.comments.values().iterator().next().text);
    }

    @Test
    public void commentRequestsAnsweredWithAnHttpErrorLeaveTheScreenUsable() throws Exception {
        Store.Post lake = post(bob, "Lake", "3");
        RestApi.getService().addcomment("" + ann.id, "" + lake.id, "First", "en").execute();
        View detail = open("Lake").getWindow().getDecorView();
        // The base URL is moved from "/api/" to a path the server does not serve, so every
        // following request gets an HTTP error.
        pointApiAt(server.baseUrl().replace("/api/", "/gone/"));
        ((EditText) detail.findViewById(R.id.et_newComment)).setText("Second");
        tap(detail, R.id.btn_send);
        // The send dialog must still close after the failed request.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView comments = detail.findViewById(R.id.recyclerview_comments);
        tap(rowAt(comments, 0), R.id.iv_deletecomment);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A failed delete shows the went-wrong toast and keeps the row.
        await(() -> Constants.k_Translation.getWentWrong().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    public void emptyCommentsAreRefusedAndAnotherUsersCommentCannotBeDeleted() throws Exception {
        Store.Post lake = post(bob, "Lake", "3");
        View detail = open("Lake").getWindow().getDecorView();
        EditText box = detail.findViewById(R.id.et_newComment);
        // Sending with an empty box sets the add-comment error on the field.
        tap(detail, R.id.textview_add_comment, R.id.btn_send);
        assertEquals(Constants.k_Translation.getAddComment(), box.getError().toString());
        // Bob's comment is added after the screen opened; it appears once Ann's send reloads the
        // list, as row 0.
        RestApi.getService().addcomment("" + bob.id, "" + lake.id, "Mine", "en").execute();
        box.setText("Hello");
        tap(detail, R.id.btn_send);
        RecyclerView comments = detail.findViewById(R.id.recyclerview_comments);
        await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        // The earlier error is cleared so the check below sees only the one set by this empty
        // send, which is Required.
        box.setError(null);
        tap(detail, R.id.btn_send);
        assertEquals(Constants.k_Translation.getRequired(), box.getError().toString());
        assertEquals(2, server.store.comments.size());

        View bobs = rowAt(comments, 0);
        assertEquals("Mine", textIn(bobs, R.id.tv_comment));
        assertEquals(View.GONE, bobs.findViewById(R.id.iv_deletecomment).getVisibility());
        assertEquals(View.VISIBLE, rowAt(comments, 1).findViewById(R.id.iv_deletecomment).getVisibility());
        String bobsId = "" + server.store.comments.keySet().iterator().next();
        // Asking the server directly, as Ann, to delete Bob's comment must return a false status
        // and leave both comments stored.
        assertFalse(RestApi.getService().deletecomment(bobsId, "" + ann.id, "" + lake.id, true, "en")
                .execute().body().getStatus());
        assertEquals(2, server.store.comments.size());
    }

    @Test
    public void reportAPostFromItsCardRefusingAnEmptyDescriptionAndNoCategory() throws Exception {
        Store.Post lake = post(bob, "Lake", "3");
        // The card's dots icon opens a dialog whose positive button leads to the report screen.
        tap(rowAt(feed(launchTo(MainActivity.class), 1), 0), R.id.iv_dots);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ReportPostActivity report = next(ReportPostActivity.class);
        // With nothing entered, the description is checked first, so that toast appears before any
        // category check.
        tap(report.findViewById(R.id.btn_done));
        assertEquals(Constants.k_Translation.getEnterDescription(), ShadowToast.getTextOfLatestToast());
        // Row 0 is the prompt, so a description alone still fails for lacking a category and
        // nothing is stored.
        report(report, 0, "Not a real place");
        assertEquals(Constants.k_Translation.getSelectReportCategory(), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.reports.isEmpty());
        // Spinner row 2 is stored as the abusive category, as the field checks below show.
        report(report, 2, "Not a real place");
        await(report::isFinishing);
        assertEquals(Constants.k_Translation.getPostReported(), ShadowToast.getTextOfLatestToast());
        Map<String, String> r = server.store.reports.get(0);
        assertEquals("" + lake.id, r.get("post"));
        assertEquals("" + ann.id, r.get("userId"));
        assertEquals(Constants.k_Translation.getAbusive(), r.get("category"));
        assertEquals("Not a real place", r.get("description"));
    }

    @Test
    public void reportFromTheDetailMenuReportsThePostShown() throws Exception {
        post(bob, "Hill", "3");
        Store.Post lake = post(bob, "Lake", "3");
        // Hill is posted too, so the report must carry Lake's id rather than just any post's.
        tap(open("Lake").findViewById(R.id.ivMenuPostDetail));
        report(next(ReportPostActivity.class), 1, "Spam");
        await(() -> !server.store.reports.isEmpty());
        assertEquals("" + lake.id, server.store.reports.get(0).get("post"));
    }

    /** Chooses the spinner's row (0 is the prompt), types the description and taps Done. */
    private void report(ReportPostActivity report, int category, String description) {
        ((Spinner) report.findViewById(R.id.spinner_reportpost)).setSelection(category);
        ((EditText) report.findViewById(R.id.et_desc)).setText(description);
        // Spinner selection reaches its listener through a posted message, so the main looper is
        // idled before Done reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
        tap(report.findViewById(R.id.btn_done));
    }

    /** Opens the newest post from its feed card. */
    private PostDetailActivity open(String title) {
        // The feed is asked for as many rows as the store holds, and row 0 is the newest post; the
        // title is awaited because detail content loads asynchronously.
        tap(rowAt(feed(launchTo(MainActivity.class), server.store.posts.size()), 0), R.id.flMainImage);
        PostDetailActivity detail = next(PostDetailActivity.class);
        await(() -> title.equals(textOf(detail, R.id.textview_title)));
        return detail;
    }

    private AlertDialog dialog() {
        // Dialogs appear asynchronously, and the cast below would fail if the latest dialog were
        // not yet an AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

}
