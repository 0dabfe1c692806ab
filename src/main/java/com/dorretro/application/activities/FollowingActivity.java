/*
 * Loads the list of accounts followed by the user whose id is in Constants.selectedUserId and
 * shows them in a vertical list. onCreate sets the translated labels and calls getDataFromServer.
 * That method sends an asynchronous request while a loading dialog is shown. Its callback either
 * passes the returned entries to setRecyclerViewDataFollowing or hides the list and shows the "no
 * following" message. When entries come back, their count is also written to the shared
 * Constants.followingListSize.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.adapters.FollowingAdapter;
import com.dorretro.application.models.FollowingModel;
import com.dorretro.application.models.listOfFollowers.Datum;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingActivity extends AppCompatActivity {
    private static String TAG = FollowingActivity.class.getName();
    ImageView ivBackSettings;
    TextView tvFollowings,textview_nofollowing;
    RecyclerView recyclerViewFollowing;
    CircularLoading loading;
    List<Datum> mlistpost;
    ArrayList<FollowingModel> followingModelArrayList = new ArrayList<>();

    SessionManager sessionManager ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
         loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);

        recyclerViewFollowing = findViewById(R.id.recyclerViewFollowings);
        textview_nofollowing = findViewById(R.id.textview_nofollowing);
        tvFollowings = findViewById(R.id.tvFollowings);
        // Label texts come from the shared Constants.k_Translation object, which must be non-null
        // here or these setText calls throw.
        tvFollowings.setText(Constants.k_Translation.getFollowing());
        ivBackSettings = findViewById(R.id.ivBackSettings);
        ivBackSettings.setOnClickListener(view -> {
            onBackPressed();
        });

        textview_nofollowing.setText(Constants.k_Translation.getNoFollowing());

        getDataFromServer();

        Log.e("SelectedUser ID", "" + Constants.selectedUserId);
        // After the request has been started, Constants.specificUserProfile is left false whatever
        // its earlier value was.
        if (Constants.specificUserProfile) {
            Constants.specificUserProfile = false;
        }


    }

    private void getDataFromServer() {
        Log.e("Own Followers","Yes");
        loading.showLoadingDialog();
        // Sends the viewed user's id as an int, plus the logged-in user id and language read from
        // the session. parseInt throws NumberFormatException unless selectedUserId is a decimal
        // integer, so "12" becomes 12.
        RestApi.getService().getFollowing(Integer.parseInt(Constants.selectedUserId), sessionManager.getString("userId"), sessionManager.getString("language")).enqueue(new Callback<Datum.Example>() {
            @Override
            public void onResponse(Call<Datum.Example> call, Response<Datum.Example> response) {
                if (response.isSuccessful()) {
                    mlistpost = response.body().getData();
                    // An empty list hides the RecyclerView and shows the no-following text
                    // instead. An unsuccessful response changes neither view; it only dismisses
                    // the dialog below.
                    if (mlistpost.size() != 0) {
                        // Stored as text, so 3 entries give "3". It is not touched for an empty
                        // list, so any earlier value stays.
                        Constants.followingListSize = ""+mlistpost.size();
                        Log.e(TAG, "listData: " + mlistpost.get(0).getImage());
                        setRecyclerViewDataFollowing(mlistpost);
                  }
                    else {
                        recyclerViewFollowing.setVisibility(View.GONE);
                        textview_nofollowing.setVisibility(View.VISIBLE);
                    }
                }
                // Dismissed after the views are updated, for both successful and error responses.
                // onFailure dismisses it too but only logs the message.
                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<Datum.Example> call, Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }



    /**
     * Each call builds a new vertical layout manager and a new adapter over the given list,
     * replacing whatever the RecyclerView showed before.
     */
    private void setRecyclerViewDataFollowing(List<Datum> mlistpost) {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewFollowing.setLayoutManager(linearLayoutManager);
        FollowingAdapter followingAdapter = new FollowingAdapter(this, mlistpost);
        recyclerViewFollowing.setAdapter(followingAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
