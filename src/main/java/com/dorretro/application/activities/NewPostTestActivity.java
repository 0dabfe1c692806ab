/*
 * Builds a new post from a cover image, a title, a subtitle, an intro, a region, a category and a
 * list of media blocks. onCreate takes the cover path from the intent and the first block from the
 * static arrayList. It then loads the region and category lists into spinners, whose choices go
 * into Constants. Adding media opens AddMediaBottomSheet and asks for one location fix. Picker
 * results come back to onActivityResult: images become blocks at once, while videos are checked
 * and compressed first. The cover path, cover flag, region and category live in Constants, where
 * EditPostAdapter reads them when Done is tapped.
 */
package com.dorretro.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.dorretro.application.R;
import com.dorretro.application.adapters.EditPostAdapter;
import com.dorretro.application.bottomsheet.AddMediaBottomSheet;
import com.dorretro.application.bottomsheet.InputBottomSheetDialog;
import com.dorretro.application.models.NewPostCreateModel;
import com.dorretro.application.models.newPost.GetRegionCategoryResponse;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.FileUtils;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;
import com.dorretro.application.utils.SingleShotLocationProvider;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a post on the edit form's layout. HomeFragment puts the first block (the picked image,
 * also the cover, whose path is extra "image") into arrayList before starting it. The blocks and
 * Done are EditPostAdapter's, which sends the post to addPost1.php.
 */
public class NewPostTestActivity extends AppCompatActivity {

    /** Hands the first block over; emptied when the screen takes it. */
    public static ArrayList<NewPostCreateModel> arrayList = new ArrayList<>();
    /**
     * Request codes that onActivityResult dispatches on; a result with any other code is dropped
     * after the path lookup.
     */
    private static final int PICK_COVER_REQUEST = 1, PICK_VIDEO_REQUEST = 2, PICK_IMAGE_REQUEST = 3;
    EditPostAdapter adapter;
    ImageView ivMainn;
    View cardViewUploadProgress;
    CircleProgressBar progressBar;
    SessionManager sessionManager;
    /**
     * Last location fix from an add-media tap. Both stay 0 until a fix arrives, and addBlock
     * writes them into each new block as its map point.
     */
    float lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        sessionManager = new SessionManager(this);
        ivMainn = findViewById(R.id.ivMainn);
        cardViewUploadProgress = findViewById(R.id.cardViewUploadProgress);
        progressBar = findViewById(R.id.progressBar);
        // The cover lives in Constants rather than in this activity because EditPostAdapter builds
        // the cover part from it.
        Constants.coverImagePath = getIntent().getStringExtra("image");
        // With the flag set, save sends a cover_image part. onDestroy clears it, so a later form
        // using the adapter does not send a stale cover.
        Constants.isCoverImageAdded = true;
        Glide.with(ivMainn).load(Constants.coverImagePath).placeholder(R.drawable.image_placeholder).into(ivMainn);
        ((TextView) findViewById(R.id.tvAppName)).setText(Constants.k_Translation.getAddPost());
        ((TextView) findViewById(R.id.tv_change_cover_image)).setText(Constants.k_Translation.getChangeCoverImage());
        ((TextView) findViewById(R.id.tv_Addmedia)).setText(Constants.k_Translation.getAddMedia());
        TextView tvDone = findViewById(R.id.tvDoneNewPost);
        tvDone.setText(Constants.k_Translation.getDone());
        EditText etIntro = findViewById(R.id.etIntroNewPost), etSubTitle = findViewById(R.id.etSubTitleNewPost),
                etTitle = findViewById(R.id.etTitleNewPost);
        etIntro.setHint(Constants.k_Translation.getAddBriefIntro());
        etTitle.setHint(Constants.k_Translation.getAddATitle());
        etSubTitle.setHint(Constants.k_Translation.getAddASubtitle());
        // Title and subtitle are edited through InputBottomSheetDialog rather than inline; the
        // intro is typed directly.
        etTitle.setOnClickListener(v -> displayBottomSheet(etTitle, Constants.k_Translation.getAddATitle(), "title"));
        etSubTitle.setOnClickListener(v -> displayBottomSheet(etSubTitle, Constants.k_Translation.getAddASubtitle(), "subtitle"));
        findViewById(R.id.ivCloseNewPost).setOnClickListener(v -> finish());
        // A new cover comes back through onActivityResult with PICK_COVER_REQUEST and replaces
        // Constants.coverImagePath.
        findViewById(R.id.llChangeCover).setOnClickListener(v -> ImagePicker.Companion.with(this).galleryOnly().start(PICK_COVER_REQUEST));
        // Storage permissions were granted before the cover was picked on Home
        findViewById(R.id.rlAddMedia).setOnClickListener(v -> {
            new AddMediaBottomSheet().show(getSupportFragmentManager(), "bottomSheet");
            // Each tap asks for one fresh fix, which arrives later. Blocks added before it lands
            // carry the previous coordinates, or 0 and 0.
            SingleShotLocationProvider.requestSingleUpdate(this, location -> {
                lat = location.latitude;
                lng = location.longitude;
            });
        });
        RecyclerView recycler = findViewById(R.id.myRc);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a copy of the hand-over list. Clearing the static list next leaves the
        // adapter's blocks intact and keeps the block from coming back on the next open.
        adapter = new EditPostAdapter(this, new ArrayList<>(arrayList), tvDone, etIntro, etSubTitle, etTitle, recycler);
        arrayList.clear();
        recycler.setAdapter(adapter);
        String lang = sessionManager.getString("language");
        // Both lists load at the same time; the boolean tells the shared callback which Constants
        // field to fill.
        fillSpinner(RestApi.getService().getRegions(lang), findViewById(R.id.spinnerRegionNewPost), true);
        fillSpinner(RestApi.getService().getCategories(lang), findViewById(R.id.spinnerCategoryNewPost), false);
    }

    private void displayBottomSheet(EditText editText, String title, String from) {
        InputBottomSheetDialog bottomSheetDialog = new InputBottomSheetDialog(editText, title, 40, from);
        bottomSheetDialog.show(getSupportFragmentManager(), "bottomSheet");
        // Not cancelable, so the sheet stays up until its own controls close it.
        bottomSheetDialog.setCancelable(false);
    }

    /**
     * Lists the server's names; the first, then the selected id goes to Constants.regionId or
     * categoryId, which EditPostAdapter sends.
     */
    private void fillSpinner(Call<GetRegionCategoryResponse> call, MaterialSpinner spinner, boolean region) {
        call.enqueue(new Callback<GetRegionCategoryResponse>() {
            @Override
            public void onResponse(Call<GetRegionCategoryResponse> call, Response<GetRegionCategoryResponse> response) {
                // A failed, empty or body-less reply leaves the spinner unfilled and the previous
                // Constants id unchanged.
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null
                        || response.body().getData().isEmpty()) {
                    return;
                }
                List<GetRegionCategoryResponse.GetData> data = response.body().getData();
                List<String> names = new ArrayList<>();
                for (GetRegionCategoryResponse.GetData item : data) {
                    names.add(item.getName());
                }
                ApplicationHandler.setSpinnerStyleForMaterial(names, spinner, NewPostTestActivity.this);
                // The first entry is stored right away, so a user who never touches the spinner
                // still sends the first item's id.
                select(region, data.get(0).getId());
                // The id is found by the spinner's selected index in the same data list; the loop
                // above builds names in that order, so index 2 gives the third item's id.
                spinner.setOnItemSelectedListener((view, position, id, item) ->
                        select(region, data.get(spinner.getSelectedIndex()).getId()));
            }

            @Override
            public void onFailure(Call<GetRegionCategoryResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Parses the server's id string, for example "7" becomes 7. A non-numeric id throws
     * NumberFormatException here.
     */
    private static void select(boolean region, String id) {
        if (region) {
            Constants.regionId = Integer.parseInt(id);
        } else {
            Constants.categoryId = Integer.parseInt(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty intents stop here for all three request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The path is resolved once, before the dispatch, and shared by all three branches.
        String path = FileUtils.getPath(this, data.getData());
        if (requestCode == PICK_COVER_REQUEST) {
            Constants.coverImagePath = path;
            Glide.with(ivMainn).load(path).placeholder(R.drawable.image_placeholder).into(ivMainn);
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            // Images are added uncompressed; the resolved path is both shown by the adapter and
            // uploaded.
            addBlock(data.getData(), path);
        } else if (requestCode == PICK_VIDEO_REQUEST) {
            // The same checks and alerts as EditPostActivity: an mp4 path of at most 20 whole MB
            if (path == null || !path.contains("mp4")) {
                // This is a substring test, so a path with "mp4" anywhere in it passes.
                alert("Sorry This Media File Doesn't Exist on Your Internal Storage.",
                        "Извините, этот медиафайл не существует на вашем внутреннем хранилище.",
                        "Kechirasiz, ushbu media fayl sizning ichki xotirangizda mavjud emas.");
            } else if (new File(path).length() / 1024 / 1024 > 20) {
                alert("Selected video file size must be smaller than 20 Mb",
                        "Размер выбранного видео файла должен быть меньше 20 Мб",
                        "Tanlangan video fayl hajmi 20 Mb dan kam bo'lishi kerak");
            } else {
                compress(path);
            }
        }
    }

    /**
     * Picks title and message by the session language: "ru", "uz", or English for any other value.
     */
    private void alert(String en, String ru, String uz) {
        String lang = sessionManager.getString("language");
        new AlertDialog.Builder(this)
                .setTitle(lang.equals("ru") ? "Предупреждение!" : lang.equals("uz") ? "Diqqat!" : "Attention!")
                .setMessage(lang.equals("ru") ? ru : lang.equals("uz") ? uz : en)
                .setPositiveButton(Constants.k_Translation.getOk(), null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void compress(String path) {
        // Output goes to public DCIM, named "compressed_" plus the source name with ".mp4" added
        // again, so clip.mp4 becomes compressed_clip.mp4.mp4. The adapter's ".mp4" check still
        // matches that name.
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "compressed_" + new File(path).getName() + ".mp4");
        String lang = sessionManager.getString("language");
        ((TextView) findViewById(R.id.tvProgressTitle)).setText(lang.equals("ru") ? "Пожалуйста, подождите..."
                : lang.equals("uz") ? "Iltimos kuting..." : "Please wait...");
        progressBar.setProgress(0);
        // The progress card stays up until success, failure or cancel hides it.
        cardViewUploadProgress.setVisibility(View.VISIBLE);
        // Compression reports back through the listener below.
        VideoCompressor.start(path, out.getPath(), new CompressionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                cardViewUploadProgress.setVisibility(View.GONE);
                // Only a successful compression adds a block, and that block uses the compressed
                // file for both preview and upload.
                addBlock(Uri.fromFile(out), out.getPath());
            }

            @Override
            public void onFailure(String failureMessage) {
                // Failure and cancel only hide the card; no block is added and no message is
                // shown.
                cardViewUploadProgress.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(float percent) {
                // The percentage is truncated for the bar, so 42.7 shows as 42.
                progressBar.setProgress((int) percent);
            }

            @Override
            public void onCancelled() {
                cardViewUploadProgress.setVisibility(View.GONE);
            }
        }, VideoQuality.MEDIUM, false, false);
    }

    /**
     * Each new block starts with an empty caption and no content id. The missing id makes the
     * adapter upload its file as a new part.
     */
    private void addBlock(Uri uri, String path) {
        NewPostCreateModel block = new NewPostCreateModel();
        block.setImage(uri);
        block.setCompressedImg(path);
        // Stored as "lat,lng" text, for example "41.3,69.2", or "0.0,0.0" before any fix.
        block.setMap(lat + "," + lng);
        block.setText("");
        adapter.addNewPost(block);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the adapter's shared player whenever the screen stops, so video does not keep
        // playing in the background.
        EditPostAdapter.EditPostViewHolder.videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isCoverImageAdded = false;
        // Frees the shared player's resources when the screen goes away.
        EditPostAdapter.EditPostViewHolder.videoView.releasePlayer();
    }
}
