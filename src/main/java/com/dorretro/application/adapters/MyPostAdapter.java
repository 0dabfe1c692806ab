/*
 * Shows the current user's own posts in a RecyclerView, one row per post, with image, title,
 * subtitle, region, like count, like and bookmark toggles, an edit action and a tap that opens the
 * post detail. The constructor takes the host activity and the post list. onCreateViewHolder
 * inflates a row that PostVH resolves once, and onBindViewHolder fills it and attaches listeners.
 * Like and bookmark taps change the list element and the row at once, then send a Retrofit request
 * behind one shared loading dialog. Edit and detail navigation hand the post id to the next screen
 * through static Constants fields set before ApplicationHandler starts the activity.
 */
package com.dorretro.application.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.activities.EditPostActivity;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.models.MyPost.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostAdapter extends RecyclerView.Adapter<MyPostAdapter.PostVH> {
    /**
     * Held by reference, as passed in: addPosts appends to it and the click handlers change its
     * elements, so the caller's list sees both.
     */
    private List<Example.Post> postDataList;
    private Activity activity;
    /**
     * Reloaded on every onCreateViewHolder, so all rows share the instances loaded most recently.
     */
    private Animation likeAnim, visitAnim, saveAnim;
    /**
     * Created again on each bind and read by the four request methods for userId and language;
     * those methods run only from listeners attached in onBindViewHolder, so it is set before they
     * use it.
     */
    SessionManager sessionManager;
    private int share = 1;

    /**
     * One dialog for all rows: each request shows it, and both the success and failure callbacks
     * hide it.
     */
    CircularLoading loading;

    public MyPostAdapter(Activity activity, List<Example.Post> posts) {
        this.activity = activity;
        this.postDataList = posts;
        loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public MyPostAdapter.PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypost_item, parent, false);
        likeAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        visitAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        saveAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        return new MyPostAdapter.PostVH(v);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull MyPostAdapter.PostVH vh, int position) {
        Example.Post post = postDataList.get(position);

        sessionManager = new SessionManager(activity);

        vh.tvUserNameHome.setText(post.getUserName());
        vh.tvSubTitle.setText(post.getSubtitle());
        vh.tvDate.setText(post.getRegionName());
        vh.tvTitleMyPost.setText(post.getTitle());
        // The count is shown as plain text, and the like handler parses it back with
        // Integer.parseInt, so it must be a whole number.
        vh.tv_hits.setText("" + post.getLikes());

        Glide.with(activity)
                .load(post.getImage())
                .placeholder(R.drawable.image_placeholder)
                .into(vh.ivMainImageHome);

        sessionManager.put("profilepicture" , post.getUserImage());

        Glide.with(activity)
                .load(sessionManager.getString("imgurl"))
                .placeholder(R.drawable.ic_user_placeholder)
                .into(vh.ivUserHome);

        // Both branches set an icon on every bind because holders are reused; a recycled row would
        // otherwise keep the icon of the post it last showed.
        if(post.getIsLike()){
            vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
        } else {
            vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
        }

        if(post.getIsBookmark()){
            vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
        } else {
            vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
        }

        // Long press shows the "like" label for 1000 ms; returning true consumes the press so the
        // like click does not also fire.
        vh.ivLike.setOnLongClickListener((view -> {
            vh.rlPopupLIKED.setVisibility(View.VISIBLE);
            vh.tvlikePopup.setText(Constants.k_Translation.getLike().toLowerCase());

            // The no-argument Handler posts to the current thread's looper, the main thread here,
            // so hiding the popup happens on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    vh.rlPopupLIKED.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        }));

        //Like button
        vh.ivLike.setOnClickListener(view -> {

            // `post` is the list element itself, so toggling it and its count here changes what
            // later rebinds show.
            if(post.getIsLike()){
                post.setIsLike(false);
                // The new count comes from the visible text, not the model: "5" becomes 4 and is
                // written to both the view and the post as "4"; text that is not an integer throws
                // NumberFormatException.
                int like = Integer.parseInt(vh.tv_hits.getText().toString()) - 1;
                vh.tv_hits.setText(""+like);
                post.setLikes(""+like);
                vh.ivLike.startAnimation(likeAnim);
                vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                // The request is sent after the icon and count have already changed, and
                // setIsLike(false) runs first, so the liked argument is false here.
                PostunLiked(post.getIsLike(), post.getPostId(), vh.ivLike);
            } else {
                int like = Integer.parseInt(vh.tv_hits.getText().toString()) + 1;
                vh.tv_hits.setText(""+like);
                post.setLikes(""+like);
                post.setIsLike(true);
                vh.ivLike.startAnimation(likeAnim);
                vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                // Same order as the unlike branch: a count of 5 becomes 6, the model flips to
                // liked, and only then is the request sent.
                PostLiked(post.getIsLike(), post.getPostId(), vh.ivLike);
            }

        });

        vh.ivSave.setOnLongClickListener(view -> {
            Toast toast = Toast.makeText(activity, Constants.k_Translation.getSave(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
            toast.show();
            return false;
        });

        //Saved Post
        vh.ivSave.setOnLongClickListener((view -> {
            // Shows the "save" label for 1000 ms in the same way as the like popup, consuming the
            // press.
            vh.rlPopupSave.setVisibility(View.VISIBLE);
            vh.tvSavedPopup.setText(Constants.k_Translation.getSave().toLowerCase());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    vh.rlPopupSave.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        }));

        ////Bookmark and unmark save post
        vh.ivSave.setOnClickListener(view -> {

            // The bookmark toggle follows the like toggle's order (model, animation, icon, then
            // request) but changes no count.
            if (post.getIsBookmark()){
                post.setIsBookmark(false);
                vh.ivSave.startAnimation(saveAnim);
                vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
                callAPIForPostBookUnmark(post.getPostId());
            }
            else {
                post.setIsBookmark(true);
                vh.ivSave.startAnimation(saveAnim);
                vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
                callAPIForPostBookmark(post.getPostId());
            }
        });

        //Edit post
        vh.ivEdit_mypost.setOnClickListener(v -> {
            // The edit screen reads the post id and cover image from these static fields, so they
            // are set before the dialog can start it.
            Constants.k_postId = post.getPostId();
            Log.e("MY POST ID" , Constants.k_postId);
            Constants.k_editpostCover = post.getImage();
            confirmEditPost(post.getPostId());
        });

        ////My public post detail
        vh.flMainImage.setOnClickListener(view -> {
            // Post id and category go into static fields before the detail activity is started,
            // since that is how the detail screen receives them.
            Constants.k_postId = post.getPostId();
            Constants.categoryid = post.getCategory();
            Log.e("Post Id from myPost" , Constants.k_postId);
            ApplicationHandler.intent(PostDetailActivity.class);
        });

    }

    /**
     * Only Yes sets k_editpost and starts EditPostActivity; Cancel has a null listener and just
     * closes the dialog. The id argument is only logged, as the id was already placed in Constants
     * by the caller.
     */
    private void confirmEditPost(String mypostId) {

        new AlertDialog.Builder(activity)
                .setTitle(Constants.k_Translation.getEditPost())
                .setPositiveButton(Constants.k_Translation.getYes(), (dialog, which) -> {
                    Constants.k_editpost = true;
                    Log.e("Edit Post", ""+Constants.k_editpost);
                    Log.e("Post Id" , mypostId);
                    ApplicationHandler.intent(EditPostActivity.class);
                }).setNegativeButton(Constants.k_Translation.getCancel(), null).show();
    }

    public void addPosts(List<Example.Post> posts) {
        // New posts go after the existing ones, so current positions are unchanged, and
        // notifyDataSetChanged then rebinds every visible row.
        postDataList.addAll(posts);
        notifyDataSetChanged();
    }

    @SuppressLint("LongLogTag")
    ////////Like
    private void PostLiked(Boolean liked, String postId, ImageView ivLike){
        // The dialog is shown before the call is queued and hidden in both callbacks, so neither
        // outcome leaves it on screen.
        loading.showLoadingDialog();

        Log.e("PostId", postId);
        Log.e("CheckisLike", ""+liked);

        // The stored userId must be a decimal integer string, or parseInt throws before the
        // request is made; the call is queued asynchronously and on Android Retrofit delivers the
        // callbacks on the main thread.
        RestApi.getService().postlike(Integer.parseInt(sessionManager.getString("userId")) ,
                postId,
                sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();

                // On a 2xx reply only the returned action is logged; other replies leave the
                // already-updated row as it is.
                if(response.isSuccessful()){
                    Log.e("checkLiked", ""+response.body().getAction());
                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });

    }

    /**
     * Mirrors PostLiked with the postunLiked endpoint, passing userId first, then post id, then
     * language.
     */
    private void PostunLiked (Boolean liked, String postId, ImageView ivLike){
        loading.showLoadingDialog();

        Log.e("PostId", postId);

        RestApi.getService().postunLiked(Integer.parseInt(sessionManager.getString("userId")) ,
                postId ,
                sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();

                if(response.isSuccessful()){
                    Log.e("checkLiked", ""+response.body().getAction());
                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    //Save post
    private void callAPIForPostBookmark(String postId) {
        // Same dialog handling as the like requests.
        loading.showLoadingDialog();

        // Argument order here is post id, the literal "Bookmark", userId, language, unlike the
        // unmark call below.
        RestApi.getService().postBookmark(postId ,
                "Bookmark",
                Integer.parseInt(sessionManager.getString("userId")),
                sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();

                if (response.isSuccessful()){
                    Log.e("bookmark" , ""+response.body().getStatus());
                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.Saved.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    private void callAPIForPostBookUnmark(String postId) {
        loading.showLoadingDialog();
        // The unmark endpoint takes userId first, then the literal "Unmark", then the post id and
        // language.
        RestApi.getService().postUnmarkAtHome(Integer.parseInt(sessionManager.getString("userId")),
                "Unmark",
                postId ,
                sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();

                if (response.isSuccessful()){
                    Log.e("Unbookmark" , ""+response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.Saved.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so posts appended through addPosts are counted at once.
        return postDataList.size();
    }

    /**
     * Resolves each row's views once when the row is inflated, so binds reuse the references
     * instead of searching the layout again.
     */
    public class PostVH extends RecyclerView.ViewHolder {
        TextView tvTitle ,tvSubTitle , tvDate, tvUserNameHome;
        ImageView ivVisited;
        CircleImageView ivUserHome;
        ImageView ivMainImageHome;
        ImageView ivLike;
        ImageView ivSave;
        FrameLayout flMainImage;
        ImageView ivEdit_mypost;

        TextView tv_hits ,tvVisitedPopup, tvSavedPopup, tvlikePopup;
        TextView tvTitleMyPost;
        RelativeLayout rlPopupLIKED , rlPopupSave , rlPopupvisited;


        public PostVH(@NonNull View itemView) {
            super(itemView);

            // All ids come from R.layout.mypost_item; an id absent from that layout leaves its
            // field null.
            tv_hits = itemView.findViewById(R.id.tv_hits);
            tvlikePopup = itemView.findViewById(R.id.tvlikePopup);
            tvSavedPopup = itemView.findViewById(R.id.tvSavedPopup);
            tvVisitedPopup = itemView.findViewById(R.id.tvVisitedPopup);
            rlPopupLIKED = itemView.findViewById(R.id.rlPopupLIKED);
            rlPopupSave = itemView.findViewById(R.id.rlPopupSave);
            rlPopupvisited = itemView.findViewById(R.id.rlPopupvisited);

            ivUserHome = itemView.findViewById(R.id.ivUserHome_mypost);
            tvTitleMyPost = itemView.findViewById(R.id.tvTitle_mypost);
            tvDate = itemView.findViewById(R.id.tvDate_mypost);
            tvUserNameHome = itemView.findViewById(R.id.tvUserNameHome_mypost);
            // tvTitle and tvTitleMyPost look up the same id, so both refer to one view.
            tvTitle = itemView.findViewById(R.id.tvTitle_mypost);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle_mypost);
            ivMainImageHome = itemView.findViewById(R.id.ivMainImageHome_mypost);
            ivLike = itemView.findViewById(R.id.ivLike_mypost);
            ivEdit_mypost = itemView.findViewById(R.id.ivEdit_mypost);
            ivSave = itemView.findViewById(R.id.ivSave_mypost);
            flMainImage = itemView.findViewById(R.id.flMainImage_mypost);

        }
    }
}
