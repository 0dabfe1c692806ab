/*
 * Robolectric tests of writing posts through the app's forms. They cover NewPostTestActivity
 * opened from the Home button, EditPostActivity opened from the pencil on My posts, and the My
 * posts list itself. newPostForm and editFromPencil bring a screen to where fields can be edited.
 * The helpers then drive bottom sheets, block rows and media picks, and each test reads the saved
 * post back from server.store. Region and category ids and several flags sit in static Constants
 * fields and in NewPostTestActivity.arrayList, which resetConstants clears before every test. New
 * image blocks take their map text from the latest location fix, "41.3,69.2".
 */
package com.dorretro.application;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dorretro.application.activities.EditPostActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.NewPostTestActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.ui.myPost.MyPostFragment;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import dorretro.host.Launcher;
import dorretro.server.Store;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a post from Home, video blocks, My posts and editing a post from there. */
public class PostEditingTest extends AppTest {

    /**
     * Resets the static form state. done waits for regionId and categoryId to rise above the 0 set
     * here, so a stale nonzero value from an earlier test would let it submit too early.
     */
    @Before
    public void resetConstants() {
        NewPostTestActivity.arrayList.clear();
        Constants.isCoverImageAdded = Constants.isVideoCompressing = Constants.k_editpost = false;
        Constants.regionId = Constants.categoryId = 0;
    }

    /**
     * Nothing is chosen in the spinners, yet region and category are both saved as 1. The single
     * block comes from the cover photo picked on Home, so its file ends in cover.png like the
     * cover.
     */
    @Test
    public void homeButtonCreatesAPostThatTheFeedHolds() throws Exception {
        Store.User ann = loggedIn("Ann");
        NewPostTestActivity form = newPostForm();
        typeInSheet(form, R.id.etTitleNewPost, "Old town");
        typeInSheet(form, R.id.etSubTitleNewPost, "Walls and gates");
        ((EditText) form.findViewById(R.id.etIntroNewPost)).setText("A day in Khiva");
        ((EditText) row(form, 0).findViewById(R.id.etBlockText)).setText("The gate");
        // The block's map text is the simulated fix written as latitude,longitude.
        assertEquals("41.3,69.2", text(row(form, 0), R.id.tvBlockMap));
        done(form);
        Store.Post post = server.store.posts.get(1);
        assertEquals(Arrays.asList(ann.id, 1, 1), Arrays.asList(post.userId, post.regionId, post.categoryId));
        assertEquals(Arrays.asList("Old town", "Walls and gates", "A day in Khiva"),
                Arrays.asList(post.title, post.subtitle, post.introduction));
        assertTrue(post.image.endsWith("cover.png"));
        assertEquals(1, post.items.size());
        assertEquals(Arrays.asList("The gate", "41.3,69.2"), Arrays.asList(post.items.get(0).text, post.items.get(0).map));
        assertTrue(post.items.get(0).file.endsWith("cover.png"));

        // A fresh MainActivity must list the new post as the feed's only row and show its title.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.recyclerHomeData);
        await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
        assertTrue(Launcher.visibleText(home).contains("Old town"));
    }

    /**
     * recreate() rebuilds the activity the way a configuration change does. The new instance must
     * not bring back the text sheet that was open, which is looked up by its "bottomSheet" tag.
     */
    @Test
    public void turningTheFormWithATextSheetOpenClosesTheSheet() throws Exception {
        loggedIn("Ann");
        NewPostTestActivity form = newPostForm();
        form.findViewById(R.id.etTitleNewPost).performClick();
        sheet(form, R.id.et_input);
        form.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated form is a new object, so it is taken from the resumed activities, leaving
        // out the old instance.
        NewPostTestActivity turned = (NewPostTestActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(a -> a instanceof NewPostTestActivity && a != form)
                .findFirst().get();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("bottomSheet"));
    }

    /**
     * While the 300,000-byte clip compresses, the progress card shows "Please wait...". Afterwards
     * the form has two blocks, the cover's and the video's, and the card is gone.
     */
    @Test
    public void pickedVideoIsCompressedAddedAsABlockAndPlayed() throws Exception {
        loggedIn("Ann");
        NewPostTestActivity form = newPostForm();
        addMedia(form, R.id.llChooseVideo);
        pick(form, media("clip.mp4", 300_000));
        View card = form.findViewById(R.id.cardViewUploadProgress);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Please wait...", text(card, R.id.tvProgressTitle));
        RecyclerView blocks = form.findViewById(R.id.myRc);
        await(() -> blocks.getAdapter().getItemCount() == 2 && card.getVisibility() == View.GONE);
        // The compressed copy lands in DCIM as "compressed_" plus the source name plus ".mp4",
        // with the same length as the input.
        File compressed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "compressed_clip.mp4.mp4");
        assertEquals(300_000, compressed.length());
        ExoVideoView video = row(form, 1).findViewById(R.id.videoViewBlock);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The block's player must be loaded with the compressed file's path, not with the picked
        // uri.
        assertEquals(compressed.getPath(), video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        typeInSheet(form, R.id.etTitleNewPost, "River");
        ((EditText) form.findViewById(R.id.etIntroNewPost)).setText("Moving water");
        done(form);
        List<Store.Item> items = server.store.posts.get(1).items;
        assertEquals(2, items.size());
        assertTrue(items.get(1).file.endsWith(".mp4"));
    }

    /**
     * A .mov file is refused with the file-not-found message. A 21 MB mp4, 21 × 1024 × 1024 =
     * 22,020,096 bytes, is over the 20 MB limit and gets the size message. Neither adds a block,
     * so only the cover's block remains and the progress card never shows.
     */
    @Test
    public void videoThatIsNotMp4OrOver20MbIsRefusedWithAnAlert() throws Exception {
        loggedIn("Ann");
        NewPostTestActivity form = newPostForm();
        addMedia(form, R.id.llChooseVideo);
        pick(form, media("clip.mov", 1000));
        assertEquals("Sorry This Media File Doesn't Exist on Your Internal Storage.", alertMessage());
        addMedia(form, R.id.llChooseVideo);
        pick(form, media("big.mp4", 21L * 1024 * 1024));
        assertEquals("Selected video file size must be smaller than 20 Mb", alertMessage());
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.myRc)).getAdapter().getItemCount());
        assertEquals(View.GONE, form.findViewById(R.id.cardViewUploadProgress).getVisibility());
    }

    /**
     * Bob uploads first, so My posts has to filter: Ann's list holds only her own post, which is
     * post 2.
     */
    @Test
    public void myPostsListsTheUsersOwnPostsWithLikeAndBookmark() throws Exception {
        upload(loggedIn("Bob"), "Bob's trip");
        Store.User ann = loggedIn("Ann");
        upload(ann, "Old town");
        View row = myPost(launchTo(MainActivity.class));
        assertEquals(1, ((RecyclerView) row.getParent()).getAdapter().getItemCount());
        assertEquals("Old town", text(row, R.id.tvTitle_mypost));
        assertEquals("Ann", text(row, R.id.tvUserNameHome_mypost));

        // longPress is given the like and save views. Afterwards the save popup is visible, hits
        // read 0 and the save icon is still drawn from ic_tag.
        longPress(row, R.id.ivLike_mypost, R.id.ivSave_mypost);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlPopupSave).getVisibility());
        assertEquals("0", text(row, R.id.tv_hits));
        assertEquals(R.drawable.ic_tag, shadowOf(((ImageView) row.findViewById(R.id.ivSave_mypost)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.ivLike_mypost).performClick();
        assertEquals("1", text(row, R.id.tv_hits));
        row.findViewById(R.id.ivSave_mypost).performClick();
        // Ann's post has id 2 because Bob's took id 1. The like and the bookmark reach the server
        // asynchronously, hence the await on both.
        String key = Store.key(ann.id, 2);
        await(() -> server.store.likes.contains(key) && server.store.bookmarks.containsKey(key));
    }

    /**
     * The like raises row 0's hits to 1. Once the second page has been appended, giving 11 rows,
     * the same row must still read 1.
     */
    @Test
    public void aLikeInMyPostsKeepsItsCountWhenTheNextPageArrives() throws Exception {
        addPosts(loggedIn("Ann"), 11);
        View row = myPost(launchTo(MainActivity.class));
        RecyclerView list = (RecyclerView) row.getParent();
        row.findViewById(R.id.ivLike_mypost).performClick();
        // The swipe container is the list's parent view.
        pullUpAtEnd((android.view.ViewGroup) list.getParent());
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("1", text(rowAt(list, 0), R.id.tv_hits));
    }

    @Test
    public void myPostsPageOnSwipeAndAskAgainForAPageThatFailed() throws Exception {
        Store.User ann = loggedIn("Ann");
        addPosts(ann, 11);
        MainActivity main = openProfileTab();
        ViewGroup swipe = (ViewGroup) main.findViewById(R.id.recyclerview_mypost).getParent();
        ann.blocked = true; // the server refuses page 2
        pullUpAtEnd(swipe);
        // The fragment logs the server's refusal under its class name with the message "blocked".
        // The test waits for that log, since the failure leaves the list unchanged.
        await(() -> ShadowLog.getLogsForTag(MyPostFragment.class.getName()).stream()
                .anyMatch(log -> "blocked".equals(log.msg)));
        ann.blocked = false;
        // After unblocking, the same swipe must ask for page 2 again and bring the eleventh row,
        // so the failed page is requested a second time.
        rowOf(main, R.id.recyclerview_mypost, 0);
        pullUpAtEnd(swipe);
        await(() -> rowCount(main, R.id.recyclerview_mypost) == 11);
    }

    /**
     * Bob has a post but Ann has none, so her My posts shows tvNoPost with the translated
     * no-matching-posts text.
     */
    @Test
    public void myPostsWithoutPostsShowsTheEmptyState() throws Exception {
        upload(loggedIn("Bob"), "Bob's trip");
        Store.User ann = loggedIn("Ann");
        MainActivity main = launchTo(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        await(() -> main.findViewById(R.id.tvNoPost) != null && main.findViewById(R.id.tvNoPost).isShown());
        // text looks the id up on the view itself, and findViewById on a view returns that view
        // when the id matches.
        assertEquals(Constants.k_Translation.getNoMatchingPosts(), text(main.findViewById(R.id.tvNoPost), R.id.tvNoPost));
        addPosts(ann, 11); // posted since, from another device: a swipe brings page 2
        pullUpAtEnd((ViewGroup) main.findViewById(R.id.recyclerview_mypost).getParent());
        // One swipe must bring Post 1, the only post on page 2 of eleven, and hide the empty text.
        assertEquals("Post 1", text(rowOf(main, R.id.recyclerview_mypost, 0), R.id.tvTitle_mypost));
        assertEquals(View.GONE, main.findViewById(R.id.tvNoPost).getVisibility());
    }

    /**
     * The edit screen is reached through the pencil and a confirming AlertDialog. It has finished
     * loading once categoryId and regionId match upload's 3 and 5. After editing, the first block
     * keeps its block.png file with a new caption. A new block gets added.png and the current fix
     * as its map. The cover becomes newcover.png. Saving opens PostDetailActivity, which must show
     * the new title and both items.
     */
    @Test
    public void pencilEditsTextBlocksMediaAndCoverAndTheDetailShowsThem() throws Exception {
        upload(loggedIn("Ann"), "Old town");
        grant();
        myPost(launchTo(MainActivity.class)).findViewById(R.id.ivEdit_mypost).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditPostActivity edit = next(EditPostActivity.class);
        await(() -> Constants.categoryId == 3 && Constants.regionId == 5);
        assertEquals("Old town", text(edit.findViewById(R.id.etTitleNewPost), R.id.etTitleNewPost));

        typeInSheet(edit, R.id.etTitleNewPost, "New town");
        ((EditText) edit.findViewById(R.id.etIntroNewPost)).setText("Changed intro");
        ((EditText) row(edit, 0).findViewById(R.id.etBlockText)).setText("Changed caption");
        addMedia(edit, R.id.llChooseImage);
        pick(edit, media("added.png", 100));
        // The new block takes the current fix, not the first block's "40.0,65.0".
        assertEquals("41.3,69.2", text(row(edit, 1), R.id.tvBlockMap));
        edit.findViewById(R.id.llChangeCover).performClick();
        pick(edit, media("newcover.png", 100));

        edit.findViewById(R.id.tvDoneNewPost).performClick();
        PostDetailActivity detail = next(PostDetailActivity.class);
        Store.Post post = server.store.posts.get(1);
        assertEquals(Arrays.asList("New town", "Changed intro"), Arrays.asList(post.title, post.introduction));
        assertTrue(post.image.endsWith("newcover.png"));
        assertEquals(2, post.items.size());
        assertEquals("Changed caption", post.items.get(0).text);
        assertTrue(post.items.get(0).file.endsWith("block.png"));
        assertTrue(post.items.get(1).file.endsWith("added.png"));
        assertEquals("41.3,69.2", post.items.get(1).map);
        await(() -> Launcher.visibleText(detail).contains("New town"));
        RecyclerView items = detail.findViewById(R.id.recyclerview_postdetail);
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
    }

    /**
     * The post starts in region 5 with category 6. Picking list item 0 in the region spinner must
     * switch the category spinner to "Wildlife and Nature", and the post must be saved with region
     * 1 and category 1.
     */
    @Test
    public void anotherRegionSendsTheCategoryItsSpinnerShows() throws Exception {
        EditPostActivity edit = editFromPencil(6); // Deserts and Valleys: Khorezm has them, Andijan not
        MaterialSpinner regions = edit.findViewById(R.id.spinnerRegionNewPost);
        MaterialSpinner categories = edit.findViewById(R.id.spinnerCategoryNewPost);
        regions.expand();
        regions.getListView().performItemClick(null, 0, 0); // Andijan, the first below the post's Khorezm
        await(() -> categories.getText().toString().equals("Wildlife and Nature"));
        edit.findViewById(R.id.tvDoneNewPost).performClick();
        next(PostDetailActivity.class);
        Store.Post post = server.store.posts.get(1);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(post.regionId, post.categoryId));
    }

    /**
     * Picking a file that does not exist in the cache dir makes the compression fail. The progress
     * card must still go away, and the close button must still finish the screen.
     */
    @Test
    public void aVideoThatFailsToCompressStillLetsTheUserCloseTheEditScreen() throws Exception {
        EditPostActivity edit = editFromPencil(3);
        addMedia(edit, R.id.llChooseVideo);
        pick(edit, Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4")));
        View card = edit.findViewById(R.id.cardViewUploadProgress);
        await(() -> card.getVisibility() == View.GONE);
        edit.findViewById(R.id.ivCloseNewPost).performClick();
        assertTrue(edit.isFinishing());
    }

    /**
     * The switch to 404 comes after the pencil tap but before the confirm, so only the edit
     * screen's requests fail. Its loading dialog must still close.
     */
    @Test
    public void editScreenHidesItsLoaderWhenThePostDetailGetsAnErrorStatus() throws Exception {
        upload(loggedIn("Ann"), "Old town");
        myPost(launchTo(MainActivity.class)).findViewById(R.id.ivEdit_mypost).performClick();
        pointApiAt(server.baseUrl() + "gone/"); // the server answers 404 from now on
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(EditPostActivity.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers

    /** Home button with storage granted, a location fix and a picked photo: the new post form. */
    private NewPostTestActivity newPostForm() throws Exception {
        // Waits for a location listener before simulating the fix, because simulateLocation only
        // reaches listeners that are already registered. The photo then picked from Home opens the
        // form.
        grant();
        MainActivity main = launchTo(MainActivity.class);
        main.findViewById(R.id.fabNewPost).performClick();
        await(() -> !shadowOf(location()).getLocationUpdateListeners().isEmpty());
        shadowOf(location()).simulateLocation(fix());
        pick(main, media("cover.png", 100));
        return next(NewPostTestActivity.class);
    }

    private void grant() {
        // Grants storage and fine location and turns the GPS provider on, so location updates can
        // be requested from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(location()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static LocationManager location() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix() {
        // A GPS fix at 41.3, 69.2; the blocks' map text is expected to be exactly "41.3,69.2".
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(41.3);
        l.setLongitude(69.2);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Add media, then Image or Video in its sheet; a location fix arrives meanwhile. */
    private void addMedia(AppCompatActivity screen, int choice) {
        // The fix is simulated only while a listener is registered; with none, nothing would
        // receive it. The Image or Video choice is tapped afterwards.
        screen.findViewById(R.id.rlAddMedia).performClick();
        View sheet = sheet(screen, choice);
        if (!shadowOf(location()).getLocationUpdateListeners().isEmpty()) {
            shadowOf(location()).simulateLocation(fix());
        }
        sheet.findViewById(choice).performClick();
    }

    /** The shown bottom sheet that holds the given view. */
    private View sheet(AppCompatActivity screen, int id) {
        // A one-slot array lets the lambda keep the fragment it found, because locals captured by
        // a lambda must be effectively final. The wait needs the dialog to contain id, not just
        // the fragment to exist. The method returns the root of that dialog's window.
        DialogFragment[] f = new DialogFragment[1];
        await(() -> (f[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottomSheet")) != null
                && f[0].getDialog() != null && f[0].getDialog().findViewById(id) != null);
        return f[0].getDialog().findViewById(id).getRootView();
    }

    /** Taps a header field, types the text in its bottom sheet, then Done. */
    private void typeInSheet(AppCompatActivity screen, int field, String value) {
        // Ends by checking that the sheet fragment is gone and the header field shows the typed
        // value.
        screen.findViewById(field).performClick();
        View sheet = sheet(screen, R.id.et_input);
        ((EditText) sheet.findViewById(R.id.et_input)).setText(value);
        sheet.findViewById(R.id.tv_done).performClick();
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("bottomSheet") == null);
        assertEquals(value, text(screen.findViewById(field), field));
    }

    private void done(NewPostTestActivity form) {
        // Waits until the form has set both ids above the 0 that resetConstants left, then submits
        // and waits for the screen to finish.
        await(() -> Constants.regionId > 0 && Constants.categoryId > 0);
        form.findViewById(R.id.tvDoneNewPost).performClick();
        await(form::isFinishing);
    }

    private View row(AppCompatActivity screen, int position) {
        RecyclerView blocks = screen.findViewById(R.id.myRc);
        // Waits until a view holder is bound at position, since blocks are added after picks
        // complete.
        await(() -> blocks.findViewHolderForAdapterPosition(position) != null);
        return blocks.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ann's post "Old town" in region 5 and the given category, opened from My posts' pencil. */
    private EditPostActivity editFromPencil(int category) throws Exception {
        upload(loggedIn("Ann"), "Old town");
        // upload stores the post with category 3. Overwriting categoryId in the store before
        // opening the screen gives the edit screen the category under test.
        server.store.posts.get(1).categoryId = category;
        grant();
        myPost(launchTo(MainActivity.class)).findViewById(R.id.ivEdit_mypost).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditPostActivity edit = next(EditPostActivity.class);
        // Waits until the form has loaded this category and region 5 from the server.
        await(() -> Constants.categoryId == category && Constants.regionId == 5);
        return edit;
    }

    /** The first row of My posts, the profile tab's first page. */
    private View myPost(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab 2 is the profile. The wait covers both the My posts list being inflated and its
        // first row being bound.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> (list[0] = main.findViewById(R.id.recyclerview_mypost)) != null
                && list[0].findViewHolderForAdapterPosition(0) != null);
        return list[0].findViewHolderForAdapterPosition(0).itemView;
    }

    private static String alertMessage() {
        // The alert must be showing. It is dismissed so the next pick can raise a fresh one, and
        // its message is then read from the window's decor view.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.dismiss();
        return text(alert.getWindow().getDecorView(), android.R.id.message);
    }

    /** A post sent to addPost1.php as the create form sends it: region 5, category 3, one image block. */
    private void upload(Store.User user, String title) throws Exception {
        // Calls the app's own uploadPhotos, so the request has the multipart form the create
        // screen sends: cover part "cover_image", region "5", category "3", one text, one map and
        // one "file[]" part.
        RestApi.getService().uploadPhotos("" + user.id, "Intro", title, "Sub", part("cover_image", "c.png"), "5", "3",
                Arrays.asList("Block"), Arrays.asList("40.0,65.0"), new MultipartBody.Part[]{part("file[]", "block.png")}, "en").execute();
    }

    private static MultipartBody.Part part(String name, String file) throws Exception {
        File f = new File(media(file, 100).getPath());
        return MultipartBody.Part.createFormData(name, f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
    }

    private static String text(View root, int id) {
        // The view found must be a TextView or a subclass such as EditText; any other view throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
