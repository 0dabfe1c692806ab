/*
 * Shows a two-column grid that holds either categories or posts, driven by a region spinner, a
 * type spinner and a text box. Categories load at start. Picking a region loads that region's
 * posts and remembers the region in select, and picking most liked or most visited reloads posts
 * for that remembered region with type "liked" or "viewed". Typing filters on the device without
 * sending a request: the global Constants.selectedFilter decides whether the last category list or
 * the last post list is filtered. The spinner listeners show loading dialogs, and the request
 * callbacks hide them.
 */
package com.dorretro.application.activities.ui.searching;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.dorretro.application.R;
import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.UserSearchActivity;
import com.dorretro.application.adapters.RegionWisePostAdapter;
import com.dorretro.application.adapters.SampleSearchAdapter;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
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

public class SearchingFragment extends Fragment {

    private static final String TAG = "SearchingFragment";

    EditText etSearch;

    /**
     * Static, and replaced with a new list, "All" first, on each getRegion call.
     */
    public static List<String> mlistRegionnames;
    List<String> mlistCategoriesNames;
    /**
     * The last category list from the server; the text filter matches against it and never changes
     * it.
     */
    List<GetRegionCategoryResponse.GetData> mlistCategories = new ArrayList<>();
    /**
     * The last region, liked or viewed post list; each such response replaces it.
     */
    List<GetRegionCategoryResponse.GetData> mlistRegionWisePost = new ArrayList<>();
    private RecyclerView rlSearch;
    MaterialSpinner spinnerCategory, spinnerRegion;
    CircularLoading loading;
    SampleSearchAdapter categoryAdapter;
    RegionWisePostAdapter regionWisePostAdapter;
    TextView textview_noPost;
    FloatingActionButton floating_searchUser;
    /**
     * The region spinner first stores its index here, then getDataFromServerForRegionWisePost
     * overwrites it with the region id, which later liked or viewed requests send. Example: index
     * 3 maps to list entry 2; if that entry's id is "17", select ends as 17. It stays 0 before any
     * region is picked and after "All" is picked.
     */
    int select;
    /**
     * Rebuilt on every category search and handed to categoryAdapter.
     */
    List<GetRegionCategoryResponse.GetData> mFilterList;
    List<GetRegionCategoryResponse.GetData> filtermlistRegionWisePost = new ArrayList<>();
    SessionManager sessionManager;

    TextInputLayout text_inputtype;

    /**
     * 1 for liked and 2 for viewed; sent as the last argument of getRegionWisePost.
     */
    private int viewedId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searching, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before getDataFromServer, whose callbacks hide it.
        loading = new CircularLoading(requireActivity());
        sessionManager = new SessionManager(getActivity());

        rlSearch = view.findViewById(R.id.rlSearch);
        textview_noPost = view.findViewById(R.id.textview_noPost);
        textview_noPost.setText(Constants.k_Translation.getNoMatchingPosts());
        text_inputtype = view.findViewById(R.id.text_inputtype);
        text_inputtype.setHint(Constants.k_Translation.getSearch());
        spinnerRegion = view.findViewById(R.id.spinnerRegion);
        spinnerCategory = view.findViewById(R.id.spinnerCategory);
        floating_searchUser = view.findViewById(R.id.floating_searchUser);
        etSearch = view.findViewById(R.id.etSearch);

        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(Constants.k_Translation.getAll());
        spinnerArray.add(Constants.k_Translation.getMostLiked());
        spinnerArray.add(Constants.k_Translation.getMostVisited());

        // getRegion and getDataFromServer both enqueue requests, so their callbacks run later and
        // in either order. listeners() binds the type spinner and the text box right away, but the
        // region spinner gets its listener only once the regions arrive.
        getRegion();
        ApplicationHandler.setSpinnerStyleForMaterial(spinnerArray, spinnerCategory, getActivity());
        getDataFromServer();
        listeners();
    }

    private void listeners() {
        floating_searchUser.setOnClickListener(v -> ApplicationHandler.intent(UserSearchActivity.class));

        spinnerCategory.setOnItemSelectedListener((view, position, id, item) -> {

            // Position 0 reloads categories but leaves viewedId and Constants.selectedFilter
            // unchanged, so text search keeps filtering the last region, like or view list.
            if (position == 0) {

                getDataFromServer();

            }
            // Likes sets the filter before the request and Views after it. Both are set before any
            // response arrives, because Retrofit delivers callbacks later on the main thread.
            if (position == 1) {
                viewedId = 1;
                Constants.selectedFilter = "Likes";
                // Hidden again in getDataFromServerForLikeWisePost's callbacks.
                loading.showLoadingDialog();
                // The catch only sees exceptions thrown while building or enqueueing the call;
                // network errors arrive in onFailure instead.
                try {
                    getDataFromServerForLikeWisePost("liked", viewedId);
                } catch (Exception e) {
                    Log.e(TAG, "ExceptionOnLikeWisePost " + e.getMessage());
                }

            } else if (position == 2) {
                viewedId = 2;
                loading.showLoadingDialog();
                try {
                    getDataFromServerForLikeWisePost("viewed", viewedId);
                } catch (Exception e) {
                    Log.e(TAG, "ExceptionOnLikeWisePost " + e.getMessage());
                }
                Constants.selectedFilter = "Views";
            }

        });

        // Each edit refilters the lists already in memory; no request is sent.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.e(TAG, "afterTextChanged: " + Constants.selectedFilter);

                // Constants.selectedFilter is global. "Region", "Likes" and "Views" all filter
                // the last region-wise result. Null or any other value filters categories.
                if (Constants.selectedFilter != null) {
                    switch (Constants.selectedFilter) {
                        case "Region":
                            searchRegionWisePost(s.toString());
                            break;
                        case "Likes":
                            // An exception while filtering is only logged here.
                            try {
                                searchRegionWisePost(s.toString());
                            } catch (Exception e) {
                                Log.e(TAG, "afterTextChangedLikeWisePost: " + e.getMessage());
                            }
                            break;
                        case "Views":
                            try {
                                searchRegionWisePost(s.toString());
                            } catch (Exception e) {
                                Log.e(TAG, "afterTextChangedViewWisePost: " + e.getMessage());
                            }
                            break;
                        default:
                            searchHeadercategory(s.toString());
                            break;
                    }
                } else {
                    searchHeadercategory(s.toString());
                }

            }
        });

    }

    private void getDataFromServer() {
        Call<GetRegionCategoryResponse> categoriesCall = RestApi.getService().getCategories(sessionManager.getString("language"));
        categoriesCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                // Hidden on every response, before any check.
                loading.hideLoadingDialog();
                // Any successful response whose action is not "blocked", including a null action,
                // is shown as categories.
                if (response.isSuccessful() && !"blocked".equals(response.body().getAction())) {
                    mlistCategories = response.body().getData();
                    Log.e(TAG, "List Size " + mlistCategories.size());
                    // Built with the translated "All" first, then each category name in server
                    // order.
                    mlistCategoriesNames = new ArrayList<>();
                    mlistCategoriesNames.add(Constants.k_Translation.getAll());
                    for (int i = 0; i < mlistCategories.size(); i++) {
                        mlistCategoriesNames.add(mlistCategories.get(i).getName());
                        Log.e(TAG, "forloop " + mlistCategories.get(i).getId() + "Name:" + mlistCategories.get(i).getName());
                    }
                    // An empty list hides the grid and shows the no-posts text, and
                    // categoryAdapter keeps its earlier value.
                    if (mlistCategories.size() != 0) {
                        textview_noPost.setVisibility(View.GONE);
                        rlSearch.setVisibility(View.VISIBLE);
                        Log.e(TAG, "Categories: " + mlistCategories.get(0).getName());
                        rlSearch.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        // Replaces categoryAdapter, which searchHeadercategory then filters.
                        categoryAdapter = new SampleSearchAdapter(getActivity(), mlistCategories);
                        for (int i = 0; i < mlistCategories.size(); i++) {
                            Log.e("CategoriesName", mlistCategories.get(i).getName() + "");
                        }
                        rlSearch.setAdapter(categoryAdapter);
                    } else {
                        rlSearch.setVisibility(View.GONE);
                        textview_noPost.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached for unsuccessful responses too, so the dialog appears only when a
                    // body is present and its action is "blocked".
                    if (response.body() != null && "blocked".equals(response.body().getAction())) {
                        ProfileBlockDialog();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    private void ProfileBlockDialog() {
        // Cancelable by default; OK clears the session and opens LanguageActivity.
        new AlertDialog.Builder(getActivity())
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody())
                .setPositiveButton(Constants.k_Translation.getOk(), (dialogInterface, i) -> {
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);
                })
                .show();
    }

    //getDataServerForRegion
    private void getDataFromServerForRegionWisePost(int regionId) {
        // Stores the region id, so a later liked or viewed request keeps this region.
        select = regionId;
        Log.e(TAG, "getDataFromServerForRegionWisePost: " + regionId);
        // Type "all" with viewed id 0 asks for the region's posts without the liked or viewed
        // setting.
        Call<GetRegionCategoryResponse> regionPostsCall = RestApi.getService().getRegionWisePost(regionId, "all", sessionManager.getString("language"), 0);
        regionPostsCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                // The spinner listener showed the dialog; it is closed on every outcome here.
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    mlistRegionWisePost = response.body().getData();
                    Log.e(TAG, "RegionWisePostListSize: " + mlistRegionWisePost.size());
                    // An empty result hides the grid and shows the no-posts text instead.
                    if (mlistRegionWisePost.size() != 0) {
                        rlSearch.setVisibility(View.VISIBLE);
                        textview_noPost.setVisibility(View.GONE);
                        rlSearch.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        regionWisePostAdapter = new RegionWisePostAdapter(getActivity(), mlistRegionWisePost);
                        rlSearch.setAdapter(regionWisePostAdapter);
                    } else {
                        rlSearch.setVisibility(View.GONE);
                        textview_noPost.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    //GetDataForLikeWisePost
    private void getDataFromServerForLikeWisePost(String type, int viewedId) {
        // select is 0 when no region has been chosen or after "All" was picked.
        Call<GetRegionCategoryResponse> orderedPostsCall = RestApi.getService().getRegionWisePost(select, type, sessionManager.getString("language"), viewedId);

        orderedPostsCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                // The category listener showed the dialog; it is closed on every outcome here.
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    mlistRegionWisePost = response.body().getData();
                    // The same display steps as the region response: a new adapter when there are
                    // posts, the no-posts text when there are none.
                    if (mlistRegionWisePost.size() != 0) {
                        rlSearch.setVisibility(View.VISIBLE);
                        textview_noPost.setVisibility(View.GONE);
                        Log.e(TAG, "LikeWisePost: " + mlistRegionWisePost.size());
                        rlSearch.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        regionWisePostAdapter = new RegionWisePostAdapter(getActivity(), mlistRegionWisePost);
                        rlSearch.setAdapter(regionWisePostAdapter);
                    } else {
                        rlSearch.setVisibility(View.GONE);
                        textview_noPost.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Case-insensitive substring match: "sam" matches "Samarkand", and empty text matches every
     * category. Results go to mFilterList, which the category grid then shows. toLowerCase uses
     * the device default locale.
     */
    private void searchHeadercategory(String text) {
        mFilterList = new ArrayList<>();
        for (GetRegionCategoryResponse.GetData model : mlistCategories) {
            if (model.getName().toLowerCase().contains(text.toLowerCase())) {
                mFilterList.add(model);
            }
        }
        // categoryAdapter is null until a category response has a non-empty list, and until then
        // the search changes nothing on screen.
        if (categoryAdapter != null) categoryAdapter.filterData(mFilterList);
    }

    private void getRegion() {
        // A fresh list with "All" at index 0, so spinner positions are region list indices plus
        // one.
        mlistRegionnames = new ArrayList<>();
        mlistRegionnames.add(Constants.k_Translation.getAll());
        // Region names are requested with the fixed code "en", while the other requests here send
        // the session language.
        Call<GetRegionCategoryResponse> regionsCall = RestApi.getService().getRegions("en");

        regionsCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                // An empty region list leaves the spinner unstyled and without a listener.
                if (response.isSuccessful() && response.body() != null && !response.body().getData().isEmpty()) {
                    List<GetRegionCategoryResponse.GetData> regionsList = response.body().getData();
                    for (int i = 0; i < regionsList.size(); i++) {
                        mlistRegionnames.add(regionsList.get(i).getName());
                        // Restyled once per region with the names so far, so the final pass holds
                        // all of them.
                        ApplicationHandler.setSpinnerStyleForMaterialSpinner(mlistRegionnames, spinnerRegion, getActivity());
                    }
                    // Attached only here, and the listener keeps regionsList to map spinner
                    // positions to ids.
                    setSpinnerListener(regionsList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                Log.e("Server", t.getMessage() + "");
            }
        });
    }

    private void setSpinnerListener(List<GetRegionCategoryResponse.GetData> regionsList) {

        spinnerRegion.setOnItemSelectedListener((view, position, id, item) -> {
            // The spinner's selected index, not the position argument, decides the request below.
            select = spinnerRegion.getSelectedIndex();
            Log.e("select", select + "");

            // Choosing "All" reloads categories but leaves Constants.selectedFilter as it was, so
            // typing still filters the last post list.
            if (position == 0) {
                getDataFromServer();
            }

            if (position != 0) {
                Constants.selectedFilter = "Region";
            }

            int selectedIndex = select;
            if (selectedIndex != 0) {
                // index 0 is the "All" entry, so region list indices are shifted by one
                selectedIndex = selectedIndex - 1;
                // Ids arrive as strings; a non-numeric id makes Integer.parseInt throw
                // NumberFormatException here.
                int regionId = Integer.parseInt(regionsList.get(selectedIndex).getId());
                Log.d("regionId", regionId + "");
                // Global copy of the chosen region id.
                Constants.regionId = regionId;
                // Closed in getDataFromServerForRegionWisePost's callbacks.
                loading.showLoadingDialog();
                getDataFromServerForRegionWisePost(regionId);
            }
        });
    }

    /**
     * Matches post names case-insensitively against the last region, like or view result, then
     * hands the matches to its adapter, if that result was shown (it had posts).
     */
    private void searchRegionWisePost(String text) {
        filtermlistRegionWisePost = new ArrayList<>();
        for (GetRegionCategoryResponse.GetData model : mlistRegionWisePost) {
            if (model.getName().toLowerCase().contains(text.toLowerCase())) {
                filtermlistRegionWisePost.add(model);
            }
        }
        // Changes nothing on screen until a post response has filled regionWisePostAdapter.
        if (regionWisePostAdapter != null) regionWisePostAdapter.filterData(filtermlistRegionWisePost);
    }
}
