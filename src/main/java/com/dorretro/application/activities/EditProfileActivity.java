/*
 * Loads the stored profile into the form, lets the user pick a gallery picture once storage
 * permission is granted, and on Save sends the update with or without that picture. onCreate fills
 * each field from the session through field(). pickProfileImage starts the picker, and
 * onActivityResult turns its result into imagePath. updateProfile reads imagePath to choose
 * between the two requests. The session is the shared state: it feeds the form when the screen
 * opens and is rewritten only when the server replies with a true status.
 */
package com.dorretro.application.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dorretro.application.R;
import com.dorretro.application.models.UpdateProfile.Data.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.FileUtils;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.io.File;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's name, email, phone, bio, link and picture. A successful save writes
 * the same session keys the profile screen and the drawer read, then closes the screen.
 */
public class EditProfileActivity extends AppCompatActivity {
    /**
     * Tag for the failure log written in updateProfile.
     */
    private static final String TAG = EditProfileActivity.class.getSimpleName();
    /**
     * Request code for the gallery picker. onActivityResult accepts a result only when it carries
     * this code, so any other result leaves imagePath as it was.
     */
    private static final int PICK_PROFILE_IMAGE = 121;
    CircularLoading loading;
    SessionManager sessionManager;
    CircleImageView ivEditProfileImage;
    EditText etEditName, etEditEmail, etEditPhone, etEditBio, etEditLink;
    /**
     * Local path of the picked picture. It stays null until a pick succeeds, and updateProfile
     * sends an image part only when it is set.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        findViewById(R.id.ivBackEditProfile).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tvEditProfileTitle)).setText(Constants.k_Translation.getEditProfile());
        ivEditProfileImage = findViewById(R.id.ivEditProfileImage);
        // Shows the picture URL stored in the session, with the user placeholder while it loads.
        Glide.with(this).load(sessionManager.getString("imgurl")).placeholder(R.drawable.ic_user_placeholder).into(ivEditProfileImage);
        TextView tvChangePicture = findViewById(R.id.tvChangeProfilePicture);
        tvChangePicture.setText(Constants.k_Translation.getChangeProfilePicture());
        tvChangePicture.setOnClickListener(view -> pickProfileImage());
        // The caption and the picture itself both open the same permission-then-picker flow.
        ivEditProfileImage.setOnClickListener(view -> pickProfileImage());

        // Each field is paired with its session key. On success, updateProfile writes the saved
        // values back under these same keys, so reopening the screen shows what was saved.
        etEditName = field(R.id.tilEditName, R.id.etEditName, Constants.k_Translation.getName(), "username");
        etEditEmail = field(R.id.tilEditEmail, R.id.etEditEmail, Constants.k_Translation.getEmail(), "email");
        etEditPhone = field(R.id.tilEditPhone, R.id.etEditPhone, Constants.k_Translation.getPhoneNumber(), "userPhone");
        etEditBio = field(R.id.tilEditBio, R.id.etEditBio, Constants.k_Translation.getBio(), "bio");
        etEditLink = field(R.id.tilEditLink, R.id.etEditLink, Constants.k_Translation.getLink(), "link");

        TextView btnSaveProfile = findViewById(R.id.btnSaveProfile);
        btnSaveProfile.setText(Constants.k_Translation.getSave());
        btnSaveProfile.setOnClickListener(view -> {
            // Only the name is required; the other fields may be sent empty.
            if (ApplicationHandler.stringConverter(etEditName).isEmpty()) {
                showAlert(Constants.k_Translation.getRequired(), Constants.k_Translation.getEnterFullName());
            } else {
                updateProfile();
            }
        });
    }

    /** Sets the hint and fills the field from the session; "nothing" and "null" show as empty. */
    private EditText field(int layoutId, int editId, String hint, String sessionKey) {
        ((TextInputLayout) findViewById(layoutId)).setHint(hint);
        EditText editText = findViewById(editId);
        String value = sessionManager.getString(sessionKey);
        editText.setText(value.equals("nothing") || value.equals("null") ? "" : value);
        return editText;
    }

    private void pickProfileImage() {
        // Asks Dexter for storage read permission first; the gallery opens only from
        // onPermissionGranted.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // galleryOnly leaves the camera out. The result comes back to
                        // onActivityResult with PICK_PROFILE_IMAGE.
                        ImagePicker.Companion.with(EditProfileActivity.this).galleryOnly().start(PICK_PROFILE_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A plain denial does nothing, so another tap shows the system prompt
                        // again. Only a permanent denial, when the prompt no longer appears, leads
                        // to the settings dialog.
                        if (response.isPermanentlyDenied()) {
                            ApplicationHandler.showSettingsDialog(EditProfileActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes on without showing any rationale, so the system prompt appears
                        // directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (not RESULT_OK) or a missing intent keeps the previous imagePath and
        // preview.
        if (requestCode == PICK_PROFILE_IMAGE && resultCode == RESULT_OK && data != null) {
            // Turns the returned content URI into a file path, which updateProfile later opens as
            // a File for the upload.
            imagePath = FileUtils.getPath(this, data.getData());
            Glide.with(this).load(imagePath).placeholder(R.drawable.ic_user_placeholder).into(ivEditProfileImage);
        }
    }

    private void updateProfile() {
        String name = ApplicationHandler.stringConverter(etEditName);
        String email = ApplicationHandler.stringConverter(etEditEmail);
        String phone = ApplicationHandler.stringConverter(etEditPhone);
        String bio = ApplicationHandler.stringConverter(etEditBio);
        String link = ApplicationHandler.stringConverter(etEditLink);
        // The language goes into each request twice: as its own argument and again as the last
        // one.
        String language = sessionManager.getString("language");
        // The session stores the user id as text. It is parsed here because the update calls take
        // an int, and a non-numeric value would throw NumberFormatException.
        int id = Integer.parseInt(sessionManager.getString("userId"));
        Call<Example> call;
        if (imagePath != null) {
            File file = new File(imagePath);
            MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            call = RestApi.getService().updateUserProfile(id, language, name, email, phone, bio, link, image, language);
        } else {
            call = RestApi.getService().updateUserProfileWithoutImage(id, language, name, email, phone, bio, link, language);
        }
        // The loading dialog appears only after the call is built, and both callbacks hide it.
        loading.showLoadingDialog();
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                // Success needs a 2xx reply, a body and a true status; only then are the session
                // values replaced.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    // These are the values that were sent, not values read from the reply.
                    sessionManager.put("username", name);
                    sessionManager.put("email", email);
                    sessionManager.put("userPhone", phone);
                    sessionManager.put("bio", bio);
                    sessionManager.put("link", link);
                    // The reply carries the stored user: its image is the uploaded picture's URL.
                    if (response.body().getData() != null) {
                        sessionManager.put("imgurl", response.body().getData().getImage());
                    }
                    Toast.makeText(EditProfileActivity.this, Constants.k_Translation.getProfileUpdated(), Toast.LENGTH_SHORT).show();
                    // Closing returns to the screen that opened this one, which reads the updated
                    // session keys.
                    finish();
                } else if (response.body() != null) {
                    Toast.makeText(EditProfileActivity.this, "" + response.body().getAction(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
                // A network failure is only logged; the form stays filled, so Save can be tapped
                // again.
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Error dialog with one OK button that only dismisses it; used here for the empty-name check.
     */
    private void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Constants.k_Translation.getOk(), (dialog, which) -> dialog.dismiss());
        alertDialog.setIcon(R.drawable.ic_error_outline_black);
        alertDialog.show();
    }
}
