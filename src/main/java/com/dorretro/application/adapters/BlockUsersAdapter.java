/*
 * Lists blocked users, each row showing a name and an unblock button. A tap sends an unblock
 * request for that row's user on behalf of the user id given at construction, with a loading
 * dialog shown until either callback runs. On a successful response with a true status, the row is
 * removed from the list the adapter was given and the view is refreshed, followed by a "Done"
 * toast; a false status shows "Error".
 */
package com.dorretro.application.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.models.ugc.BlockedUser;
import com.dorretro.application.models.ugc.UgcModel;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.RestApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUsersAdapter extends RecyclerView.Adapter<BlockUsersAdapter.BlockUsersVH> {

    /**
     * The list passed in by the caller; unblocking removes entries from it directly.
     */
    private List<BlockedUser> list;
    private Context context;
    String userId;
    CircularLoading loading;

    /**
     * The context must be an Activity because the loading dialog is built from it.
     */
    public BlockUsersAdapter(Activity context, String userId, List<BlockedUser> list) {
        this.list = list;
        this.context = context;
        this.userId = userId;
        loading = new CircularLoading(context);
    }

    @NonNull
    @Override
    public BlockUsersVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.block_user_item, parent, false);
        return new BlockUsersVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockUsersVH holder, int position) {
        holder.username.setText(list.get(position).getName());
        // The click listener captures the position at bind time, so it only stays correct while
        // rows are rebound after each change.
        holder.btn.setOnClickListener(v -> {
            unblock(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class BlockUsersVH extends RecyclerView.ViewHolder {
        Button btn;
        TextView username;

        public BlockUsersVH(@NonNull View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.textview_username);
            btn = itemView.findViewById(R.id.btn_unblock);

        }
    }

    void unblock(int position) {
        // The row's blocked user id comes first, then the owning user id, with "unblock" as the
        // action.
        Call<UgcModel> call = RestApi.getService().blockUnblockUser(list.get(position).getUserId(), userId, "unblock");
        loading.showLoadingDialog();
        call.enqueue(new Callback<UgcModel>() {
            @Override
            public void onResponse(Call<UgcModel> call, Response<UgcModel> response) {
                loading.hideLoadingDialog();
                // A response outside the 2xx range only hides the dialog; no toast is shown.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        list.remove(position);
                        notifyItemRemoved(position);
                        // After a removal, later rows shift up by one. A full refresh rebinds
                        // them, so each click listener picks up its new position.
                        notifyDataSetChanged();
                        Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<UgcModel> call, Throwable t) {
                loading.hideLoadingDialog();
            }
        });
    }
}
