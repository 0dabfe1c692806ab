/*
 * Binds a post's comments into a RecyclerView and also drives the screen's comment input, so that
 * rows can be added, edited and deleted through RestApi calls. Each bind attaches the send-button
 * and add-comment listeners again, so the most recently bound row decides the position a send
 * uses. The delete icon opens a dialog. Its delete choice removes the row once the server
 * confirms. Its edit choice pulls the row out and sets the global Constants.editComment flag, so
 * the next send edits instead of adding. An add reloads the whole post detail and swaps in the
 * server's list, while edits and deletes patch the local list by index.
 */
package com.dorretro.application.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.models.Addcomment.Data;
import com.dorretro.application.models.Addcomment.Example;
import com.dorretro.application.models.postDetail.Comment;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.PostVH> {

    /**
     * Null until the first row is bound. Every API call reads userId and language from it, which
     * works because the listeners that start those calls are only attached during binding.
     */
    SessionManager sessionManager;
    RecyclerView recyclerview_comments;
    EditText etnewComment;
    ImageView btn_send;
    RelativeLayout llcomments;
    TextView textview_Nocomments;
    TextView textview_add_comment;
    ImageView iv_nocomment;
    private List<Comment> postCommentList;
    /**
     * Index the row under edit was removed from. Both the edit success path and cancelEdit
     * reinsert at this spot.
     */
    int selectedCommentPosition;
    List<Comment> mlistComments;
    int mPosition;
    private Activity activity;
    /**
     * Server id of the comment under edit, which the send button passes to the edit call.
     */
    String selectedcommentid;
    CircularLoading loading;
    /**
     * Text form of the comment id last tapped on a delete icon. It is also handed to the add call,
     * which stores it as the new row's id.
     */
    String id;
    /**
     * Image URL of the comment last tapped on a delete icon, reused as the image of the edited
     * comment.
     */
    String userImage;
    /**
     * Original row kept aside while editing, so cancelEdit can restore it unchanged.
     */
    Comment editedComment;

    /**
     * Holds the host screen's input, panel and empty-state views, which the adapter itself shows,
     * hides, fills and clears as comments are sent, edited or deleted.
     */
    public CommentsAdapter(Activity activity, List<Comment> postCommentList, RecyclerView recyclerview_comments, EditText etnewComment, RelativeLayout llcomments, ImageView btn_send, ImageView iv_nocomment, TextView textview_Nocomments, TextView textview_add_comment
    ) {
        this.activity = activity;
        this.postCommentList = postCommentList;
        this.recyclerview_comments = recyclerview_comments;
        this.etnewComment = etnewComment;
        this.llcomments = llcomments;
        this.btn_send = btn_send;
        this.textview_Nocomments = textview_Nocomments;
        this.iv_nocomment = iv_nocomment;
        this.textview_add_comment = textview_add_comment;
        loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public PostVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false);
        return new PostVH(view);
    }

    public class PostVH extends RecyclerView.ViewHolder {

        CircleImageView iv_comments_user;
        TextView tv_username, tv_comment;
        ImageView iv_deletecomment;

        public PostVH(@NonNull View itemView) {
            super(itemView);

            iv_comments_user = itemView.findViewById(R.id.iv_comments_user);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_deletecomment = itemView.findViewById(R.id.iv_deletecomment);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull PostVH holder, @SuppressLint("RecyclerView") int position) {
        Comment postComment = postCommentList.get(position);
        // Recreated on each bind, so the API calls always use a session built from the activity.
        sessionManager = new SessionManager(activity);
        holder.tv_username.setText(postComment.getUserName());
        holder.tv_comment.setText(postComment.getComment());
        // An exception thrown while starting the image request is only logged, so binding carries
        // on. The placeholder shows until the image arrives.
        try {
            Glide.with(activity).load(postComment.getUserImage())
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(holder.iv_comments_user);
        } catch (Exception e) {
            Log.e("Exc Comments", e.getMessage());

        }
        holder.itemView.setOnClickListener(view -> {

        });

        // Set on every bind, so only the last bind's listener is kept. It only reveals the input
        // panel.
        textview_add_comment.setOnClickListener(view -> {
            llcomments.setVisibility(View.VISIBLE);
        });
        // Replaces the send-button listener on each bind, so a send uses the position and image
        // view of the most recently bound row.
        listener(position, holder.iv_comments_user);

        // The icon is shown only when getIsComment is true, and the click handler checks the same
        // flag again before opening the dialog.
        if (postComment.getIsComment()) {
            holder.iv_deletecomment.setVisibility(View.VISIBLE);
        } else {
            holder.iv_deletecomment.setVisibility(View.GONE);
        }
        holder.iv_deletecomment.setOnClickListener(view -> {
            // Stores the tapped comment's id, position and image in fields that the dialog's edit
            // choice and later sends read.
            id = "" + postCommentList.get(position).getCommentId();
            Log.e("deletedComment Id", "" + id);
            mPosition = position;
            if (postComment.getIsComment()) {
                try {
                    userImage = postCommentList.get(position).getUserImage();
                    // Any exception from reading the row or building the dialog is swallowed, so
                    // the tap then does nothing.
                    showCommentActions(id, position, holder.tv_comment);

                } catch (Exception exception) {
                }
            } else {
                Log.e("It's not my comment", "Yes");

            }

        });
    }

    /**
     * Routes a send to the edit call or the add call, depending on the global flag. Position and
     * image view come from the bind that attached this listener.
     */
    private void listener(int position, CircleImageView iv_comments_user) {
        Log.e("check", "true");

        btn_send.setOnClickListener(v -> {
            String comment = etnewComment.getText().toString();
            Log.e("Comment", comment);
            // Only an exactly empty string is refused, with the translated required error.
            // Whitespace-only text is still sent.
            if (!comment.isEmpty()) {
                // Global flag, set true by the edit choice in the dialog and cleared once the edit
                // response or failure arrives.
                if (Constants.editComment) {
                    try {
                        Log.e("Edit Comment", "yes");
                        callApiForEditComment(selectedcommentid, comment, selectedCommentPosition, userImage);
                    } catch (Exception e) {
                        Log.e("Exception", "" + e.getMessage());
                    }

                } else {
                    //add comment
                    try {
                        Log.e("Add Comment", "Yes");
                        callAPIForAddComment(id, comment, position, iv_comments_user, userImage);
                    } catch (Exception exception) {
                        Log.e("EditComment", "" + Constants.editComment);
                    }
                }
            } else {
                etnewComment.setError(Constants.k_Translation.getRequired());
            }

        });

    }

    private void callAPIForAddComment(String id, String comment, int position, CircleImageView iv_comments_user, String userImage) {
        // On success this dialog stays up until the post-detail reload hides it; otherwise the
        // response hides it.
        loading.showLoadingDialog();

        // Adds to the post in Constants.k_postId, sending the session's userId and language with
        // the text.
        RestApi.getService().addcomment(sessionManager.getString("userId"), Constants.k_postId, comment, sessionManager.getString("language")).enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {
                if (response.isSuccessful() && response.body().getStatus()) {
                    String action = response.body().getAction();
                    response.body().getData();
                    Toast.makeText(activity, Constants.k_Translation.getCommentSaved(), Toast.LENGTH_SHORT).show();
                    Log.e("Action", action);
                    etnewComment.setText("");
                    iv_nocomment.setVisibility(View.GONE);
                    textview_Nocomments.setVisibility(View.GONE);
                    // The local row carries the session's user data and is inserted right after
                    // the captured position. For example, with 3 comments and position 2 it lands
                    // at index 3, the end.
                    Comment newComment = new Comment();
                    newComment.setComment(comment);
                    newComment.setCommentId(id);
                    newComment.setIsComment(true);
                    newComment.setUserId(sessionManager.getString("userId"));
                    newComment.setUserName(sessionManager.getString("username"));
                    Log.e("User Image", "" + userImage);
                    newComment.setUserImage(sessionManager.getString("imgurl"));
                    postCommentList.add(position + 1, newComment);
                    etnewComment.setText("");
                    // The reload below replaces the whole list with the server's copy and hides
                    // the loader.
                    callAPIForPostDetail();
                } else {
                    loading.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });

    }


    /**
     * Fetches the post again and replaces postCommentList with the server's comments, so the list
     * given to the constructor is no longer the one displayed. A network failure hides the loader
     * and leaves the screen through onBackPressed.
     */
    private void callAPIForPostDetail() {
        RestApi.getService().postDetail(Constants.k_postId, sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Comment.Example>() {
            @Override
            public void onResponse(Call<Comment.Example> call, Response<Comment.Example> response) {
                // Hidden before the status check, so an HTTP error also ends the wait. In that
                // case the current list is kept.
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    postCommentList = response.body().getData().getComments();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Comment.Example> call, Throwable t) {
                loading.hideLoadingDialog();
                activity.onBackPressed();
            }
        });
    }

    /**
     * The positive button deletes. The negative button carries the edit label and starts editing
     * instead of cancelling.
     */
    private void showCommentActions(String commentid, int position, TextView text) {

        new AlertDialog.Builder(activity).setMessage(Constants.k_Translation.getDeleteThisMessage()).setPositiveButton(Constants.k_Translation.getYes(), (dialog, which) -> {
            // Shown here and hidden by the delete response or failure.
            loading.showLoadingDialog();
            callAPIForDeleteComment(commentid, position);
            Log.e("Position", "" + position);
        }).setNegativeButton(Constants.k_Translation.getEditComment(), (dialog, which) -> {
            selectedCommentPosition = position;
            Constants.editComment = true;
            selectedcommentid = commentid;
            llcomments.setVisibility(View.VISIBLE);
            // The row is taken out now and reinserted at the same index once the edit ends, edited
            // on success and as it was otherwise. The send button sends an edit rather than a new
            // comment while editComment is true.
            editedComment = postCommentList.remove(position);

            notifyDataSetChanged();
            String commentText = text.getText().toString();
            etnewComment.setText(commentText);

        }).setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    /**
     * On success, a new Comment with the sent text, the same id and the stored image is inserted
     * where the old row was taken out. A false status, an HTTP error or a failure restores the
     * original through cancelEdit. Every path ends with the global flag false.
     */
    private void callApiForEditComment(String commentId, String comment, int selectedCommentPosition, String userImage) {
        loading.showLoadingDialog();
        Log.e("COmment ID", "" + commentId);

        RestApi.getService().EditComment(commentId, sessionManager.getString("userId"), Constants.k_postId, comment, sessionManager.getString("language")).enqueue(new Callback<com.dorretro.application.models.EditComment.Data.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.EditComment.Data.Example> call, Response<com.dorretro.application.models.EditComment.Data.Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    response.body().getAction();

                    if (response.body().getStatus()) {
                        Log.e("Successful", "Yes");
                        Comment newComment = new Comment();
                        newComment.setComment(comment);
                        newComment.setCommentId(commentId);
                        newComment.setIsComment(true);
                        newComment.setUserId(sessionManager.getString("userId"));
                        newComment.setUserName(sessionManager.getString("username"));
                        newComment.setUserImage(userImage);
                        // Reinserts at the index the row was removed from. For example, a row
                        // taken from index 1 of 4 returns to index 1 and pushes the later rows
                        // back.
                        postCommentList.add(selectedCommentPosition, newComment);
                        etnewComment.setText("");
                        Constants.editComment = false;

                        notifyDataSetChanged();
                    } else {
                        Log.e("Is not successful", "" + response.message());
                        cancelEdit();
                    }

                } else {
                    cancelEdit();
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.EditComment.Data.Example> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e("Edit Momment Failure", "" + t.getMessage());
                cancelEdit();
            }
        });
    }

    /** A failed edit puts the comment back as it was, and later sends add comments again. */
    private void cancelEdit() {
        // Uses the same index as the success path, so the original returns to the spot it left.
        postCommentList.add(selectedCommentPosition, editedComment);
        Constants.editComment = false;
        notifyDataSetChanged();
    }

    /**
     * Removes the row by the position captured at bind, and only after the server reports status
     * true.
     */
    private void callAPIForDeleteComment(String id, int position) {
        RestApi.getService().deletecomment(id, sessionManager.getString("userId"), Constants.k_postId, true, sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful() && response.body().getStatus()) {
                    String action = response.body().getAction();
                    Log.e("Action", action);
                    postCommentList.remove(position);
                    notifyDataSetChanged();
                } else {
                    // For "uz" and "ru" a fixed message is shown. For any other language the
                    // server's action text is shown, or the went-wrong text when an HTTP error
                    // brought no body.
                    if (sessionManager.getString("language").equals("uz")) {
                        Toast.makeText(activity, "foydalanuvchi faqat o'z sharhini o'chirib tashlashi mumkin", Toast.LENGTH_SHORT).show();
                    } else if (sessionManager.getString("language").equals("ru")) {
                        Toast.makeText(activity, "Пользователь может удалить только свой комментарий", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, response.body() != null ? response.body().getAction() : Constants.k_Translation.getWentWrong(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // A network failure only hides the loader, and the row stays in the list.
                loading.hideLoadingDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, including one swapped in by the post-detail reload.
        return postCommentList.size();
    }
}
