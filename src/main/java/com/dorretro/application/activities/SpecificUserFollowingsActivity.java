/*
 * Shows the accounts followed by the user whose id is in Constants.selectedUserId. onCreate binds
 * the views and fills the header and empty-state texts from Constants.k_Translation, then calls
 * getDataFromServer. That method shows a loading dialog and enqueues an asynchronous getFollowing
 * request. Its callback hides the dialog, then either passes a non-empty list to
 * setRecyclerViewDataFollowing, which builds a vertical list with FollowingAdapter, or shows the
 * empty-state text in place of the list. Constants.selectedUserId must hold a numeric id before
 * this screen starts, because it is parsed as an integer.
 */
package com.dorretro.application.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorretro.application.R;
import com.dorretro.application.adapters.FollowingAdapter;
import com.dorretro.application.models.listOfFollowers.Datum;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecificUserFollowingsActivity extends AppCompatActivity {

    private static final String TAG = SpecificUserFollowingsActivity.class.getName();
    SessionManager sessionManager;
    CircularLoading loading;
    RecyclerView recyclerViewFollowing;
    TextView tv_header_bottomsheet, tv_nofollowings;
    List<Datum> mlistpost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_user_followings);
        loading=new CircularLoading(this);
        sessionManager=new SessionManager(SpecificUserFollowingsActivity.this);

        recyclerViewFollowing = findViewById(R.id.recyclerViewFollowings);
        tv_header_bottomsheet = findViewById(R.id.tv_header_bottomsheet);
        tv_header_bottomsheet.setText(Constants.k_Translation.getFollowing());

        tv_nofollowings = findViewById(R.id.tv_nofollowings);
        tv_nofollowings.setText(Constants.k_Translation.getNoFollowing());

        getDataFromServer();
    }

    /**
     * The selected id is sent twice, once parsed as an int and once as the raw string.
     * Integer.parseInt runs before the request is built and after the loading dialog is shown, so
     * a non-numeric id throws NumberFormatException at that point.
     */
    private void getDataFromServer() {
        loading.showLoadingDialog();
        Log.e("User Id",Constants.selectedUserId);
        String language = sessionManager.getString("language");
        Call<Datum.Example> call = RestApi.getService().getFollowing(
                Integer.parseInt(Constants.selectedUserId),
                Constants.selectedUserId,
                language
        );
        call.enqueue(new Callback<Datum.Example>() {
            @Override
            public void onResponse(Call<Datum.Example> call, Response<Datum.Example> response) {
                loading.hideLoadingDialog();
                // A non-success HTTP status only hides the dialog, so neither the list nor the
                // empty-state text changes.
                if (response.isSuccessful()) {
                    mlistpost = response.body().getData();
                    // Only a non-empty result updates Constants.followingListSize, stored as text,
                    // e.g. "3". An empty or null list leaves the previous value in place.
                    if (mlistpost != null && mlistpost.size()>0) {
                        Constants.followingListSize = ""+mlistpost.size();

                        Log.e(TAG, "listData: "+mlistpost.get(0).getImage());
                        setRecyclerViewDataFollowing(mlistpost);
                    }
                    else {
                        // The message was already set in onCreate and is set again here. Hiding
                        // the list leaves the message as the only visible content.
                        tv_nofollowings.setText(Constants.k_Translation.getNoFollowing());
                        tv_nofollowings.setVisibility(View.VISIBLE);
                        recyclerViewFollowing.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Datum.Example> call, Throwable t) {
                // A network failure is only logged, so the screen stays as laid out, with neither
                // the list nor the message filled in.
                loading.hideLoadingDialog();
                Log.e(TAG, "onFailure: "+t.getMessage() );
            }
        });
    }

    /**
     * Each call installs a new layout manager and adapter, so the list shows listData and nothing
     * from an earlier call.
     */
    private void setRecyclerViewDataFollowing(List<Datum> listData) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewFollowing.setLayoutManager(layoutManager);
        FollowingAdapter adapter = new FollowingAdapter(this,listData);
        recyclerViewFollowing.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
