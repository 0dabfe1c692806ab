/*
 * Backs the list of blocks for a new post: each NewPostList entry becomes one post_block_item row,
 * built with EditPostAdapter's view holder and with its remove icon hidden. Entries come in
 * through addNewPostt, which may fill in a missing media path, and then addNewPost, which stores
 * the caption, appends the entry and scrolls to the end. Caption edits in a row are written back
 * into the same list entry through the holder's callback, so a later rebind shows the typed text.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.models.newPost.NewPostList;
import com.dorretro.application.utils.Constants;

import java.util.ArrayList;

/**
 * NewPostActivity's blocks: the picked media, an editable caption and the location. It reuses the
 * block row of EditPostAdapter, without video playback or removal.
 */
public class NewPostAdapter extends RecyclerView.Adapter<EditPostAdapter.EditPostViewHolder> {

    private final Activity activity;
    /**
     * Shared by the holder callback and every bind; an index into this list is the adapter
     * position of its row.
     */
    private final ArrayList<NewPostList> list;
    private final RecyclerView recyclerView;

    public NewPostAdapter(Activity activity, ArrayList<NewPostList> list, RecyclerView recyclerView) {
        this.activity = activity;
        this.list = list;
        this.recyclerView = recyclerView;
    }

    /** Adds a row for the latest pick; a row without media shows the last picked path. */
    public void addNewPostt(NewPostList post) {
        // Only an empty-string path is filled in, and only when k_URIS has entries: with k_URIS
        // [a, b] the row gets b. A null path fails the equals check and is left as it is.
        if ("".equals(post.getImageView()) && !Constants.k_URIS.isEmpty()) {
            post.setImageView(Constants.k_URIS.get(Constants.k_URIS.size() - 1));
        }
        addNewPost(post, post.getAddText());
    }

    public void addNewPost(NewPostList post, String text) {
        post.setAddText(text);
        list.add(post);
        // The new row's index is size - 1, e.g. 2 after the third add; the insert notice comes
        // before the scroll so the row exists when the list scrolls to it.
        notifyItemInserted(list.size() - 1);
        recyclerView.scrollToPosition(list.size() - 1);
    }

    @NonNull
    @Override
    public EditPostAdapter.EditPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditPostAdapter.EditPostViewHolder holder = new EditPostAdapter.EditPostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_block_item, parent, false), (position, text) -> list.get(position).setAddText(text));
        holder.ivRemove.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EditPostAdapter.EditPostViewHolder holder, int position) {
        NewPostList post = list.get(position);
        holder.etText.setText(post.getAddText());
        if (post.getMapView() != null) {
            holder.tvMap.setText(post.getMapView().getLatitude() + "," + post.getMapView().getLongitude());
        }
        // Glide shows a frame for a video path as well
        Glide.with(activity).load(post.getImageView()).placeholder(R.drawable.image_placeholder).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
