/*
 * Shows a user's followers with avatar and name, opens a follower's profile on tap, and lets the
 * session user follow or unfollow from the row. Each bind picks between the follow button and the
 * following label from the row's isFollow flag, then hides the button on the session user's own
 * row. A follow tap updates the row at once and then sends the request. An unfollow is first
 * confirmed in a dialog and changes the row only after a successful reply. Requests share one
 * loading dialog and read the user id and language from the SessionManager created on the latest
 * bind.
 */
package com.dorretro.application.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.models.listOfFollowers.Datum;
import com.dorretro.application.models.userUpdate.Example;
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

public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowersVH> {

    private Activity activity;
    private List<Datum> followersList;
    SessionManager sessionManager;
    CircularLoading loading;


    public FollowersAdapter(Activity activity, List<Datum> followersList) {
        this.activity = activity;
        this.followersList = followersList;
        loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public FollowersVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_item, parent, false);
        return new FollowersAdapter.FollowersVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersVH holder, int position) {
        // The follow tap changes this Datum, so a rebind of the row shows the new follow state.
        final Datum datum = followersList.get(position);
        sessionManager = new SessionManager(activity);

        try {
            // centerCrop fills the circular avatar view. Any exception raised while starting the
            // load is caught and dropped, so the name below is still bound.
            Glide.with(activity).load(datum.getImage()).centerCrop()
                    .placeholder(R.drawable.ic_user_placeholder).into(holder.ivUserFollowing);
        } catch (Exception e) {

        }
        holder.tvUserNameFollowing.setText(datum.getName());


        // Only selectedUserId and specificUserProfile are set, so UserComeFrom and userIdFromHome
        // keep whatever values they already had when the profile opens.
        holder.itemView.setOnClickListener(view -> {
            Constants.selectedUserId = datum.getId() + "";
            Constants.specificUserProfile = true;
            Log.e("FollowersUserId", Constants.selectedUserId);
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });

        // Sets the initial visibility from isFollow. The own-user check below only hides btn_follow
        // on the user's own row.
        if (datum.getIsFollow()) {
            holder.tvFollowing.setVisibility(View.VISIBLE);
            holder.btn_follow.setVisibility(View.GONE);
        } else {
            holder.btn_follow.setVisibility(View.VISIBLE);
            holder.tvFollowing.setVisibility(View.GONE);
        }
        // The row's button and label are passed along, so the unfollow reply can swap their
        // visibility and texts directly.
        holder.tvFollowing.setOnClickListener(v -> confirmUnfollow(followersList.get(position).getId(), holder.btn_follow, holder.tvFollowing));
        // Ids are compared as text. For example, a follower id of 42 becomes "42" and matches a
        // stored userId of "42", which hides the follow button on the user's own row.
        if ((String.valueOf(followersList.get(position).getId())).equals(sessionManager.getString("userId"))) {
            holder.btn_follow.setVisibility(View.GONE);

        } else {
            // The label, visibility and the row's follow state switch before the request, and a
            // failed follow does not switch them back.
            holder.btn_follow.setOnClickListener(view -> {

                datum.setIsFollow(true);
                // The label now shows the unfollow text. A successful unfollow reply puts the
                // following text back.
                holder.tvFollowing.setText(k_Translation.getUnfollow());
                holder.tvFollowing.setVisibility(View.VISIBLE);
                holder.btn_follow.setVisibility(View.GONE);
                callAPIForFollowUser(followersList.get(position).getId());
            });

        }


    }

    /**
     * Sends a follow for the session user, with the other user's id as a string. The reply's
     * status is only logged and does not change the row.
     */
    private void callAPIForFollowUser(int followingUserId) {

        loading.showLoadingDialog();

        RestApi.getService().followUser(Integer.parseInt(sessionManager.getString("userId")),
                String.valueOf(followingUserId), sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()) {
                    Log.e("Message", "" + response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }


    /**
     * Only the positive button sends the unfollow. Cancel has no listener, so it closes the dialog
     * and leaves the row unchanged.
     */
    private void confirmUnfollow(int userId, Button btn_follow, TextView textviewFollowing) {
        new AlertDialog.Builder(activity).setTitle(k_Translation.getUnfollow())

                .setPositiveButton(k_Translation.getYes(), (dialogInterface, i) -> callAPIForUnfollowUser(userId, btn_follow, textviewFollowing))
                .setNegativeButton(k_Translation.getCancel(), null)

                .show();
    }

    /**
     * Unlike follow, the row and its follow state switch back only after a successful response.
     * The text is reset to the "following" label for the next follow.
     */
    private void callAPIForUnfollowUser(int followingId, Button btn_follow, TextView textviewFollowing) {
        Log.e("userId", "" + followingId);
        loading.showLoadingDialog();
        RestApi.getService().unFollow(Integer.parseInt(sessionManager.getString("userId")), String.valueOf(followingId),

                sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();

                if (response.isSuccessful()) {
                    // Every entry with this id is marked as not followed, so a later rebind shows
                    // the follow button again.
                    for (Datum d : followersList) if (d.getId() == followingId) d.setIsFollow(false);
                    btn_follow.setVisibility(View.VISIBLE);
                    btn_follow.setText(k_Translation.getFollow());
                    textviewFollowing.setVisibility(View.GONE);
                    textviewFollowing.setText(k_Translation.getFollowing());

                    Log.e("Message", "" + response.body().getStatus());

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
        return followersList.size();
    }

    /**
     * The button and label texts are set from the current translation once, when the holder is
     * created. A bind changes the label text only in the follow and unfollow paths.
     */
    public class FollowersVH extends RecyclerView.ViewHolder {
        TextView tvUserNameFollowing, tvUserLocationFollowing, tvFollowing;
        Button btn_follow;
        CircleImageView ivUserFollowing;

        public FollowersVH(@NonNull View itemView) {
            super(itemView);
            tvUserNameFollowing = itemView.findViewById(R.id.tvUserNameFollowing);
            tvUserLocationFollowing = itemView.findViewById(R.id.tvUserLocationFollowing);
            ivUserFollowing = itemView.findViewById(R.id.ivUserFollowing);
            btn_follow = itemView.findViewById(R.id.btn_follow);
            btn_follow.setText(k_Translation.getFollow());
            tvFollowing = itemView.findViewById(R.id.tvFollowing);
            tvFollowing.setText(k_Translation.getFollowing());
        }
    }
}
