/*
 * Shows notification posts as rows, each with a title, a body and a delete icon. Tapping a row
 * copies the notification's title, body and target id into static Constants fields. It then opens
 * either the post detail screen or a user profile, depending on which of post and user is set.
 * Tapping the delete icon sends the row's id and the session's stored "language" value to
 * RestApi's RemoveNotification, and a successful response drops that row from the shared list.
 * addNotifications appends more items to that same list.
 */
package com.dorretro.application.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.activities.PostDetailActivity;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.models.NotificationResponse;
import com.dorretro.application.models.UpdateLanguage.Example;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationVH> {

    private Activity activity;
    private List<NotificationResponse.Post> postDataList;
    public static final String TAG = NotificationsAdapter.class.getSimpleName();

    /**
     * Assigned in onBindViewHolder rather than in the constructor; a delete icon can only be
     * tapped on a bound row, so this is set before RemoveNotification reads it.
     */
    SessionManager sessionManager;

    /**
     * The caller's list is used as is, not copied. Removal and addNotifications change that same list.
     */
    public NotificationsAdapter(Activity activity, List<NotificationResponse.Post> postDataList) {
        this.activity = activity;
        this.postDataList = postDataList;
        // The one dialog shown for the length of each removal call.
        loading = new CircularLoading(activity);

    }

    @NonNull
    @Override
    public NotificationVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationVH holder, final int position) {
        // This position is the one the delete listener sends to RemoveNotification. Every list
        // change here ends in notifyDataSetChanged, so rows are rebound and their listeners get
        // fresh positions.
        final NotificationResponse.Post postData = this.postDataList.get(position);
        sessionManager = new SessionManager(activity);
        holder.tvNotification.setText(postData.getTitle());
        holder.tv_taptosee.setText(postData.getBody());
        // The id becomes a string by appending "" before it goes into the request.
        holder.ivDelNotification.setOnClickListener(v -> RemoveNotification(postData.getId() + "", position));

        holder.itemView.setOnClickListener(view -> {
            Log.e(TAG, postData.getId() + "");
            // Set on every tap, even when neither branch below opens a screen.
            Constants.isCameFromNotificationIntent = true;

            // Only notifications flagged as post detail or as user followed open anything; a tap
            // on any other row does nothing more.
            if (postData.getIsPostDetail() || postData.getIsUserFollowed()) {
                // Exactly one of post and user must be set to pick a target. For example, post 42
                // with no user stores 42 in Constants.k_postId and opens PostDetailActivity; with
                // both set, or both null, nothing opens.
                if (postData.getPost() != null && postData.getUser() == null) {
                    Log.e(TAG, "post: " + postData.getPost());
                    Constants.title = postData.getTitle();
                    Constants.body = postData.getBody();
                    Constants.isComeFromNotFrag = true;
                    Constants.k_postId = postData.getPost();
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    activity.startActivity(intent);
                } else if (postData.getPost() == null && postData.getUser() != null) {
                    Log.e(TAG, "user: " + postData.getUser());
                    Constants.title = postData.getTitle();
                    Constants.body = postData.getBody();
                    Constants.selectedUserId = postData.getUser();
                    Log.e("userId", postData.getUser() + "");
                    Constants.isComeFromNotFrag = true;
                    Intent intent = new Intent(activity, SpecificUserProfileActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    CircularLoading loading;

    private void RemoveNotification(String eventId, final int pos) {
        // Both callbacks hide the dialog, so it closes whether the call succeeds, returns an error
        // status or fails outright.
        loading.showLoadingDialog();
        Log.e("Language function", "true");
        RestApi.getService().RemoveNotification(sessionManager.getString("language"), eventId).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                // A response with a non-success status leaves the list as it was; only a success
                // removes the row.
                if (response.isSuccessful()) {
                    postDataList.remove(pos);
                    // A full refresh rather than a single-item removal notice, so every row is
                    // rebound and later rows' delete listeners carry their shifted positions. For
                    // example, after removing index 1 of 3 rows, the old index 2 binds as 1.
                    notifyDataSetChanged();
                    Log.e("Action", "" + response.body().getAction());

                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e("Failure", "onFailure: " + t.getMessage());
            }
        });


    }

    @SuppressLint("NotifyDataSetChanged")
    public void addNotifications(List<NotificationResponse.Post> newData) {
        // Appends to the list passed to the constructor, so the caller's list grows too.
        postDataList.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return postDataList.size();
    }

    /**
     * Finds the row's views once per inflated layout; the holder is reused when rows are rebound.
     */
    public static class NotificationVH extends RecyclerView.ViewHolder {
        TextView tvNotification, tv_taptosee;
        ImageView ivDelNotification, ivCloseNotification;

        public NotificationVH(@NonNull View itemView) {
            super(itemView);
            tvNotification = itemView.findViewById(R.id.tv_notification);
            ivDelNotification = itemView.findViewById(R.id.ivDelNotification);
            tv_taptosee = itemView.findViewById(R.id.tv_taptosee);
        }
    }
}
