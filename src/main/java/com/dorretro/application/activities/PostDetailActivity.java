/*
 * Shows one post, chosen by the shared Constants.k_postId, with its header image, title, subtitle,
 * HTML introduction, item list, comments and related posts, and lets the user like, share, report
 * or comment on it. onCreate binds the views in init() and then calls callAPIForPostDetail(). That
 * response fills the screen, wires the like button and the comment prompt, and stores the post's
 * category in Constants.categoryid before calling callApiForRelatedPost(), which reads that
 * category. Adding a comment posts it and then reloads the whole detail along the same path.
 * Static fields in Constants carry state in and out of this screen: the post id, the like flag,
 * the category and the report ids.
 */
package com.dorretro.application.activities;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dorretro.application.R;
import com.dorretro.application.adapters.CommentsAdapter;
import com.dorretro.application.adapters.PostDetailAdapter;
import com.dorretro.application.adapters.RelatedPostAdapter;
import com.dorretro.application.models.Addcomment.Data;
import com.dorretro.application.models.postDetail.Comment;
import com.dorretro.application.models.postliked.Example;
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

public class PostDetailActivity extends AppCompatActivity {

    public final String TAG = PostDetailActivity.class.getSimpleName();

    CollapsingToolbarLayout collapsingToolbar;
    RecyclerView recyclerview_postdetail;
    PostDetailAdapter adapter;
    /**
     * Item rows of the last loaded post; replaced on each successful detail response and handed to
     * a new PostDetailAdapter.
     */
    List<Comment.ItemList> mlistPostDetail;
    RecyclerView recyclerview_comments;

    TextView textview_add_comment, textview_comments, textview_Nocomments, textview_relatedPost, tvDesc;
    CommentsAdapter commentsAdapter;
    RelatedPostAdapter relatedPostAdapter;
    CircularLoading loading;
    /**
     * Comments of the last loaded post; stays null until the first successful detail response sets
     * it.
     */
    List<Comment> mlistComments = null;

    ImageView btn_send;
    CircleImageView iv_comment_dp;
    EditText et_newComment;
    RecyclerView recycler_relatedposts;
    ImageView iv_nocomment, imageview_onboard_postdetail, ivBackPostDetail, ivSavePostDetail, ivSharePostDetail, ivMenuPostDetail;
    TextView textview_title;
    /**
     * Fixed share message; the share action appends imageSubTitle and the store link to it, one
     * per line.
     */
    public static String shareText = "Hey! Join the DorreTro app and see how it helps you to find and share the best destinations, nature, hotels, restaurants, monuments, memorial buildings, food and national cuisine shared by DorreTro users and travelers like you! We hope you'll love the app.";

    /**
     * Subtitle of the last loaded post, set in the detail response; being static, it is shared by
     * every instance and outlives this screen.
     */
    public static String imageSubTitle = "";
    TextView textview_subTitle;
    AppBarLayout appBar;
    SessionManager sessionManager;
    Toolbar toolbar;
    RelativeLayout llcomments;

    /* Shows a post with its items, comments and related posts.
     * @see PostDetailAdapter as adapter
     * @see CommentsAdapter for Comments.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        Log.e("Postid", "" + Constants.k_postId);
        // Must exist before init(), which reads the saved profile image URL from it.
        sessionManager = new SessionManager(PostDetailActivity.this);

        // initlization of variables and all listers of images.
        init();
        // The notification-origin flag is only reset here, so a later opening is not taken as
        // coming from a notification; no other step in this method reads it.
        if (Constants.ComeFromNotification) {
            Constants.ComeFromNotification = false;
        }
        Log.e("Notification", "else");

        // call api for post detail, title and sub title also.
        callAPIForPostDetail();


        ConstraintLayout mainLayoutPostDetail = findViewById(R.id.mainLayoutPostDetail);
        // Slides the whole layout up from 2000 pixels below its place to its place over 300 ms;
        // setFillAfter keeps the end position once the animation stops.
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                2000,  // fromYDelta
                0);                // toYDelta
        animate.setDuration(300);
        animate.setFillAfter(true);
        mainLayoutPostDetail.startAnimation(animate);

        /* Report the post.
         * @see ReportPostActivity */
        ivMenuPostDetail.setOnClickListener(view -> {
            // Hands the current post id and the signed-in user's id to ReportPostActivity through
            // Constants. That screen sends k_reportedUserId as the first argument of its report
            // request, so both must be set before the intent starts.
            Constants.reportPostId = Constants.k_postId;
            Constants.k_reportedUserId = sessionManager.getString("userId");
            ApplicationHandler.intent(ReportPostActivity.class);
        });

        /* Sharing the post.
         * shares the post image with its title and sub title.*/
        ivSharePostDetail.setOnClickListener(view -> {

            // Asks for write access to external storage through Dexter before sharing; the share
            // runs only in onPermissionGranted, so a denial shares nothing.
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Log.e("Permisson ", "Access");
                            // Shares the header image with the share text, the current subtitle
                            // and the store link on separate lines; imageSubTitle is empty until
                            // the first detail response arrives.
                            ShareImage.shareImage(imageview_onboard_postdetail, PostDetailActivity.this, shareText + "\n" + imageSubTitle + "\n" + "https://play.google.com/store/apps/details?id=com.dorretro.application");

                        }

                        // Only a permanent denial leads to the settings dialog; an ordinary denial
                        // ends quietly, and the user can tap share again to be asked once more.
                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // check for permanent denial of permission
                            if (response.isPermanentlyDenied()) {
                                // navigate user to app settings
                                ApplicationHandler.showSettingsDialog(PostDetailActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Lets Dexter go on to the system permission prompt without showing a
                            // rationale of its own.
                            token.continuePermissionRequest();
                        }
                    }).check();


        });

        // back button for simple go back.
        ivBackPostDetail.setOnClickListener(v -> {

            // Uses onBackPressed so this button takes the same finish path as the system back key.
            onBackPressed();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // initlization of variables and all listers of images.
    private void init() {
        // One loading dialog serves the detail, like, unlike and related-post requests, and each
        // of their callbacks hides it again.
        loading = new CircularLoading(this);
        toolbar = findViewById(R.id.toolbar_detail);
        llcomments = findViewById(R.id.llcomments);
        textview_add_comment = findViewById(R.id.textview_add_comment);
        // Labels come from Constants.k_Translation, which must already be loaded when this screen
        // opens, since every getter here is called on it directly.
        textview_add_comment.setText(Constants.k_Translation.getLeaveAComment());
        Log.e("Leave a comment", "" + Constants.k_Translation.getLeaveAComment());
        iv_nocomment = findViewById(R.id.iv_nocomment);
        textview_comments = findViewById(R.id.textview_comments);
        textview_comments.setText(Constants.k_Translation.getComments());
        textview_Nocomments = findViewById(R.id.textview_Nocomments);
        textview_Nocomments.setText(Constants.k_Translation.getNoComments());
        textview_relatedPost = findViewById(R.id.textview_relatedPost);
        textview_relatedPost.setText(Constants.k_Translation.getRelatedPosts());
        tvDesc = findViewById(R.id.tvDesc);


        recyclerview_postdetail = findViewById(R.id.recyclerview_postdetail);
        recycler_relatedposts = findViewById(R.id.recycler_relatedposts);
        recyclerview_comments = findViewById(R.id.recyclerview_comments);
        iv_comment_dp = findViewById(R.id.iv_comment_dp);


        // Loads the user's own profile picture beside the comment box; any exception from the load
        // is ignored, so it never stops the screen from opening.
        try {
            Glide.with(this)
                    .load(sessionManager.getString("imgurl"))
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(iv_comment_dp);
        } catch (Exception n) {

        }

        btn_send = findViewById(R.id.btn_send);
        et_newComment = findViewById(R.id.et_newComment);
        et_newComment.setHint(Constants.k_Translation.getAddComment());
        imageview_onboard_postdetail = findViewById(R.id.imageview_onboard_postdetail);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        appBar = findViewById(R.id.appbar);
        ivBackPostDetail = findViewById(R.id.ivBackPostDetail);
        ivSavePostDetail = findViewById(R.id.ivSavePostDetail);
        ivSharePostDetail = findViewById(R.id.ivSharePostDetail);
        ivMenuPostDetail = findViewById(R.id.ivMenuPostDetail);

        textview_title = findViewById(R.id.textview_title);
        textview_subTitle = findViewById(R.id.textview_subTitle);

    }

    // listeners for new comment if comment is empty.
    private void listenerIfNoComments() {
        // Wired only when the post had no comments and the add-comment prompt was tapped. An empty
        // field shows an error on the input instead of sending.
        btn_send.setOnClickListener(v -> {
            String comment = et_newComment.getText().toString();
            if (comment.equals("")) {
                et_newComment.setError(Constants.k_Translation.getAddComment());
            } else {
                // While Constants.editComment is true the tap only logs and leaves the text in
                // place; a new comment goes to the server only when the flag is false.
                if (!Constants.editComment) {
                    callAPIForAddComment(comment, et_newComment);
                } else {
                    Log.e("Edited Comment", "Yes");
                }
            }
        });
    }

    /* listeners for new comment.
     * comment wil be add on server.
     * callAPIForPostDetail() is called again on success.
     * */
    private void callAPIForAddComment(String comment, EditText et_newComment) {
        // Sends user id, post id, comment text and language; nothing is added locally, and the new
        // comment appears only through the reload below.
        RestApi.getService().addcomment(sessionManager.getString("userId"), Constants.k_postId, comment, sessionManager.getString("language")).enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {
                // A non-successful HTTP answer changes nothing on screen and keeps the typed text.
                if (response.isSuccessful()) {


                    et_newComment.setText("");
                    iv_nocomment.setVisibility(View.GONE);
                    textview_Nocomments.setVisibility(View.GONE);
                    // Reloading rebuilds both adapters and calls callApiForRelatedPost again, so
                    // one added comment costs two more requests.
                    callAPIForPostDetail();

                }
            }

            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {
                // A failed send leaves the typed text in the field for another try.
                loading.hideLoadingDialog();
            }
        });
    }

    /* REQUEST POST DETAIL.
     * Loads the post with all of its comments.
     * @see PostDetailAdapter as adapter
     * @see CommentsAdapter for Comments.*/
    private void callAPIForPostDetail() {
        // The dialog stays up until this request's callback hides it; the related-post request
        // that follows hides it again on its own answer.
        loading.showLoadingDialog();


        RestApi.getService().postDetail(Constants.k_postId, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Comment.Example>() {
            @Override
            public void onResponse(Call<Comment.Example> call, Response<Comment.Example> response) {
                loading.hideLoadingDialog();
                // The screen is filled only when HTTP succeeds and the body's own status flag is
                // true; otherwise the views keep what they had and only the related posts are
                // fetched.
                if (response.isSuccessful() && response.body().getStatus()) {

                    com.dorretro.application.models.postDetail.Comment.Data model = response.body().getData();
                    if (response.body() != null) {
                        imageSubTitle = response.body().getData().getSubtitle();
                        // the report menu is hidden on the user's own posts
                        ivMenuPostDetail.setVisibility(model.getUserId().equals(sessionManager.getString("userId")) ? View.INVISIBLE : View.VISIBLE);

                        if (response.body().getData().getIsLike()) {
                            // Constants.islike records the like state as loaded; the toggle below
                            // flips the captured model, not this flag.
                            Constants.islike = true;
                            ivSavePostDetail.setImageDrawable(getResources().getDrawable(R.drawable.like_button_red));
                        } else {
                            Constants.islike = false;
                            ivSavePostDetail.setImageDrawable(getResources().getDrawable(R.drawable.like_button_black));
                        }

                        // Toggles the captured model, so taps alternate between like and unlike
                        // without a refetch. The icon changes before the server answers and is not
                        // reverted if the call fails. The request sends the id of the post shown.
                        ivSavePostDetail.setOnClickListener(v -> {
                            if (model.getIsLike()) {
                                model.setIsLike(false);
                                ivSavePostDetail.setImageDrawable(getResources().getDrawable(R.drawable.like_button_black));
                                PostunLiked(model.getPostId());
                            } else {
                                model.setIsLike(true);
                                ivSavePostDetail.setImageDrawable(getResources().getDrawable(R.drawable.like_button_red));
                                PostLiked(model.getPostId());
                            }
                        });
                        textview_title.setText(response.body().getData().getTitle());
                        // Html.fromHtml with a mode flag needs API 24; older releases take the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvDesc.setText(Html.fromHtml(response.body().getData().getIntroduction(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvDesc.setText(Html.fromHtml(response.body().getData().getIntroduction()));
                        }
                        textview_subTitle.setText(response.body().getData().getSubtitle());

                        if (response.body().getData() != null) {
                            // Each successful response replaces the item list and rebuilds its
                            // adapter from scratch.
                            mlistPostDetail = response.body().getData().getItemList();
                            setRecyclerView(mlistPostDetail);

                            mlistComments = response.body().getData().getComments();

                            // An empty category keeps the previous Constants.categoryid, so the
                            // related-post request then uses whatever category was stored for an
                            // earlier post.
                            if (!response.body().getData().getCategory().isEmpty()) {
                                Constants.categoryid = response.body().getData().getCategory();
                            }

                            // With comments, the list is built and CommentsAdapter receives the
                            // input views; with none, tapping the prompt shows the input row and
                            // wires the send button in this activity.
                            if (mlistComments.size() > 0) {
                                Log.e("Comments", "yes" + mlistComments.size());
                                setRecyclerViewForComments(mlistComments);
                            } else {
                                textview_add_comment.setOnClickListener(view -> {
                                    llcomments.setVisibility(View.VISIBLE);
                                    listenerIfNoComments();
                                });
                                Log.e("Comments", "No");
                                textview_Nocomments.setVisibility(View.VISIBLE);
                                iv_nocomment.setVisibility(View.VISIBLE);
                            }

                            // A null or empty image URL shows the placeholder at once instead of
                            // asking Glide to load it.
                            if (response.body().getData().getImage() != null && !response.body().getData().getImage().equals("")) {
                                Glide
                                        .with(PostDetailActivity.this)
                                        .load(response.body().getData().getImage())
                                        .placeholder(R.drawable.image_placeholder)
                                        .into(imageview_onboard_postdetail);
                            } else {
                                imageview_onboard_postdetail.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                            }
                        }
                    }
                }
                // Runs after every response, successful or not, and reads the Constants.categoryid
                // set above; a network failure skips it.
                callApiForRelatedPost();
            }

            @Override
            public void onFailure(Call<Comment.Example> call, Throwable t) {
                // On a network failure the related posts are not requested and the views keep
                // their earlier content.
                loading.hideLoadingDialog();
            }
        });
    }

    /* listeners for new like post.
     */
    private void PostLiked(String selectedPostId) {
        // The stored user id is sent as an int parsed from its saved string; the post id comes
        // from the model captured in the detail response.
        loading.showLoadingDialog();
        Log.e("PostId", selectedPostId);
        RestApi.getService()
                .postlike(Integer.parseInt(sessionManager.getString("userId")),
                        selectedPostId,
                        sessionManager.getString("language"))
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        loading.hideLoadingDialog();
                        if (response.isSuccessful()) {
                            // Only logs the server's action; the icon was already changed on tap
                            // and stays as it is, whatever the answer.
                            Log.e("checkLiked", "" + response.body().getAction());
                        }
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        loading.hideLoadingDialog();
                    }
                });
    }


    /* listeners for new unlike post.
     */
    private void PostunLiked(String selectedPostId) {
        // Same shape as PostLiked but against the unlike endpoint, with the same dialog handling
        // and logging.
        loading.showLoadingDialog();
        Log.e("PostId", selectedPostId);
        RestApi.getService()
                .postunLiked(Integer.parseInt(sessionManager.getString("userId")),
                        selectedPostId,
                        sessionManager.getString("language"))
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        loading.hideLoadingDialog();
                        if (response.isSuccessful()) {
                            Log.e("checkLiked", "" + response.body().getAction());
                        }
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        loading.hideLoadingDialog();
                    }
                });
    }

    // custom recycler view for post detail.
    private void setRecyclerView(List<Comment.ItemList> list) {
        // Sets the shared play-video label from the saved language code ru, uz or en; any other
        // code leaves Constants.playVideo as it was.
        switch (sessionManager.getString("language")) {
            case "ru":
                Constants.playVideo = "Проиграть видео";
                break;
            case "uz":
                Constants.playVideo = "Videoni ijro etish";
                break;
            case "en":
                Constants.playVideo = "Play Video";
                break;
        }
        recyclerview_postdetail.setHasFixedSize(true);
        recyclerview_postdetail.setItemAnimator(new DefaultItemAnimator());
        recyclerview_postdetail.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready, so scrolling back to them does not rebind.
        recyclerview_postdetail.setItemViewCacheSize(20);
        recyclerview_postdetail.setDrawingCacheEnabled(true);
        recyclerview_postdetail.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(PostDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerview_postdetail.setLayoutManager(manager);
        // A new adapter is made for every detail response, replacing the old one instead of
        // updating it.
        adapter = new PostDetailAdapter(PostDetailActivity.this, list);
        recyclerview_postdetail.setAdapter(adapter);
    }

    // custom recycler view for comments.
    private void setRecyclerViewForComments(List<Comment> data) {
        recyclerview_comments.setHasFixedSize(true);
        recyclerview_comments.setItemAnimator(new DefaultItemAnimator());
        recyclerview_comments.setHasFixedSize(true);
        recyclerview_comments.setItemViewCacheSize(20);
        recyclerview_comments.setDrawingCacheEnabled(true);
        recyclerview_comments.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(PostDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerview_comments.setLayoutManager(manager);
        // Besides the list, the adapter receives this screen's input field, send button, comment
        // row and empty-state views, so those views are shared between it and this activity.
        commentsAdapter = new CommentsAdapter(PostDetailActivity.this, data, recyclerview_comments, et_newComment, llcomments, btn_send, iv_nocomment, textview_Nocomments, textview_add_comment);
        recyclerview_comments.setAdapter(commentsAdapter);
    }

    // using there API and display related posts on details.
    private void callApiForRelatedPost() {
        // Requests related posts for Constants.categoryid with the third argument fixed at "1",
        // and shows them in a horizontal list.
        RestApi.getService().RelatedPost(Constants.categoryid, sessionManager.getString("userId"), "1", sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.RelatedPosts.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.RelatedPosts.Example> call, Response<com.dorretro.application.models.RelatedPosts.Example> response) {
                // Hides the dialog left by callAPIForPostDetail; a null post list leaves the
                // related row as it was and only logs.
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    List<com.dorretro.application.models.RelatedPosts.Example.Post> list = response.body().getPosts();
                    if (list != null) {
                        LinearLayoutManager manager = new LinearLayoutManager(PostDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        recycler_relatedposts.setLayoutManager(manager);
                        relatedPostAdapter = new RelatedPostAdapter(PostDetailActivity.this, list);
                        recycler_relatedposts.setAdapter(relatedPostAdapter);
                    } else {
                        Log.e("RelatedPostonDetail", "Check");
                    }

                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.RelatedPosts.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }
}
