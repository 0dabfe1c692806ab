/*
 * Shows a two-column grid of categories that the user narrows with a region spinner and a type
 * spinner (all, most liked, most visited). On start it loads every category and the region names
 * in parallel. Picking a region or a type then asks the server for categories that match the
 * current region id and type together, while picking the "All" region goes back to the unfiltered
 * list. Both choices are kept in fields and also copied into static fields of Constants. Each
 * response rebuilds the grid's adapter, and a "blocked" answer to the full category request ends
 * the session.
 */
package com.dorretro.application.activities.ui.searching;

import android.os.Bundle;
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

public class NewSearchFragment extends Fragment {
    private static final String TAG = "NewSearchFragment";
    EditText etSearch;

    private RecyclerView mRecyclerViewCategories;
    /**
     * Static, so every instance shares it. getRegion clears it and puts the translated "All" at
     * index 0, so region names sit at the same positions as the region spinner's items.
     */
    public static ArrayList<String> mlistRegionnames = new ArrayList<>();
    MaterialSpinner spinnerCategory, spinnerRegion;
    CircularLoading loading;
    TextView textview_noPost;
    FloatingActionButton floating_searchUser;
    TextInputLayout text_inputtype;
    /**
     * Set only when the region request succeeds; until then it is null, and the region listener
     * indexes it as position - 1.
     */
    List<GetRegionCategoryResponse.GetData> regionList;
    SessionManager sessionManager;
    /**
     * 0 until a region is picked and again once "All" is; sent as the region in
     * getCategoriesAgainstSpecificRegions, so a type filter then covers no particular region.
     */
    int selectedRegionId = 0;
    /**
     * Sent as the type argument of getCategoriesAgainstRegions; the type spinner sets it to "all",
     * "liked" or "viewed".
     */
    String type = "all";
    /**
     * Holds 0, 1 or 2 in step with type, and is copied into Constants.VIEWED_ID whenever the type
     * spinner changes.
     */
    int viewedId = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_searching, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because the listeners below and the response callbacks all
        // write to them.
        initViews(view);

        // loading and sessionManager have to exist before getAllCategories and getRegion, which
        // use both straight away.
        loading = new CircularLoading(requireActivity());
        sessionManager = new SessionManager(requireActivity());

        // The order here fixes the positions the type listener switches on: 0 all, 1 most liked, 2
        // most visited.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(Constants.k_Translation.getAll());
        spinnerArray.add(Constants.k_Translation.getMostLiked());
        spinnerArray.add(Constants.k_Translation.getMostVisited());

        ApplicationHandler.setSpinnerStyleForMaterial(spinnerArray, spinnerCategory, getActivity());

        // The two requests run in parallel, and their callbacks may arrive in either order.
        getAllCategories();
        getRegion();

        spinnerRegion.setOnItemSelectedListener((spinner, position, id, item) -> {

            Log.e(TAG, "currentPosition: " + position);

            // Position 0 clears the region ids and reloads every category, ignoring the current
            // type filter.
            if (position > 0) {

                // position 0 is the "All" entry, so region list indices are shifted by one
                selectedRegionId = Integer.parseInt(regionList.get(position - 1).getId());
                // mlistRegionnames carries the same "All" offset, so it is read at position
                // itself, not position - 1.
                Log.d(TAG, "Region Name: " + mlistRegionnames.get(position));
                // Global copy of the chosen region; the else branch below resets it to 0.
                Constants.NEW_REGION_ID = selectedRegionId;

                getCategoriesAgainstSpecificRegions();

            } else {
                Log.d(TAG, "Region Name: All");
                selectedRegionId = 0;
                Constants.NEW_REGION_ID = 0;
                getAllCategories();
            }

        });

        spinnerCategory.setOnItemSelectedListener((spinner, position, id, item) -> {

            // Any position other than 0, 1 or 2 leaves viewedId and type as they were.
            switch (position) {
                case 1:
                    viewedId = 1;
                    type = "liked";
                    break;
                case 2:
                    viewedId = 2;
                    type = "viewed";
                    break;
                case 0:
                    viewedId = 0;
                    type = "all";
                    break;
            }

            // Re-queries with both filters, so choosing a type keeps the region picked last.
            Constants.VIEWED_ID = viewedId;
            getCategoriesAgainstSpecificRegions();

        });

        floating_searchUser.setOnClickListener(v -> ApplicationHandler.intent(UserSearchActivity.class));
    }

    private void initViews(View view) {
        mRecyclerViewCategories = view.findViewById(R.id.rlSearch);
        textview_noPost = view.findViewById(R.id.textview_noPost);
        // The empty-state text and the search hint both come from the loaded translations.
        textview_noPost.setText(Constants.k_Translation.getNoMatchingPosts());
        text_inputtype = view.findViewById(R.id.text_inputtype);
        text_inputtype.setHint(Constants.k_Translation.getSearch());
        spinnerRegion = view.findViewById(R.id.spinnerRegion);
        spinnerCategory = view.findViewById(R.id.spinnerCategory);
        floating_searchUser = view.findViewById(R.id.floating_searchUser);
        etSearch = view.findViewById(R.id.etSearch);
    }

    private void getAllCategories() {
        // Shown here and hidden in both callbacks, so every outcome of the request closes the
        // dialog.
        loading.showLoadingDialog();

        Log.e(TAG, "getting all categories");
        Call<GetRegionCategoryResponse> categoriesCall = RestApi.getService().getCategories(sessionManager.getString("language"));
        categoriesCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                // The grid is replaced only when status is "success" and action is present;
                // otherwise the old grid stays and only the dialog is closed.
                if (response.isSuccessful() & response.body() != null && response.body().getStatus().equals("success") && response.body().getAction() != null) {
                    // A "blocked" action shows the session-ending dialog instead of any data.
                    if (response.body().getAction().equals("blocked")) {
                        ProfileBlockDialog();
                    } else {
                        setupRecView(response.body().getData());
                    }
                }
                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());

                loading.hideLoadingDialog();
            }
        });
    }

    private void getRegion() {
        // Cleared and restarted with "All" on each call, so the static list does not keep names
        // from an earlier view.
        mlistRegionnames.clear();
        mlistRegionnames.add(Constants.k_Translation.getAll());
        Call<GetRegionCategoryResponse> regionsCall = RestApi.getService().getRegions(sessionManager.getString("language"));
        regionsCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    regionList = response.body().getData();
                    for (int i = 0; i < regionList.size(); i++) {
                        // Concatenating "" turns a null name into the text "null" rather than a
                        // null entry.
                        mlistRegionnames.add(regionList.get(i).getName() + "");
                        // Runs once per region with the names so far, so the spinner ends up with
                        // all of them; with an empty region list it is never styled at all.
                        ApplicationHandler.setSpinnerStyleForMaterialSpinner(mlistRegionnames, spinnerRegion, getActivity());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                Log.e("Server", t.getMessage() + "");
            }
        });
    }

    private void getCategoriesAgainstSpecificRegions() {
        // Hidden again in both callbacks below.
        loading.showLoadingDialog();

        Log.d(TAG, "getting categories against specific region");
        Log.d(TAG, "Type: " + type);

        // selectedRegionId is 0 when no region is picked; type is "all", "liked" or "viewed".
        Call<GetRegionCategoryResponse> regionCategoriesCall = RestApi.getService().getCategoriesAgainstRegions(selectedRegionId, sessionManager.getString("language"), type);
        regionCategoriesCall.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Response<GetRegionCategoryResponse> response) {
                // Action is not read here; only the status decides whether the grid changes.
                if (response.isSuccessful() & response.body() != null && response.body().getStatus().equals("success")) {
                    setupRecView(response.body().getData());
                }
                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(@NonNull Call<GetRegionCategoryResponse> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());

                loading.hideLoadingDialog();
            }
        });
    }

    private void setupRecView(List<GetRegionCategoryResponse.GetData> list) {

        // A new adapter replaces the old one on each call, so the grid shows only the latest list;
        // the no-posts text is left as it is.
        SampleSearchAdapter sampleSearchAdapter = new SampleSearchAdapter(requireActivity(), list);
        // Two columns, scrolling vertically, not reversed.
        mRecyclerViewCategories.setLayoutManager(new GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false));
        mRecyclerViewCategories.setAdapter(sampleSearchAdapter);
    }

    private void ProfileBlockDialog() {
        // Not cancelable, so the only way out is OK. OK clears the session, opens
        // LanguageActivity, and finishAffinity finishes this activity and those below it in the
        // task with the same affinity.
        new AlertDialog.Builder(requireActivity()).setCancelable(false)
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody()).setPositiveButton(Constants.k_Translation.getOk(), (dialogInterface, i) -> {
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);
                    requireActivity().finishAffinity();
                }).show();
    }
}
