/*
 * Shows the home feed of posts for the user and language stored in the session, and starts the
 * new-post flow from the floating button. onViewCreated loads the translation strings into the
 * shared Constants.k_Translation and then the posts, and onResume loads the posts again from page
 * 1. A successful full load with posts builds a new adapter through setRecyclerView, while a swipe
 * on the refresh layout fetches the next page and appends it through
 * getDataFromServerForPagination. The button asks for storage permissions, opens a gallery picker
 * with request code 111 and takes one location fix into lat and lng. onActivityResult then turns
 * the picked image and those coordinates into a NewPostCreateModel, adds it to the static list of
 * NewPostTestActivity and opens that activity.
 */
package com.dorretro.application.activities.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorretro.application.R;
import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.NewPostTestActivity;
import com.dorretro.application.adapters.SampleHomeDataAdapter;
import com.dorretro.application.models.ChooseLanguage.Data;
import com.dorretro.application.models.HomePosts.Example;
import com.dorretro.application.models.NewPostCreateModel;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.FileUtils;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;
import com.dorretro.application.utils.SingleShotLocationProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Shown once the view is created and hidden by either callback of getDataFromServer; the
     * language and pagination requests never touch it.
     */
    CircularLoading loading;
    private static final String TAG = HomeFragment.class.getSimpleName();

    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SampleHomeDataAdapter postAdapter;
    private RecyclerView recyclerHomeData;
    FloatingActionButton fabNewPost;
    List<Example.Post> mlistpost;
    public static Data.En en;
    LinearLayoutManager mLayoutManager;
    SessionManager sessionManager;
    /**
     * Starts as an empty list so the first clear() in the pagination callback has a list to act
     * on; afterwards it holds the last page the server returned, which may be null.
     */
    List<Example.Post> mlistpostForPagination = new ArrayList<>();
    private final int PICK_IMAGE_GALLERY_REQUEST = 2;
    /**
     * These stay 0 until the location callback stores a fix, so a post picked before a fix arrives
     * carries the map value "0.0,0.0".
     */
    float lat = 0F, lng = 0F;

    /**
     * Last page number requested: set to 1 by onResume, raised by one on each swipe, and put back
     * to the previous number when a page request fails.
     */
    private int page = 1;

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the inflated root is returned unattached and the fragment
        // manager adds it to the container.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These helpers need the host activity, so they are built here, before any request whose
        // callbacks use them is sent.
        loading = new CircularLoading(requireActivity());
        sessionManager = new SessionManager(requireActivity());
        recyclerHomeData = view.findViewById(R.id.recyclerHomeData);
        fabNewPost = view.findViewById(R.id.fabNewPost);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Each tap clears the shared Constants.k_editpost flag before the picker opens.
        fabNewPost.setOnClickListener(v -> {
            Constants.k_editpost = false;
            openImagePicker();
        });

        // The field page is incremented before the request, so the first swipe asks for page 2. It
        // is reset only by onResume, and a failed page is asked for again, so every swipe moves on
        // a page whether or not the last one returned posts. The request starts one second after
        // the swipe.
        mSwipeRefreshLayout.setOnRefreshListener(direction -> new Handler().postDelayed(() -> getDataFromServerForPagination(++page), 1000));
        Log.e("language", sessionManager.getString("language"));
        // Hidden only by the posts request below, not by the language request.
        loading.showLoadingDialog();
        // A stored language equal to "nothing" asks for the English strings; any other stored
        // value is sent as it is.
        if (sessionManager.getString("language").equals("nothing")){
            getLanguageFromServer("en");
        }
        else {
            getLanguageFromServer(sessionManager.getString("language"));
        }
        // The request uses the page field, which is 1 here; onResume runs after this when the
        // fragment first shows and sends the same request again.
        getDataFromServer();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging starts again from page 1, as the result replaces the whole list instead of
        // appending to it.
        page = 1;
        getDataFromServer();
    }

    private void getLanguageFromServer(String language ) {

        Call<Data.Example> call = RestApi.getService().Languages(language);
        call.enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(@NonNull Call<Data.Example> call, @NonNull Response<Data.Example> response) {
                if (response.isSuccessful() && response.body()!= null) {
                    // Use whichever translation set the server returned
                    if (response.body().getData().getEn() != null) {
                        Constants.k_Translation = response.body().getData().getEn();
                    }

                    // The three checks run in order, so when more than one set is present the last
                    // non-null one wins: uz over ru over en.
                    if (response.body().getData().getRu() !=null) {
                        Constants.k_Translation = response.body().getData().getRu();
                    }

                    if (response.body().getData().getUz() != null) {
                        Constants.k_Translation = response.body().getData().getUz();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Data.Example> call, @NonNull Throwable t) {
                // On failure k_Translation is left as it was, and the dialogs that read it use
                // those earlier strings.
                Log.e("Failure", "onFailure: " + t.getMessage() );
            }
        });
    }

    private void getDataFromServer() {
        // Arguments go as user id, page as text and language, each read from the session at call
        // time.
        Call<Example> call = RestApi.getService().getPosts(
                sessionManager.getString("userId"),
                String.valueOf(page),
                sessionManager.getString("language")
        );
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                // A false status with action "blocked" shows the blocked-profile dialog. A null
                // posts list leaves the existing adapter as it is. An answer that comes after the
                // pager has let this tab go is dropped.
                if (isAdded() && response.isSuccessful() && response.body().getStatus()) {
                    mlistpost = response.body().getPosts();

                    if (mlistpost != null) {
                        // Each successful load builds a new adapter and layout manager, so the
                        // list and scroll position start over.
                        setRecyclerView(mlistpost);
                    }

                } else if (isAdded() && response.body()!= null && "blocked".equals(response.body().getAction()))
                    ProfileBlockDialog();

                // Runs on every answer, including a blocked profile or a false status, so the
                // loader does not stay up after a response.
                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                // A network failure leaves whatever list is already shown.
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());

            }
        });
    }

    /**
     * The dialog cannot be dismissed without the button; OK clears the stored session, opens
     * LanguageActivity, and finishAffinity closes this activity and those below it in the task, so
     * the user starts again from the language choice.
     */
    private void ProfileBlockDialog() {
        new AlertDialog.Builder(requireActivity()).setCancelable(false)
                .setTitle(Constants.k_Translation.getProfileBlockedTitle())
                .setMessage(Constants.k_Translation.getProfileActiveBody())
                .setPositiveButton(Constants.k_Translation.getOk(), (dialogInterface, i) -> {
                    sessionManager.clearSession();
                    ApplicationHandler.intent(LanguageActivity.class);
                    requireActivity().finishAffinity();
                }).show();
    }

    /**
     * This appends to postAdapter, or creates it when no earlier page has (on a copy, as the
     * next page clears mlistpostForPagination).
     */
    private void getDataFromServerForPagination(int pageno) {
        Call<Example> call = RestApi.getService().getPosts(sessionManager.getString("userId"),
                String.valueOf(pageno), sessionManager.getString("language"));
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                // Only the HTTP code is checked here, not the status flag in the body.
                if (response.isSuccessful()) {
                    if (mlistpostForPagination != null) mlistpostForPagination.clear();
                    mlistpostForPagination = response.body().getPosts();

                    if (mlistpostForPagination != null) {
                        if (postAdapter == null) setRecyclerView(new ArrayList<>(mlistpostForPagination));
                        else postAdapter.addPosts(mlistpostForPagination);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else
                        Log.e("No more items", "to display");

                } else
                    page = pageno - 1;
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                // Network failures roll the page back in the same way.
                page = pageno - 1;
                mSwipeRefreshLayout.setRefreshing(false);
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Called for a full load and for the first page that arrives before any adapter exists; each
     * call replaces the layout manager and adapter, so postAdapter refers to the adapter now on
     * screen.
     */
    private void setRecyclerView(List<Example.Post> list) {

        Log.e("USER ID", sessionManager.getString("userId"));
        recyclerHomeData.setHasFixedSize(true);
        recyclerHomeData.setItemAnimator(new DefaultItemAnimator());
        recyclerHomeData.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views before they go to the recycled pool.
        recyclerHomeData.setItemViewCacheSize(20);
        recyclerHomeData.setDrawingCacheEnabled(true);
        recyclerHomeData.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerHomeData.setLayoutManager(mLayoutManager);
        postAdapter = new SampleHomeDataAdapter(getActivity(), list);
        recyclerHomeData.setAdapter(postAdapter);
    }

    /**
     * Read and write storage are asked for together; the picker and the location request start
     * only when both are granted, and a denial that is not permanent does nothing.
     */
    private void openImagePicker() {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        } else if (report.areAllPermissionsGranted()) {
                            // Request code 111 is the one onActivityResult checks for.
                            ImagePicker.Companion.with(requireActivity()).galleryOnly().start(111);

                            // The fix arrives on its own schedule, so lat and lng may still be 0
                            // when the picked image comes back.
                            SingleShotLocationProvider.requestSingleUpdate(requireActivity(),
                                    coordinates -> {
                                        if (coordinates != null) {
                                            lat = coordinates.latitude;
                                            lng = coordinates.longitude;
                                            Log.e("Latlng Home", coordinates.latitude + "-" + coordinates.longitude);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Goes straight on to the system prompt without showing any rationale.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                        // Errors from the permission request itself only show a translated toast.
                        ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
                    }
                })
                .check();
    }
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not handled in onActivityResult, so after coming back from settings
        // the user has to tap the button again.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 111 that carries data is handled; every other
        // result, including 101 from the settings screen, is ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            Log.e(TAG, "onActivityResult: " + data.getData());
            try {
                // The model keeps both the content Uri and the file path resolved from it.
                String filePath = FileUtils.getPath(requireActivity(), data.getData());
                Log.e(TAG, "Image Path : " + filePath);
                NewPostCreateModel newPostCreateModel=new NewPostCreateModel();
                newPostCreateModel.setImage(data.getData());
                newPostCreateModel.setCompressedImg(filePath);
                // Coordinates are joined as text; for example, lat 41.3 and lng 69.2 give
                // "41.3,69.2".
                newPostCreateModel.setMap(lat+","+lng);
                newPostCreateModel.setText("");

                // The model is added to the static list before the activity opens, so
                // NewPostTestActivity can read it along with the "image" extra.
                NewPostTestActivity.arrayList.add(newPostCreateModel);
                ApplicationHandler.intent(NewPostTestActivity.class,"image",filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
