/*
 * Shows related posts as rows from a list supplied by the caller, and the adapter itself never
 * adds to or removes from that list. A tap stores the post's category in Constants.categoryid,
 * calls ApplicationHandler.intent with PostDetailActivity, and then stores the post id in
 * Constants.k_postId. No values are passed as Intent extras.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.models.RelatedPosts.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;

import java.util.List;

/**
 * Related posts. Each row binds a title, a subtitle and an image.
 */
public class RelatedPostAdapter extends RecyclerView.Adapter<RelatedPostAdapter.RelatedPostVH> {

    private Activity activity;
    private List<Example.Post> postDataList;

    public RelatedPostAdapter(Activity activity, List<Example.Post> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
    }

    @NonNull
    @Override
    public RelatedPostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelatedPostVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.relatedpost_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedPostVH holder, final int position) {
        final Example.Post postData = postDataList.get(position);

        holder.rel_title.setText(postData.getTitle());
        holder.rel_subTitle.setText(postData.getSubtitle());
        // Glide with(activity) ties the load to that activity's lifecycle and shows
        // image_placeholder until the image arrives.
        Glide.with(activity).load(postData.getImage()).placeholder(R.drawable.image_placeholder).into(holder.rel_imageview);
        holder.itemView.setOnClickListener(view -> {
            Constants.categoryid=postData.getCategory();
            ApplicationHandler.intent(PostDetailActivity.class);
            // Unlike the category, the post id is written only after ApplicationHandler.intent
            // returns, so anything that reads Constants.k_postId during that call sees the value
            // left there before.
            Constants.k_postId = postData.getPostId();
        });
    }

    @Override
    public int getItemCount() {
        return postDataList.size();
    }

    /**
     * Finds the title, subtitle and image views once per inflated layout, for reuse when the row
     * is rebound.
     */
    public static class RelatedPostVH extends RecyclerView.ViewHolder {
        TextView rel_title, rel_subTitle;
        ImageView rel_imageview;

        public RelatedPostVH(@NonNull View itemView) {
            super(itemView);
            rel_title = itemView.findViewById(R.id.rel_title);
            rel_subTitle = itemView.findViewById(R.id.rel_subTitle);
            rel_imageview = itemView.findViewById(R.id.rel_imageview);
        }
    }
}
