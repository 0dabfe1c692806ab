/*
 * Shows the posts for the category in Constants.SpecificCategoryId, filtered by the viewed id, the
 * region id, and the stored user id and language. onCreate loads page 1, which builds the list
 * adapter. Each swipe of the SwipyRefreshLayout asks for the next page and appends it through
 * adapter.addPosts, so paging depends on page 1 having created the adapter. The page field is
 * shared by the swipe listener, which increments it, and the pagination failure callback, which
 * decrements it.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorretro.application.R;
import com.dorretro.application.adapters.SpecificCategoryDetailAdapter;
import com.dorretro.application.models.HomePosts.Example;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecificCategoryDetail extends AppCompatActivity {

    RecyclerView recyclerview_category;
    SpecificCategoryDetailAdapter adapter;
    TextView textView_header;
    ImageView iv_back;
    SessionManager sessionManager;
    CircularLoading loading;
    /**
     * Page-1 posts that are handed to the adapter when it is created.
     */
    List<Example.Post> mlistpost;
    TextView textview_noPost;
    LinearLayoutManager mLayoutManager;
    /**
     * Holds the most recent extra page; it is replaced by each reply's list before being appended.
     */
    List<Example.Post> mListPaginationPosts = new ArrayList<>();

    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the last page requested; it starts at 1 to match the "1" sent by
     * getDataFromServer.
     */
    private int page = 1;
    private static final String TAG = "SpecificCategoryDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_category_detail);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);


        recyclerview_category = findViewById(R.id.recyclerview_category);
        textview_noPost = findViewById(R.id.textview_noPost);
        recyclerview_category.setHasFixedSize(true);
        textView_header = findViewById(R.id.textview_header);
        iv_back = findViewById(R.id.iv_back);
        // The header text and the request ids come from static Constants fields, which must be set
        // before this activity starts.
        textView_header.setText(Constants.SpecificCategoryName);


        getDataFromServer();

        iv_back.setOnClickListener(view -> onBackPressed());

        // Swiping loads the next page
        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            // page is incremented when the delayed request fires, one second after the swipe. It
            // is rolled back when the request fails, so the next swipe asks for that page again,
            // but not when a page comes back empty.
            new Handler().postDelayed(() -> {
                getDataFromServerForPagination(++page);
            }, 1000);
        });

    }

    /**
     * Loads page 1. A null or empty post list shows the no-posts text instead of creating the
     * list, or the blocked dialog when the reply's action is "blocked".
     */
    private void getDataFromServer() {
        loading.showLoadingDialog();
        Log.e(TAG, "loading shown....");
        // The first page is always requested as the string "1", independent of the page field.
        Call<Example> postsCall = RestApi.getService().getPostDetailAgainstSpecificRegionAndCategory(Constants.SpecificCategoryId, "1", sessionManager.getString("userId"),sessionManager.getString("language"), Constants.VIEWED_ID, Constants.NEW_REGION_ID);
        postsCall.enqueue(new Callback<Example>() {

            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                // All reply handling is delayed by one second on the main thread, so the loading
                // dialog stays up at least that long after a reply arrives.
                new Handler().postDelayed(() -> {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            if (response.body().getPosts() != null) {
                                if (!response.body().getPosts().isEmpty()) {
                                    Log.e(TAG, "postList size: " + response.body().getPosts().size());
                                    mlistpost = response.body().getPosts();
                                    setRecyclerView(mlistpost);
                                } else {
                                    Log.e(TAG, "response.body().getPosts() is empty");
                                    textview_noPost.setText(Constants.k_Translation.getNoMatchingPosts());
                                    textview_noPost.setVisibility(View.VISIBLE);
                                }
                            } else if ("blocked".equals(response.body().getAction())) {
                                ProfileBlockDialog();
                            } else {
                                Log.e(TAG, "response.body().getPosts() is null");
                                textview_noPost.setText(Constants.k_Translation.getNoMatchingPosts());
                                textview_noPost.setVisibility(View.VISIBLE);
                            }
                        }else {
                            Log.e(TAG, "response.body() is null");

                            if (response.body() != null && response.body().getAction().equals("blocked")){
                                ProfileBlockDialog();
                            }
                        }
                    }
                    else {
                        Log.e(TAG, "response.isSuccessful() is false");

                        if (response.body() != null && response.body().getAction().equals("blocked")){
                            ProfileBlockDialog();
                        }
                    }
                    // Closing the dialog after the branches ensures it is hidden for every kind of
                    // reply. onFailure closes it at once and shows nothing else.
                    loading.hideLoadingDialog();


                }, 1*1000);
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                loading.hideLoadingDialog();

            }
        });

    }



    /**
     * Has no loading dialog; the swipe indicator shows progress instead. An unsuccessful reply or
     * a false status appends nothing, and a null post list only logs.
     */
    private void getDataFromServerForPagination(int page) {
        Call<Example> postsCall = RestApi.getService().getPostDetailAgainstSpecificRegionAndCategory(Constants.SpecificCategoryId, String.valueOf(page), sessionManager.getString("userId"),sessionManager.getString("language"), Constants.VIEWED_ID, Constants.NEW_REGION_ID);
        postsCall.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                if (response.isSuccessful())
                    if (response.body().getStatus()) {
                        // If page 1 never built the adapter, the addPosts call throws inside this
                        // try block and is swallowed, so nothing is appended.
                        try {
                            if (response.body().getPosts() != null) {
                                mListPaginationPosts.clear();
                                mListPaginationPosts = response.body().getPosts();
                                adapter.addPosts(mListPaginationPosts);
                            } else {
                                Log.e("No More Posts", "Yes");
                            }
                        } catch (Exception ignore) {
                        }
                    }
                // Sits outside the nested ifs, so the refresh indicator stops after every reply,
                // whatever its result.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                // Uses the qualified field, because the parameter of the same name would otherwise
                // shadow it.
                SpecificCategoryDetail.this.page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Tells the user the profile is blocked, using translated title, message and button text. It
     * is shown only from page-1 replies.
     */
    private void ProfileBlockDialog(){

        new AlertDialog.Builder(this)
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody())

                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {
                })
                .show();

    }

    /**
     * Creates a fresh vertical layout manager and adapter over the given list, then makes the
     * swipe layout visible so paging can start. It is called only when page 1 returns posts.
     */
    private void setRecyclerView(List<Example.Post> postData) {
        recyclerview_category.setHasFixedSize(true);
        recyclerview_category.setItemAnimator(new DefaultItemAnimator());
        recyclerview_category.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they are recycled.
        recyclerview_category.setItemViewCacheSize(20);
        recyclerview_category.setDrawingCacheEnabled(true);
        recyclerview_category.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview_category.setLayoutManager(mLayoutManager);
        adapter = new SpecificCategoryDetailAdapter(this, postData);
        recyclerview_category.setAdapter(adapter);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

}
