/*
 * Lets the user pick a video, plays it, and writes a compressed copy into the public DCIM folder.
 * The pick button opens a content chooser, and onActivityResult stores the chosen uri, starts
 * playback and takes the display name from its resolved path. The compress button goes through
 * requestPermission, which calls compress at once when write-storage access is already granted or
 * later from onRequestPermissionsResult after a grant. compress hands the resolved source path and
 * a "compressed_" target file to VideoCompressor at medium quality, shows percent progress, and on
 * success asks the media scanner to index the new file before playing it.
 */
package com.dorretro.application.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.dorretro.application.R;
import com.dorretro.application.utils.FileUtils;
import com.dorretro.application.utils.ResolveVideoUri;

import java.io.File;

public class CompressorActivity extends AppCompatActivity {
    final String TAG = "MainActivity";

    VideoView vv;
    ProgressBar progressBar;
    TextView tvProgress, tvFileName;
    File compressedVideoFile;
    Uri selectedVideoUri;
    String selectedVideoName;
    /**
     * Shares the value 99 with REQUEST_PERMISSIONS, which does not clash because picker results
     * arrive in onActivityResult and permission results in onRequestPermissionsResult.
     */
    private static final int REQUEST_TAKE_GALLERY_VIDEO = 99;

    Uri returnedUri = null;
    /**
     * Set true by requestPermission or a granted request, set false on denial, and read only by
     * compress.
     */
    boolean hasStoragePermission = false;
    private static final int REQUEST_PERMISSIONS = 99;
    /**
     * This and the next field are filled from the media scanner callback after a successful
     * compression.
     */
    String scannedPathOfCompressedVideo_Gallery;
    Uri scannedUriOfCompressedVideo_Gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compressor);
        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tvProgress);
        tvFileName = findViewById(R.id.tvFileName);
         vv = findViewById(R.id.vv);
        init();
    }

    private void init() {
        // Each tap rechecks the permission, and compress only runs through requestPermission's
        // granted branch or the permission result.
        findViewById(R.id.compressVideo).setOnClickListener(v -> {
            requestPermission();
        });



        findViewById(R.id.pickVideo).setOnClickListener(view->{
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_TAKE_GALLERY_VIDEO);
        });
    }

    private void compress() {
        // The video check comes first; without permission compress re-requests and returns, and a
        // grant then calls compress again.
        if(selectedVideoUri==null){
            Toast.makeText(this, "Please select a video first!", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!hasStoragePermission){
            Toast.makeText(this, "Please grant permission first!", Toast.LENGTH_SHORT).show();
            requestPermission();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // The source path for compression comes from ResolveVideoUri, while playback and logging
        // use FileUtils.
        String path = ResolveVideoUri. getPath(this, selectedVideoUri);
        // createVideoFile appends ".mp4", so a selected name "clip" gives
        // DCIM/compressed_clip.mp4.
        compressedVideoFile = createVideoFile("compressed_" + selectedVideoName);
        VideoCompressor.start(
                path,
                compressedVideoFile.getPath(),
                new CompressionListener() {
                    @Override
                    public void onStart() {
                        // Compression Start
                        Log.e(TAG, "onStart: compression started");

                    }

                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        Log.e(TAG, "onSuccess: compression successful");
                        Toast.makeText(CompressorActivity.this, "Compressed successfully", Toast.LENGTH_SHORT).show();
                        // The lambda parameters shadow the fields of the same name, so the
                        // explicit CompressorActivity.this assignments are what store the scan
                        // result. The scan calls back on a background thread, so the video view is
                        // set on the UI thread.
                        MediaScannerConnection.scanFile(CompressorActivity.this, new String[]{ compressedVideoFile.toString() }, null, (scannedPathOfCompressedVideo_Gallery, scannedUriOfCompressedVideo_Gallery) -> runOnUiThread(() -> {
                            CompressorActivity.this.scannedPathOfCompressedVideo_Gallery = scannedPathOfCompressedVideo_Gallery;
                            CompressorActivity.this.scannedUriOfCompressedVideo_Gallery = scannedUriOfCompressedVideo_Gallery;
                            Log.e("Path",""+FileUtils.getPath(CompressorActivity.this, scannedUriOfCompressedVideo_Gallery));
                            // Start play
                            vv.setVideoPath(FileUtils.getPath(CompressorActivity.this, scannedUriOfCompressedVideo_Gallery));
                            vv.start();
                        }));
                    }

                    @Override
                    public void onFailure(String failureMessage) {

                        progressBar.setVisibility(View.GONE);
                        // On Failure
                        Log.e(TAG, "onFailure: compression failed:"+failureMessage);
                        Toast.makeText(CompressorActivity.this, "Failed:"+failureMessage, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onProgress(float percent) {
                        // The label is set through runOnUiThread so the view is changed only on
                        // the UI thread; the cast truncates, so 42.7 shows as "42%".
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                tvProgress.setText((int) percent+"%");
                            }
                        });

                    }

                    @Override
                    public void onCancelled() {
                        progressBar.setVisibility(View.GONE);
                        // On Cancelled
                    }
                }, VideoQuality.MEDIUM, false, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for this request code is handled; a cancelled chooser keeps any
        // earlier selection and name.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_GALLERY_VIDEO) {
            //the selected video uri
             selectedVideoUri = data.getData();
            Log.e("SelectedVideoUri",""+selectedVideoUri);
            Log.e("SelectedVideoPath",""+FileUtils.getPath(this, selectedVideoUri));

            // Start play
            vv.setVideoPath(FileUtils.getPath(this, selectedVideoUri));
            vv.start();

            // The name prefers the MediaStore DATA column and falls back to the uri's own path.
            String path = getPathFromUri(selectedVideoUri);
            if (path == null) {
                path = selectedVideoUri.getPath();
            }
            // For ".../Movies/clip.mp4" this keeps "clip.mp4"; with no slash, lastIndexOf gives
            // -1, so the whole string is kept.
            selectedVideoName = path.substring(path.lastIndexOf("/") + 1);
            tvFileName.setText(selectedVideoName);
        }

    }

    /**
     * Queries the MediaStore DATA column for the uri. A null cursor or any exception falls back to
     * contentUri.getPath(), and the cursor is closed in finally on every path.
     */
    public String getPathFromUri(Uri contentUri) {
        String path = null;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                cursor.moveToFirst();

                path = cursor.getString(columnIndex);
            } else {
                path = contentUri.getPath();
            }

        } catch (Exception e) {
            // Fall back to the raw uri path when the content resolver cannot resolve it
            path = contentUri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    private File createVideoFile(String fileName) {
        // Only builds the File object in the public DCIM folder; nothing is created on disk here.
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(dcimDir, fileName + ".mp4");
    }

    private void requestPermission() {
        // When the permission is already granted the flag is set and compress runs at once;
        // otherwise the system dialog is shown and the outcome arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CompressorActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            hasStoragePermission = true;
                compress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS ) {

            // An empty grantResults array counts as a denial, so compress does not run.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
                compress();
            } else {
                hasStoragePermission = false;
                Toast.makeText(getApplicationContext(), "Please allow the permission", Toast.LENGTH_LONG).show();

            }
        }
    }
}
