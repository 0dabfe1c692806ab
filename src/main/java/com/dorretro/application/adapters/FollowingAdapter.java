/*
 * Shows a list of users, each with a picture, a name and a pair of Follow and Unfollow buttons of
 * which only one is visible. Tapping a row stores the user's id in Constants and starts the
 * profile screen. Follow changes the row at once and then sends the request. Unfollow first asks
 * for confirmation, sends the request, and changes the row only when the server answers with
 * success. The isFollow flag on each Datum decides which button a bind shows, so both paths update
 * it. Both API calls use the SessionManager that binding creates and the CircularLoading dialog
 * that the adapter shares.
 */
package com.dorretro.application.adapters;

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

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.FollowingVH> {

    /**
     * Used for inflation, Glide, dialogs, resources and the session manager.
     */
    private Activity activity;
    /**
     * Held by reference, so isFollow changes made here are seen by the caller's list and by later
     * binds.
     */
    private List<Datum> followingList;

    /**
     * Assigned on every bind rather than once. Clicks only come from bound rows, so it is set
     * before either API call reads it.
     */
    SessionManager sessionManager;
    CircularLoading loading;


    public FollowingAdapter(Activity activity, List<Datum> followerList) {
        this.activity = activity;
        this.followingList = followerList;
        loading = new CircularLoading(activity);
    }

    @NonNull
    @Override
    public FollowingAdapter.FollowingVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_item, parent, false);
        return new FollowingVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowingAdapter.FollowingVH holder, int position) {
        final Datum followingModel = followingList.get(position);
        sessionManager = new SessionManager(activity);
        try {
            // A null or empty image URL shows the local user icon without a network load. Anything
            // else goes through Glide, with a placeholder shown while it loads.
            if(followingModel.getImage() == null || followingModel.getImage().equals("")){
                holder.ivUserFollowing.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_user));
            } else {
                Glide.with(activity).load(followingModel.getImage()).centerCrop()
                        .placeholder(R.drawable.ic_user_placeholder)
                        .into(holder.ivUserFollowing);
            }
        } catch (Exception e) {
            // A failure while loading the picture is only logged, and the rest of the row still
            // binds.
            Log.e("Exc FollowingAdapter",e.getMessage());
        }
        holder.tvUserNameFollowing.setText(followingModel.getName());
        holder.itemView.setOnClickListener(v -> {
            // The id becomes a string through concatenation, so id 42 is stored as "42". It is
            // stored in the shared Constants field before the profile screen is started.
            Constants.selectedUserId = ""+followingModel.getId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });
        // Holders are recycled, so each bind shows the buttons of this row's follow state.
        if (followingModel.getIsFollow()) {
            holder.tvFollowing.setText(Constants.k_Translation.getUnfollow());
            holder.tvFollowing.setVisibility(View.VISIBLE);
            holder.btn_follow.setVisibility(View.GONE);
        } else {
            holder.btn_follow.setVisibility(View.VISIBLE);
            holder.tvFollowing.setVisibility(View.GONE);
        }
        holder.tvFollowing.setOnClickListener(v -> {
            // The row's own buttons are handed on so that the callback can switch them after a
            // successful unfollow.
            confirmUnfollow(followingModel.getId(),holder.btn_follow,holder.tvFollowing);
        });
        holder.btn_follow.setOnClickListener(v-> {
            // The model and the buttons switch to the followed state before the request goes out,
            // and the request's callbacks do not change them back.
            followingModel.setIsFollow(true);
            holder.tvFollowing.setText(Constants.k_Translation.getUnfollow());
            holder.tvFollowing.setVisibility(View.VISIBLE);
            holder.btn_follow.setVisibility(View.GONE);
            callAPIForFollowUser(followingModel.getId());
        });
    }

    private void callAPIForFollowUser(int follow_id) {
        loading.showLoadingDialog();
        // Integer.parseInt throws NumberFormatException if the stored userId is not numeric. The
        // target id and the language code are sent as strings.
        RestApi.getService().followUser(Integer.parseInt(sessionManager.getString("userId")),String.valueOf(follow_id),sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()){
                    Log.e("Message",""+response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                loading.hideLoadingDialog();

            }
        });
    }

    private void confirmUnfollow(int user_id,Button btn_follow,Button tvFollowing)
    {
        // The Cancel button has a null listener, so it only dismisses the dialog. Yes starts the
        // unfollow request.
        new AlertDialog.Builder(activity)
                .setTitle(Constants.k_Translation.getUnfollow())
                .setPositiveButton(Constants.k_Translation.getYes(), (dialog, which) -> callAPIForUnfollowUser(user_id,btn_follow,tvFollowing))
                .setNegativeButton(Constants.k_Translation.getCancel(), null).show();
    }
    private void callAPIForUnfollowUser(int unfollowId,Button btn_follow,Button textviewFollowing) {
        Log.e("userId",""+unfollowId);
        loading.showLoadingDialog();
        RestApi.getService().unFollow(Integer.parseInt(sessionManager.getString("userId")),String.valueOf(unfollowId),sessionManager.getString("language")).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                loading.hideLoadingDialog();
                if (response.isSuccessful()){
                    // Every entry with a matching id is cleared, duplicates included, so a later
                    // rebind of any of them shows Follow.
                    for (Datum d : followingList) if (d.getId() == unfollowId) d.setIsFollow(false);
                    btn_follow.setText(Constants.k_Translation.getFollow());
                    textviewFollowing.setText(Constants.k_Translation.getFollowing());
                    btn_follow.setVisibility(View.VISIBLE);
                    textviewFollowing.setVisibility(View.GONE);
                    Log.e("Message",""+response.body().getStatus());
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
        return followingList.size();
    }

    /**
     * An inner class, so instances keep a reference to the adapter.
     */
    public class FollowingVH extends RecyclerView.ViewHolder{
        TextView tvUserNameFollowing, tvUserLocationFollowing;
        CircleImageView ivUserFollowing;
        Button tvFollowing,btn_follow;
        public FollowingVH(@NonNull View itemView) {
            super(itemView);
            tvUserNameFollowing = itemView.findViewById(R.id.tvUserNameFollowing);
            tvUserLocationFollowing = itemView.findViewById(R.id.tvUserLocationFollowing);
            ivUserFollowing = itemView.findViewById(R.id.ivUserFollowing);
            tvFollowing = itemView.findViewById(R.id.tvFollowing);
            btn_follow=itemView.findViewById(R.id.btn_follow);
            // These labels are set once per view holder. Later binds change the visibility and
            // the Unfollow text, and an unfollow changes the text too.
            btn_follow.setText(Constants.k_Translation.getFollow());
            tvFollowing.setText(Constants.k_Translation.getUnfollow());
        }
    }
}
