/*
 * Hosts the app's main screen: a three-page ViewPager with tabs under a toolbar, and a side drawer
 * showing the signed-in user's name, email and avatar from SessionManager, with actions for
 * settings, saved posts and logout. onCreate starts a device-token fetch and shows any pending
 * notification dialog. It then creates sessionManager and runs setupNavigation, setupTabLayout and
 * setLanguage in that order, because the first binds the views the other two use and reads the
 * session. Logout signs out of Facebook or Google first, then calls the server and clears the
 * session. Static flags in Constants carry notification state in and out of this screen.
 */
package com.dorretro.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorretro.application.R;
import com.dorretro.application.adapters.PageAdapter;
import com.dorretro.application.models.Signout.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MainActivity";
    PageAdapter pageAdapter;
    ViewPager mViewPager;
    TabLayout tabIndicator;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public NavController navController;
    TextView tvUserName,
            tvUserEmail,
            navLogout,
            drawer_settings,
            drawer_saved;
    View navHeader;
    GoogleSignInClient mGoogleSignInClient;
    CircleImageView circleImageView;
    private SessionManager sessionManager;
    /**
     * Set only in the asynchronous Firebase token callback, so it stays null until that completes,
     * or for good if the task fails; here it is only logged.
     */
    String deviceToken;
    CircularLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Created before any network call so that Logout can show and hide this one dialog.
        loading = new CircularLoading(this);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if(task.isSuccessful()){
                            deviceToken = task.getResult();
                        }
                        if(deviceToken != null) Log.e("DeviceToken",deviceToken);
                        else Log.e("DeviceToken","Null");
                    }
                });
        // The flag is cleared before the dialog is shown, so the pending notification appears once
        // and not again when onCreate runs later.
        if (Constants.isNotification){
            Constants.isNotification = false;
            NotificationDialog(Constants.title,Constants.body);
        }

        // Must come before setupNavigation, which reads username, email and imgurl from the
        // session.
        sessionManager = new SessionManager(MainActivity.this);
        setupNavigation();
        setupTabLayout();
        setLanguage();
    }

    /**
     * Back always closes this activity. It also drops the came-from-notification flag, so the next
     * setupTabLayout stays on page 0.
     */
    @Override
    public void onBackPressed() {
        Constants.isCameFromNotificationIntent = false;
        finish();
    }

    private void setupTabLayout() {
        // Relies on tabIndicator already being bound by setupNavigation; the page count is taken
        // from the tabs defined in the layout.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), tabIndicator.getTabCount(), tabIndicator);
        mViewPager.setAdapter(pageAdapter);
        // Keeps the tab indicator in step when the user swipes pages; the selection listener below
        // covers the other direction, where tab taps move the pager.
        mViewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabIndicator));
        // Opening from a notification lands on index 2 and fills its icon by hand, because no
        // selection listener is registered yet to do it.
        if(Constants.isCameFromNotificationIntent){
            mViewPager.setCurrentItem(2);
            Objects.requireNonNull(tabIndicator.getTabAt(2)).setIcon(R.drawable.ic_user_filled);
        }
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Any tab selection ends notification mode. Position 1 shows ic_search whether
            // selected or not, and any position past 1 updates the tab at index 2.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Constants.isCameFromNotificationIntent = false;
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    Objects.requireNonNull(tabIndicator.getTabAt(0)).setIcon(R.drawable.ic_home_filled);
                } else if (tab.getPosition() == 1) {
                    Objects.requireNonNull(tabIndicator.getTabAt(1)).setIcon(R.drawable.ic_search);
                } else {
                    Objects.requireNonNull(tabIndicator.getTabAt(2)).setIcon(R.drawable.ic_user_filled);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    Objects.requireNonNull(tabIndicator.getTabAt(0)).setIcon(R.drawable.ic_home);
                } else if (tab.getPosition() == 1) {
                    Objects.requireNonNull(tabIndicator.getTabAt(1)).setIcon(R.drawable.ic_search);
                } else {
                    Objects.requireNonNull(tabIndicator.getTabAt(2)).setIcon(R.drawable.ic_user);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Drawer labels come from Constants.k_Translation, which must be non-null when this runs.
     */
    private void setLanguage() {
        navLogout.setText(Constants.k_Translation.getLogout());
        drawer_saved.setText(Constants.k_Translation.getBookmarks());
        drawer_settings.setText(Constants.k_Translation.getSettings());
    }

    private void setupNavigation() {
        toolbar = findViewById(R.id.toolbarNav);
        tabIndicator = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.vp_tabs);
        navLogout = findViewById(R.id.navLogout);
        drawer_settings = findViewById(R.id.drawer_settings);
        drawer_saved = findViewById(R.id.drawer_saved);
        setSupportActionBar(toolbar);
        // The title is blanked and the home button shows a menu icon; AppCompat routes a press on
        // it to onSupportNavigateUp.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        toolbar.hideOverflowMenu();
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navHeader = navigationView.getHeaderView(0);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        circleImageView = navHeader.findViewById(R.id.imageView);
        tvUserName = navHeader.findViewById(R.id.nameInNav);
        tvUserEmail = navHeader.findViewById(R.id.emailInNav);

        circleImageView.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
        });
        tvUserName.setText(sessionManager.getString("username"));
        tvUserEmail.setText(sessionManager.getString("email"));

        // The avatar is loaded only when a URL is stored. onStart repeats this, so on first
        // creation the image is requested twice.
        if (!sessionManager.getString("imgurl").equals("")) {
            Glide.with(MainActivity.this).load(sessionManager.getString("imgurl"))
                    .centerCrop().placeholder(R.drawable.ic_user_placeholder).into(circleImageView);
        }

        // Slides the whole drawer layout up from 2000 pixels below into place over 300 ms;
        // setFillAfter keeps the end position.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 2000f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        drawerLayout.startAnimation(animation);
        navigationView.setNavigationItemSelectedListener(this);

        drawer_settings.setOnClickListener(v -> {
            ApplicationHandler.intent(SettingsActivity.class);
        });

        // A current Facebook access token decides the provider. For Facebook, the permission
        // revoke runs asynchronously and LoginManager logs out in its callback, while the server
        // logout starts at once without waiting. For Google, the server logout starts only after
        // the sign-out task completes, whether or not it succeeded. Both paths set languageselect
        // to true first.
        navLogout.setOnClickListener(v -> {
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/me/permissions/", null, HttpMethod.DELETE, response -> {
                    LoginManager.getInstance().logOut();
                });
                graphRequest.executeAsync();
                sessionManager.putBoolean("languageselect", true);
                Logout();
            } else {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                mGoogleSignInClient.signOut().addOnCompleteListener(task -> {
                    sessionManager.putBoolean("languageselect", true);
                    Logout();
                });
            }
        });
        drawer_saved.setOnClickListener(v -> {
            ApplicationHandler.intent(SavedPostActivity.class);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fm = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fm) {
            // Results are passed to every attached fragment, but only for request code 111; other
            // codes stop at the activity.
            if (requestCode == 111) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reloads the avatar each time the screen starts, so a newly stored URL is picked up when
     * returning here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!sessionManager.getString("imgurl").equals("")) {
            Glide.with(MainActivity.this).load(sessionManager.getString("imgurl"))
                    .centerCrop().placeholder(R.drawable.ic_user_placeholder).into(circleImageView);
        }
    }

    /**
     * Sends the stored userId and language to the logout endpoint behind the loading dialog, which
     * is hidden on every outcome.
     */
    private void Logout() {
        Log.e("userId",sessionManager.getString("userId"));
        loading.showLoadingDialog();
        RestApi.getService().userlogout(sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                // Only a successful HTTP response with a true status clears the local session,
                // opens LanguageActivity and finishes this and the activities beneath it in the
                // task. Otherwise the server's action text is toasted when a body exists. A
                // network failure only hides the dialog, leaving the local session intact.
                if (response.isSuccessful() && response.body().getStatus()) {
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);
                    finishAffinity();
                    Log.e("SignOut User",""+response.body().getAction());
                }else if (response.body() != null) ApplicationHandler.toast(""+response.body().getAction());
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * With the drawer passed in, NavigationUI opens it when the current destination is top-level
     * and navigates up otherwise.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, drawerLayout);
    }

    /**
     * Every item is marked checked and reported as handled; none triggers navigation here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setChecked(true);
        switch (item.getItemId()) {
            default:
        }
        return true;
    }
    /**
     * The translated OK button only closes the dialog.
     */
    private void NotificationDialog(String title,String body){
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(Constants.k_Translation.getOk(),
                        (dialog, which) -> {
                        })
                .show();
    }
}
