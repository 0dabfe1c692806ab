/*
 * Binds a list of posts into rows of the home_data_litem layout and handles every tap on a row.
 * Binding fills the texts and images and sets the like, visited and bookmark icons from the post's
 * flags. Tapping one of those icons flips the flag on the post and the row at once, then sends a
 * Retrofit request. Every request shows the one shared loading dialog and hides it in both
 * callbacks. Taps on the user, the main image or the dots store ids in static Constants fields
 * before ApplicationHandler.intent opens another screen, and addPosts appends further posts to the
 * same list.
 */
package com.dorretro.application.adapters;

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
import com.dorretro.application.models.HomePosts.Example;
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

public class SpecificCategoryDetailAdapter extends RecyclerView.Adapter<SpecificCategoryDetailAdapter.PostVH> {

    /**
     * Every dialog, Glide load, resource lookup and SessionManager in this adapter is built from
     * this activity, not from the parent view's context.
     */
    private Activity activity;
    /**
     * The constructor stores the caller's list object itself, so addPosts and the caller change
     * the same list.
     */
    private List<Example.Post> postDataList;
    /**
     * Created anew in each onBindViewHolder. The report dialog and every request method read it,
     * so they depend on at least one bind having run first.
     */
    SessionManager sessionManager;
    boolean liked = false;
    private int like = 1;
    /**
     * Starts at 1 and rises by one on every share tap in any row. Its parity picks the share icon.
     */
    private int share = 1;
    private int save = 1;
    private int visited = 1;
    private Animation likeAnim, visitAnim, saveAnim;
    /**
     * One loading dialog shared by every request. Each request shows it before enqueueing and
     * hides it in onResponse or onFailure, including when the response is unsuccessful.
     */
    CircularLoading loading;

    /**
     * Builds the loading dialog here, so it exists before any row can send a request.
     */
    public SpecificCategoryDetailAdapter(Activity activity, List<Example.Post> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
        loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params of the row's root are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_data_litem, parent, false);
        // Each new holder reloads all three animations into adapter fields, so every row uses the
        // most recently loaded instances. The share icon reuses likeAnim, the same animation as
        // like.
        likeAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        visitAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        saveAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        return new PostVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostVH vh, int position) {
        // Rebinding a recycled holder sets every listener again, so each lambda below captures
        // this position's post and no earlier post's.
        Example.Post post = postDataList.get(position);
        sessionManager = new SessionManager(activity);
        // tvDate shows the region name and tv_hits the like count. The like toggle later parses
        // tv_hits back to an int, so getLikes must give a plain integer string.
        vh.tvUserNameHome.setText(post.getUserName());
        vh.tvSubTitle.setText(post.getSubtitle());
        vh.tvDate.setText(post.getRegionName());
        vh.tv_hits.setText(post.getLikes() + "");
        vh.tvTitle.setText(post.getTitle());
        // The placeholder shows while Glide loads. Without it, a recycled row would show the
        // previous post's picture until the new one arrives.
        Glide.with(activity).load(post.getImage()).placeholder(R.drawable.image_placeholder).into(vh.ivMainImageHome);
        Glide.with(activity).load(post.getUserImage()).placeholder(R.drawable.ic_user_placeholder).into(vh.ivUserHome);
        // The user name and the avatar do the same thing. The id goes into the static
        // Constants.selectedUserId, not into the intent call.
        vh.tvUserNameHome.setOnClickListener(view -> {
            Constants.selectedUserId = post.getUserId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });
        vh.ivUserHome.setOnClickListener(view -> {
            Constants.selectedUserId = post.getUserId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });
        // Only the post id is passed; the dialog decides whether the report screen opens.
        vh.iv_dots.setOnClickListener(view -> confirmReportPost(post.getPostId()));
        // Returning true consumes the long press, so lifting the finger does not also run the click
        // listener on the same icon: a long press on like only shows the popup.
        vh.ivLike.setOnLongClickListener(view -> {
            vh.rlPopupLIKED.setVisibility(View.VISIBLE);
            vh.tvlikePopup.setText(Constants.k_Translation.getLike());
            // The no-argument Handler posts to the looper of the thread running the click, here
            // the main thread. The popup therefore hides about 1000 ms later, even if the row has
            // been recycled meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vh.rlPopupLIKED.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });
        // Same one-second popup as for like, with the save text.
        vh.ivSave.setOnLongClickListener(view -> {
            vh.rlPopupSave.setVisibility(View.VISIBLE);
            vh.tvSavedPopup.setText(Constants.k_Translation.getSave());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vh.rlPopupSave.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });
        // Same one-second popup as for like, with the visited text.
        vh.ivVisited.setOnLongClickListener(view -> {
            vh.rlPopupvisited.setVisibility(View.VISIBLE);
            vh.tvVisitedPopup.setText(Constants.k_Translation.getVisited());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vh.rlPopupvisited.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });
        // Icons are set on both branches because a recycled holder would otherwise keep the icon
        // of the post it showed before.
        if (post.getIsLike()) {
            vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
        } else {
            vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
        }
        if (post.getIsVisited()) {
            vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
        } else {
            vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
        }
        if (post.getIsBookmark()) {
            vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
        } else {
            vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
        }
        // The visited toggle flips only the flag and icon. The hit count text is handed to the
        // request methods but not changed here.
        vh.ivVisited.setOnClickListener(view -> {
            if (post.getIsVisited()) {
                post.setIsVisited(false);
                vh.ivVisited.startAnimation(visitAnim);
                vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
                callAPIForPostUnvisit(post.getPostId(), vh.tv_hits);
            } else {
                post.setIsVisited(true);
                vh.ivVisited.startAnimation(visitAnim);
                vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
                callAPIForPostVisit(post.getPostId(), vh.tv_hits);
            }
        });
        // The flag, icon and count, on the row and the post, change at once, before the request is
        // sent. Neither callback reads the result back, so a failed request leaves the row showing
        // the new state.
        vh.ivLike.setOnClickListener(view -> {
            if (post.getIsLike()) {
                // The current count is read from the row's text, not from the post. For example,
                // "5" becomes 4; at "0" the text stays "0", so the count never goes negative.
                int like1 = Integer.parseInt(vh.tv_hits.getText().toString());
                if (like1 != 0) {
                    like1 -= 1;
                    vh.tv_hits.setText(like1 + "");
                } else {
                    vh.tv_hits.setText("0");
                }
                // The decremented text is written back to the post, so a later rebind shows the
                // new count and not the old one.
                post.setLikes(vh.tv_hits.getText().toString());
                post.setIsLike(false);
                vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                // The flag is already false here, so getIsLike passes false to the unlike request.
                PostunLiked(post.getIsLike(), post.getPostId(), vh.ivLike);
            } else {
                post.setIsLike(true);
                // For example, "7" becomes 8. Both the row text and the post get "8" before the
                // request is sent.
                int hit = Integer.parseInt(vh.tv_hits.getText().toString()) + 1;
                vh.tv_hits.setText(hit + "");
                post.setLikes(hit + "");
                vh.ivLike.startAnimation(likeAnim);
                vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                PostLiked(post.getIsLike(), post.getPostId(), vh.ivLike);
            }
        });
        vh.ivSave.setOnClickListener(view -> {
            // Bookmark mirrors the visited toggle: the flag and icon flip, then the bookmark or
            // unmark request runs. No count changes.
            if (post.getIsBookmark()) {
                post.setIsBookmark(false);
                vh.ivSave.startAnimation(saveAnim);
                vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
                callAPIForPostBookUnmark(post.getPostId());
            } else {
                post.setIsBookmark(true);
                vh.ivSave.startAnimation(saveAnim);
                vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
                callAPIForPostBookmark(post.getPostId());
            }

        });
        // The share icon only toggles its look; the counter is shared by all rows
        vh.ivShare.setOnClickListener(view -> {
            // The pre-increment runs before the test. From the initial 1, the first tap anywhere
            // gives 2, which is even, so ic_share is shown; the next tap gives 3 and shows
            // share_icon.
            if (++share % 2 == 0) {
                vh.ivShare.startAnimation(likeAnim);
                vh.ivShare.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_share));
            } else {
                vh.ivShare.startAnimation(likeAnim);
                vh.ivShare.setImageDrawable(activity.getResources().getDrawable(R.drawable.share_icon));
            }

        });
        // Three static fields are set from the post before PostDetailActivity is opened, and the
        // category goes into Constants.categoryid.
        vh.flMainImage.setOnClickListener(view -> {
            Constants.k_postId = post.getPostId();
            Constants.selectedPostId = post.getPostId();
            Constants.categoryid = post.getCategory();
            ApplicationHandler.intent(PostDetailActivity.class);
        });
    }

    /**
     * Looks up every view of one row once per holder, so binding does no findViewById calls. The
     * popup layouts and texts are the long-press hints that onBindViewHolder shows and hides.
     */
    public class PostVH extends RecyclerView.ViewHolder {
        CircleImageView ivUserHome;
        ImageView iv_dots;
        TextView tv_hits, tvDate, tvUserNameHome, tvTitle, tvSubTitle, tvlikePopup, tvSavedPopup, tvVisitedPopup;
        ImageView ivMainImageHome, ivLike, ivShare, ivSave, ivVisited;
        FrameLayout flMainImage;
        RelativeLayout rlPopupLIKED, rlPopupSave, rlPopupvisited;

        public PostVH(@NonNull View itemView) {
            super(itemView);
            tvlikePopup = itemView.findViewById(R.id.tvlikePopup);
            tvSavedPopup = itemView.findViewById(R.id.tvSavedPopup);
            tvVisitedPopup = itemView.findViewById(R.id.tvVisitedPopup);
            rlPopupLIKED = itemView.findViewById(R.id.rlPopupLIKED);
            rlPopupSave = itemView.findViewById(R.id.rlPopupSave);
            rlPopupvisited = itemView.findViewById(R.id.rlPopupvisited);
            ivUserHome = itemView.findViewById(R.id.ivUserHome);
            iv_dots = itemView.findViewById(R.id.iv_dots);
            tv_hits = itemView.findViewById(R.id.tv_hits);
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
        }
    }

    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so items added to it appear once
        // notifyDataSetChanged runs.
        return postDataList.size();
    }

    /**
     * Cancel passes a null listener, so it only closes the dialog. Yes stores the post id and the
     * session's own userId in static Constants fields, then opens the report screen.
     */
    private void confirmReportPost(String postid) {
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(Constants.k_Translation.getReportPost())
                .setPositiveButton(Constants.k_Translation.getYes(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Constants.reportPostId = postid;
                        Constants.k_reportedUserId = sessionManager.getString("userId");
                        ApplicationHandler.intent(ReportPostActivity.class);
                    }
                })
                .setNegativeButton(Constants.k_Translation.getCancel(), null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Sends the like for the session user. The stored userId is parsed with Integer.parseInt, so
     * it must hold only digits, or a NumberFormatException is thrown before the dialog can be
     * hidden. is_like is only logged.
     */
    private void PostLiked(Boolean is_like, String postId, ImageView imageView) {
        loading.showLoadingDialog();
        Log.e("PostId", postId);
        Log.e("CheckisLike", "" + is_like);
        RestApi.getService().postlike(Integer.parseInt(sessionManager.getString("userId")), postId, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                // Only a successful response is read, and then only to log its action. Neither
                // branch touches the row, so the state already shown is kept.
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
     * Mirror of PostLiked that calls postunLiked. It takes the same integer userId and only logs
     * the action.
     */
    private void PostunLiked(Boolean is_like, String postId, ImageView imageView) {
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

    /**
     * Sends the visit with the userId as the raw stored string. The unvisit request below parses
     * it to an int instead.
     */
    private void callAPIForPostVisit(String postId, TextView tvHitCount) {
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

    /**
     * Sends the unvisit with the fixed action text "Unvisit" and the integer userId. The order of
     * post id, user id, action and language follows the postUnvisit signature.
     */
    private void callAPIForPostUnvisit(String postId, TextView tvHitCount) {
        loading.showLoadingDialog();
        Log.e("PostId", "" + postId);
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
     * Adds the new posts after the existing ones, so positions already shown keep their posts.
     * notifyDataSetChanged then rebinds every row, not just the new ones.
     */
    public void addPosts(List<Example.Post> list) {
        postDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sends "Bookmark" as the action with the post id before the integer userId. The response
     * status is only logged.
     */
    private void callAPIForPostBookmark(String postId) {
        loading.showLoadingDialog();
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

    /**
     * postUnmarkAtHome takes the userId first, then "Unmark", then the post id, which is a
     * different order from postBookmark.
     */
    private void callAPIForPostBookUnmark(String postId) {
        loading.showLoadingDialog();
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
}
