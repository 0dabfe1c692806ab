/*
 * Shows another user's profile with follower and following counts, follow state, bio, link and a
 * paged list of posts, plus actions to follow, unfollow, block and report. onCreate binds the
 * views in init, loads page 1 through getDataFromServer, then wires the follow, link and settings
 * handlers in listeners. Later pages come from a swipe on the SwipyRefreshLayout, which after a
 * one-second delay calls getDataFromServerForPagination and appends the posts to the adapter that
 * setRecyclerView created. The viewed user comes from Constants.selectedUserId and the viewer from
 * the session's "userId". The follower count is shared through Constants.followerCount, and the
 * follow and unfollow paths change it locally.
 */
package com.dorretro.application.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorretro.application.R;
import com.dorretro.application.adapters.UserDetailAdapter;
import com.dorretro.application.models.UserDetail.Data;
import com.dorretro.application.models.ugc.UgcModel;
import com.dorretro.application.models.userUpdate.Example;
import com.dorretro.application.notification.Client;
import com.dorretro.application.notification.FcmApiService;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecificUserProfileActivity extends AppCompatActivity {
    private static final String TAG = "SpecificUserProfileActi";
    ImageView imageview_back;
    SessionManager sessionManager;
    RecyclerView recyclerview_profile;
    Button btn_textview_following;
    LinearLayout ll_profilefollowers, llfollowings;
    List<Data.Post> mlistData;
    TextView tvBlock, tvReport;
    CircleImageView imageview_userprofile;
    UserDetailAdapter postsAdapter;
    TextView textview_followers,textview_n0Post, textview_user_about, textview_followings, textview_profilename;
    TextView textview_profile_followers, textview_profile_following;
    Button btn_follow_onProfile;
    LinearLayout ll_app_settings, ll_btnFollow;


     private SwipyRefreshLayout mSwipeRefreshLayout;
     /**
      * Holds only the posts of the latest extra page. Each page response replaces this reference
      * rather than adding to it.
      */
     List<Data.Post> mListPaginationPostsData = new ArrayList<>();
     /**
      * Page 1 is loaded by getDataFromServer, so this counter starts at the page already shown. A
      * failed page request takes it back, so the next swipe asks for that page again.
      */
     int page=1;

     private FcmApiService apiService;


    CircularLoading loading;

    AppBarLayout appBarLayout;
    TextView tvLink;

    /**
     * Finishes without calling super, so back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        loading=new CircularLoading(this);
        apiService = Client.getClient("https://fcm.googleapis.com/").create(FcmApiService.class);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        textview_followers = findViewById(R.id.textview_followers);
        imageview_back = findViewById(R.id.imageview_back);
        tvLink = findViewById(R.id.tvLink);
        tvBlock = findViewById(R.id.tvBlockUser);
        tvReport = findViewById(R.id.tvReport);
        ll_app_settings = findViewById(R.id.ll_app_settings);
        ll_btnFollow = findViewById(R.id.ll_btnFollow);

        // Both block and report read Constants.selectedUserId when clicked, not when the listener
        // is set.
        tvBlock.setOnClickListener(v -> blockUser());

        tvReport.setOnClickListener(v -> reportUser());


        // When the profile was opened from a notification, the flag is cleared and SplashActivity
        // is opened through ApplicationHandler instead of finishing. Clearing the flag first means
        // later profile screens take the normal back path.
        imageview_back.setOnClickListener(view -> {
            if (Constants.isNotificationUserProfile) {
                Constants.isNotificationUserProfile = false;
                ApplicationHandler.intent(SplashActivity.class);
            } else {
                onBackPressed();
            }
        });
        ll_profilefollowers = findViewById(R.id.ll_profilefollowers);
        llfollowings=findViewById(R.id.llfollowings);

        // Both count rows set Constants.specificUserProfile to true before opening their list
        // screen.
        llfollowings.setOnClickListener(v -> {
            Constants.specificUserProfile=true;
            ApplicationHandler.intent(FollowingActivity.class);

        });
        ll_profilefollowers.setOnClickListener(v -> {
            Constants.specificUserProfile = true;
            ApplicationHandler.intent(SpecificUserFollowersActivity.class);

        });

        textview_profile_followers = findViewById(R.id.textview_profile_followers);
        textview_profile_followers.setText(Constants.k_Translation.getFollowers());
        textview_profile_following = findViewById(R.id.textview_profile_following);
        textview_profile_following.setText(Constants.k_Translation.getFollowing());
        btn_textview_following = findViewById(R.id.btn_textview_following);
        // This is the unfollow button. It carries the unfollow label and is visible while the
        // viewer follows this user, and the follow button below takes its place otherwise.
        btn_textview_following.setText(Constants.k_Translation.getUnfollow());
        textview_n0Post = findViewById(R.id.textview_n0Post);
        textview_user_about = findViewById(R.id.textview_user_about);
        textview_followings = findViewById(R.id.textview_followings);
        textview_profilename = findViewById(R.id.textview_profilename);
        recyclerview_profile = findViewById(R.id.recyclerview_profile);
        imageview_userprofile = findViewById(R.id.imageview_userprofile);
        btn_follow_onProfile = findViewById(R.id.btn_follow_onProfile);
        btn_follow_onProfile.setText(Constants.k_Translation.getFollow());

        //pagination work
        mSwipeRefreshLayout.setOnRefreshListener(direction -> new Handler().postDelayed(() -> getDataFromServerForPagination(++page), 1000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specicfic_user_profile);
        sessionManager=new SessionManager(SpecificUserProfileActivity.this);

        // init must run before getDataFromServer and listeners, because both use the views and the
        // loading dialog it creates.
        init();
        getDataFromServer();
        listeners();

    }

    /**
     * Runs on every start, so the choice is applied again when returning from another screen. When
     * viewers open their own profile, ll_btnFollow with both follow buttons is hidden and the
     * settings row is shown instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String currentUserId = sessionManager.getString("userId");
        if(currentUserId.equals(Constants.selectedUserId)){
            ll_btnFollow.setVisibility(View.GONE);
            ll_app_settings.setVisibility(View.VISIBLE);
        }else{
            ll_app_settings.setVisibility(View.GONE);
            ll_btnFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the viewed user's id first and the viewer's second, the reverse of the order
     * reportUser uses. A true status closes the screen through onBackPressed, which finishes it.
     */
    private void blockUser(){
        Call<UgcModel> call = RestApi.getService().blockUnblockUser(
                Constants.selectedUserId,
                sessionManager.getString("userId"),
                "block");
        loading.showLoadingDialog();
        call.enqueue(new Callback<UgcModel>() {
            @Override
            public void onResponse(Call<UgcModel> call, Response<UgcModel> response) {
                loading.hideLoadingDialog();
                // A non-success HTTP status, like a network failure, only hides the dialog and
                // shows no message.
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        Toast.makeText(SpecificUserProfileActivity.this, "User Blocked", Toast.LENGTH_LONG).show();

                        onBackPressed();
                    }else {
                        Toast.makeText(SpecificUserProfileActivity.this, "Error", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UgcModel> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Reporting leaves the screen open, and only a toast shows the result.
     */
    private void reportUser(){
        Call<UgcModel> call = RestApi.getService().reportUser(
                sessionManager.getString("userId"),
                Constants.selectedUserId,
                "report"
        );
        loading.showLoadingDialog();
        call.enqueue(new Callback<UgcModel>() {
            @Override
            public void onResponse(Call<UgcModel> call, Response<UgcModel> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        Toast.makeText(SpecificUserProfileActivity.this, "User Reported", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(SpecificUserProfileActivity.this, "Error", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<UgcModel> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Loads page 1 of the profile and resets Constants.UserComeFrom. It stores the parsed follower
     * count in Constants.followerCount so the follow buttons can adjust it later, and uses
     * getIsFollow to pick which of the two follow buttons is visible.
     */
    private void getDataFromServer() {
        loading.showLoadingDialog();

        String language = sessionManager.getString("language");
        Call<Data.Example> call = RestApi.getService().UserDetail(sessionManager.getString("userId"), Constants.selectedUserId, "1", language);
        Log.e(TAG, "myUserID: "+sessionManager.getString("userId"));
        Log.e(TAG, "selectedUserID: "+Constants.selectedUserId );
        Log.e(TAG, "specificUserProfileLanguage: "+language);
        call.enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Constants.UserComeFrom = false;
                    // Parsed outside the try below, so a non-numeric follower value throws
                    // NumberFormatException, which the NullPointerException catch does not handle.
                    Constants.followerCount = Integer.parseInt(response.body().getData().getFollowers());
                    textview_followers.setText(Constants.followerCount + "");

                    if (response.body().getData().getIsFollow()) {
                        btn_textview_following.setVisibility(View.VISIBLE);
                        btn_follow_onProfile.setVisibility(View.GONE);
                    } else {
                        btn_textview_following.setVisibility(View.GONE);
                        btn_follow_onProfile.setVisibility(View.VISIBLE);
                    }
                    // An empty image string skips Glide and leaves the view as laid out. A
                    // non-empty one is loaded centre-cropped, with a placeholder shown while it
                    // loads.
                    if (!response.body().getData().getImage().isEmpty()) {
                        Glide.with(SpecificUserProfileActivity.this).load(response.body().getData().getImage()).centerCrop().placeholder(R.drawable.image_placeholder).into(imageview_userprofile);

                    }
                    // A non-empty first page creates postsAdapter, else the first later page
                    // with posts does. Later pages are appended to it.
                    if (!response.body().getData().getPosts().isEmpty()) {
                        mlistData = response.body().getData().getPosts();
                        textview_n0Post.setVisibility(View.GONE);
                        Log.e(TAG, "setting recyclerView");
                        setRecyclerView(mlistData);

                    } else {
                        textview_n0Post.setText(Constants.k_Translation.getNoMatchingPosts());
                        textview_n0Post.setVisibility(View.VISIBLE);
                    }
                    // A NullPointerException here skips the setters that follow it and is only
                    // logged. The followers text is written again from the server's own string,
                    // replacing the number written above.
                    try {
                        textview_profilename.setText(response.body().getData().getName());
                        textview_followings.setText(response.body().getData().getFollowing());
                        textview_user_about.setText(response.body().getData().getBio());
                        tvLink.setText(response.body().getData().getLink());
                        textview_followers.setText(response.body().getData().getFollowers());
                    } catch (NullPointerException e) {

                        Log.e(TAG, "NullPointerException: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }
    /**
     * Installs a new layout manager and adapter, and keeps the adapter in postsAdapter so later
     * pages can append to it.
     */
    private void setRecyclerView(List<Data.Post> listData) {
         LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview_profile.setLayoutManager(layoutManager);
        postsAdapter = new UserDetailAdapter(this, listData);
        recyclerview_profile.setAdapter(postsAdapter);
        Log.e(TAG, "RecyclerView has been set");
    }

    private void listeners() {
        // Unfollow first asks for confirmation. It passes the selected id as an int, along with
        // both buttons, so the request callback can swap them back.
        btn_textview_following.setOnClickListener(v -> confirmUnfollow(Integer.parseInt(Constants.selectedUserId), btn_follow_onProfile, btn_textview_following));
        btn_follow_onProfile.setOnClickListener(v -> {
            // Following changes the count and buttons before the request is sent, and they stay
            // changed whatever the result. For example, 5 followers show as 6 at once.
            Constants.followerCount=Constants.followerCount+1;

            btn_textview_following.setVisibility(View.VISIBLE);
            btn_follow_onProfile.setVisibility(View.GONE);
            textview_followers.setText(Constants.followerCount+"");
            callAPIForFollowUser(Constants.selectedUserId);
        });



        // The link text comes from the profile response. The handler turns it into a URL and opens
        // it in a browser.
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a link without a scheme gets http:// put first.
                String link = tvLink.getText().toString();
                String url = link.matches("(?i)[a-z][a-z0-9+.-]*://.*") ? link : "http://" + link;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Chrome is tried first. If it is not available, a toast appears and the same
                // intent is started again with no package so the system picks a handler. That
                // second start is outside the try.
                i.setPackage("com.android.chrome");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SpecificUserProfileActivity.this, "unable to open this url", Toast.LENGTH_SHORT).show();
                    i.setPackage(null);
                    startActivity(i);
                }
            }
        });

        // This row is visible only on the viewer's own profile, as set in onStart.
        ll_app_settings.setOnClickListener(v -> ApplicationHandler.intent(SettingsActivity.class));

    }

    /**
     * The response only hides the loading dialog. The count and buttons set by the click handler
     * are left as they are even on failure.
     */
    private void callAPIForFollowUser(String selectedUserId){
        loading.showLoadingDialog();
        String language = sessionManager.getString("language");
        // The viewer's session id is parsed as an int for this call, while the target id stays a
        // string.
        Call<Example> call = RestApi.getService().followUser(Integer.parseInt(sessionManager.getString("userId")), selectedUserId, language);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: ");

                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }
    /**
     * Only Yes sends the request, and Cancel closes the dialog with nothing changed.
     */
    private void confirmUnfollow(int c, Button btn_follow, TextView textviewFollowing) {
        new AlertDialog.Builder(SpecificUserProfileActivity.this)
                .setTitle("Unfollow User")
                .setMessage("Are you sure you want to unfollow this user")
                .setPositiveButton("Yes", (dialog, which) -> {
                    callAPIForUnfollowUser(c, btn_follow, textviewFollowing);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
    /**
     * Unlike follow, the buttons and count change only after a successful response. For example, a
     * count of 6 becomes 5 and the follow button shows again.
     */
    private void callAPIForUnfollowUser(int c, Button btn_follow, TextView textviewFollowing) {
        Log.e("userId", "" + c);
        loading.showLoadingDialog();
        String language = sessionManager.getString("language");

        Call<Example> call = RestApi.getService().unFollow(
                Integer.parseInt(sessionManager.getString("userId")),
                String.valueOf(c), language);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    btn_follow.setVisibility(View.VISIBLE);
                    textviewFollowing.setVisibility(View.GONE);
                    Constants.followerCount=Constants.followerCount-1;

                    textview_followers.setText(Constants.followerCount + "");
                    Log.e("Message", "" + response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Called by the swipe handler, which has already advanced page, so the first swipe asks for
     * "2". An empty page leaves page advanced, so the next swipe asks for the page after it. Only
     * onFailure steps page back. Both callbacks stop the refresh spinner.
     */
    private void getDataFromServerForPagination(int pageNo) {

        Call<Data.Example> call = RestApi.getService().UserDetail(
                sessionManager.getString("userId"), Constants.selectedUserId, String.valueOf(pageNo), sessionManager.getString("language")
        );
        call.enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {

                if (response.isSuccessful()) {
                    if (!response.body().getData().getPosts().isEmpty()) {
                        mListPaginationPostsData.clear();
                        mListPaginationPostsData = response.body().getData().getPosts();
                        // If page 1 had no posts, postsAdapter is still null. The first later page
                        // with posts then creates it and hides the no-posts text.
                        if (postsAdapter == null) {
                            textview_n0Post.setVisibility(View.GONE);
                            // a copy, as the list is cleared on the next page
                            setRecyclerView(new ArrayList<>(mListPaginationPostsData));
                        } else {
                            postsAdapter.addPosts(mListPaginationPostsData);
                        }


                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {
                page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
