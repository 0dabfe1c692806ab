/*
 * Shows a searchable, paged list of users fetched from a REST service. On creation it loads page 1
 * with an empty query. A keyboard search action stores the typed query, resets the page counter
 * and reloads page 1. A pull on the swipe layout waits one second, then increments the counter and
 * requests that page, appending its users to the current adapter. Both request paths share the
 * stored query, the page counter and the adapter field: the first-page path builds a fresh adapter
 * on each success, while the paging path appends to it, or builds it when none exists yet.
 */
package com.dorretro.application.activities.ui.users;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorretro.application.R;
import com.dorretro.application.adapters.SearchUsersAdapter;
import com.dorretro.application.models.SearchUsers.Example;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFragment extends Fragment {

    View v;
    RecyclerView recyclerview_SearchUsers;
    LinearLayoutManager mLayoutManager;
    CircularLoading loading;
    SessionManager sessionManager;
    TextView textview_nouserfound;
    EditText et_search_user;
    SearchUsersAdapter adapter;
    List<Example.User> mlistUsers;
    List<Example.User> mlistFilterUser;
    /**
     * Holds the users of the most recent page from the paging path; replaced by each non-empty
     * page.
     */
    List<Example.User> mlistUsersNext = new ArrayList<>();
    private SwipyRefreshLayout mSwipeRefreshLayout;


    int i = 1;
    /**
     * Query sent by both request methods; it starts empty, matching the initial load, and changes
     * only on a search action.
     */
    String title = "";
    /**
     * Page number last asked for by the paging path. A search resets it to 1, each pull raises it
     * by one, and a failed page lowers it back.
     */
    private int page = 1;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container.
        v = inflater.inflate(R.layout.fragment_user, container, false);
        loading = new CircularLoading(requireActivity());
        sessionManager = new SessionManager(requireActivity());

        recyclerview_SearchUsers = v.findViewById(R.id.recyclerview_SearchUsers);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        et_search_user = v.findViewById(R.id.et_search_user);
        textview_nouserfound = v.findViewById(R.id.textview_nouserfound);
        et_search_user.setHint(Constants.k_Translation.getSearch());
        // The first load leaves title empty, so pulls made before any search page through the same
        // empty query.
        getDataFromServer("");
        // For Search
        et_search_user.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Stored before the request so that later pages keep using this query, counted
                // from page 1 again.
                title = et_search_user.getText().toString();
                page = 1;
                getDataFromServer(title);
                hideSoftKeyboard(requireActivity());
                return true;
            }
            return false;
        });

        //Pagination
        mSwipeRefreshLayout.setOnRefreshListener(direction -> new Handler().postDelayed(() -> {
            // Runs on the main thread's looper, since the Handler is created there, so page is
            // only changed on the UI thread.
            page++;
            getDataFromServerForPagination(page);
        }, 1000));


        return v;
    }

    /**
     * Takes the window token from whichever view has focus, which is the search field when called
     * from its editor action.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * Always asks for page 1, whatever the page field holds, with the user id and language stored
     * in the session. On success it rebuilds the adapter from the returned list, so any pages
     * appended earlier are dropped.
     */
    private void getDataFromServer(String title) {
        loading.showLoadingDialog();

        RestApi.getService().searchUsers(title, 1, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Needs both a successful HTTP response and a true status flag to show results, and
                // this tab still shown: an answer that comes after the user left it is dropped.
                if (isAdded() && response.isSuccessful() && response.body().getStatus()) {
                    mlistUsers = response.body().getUsers();
                    if (mlistUsers != null) {

                        textview_nouserfound.setVisibility(View.GONE);
                        recyclerview_SearchUsers.setVisibility(View.VISIBLE);
                        setRecyclerView(mlistUsers);
                        adapter.notifyDataSetChanged();
                        Log.e("IF", "Yes "+ mlistUsers.size());

                    } else {

                        Log.e("ELSE", "Yes");
                        recyclerview_SearchUsers.setVisibility(View.GONE);
                        textview_nouserfound.setText(Constants.k_Translation.getNoUsersFound());
                        textview_nouserfound.setVisibility(View.VISIBLE);

                    }
                } else {
                    // A false status only leads to a dialog when the action is "blocked"; any
                    // other rejection leaves the list as it was.
                    if (isAdded() && response.body() != null && "blocked".equals(response.body().getAction())) {
                        ProfileBlockDialog();
                    }
                }
                // Hidden on both outcomes of the response, and onFailure hides it too, so the
                // dialog opened at the start is closed whichever callback runs.
                loading.hideLoadingDialog();

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e("userFragment", "onFailure: " + t.getMessage());

            }
        });
    }

    /**
     * Uses the translated title, body and button text; the button's listener is empty, so tapping
     * it only closes the dialog.
     */
    private void ProfileBlockDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(Constants.k_Translation.getProfileBlockedTitle());
        alertDialog.setMessage(Constants.k_Translation.getProfileActiveBody());
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Constants.k_Translation.getOk(),
                (dialog, which) -> {

                });
        alertDialog.show();
    }

    /**
     * Shows no loading dialog because the swipe layout's spinner is showing; both callbacks stop
     * that spinner.
     */
    private void getDataFromServerForPagination(int pageNo) {

        Log.e("number", ""+pageNo);
        RestApi.getService().searchUsers(title, pageNo, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.isSuccessful()) {

                    // A missing or empty page leaves the list unchanged, but the page counter has
                    // already advanced. A page that comes when page 1 showed none starts the list.
                    if (response.body() != null && response.body().getUsers() != null && !response.body().getUsers().isEmpty()) {

                        mlistUsersNext.clear();
                        mlistUsersNext = response.body().getUsers();

                        // adapter is still null when no earlier first-page response held a users
                        // list, or none arrived. The page is copied into a new list so the adapter
                        // does not share mlistUsersNext.
                        if (mlistUsersNext.size() > 0 && adapter == null) {
                            textview_nouserfound.setVisibility(View.GONE);
                            recyclerview_SearchUsers.setVisibility(View.VISIBLE);
                            setRecyclerView(new ArrayList<>(mlistUsersNext));
                        } else if (mlistUsersNext.size() > 0) {
                            // Appends through the adapter only; mlistUsers is not extended, so it
                            // still holds just the first page.
                            adapter.addUsers(mlistUsersNext);

                        } else {
                            Log.e("No More Data", "Yes");
                        }
                    }

                } else {

                    Log.e("No data to display", "yes");
                    page = pageNo - 1; // asked for again on the next pull
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Same rollback as a rejected response: if page 3 fails, page becomes 2, and the
                // next pull asks for 3 again.
                page = pageNo - 1;
                Log.e("userFragment", "onFailure: " + t.getMessage());

            }
        });

    }
    /**
     * Each call sets a new layout manager and a new adapter over the given list, replacing the
     * previous adapter field. Up to 20 off-screen rows are kept in the view cache.
     */
    private void setRecyclerView(List<Example.User> listUsers) {

        recyclerview_SearchUsers.setHasFixedSize(true);
        recyclerview_SearchUsers.setItemAnimator(new DefaultItemAnimator());
        recyclerview_SearchUsers.setHasFixedSize(true);

        recyclerview_SearchUsers.setItemViewCacheSize(20);
        recyclerview_SearchUsers.setDrawingCacheEnabled(true);
        recyclerview_SearchUsers.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview_SearchUsers.setLayoutManager(mLayoutManager);
        adapter = new SearchUsersAdapter(getActivity(), listUsers);
        recyclerview_SearchUsers.setAdapter(adapter);
    }

    /**
     * Filters on every text change by passing the whole current text to searchUser.
     */
    private void listeners() {
        et_search_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchUser(editable.toString());
            }
        });
    }

    /**
     * Matches users whose name contains the text, ignoring case; an empty text matches every user,
     * because contains("") is true. It needs mlistUsers and adapter already set by a successful
     * first-page load.
     */
    private void searchUser(String text) {

        mlistFilterUser = new ArrayList<>();

        for (Example.User user : mlistUsers) {
            if (user.getName().toLowerCase().contains(text.toLowerCase())) {
                mlistFilterUser.add(user);
            }
        }
        adapter.filterData(mlistFilterUser);

    }
}
