package com.dorretro.application;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.MainActivity;
import com.dorretro.application.activities.OnBoardActivity;
import com.dorretro.application.activities.SplashActivity;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorretro.host.Launcher;
import dorretro.server.Server;
import dorretro.server.Store;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh server replacement on a free loopback port, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Server server;

    /** Constants' first values: the app's static hand-over state starts afresh in each test, as in a new process. */
    private static Map<Field, Object> firstConstants;

    @Before
    public void startServer() throws Exception {
        if (firstConstants == null) {
            firstConstants = new HashMap<>();
            for (Field field : Constants.class.getFields()) {
                firstConstants.put(field, copy(field.get(null)));
            }
        }
        for (Map.Entry<Field, Object> first : firstConstants.entrySet()) {
            first.getKey().set(null, copy(first.getValue()));
        }
        Launcher.installProviders();
        server = Launcher.startServer();
    }

    private static Object copy(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : value;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** Starts the app as the launcher does and follows it to the screen of the given type. */
    protected <T extends Activity> T launchTo(Class<T> screen) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(screen);
    }

    /** The next screen the app opens, which must be of the given type. */
    protected <T extends Activity> T next(Class<T> screen) {
        Activity next = Launcher.follow(10);
        assertNotNull("no screen opened", next);
        assertTrue(next.getClass().getSimpleName(), screen.isInstance(next));
        return screen.cast(next);
    }

    /** The controller that Robolectric drives the screen with (to leave and return, or recreate it). */
    protected static ActivityController<?> controller(Activity screen) {
        return ReflectionHelpers.getField(shadowOf(screen), "controller");
    }

    /** The user leaves the screen (Home, or a screen over it) and comes back to it. */
    protected static void leaveAndReturn(Activity screen) {
        controller(screen).pause().stop().restart().resume();
    }

    /** Points the app's calls at another address from now on (AppTest sets it back before each test). */
    protected static void pointApiAt(String baseUrl) {
        System.setProperty("dorretro.api", baseUrl);
        RestApi.api = null;
    }

    /** From the start, taps the given row of the language list (0 en, 1 ru, 2 uz) and reaches the onboarding. */
    protected OnBoardActivity onBoarding(int row) {
        LanguageActivity languages = launchTo(LanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.recyclerview_languages);
        Launcher.await(() -> list.findViewHolderForAdapterPosition(row) != null, 5);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(OnBoardActivity.class);
    }

    /** Whether each call the app has made to the server is answered and its callback has run. */
    protected static boolean answered() {
        Object handler = Proxy.getInvocationHandler(RestApi.getService());
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                Retrofit retrofit = ReflectionHelpers.getField(handler, field.getName());
                Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        }
        throw new IllegalStateException("no Retrofit behind " + handler);
    }

    protected void await(java.util.function.BooleanSupplier condition) {
        assertTrue("timed out", Launcher.await(condition, 10));
    }

    /** A file of the given size in the app's cache dir, as a picker would hand it back. */
    protected static Uri media(String name, long bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker the screen started last with the given file, as the system would. */
    protected void pick(Activity screen, Uri uri) {
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity(); // the picker is another app's screen: not followed
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A user signed up on the server and logged in on the device as the app's login does it. */
    protected Store.User loggedIn(String name) throws java.io.IOException {
        String email = name.toLowerCase() + "@example.com";
        RestApi.getService().signUp("en", name, email, "", "secret1", "normal", "android", "", "")
                .execute();
        Store.User user = server.store.userByEmail(email);
        SessionManager session = session();
        session.put("userId", "" + user.id);
        session.put("username", user.name);
        session.put("email", user.email);
        session.put("language", "en");
        session.createLoginSession();
        Constants.userId = "" + user.id;
        return user;
    }

    /** Another user, signed up on the server as the app does it. */
    protected Store.User otherUser(String name) throws java.io.IOException {
        String email = name.toLowerCase() + "@example.com";
        RestApi.getService().signUp("en", name, email, "", "secret1", "normal", "android", "", "")
                .execute();
        return server.store.userByEmail(email);
    }

    /** Posts "Post 1" to "Post n" by the user, straight into the store. */
    protected void addPosts(Store.User owner, int n) {
        for (int k = 1; k <= n; k++) {
            Store.Post post = new Store.Post();
            post.id = server.store.posts.size() + 1;
            post.userId = owner.id;
            post.title = "Post " + k;
            server.store.posts.put(post.id, post);
        }
    }

    /** Scrolls the list in the SwipyRefreshLayout to its end, if it has rows, and pulls up there (the next page). */
    protected void pullUpAtEnd(android.view.ViewGroup layout) {
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> !list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        float pull = 200 * layout.getResources().getDisplayMetrics().density;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, pull + 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    protected String textOf(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row's view once the list shows it, and every answer that could replace the list has come. */
    protected android.view.View rowOf(Activity screen, int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        await(() -> answered() && rowCount(screen, list) > position);
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected int rowCount(Activity screen, int list) {
        RecyclerView rv = screen.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The logged-in user's Profile tab on the main screen, its counts loaded from the server. */
    protected MainActivity openProfileTab() {
        MainActivity main = launchTo(MainActivity.class);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        await(() -> main.findViewById(R.id.tv_noOfFollowers) != null
                && !textOf(main, R.id.tv_noOfFollowers).isEmpty());
        // My posts, the first profile tab, and the feed have loaded (a later tab switch or a
        // refusal the test sets up must not race them)
        await(() -> answered() && main.findViewById(R.id.recyclerview_mypost) != null
                && (((RecyclerView) main.findViewById(R.id.recyclerview_mypost)).getAdapter() != null
                || main.findViewById(R.id.tvNoPost).getVisibility() == android.view.View.VISIBLE));
        return main;
    }

    /**
     * A post of the owner's made through the app's upload call (addPost1.php, region 2): a cover
     * and one block per file name given, with the text "Block N" and the map point "41.3,69.2".
     */
    protected Store.Post post(Store.User owner, String title, String category, String... files)
            throws IOException {
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYsO8oAARVAjQQjkT9AAAAAElFTkSuQmCC"));
        List<String> texts = new ArrayList<>(), maps = new ArrayList<>();
        MultipartBody.Part[] parts = new MultipartBody.Part[files.length];
        for (int k = 0; k < files.length; k++) {
            texts.add("Block " + (k + 1));
            maps.add("41.3,69.2");
            parts[k] = MultipartBody.Part.createFormData("file[]", files[k], png);
        }
        RestApi.getService().uploadPhotos("" + owner.id, "<p>About <b>" + title + "</b></p>", title, "Sub " + title,
                MultipartBody.Part.createFormData("cover", "cover.png", png), "2", category, texts, maps, parts, "en").execute();
        return server.store.posts.get(Collections.max(server.store.posts.keySet()));
    }

    /**
     * The home feed of the main screen, once it shows the given number of cards and each page it
     * asked for has come (it asks for the first page twice on first display).
     */
    protected RecyclerView feed(MainActivity main, int cards) {
        RecyclerView list = main.findViewById(R.id.recyclerHomeData);
        await(() -> answered() && list.getAdapter() != null && list.getAdapter().getItemCount() == cards);
        return list;
    }

    /** The row's view at the given adapter position, scrolled into view once the app's calls are answered. */
    protected View rowAt(RecyclerView list, int position) {
        await(AppTest::answered);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses each given view inside the root in turn, lifting the finger after the long-press timeout. */
    protected static void longPress(View root, int... ids) {
        for (int id : ids) {
            long t = SystemClock.uptimeMillis();
            root.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            root.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertIcon(int drawable, View root, int id) {
        assertEquals(drawable, shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    protected static String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the root, or the given views inside it, in turn. */
    protected static void tap(View root, int... ids) {
        if (ids.length == 0) root.performClick();
        for (int id : ids) root.findViewById(id).performClick();
    }

    /** The next intent the app starts outside its own screens (a share sheet, a viewer). */
    protected Intent started() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
