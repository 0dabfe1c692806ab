/*
 * Holds the ordered blocks of a post form, binds each as a caption field, a map label and either
 * an image or a video player, and saves the whole form when Done is tapped. Caption edits flow
 * back into the list through the holder's TextSink, so save reads the latest text straight from
 * the models. save splits blocks by content id into kept server items and new files. It takes the
 * cover, region and category from Constants, and picks the edit or create request by the host
 * activity's type.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.activities.EditPostActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.models.NewPostCreateModel;
import com.dorretro.application.models.newPost.NewPostResponse;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The content blocks of the post form (caption, image or video, "lat,lng" map point), shared by
 * EditPostActivity and NewPostTestActivity. Done saves the form: updatePost.php when editing,
 * addPost1.php when creating. Blocks with a content id are the post's existing ones; new blocks are
 * only ever appended, so they always follow them.
 */
public class EditPostAdapter extends RecyclerView.Adapter<EditPostAdapter.EditPostViewHolder> {

    private final Activity activity;
    private final ArrayList<NewPostCreateModel> list;
    /**
     * Header fields of the form, read only when saving.
     */
    private final EditText etIntro, etSubTitle, etTitle;

    public EditPostAdapter(Activity activity, ArrayList<NewPostCreateModel> list, TextView tvDone, EditText etIntro,
                           EditText etSubTitle, EditText etTitle, RecyclerView recyclerView) {
        this.activity = activity;
        this.list = list;
        this.etIntro = etIntro;
        this.etSubTitle = etSubTitle;
        this.etTitle = etTitle;
        // The activity pauses and releases this view unchecked, also when no block is a video
        EditPostViewHolder.videoView = new ExoVideoView(activity, null);
        // Done is wired here, so both host activities save through the same method.
        tvDone.setOnClickListener(v -> save());
    }

    public void addNewPost(NewPostCreateModel model) {
        list.add(model);
        // A full change re-measures the list; EditPostActivity's has a fixed size, where an insert
        // would not make room for the new row
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EditPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The sink writes a caption into the model at the holder's current position, so edits
        // survive rebinding and reach save.
        EditPostViewHolder holder = new EditPostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_block_item, parent, false), (position, text) -> list.get(position).setText(text));
        holder.ivRemove.setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setTitle(Constants.k_Translation.getDeleteMedia())
                .setMessage(Constants.k_Translation.getDoYouWantToDeleteThisMedia())
                .setPositiveButton(Constants.k_Translation.getYes(), (dialog, which) -> {
                    // The position is read when Yes is pressed, not when the dialog opened. A
                    // shifted list therefore loses the right row, and a holder no longer bound
                    // gives NO_POSITION and removes nothing.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        list.remove(position);
                        // A full change, matching addNewPost, so the fixed-size list is measured
                        // again.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton(Constants.k_Translation.getNo(), null)
                .show());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EditPostViewHolder holder, int position) {
        NewPostCreateModel block = list.get(position);
        holder.etText.setText(block.getText());
        holder.tvMap.setText(block.getMap());
        // New blocks play their local file, existing ones the server URL; ".mp4" marks a video
        String source = block.getCompressedImg() != null ? block.getCompressedImg() : "" + block.getImage();
        boolean video = source.contains(".mp4");
        holder.ivImage.setVisibility(video ? View.GONE : View.VISIBLE);
        holder.exoVideo.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            SimpleExoPlayer player = holder.exoVideo.getPlayer();
            player.setMediaItem(MediaItem.fromUri(source));
            player.prepare();
            // Overwrites the shared reference, so players bound earlier are no longer reached
            // through it.
            EditPostViewHolder.videoView = holder.exoVideo;
        } else {
            Glide.with(activity).load(source).placeholder(R.drawable.image_placeholder).into(holder.ivImage);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void save() {
        String intro = etIntro.getText().toString().trim();
        // An empty intro stops the save before any request is built; title and subtitle may be
        // empty.
        if (intro.isEmpty()) {
            ApplicationHandler.toast(Constants.k_Translation.getPleaseAddIntroductionToPost());
            return;
        }
        // The host's type picks the endpoint, so any host other than EditPostActivity creates a
        // new post.
        boolean editing = activity instanceof EditPostActivity;
        // text[] and map[] hold every block in order; url[] and contentIds the kept existing
        // blocks, the file[] parts the new ones
        List<String> texts = new ArrayList<>(), maps = new ArrayList<>(), urls = new ArrayList<>(), ids = new ArrayList<>();
        ArrayList<MultipartBody.Part> files = new ArrayList<>();
        for (NewPostCreateModel block : list) {
            // Null captions become empty strings, so no block's entry is dropped from text[].
            texts.add(block.getText() == null ? "" : block.getText());
            maps.add(block.getMap());
            // A content id marks a block already on the server; its stored image address is sent
            // again instead of a file.
            if (block.getContentid() != null) {
                urls.add("" + block.getImage());
                ids.add(block.getContentid());
            } else {
                files.add(filePart("file[]", block.getCompressedImg()));
            }
        }
        // NewPostTestActivity sets the flag when it opens, so a created post includes a cover
        // part.
        MultipartBody.Part cover = Constants.isCoverImageAdded ? filePart("cover_image", Constants.coverImagePath) : null;
        SessionManager session = new SessionManager(activity);
        String user = session.getString("userId"), lang = session.getString("language"),
                title = etTitle.getText().toString(), subtitle = etSubTitle.getText().toString(),
                region = "" + Constants.regionId, category = "" + Constants.categoryId;
        Call<NewPostResponse> call = editing
                ? RestApi.getService().EditExistingPostWithCover(user, Constants.k_postId, intro, title, subtitle, region, category,
                true, texts, maps, urls, files, lang, cover, TextUtils.join(",", ids))
                : RestApi.getService().uploadPhotos(user, intro, title, subtitle, cover, region, category, texts, maps,
                files.toArray(new MultipartBody.Part[0]), lang);
        CircularLoading loading = new CircularLoading(activity);
        loading.showLoadingDialog();
        call.enqueue(new Callback<NewPostResponse>() {
            @Override
            public void onResponse(Call<NewPostResponse> call, Response<NewPostResponse> response) {
                loading.hideLoadingDialog();
                // The server's action text is shown for any 2xx reply with a body, whether its
                // status is true or false.
                if (response.isSuccessful() && response.body() != null) {
                    ApplicationHandler.toast(response.body().getAction());
                    if (response.body().getStatus()) {
                        if (editing) {
                            // After an edit the detail screen opens; after creating, the host only
                            // closes.
                            ApplicationHandler.intent(PostDetailActivity.class);
                        }
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<NewPostResponse> call, Throwable t) {
                loading.hideLoadingDialog();
                // A network failure keeps the form open with all its data.
                ApplicationHandler.toast(Constants.k_Translation.getWentWrong());
            }
        });
    }

    /**
     * Builds a form-data part whose filename is the file's own name and whose content comes from
     * the file at that path.
     */
    private static MultipartBody.Part filePart(String name, String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    public static class EditPostViewHolder extends RecyclerView.ViewHolder {
        /** The player of the last bound video block; the host activity pauses and releases it. */
        public static ExoVideoView videoView;
        ExoVideoView exoVideo;
        ImageView ivImage, ivRemove;
        EditText etText;
        TextView tvMap;

        /**
         * Caption edits reach the adapter's list only through the sink.
         */
        EditPostViewHolder(View itemView, TextSink sink) {
            super(itemView);
            exoVideo = itemView.findViewById(R.id.videoViewBlock);
            ivImage = itemView.findViewById(R.id.ivBlockImage);
            ivRemove = itemView.findViewById(R.id.ivRemoveBlock);
            etText = itemView.findViewById(R.id.etBlockText);
            etText.setHint(Constants.k_Translation.getTitleForTheMedia());
            tvMap = itemView.findViewById(R.id.tvBlockMap);
            etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits are stored only while the holder is bound to a position; text typed
                    // into a holder without one is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        sink.set(getAdapterPosition(), s.toString());
                    }
                }
            });
        }

        /** Stores a block's edited caption. */
        interface TextSink {
            void set(int position, String text);
        }
    }
}
