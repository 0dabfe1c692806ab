/*
 * Binds a list of posts into rows of a RecyclerView and lets the user like, save or mark a post
 * visited, open the author's profile and open the post's detail screen from each row.
 * onBindViewHolder fills a row from its post and wires the listeners. Each toggle first flips the
 * post's flag and icon, then calls one private request method that shows the shared loading dialog
 * until the Retrofit callback hides it. Navigation writes ids into static fields of Constants
 * before ApplicationHandler.intent opens the next activity, so those fields must be set before
 * that call. Of the request replies, only like and unlike change the row, by rewriting the hit
 * count and the matching post's likes.
 */
package com.dorretro.application.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.ReportPostActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.models.SearchPostFilter.Example;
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

import static com.dorretro.application.utils.Constants.k_Translation;

/**
 * The constructor keeps the caller's list object itself, so addPosts and the like callbacks change
 * that same list.
 */
public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.PostVH> {

    private Activity activity;
    private List<Example.Post> postDataList;
    private int like = 1;
    private int share = 1;
    private int save = 1;
    private int visited = 1;
    /**
     * Replaced by a new SessionManager on every bind. The request methods read userId and language
     * from it, which works because they are only reached from listeners on rows that have already
     * been bound.
     */
    SessionManager sessionManager;
    /**
     * One dialog is shared by all requests, so overlapping requests show and hide the same dialog.
     */
    CircularLoading loading;
    /**
     * Shared by all rows and reloaded whenever a holder is created, so every row plays whichever
     * instances were loaded last.
     */
    private Animation likeAnim;
    private Animation visitAnim;
    private Animation saveAnim;
    boolean liked = false;

    public DestinationAdapter(Activity activity, List<Example.Post> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
        loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchpost_layout, parent, false);
        likeAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        visitAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        saveAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        return new DestinationAdapter.PostVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostVH holder, @SuppressLint("RecyclerView") int position) {
        // The listeners below capture this post object, so a toggle changes the list entry itself,
        // and a later bind of this position shows the changed flags.
        final Example.Post post = postDataList.get(position);
        sessionManager = new SessionManager(activity);
        holder.tvUserNameHome.setText(post.getUserName());
        holder.tvSubTitle.setText(post.getSubtitle());
        holder.tvDate.setText(post.getRegionName());
        // Concatenating with an empty string hands setText text, whatever type the like count has.
        holder.tv_hits.setText(post.getLikes() + "");
        holder.tvTitle.setText(post.getTitle());
        // Any exception raised while starting the two image loads is caught and dropped, so the
        // text fields set above stay bound.
        try {
            Glide.with(activity).load(post.getImage()).placeholder(R.drawable.image_placeholder).into(holder.ivMainImageHome);
            Glide.with(activity).load(post.getUserImage()).placeholder(R.drawable.ic_user_placeholder).into(holder.ivUser);
        } catch (Exception e) {

        }
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chained assignment sets both static flags to true. The profile activity is
                // started with only its class, so the user id reaches it through these static
                // fields, and they must be written before the intent call.
                Constants.UserComeFrom = Constants.specificUserProfile = true;
                Constants.selectedUserId = post.getUserId() + "";
                Constants.userIdFromHome = post.getUserId() + "";
                ApplicationHandler.intent(SpecificUserProfileActivity.class);

            }
        });

        // Tapping the name does the same as tapping the avatar.
        holder.tvUserNameHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.UserComeFrom = Constants.specificUserProfile = true;
                Constants.selectedUserId = post.getUserId() + "";
                Constants.userIdFromHome = post.getUserId() + "";
                ApplicationHandler.intent(SpecificUserProfileActivity.class);

            }
        });
        // Shows the localized label for 1000 ms. Returning true consumes the long press, so lifting
        // the finger afterwards does not also deliver the click that toggles the like.
        holder.ivLike.setOnLongClickListener(view -> {
            holder.rlPopupLIKED.setVisibility(View.VISIBLE);
            holder.tvlikePopup.setText(k_Translation.getLike().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupLIKED.setVisibility(View.GONE);

                }
            }, 1000);
            return true;
        });
        // Same pattern as the like label. Each long press posts its own hide after 1000 ms, so
        // repeated presses only schedule extra hides.
        holder.ivSave.setOnLongClickListener(view -> {
            holder.rlPopupSave.setVisibility(View.VISIBLE);
            holder.tvSavedPopup.setText(k_Translation.getSave().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupSave.setVisibility(View.GONE);

                }
            }, 1000);
            return true;
        });
        holder.ivVisited.setOnLongClickListener(view -> {
            holder.rlPopupvisited.setVisibility(View.VISIBLE);
            holder.tvVisitedPopup.setText(k_Translation.getVisited().toLowerCase());
            new Handler().postDelayed(() -> holder.rlPopupvisited.setVisibility(View.GONE), 1000);
            return true;
        });


        // HERE CHECK USER IS Like AND SHOW TO LIKE IMAGE ACCORDING

        if (post.getIsLike()) {
            holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
        } else {
            holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));

        }
        //  AND SHOW TO Visited IMAGE ACCORDING

        if (post.getIsVisited()) {
            holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
        } else {
            holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
        }

        //HERE CHECK USER IS SAVED AND SHOW TO SAVE IMAGE ACCORDING

        if (post.getIsBookmark()) {
            holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
        } else {
            holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
        }

        // The flag and icon switch first and the request follows. Neither visit reply touches the
        // row, so the icon stays as the tap left it whatever the server answers.
        holder.ivVisited.setOnClickListener(view -> {
            if (post.getIsVisited()) {
                post.setIsVisited(false);
                holder.ivVisited.startAnimation(visitAnim);
                holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
                callAPIForPostUnvisit(post.getPostId(), holder.tv_hits);
            } else {
                post.setIsVisited(true);
                holder.ivVisited.startAnimation(visitAnim);
                holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
                callAPIForPostVisit(post.getPostId(), holder.tv_hits);
            }
        });

        //HERE CHECK TO UNLIKED AND LIKED THE POST
        holder.ivLike.setOnClickListener(view -> {
            // The current flag picks the call. For example, a liked post has its flag set to
            // false, its icon turned black and PostunLiked sent, so the isLiked argument already
            // carries the new value.
            if (post.getIsLike()) {
                post.setIsLike(false);
                holder.ivLike.startAnimation(likeAnim);
                holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                PostunLiked(post.getIsLike(), post.getPostId(), holder.ivLike, holder.tv_hits);

            } else {
                post.setIsLike(true);
                holder.ivLike.startAnimation(likeAnim);
                holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                PostLiked(post.getIsLike(), post.getPostId(), holder.ivLike, holder.tv_hits);
            }
        });
        //HERE CHECK TO UNSAVED AND SAVED THE POST
        holder.ivSave.setOnClickListener(view -> {
            // The save toggle works like the visit toggle. The filled tag means bookmarked, and
            // each bookmark reply's status is only logged.
            if (post.getIsBookmark()) {
                post.setIsBookmark(false);
                holder.ivSave.startAnimation(saveAnim);
                holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
                callAPIForPostBookUnmark(post.getPostId());

            } else {
                post.setIsBookmark(true);
                holder.ivSave.startAnimation(saveAnim);
                holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
                callAPIForPostBookmark(post.getPostId());
            }
        });


        // Opening the details writes the post id into two static fields and the category into a
        // third before PostDetailActivity starts, which reads them in place of intent extras.
        holder.flMainImage.setOnClickListener(view -> {
            Constants.k_postId = post.getPostId();
            Log.e("Post Id", "" + Constants.k_postId);
            Constants.selectedPostId = post.getPostId();
            Constants.categoryid=post.getCategory();
            ApplicationHandler.intent(PostDetailActivity.class);
        });


    }


    /**
     * Asks for confirmation with the translated texts. Only the positive button stores the id in
     * Constants.reportPostId and opens the report screen. Cancel has no listener and only closes
     * the dialog.
     */
    private void confirmReportPost(String postid) {
        new AlertDialog.Builder(activity).setTitle(k_Translation.getReportPost())

                .setPositiveButton(k_Translation.getYes(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Constants.reportPostId = postid;
                        ApplicationHandler.intent(ReportPostActivity.class);

                    }
                })
                .setNegativeButton(k_Translation.getCancel(), null)

                .setIcon(android.R.drawable.ic_dialog_alert)

                .show();
    }


    /**
     * Sends a like for the session user. The stored user id is parsed with Integer.parseInt after
     * the loading dialog is shown, so a non-numeric stored value throws before any request goes
     * out.
     */
    private void PostLiked(Boolean isLiked, String postid, ImageView imageliked, TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId", postid);

        Log.e("CheckisLike", "" + isLiked);
        RestApi.getService().postlike(Integer.parseInt(sessionManager.getString("userId")), postid, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    // The counter is applied, to the row and its post, only when the body's status
                    // is true. A successful HTTP code alone is not enough.
                    if (response.body().getStatus()) {
                        tv_hits.setText(response.body().getCounter() + "");
                        // The whole list is scanned instead of using the bound position, so every
                        // entry with this post id gets the counter, even if the list has moved
                        // since the tap.
                        for (Example.Post p : postDataList) if (p.getPostId().equals(postid)) p.setLikes(response.body().getCounter() + "");
                        Log.e("checkLiked", "" + response.body().getAction());
                    }

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                // On a network failure the dialog is hidden, and the flag and icon stay as the tap
                // set them.
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Same request shape as PostLiked, but sent through the postunLiked endpoint.
     */
    private void PostunLiked(Boolean isLiked, String postid, ImageView imageliked, TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId", postid);

        RestApi.getService().postunLiked(Integer.parseInt(sessionManager.getString("userId")), postid, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    // Unlike, unlike like, applies the counter on any successful HTTP response
                    // without checking status. The post keeps the counter too, for a rebind.
                    tv_hits.setText(response.body().getCounter() + "");
                    for (Example.Post p : postDataList) if (p.getPostId().equals(postid)) p.setLikes(response.body().getCounter() + "");
                    Log.e("checkLiked", "" + response.body().getAction());

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        return postDataList.size();
    }

    /**
     * Looks up the row's child views once per holder, so each bind reuses these references instead
     * of searching the layout again.
     */
    public class PostVH extends RecyclerView.ViewHolder {
        CircleImageView ivUser;
        TextView tv_hits, tvDate, tvUserNameHome, tvTitle, tvSubTitle, tvTitleMyPost, tvlikePopup, tvSavedPopup, tvVisitedPopup;
        ImageView ivMainImageHome, ivLike, ivSave, ivVisited;
        FrameLayout flMainImage;
        RelativeLayout rlPopupLIKED, rlPopupSave, rlPopupvisited;

        public PostVH(View itemView) {
            super(itemView);
            tvlikePopup = itemView.findViewById(R.id.tvlikePopup);
            tvSavedPopup = itemView.findViewById(R.id.tvSavedPopup);
            tvVisitedPopup = itemView.findViewById(R.id.tvVisitedPopup);
            rlPopupLIKED = itemView.findViewById(R.id.rlPopupLIKED);
            rlPopupSave = itemView.findViewById(R.id.rlPopupSave);
            rlPopupvisited = itemView.findViewById(R.id.rlPopupvisited);
            ivUser = itemView.findViewById(R.id.ivUser);
            tv_hits = itemView.findViewById(R.id.tv_hits);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvUserNameHome = itemView.findViewById(R.id.tvUserNameHome);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            ivMainImageHome = itemView.findViewById(R.id.ivMainImageHome);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivSave = itemView.findViewById(R.id.ivSave);
            ivVisited = itemView.findViewById(R.id.ivVisited);
            flMainImage = itemView.findViewById(R.id.flMainImage);
        }
    }

    /**
     * Here the user id goes to postVisitsNew as the stored string, while the other request methods
     * parse it to an int first. The reply's action is only logged.
     */
    private void callAPIForPostVisit(String postId, TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId", postId);
        RestApi.getService().postVisitsNew(postId, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostVisitsNew.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Response<com.dorretro.application.models.PostVisitsNew.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("checkVisits", "" + response.body().getAction());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });

    }

    private void callAPIForPostUnvisit(String postId, TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId", "" + postId);
        // The literal action "Unvisit" goes with the post id and the parsed user id, and the reply
        // is only logged.
        RestApi.getService().postUnvisit(postId, Integer.parseInt(sessionManager.getString("userId")), "Unvisit", sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostUnvisits.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostUnvisits.Example> call, Response<com.dorretro.application.models.PostUnvisits.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("checkVisits", "" + response.body().getAction());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostUnvisits.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the literal action "Bookmark". The reply's status is only logged, so a false status
     * still leaves the filled icon on the row.
     */
    private void callAPIForPostBookmark(String postid) {
        loading.showLoadingDialog();
        RestApi.getService().postBookmark(postid, "Bookmark", Integer.parseInt(sessionManager.getString("userId")), sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("bookmark", "" + response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.Saved.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    private void callAPIForPostBookUnmark(String postid) {
        loading.showLoadingDialog();
        // postUnmarkAtHome takes the user id first, then the literal action "Unmark", then the
        // post id, an order that differs from postBookmark.
        RestApi.getService().postUnmarkAtHome(Integer.parseInt(sessionManager.getString("userId")), "Unmark", postid, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("Unbookmark", "" + response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.Saved.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Appends to the shared list and redraws every row with notifyDataSetChanged, not only the
     * added range. A null argument makes addAll throw NullPointerException.
     */
    public void addPosts(List<Example.Post> postList) {
        postDataList.addAll(postList);
        notifyDataSetChanged();
    }
}
