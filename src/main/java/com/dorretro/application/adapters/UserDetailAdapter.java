/*
 * Shows a list of posts as recycler rows and handles each row's like, visit, save, report and open
 * actions. A row shows the title, user name, subtitle, region, like count and two images. A tap on
 * an icon first flips the flag on the bound post object and swaps the icon. It then sends an
 * asynchronous RestApi request with the session's user id and language, and the shared loading
 * dialog stays up until the callback returns. A long press shows a short label that hides itself
 * after one second. Opening a post or confirming a report puts ids into static Constants fields
 * before ApplicationHandler starts the next screen, which receives no intent extras.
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
import com.dorretro.application.models.Saved.Example;
import com.dorretro.application.models.UserDetail.Data;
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

/**
 * Rows are created in onCreateViewHolder and filled in onBindViewHolder. Each handler set up there
 * calls one of the private request methods below. Those methods use the sessionManager that
 * binding assigns and the loading dialog that the constructor creates.
 */
public class UserDetailAdapter extends RecyclerView.Adapter<UserDetailAdapter.PostVH> {
    private Activity activity;
    private List<Data.Post> postDataList;

    private int like = 1, share = 1, save = 1, visited = 1;
    /**
     * These three animations are reloaded each time a view holder is created. As a result, every
     * row plays whichever instances were loaded last.
     */
    private Animation likeAnim;
    private Animation visitAnim;
    private Animation saveAnim;
    /**
     * One dialog is created per adapter and shared by all requests. Each request shows it, and
     * both onResponse and onFailure hide it, so it closes on success and on network failure alike.
     */
    CircularLoading loading;
    /**
     * Assigned during onBindViewHolder rather than in the constructor. The request methods read
     * it, and they only run from click handlers set up during binding, so it is always set by
     * then.
     */
    SessionManager sessionManager;
    boolean liked = false;

    public UserDetailAdapter(Activity activity, List<Data.Post> items) {
        this.activity = activity;
        // The caller's list is kept as it is, without a copy. addPosts and getItemCount therefore
        // work on the same list object the caller passed in.
        this.postDataList = items;

        loading=new CircularLoading(activity);
    }

    @NonNull
    @Override
    public PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_data_litem, parent, false);

        // Loaded here with the activity context instead of once in the constructor, so every new
        // row replaces the shared animation fields.
        likeAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        visitAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);
        saveAnim = AnimationUtils.loadAnimation(activity, R.anim.mysplashanimation);

        return new PostVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostVH holder, final int position) {
        // The lambdas below capture this post object and change its flags and like count in place.
        // When the row is bound again, it shows the toggled state without a reload.
        Data.Post data = postDataList.get(position);

        // A new SessionManager is created on every bind and overwrites the field. The user id and
        // language come from the keys "userId" and "language".
        sessionManager=new SessionManager(activity);

        holder.tvTitle.setText(data.getTitle());
        holder.tvUserNameHome.setText(data.getUserName());
        holder.tvSubTitle.setText(data.getSubtitle());

        holder.tvDate.setText(data.getRegionName());
        Log.e("Likes",""+data.getLikes());
        // The like count is a String. The like tap later parses this text back with
        // Integer.parseInt, so it must hold a plain integer.
        holder.tv_hits.setText(data.getLikes());

        Glide.with(activity).load(data.getImage()).placeholder(R.drawable.image_placeholder).into(holder.ivMainImageHome);
        // Opens the report confirmation for this post. It passes the logged-in user's id, read
        // from the session, not an id taken from the post.
        holder.iv_dots.setOnClickListener(v -> {
            confirmReportPost(data.getPostId(),sessionManager.getString("userId"));

        });


        // Any exception from starting the avatar load is swallowed, so the rest of the row still
        // gets bound.
        try{
            Glide.with(activity).load(data.getUserImage()).centerCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(holder.ivUserHome);
        }catch (Exception e)
        {

        }

        // Each icon is set in both branches because row views are recycled. Without the else
        // branches, a reused row could keep the previous post's icon.
        if (data.getIsLike())
        {
            holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
        }else
        {
            holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));

        }

        if (data.getIsVisited())
        {
            holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));

        }else
        {
            holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));

        }

        if (data.getIsBookmark())
        {
            holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));

        }else
        {
            holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));

        }



        // The label is shown for 1000 ms. It is then hidden by a Runnable posted to a Handler on
        // the binding thread's looper.
        holder.ivVisited.setOnLongClickListener(v -> {
            holder.rlPopupvisited.setVisibility(View.VISIBLE);
            holder.tvVisitedPopup.setText(Constants.k_Translation.getVisited().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupvisited.setVisibility(View.GONE);

                }
            },1000);
            // Returning true consumes the long press, so lifting the finger does not also deliver
            // the click that toggles the state.
            return true;
        });

        // Same label behaviour as the visited icon, using the translated "like" text.
        holder.ivLike.setOnLongClickListener(v -> {
            holder.rlPopupLIKED.setVisibility(View.VISIBLE);
            holder.tvlikePopup.setText(Constants.k_Translation.getLike().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupLIKED.setVisibility(View.GONE);

                }
            },1000);
            return true;
        });

        // Same label behaviour, using the translated "save" text.
        holder.ivSave.setOnLongClickListener(v -> {
            holder.rlPopupSave.setVisibility(View.VISIBLE);
            holder.tvSavedPopup.setText(Constants.k_Translation.getSave().toLowerCase());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.rlPopupSave.setVisibility(View.GONE);

                }
            },1000);
            return true;
        });




        // The flag and icon change before the request is sent. The visit callbacks only log, so
        // the new state stays whatever the server answers.
        holder.ivVisited.setOnClickListener(v -> {

            if (data.getIsVisited()) {
                data.setIsVisited(false);
                holder.ivVisited.startAnimation(visitAnim);
                holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_unfilled));
                // The hits view is passed along, but the visit requests only log the server's
                // action.
                callAPIForPostUnvisit(data.getPostId(),holder.tv_hits);
            } else {
                data.setIsVisited(true);
                holder.ivVisited.startAnimation(visitAnim);
                holder.ivVisited.setImageDrawable(activity.getResources().getDrawable(R.drawable.eye_filled));
                callAPIForPostVisit(data.getPostId(),holder.tv_hits);
            }
        });

        // The count is read from the view's current text, not from the post object, so repeated
        // taps build on what is displayed.
        holder.ivLike.setOnClickListener(v -> {
            if (data.getIsLike())
            {
                int likeCounter= Integer.parseInt(holder.tv_hits.getText().toString());
                // Floors at zero. For example, "5" becomes "4", but "0" stays "0", so the count
                // shown never goes negative.
                if (likeCounter!=0)
                {
                    likeCounter-=1;
                    holder.tv_hits.setText(""+likeCounter);
                }else
                {
                    holder.tv_hits.setText("0");


                }
                // The adjusted text is written back to the post, so a rebind before the server
                // answers shows the new number.
                data.setLikes(holder.tv_hits.getText().toString());


                data.setIsLike(false);
                holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                // On success, PostunLiked replaces the text with the server's counter. That value
                // may differ from the local estimate.
                PostunLiked(data.getIsLike(),data.getPostId(),holder.ivLike,holder.tv_hits);

            }else
            {
                data.setIsLike(true);
                // For example, "5" becomes 6. The new value is shown and stored on the post before
                // the request is sent.
                int likeCounter= Integer.parseInt(holder.tv_hits.getText().toString());

                likeCounter+=1;
                holder.tv_hits.setText(""+likeCounter);
                data.setLikes(""+likeCounter);

                holder.ivLike.startAnimation(likeAnim);
                holder.ivLike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                // Uses the four-argument overload. It changes the count from the response, while
                // the icon was already set above.
                PostLiked(data.getIsLike(),data.getPostId(),holder.ivLike,holder.tv_hits);

            }
        });

        // Same pattern as the visit toggle. The bookmark flag and icon change first, and the
        // request callbacks only log.
        holder.ivSave.setOnClickListener(v -> {
            if (data.getIsBookmark()) {
                data.setIsBookmark(false);
                holder.ivSave.startAnimation(saveAnim);
                holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag));

                callAPIForPostBookUnmark(data.getPostId());

            } else {
                data.setIsBookmark(true);
                holder.ivSave.startAnimation(saveAnim);
                holder.ivSave.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tag_filled));

                callAPIForPostBookmark(data.getPostId());

            }
        });

        holder.flMainImage.setOnClickListener(v -> {

            // The post id reaches the detail screen through this static field, because
            // ApplicationHandler.intent takes only the activity class.
            Constants.k_postId=data.getPostId();

            ApplicationHandler.intent(PostDetailActivity.class);

        });
    }

    /**
     * Sends the unmark request with the user id parsed to int, the action "Unmark", the post id
     * and the language. The argument order differs from postBookmark, so each call needs its own
     * order.
     */
    private void callAPIForPostBookUnmark(String postId) {
        loading.showLoadingDialog();

        // Integer.parseInt needs the stored user id to be numeric. Otherwise it throws before the
        // request is sent, and the loading dialog is already showing.
        RestApi.getService().postUnmarkAtHome(Integer.parseInt(sessionManager.getString("userId")),"Unmark",postId
                ,sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                // The body is only read after a 2xx status. Error responses are ignored apart from
                // hiding the dialog.
                if (response.isSuccessful())
                {
                    Log.e("Unbookmark",""+response.body().getStatus());



                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Sends the bookmark request with the post id first, then the action "Bookmark", then the user
     * id as an int, then the language.
     */
    private void callAPIForPostBookmark(String postId) {
        loading.showLoadingDialog();

        RestApi.getService().postBookmark(postId,"Bookmark",Integer.parseInt(sessionManager.getString("userId"))
                ,sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {
                    Log.e("bookmark",""+response.body().getStatus());


                }

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Sends the unlike request for the session user. On a successful response, the hits view shows
     * the server's counter, replacing the locally decremented value.
     */
    private void PostunLiked(Boolean isLike, String postId, ImageView iv_unlike,TextView tv_hits) {

        loading.showLoadingDialog();
        Log.e("PostId",postId);
        RestApi.getService().postunLiked(Integer.parseInt(sessionManager.getString("userId")),postId,sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {
                    // Whatever the server reports wins. For example, if another user liked the
                    // post meanwhile, the shown number jumps to the server's total.
                    tv_hits.setText(""+response.body().getCounter());
                    Log.e("checkLiked",""+response.body().getAction());




                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Sends the like request for the session user. On success, the locally incremented count is
     * replaced with the server's counter.
     */
    private void PostLiked(Boolean isLike, String postId, ImageView iv_like,TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId",postId);
        Log.e("CheckisLike",""+isLike);
        RestApi.getService().postlike(Integer.parseInt(sessionManager.getString("userId")),postId,sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {

                    tv_hits.setText(""+response.body().getCounter());
                        Log.e("checkLiked",""+response.body().getAction());



                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Sends the unvisit request with the post id, the user id as an int, the action "Unvisit" and
     * the language. The response is only logged.
     */
    private void callAPIForPostUnvisit(String postId, TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId",""+postId);
        RestApi.getService().postUnvisit(postId,Integer.parseInt(sessionManager.getString("userId")),"Unvisit",sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostUnvisits.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostUnvisits.Example> call, Response<com.dorretro.application.models.PostUnvisits.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {
                    Log.e("checkVisits",""+response.body().getAction());

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostUnvisits.Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Builds a confirmation dialog with translated title and buttons. Only the positive button
     * does anything: it stores the post and user ids in static Constants fields and opens
     * ReportPostActivity. The negative button has a null listener, so it just dismisses the
     * dialog.
     */
    private void confirmReportPost(String postId, String userId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Constants.k_Translation.getReportPost());
        builder.setPositiveButton(Constants.k_Translation.getYes(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both ids must be set before the activity starts, because the report screen gets
                // no intent extras.
                Constants.reportPostId=postId;
                Constants.k_reportedUserId=userId;
                ApplicationHandler.intent(ReportPostActivity.class);
            }
        });
        builder.setNegativeButton(Constants.k_Translation.getCancel(), null);
        builder.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Three-argument overload that sends the literal 50 as the user id. It sets the icon from the
     * server's answer instead of the local flag. Both branches play the like animation.
     */
    private void PostLiked(Boolean isLike, String postId, ImageView iv_like) {

        loading.showLoadingDialog();
        Log.e("PostId",postId);
        Log.e("CheckisLike",""+isLike);
        RestApi.getService().postlike(50,postId,sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {

                        Log.e("checkLiked",""+response.body().getAction());


                        // An action of exactly "Post Liked" turns the icon red. Any other text,
                        // including a different wording, turns it black.
                        if(response.body().getAction().equals("Post Liked"))
                        {
                            iv_like.startAnimation(likeAnim);
                            iv_like.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));

                        }
                        else
                        {
                            iv_like.startAnimation(likeAnim);
                            iv_like.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                        }

                        // The server's action text is recorded in a static field after every
                        // successful response, whichever branch ran.
                        Constants.likeApiStatus =response.body().getAction();

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Unlike counterpart of the overload above. The icon turns black only when the action equals
     * "Post unLiked" and red otherwise.
     */
    private void PostunLiked(Boolean isLike, String postId, ImageView iv_unlike) {

        loading.showLoadingDialog();
        Log.e("PostId",postId);
        RestApi.getService().postunLiked(50,postId,sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.postliked.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.postliked.Example> call, Response<com.dorretro.application.models.postliked.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {
                    Log.e("checkLiked",""+response.body().getAction());


                    if(response.body().getAction().equals("Post unLiked"))
                    {
                        iv_unlike.startAnimation(likeAnim);

                        iv_unlike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_black));
                        // The static status is written only in this branch. Any other action
                        // leaves the previous value in Constants.likeApiStatus.
                        Constants.likeApiStatus =response.body().getAction();
                    }
                    else
                    {
                        iv_unlike.startAnimation(likeAnim);
                        iv_unlike.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_button_red));
                    }

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.postliked.Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Unlike the other requests, this one passes the user id as the stored string without parsing
     * it to int.
     */
    private void callAPIForPostVisit(String postId, TextView tv_hits) {
        loading.showLoadingDialog();
        Log.e("PostId",postId);
        // The hits view passed in is not touched here. The response is only logged.
        RestApi.getService().postVisitsNew(postId, sessionManager.getString("userId"),sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.PostVisitsNew.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Response<com.dorretro.application.models.PostVisitsNew.Example> response) {

                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {
                    Log.e("checkVisits",""+response.body().getAction());

                }

            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.PostVisitsNew.Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    /**
     * Sends the post id, the action "Bookmark" and the language, with no user id. Like the other
     * bookmark calls, it only logs the status.
     */
    private void callAPIForPostunmark(String postId) {
        loading.showLoadingDialog();
        RestApi.getService().postUnmark(postId,"Bookmark"
                ,sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful())
                {
                    Log.e("Unmark",""+response.body().getStatus());



                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();


            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so items added through addPosts or directly by the caller are
        // both included.
        return postDataList.size();
    }

    /**
     * Appends to the shared list and refreshes everything with notifyDataSetChanged. Every visible
     * row is rebound, including rows already on screen, rather than only the new range.
     */
    public void addPosts(List<Data.Post> posts) {
        postDataList.addAll(posts);
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once when a row is created, so binding does not search the tree
     * again. Each id must exist in the home_data_litem layout. Otherwise the field stays null and
     * binding fails when it uses that view.
     */
    public class PostVH extends RecyclerView.ViewHolder {
        CircleImageView ivUserHome;
        TextView tvDate, tvUserNameHome, tvTitle, tvSubTitle,tv_hits;

        ImageView ivMainImageHome;

        ImageView ivLike, ivShare, ivSave, ivVisited;
        ImageView iv_dots;
        FrameLayout flMainImage;

        RelativeLayout rlPopupLIKED, rlPopupSave, rlPopupvisited;
        TextView tvlikePopup, tvSavedPopup, tvVisitedPopup;

        public PostVH(View itemView) {
            super(itemView);
            // Each popup label sits inside its own container view. The long-press handlers show
            // and hide the container and set the label's text.
            tvlikePopup = itemView.findViewById(R.id.tvlikePopup);
            tvSavedPopup = itemView.findViewById(R.id.tvSavedPopup);
            tvVisitedPopup = itemView.findViewById(R.id.tvVisitedPopup);


            rlPopupLIKED = itemView.findViewById(R.id.rlPopupLIKED);
            rlPopupSave = itemView.findViewById(R.id.rlPopupSave);
            rlPopupvisited = itemView.findViewById(R.id.rlPopupvisited);

            ivUserHome = itemView.findViewById(R.id.ivUserHome);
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
            iv_dots = itemView.findViewById(R.id.iv_dots);

            flMainImage = itemView.findViewById(R.id.flMainImage);
        }
    }
}
