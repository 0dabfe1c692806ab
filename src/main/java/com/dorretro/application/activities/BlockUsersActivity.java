/*
 * Shows the signed-in user's blocked list. On creation it wires the back arrow, then getBlockUsers
 * asks the REST service for the list under the stored userId and fills the RecyclerView only when
 * the reply is successful and holds at least one entry. unblockUser sends an "unblock" request for
 * the id in Constants.selectedUserId on behalf of the same stored userId, and closes the screen
 * when the returned status is true. Both requests show the CircularLoading dialog before enqueuing
 * and hide it in each of their callbacks.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.adapters.BlockUsersAdapter;
import com.dorretro.application.models.ugc.BlockedUser;
import com.dorretro.application.models.ugc.UgcModel;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUsersActivity extends AppCompatActivity {

    ImageView ivBack;
    RecyclerView rvList;
    SessionManager sessionManager;
    BlockUsersAdapter adapter;
    CircularLoading loading;
    LinearLayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_users);
        sessionManager = new SessionManager(this);
        loading = new CircularLoading(this);
        ivBack = findViewById(R.id.ivBackSettings);
        rvList = findViewById(R.id.rvBlockUsers);
        ivBack.setOnClickListener(v->{
            onBackPressed() ;
        });
        // The fetch runs last because its callbacks use rvList and sessionManager, which must
        // already be assigned.
        getBlockUsers();
    }

    private void getBlockUsers() {
        final Call<List<BlockedUser>> call = RestApi.getService().blockUserList(sessionManager.getString("userId"), "blocked_users");
        loading.showLoadingDialog();
        call.enqueue(new Callback<List<BlockedUser>>() {
            @Override
            public void onResponse(Call<List<BlockedUser>> call, Response<List<BlockedUser>> response) {
                loading.hideLoadingDialog();
                if(response.isSuccessful())
                {
                    // An empty list leaves the RecyclerView with no layout manager or adapter, so
                    // nothing is drawn and no message is shown.
                    if(response.body().size() != 0) {
                      mLayoutManager = new LinearLayoutManager(BlockUsersActivity.this, LinearLayoutManager.VERTICAL, false);
                        rvList.setLayoutManager(mLayoutManager);
                        // The adapter is built fresh from each successful reply and also receives
                        // the current userId.
                        adapter = new BlockUsersAdapter(BlockUsersActivity.this,sessionManager.getString("userId"), response.body());
                        rvList.setAdapter(adapter);
                    }
                }else
                {
                    Toast.makeText(BlockUsersActivity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<BlockedUser>> call, Throwable t) {
                loading.hideLoadingDialog();
                Toast.makeText(BlockUsersActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void unblockUser() {
        // The target id is read from the static Constants.selectedUserId, so it must be set before
        // this runs; the acting user comes second.
        final Call<UgcModel> call = RestApi.getService().blockUnblockUser(Constants.selectedUserId, sessionManager.getString("userId"), "unblock");
        loading.showLoadingDialog();
        call.enqueue(new Callback<UgcModel>() {
            @Override
            public void onResponse(Call<UgcModel> call, Response<UgcModel> response) {
                loading.hideLoadingDialog();
                if(response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Toast.makeText(BlockUsersActivity.this, "Done", Toast.LENGTH_LONG).show();
                        // The toast is shown first, then onBackPressed closes the screen.
                        onBackPressed();
                    } else {
                        Toast.makeText(BlockUsersActivity.this, "Error", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UgcModel> call, Throwable t) {
                // A failed unblock only hides the dialog, with no toast.
                loading.hideLoadingDialog();

            }
        });
    }
}
