/*
 * Shows a list of bookmarked posts and lets the user like, bookmark, mark visited, share or open
 * each one. onCreateViewHolder inflates a row and reloads the tap animations, and onBindViewHolder
 * fills the row from the post at that position and wires its listeners. A tap flips the post's
 * flag and icon at once, then sends the matching request through RestApi while the shared
 * CircularLoading dialog is shown; the response is only logged. Taps on the author or the main
 * image first store an id in a static Constants field, then ApplicationHandler.intent opens the
 * next screen. Sharing first asks for storage write permission through Dexter.
 */
package com.dorretro.application.adapters;

import android.Manifest;
import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dorretro.application.R;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.models.listOfBookmark.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;
import com.dorretro.application.utils.ShareImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookmarAdapter extends RecyclerView.Adapter<BookmarAdapter.PostVH> {
    final Activity activity;
    /**
     * Each onCreateViewHolder call reloads all three animations into these fields, so rows run the
     * animation objects loaded for the most recently created holder.
     */
    private Animation likeAnim;
    private Animation visitAnim;
    private Animation saveAnim;
    /**
     * Backing list for the adapter: onBindViewHolder reads the post at the bound position, and
     * getItemCount returns its size.
     */
    private List<Example.Post> postDataList;
    private int like = 1, share = 1, save = 1, visited = 1;
    Boolean liked;
    /**
     * First line of the text handed to ShareImage when a row's share button is tapped.
     */
    public String shareText = "Hey! Join the DorreTro app and see how it helps you to find and share the best destinations, nature, hotels, restaurants, monuments, memorial buildings, food and national cuisine shared by DorreTro users and travelers like you! We hope you'll love the app.";
    /**
     * Static and overwritten on every share tap with that post's subtitle, then read in the
     * permission-granted callback, so it holds the subtitle of the most recently tapped post.
     */
    public static String imageSubTitle = "";
    /**
     * One dialog serves every request method here: each shows it before enqueuing and hides it in
     * both onResponse and onFailure.
     */
    CircularLoading loading;
    /**
     * Assigned in onBindViewHolder, not in the constructor. The request methods read "userId" and
     * "language" from it, and they are only reached from listeners set during a bind, so it is set
     * by then.
     */
    SessionManager sessionManager;

    /**
     * Caches the row's views once when the row is inflated, so binding does no view lookups. Every
     * id looked up here must exist in the bookmark_item layout.
     */
    public static class PostVH extends RecyclerView.ViewHolder {
        ImageView ivMainImageHome, ivLike,  ivShare, ivSave, ivVisited;
        CircleImageView ivUserHome;
        RelativeLayout rlPopupLIKED,rlPopupSave,rlPopupvisited;
        TextView tvTitle, tvSubTitle, tv_hits, tvUserNameHome,tvDate, tvlikePopup, tvSavedPopup, tvVisitedPopup;
        FrameLayout flMainImage;
        public PostVH(View itemView) {
            super(itemView);
            tvlikePopup = itemView.findViewById(R.id.tvlikePopup);
            tvSavedPopup = itemView.findViewById(R.id.tvSavedPopup);
            tvVisitedPopup = itemView.findViewById(R.id.tvVisitedPopup);
            rlPopupLIKED = itemView.findViewById(R.id.rlPopupLIKED);
            rlPopupSave = itemView.findViewById(R.id.rlPopupSave);
            rlPopupvisited = itemView.findViewById(R.id.rlPopupvisited);
            ivUserHome = itemView.findViewById(R.id.ivUserHome);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvUserNameHome = itemView.findViewById(R.id.tvUserNameHome);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            ivMainImageHome = itemView.findViewById(R.id.ivMainImageHome);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivSave = itemView.findViewById(R.id.ivSave);
            ivVisited = itemView.findViewById(R.id.ivVisited);
            flMainImage = itemView.findViewById(R.id.flMainImage);
            tv_hits = itemView.findViewById(R.id.tv_hits);
        }
    }

    public BookmarAdapter(Activity activity, List<Example.Post> postDataList) {
        this.activity = activity;
        // The caller's list is kept by reference, not copied. addPosts appends to it, so the
        // caller sees the added posts too.
        this.postDataList = postDataList;
        loading = new CircularLoading(activity);

    }

    @Override
    public PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params, and leaves
        // RecyclerView to attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false);
        likeAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        visitAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        saveAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        return new PostVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PostVH holder, int position) {
        // A new SessionManager is built on every bind and replaces the shared field that the
        // request methods use.
        sessionManager = new SessionManager(activity);
        final Example.Post post = postDataList.get(position);
        // The "" + concatenation turns a null title into the text "null" rather than passing null
        // to setText.
        holder.tvTitle.setText("" + post.getTitle());
        holder.tvSubTitle.setText("" + post.getSubtitle());
        holder.tvUserNameHome.setText(post.getUserName());
        holder.tvDate.setText(post.getRegionName());
        // tv_hits holds the like count as text, and the like listener parses it back with
        // Integer.parseInt, so it must hold plain digits such as "12".
        holder.tv_hits.setText(post.getLikes());
        // Glide shows the placeholder until the image loads.
        Glide.with(activity).load(post.getImage()).placeholder(R.drawable.image_placeholder).into(holder.ivMainImageHome);
        setUserProfileImage(holder.ivUserHome, post.getUserImge());

        // The profile screen is told which user to show only through Constants.selectedUserId, so
        // it must be set before the intent is fired.
        holder.tvUserNameHome.setOnClickListener(view -> {
            //show post of specific user
            Constants.selectedUserId = post.getUserId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });
        holder.ivUserHome.setOnClickListener(view -> {
            //show post of specific user
            Constants.selectedUserId = post.getUserId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });
        // A long press shows the translated label in a popup. The Handler is created on the thread
        // running the listener, which is the main thread, and hides the popup 1000 ms later.
        holder.ivLike.setOnLongClickListener(view -> {
            holder.rlPopupLIKED.setVisibility(View.VISIBLE);
            holder.tvlikePopup.setText(Constants.k_Translation.getLike().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupLIKED.setVisibility(View.GONE);
                }
            }, 1000);
            // Returning true consumes the long press, so the release does not also click the button.
            return true;
        });
        holder.ivSave.setOnLongClickListener(view -> {
            holder.rlPopupSave.setVisibility(View.VISIBLE);
            holder.tvSavedPopup.setText(Constants.k_Translation.getSave().toLowerCase());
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
            holder.tvVisitedPopup.setText(Constants.k_Translation.getVisited().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupvisited.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });


        // Holders are reused for other posts, so both branches set the icon on every bind; a
        // recycled row would otherwise keep the previous post's icon.
        if (post.getIsLike()) {
            holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
        } else {
            holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
        }
        if (post.getIsVisited()) {
            holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
        } else {
            holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
        }
        if (post.getIsBookmark()) {
            holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
        } else {
            holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
        }
        // The row and the post model are updated before the request is sent, and the request
        // callbacks only log, so the icon and count stay as the tap left them.
        holder.ivLike.setOnClickListener(view -> {
            if (post.getIsLike()) {
                // Unliking takes one off the shown count, so "5" becomes "4", while "0" stays "0".
                // The result is copied into the post so a later bind shows it.
                int countLike = Integer.parseInt(holder.tv_hits.getText().toString());
                if (countLike != 0) {
                    countLike = countLike - 1;
                    holder.tv_hits.setText("" + countLike);
                } else {
                    holder.tv_hits.setText("0");
                }
                post.setLikes(holder.tv_hits.getText().toString());
                post.setIsLike(false);
                holder.ivLike.startAnimation(likeAnim);
                holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                // setIsLike(false) ran above, so false is what gets passed here.
                PostunLiked(post.getIsLike(), post.getPostId(), holder.ivLike);
            } else {
                post.setIsLike(true);
                // Liking adds one to the shown count, so "4" becomes "5". The post keeps the new
                // count too, so a rebind shows it.
                int countLike = Integer.parseInt(holder.tv_hits.getText().toString()) + 1;
                holder.tv_hits.setText("" + countLike);
                post.setLikes("" + countLike);
                holder.ivLike.startAnimation(likeAnim);
                holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                PostLiked(post.getIsLike(), post.getPostId(), holder.ivLike);
            }
        });

        // Toggles the post's bookmark flag and icon, then sends a bookmark or unmark request for
        // its id.
        holder.ivSave.setOnClickListener(view -> {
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
        // Toggles the post's visited flag and icon, then sends a visit or unvisit request for its
        // id.
        holder.ivVisited.setOnClickListener(view -> {
            if (post.getIsVisited()) {
                post.setIsVisited(false);
                holder.ivVisited.startAnimation(visitAnim);
                holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
                callAPIForPostUnvisit(post.getPostId());
            } else {
                post.setIsVisited(true);
                holder.ivVisited.startAnimation(visitAnim);
                holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
                callAPIForPostVisit(post.getPostId());
            }
        });
        // The detail screen finds the post through Constants.k_postId, so the id is stored before
        // the screen is opened.
        holder.flMainImage.setOnClickListener(view -> {
            Constants.k_postId = post.getPostId();
            ApplicationHandler.intent(PostDetailActivity.class);
        });
        // The subtitle is stored before the permission check because the share happens later, in
        // the callback.
        holder.ivShare.setOnClickListener(view -> {
            imageSubTitle = "" + post.getSubtitle();
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Log.e("Permisson ", "Access");
                            // The shared text is shareText, the subtitle and the store link, one
                            // per line.
                            ShareImage.shareImage(holder.ivMainImageHome, activity, shareText + "\n" + imageSubTitle + "\nhttps://play.google.com/store/apps/details?id=com.dorretro.application");
                        }

                        // Only a permanent denial leads anywhere, to the settings dialog; after an
                        // ordinary denial nothing happens and the user can tap again.
                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            /* check for permanent denial of permission */
                            if (response.isPermanentlyDenied()) {
                                // navigate user to app settings
                                ApplicationHandler.showSettingsDialog(activity);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing the request lets the system permission dialog appear
                            // without showing a custom rationale first.
                            token.continuePermissionRequest();

                        }
                    }).check();
        });
    }

    /**
     * Loads the author's picture into the round image view, with a user placeholder until it
     * arrives.
     */
    private void setUserProfileImage(CircleImageView ivUserHome, String userImge) {
        Glide.with(activity).load(userImge).placeholder(R.drawable.ic_user_placeholder).into(ivUserHome);

    }

    /**
     * Appends to the same list passed to the constructor, then notifyDataSetChanged rebinds all
     * rows, including ones already shown.
     */
    public void addPosts(List<Example.Post> posts) {
        postDataList.addAll(posts);
        notifyDataSetChanged();
    }

    /**
     * Sends the stored userId string as it is, while the unvisit, bookmark, unmark and like
     * requests first parse it with Integer.parseInt, which throws NumberFormatException if it is
     * not a number.
     */
    private void callAPIForPostVisit(String postId) {
        loading.showLoadingDialog();
        Log.e("PostId", postId);
        RestApi.getService().postVisitsNew(postId, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostVisitsNew.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Response<com.dorretro.application.models.PostVisitsNew.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    // The body is read only when the response is successful.
                    Log.e("checkVisits", "" + response.body().getAction());

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    private void callAPIForPostUnvisit(String postId) {
        loading.showLoadingDialog();
        Log.e("PostId", "" + postId);
        // The action string "Unvisit" goes with the post id, numeric user id and language.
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

    private void callAPIForPostBookmark(String postId) {
        loading.showLoadingDialog();
        // Sends the post id, the action "Bookmark", the numeric user id and the language; the
        // returned status is only logged.
        RestApi.getService().postBookmark(postId, "Bookmark", Integer.parseInt(sessionManager.getString("userId")), sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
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

    private void callAPIForPostBookUnmark(String postId) {
        Log.e("PostId", postId);
        loading.showLoadingDialog();
        // The argument order differs from the bookmark call: user id, action "Unmark", then post
        // id, then language.
        RestApi.getService().postUnmarkAtHome(Integer.parseInt(sessionManager.getString("userId")), "Unmark", postId, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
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
     * Sends the like for this user and post; isLike is only written to the log.
     */
    private void PostLiked(Boolean isLike, String postId, ImageView like) {
        loading.showLoadingDialog();
        Log.e("PostId", postId);
        Log.e("CheckisLike", "" + isLike);
        RestApi.getService().postlike(Integer.parseInt(sessionManager.getString("userId")), postId, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("checkLiked", "" + response.body().getAction());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the unlike for this user and post, and logs the returned action when the call
     * succeeds.
     */
    private void PostunLiked(Boolean isLike, String postId, ImageView like) {
        loading.showLoadingDialog();
        Log.e("PostId", postId);
        RestApi.getService().postunLiked(Integer.parseInt(sessionManager.getString("userId")), postId, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("checkLiked", "" + response.body().getAction());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }

    private void callAPIForPostUnmark(String postBookmarkId) {
        Log.e("BookmarkId", "" + postBookmarkId);
        loading.showLoadingDialog();

        RestApi.getService().postUnmark(postBookmarkId, "Unmark", sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("Unmark", "" + response.body().getStatus());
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
        // The count follows the list's current size, so posts added through addPosts are counted.
        return postDataList.size();
    }
}
