/*
 * Robolectric tests that build four screens directly with Robolectric.buildActivity:
 * FullVideoViewActivity, CompressorActivity, MapsActivity and NewPostActivity. Much of their state
 * sits in static Constants fields and in DeviceMedia.paths, so resetConstants empties them before
 * each test. DeviceMedia is registered as a content provider that answers a query with a file path
 * picked by index. The Scanner shadow appends each scanned file to that same list and reports a
 * content uri ending in the new index, so a file the app scans can be queried back through
 * DeviceMedia.
 */
package com.dorretro.application;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.activities.CompressorActivity;
import com.dorretro.application.activities.FullVideoViewActivity;
import com.dorretro.application.activities.MapsActivity;
import com.dorretro.application.activities.NewPostActivity;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorretro.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the code starts: full-screen video, the compressor, the map and NewPostActivity. */
public class MediaTest extends AppTest {

    /**
     * Empties the static lists and clears the flag, so each test starts without the URIs, titles,
     * maps or paths an earlier test left behind.
     */
    @Before
    public void resetConstants() {
        Constants.k_URIS.clear();
        Constants.mListUri.clear();
        Constants.k_VIDEOURIS.clear();
        Constants.k_NewPostTitles.clear();
        Constants.k_NewPostMaps.clear();
        Constants.isCameFromFullVideoViewActivity = false;
        DeviceMedia.paths.clear();
    }

    /**
     * The extras carry the video uri and a start position of 1500 ms; the player must be on that
     * item, at that position, with playWhenReady on. Closing must copy the position into
     * Constants.videoPlayBackPosition, set isCameFromFullVideoViewActivity and finish the screen.
     */
    @Test
    public void fullVideoViewPlaysTheVideoItsExtrasNameFromThePosition() throws Exception {
        Uri video = media("clip.mp4", 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoViewActivity.class)
                .putExtra("videoUri", video).putExtra("currentPosition", 1500L);
        FullVideoViewActivity screen = Robolectric.buildActivity(FullVideoViewActivity.class, intent).setup().get();
        Player player = ((PlayerView) screen.findViewById(R.id.exoplayerView)).getPlayer();
        assertEquals(video, player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());
        assertEquals(1500, player.getCurrentPosition());

        screen.findViewById(R.id.ivClose).performClick();
        assertTrue(Constants.isCameFromFullVideoViewActivity);
        assertEquals(1500, Constants.videoPlayBackPosition);
        assertTrue(screen.isFinishing());
    }

    /**
     * Runs with the Scanner shadow, so the compressor's scan of its output goes into
     * DeviceMedia.paths and comes back as a playable path.
     */
    @Test
    @Config(shadows = Scanner.class)
    public void compressorPicksCompressesAndPlaysAVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same provider class is registered under both the media authority and the documents
        // authority. This way the picked document uri and the scanned media uri both resolve
        // through DeviceMedia.paths.
        Robolectric.buildContentProvider(DeviceMedia.class).create("media");
        Robolectric.buildContentProvider(DeviceMedia.class).create("com.android.providers.media.documents");
        File clip = new File(media("clip.mp4", 200_000).getPath());
        // The clip becomes index 0, which matches the picked document id video%3A0.
        // getLastPathSegment decodes that to "video:0", and query strips "video:" to get 0.
        DeviceMedia.paths.add(clip.getPath());
        CompressorActivity screen = Robolectric.buildActivity(CompressorActivity.class).setup().get();
        screen.findViewById(R.id.pickVideo).performClick();
        pick(screen, Uri.parse("content://com.android.providers.media.documents/document/video%3A0"));
        VideoView player = screen.findViewById(R.id.vv);
        assertEquals(clip.getPath(), shadowOf(player).getVideoPath());
        assertEquals("clip.mp4", ((TextView) screen.findViewById(R.id.tvFileName)).getText().toString());

        screen.findViewById(R.id.compressVideo).performClick();
        // The output is expected in DCIM under "compressed_" plus the source name plus another
        // ".mp4".
        File compressed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "compressed_clip.mp4.mp4");
        // The player moves to the compressed file once the scan callback has run. The output must
        // be exactly as long as the 200,000-byte input, progress must read 100% and playback must
        // be started.
        await(() -> compressed.getPath().equals(shadowOf(player).getVideoPath()));
        assertEquals(200_000, compressed.length());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals("Compressed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    /**
     * Two taps 100 pixels apart must leave a single marker, so a new tap replaces the earlier
     * marker instead of adding a second one.
     */
    @Test
    public void mapPutsOneMarkerWhereItIsTapped() {
        MapsActivity screen = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ViewGroup map = (ViewGroup) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Touches only reach the map once its view has been laid out with a width.
        await(() -> map.getWidth() > 0);
        for (int i = 0; i < 2; i++) {
            // Both taps are ACTION_UP events at y 80, at x 50 and then x 150.
            map.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, 50 + i * 100, 80, 0));
        }
        await(() -> map.getChildCount() == 1); // the address is looked up off the UI thread
        assertTrue(((TextView) map.getChildAt(0)).getText().toString().startsWith("\u25CF"));
    }

    /**
     * User 16 is added because the post is expected to be saved under userId 16, not under Ann.
     * Nothing is typed, so the title, introduction, region 1 and category 2 checked below are
     * values the screen fills in itself.
     */
    @Test
    public void newPostActivityAddsPickedMediaAsBlocksAndUploadsItsValues() throws Exception {
        Store.User tester = new Store.User();
        tester.id = 16;
        tester.name = "Tester";
        server.store.users.put(16, tester);
        loggedIn("Ann");
        // Loads the English translation synchronously with execute(), so Constants.k_Translation
        // is in place before the activity is built.
        Constants.k_Translation = RestApi.getService().Languages("en").execute().body().getData().getEn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPostActivity.class)
                .putExtra("image", media("cover.png", 100).getPath());
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        RecyclerView blocks = screen.findViewById(R.id.myRc);
        // Each pick goes through rlAddMedia. The image and then the video give two blocks and two
        // URIs, and checkIfVideo ends up true after the video.
        for (String name : new String[]{"image_a.png", "video_b.mp4"}) {
            screen.findViewById(R.id.rlAddMedia).performClick();
            pick(screen, media(name, 100));
        }
        assertEquals(2, blocks.getAdapter().getItemCount());
        assertEquals(2, Constants.k_URIS.size());
        assertTrue(Constants.checkIfVideo);

        screen.findViewById(R.id.tvDoneNewPost).performClick();
        await(screen::isFinishing);
        Store.Post post = server.store.posts.values().iterator().next();
        assertEquals(16, post.userId);
        assertEquals("Beautiful Place", post.title);
        assertEquals("Must visit this place", post.introduction);
        assertEquals(1, post.regionId);
        assertEquals(2, post.categoryId);
        // The cover sent is the last picked file, the video, and not the cover.png passed in the
        // intent extra.
        assertTrue(post.image.endsWith("video_b.mp4"));
        assertEquals(2, post.items.size());
        assertEquals("Title one", post.items.get(0).text);
        assertTrue(post.items.get(0).file.endsWith("image_a.png"));
        assertTrue(post.items.get(1).file.endsWith("video_b.mp4"));
        // A successful upload must leave Constants.k_URIS empty.
        assertTrue(Constants.k_URIS.isEmpty());
    }

    /**
     * After pointApiAt, every request gets a 404. The loading dialog must still close when the
     * categories call comes back with that error status.
     */
    @Test
    public void newPostActivityHidesItsLoaderWhenTheCategoriesGetAnErrorStatus() throws Exception {
        loggedIn("Ann");
        pointApiAt(server.baseUrl() + "gone/"); // the server answers 404 from now on
        Robolectric.buildActivity(NewPostActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPostActivity.class)
                .putExtra("image", media("cover.png", 100).getPath())).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Closing with ivCloseNewPost must discard the picked image. A second NewPostActivity built
     * from the same intent must then start with an empty block list.
     */
    @Test
    public void newPostActivityClosedLeavesNoPickedMediaToTheNextOne() throws Exception {
        loggedIn("Ann");
        Constants.k_Translation = RestApi.getService().Languages("en").execute().body().getData().getEn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPostActivity.class)
                .putExtra("image", media("cover.png", 100).getPath());
        NewPostActivity screen = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        screen.findViewById(R.id.rlAddMedia).performClick();
        pick(screen, media("image_a.png", 100));
        screen.findViewById(R.id.ivCloseNewPost).performClick();
        NewPostActivity next = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        assertEquals(0, ((RecyclerView) next.findViewById(R.id.myRc)).getAdapter().getItemCount());
    }

    /** The device's media store: video rows by id (content://media/.../id or a media document "video:id"), with their file path. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * A uri's row id is an index into this list. It is static so that the Scanner shadow and
         * every provider instance share it; resetConstants empties it.
         */
        static final List<String> paths = new ArrayList<>();

        /**
         * With selection args the id is args[0]; otherwise it is the last path segment with
         * "video:" removed. The cursor has one _data column and one row. A non-numeric id throws
         * NumberFormatException, and an id past the end of the list throws
         * IndexOutOfBoundsException.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String id = args != null ? args[0] : uri.getLastPathSegment().replace("video:", "");
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{paths.get(Integer.parseInt(id))});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started. Every uri reports video/mp4,
         * and insert, delete and update change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's media scanner: adds the file to the media store and calls back with its content uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            DeviceMedia.paths.add(paths[0]);
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/video/media/" + (DeviceMedia.paths.size() - 1)));
        }
    }
}
