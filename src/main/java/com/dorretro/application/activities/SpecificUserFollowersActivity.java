/*
 * Lists the followers of the user in Constants.selectedUserId, requested with the current user's
 * id and language. A non-empty result is shown through FollowersAdapter; a null or empty one shows
 * the translated no-followers text. The list is fetched in both onCreate and onStart, so opening
 * the screen sends two requests, and each return to the screen refetches and replaces the adapter.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.adapters.FollowersAdapter;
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

public class SpecificUserFollowersActivity extends AppCompatActivity {

    /**
     * The tag is FollowingActivity's class name, so log lines from here appear under that name.
     */
    private static final String TAG = FollowingActivity.class.getName();

    RecyclerView recyclerViewFollowers;
    TextView textview_nofollowers;
    SessionManager sessionManager;
    List<Datum> mlistpost;
    ArrayList<FollowingModel> followingModelArrayList = new ArrayList<>();
    LinearLayout llfollowers;
    CircularLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_user_followers);
        loading = new CircularLoading(this);
        sessionManager = new SessionManager(this);
        recyclerViewFollowers = findViewById(R.id.recyclerViewFollowers);
        textview_nofollowers = findViewById(R.id.textview_nofollowers);

        textview_nofollowers.setText(Constants.k_Translation.getNoFollowers());
        // The dialog is shown only here, but it is hidden by whichever reply arrives first.
        loading.showLoadingDialog();
        getDataFromServer();
    }


    @Override
    protected void onStart() {
        super.onStart();
        getDataFromServer();
    }

    private void getDataFromServer() {
        // selectedUserId must be a numeric string, because Integer.parseInt throws on anything
        // else.
        Call<Datum.Example> postsCall = RestApi.getService().getFollowers(Integer.parseInt(Constants.selectedUserId),sessionManager.getString("userId"),sessionManager.getString("language"));
        postsCall.enqueue(new Callback<Datum.Example>() {

            @Override
            public void onResponse(@NonNull Call<Datum.Example> call, @NonNull Response<Datum.Example> response) {
                if (response.isSuccessful()) {
                    // On a successful reply the body is used without a null check.
                    mlistpost = response.body().getData();
                    // A null or empty list counts as no followers.
                    if (mlistpost != null && !mlistpost.isEmpty()){
                        textview_nofollowers.setVisibility(View.GONE);
                        setRecyclerViewData(mlistpost);
                    }
                    else{
                        recyclerViewFollowers.setVisibility(View.GONE);
                        textview_nofollowers.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for successful and unsuccessful replies alike; an unsuccessful reply leaves
                // the list as it was.
                loading.hideLoadingDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Datum.Example> call, @NonNull Throwable t) {
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }


    /**
     * A new layout manager and adapter are built on every load, replacing the previous list rather
     * than updating it.
     */
    private void setRecyclerViewData(List<Datum> listpost) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewFollowers.setLayoutManager(mLayoutManager);
        FollowersAdapter adapter = new FollowersAdapter(this, listpost);
        recyclerViewFollowers.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
