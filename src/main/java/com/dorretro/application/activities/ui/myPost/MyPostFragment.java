/*
 * Lists the posts of the user whose id is stored in the session, asking for page 1 when the view
 * is created and appending later pages as the user swipes the refresh layout. getDataFromServer
 * shows the loading dialog and then either builds the adapter through setRecyclerView or shows
 * tvNoPost with a translated no-posts text. getDataFromServerForPagination adds each further page
 * to that adapter, or builds the adapter if the first page gave none. The page field counts the
 * pages asked for and steps back when one fails.
 */
package com.dorretro.application.activities.ui.myPost;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorretro.application.R;
import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.adapters.MyPostAdapter;
import com.dorretro.application.models.MyPost.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostFragment extends Fragment {
    /**
     * Shown at the start of getDataFromServer and hidden by both of its callbacks.
     */
    CircularLoading loading;
    private static final String TAG = MyPostFragment.class.getName();

    private SwipyRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerview_mypost;
    MyPostAdapter postAdapter;
    List<Example.Post> mlistmypost;
    LinearLayoutManager mLayoutManager;
    SessionManager sessionManager;
    /**
     * Holds the last page received; it starts empty so the first clear() has a list to act on.
     */
    List<Example.Post> mlistpostForPagination = new ArrayList<>();
    TextView tvNoPost;

    /**
     * Last page requested: swipes raise it before the request and failures lower it again. Nothing
     * in this class sets it back to 1.
     */
    int page = 1;
    View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_post, container, false);
        loading = new CircularLoading(requireActivity());
        sessionManager = new SessionManager(requireActivity());
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerview_mypost = view.findViewById(R.id.recyclerview_mypost);
        tvNoPost = view.findViewById(R.id.tvNoPost);

        // Fixed size tells RecyclerView that changes to its content don't change its own size,
        // which spares a full relayout on each update.
        recyclerview_mypost.setHasFixedSize(true);

        // The request starts a second after the swipe and asks for the page after the last one, so
        // the first swipe asks for page 2.
        mSwipeRefreshLayout.setOnRefreshListener(direction ->
                new Handler().postDelayed(() -> getDataFromServerForPagination(++page), 1000));

        getDataFromServer();
        return view;
    }

    private void getDataFromServer() {
        loading.showLoadingDialog();
        // The page is sent as the literal "1", not taken from the page field, so this request
        // always asks for the first page.
        Call<Example> call = RestApi.getService().MyPost(sessionManager.getString("userId"),
                "1", true, sessionManager.getString("language"));
        Log.d("myProfileLanguage", sessionManager.getString("language"));
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {

                // A null or empty posts list shows the "no matching posts" text. In that case
                // postAdapter is never created. An answer that comes once the profile has put
                // another tab in this one's place only hides the loader.
                if (isAdded() && response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    Log.e(TAG, "onResponse: " + response.body().getAction());
                    if (response.body().getPosts() != null) {
                        if (!response.body().getPosts().isEmpty()) {
                            tvNoPost.setVisibility(View.GONE);
                            mlistmypost = response.body().getPosts();
                            setRecyclerView(mlistmypost);
                        } else {
                            tvNoPost.setText(Constants.k_Translation.getNoMatchingPosts());
                            tvNoPost.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tvNoPost.setText(Constants.k_Translation.getNoMatchingPosts());
                        tvNoPost.setVisibility(View.VISIBLE);
                    }
                }

                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Unlike the home version, this dialog can be dismissed and closes no activity; OK clears the
     * session and opens LanguageActivity.
     */
    private void ProfileBlockDialog() {
        new AlertDialog.Builder(requireActivity())
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody())
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);
                }).show();
    }

    /**
     * The parameter shadows the field, so the field is reached as MyPostFragment.this.page.
     */
    private void getDataFromServerForPagination(int page) {
        Call<Example> call = RestApi.getService().MyPost(sessionManager.getString("userId"),
                String.valueOf(page), true, sessionManager.getString("language"));
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                // Any exception in this block is swallowed, including one from a null posts list.
                // The spinner still stops below. A failed page is asked for again on the next swipe.
                if (response.isSuccessful() && response.body().getStatus()) {

                    try {
                        if (mlistpostForPagination != null) mlistpostForPagination.clear();
                        mlistpostForPagination = response.body().getPosts();

                        // An empty page only logs; the adapter is left unchanged. With no adapter
                        // yet (the first load failed or had no posts) this page starts the list.
                        if (mlistpostForPagination.size() > 0 && postAdapter == null) {
                            tvNoPost.setVisibility(View.GONE);
                            setRecyclerView(new ArrayList<>(mlistpostForPagination));
                        } else if (mlistpostForPagination.size() > 0)
                            postAdapter.addPosts(mlistpostForPagination);
                        else
                            Log.e(TAG, "No More data");
                    }catch (Exception ignored){}

                } else
                    MyPostFragment.this.page = page - 1;
                mSwipeRefreshLayout.setRefreshing(false);
                // The action string from the body is logged whatever the outcome.
                if (response.body() != null)
                    Log.e(TAG, response.body().getAction());
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                MyPostFragment.this.page = page - 1;
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Each call sets a new layout manager and adapter, so postAdapter refers to the adapter now on
     * screen, and later pages go to it through addPosts.
     */
    private void setRecyclerView(List<Example.Post> list) {

        recyclerview_mypost.setItemAnimator(new DefaultItemAnimator());
        recyclerview_mypost.setItemViewCacheSize(20);
        recyclerview_mypost.setDrawingCacheEnabled(true);
        recyclerview_mypost.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview_mypost.setLayoutManager(mLayoutManager);
        postAdapter = new MyPostAdapter(getActivity(), list);
        recyclerview_mypost.setAdapter(postAdapter);
    }
}
