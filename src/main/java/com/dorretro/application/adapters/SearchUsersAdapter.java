/*
 * Shows user search results as rows with avatar, name and a Follow or Unfollow button, and sends
 * follow changes to the server through RestApi. Each bind fetches the row's user from the list and
 * sets the picture and the visible button from that user's follow flag. Tapping a row or its name
 * stores the user id in two Constants fields and opens the profile screen. The follow calls show a
 * shared loading dialog, read the user id and language from the SessionManager created during
 * binding, and on success write the new state back into every matching list entry so that
 * rebinding keeps it.
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorretro.application.R;
import com.dorretro.application.activities.SpecificUserProfileActivity;
import com.dorretro.application.models.SearchUsers.Example;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.UserVH> {

    private Activity activity;
    private List<Example.User> userslist;

    /**
     * Created in onBindViewHolder, not in the constructor, so the follow and unfollow calls only
     * work once at least one row has been bound.
     */
    SessionManager sessionManager;
    /**
     * Made once per adapter and shared by every request, so overlapping requests show and hide the
     * same dialog.
     */
    CircularLoading loading;

    /**
     * The given list is kept by reference, so addUsers appends to the caller's list.
     */
    public SearchUsersAdapter(Activity activity, List<Example.User> users) {
        this.activity = activity;
        this.userslist = users;
        loading = new CircularLoading(activity);
    }

    @Override
    public UserVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item,parent, false);
        return new UserVH(view);

    }

    @Override
    public void onBindViewHolder(UserVH holder, int position) {
        // Position indexes straight into the list, so getItemCount must report the size of the
        // same list that filterData or addUsers last set.
        final Example.User item = userslist.get(position);
        sessionManager = new SessionManager(activity);
        Log.e("SIZE", String.valueOf(userslist.size()));
        Log.e("item 0", item.getName());
        // An image value is loaded with Glide, centre-cropped, with the placeholder shown while it
        // loads; otherwise the placeholder drawable is set directly.
        if (!item.getImage().equals("")) {
            Glide.with(activity)
                    .load(item.getImage())
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(holder.circleimage_user);
        } else {
            holder.circleimage_user.setImageDrawable(activity
                    .getResources().getDrawable(R.drawable.ic_user_placeholder));
        }

        // Both buttons are set on every bind because holders are recycled and may still show the
        // previous row's state.
        if (item.getIsFollow()) {
            holder.btn_unfollow.setVisibility(View.VISIBLE);
            holder.btn_follow.setVisibility(View.GONE);
        } else {
            holder.btn_follow.setVisibility(View.VISIBLE);
            holder.btn_unfollow.setVisibility(View.GONE);

        }

        holder.textview_username.setText(item.getName());
        // Both fields get the same id before the profile screen opens, so that screen can read
        // whichever one it uses.
        holder.itemView.setOnClickListener(v -> {
            Constants.selectedUserId = item.getId();
            Constants.userIdFromHome = item.getId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);
        });

        holder.textview_username.setOnClickListener(view1 -> {
            Constants.selectedUserId = item.getId();
            Constants.userIdFromHome = item.getId();
            ApplicationHandler.intent(SpecificUserProfileActivity.class);

        });

        // The buttons swap before the request is sent; the response handler sets the same state
        // again on success and swaps them back otherwise.
        holder.btn_follow.setOnClickListener(view1 -> {
            holder.btn_unfollow.setVisibility(View.VISIBLE);
            holder.btn_follow.setVisibility(View.GONE);
            callAPIForFollowUser(item.getId(), holder.btn_follow, holder.btn_unfollow);
        });

        // Unlike Follow, the buttons are not swapped first here; they change only when the server
        // answers.
        holder.btn_unfollow.setOnClickListener(view1 -> {
            callAPIForUnfollowUser(item.getId(), holder.btn_follow, holder.btn_unfollow);
        });
    }


    /**
     * Appends to whichever list reference the adapter holds now, so after filterData this grows
     * the list passed there.
     */
    public void addUsers(List<Example.User> items) {
        userslist.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The Yes button runs the unfollow request; Cancel has no listener and only closes the dialog.
     */
    private void confirmUnfollow(String id, final Button btn_follow, final Button textViewFollowing) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Unfollow User");
        alert.setMessage("Are you sure you want to unfollow this user");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                callAPIForUnfollowUser(id, btn_follow, textViewFollowing);
            }
        });

        alert.setNegativeButton("Cancel",
                null);
        alert.show();
    }

    private void callAPIForFollowUser(String user_id, Button btn_follow, Button textviewFollowing) {
        loading.showLoadingDialog();
        // The stored user id is parsed with Integer.parseInt, so a missing or non-numeric value
        // throws NumberFormatException before any request is sent.
        Call<com.dorretro.application.models.userUpdate.Example> caller = RestApi.getService().followUser(Integer.parseInt(sessionManager.getString("userId")), user_id, sessionManager.getString("language"));
        caller.enqueue(new Callback<com.dorretro.application.models.userUpdate.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.userUpdate.Example> call, Response<com.dorretro.application.models.userUpdate.Example> response) {
                loading.hideLoadingDialog();
                // A recorded follow sets the buttons and the row's follow state; any other answer
                // or a failure puts the Follow button back.
                if (response.isSuccessful() && response.body().getStatus()) {
                    // Every entry with this id is marked followed, so a later rebind of that row
                    // shows Unfollow rather than the old state.
                    for (Example.User u : userslist) if (u.getId().equals(user_id)) u.setIsFollow(true);
                    // The labels are set again from the current translation as well as the
                    // visibility.
                    btn_follow.setText(Constants.k_Translation.getFollow());
                    textviewFollowing.setText(Constants.k_Translation.getUnfollow());
                    btn_follow.setVisibility(View.GONE);
                    textviewFollowing.setVisibility(View.VISIBLE);
                    Log.e("Message", "" + response.body().getStatus());
                } else {
                    btn_follow.setVisibility(View.VISIBLE);
                    textviewFollowing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.userUpdate.Example> call, Throwable t) {
                loading.hideLoadingDialog();
                btn_follow.setVisibility(View.VISIBLE);
                textviewFollowing.setVisibility(View.GONE);
            }
        });
    }

    private void callAPIForUnfollowUser(String user_id, Button btn_follow, Button textviewFollowing) {
        loading.showLoadingDialog();
        Call<com.dorretro.application.models.userUpdate.Example> caller = RestApi.getService().unFollow(Integer.parseInt(sessionManager.getString("userId")), user_id,sessionManager.getString("language"));
        caller.enqueue(new Callback<com.dorretro.application.models.userUpdate.Example>() {
            @Override
            public void onResponse(Call<com.dorretro.application.models.userUpdate.Example> call, Response<com.dorretro.application.models.userUpdate.Example> response) {
                loading.hideLoadingDialog();
                // Only the HTTP status is checked here, not the status field in the body as the
                // follow call does.
                if (response.isSuccessful()) {
                    // Clears the follow flag on matching entries, so a rebind shows Follow.
                    for (Example.User u : userslist) if (u.getId().equals(user_id)) u.setIsFollow(false);
                    btn_follow.setText(Constants.k_Translation.getFollow());
                    textviewFollowing.setText(Constants.k_Translation.getUnfollow());
                    btn_follow.setVisibility(View.VISIBLE);
                    textviewFollowing.setVisibility(View.GONE);
                    Log.e("Message", "" + response.body().getStatus());
                }
            }

            @Override
            public void onFailure(Call<com.dorretro.application.models.userUpdate.Example> call, Throwable t) {
                // On failure only the dialog closes; the buttons keep whatever they showed before
                // the tap.
                loading.hideLoadingDialog();
            }
        });
    }


    /**
     * Replaces the list reference instead of copying, so later addUsers calls append to this
     * list.
     */
    public void filterData(List<Example.User> users) {

        this.userslist = users;

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // For example, after filterData with three users and addUsers with two, this returns five.
        return userslist.size();
    }

    /**
     * Caches the row's views and sets the translated button labels once, when the holder is
     * created.
     */
    public static class UserVH extends RecyclerView.ViewHolder {
        TextView textview_username;
        Button btn_follow;
        ImageView circleimage_user;
        Button btn_unfollow;

        public UserVH(View itemView) {
            super(itemView);
            textview_username = itemView.findViewById(R.id.textview_username);
            btn_follow = itemView.findViewById(R.id.btn_follow);
            btn_follow.setText(Constants.k_Translation.getFollow());
            circleimage_user = itemView.findViewById(R.id.circleimage_user);
            btn_unfollow = itemView.findViewById(R.id.btn_unfollow);
            btn_unfollow.setText(Constants.k_Translation.getUnfollow());
        }
    }
}
