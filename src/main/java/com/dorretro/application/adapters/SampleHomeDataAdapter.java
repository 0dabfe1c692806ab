/*
 * Renders a feed of posts in a RecyclerView and lets the user toggle like, visited and bookmark on
 * each card, open the poster's profile or the post's detail screen, or report the post.
 * onBindViewHolder fills a card from one Example.Post and attaches listeners. Each toggle first
 * flips the flag on that post object and swaps the icon, then calls one request method. That
 * method shows the shared CircularLoading dialog, enqueues a Retrofit call and hides the dialog on
 * response or failure. Screens are opened through ApplicationHandler.intent only after the chosen
 * ids are written into static Constants fields, which the opened screen reads.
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

public class SampleHomeDataAdapter extends RecyclerView.Adapter<SampleHomeDataAdapter.PostVH> {

    /**
     * Set by the two bookmark request methods just before their call: "en" when the session's
     * language value is the string "nothing", otherwise that value.
     */
    String language;
    /**
     * Replaced with a new instance on every bind; the request methods read userId and language
     * through this field, so they rely on at least one bind having run, which is always true
     * because only bound listeners call them.
     */
    SessionManager sessionManager;
    /**
     * One dialog shared by every request; shown when a request starts and hidden in both
     * onResponse and onFailure.
     */
    CircularLoading loading;
    private Activity activity;
    /**
     * Rows in display order; position i in onBindViewHolder indexes this list, and the toggles
     * change its elements in place, so a later rebind shows the toggled state.
     */
    private List<Example.Post> postDataList;
    private int like = 1, share = 1, save = 1, visited = 1;
    boolean liked = false;
    /**
     * Reloaded on every onCreateViewHolder, so all holders share the instances loaded last; the
     * click handlers start them on the tapped icon.
     */
    private Animation likeAnim, visitAnim, saveAnim;


    /**
     * The list is kept by reference. addPosts appends to the same list the caller passed in, so
     * the caller sees those additions too.
     */
    public SampleHomeDataAdapter(Activity activity, List<Example.Post> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
        loading = new CircularLoading(activity);
    }


    @Override
    public SampleHomeDataAdapter.PostVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_data_litem, parent, false);
        likeAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        visitAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        saveAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        return new SampleHomeDataAdapter.PostVH(view);
    }

    @Override
    public int getItemCount() {
        return postDataList.size();
    }

    @Override
    public void onBindViewHolder(final PostVH vh, int i) {
        // The listeners below capture this exact object, so every toggle writes back into the list
        // element at this position.
        final Example.Post modal = postDataList.get(i);
        sessionManager = new SessionManager(activity);

        vh.tvUserNameHome.setText(modal.getUserName());
        vh.tvSubTitle.setText(modal.getSubtitle());
        Log.e("Region Name", "" + modal.getRegionName());
        // The view named for a date is filled with the post's region name.
        vh.tvDate.setText(modal.getRegionName());
        // The like count is shown as text, and the like handler later parses this text back into
        // an int.
        vh.tv_hits.setText(postDataList.get(i).getLikes() + "");
        vh.tvTitle.setText(modal.getTitle());


        // Any exception from loading the avatar is swallowed, so the rest of the card still binds.
        try {
            Glide.with(activity)
                    .load(modal.getUserImage())
                    .placeholder(R.drawable.ic_user_placeholder).into(vh.ivUserHome);

        } catch (Exception e) {

        }

        // Tapping the avatar stores the poster's id as a string in selectedUserId and
        // userIdFromHome, sets the two flags the profile screen reads, then opens that screen.
        vh.ivUserHome.setOnClickListener(view -> {
            Constants.specificUserProfile = true;
            Constants.UserComeFrom = true;
            Constants.selectedUserId = modal.getUserId() + "";
            Log.e("SELETED USER ID", modal.getUserId() + "");
            Constants.userIdFromHome = modal.getUserId() + "";
            ApplicationHandler.intent(SpecificUserProfileActivity.class);


        });
        // Same as the avatar handler, without the log line.
        vh.tvUserNameHome.setOnClickListener(view -> {
            Constants.specificUserProfile = true;
            Constants.UserComeFrom = true;
            Constants.selectedUserId = modal.getUserId() + "";
            Constants.userIdFromHome = modal.getUserId() + "";
            ApplicationHandler.intent(SpecificUserProfileActivity.class);


        });
        Glide.with(activity)
                .load(modal.getImage())
                .placeholder(R.drawable.image_placeholder)
                .into(vh.ivMainImageHome);
        // The report menu is hidden on posts whose user id equals the session's userId; INVISIBLE
        // rather than GONE keeps its space in the row.
        if (modal.getUserId().equals(sessionManager.getString("userId"))) {
            vh.iv_dots.setVisibility(View.INVISIBLE);

        } else {
            vh.iv_dots.setVisibility(View.VISIBLE);
        }


        // Passes the post id and the session's userId to the confirmation dialog.
        vh.iv_dots.setOnClickListener(view -> confirmReportPost(modal.getPostId(), sessionManager.getString("userId")));


        // Each icon is set in both branches because holders are recycled and would otherwise keep
        // the icon of the post they showed before.
        if (modal.getIsLike()) {
            vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
        } else {
            vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
        }


        if (modal.getIsVisited()) {
            vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));

        } else {
            vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
        }


        if (modal.getIsBookmark()) {
            vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
        } else {
            vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
        }


        // The long press shows a label that hides after 1000 ms. Returning true consumes the long
        // press, so releasing it does not also run the click listener that toggles the state.
        vh.ivVisited.setOnLongClickListener(view -> {
            vh.rlPopupvisited.setVisibility(View.VISIBLE);
            vh.tvVisitedPopup.setText(Constants.k_Translation.getVisited().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vh.rlPopupvisited.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });

        // Toggles visited: the flag on the post flips first, then the icon changes and the
        // matching request is sent; the response does not touch the UI.
        vh.ivVisited.setOnClickListener(view -> {

            if (modal.getIsVisited()) {
                modal.setIsVisited(false);
                vh.ivVisited.startAnimation(visitAnim);
                vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
                callAPIForPostUnvisit(modal.getPostId());
            } else {
                modal.setIsVisited(true);
                vh.ivVisited.startAnimation(visitAnim);
                vh.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
                callAPIForPostVisit(modal.getPostId());
            }

        });

        // Same 1000 ms label as the visited long press, filled with the translated like text.
        vh.ivLike.setOnLongClickListener(view -> {
            vh.rlPopupLIKED.setVisibility(View.VISIBLE);
            vh.tvlikePopup.setText(Constants.k_Translation.getLike().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vh.rlPopupLIKED.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });

        // The count is read back from the displayed text, not the model. Unliking "5" shows "4"
        // and unliking "0" stays "0"; liking "5" shows "6". The new text is also stored as the
        // post's likes, so a rebind shows it. Only liking plays the animation.
        vh.ivLike.setOnClickListener(view -> {

            if (modal.getIsLike()) {
                int count = Integer.parseInt(vh.tv_hits.getText().toString());
                if (count == 0) {
                    vh.tv_hits.setText("0");
                } else {
                    int newCount = count - 1;
                    vh.tv_hits.setText(newCount + "");
                }
                modal.setLikes(vh.tv_hits.getText().toString());
                modal.setIsLike(false);
                vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                // The flag is already false here, and true in the like branch, because it is set
                // before the request method is called.
                PostunLiked(modal.getIsLike(), modal.getPostId(), vh.ivLike, vh.tv_hits);
            } else {
                modal.setIsLike(true);
                int count = Integer.parseInt(vh.tv_hits.getText().toString());
                int newCount = count + 1;
                vh.tv_hits.setText(newCount + "");
                modal.setLikes(newCount + "");
                vh.ivLike.startAnimation(likeAnim);
                vh.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                PostLiked(modal.getIsLike(), modal.getPostId(), vh.ivLike, vh.tv_hits);
            }

        });

        // Same 1000 ms label pattern, filled with the translated save text.
        vh.ivSave.setOnLongClickListener(view -> {
            vh.rlPopupSave.setVisibility(View.VISIBLE);
            vh.tvSavedPopup.setText(Constants.k_Translation.getSave().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vh.rlPopupSave.setVisibility(View.GONE);
                }
            }, 1000);
            return true;
        });

        // Toggles the bookmark the same way visited is toggled, animating the icon in both
        // directions.
        vh.ivSave.setOnClickListener(view -> {
            if (modal.getIsBookmark()) {
                modal.setIsBookmark(false);
                vh.ivSave.startAnimation(saveAnim);
                vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));
                callAPIForPostBookUnmark(modal.getPostId());
            } else {

                modal.setIsBookmark(true);
                vh.ivSave.startAnimation(saveAnim);
                vh.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));
                callAPIForPostBookmark(modal.getPostId());

            }
        });

        // Stores the post id in both k_postId and selectedPostId, plus the poster id and category,
        // for the detail screen, then opens it.
        vh.flMainImage.setOnClickListener(view -> {
            Constants.k_postId = modal.getPostId();
            Log.e("Post Id", Constants.k_postId + "");
            Constants.ReportPostUserId = modal.getUserId() + "";
            Constants.selectedPostId = modal.getPostId();
            Constants.categoryid = modal.getCategory();
            ApplicationHandler.intent(PostDetailActivity.class);

        });
    }

    /**
     * Appends to the list the adapter holds, which is the caller's own list, then redraws every
     * row.
     */
    public void addPosts(List<Example.Post> posts) {
        postDataList.addAll(posts);
        notifyDataSetChanged();
    }

    /**
     * Only Yes stores the post id and user id in Constants and opens the report screen; Cancel
     * just closes the dialog.
     */
    private void confirmReportPost(String Postid, String userId) {
        new AlertDialog.Builder(activity)
                .setTitle(Constants.k_Translation.getReportPost())
                .setPositiveButton(Constants.k_Translation.getYes(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Constants.reportPostId = Postid;
                        Constants.k_postId = Postid;
                        Constants.k_reportedUserId = userId;
                        ApplicationHandler.intent(ReportPostActivity.class);
                    }
                })
                .setNegativeButton(Constants.k_Translation.getCancel(), null).setIcon(android.R.drawable.ic_dialog_alert).show();
    }


    /**
     * Holds the card's views, looked up once per inflated item so each bind skips the layout
     * search.
     */
    public class PostVH extends RecyclerView.ViewHolder {
        CircleImageView ivUserHome;
        ImageView ivMainImageHome, ivLike, iv_dots, ivShare, ivSave, ivVisited;
        TextView tvUserNameHome, tvTitle, tvSubTitle, tvDate, tv_hits, tvSavedPopup, tvVisitedPopup, tvlikePopup;
        FrameLayout flMainImage;
        RelativeLayout rlPopupLIKED, rlPopupSave, rlPopupvisited;


        public PostVH(View itemView) {
            super(itemView);
            ivUserHome = itemView.findViewById(R.id.ivUserHome);
            tvlikePopup = itemView.findViewById(R.id.tvlikePopup);
            tvSavedPopup = itemView.findViewById(R.id.tvSavedPopup);
            tvVisitedPopup = itemView.findViewById(R.id.tvVisitedPopup);
            rlPopupLIKED = itemView.findViewById(R.id.rlPopupLIKED);
            rlPopupSave = itemView.findViewById(R.id.rlPopupSave);
            rlPopupvisited = itemView.findViewById(R.id.rlPopupvisited);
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


    /**
     * Sends the like with the session userId parsed to int, so parseInt throws if that stored
     * value is not a decimal integer. The icon and count were already updated by the caller; the
     * response only logs its action.
     */
    private void PostLiked(Boolean isLike, String postToLike, ImageView mivLike, TextView mTvHits) {

        loading.showLoadingDialog();
        Log.e("PostId", postToLike);
        Log.e("CheckisLike", isLike + "");
        RestApi.getService().postlike(Integer.parseInt(sessionManager.getString("userId")), postToLike, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("checkLiked", response.body().getAction() + "");


                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();

            }
        });
    }

    /**
     * Counterpart of PostLiked for the unlike request, taking the same userId, post id and
     * language and using the same response model.
     */
    private void PostunLiked(Boolean isUnLike, String postToUnlike, ImageView mivLike, TextView mTvHits) {


        loading.showLoadingDialog();
        Log.e("PostId", postToUnlike);
        RestApi.getService().postunLiked(Integer.parseInt(sessionManager.getString("userId")), postToUnlike, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();

                if (response.isSuccessful()) {
                    Log.e("checkLiked", response.body().getAction() + "");

                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();

            }
        });
    }


    /**
     * Unlike the unvisit request, this one passes the session userId as a string rather than
     * parsing it.
     */
    private void callAPIForPostVisit(String PostId) {

        loading.showLoadingDialog();
        Log.e("PostId", PostId);

        RestApi.getService().postVisitsNew(PostId, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostVisitsNew.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Response<com.dorretro.application.models.PostVisitsNew.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {

                    Log.e("checkVisits", response.body().getAction() + "");

                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Throwable t) {
                loading.hideLoadingDialog();

            }
        });
    }

    /**
     * Sends the literal action "Unvisit" with the userId parsed to int.
     */
    private void callAPIForPostUnvisit(String PostId) {

        loading.showLoadingDialog();
        Log.e("PostId", PostId + "");

        RestApi.getService().postUnvisit(PostId, Integer.parseInt(sessionManager.getString("userId")), "Unvisit", sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostUnvisits.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostUnvisits.Example> call, Response<com.dorretro.application.models.PostUnvisits.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {

                    Log.e("checkVisits", response.body().getAction() + "");

                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostUnvisits.Example> call, Throwable t) {
                loading.hideLoadingDialog();

            }
        });
    }

    /**
     * Sends the literal action "Bookmark"; the language falls back to "en" as described on the
     * language field.
     */
    private void callAPIForPostBookmark(String PostId) {


        if (sessionManager.getString("language").equals("nothing")) {
            language = "en";
        } else {
            language = sessionManager.getString("language");
        }
        Log.e("Check language", language + "");


        loading.showLoadingDialog();
        RestApi.getService().postBookmark(PostId, "Bookmark", Integer.parseInt(sessionManager.getString("userId")), language).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {


            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {

                    Log.e("bookmark", response.body().getStatus() + "");

                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.Saved.Example> call, Throwable t) {
                loading.hideLoadingDialog();

            }
        });
    }

    /**
     * Same language fallback as the bookmark request, but here the userId comes first and the
     * action "Unmark" precedes the post id.
     */
    private void callAPIForPostBookUnmark(String PostId) {

        if (sessionManager.getString("language").equals("nothing")) {
            language = "en";
        } else {
            language = sessionManager.getString("language");
        }


        loading.showLoadingDialog();

        RestApi.getService().postUnmarkAtHome(Integer.parseInt(sessionManager.getString("userId")), "Unmark", PostId, language).enqueue(new Callback<com.dorretro.application.models.Saved.Example>() {

            @Override
            public void onResponse(Call<com.dorretro.application.models.Saved.Example> call, Response<com.dorretro.application.models.Saved.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {

                    Log.e("Unbookmark", response.body().getStatus() + "");

                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.Saved.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });

    }
}
