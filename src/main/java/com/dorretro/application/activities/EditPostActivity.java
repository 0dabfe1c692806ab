/*
 * Screen for editing an existing post. It loads the post whose id is in Constants.k_postId, fills
 * the title, subtitle, intro and cover fields, and lists the post's items in an EditPostAdapter.
 * It then fills the region and category spinners with the post's current values moved to the top.
 * The user can change the cover and add images or compressed videos, and each added item is tagged
 * with the last GPS fix. Chosen ids, the cover path and the compression state go into static
 * Constants fields, and the calls run in order: post detail, then categories and regions, each
 * hiding the shared loading dialog when it answers.
 */
package com.dorretro.application.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dorretro.application.R;
import com.dorretro.application.adapters.EditPostAdapter;
import com.dorretro.application.bottomsheet.AddMediaBottomSheet;
import com.dorretro.application.bottomsheet.InputBottomSheetDialog;
import com.dorretro.application.models.NewPostCreateModel;
import com.dorretro.application.models.PopulateSpinner;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
import com.dorretro.application.models.postDetail.Comment;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.FileUtils;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;
import com.dorretro.application.utils.SingleShotLocationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPostActivity extends AppCompatActivity {

    EditPostAdapter adapter;
    ConstraintLayout mainLayout;
    RecyclerView recyclerNewPost;
    ImageView ivMainn, ivCloseNewPost;
    TextView tv_change_cover_image, tv_Addmedia;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBar;
    TextView tvAppName, tvDoneNewPost, tvProgressTitle;
    LinearLayout llChangeCover;
    EditText etIntroNewPost, etSubTitleNewPost, etTitleNewPost;
    RelativeLayout rlAddMedia;
    android.widget.FrameLayout frameLayout;
    MaterialSpinner spinnerCategoryNewPost, spinnerRegionNewPost;
    SessionManager sessionManager;
    CircularLoading loading;
    /**
     * Raw region response kept so populateSpinner can read it after getRegions returns.
     */
    GetRegionCategoryResponse regions;
    /**
     * Region entries behind the region spinner. Their order must match RegionNames so a spinner
     * index maps to the right region id.
     */
    List<PopulateSpinner> mRegions;
    List<String> mRegionsList = new ArrayList<>();
    List<String> RegionNames;
    List<GetRegionCategoryResponse.GetData> mlistCategories;
    List<String> mlistCategoriesNames = new ArrayList<>();
    /**
     * Region and category ids (as strings) and the category name of the post being edited. They
     * are set from the post-detail response and used to preselect both spinners.
     */
    String RegionIdFrombackEnd, CategoryIdFrombackEnd, categoryfromResponse;
    List<Comment.ItemList> mlistPost = new ArrayList<>();
    /**
     * Items shown in the recycler. The adapter is given this same list, so the server items added
     * here are what it displays.
     */
    ArrayList<NewPostCreateModel> arrayList = new ArrayList<>();
    CircleProgressBar progressBar;
    CardView cardViewUploadProgress;
    /**
     * Set only after WRITE_EXTERNAL_STORAGE is confirmed. compress() reads it before starting.
     */
    boolean hasStoragePermission = false;
    private static final int REQUEST_PERMISSIONS = 99;
    /**
     * Request codes matched in onActivityResult. A cover, a video and an image result each take a
     * different branch.
     */
    private final int PICK_COVER_REQUEST = 1, PICK_VIDEO_REQUEST = 2, PICK_IMAGE_REQUEST = 3;
    Uri selectedVideoUri;
    String selectedVideoPath = "";
    /**
     * Last location fix. It stays 0 until SingleShotLocationProvider answers, so an item added
     * before that gets the map string "0.0,0.0".
     */
    float lat = 0.0f, lng = 0.0f;
    /**
     * Points to the same card as cardViewUploadProgress, but is held statically.
     */
    public static CardView uploadProgressView;
    public static final String TAG = EditPostActivity.class.getSimpleName();
    String message = "", selectedVideoName;
    /**
     * Size of the chosen video in whole MB, truncated by integer division in checkFileSize.
     */
    long fileSize = 0;
    /**
     * Output of the current compression. The success callback reads it again to scan the finished
     * file.
     */
    File compressedVideoFile;
    /**
     * Last compression percent, truncated to an int for the progress bar.
     */
    int mCurrentProgress = 0;
    String label = "";

    /**
     * Binds every view and sets the translated hints and labels. The post fetch starts last, so
     * all views its callbacks touch are bound before a response can arrive.
     */
    private void init() {
        progressBar = findViewById(R.id.progressBar);
        tvProgressTitle = findViewById(R.id.tvProgressTitle);
        cardViewUploadProgress = findViewById(R.id.cardViewUploadProgress);
        loading = new CircularLoading(EditPostActivity.this);
        mainLayout = findViewById(R.id.mainLayoutNewPost);
        uploadProgressView = findViewById(R.id.cardViewUploadProgress);
        ivMainn = findViewById(R.id.ivMainn);
        tv_change_cover_image = findViewById(R.id.tv_change_cover_image);
        llChangeCover = findViewById(R.id.llChangeCover);
        tv_Addmedia = findViewById(R.id.tv_Addmedia);
        tv_Addmedia.setText(Constants.k_Translation.getAddMedia());
        toolbar = findViewById(R.id.toolbar_detail);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBar = findViewById(R.id.appbar);
        ivCloseNewPost = findViewById(R.id.ivCloseNewPost);
        tvAppName = findViewById(R.id.tvAppName);
        tvAppName.setText(Constants.k_Translation.getEditPost());
        tvDoneNewPost = findViewById(R.id.tvDoneNewPost);
        tvDoneNewPost.setText(Constants.k_Translation.getDone());
        frameLayout = findViewById(R.id.frameLayout);
        etIntroNewPost = findViewById(R.id.etIntroNewPost);
        etIntroNewPost.setHint(Constants.k_Translation.getAddBriefIntro());
        etSubTitleNewPost = findViewById(R.id.etSubTitleNewPost);
        etSubTitleNewPost.setHint(Constants.k_Translation.getAddASubtitle());
        etTitleNewPost = findViewById(R.id.etTitleNewPost);
        etTitleNewPost.setHint(Constants.k_Translation.getAddATitle());
        tvDoneNewPost = findViewById(R.id.tvDoneNewPost);
        tvDoneNewPost.setText(Constants.k_Translation.getDone());
        rlAddMedia = findViewById(R.id.rlAddMedia);
        spinnerCategoryNewPost = findViewById(R.id.spinnerCategoryNewPost);
        spinnerRegionNewPost = findViewById(R.id.spinnerRegionNewPost);
        tv_change_cover_image.setText(Constants.k_Translation.getChangeCoverImage());
        // Starts the post-detail request chain, which in turn loads the categories and the
        // regions.
        callApiForFetchData();
    }

    /**
     * The Yes button opens the system location settings, and Cancel just dismisses.
     */
    private void askToEnableGps(String message) {
        // The dialog is not cancelable, so it closes only through Yes or Cancel. Nothing here
        // reopens the picker when the user returns from the settings screen, so they must tap Add
        // media again.
        new androidx.appcompat.app.AlertDialog.Builder(EditPostActivity.this)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(Constants.k_Translation.getYes(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(Constants.k_Translation.getCancel(), null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        // Created before init() because the first request reads userId and language from the
        // session.
        sessionManager = new SessionManager(EditPostActivity.this);
        init();
        onClickListeners();
    }

    /**
     * The loading dialog shown here stays up through a successful response. It is hidden by the
     * getRegions or getCategoriesByRegion callback, and here only on failure or an error status.
     */
    private void callApiForFetchData() {
        Log.e("Post Id", "" + Constants.k_postId);
        loading.showLoadingDialog();
        // Sends the post id, the current user id and the language. The callback runs on the main
        // thread, so it can update views directly.
        RestApi.getService().postDetail(Constants.k_postId, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Comment.Example>() {
            @Override
            public void onResponse(Call<Comment.Example> call, retrofit2.Response<Comment.Example> response) {
                if (response.isSuccessful()) {
                    // A successful response is expected to carry a body with data. The fields
                    // below are read from it without a null check.
                    Comment.Data postData = response.body().getData();
                    try {
                        // The cover URL is kept in Constants. An empty string skips Glide, so the
                        // view keeps whatever it already shows.
                        Constants.k_editpostCover = postData.getImage();
                        if (!Constants.k_editpostCover.equals("")) {
                            Glide.with(ivMainn)
                                    .load(Constants.k_editpostCover)
                                    .placeholder(R.drawable.image_placeholder)
                                    .into(ivMainn);
                        }
                        // Any exception while reading the cover or the item files ends this try
                        // block only. The ids, items and text below are still applied.
                        if (!response.body().getData().getItemList().isEmpty()) {
                            // The shared list is rebuilt from each item's file URL only when the
                            // post has items. With an empty item list it keeps its earlier
                            // contents.
                            Constants.mExistingFilesList.clear();
                            for (int i = 0; i < postData.getItemList().size(); i++) {
                                Constants.mExistingFilesList.add(postData.getItemList().get(i).getFile());
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The region id must be a numeric string, or parseInt below throws inside the
                    // callback.
                    RegionIdFrombackEnd = postData.getRegion();
                    CategoryIdFrombackEnd = postData.getCategory();
                    categoryfromResponse = postData.getCategoryName();
                    // The categories request is sent before the regions request. The two answer in
                    // any order, and either one hides the loading dialog.
                    getCategoriesByRegion(Integer.parseInt(RegionIdFrombackEnd));
                    mlistPost = postData.getItemList();
                    if (mlistPost != null) {
                        // Each server item becomes a NewPostCreateModel holding its content id,
                        // its text, its file URL parsed as a Uri, and its map string, in server
                        // order.
                        for (int i = 0; i < mlistPost.size(); i++) {
                            NewPostCreateModel newPostCreateModel = new NewPostCreateModel();
                            newPostCreateModel.setContentid(mlistPost.get(i).getContentId());
                            newPostCreateModel.setText(mlistPost.get(i).getText());
                            Uri uri = Uri.parse(mlistPost.get(i).getFile());
                            Log.e("URI URL", "" + uri);
                            Log.e("URL without Uri", mlistPost.get(0).getFile());
                            newPostCreateModel.setImage(uri);
                            newPostCreateModel.setMap(mlistPost.get(i).getMap());
                            arrayList.add(newPostCreateModel);
                        }
                    }
                    // The adapter is created only after arrayList is filled, so it starts with
                    // every existing item.
                    setRecyclerAdapter();
                    etIntroNewPost.setText(postData.getIntroduction());
                    etSubTitleNewPost.setText(postData.getSubtitle());
                    etTitleNewPost.setText(postData.getTitle());
                    // Requested last. Its callback fills the region spinner, which needs
                    // RegionIdFrombackEnd set above.
                    getRegions();
                } else {
                    loading.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<Comment.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * The adapter receives the item list, the Done button, the three text fields and the recycler
     * itself, so it can work with them directly.
     */
    private void setRecyclerAdapter() {
        recyclerNewPost = findViewById(R.id.myRc);
        recyclerNewPost.setHasFixedSize(true);
        recyclerNewPost.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new EditPostAdapter(this, arrayList, tvDoneNewPost, etIntroNewPost, etSubTitleNewPost, etTitleNewPost, recyclerNewPost);
        recyclerNewPost.setAdapter(adapter);
    }


    private void onClickListeners() {
        // Closing goes through onBackPressed, so it is ignored while a video is compressing.
        ivCloseNewPost.setOnClickListener(view -> {
            onBackPressed();
        });
        // Sets the Constants flags before the GPS check. Adding media needs GPS switched on, and
        // statusCheck either shows the prompt or opens the picker.
        rlAddMedia.setOnClickListener(view -> {
            Constants.isMappedForEditPost = true;
            Constants.k_editpost = false;
            statusCheck();
        });
        // Title and subtitle are edited in a bottom sheet rather than typed in place. Each call
        // passes the field, its translated hint and a key naming which field it is.
        etTitleNewPost.setOnClickListener(view -> {
            displayBottomSheet(etTitleNewPost, Constants.k_Translation.getAddATitle(), "title");
        });
        etSubTitleNewPost.setOnClickListener(view -> {
            displayBottomSheet(etSubTitleNewPost, Constants.k_Translation.getAddASubtitle(), "subtitle");
        });

        // Cover changes are handled apart from media items. The result comes back in
        // onActivityResult as PICK_COVER_REQUEST.
        llChangeCover.setOnClickListener(view -> {
            pickCoverImage();
        });
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE through Dexter. Once granted, it opens a gallery-only picker
     * whose result arrives with PICK_COVER_REQUEST.
     */
    private void pickCoverImage() {
        Dexter.withActivity(EditPostActivity.this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        ImagePicker.Companion.with(EditPostActivity.this)
                                .galleryOnly()
                                .start(PICK_COVER_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            ApplicationHandler.showSettingsDialog(EditPostActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request continues without showing any explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
        // The location request starts at once, whatever the permission answer turns out to be. The
        // fix updates lat and lng for items added later.
        SingleShotLocationProvider.requestSingleUpdate(EditPostActivity.this, location -> {
            if (location != null) {
                loading.hideLoadingDialog();
                lat = location.latitude;
                lng = location.longitude;
                Log.e("Latlng", "" + location.latitude + "-" + location.longitude);
            }
        });
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from dismissing the sheet.
     */
    private void displayBottomSheet(EditText editText, String title, String from) {
        InputBottomSheetDialog bottomSheetDialog = new InputBottomSheetDialog(editText, title, 40, from);
        bottomSheetDialog.show(getSupportFragmentManager(), "bottomSheet");
        bottomSheetDialog.setCancelable(false);
    }

    private void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. The prompt text follows the session language: "ru" and
        // "uz" each have their own text, and any other value gets English.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (sessionManager.getString("language").equals("ru")) {
                message = "Ваш GPS, кажется, отключен, вы хотите включить его?";
            } else if (sessionManager.getString("language").equals("uz")) {
                message = "Sizning GPS o'chirilgan ko'rinadi, siz uni yoqmoqchimisiz?";
            } else {
                message = "Your GPS seems to be disabled, do you want to enable it?";
            }
            askToEnableGps(message);
        } else {
            openImagePicker();
        }
    }

    /**
     * Same Dexter flow as the cover picker. Here a grant opens AddMediaBottomSheet and requests
     * one location fix.
     */
    private void openImagePicker() {
        Dexter.withActivity(EditPostActivity.this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        displayAddMediaBottomSheet();
                        // The sheet is shown before the fix arrives. An item picked quickly can
                        // carry the previous lat and lng, or 0.0 if no fix has come yet.
                        SingleShotLocationProvider.requestSingleUpdate(EditPostActivity.this, location -> {
                            if (location != null) {
                                loading.hideLoadingDialog();
                                lat = location.latitude;
                                lng = location.longitude;
                                Log.e("Latlng", "" + location.latitude + "-" + location.longitude);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            ApplicationHandler.showSettingsDialog(EditPostActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void displayAddMediaBottomSheet() {
        AddMediaBottomSheet bottomSheetDialog = new AddMediaBottomSheet();
        bottomSheetDialog.show(getSupportFragmentManager(), "bottomSheet");
        bottomSheetDialog.setCancelable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: ");

        // Cancelled picks and results without data are ignored. Each request code then takes its
        // own path.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PICK_COVER_REQUEST) {
                // Stores the resolved file path and raises isCoverImageAdded, then shows the new
                // cover at once.
                Constants.coverImagePath = FileUtils.getPath(EditPostActivity.this, data.getData());
                Constants.isCoverImageAdded = true;
                Glide.with(ivMainn)
                        .load(Constants.coverImagePath)
                        .placeholder(R.drawable.image_placeholder)
                        .into(ivMainn);
            } else if (requestCode == PICK_VIDEO_REQUEST) {
                if (data != null) {
                    selectedVideoUri = data.getData();
                    selectedVideoPath = FileUtils.getPath(EditPostActivity.this, selectedVideoUri);
                    // Accepts a path containing "mp4" anywhere, for example ".../clip.mp4". A null
                    // path or any other file gets the invalid-selection alert.
                    if (selectedVideoPath != null && selectedVideoPath.contains("mp4")) {
                        File file = new File(selectedVideoPath);
                        selectedVideoName = file.getName();
                        Log.e(TAG, "Video Uri: " + selectedVideoUri);
                        Log.e(TAG, "Video Path: " + selectedVideoPath);
                        Log.e(TAG, "Video Name: " + selectedVideoName);
                        // A video within the size limit still needs write permission before
                        // compression. An oversize file gets the size alert.
                        if (checkFileSize(selectedVideoPath)) {
                            checkPermission();
                        } else {
                            displayInvalidVideoSizeAlert();
                        }
                    } else {
                        displayInvalidSelectionAlert();
                    }
                }
            } else if (requestCode == PICK_IMAGE_REQUEST) {
                Log.e(TAG, "Image: " + "yes");
                // An image is added without compression. The picked Uri is the display source, its
                // path is the upload path, and lat and lng at this moment become the map string.
                NewPostCreateModel newPostCreateModel = new NewPostCreateModel();
                newPostCreateModel.setImage(data.getData());
                newPostCreateModel.setCompressedImg("" + data.getData().getPath());
                newPostCreateModel.setMap("" + lat + "," + lng);
                newPostCreateModel.setText("");
                adapter.addNewPost(newPostCreateModel);
            }
        }
    }

    /**
     * Integer division truncates both steps. 22,020,095 bytes gives 21,503 KB and then 20 MB,
     * which passes, while 22,020,096 bytes gives 21 MB and is rejected. A missing file has length
     * 0 and passes.
     */
    private boolean checkFileSize(String selectedVideoPath) {
        boolean isValid;
        File file = new File(selectedVideoPath);
        long fileSizeInBytes = file.length();
        long fileSizeInKB = fileSizeInBytes / 1024;
        long fileSizeInMB = fileSizeInKB / 1024;
        fileSize = fileSizeInMB;
        if (fileSizeInMB <= 20) {
            isValid = true;
        } else {
            isValid = false;
        }
        Log.e(TAG, "File Size: " + fileSizeInMB);
        return isValid;
    }

    /**
     * Title and message follow the session language, with English for anything other than "ru" or
     * "uz". OK only closes the dialog.
     */
    private void displayInvalidVideoSizeAlert() {
        String title, msg;
        if (sessionManager.getString("language").equals("ru")) {
            title = "Предупреждение!";
            msg = "Размер выбранного видео файла должен быть меньше 20 Мб";
        } else if (sessionManager.getString("language").equals("uz")) {
            title = "Diqqat!";
            msg = "Tanlangan video fayl hajmi 20 Mb dan kam bo'lishi kerak";
        } else {
            title = "Attention!";
            msg = "Selected video file size must be smaller than 20 Mb";
        }
        new AlertDialog.Builder(EditPostActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Shown when the chosen video's path cannot be resolved or lacks "mp4".
     */
    private void displayInvalidSelectionAlert() {
        String title, msg;
        if (sessionManager.getString("language").equals("ru")) {
            title = "Предупреждение!";
            msg = "Извините, этот медиафайл не существует на вашем внутреннем хранилище.";
        } else if (sessionManager.getString("language").equals("uz")) {
            title = "Diqqat!";
            msg = "Kechirasiz, ushbu media fayl sizning ichki xotirangizda mavjud emas.";
        } else {
            title = "Attention!";
            msg = "Sorry This Media File Doesn't Exist on Your Internal Storage.";
        }
        new AlertDialog.Builder(EditPostActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Hides the loading dialog whatever the outcome. Only a successful response fills the region
     * spinner, and an error status leaves it empty.
     */
    private void getRegions() {
        RestApi.getService().getRegions(sessionManager.getString("language")).enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(Call<GetRegionCategoryResponse> call, Response<GetRegionCategoryResponse> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    regions = response.body();
                    populateSpinner();
                }
            }

            @Override
            public void onFailure(Call<GetRegionCategoryResponse> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    private void populateSpinner() {
        if (regions != null && regions.getData() != null) {
            for (int i = 0; i < regions.getData().size(); i++) {
                // Server region names go only into mRegionsList. The spinner is built from the
                // fixed translated entries below.
                mRegionsList.add(i, regions.getData().get(i).getName());
            }
            // Thirteen fixed regions, each paired with the id string the server uses. Selection
            // maps an index back to these ids.
            mRegions = new ArrayList<>();
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getAndijan(), "1"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getBukhara(), "2"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getKhorezm(), "5"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getSurkhandaryo(), "6"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getTashkent(), "7"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getJizzakh(), "8"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getKashkadaryo(), "9"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getNavoiy(), "10"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getSirdaryo(), "11"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getKarakalpakstan(), "12"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getNamangan(), "13"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getFergana(), "15"));
            mRegions.add(new PopulateSpinner(Constants.k_Translation.getSamarkand(), "16"));

            // Move the post's current region to the top so it is preselected
            for (int i = 0; i < mRegions.size(); i++) {
                if (mRegions.get(i).getRegionId().equals(RegionIdFrombackEnd)) {
                    PopulateSpinner obj = mRegions.get(i);
                    mRegions.remove(i);
                    mRegions.add(0, obj);
                    break;
                }
            }
            // The region id is taken from the post, not the spinner, so it is correct even when no
            // list entry matched.
            Constants.regionId = Integer.parseInt(RegionIdFrombackEnd);
            RegionNames = new ArrayList<>();
            // Names are built after the reordering, so spinner position i is always
            // mRegions.get(i).
            for (int i = 0; i < mRegions.size(); i++) {
                RegionNames.add(mRegions.get(i).getRegionName());
            }
            ApplicationHandler.setSpinnerStyleForMaterial(RegionNames, spinnerRegionNewPost, EditPostActivity.this);
            // A new region shows the loading dialog and reloads the categories, whose callback
            // hides it and resets Constants.categoryId.
            spinnerRegionNewPost.setOnItemSelectedListener((view, position, id, item) -> {
                Constants.k_checkspinneritemSelected = true;
                int selectedIndex = spinnerRegionNewPost.getSelectedIndex();
                Constants.regionId = Integer.parseInt(mRegions.get(selectedIndex).getRegionId());
                loading.showLoadingDialog();
                getCategoriesByRegion(Constants.regionId);
            });
        }
    }

    /**
     * Loads the categories for a region, passing "all" as the third argument. It runs once after
     * the post loads and again on every region change.
     */
    private void getCategoriesByRegion(int regionId) {
        RestApi.getService().getCategoriesAgainstRegions(regionId, sessionManager.getString("language"),
                "all").enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(Call<GetRegionCategoryResponse> call, Response<GetRegionCategoryResponse> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    mlistCategories = response.body().getData();
                    // The category list and its callbacks assume a non-null body on success.
                    for (int i = 0; i < mlistCategories.size(); i++) {
                        Log.e("Names", "" + mlistCategories.get(i).getName());
                    }
                    // Move the post's current category to the top so it is preselected
                    for (int i = 0; i < mlistCategories.size(); i++) {
                        if (mlistCategories.get(i).getId().equals(CategoryIdFrombackEnd)) {
                            GetRegionCategoryResponse.GetData obj = mlistCategories.get(i);
                            mlistCategories.remove(i);
                            mlistCategories.add(0, obj);
                            break;
                        }
                    }
                    // Cleared because this runs again on each region change. Without it, names
                    // from earlier regions would pile up.
                    mlistCategoriesNames.clear();
                    for (int i = 0; i < mlistCategories.size(); i++) {
                        mlistCategoriesNames.add(mlistCategories.get(i).getName());
                        Log.e("Names", "" + mlistCategoriesNames.get(i));
                    }
                    // The first entry becomes the selected category without any tap. For "9" moved
                    // to the front, the id is 9. An empty list falls back to the post's own
                    // category id.
                    Constants.categoryId = Integer.parseInt(mlistCategories.isEmpty() ? CategoryIdFrombackEnd : mlistCategories.get(0).getId());
                    ApplicationHandler.setSpinnerStyleForMaterial(mlistCategoriesNames, spinnerCategoryNewPost, EditPostActivity.this);
                    // Names and mlistCategories share one order, so the selected index reads the
                    // matching id.
                    spinnerCategoryNewPost.setOnItemSelectedListener((view, position, id, item) -> {
                        int selectedIndex = spinnerCategoryNewPost.getSelectedIndex();
                        Log.e("Item Position", "" + selectedIndex);
                        Log.e("Category Id", "" + mlistCategories.get(selectedIndex).getId());
                        Constants.categoryId = Integer.parseInt(mlistCategories.get(selectedIndex).getId());
                    });
                }
            }

            @Override
            public void onFailure(Call<GetRegionCategoryResponse> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e("TAG", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * When the permission is already held, compression starts here. Otherwise the answer arrives
     * in onRequestPermissionsResult.
     */
    private void checkPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            hasStoragePermission = true;
            compress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // An empty result array, as when the request is interrupted, counts as a denial, and
            // no compression starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
                compress();
            } else {
                hasStoragePermission = false;
            }
        }
    }

    /**
     * Needs a picked video Uri and write permission. Without the permission it asks again and
     * returns, and the result handler calls back in.
     */
    private void compress() {
        if (selectedVideoUri == null) {
            return;
        }
        if (!hasStoragePermission) {
            checkPermission();
            return;
        }
        // English is the default label, replaced for "ru" and "uz".
        label = "Please wait...";
        if (sessionManager.getString("language").equals("ru")) {
            label = "Пожалуйста, подождите...";
        } else if (sessionManager.getString("language").equals("uz")) {
            label = "Iltimos kuting...";
        }
        // Resets the progress bar to 0 and shows the card before compression starts.
        displayAlertWithProgress(label);
        // createVideoFile adds ".mp4", so a video named "clip.mp4" is written as
        // DCIM/compressed_clip.mp4.mp4.
        compressedVideoFile = createVideoFile("compressed_" + selectedVideoName);
        VideoCompressor.start(
                selectedVideoPath,
                compressedVideoFile.getPath(),
                new CompressionListener() {
                    @Override
                    public void onStart() {
                        // While this flag is true, onBackPressed ignores back presses and the
                        // close button.
                        Constants.isVideoCompressing = true;
                        Log.e(TAG, "onStart: compression started");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess: compression successful");
                        Constants.isVideoCompressing = false;
                        dismissAlertWithProgress();
                        // The new item is added from the scan callback rather than directly in
                        // onSuccess, because the scan supplies the media-store uri that is stored
                        // as the item's image. The scan calls back on a background thread, so the
                        // item is added on the UI thread.
                        MediaScannerConnection.scanFile(EditPostActivity.this, new String[]{compressedVideoFile.toString()}, null,
                                (path, uri) -> runOnUiThread(() -> {
                                    Log.e("ExternalStorage", "Scanned " + path + ":");
                                    Log.e("ExternalStorage", "-> uri=" + uri);
                                    NewPostCreateModel newPostCreateModel = new NewPostCreateModel();
                                    newPostCreateModel.setImage(uri);
                                    newPostCreateModel.setCompressedImg("" + path);
                                    newPostCreateModel.setMap("" + lat + "," + lng);
                                    newPostCreateModel.setText("");
                                    adapter.addNewPost(newPostCreateModel);
                                }));
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        Log.e(TAG, "onFailure: compression failed:" + failureMessage);
                        // The flag is cleared on failure and on cancel too, so closing works
                        // again. No item is added on either path.
                        Constants.isVideoCompressing = false;
                        dismissAlertWithProgress();
                    }

                    @Override
                    public void onProgress(float percent) {
                        // The percent is truncated, so 42.7 shows as 42.
                        mCurrentProgress = (int) percent;
                        progressBar.setProgress(mCurrentProgress);
                        Log.e("Progress", "" + mCurrentProgress);
                    }

                    @Override
                    public void onCancelled() {
                        Constants.isVideoCompressing = false;
                        dismissAlertWithProgress();
                    }
                }, VideoQuality.MEDIUM, false, false);
    }

    /**
     * The card in the layout serves as the progress dialog: a title, a circle bar, and visibility
     * switched on and off.
     */
    private void displayAlertWithProgress(String msg) {
        progressBar.setProgress(0);
        tvProgressTitle.setText(msg);
        cardViewUploadProgress.setVisibility(View.VISIBLE);
    }

    private void dismissAlertWithProgress() {
        cardViewUploadProgress.setVisibility(View.GONE);
    }

    /**
     * Writes to the public DCIM directory, which is why write permission is requested first.
     */
    private File createVideoFile(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName + ".mp4");
    }

    @Override
    public void onBackPressed() {
        // While a compression runs, back presses do nothing at all. Otherwise the edit flag is
        // cleared and the screen finishes.
        if (!Constants.isVideoCompressing) {
            super.onBackPressed();
            Constants.k_editpost = false;
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Above API 23 the player resumes in onStart and onResume and pauses in onStop. At API 23
        // and below it pauses in onPause. The player is a static field shared by the view holders.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                if (EditPostAdapter.EditPostViewHolder.videoView.getPlayer() != null) {
                    EditPostAdapter.EditPostViewHolder.videoView.resume();
                }
            } catch (Exception e) {
                Log.e("EditPostActivity", e.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                if (EditPostAdapter.EditPostViewHolder.videoView.getPlayer() != null) {
                    EditPostAdapter.EditPostViewHolder.videoView.resume();
                }
            } catch (Exception e) {
                Log.e("EditPostActivity", e.getMessage());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            EditPostAdapter.EditPostViewHolder.videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            EditPostAdapter.EditPostViewHolder.videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cover flag set in onActivityResult and releases the shared player.
        Constants.isCoverImageAdded = false;
        EditPostAdapter.EditPostViewHolder.videoView.releasePlayer();
    }
}
