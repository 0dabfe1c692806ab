/*
 * Renders the items of a post detail screen. Each row shows the item text, a static map image of
 * the item's location, and then an image, a video thumbnail or a placeholder, chosen from the
 * item's file URL. The location is parsed from a "lat,lng" string into the shared lat and lng
 * fields, and the map image URL is built from those fields. A tap on a video opens it in any
 * installed app that handles video, and a tap on the direction bar opens a maps query for that
 * row's coordinates. setVideoThumbnail draws into postDetailViewHolder, which onBindViewHolder
 * sets to the row being bound.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.dorretro.application.R;
import com.dorretro.application.models.postDetail.Comment;
import com.dorretro.application.utils.Constants;

import java.util.List;

public class PostDetailAdapter extends RecyclerView.Adapter<PostDetailAdapter.PostDetailViewHolder> {

    private final Activity activity;
    private final List<Comment.ItemList> postDataList;
    public static final String TAG = PostDetailAdapter.class.getSimpleName();
    /**
     * The most recently bound holder. onBindViewHolder assigns it first, so setVideoThumbnail
     * draws into the current row.
     */
    PostDetailViewHolder postDetailViewHolder;
    boolean flag = false;
    /**
     * Shared by all rows and overwritten on each bind and on each direction tap.
     */
    double lat, lng;
    public static SimpleExoPlayer simpleExoPlayer;
    private final Context context;
    private DefaultDataSourceFactory dataSourceFactory;

    public PostDetailAdapter(Activity activity, List<Comment.ItemList> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
        // The activity also serves as the Context passed to each view holder and used for the
        // thumbnail load.
        context = activity;
    }

    @NonNull
    @Override
    public PostDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_item, parent, false), context);
    }

    @Override
    public void onBindViewHolder(@NonNull PostDetailViewHolder holder, int position) {
        postDetailViewHolder = holder;
        final Comment.ItemList item = this.postDataList.get(position);

        // The map field holds "lat,lng"
        try {
            // For example, "12.5,77.25" splits into 12.5 and 77.25. A null map, a missing comma or
            // a non-number throws, and the exception is only logged.
            String[] latlng = (postDataList.get(position).getMap()).split(",");
            lat = Double.parseDouble(latlng[0]);
            lng = Double.parseDouble(latlng[1]);
        } catch (Exception e) {
            Log.e("ExcPostDetailAdapter", e.getMessage());
        }
        try {
            // Any error while setting the title is swallowed, so the rest of the row still binds.
            postDetailViewHolder.post_detail_title.setText(item.getText());
        } catch (Exception e) {
        }

        // A row tap only logs the file when it is a video; the video itself is opened from
        // rlVideoContainer below.
        holder.itemView.setOnClickListener(v -> {
            if (item.getFile().contains(".mp4")) {
                Log.e(TAG, "onClick: " + item.getFile());
            }
        });

        // With lat 12.5 and lng 77.25, this asks for a 600x300 image centred on 12.5,77.25 at zoom
        // 16, with a red marker on that point.
        final String imageUrl = "http://maps.google.com/maps/api/staticmap" + "?center=" + lat + "," + lng + "&zoom=" + 16 + "&size=600x300&sensor=false&markers=color:red|" + lat + "," + lng + "&key=" + "YOUR_API_KEY";
        try {
            // Glide shows image_placeholder until the map arrives; any exception thrown while
            // starting the load is swallowed.
            Glide.with(activity)
                    .load(imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .into(postDetailViewHolder.iv_productdetail_map);
        } catch (Exception e) {
        }


        // An empty file string shows the placeholder. Otherwise, ".mp4" anywhere in the URL picks
        // the video layout, and anything else is loaded as an image.
        if (!item.getFile().equals("")) {
            if (item.getFile().contains(".mp4")) {
                Log.e("Video", "Yes");
                Log.e("Video URL", item.getFile() + "");
                holder.tvPlayVideo.setText(Constants.playVideo);
                holder.rlVideoView.setVisibility(View.VISIBLE);
                holder.iv_productdetail.setVisibility(View.GONE);
                // The video layout hides the image view and shows a frame taken from the video
                // file as its thumbnail.
                setVideoThumbnail(item.getFile());
                holder.rlVideoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "On Click: ");

                        Uri uri = Uri.parse(item.getFile() + "");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Giving only the video MIME type lets the system offer any installed
                        // video player for the URL.
                        intent.setDataAndType(uri, "video/*");
                        activity.startActivity(intent);
                    }
                });
            } else {
                Log.e("Image", "Yes");
                postDetailViewHolder.rlVideoView.setVisibility(View.GONE);
                postDetailViewHolder.iv_productdetail.setVisibility(View.VISIBLE);
                Glide.with(activity).load(item.getFile()).placeholder(R.drawable.image_placeholder).into(holder.iv_productdetail);
                Log.d("imageUrl", item.getFile());
            }
        } else {
            holder.rlVideoView.setVisibility(View.GONE);
            holder.iv_productdetail.setVisibility(View.VISIBLE);
            // Set directly rather than through Glide, so rows without a file make no network
            // request.
            holder.iv_productdetail.setImageDrawable(activity.getResources().getDrawable(R.drawable.image_placeholder));
        }

        // The coordinates are parsed again at tap time from this row's own map string. The shared
        // lat and lng fields may by then hold the values of a row bound later, so this keeps the
        // direction tied to this row.
        holder.lldirection.setOnClickListener(v -> {
            try {
                String[] latlng = (postDataList.get(position).getMap()).split(",");
                lat = Double.parseDouble(latlng[0]);
                lng = Double.parseDouble(latlng[1]);

                // Builds a maps query of the form q=loc:lat,lng, for example q=loc:12.5,77.25, and
                // hands it to ACTION_VIEW so a maps app or a browser can open it.
                String url = "http://maps.google.com/maps?q=loc:" + lat + "," + lng;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            } catch (Exception e) {
                Log.e("ExcPostDetailAdapter", e.getMessage());
            }
        });
    }

    /**
     * Loads a 220x220 center-cropped frame from the video URL into the last bound holder's
     * thumbnail. The size applies to this load only, not to the activity's other images.
     */
    private void setVideoThumbnail(String url) {

        String productVideoLink = "" + url;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.isMemoryCacheable();
        requestOptions.override(220, 220);

        Glide.with(context)
                .load(productVideoLink)
                .apply(requestOptions)
                .centerCrop()
                .into(postDetailViewHolder.ivThumbnail);
    }

    @Override
    public int getItemCount() {
        return postDataList.size();
    }

    public static class PostDetailViewHolder extends RecyclerView.ViewHolder {
        TextView post_detail_title, textview_mapdirection, tvPlayVideo;
        ImageView iv_productdetail, iv_productdetail_map;
        LinearLayout lldirection;
        FrameLayout frameVideoViewClick;
        RelativeLayout rlVideoView, rlVideoContainer;
        public ExoVideoView videoView;
        public Context context;
        ImageView ivThumbnail;

        public PostDetailViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            lldirection = itemView.findViewById(R.id.lldirection);
            rlVideoView = itemView.findViewById(R.id.llVideoView);
            videoView = itemView.findViewById(R.id.videoViewExo);
            textview_mapdirection = itemView.findViewById(R.id.textview_mapdirection);
            // The directions label comes from Constants.k_Translation, so that translation object
            // must be loaded before any row is inflated.
            textview_mapdirection.setText(Constants.k_Translation.getDirections());
            iv_productdetail = itemView.findViewById(R.id.iv_productdetail);
            post_detail_title = itemView.findViewById(R.id.post_detail_title);
            iv_productdetail_map = itemView.findViewById(R.id.iv_productdetail_map);
            rlVideoContainer = itemView.findViewById(R.id.rlVideoContainer);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            tvPlayVideo = itemView.findViewById(R.id.tvPlayVideo);

        }
    }
}
