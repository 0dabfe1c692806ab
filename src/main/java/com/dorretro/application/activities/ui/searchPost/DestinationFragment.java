/*
 * Searches posts by title and lists them. Page 1 loads when the view is created and on each
 * submitted search, and a further page loads on each swipe of the refresh layout. The shared title
 * field holds the last submitted query for both loads. The page field counts the last page asked
 * for. A search resets the page to 1 and builds a new adapter, while paging appends to the adapter
 * already in place. A "blocked" action from the server shows an information dialog.
 */
package com.dorretro.application.activities.ui.searchPost;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorretro.application.R;
import com.dorretro.application.adapters.DestinationAdapter;
import com.dorretro.application.models.SearchPostFilter.Example;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DestinationFragment extends Fragment {

    SessionManager sessionManager;
    View v;
    EditText et_search_travelers;
    RecyclerView recyclerview_trevelers;
    DestinationAdapter postAdapter;
    List<Example.Post> mlistpost;
    TextView tv_no_post;
    LinearLayoutManager mLayoutManager;
    /**
     * Holds the most recent page returned by pagination; each non-null page replaces it.
     */
    List<Example.Post> mlistpostNext = new ArrayList<>();
    /**
     * The last page number requested; getDataFromServer always fetches page 1, and each pull asks
     * for page + 1.
     */
    int page = 1;

    //loading
    CircularLoading loading;

    // for pull to refresh
    private SwipyRefreshLayout mSwipeRefreshLayout;
    TextView tv_search_post;
    /**
     * Stays empty until a search is submitted, so the first load and any paging before a search
     * send an empty title.
     */
    String title="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_travelers, container, false);

        loading = new CircularLoading(requireActivity());

        sessionManager = new SessionManager(requireActivity());
        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        recyclerview_trevelers = v.findViewById(R.id.recyclerview_trevelers);
        et_search_travelers = v.findViewById(R.id.et_search_travelers);
        tv_no_post = v.findViewById(R.id.tv_no_post);
        et_search_travelers.setHint(Constants.k_Translation.getSearchPosts());
        tv_search_post=v.findViewById(R.id.tv_search_post);
        tv_search_post.setText(Constants.k_Translation.getSearchPosts());
        recyclerview_trevelers.setHasFixedSize(true);

        // The first load sends an empty title and page 1.
        getDataFromServer("");

        // Only the keyboard's search action is handled; returning true consumes it, and any other
        // action falls through to the default handling.
        et_search_travelers.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                title = et_search_travelers.getText().toString();
                // searching query here, its pages counted from 1 again
                page = 1;
                getDataFromServer(title);
                hideSoftKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        // implement setOnRefreshListener event on SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            new Handler().postDelayed(() -> {
                page++;
                getDataFromServerForPagination(page);
            }, 1000);
        });


        return v ;

    }

    /**
     * Hides the keyboard attached to the window of the view that currently has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);

    }


    private void getDataFromServer(String title) {
        // The loading dialog is hidden in both callbacks, so it closes whatever the result is.
        loading.showLoadingDialog();
        RestApi.getService().getSearchPost(title,"1",sessionManager.getString("userId"),sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Only a null post list shows the no-match text; an empty list still shows the
                // list with no rows. Each result builds a new adapter, dropping pages appended
                // before. An answer that comes after the user left this tab is dropped.
                if (isAdded() && response.isSuccessful() && response.body().getStatus()) {
                    // Replaces the adapter with a new one built from this list, so the view starts
                    // again with page 1's posts.
                    mlistpost = response.body().getPosts();
                    if (mlistpost != null){

                        recyclerview_trevelers.setVisibility(View.VISIBLE);
                        tv_no_post.setVisibility(View.GONE);
                        setRecyclerView(mlistpost);
                    }else {

                        recyclerview_trevelers.setVisibility(View.GONE);
                        tv_no_post.setText(Constants.k_Translation.getNoMatchingPosts());
                        tv_no_post.setVisibility(View.VISIBLE);
                    }
                }else {
                    Log.e("Else","Yes");
                    recyclerview_trevelers.setVisibility(View.GONE);
                    tv_no_post.setText(Constants.k_Translation.getNoMatchingPosts());
                    tv_no_post.setVisibility(View.VISIBLE);
                    if (isAdded() && response.body() != null && "blocked".equals(response.body().getAction())){
                        ProfileBlockDialog();
                    }
                }
                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });

    }


    private void ProfileBlockDialog(){
        // Unlike the profile screen's dialog, OK here only closes the dialog, and the session is
        // kept.
        new AlertDialog.Builder(getActivity())
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody())
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {

                })
                .show();
    }

    private void getDataFromServerForPagination(int pageNo) {
        // Paging uses the stored title, not the text now in the box, so unsubmitted edits do not
        // change which posts are paged.
        RestApi.getService().getSearchPost(title, String.valueOf(pageNo),sessionManager.getString("userId"),sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The new page is appended to the current adapter, or starts the list when
                        // page 1 showed none; a null or empty page leaves the list as it is.
                        if (response.body().getPosts() != null) {
                            mlistpostNext.clear();
                            mlistpostNext = response.body().getPosts();

                            if (mlistpostNext.size() > 0 && postAdapter == null) {
                                recyclerview_trevelers.setVisibility(View.VISIBLE);
                                tv_no_post.setVisibility(View.GONE);
                                // A copy of the page is given to the new adapter, so later changes
                                // to mlistpostNext do not change the adapter's list.
                                setRecyclerView(new ArrayList<>(mlistpostNext));
                            } else if (mlistpostNext.size() > 0) {
                                postAdapter.addPosts(mlistpostNext);
                            } else {
                                Log.e("No More data", "yes");
                            }
                        } else{
                            Log.e("No more Post", "yes");
                        }
                    }
                } else
                    page = pageNo - 1; // asked for again on the next pull
                // The refresh spinner is stopped for every response, whether or not a page was
                // added.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                page = pageNo - 1;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each call creates a new layout manager and adapter, so the list scrolls back to the top and
     * earlier rows are dropped.
     */
    private void setRecyclerView(List<Example.Post> mlistpost) {
        recyclerview_trevelers.setHasFixedSize(true);
        recyclerview_trevelers.setItemAnimator(new DefaultItemAnimator());
        recyclerview_trevelers.setHasFixedSize(true);
        recyclerview_trevelers.setItemViewCacheSize(20);
        recyclerview_trevelers.setDrawingCacheEnabled(true);
        recyclerview_trevelers.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview_trevelers.setLayoutManager(mLayoutManager);
        postAdapter = new DestinationAdapter(getActivity(), mlistpost);
        recyclerview_trevelers.setAdapter(postAdapter);
    }
}
