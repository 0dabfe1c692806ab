/*
 * Builds a new post from picked media: it loads category and region choices, lets the user add
 * more images or videos, and uploads everything as one multipart request. onCreate reads the
 * "image" extra, finds the views and wires listeners in init, then builds the list from the shared
 * Constants.k_URIS paths in setRecyclerData. The adapter created there is the one onActivityResult
 * later appends rows to. Media picks feed the static lists in Constants (mListUri, k_URIS,
 * k_VIDEOURIS), which uploadPost reads and which back, close and a successful upload clear.
 * Categories and then regions are fetched in sequence behind one loading dialog before the two
 * spinners are filled.
 */
package com.dorretro.application.activities;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorretro.application.R;
import com.dorretro.application.adapters.NewPostAdapter;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
import com.dorretro.application.models.newPost.NewPostList;
import com.dorretro.application.models.newPost.NewPostResponse;
import com.dorretro.application.models.newPost.UserLocation;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.FileUtils;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPostActivity extends AppCompatActivity {
    RecyclerView myRc;
    NewPostAdapter adapter;
    /**
     * Rows backing the adapter. setRecyclerData fills it once from k_URIS; later rows go in
     * through the adapter.
     */
    ArrayList<NewPostList> arrayList = new ArrayList<>();
    EditText etIntroNewPost,etSubTitleNewPost,etTitleNewPost;
    TextView tvDoneNewPost;
    FrameLayout frameLayout;
    RelativeLayout rlAddMedia,rlAddMap,rlAddText;
    Button btnGetData;
    Uri uri;
    /**
     * filePath holds the path resolved for the most recently picked item; mainImage is the path
     * passed in the launching intent's "image" extra.
     */
    String filePath, mainImage;
    /**
     * Request code that onActivityResult matches to recognise results from the media chooser
     * opened by rlAddMedia.
     */
    private int PICK_IMAGE_GALLERY_REQUEST = 2;
    CoordinatorLayout mainLayout;
    ImageView ivCloseNewPost;
    TextView tvAppName;
    SessionManager sessionManager;
    /**
     * This one location object is set as the map view of every row this class creates.
     */
    UserLocation userLocation=new UserLocation();
    Spinner spinnerRegionNewPost, spinnerCategoryNewPost;
    List<String> mRegionsList = new ArrayList<>();
    List<String> mCategoriesList = new ArrayList<>();
    CircularLoading loading;
    GetRegionCategoryResponse categories, regions;
    /**
     * Display names of the current spinner choices. Only the spinners' selection listeners set
     * them, so they stay null until a listener fires.
     */
    String selectedRegion, selectedCategory;
    /**
     * Part sent as "cover_image". uploadPost rebuilds it from k_URIS before each request.
     */
    MultipartBody.Part singleImage;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBar;
    private static final String TAG = NewPostActivity.class.getSimpleName();

    /**
     * Reads mainImage before init, because init opens it as a file. Runs init before
     * setRecyclerData, because setRecyclerData uses myRc, tvDoneNewPost and loading, which init
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        sessionManager = new SessionManager(this);
        mainImage = getIntent().getStringExtra("image");
        init();
        setRecyclerData();

    }

    /**
     * Looks up the views, slides the layout in, wires the app bar and click listeners, shows the
     * main image and then starts the category and region load.
     */
    private void init() {
        loading = new CircularLoading(this);
        mainLayout = findViewById(R.id.mainLayoutNewPost);
        toolbar = findViewById(R.id.toolbar_detail);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBar = findViewById(R.id.appbar);
        ivCloseNewPost = findViewById(R.id.ivCloseNewPost);
        tvAppName = findViewById(R.id.tvAppName);
        tvDoneNewPost = findViewById(R.id.tvDoneNewPost);
        frameLayout = findViewById(R.id.frameLayout);
        etIntroNewPost = findViewById(R.id.etIntroNewPost);
        etSubTitleNewPost = findViewById(R.id.etSubTitleNewPost);
        etTitleNewPost = findViewById(R.id.etTitleNewPost);
        tvDoneNewPost = findViewById(R.id.tvDoneNewPost);
        rlAddMedia = findViewById(R.id.rlAddMedia);
        spinnerCategoryNewPost = findViewById(R.id.spinnerCategoryNewPost);
        spinnerRegionNewPost = findViewById(R.id.spinnerRegionNewPost);
        myRc = findViewById(R.id.myRc);

        // Slide the layout in from below
        TranslateAnimation animate = new TranslateAnimation(0, 0, 2000, 0);
        animate.setDuration(300);
        // Keeps the animation's end transform after the 300 ms run. That transform is a zero
        // offset, so the layout stays in its normal place.
        animate.setFillAfter(true);
        mainLayout.startAnimation(animate);

        appBarLayoutDesign();

        onClickListeners();

        // The picture is decoded only when a file exists at mainImage; otherwise ivMain keeps
        // whatever the layout gives it.
        File imgFile = new File(mainImage);
        if (imgFile.exists()) {

            // Loads the whole file at full size into one bitmap. decodeFile returns null when the
            // file cannot be decoded.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            ImageView myImage = findViewById(R.id.ivMain);

            myImage.setImageBitmap(myBitmap);

        }
        // Started last, so the spinners that the replies fill have already been found.
        getCategories();
    }

    /**
     * Categories and regions load one after the other. Regions are requested after any category
     * reply, and the one dialog shown here is hidden by getRegions' callbacks or by this onFailure.
     */
    private void getCategories() {
        loading.showLoadingDialog();
        RestApi.getService().getCategories(sessionManager.getString("language")).enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(Call<GetRegionCategoryResponse> call, Response<GetRegionCategoryResponse> response) {
                // A non-successful reply leaves categories unchanged (null on first load), and
                // populateSpinner then skips the category spinner.
                if (response.isSuccessful()) {
                    categories = response.body();
                }
                // Runs on both success and error statuses, so regions are requested either way and
                // the dialog still gets hidden.
                getRegions();
            }

            @Override
            public void onFailure(Call<GetRegionCategoryResponse> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Second step of the chain started in getCategories; each of its callbacks closes the dialog
     * that getCategories opened.
     */
    private void getRegions() {
        RestApi.getService().getRegions("").enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(Call<GetRegionCategoryResponse> call, Response<GetRegionCategoryResponse> response) {
                loading.hideLoadingDialog();
                // On an error status populateSpinner is not called, so neither spinner is filled
                // even if categories arrived.
                if (response.isSuccessful()) {
                    regions = response.body();
                    // Both bodies have been assigned by now, so populateSpinner can fill both
                    // spinners in one pass. A null body of either is handled by its own checks.
                    populateSpinner();
                }
            }

            @Override
            public void onFailure(Call<GetRegionCategoryResponse> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * For each non-null response, adds the item names in order to its list, styles the spinner
     * with ApplicationHandler.setSpinnerStyle, then attaches a listener that stores the chosen
     * name.
     */
    private void populateSpinner() {
        if (regions != null && regions.getData()!=null) {
            for (int i = 0; i < regions.getData().size(); i++) {
                // add(i, ...) into the list, which starts empty, appends in order. For example,
                // three regions land at indexes 0, 1 and 2, matching the data order.
                mRegionsList.add(i, regions.getData().get(i).getName());
            }
            ApplicationHandler.setSpinnerStyle(mRegionsList, spinnerRegionNewPost, this);
            spinnerRegionNewPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the selected item's text rather than its position, so selectedRegion
                    // holds the display name.
                    selectedRegion = spinnerRegionNewPost.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        if (categories != null && categories.getData()!=null) {
            for (int i = 0; i < categories.getData().size(); i++) {
                mCategoriesList.add(categories.getData().get(i).getName());
            }
            ApplicationHandler.setSpinnerStyle(mCategoriesList, spinnerCategoryNewPost, this);
            spinnerCategoryNewPost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Same as for regions: selectedCategory holds the display name of the chosen
                    // category.
                    selectedCategory = spinnerCategoryNewPost.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * On a press outside the focused text field, drops the field's focus and hides the soft
     * keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so drags and releases never change focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                // Compares the raw touch point with the field's visible rectangle. A press inside
                // the field keeps its focus and keyboard.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Asks the user only when the GPS provider is off; when it is on, nothing happens.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            askToEnableGps();
        }
    }

    /**
     * The dialog cannot be cancelled from outside, so the user must choose a button. Yes opens the
     * system location settings; Cancel only dismisses it.
     */
    private void askToEnableGps() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void onClickListeners() {
        rlAddMedia.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            // The base type plus EXTRA_MIME_TYPES lets the chooser offer both images and videos.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // With multiple selection the result can arrive as ClipData, which onActivityResult
            // handles in its own branch.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST);
        });

        ivCloseNewPost.setOnClickListener(view -> {
            // The shared image lists are emptied before leaving, so the next new post starts
            // without them.
            Constants.k_NewPostImagesList.clear();
            Constants.k_URIS.clear();
            Constants.mListUri.clear();
            ApplicationHandler.intent(MainActivity.class);
        });
    }

    /**
     * Other request codes, cancelled picks and null data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK && null != data) {
            Log.e("CHECK DATA", "" + data);
            ClipData clipData = data.getClipData();
            // A single pick arrives through getData, several picks through getClipData.
            if (clipData == null) {
                uri = data.getData();
                // Each item is classed by whether its URI string contains "image" or "video". An
                // item with neither gets the toast but is still added to the lists below.
                if (uri.toString().contains("image")) {
                    Log.e("Image", "yes");
                } else if (uri.toString().contains("video")) {
                    Log.e("VIDEO", "yes");
                    filePath = FileUtils.getPath(this, uri);
                    // Only a single pick records the video path in k_VIDEOURIS; the multi-pick
                    // branch only sets checkIfVideo.
                    Constants.k_VIDEOURIS.add(filePath);
                    Constants.checkIfVideo = true;
                } else {
                    Toast.makeText(this, "Please select the Image or Video", Toast.LENGTH_SHORT).show();
                }

                // mListUri and k_URIS grow together, one entry each per picked item, and are
                // cleared together on back, on close and after upload, so their indexes line up.
                Constants.mListUri.add(uri);
                Constants.k_URIS.add(FileUtils.getPath(this, uri));
                filePath = FileUtils.getPath(this, uri);
                File file = new File(filePath);
            } else {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uri = item.getUri();

                    if (uri.toString().contains("image")) {
                        Log.e("Image", "yes");
                    } else if (uri.toString().contains("video")) {
                        Constants.checkIfVideo = true;
                        Log.e("VIDEO", "yes");
                    } else {
                        Toast.makeText(this, "Please select the Image or Video", Toast.LENGTH_SHORT).show();
                    }

                    Constants.mListUri.add(uri);
                    Constants.k_URIS.add(FileUtils.getPath(this, uri));
                    filePath = FileUtils.getPath(this, uri);
                    Log.e("IMAGE PATH", filePath);

                    File file = new File(filePath);
                    String filename = file.getName();
                    Log.e("IMAGE NAME", filename);
                }
                Log.e("ONE IMAGE", "" + Constants.k_URIS.get(0));
                Log.e("IMAGELIST SIZE", "" + Constants.k_URIS.size());
            }
            // Adds one blank row per result, not per item: picking three files at once still adds
            // a single row.
            adapter.addNewPostt(createNewPost());

        }
    }

    /**
     * Builds the multipart parts from every path in k_URIS, sends them with the titles and maps
     * lists, and on success clears the lists and leaves the screen.
     */
    private void uploadPost() {

        // Each pass overwrites singleImage, so the cover is built from the last path. For example,
        // paths [a, b, c] give c as the cover. When k_URIS is empty, singleImage keeps its
        // previous value.
        for (int i = 0; i < Constants.k_URIS.size(); i++) {
            File file = new File(Constants.k_URIS.get(i));
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
            singleImage = MultipartBody.Part.createFormData("cover_image", file.getName(), imageBody);
        }

        // Sized to k_URIS, so index i holds the part for path i, all under the field name
        // "file[]".
        MultipartBody.Part[] imagesArray = new MultipartBody.Part[Constants.k_URIS.size()];

        for (int index = 0; index < Constants.k_URIS.size(); index++) {
            File file = new File(Constants.k_URIS.get(index));

            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part images = MultipartBody.Part.createFormData("file[]", file.getName(), fileBody);

            imagesArray[index] = images;
        }
        // These are appended to the shared k_NewPostTitles on every call, before the list is sent.
        Constants.k_NewPostTitles.add("Title one");
        Constants.k_NewPostTitles.add("Title two");

        // Arguments are positional, so their order must match the uploadPhotos declaration in
        // RestApi's service.
        RestApi.getService().uploadPhotos("16", "Must visit this place", "Beautiful Place", "I love those places", singleImage, "1", "2", Constants.k_NewPostTitles, Constants.k_NewPostMaps, imagesArray,sessionManager.getString("language")).enqueue(new Callback<NewPostResponse>() {
            @Override
            public void onResponse(Call<NewPostResponse> call, Response<NewPostResponse> response) {
                // Hides the dialog that the Done click showed.
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("Successful response", "Yes");
                    if (response.body() != null) {
                        ApplicationHandler.toast(response.body().getAction());
                        Log.e("Response,", response.body().getAction());
                        // Runs only for a successful reply with a body. An error or empty body
                        // leaves the screen open and the lists intact, so Done can be pressed
                        // again.
                        Constants.k_URIS.clear();
                        Constants.mListUri.clear();
                        Constants.checkNo = true;
                        // onBackPressed clears the same two lists again and sets checkNo before
                        // leaving.
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewPostResponse> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Handles only request code 1. An empty grantResults, as when the request is interrupted, is
     * treated like a denial and shows the same toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Allow the app to access your location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A blank row carrying the shared location; onActivityResult appends one after each pick.
     */
    private NewPostList createNewPost() {
        NewPostList newPostList = new NewPostList();
        newPostList.setAddText("");
        newPostList.setImageView("");
        newPostList.setMapView(userLocation);
        return newPostList;
    }

    private void appBarLayoutDesign() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Caches the total scroll range; -1 means it has not been read yet. It is read on the
            // first callback, once the layout has a size.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to -scrollRange when fully collapsed.
                // For example, a range of 300 and an offset of -300 sum to 0, which gives the
                // solid toolbar with dark text. Any other offset gives the transparent gradient
                // and accent colours.
                if (scrollRange + verticalOffset == 0) {
                    ivCloseNewPost.setImageTintMode(PorterDuff.Mode.DARKEN);
                    tvAppName.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvDoneNewPost.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryColor));
                } else {
                    ivCloseNewPost.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
                    tvAppName.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvDoneNewPost.setTextColor(getResources().getColor(R.color.colorAccent));
                    toolbar.setBackgroundResource(R.drawable.gradient_toolbar_transparent);
                }
            }
        });
    }

    /**
     * Reads k_URIS.get(0), so at least one path must be present or the call throws
     * IndexOutOfBoundsException.
     */
    private void createFirstPost() {
        NewPostList newPostList= new NewPostList();
        newPostList.setImageView(Constants.k_URIS.get(0));
        newPostList.setAddText("");
        newPostList.setMapView(userLocation);
        adapter.addNewPost(newPostList,"");
    }

    /**
     * Appends the row to arrayList, then replaces the adapter with a new one over the whole list.
     */
    private void createObjectUsingsetAdapter(NewPostList newPostList){
        myRc.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myRc.setLayoutManager(linearLayoutManager);
        arrayList.add(newPostList);
        adapter=new NewPostAdapter(this, arrayList, myRc);
        myRc.setAdapter(adapter);
    }

    /**
     * Creates one row per path in k_URIS, each with the text "Love" and the shared location, then
     * sets the adapter that later picks append to.
     */
    private void setRecyclerData() {
        myRc.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRc.setLayoutManager(linearLayoutManager);
        for (int i = 0; i < Constants.k_URIS.size(); i++) {
            NewPostList newPostList = new NewPostList();
            newPostList.setAddText("Love");
            newPostList.setImageView(Constants.k_URIS.get(i));
            newPostList.setMapView(userLocation);
            arrayList.add(newPostList);
        }
        adapter=new NewPostAdapter(this, arrayList, myRc);
        myRc.setAdapter(adapter);
        // The Done listener is set here, after the adapter exists. It shows the dialog that
        // uploadPost's callbacks hide.
        tvDoneNewPost.setOnClickListener(view -> {
            loading.showLoadingDialog();
            uploadPost();
        });
    }

    /**
     * Sends reqObj to createPost and toasts the reply's action. Unlike uploadPost, it neither
     * clears the shared lists nor leaves the screen.
     */
    private void createPostOnServer(String reqObj) {
        RestApi.getService().createPost(reqObj).enqueue(new Callback<NewPostResponse>() {
            @Override
            public void onResponse(Call<NewPostResponse> call, Response<NewPostResponse> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                    if (response.body() != null) {

                        ApplicationHandler.toast(response.body().getAction());
                        Log.e("Response,", response.body().getAction());
                    }
            }

            @Override
            public void onFailure(Call<NewPostResponse> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Clears the picked paths and URIs and sets checkNo before the activity finishes. Unlike the
     * close button, it leaves k_NewPostImagesList as it is.
     */
    @Override
    public void onBackPressed() {
        Constants.k_URIS.clear();
        Constants.mListUri.clear();
        Constants.checkNo = true;

        super.onBackPressed();
    }


}
