/*
 * Shows the user's bookmarked posts in a RecyclerView and loads more pages when the user swipes
 * the SwipyRefreshLayout. onCreate wires the views and translated labels, then callAPIForBookmark
 * fetches page 1 for the stored user id and language and either builds the adapter through
 * setRecyclerViewData or shows the empty-state text. Each swipe increments the shared page field
 * and, after a one-second delay, performPagination requests that page and appends its posts to the
 * adapter, or builds the adapter if none exists yet. The page counter, the adapter and the
 * pagination list are shared by these callbacks, which Retrofit and the Handler run on the main
 * thread.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorretro.application.R;
import com.dorretro.application.adapters.BookmarAdapter;
import com.dorretro.application.models.listOfBookmark.Example;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedPostActivity extends AppCompatActivity {
    CircularLoading loading;
    RecyclerView recyclerview_bookmark;
    BookmarAdapter bookmarAdapter;
    ImageView ivBackSettings;
    TextView textview_bookmark,tvNoMatchingPost;
    SessionManager sessionManager;
    /**
     * Holds the list from the first load; it is the list handed to the adapter when that load
     * returns posts.
     */
    List<Example.Post> mlistBookmarks;
    /**
     * Holds only the most recent pagination page, which is replaced on every successful page
     * response.
     */
    List<Example.Post> mListPaginationBookmarks = new ArrayList<>();
    /**
     * Last requested page number. The first load always asks for page 1, and every swipe
     * increments this before requesting. A failed request takes it back, so the next swipe asks
     * for that page again.
     */
    int page = 1;
    private SwipyRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        recyclerview_bookmark = findViewById(R.id.recyclerview_bookmark);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        ivBackSettings = findViewById(R.id.ivBackSettings);
        tvNoMatchingPost = findViewById(R.id.tvNoMatchingPost);
        tvNoMatchingPost.setText(Constants.k_Translation.getNoBookmarkPosts());
        ivBackSettings.setOnClickListener(view -> onBackPressed());
        textview_bookmark = findViewById(R.id.textview_bookmark);
        textview_bookmark.setText(Constants.k_Translation.getBookmarks());
        recyclerview_bookmark.setHasFixedSize(true);
        // Each swipe loads the next page of bookmarks after a short delay
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                int swipeTime = 1000;
                // Pre-increment changes the field before the delayed call; after the first load
                // page is 1, so the first swipe requests page 2 and the next requests page 3.
                new Handler().postDelayed(() -> performPagination(++page), swipeTime);
            }
        });
        callAPIForBookmark();
    }

    private void callAPIForBookmark() {
        loading.showLoadingDialog();
        // The first load always asks for page 1, whatever the page field holds.
        RestApi.getService().ListOfBookmark(1, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // The response is handled one second later, and the loading dialog stays visible
                // through that delay.
                new Handler().postDelayed(() -> {
                    if (response.isSuccessful()) {
                        mlistBookmarks = response.body().getPosts();
                        Log.e("Message", "" + response.body().getStatus());
                        // Only a null list shows the empty-state text; an empty non-null list
                        // still builds an adapter, and the "no bookmarks" text is not shown.
                        if (mlistBookmarks != null) {
                            setRecyclerViewData(mlistBookmarks);
                        } else {
                            recyclerview_bookmark.setVisibility(View.GONE);
                            tvNoMatchingPost.setVisibility(View.VISIBLE);
                        }
                    }
                    // The dialog is hidden whether or not the response was successful.
                    loading.hideLoadingDialog();
                }, 1000);

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // On failure no adapter is built and the empty-state text is not shown, so the
                // list area stays blank until a swipe loads a page.
                loading.hideLoadingDialog();
            }
        });
    }

    private void performPagination(int page) {
        // The request reads the page field, which at this point equals the argument the swipe
        // handler passed.
        RestApi.getService().ListOfBookmark(this.page, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (response.body().getPosts() != null) {
                            mListPaginationBookmarks.clear();
                            mListPaginationBookmarks = response.body().getPosts();
                            // Only a non-empty page is passed to addPosts on the adapter that
                            // setRecyclerViewData created, or creates it (on a copy, as the list is
                            // cleared on the next page) when the first load brought none.
                            if (mListPaginationBookmarks.size() > 0) {
                                if (bookmarAdapter == null) {
                                    recyclerview_bookmark.setVisibility(View.VISIBLE);
                                    tvNoMatchingPost.setVisibility(View.GONE);
                                    setRecyclerViewData(new ArrayList<>(mListPaginationBookmarks));
                                } else {
                                    bookmarAdapter.addPosts(mListPaginationBookmarks);
                                }
                            }
                        }
                    }
                }
                // The spinner stops after every response, including unsuccessful ones and pages
                // with no posts.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // Only a transport failure rolls the counter back; an unsuccessful response or a
                // false status leaves it advanced.
                SavedPostActivity.this.page--;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Creates the layout manager and the adapter, from the first load or, when that brought no
     * posts, from the first page that does.
     */
    private void setRecyclerViewData(List<Example.Post> mlistBookmarks) {
        // A vertical, non-reversed list, with a new layout manager set each time an adapter is
        // built.
        RecyclerView.LayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_bookmark.setLayoutManager(mRecyclerViewLayoutManager);
        bookmarAdapter = new BookmarAdapter(SavedPostActivity.this, mlistBookmarks);
        recyclerview_bookmark.setAdapter(bookmarAdapter);
    }
}
