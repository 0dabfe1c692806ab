/*
 * Shows the user's notifications page by page. The first page loads under a blocking dialog when
 * the view is created, and each pull up from the bottom requests the next page and appends it.
 * page holds the last requested page and is only ever incremented, so rows build up in the
 * adapter. The empty-state text is updated after each reply and whenever the adapter reports a
 * full change.
 */
package com.dorretro.application.activities.ui.notification;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.dorretro.application.R;
import com.dorretro.application.adapters.NotificationsAdapter;
import com.dorretro.application.models.NotificationResponse;
import com.dorretro.application.utils.CircularLoading;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the signed-in user's notifications: the first page on open, the next one on each swipe up
 * at the bottom. Row taps and removal are handled by NotificationsAdapter.
 */
public class NotificationFragment extends Fragment {
    private static final String TAG = NotificationFragment.class.getName();
    CircularLoading loading;
    SessionManager sessionManager;
    SwipyRefreshLayout swipeRefreshNotifications;
    NotificationsAdapter adapter;
    TextView tvNoNotifications;
    /**
     * Pages start at 1, and a bottom pull increments it before the request, so the second request
     * asks for page 2.
     */
    int page = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        loading = new CircularLoading(requireActivity());
        sessionManager = new SessionManager(requireActivity());
        tvNoNotifications = view.findViewById(R.id.tvNoNotifications);
        tvNoNotifications.setText(Constants.k_Translation.getNoNotifications() + "\n"
                + Constants.k_Translation.getNotificationsWillAppearHere());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerviewNotifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationsAdapter(requireActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Removing the last row shows the empty-state text too.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                tvNoNotifications.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        swipeRefreshNotifications = view.findViewById(R.id.swipeRefreshNotifications);
        swipeRefreshNotifications.setOnRefreshListener(direction -> {
            // Only the bottom direction loads; a pull from the top just stops the indicator.
            if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                // The one-second delay keeps the refresh indicator visible before the request
                // starts. page is incremented at that moment, whatever the request then returns.
                new Handler().postDelayed(() -> getNotifications(++page), 1000);
            } else {
                swipeRefreshNotifications.setRefreshing(false);
            }
        });
        // The blocking dialog is used only for the first load; later pages use the swipe
        // indicator.
        loading.showLoadingDialog();
        getNotifications(page);
        return view;
    }

    /** Appends the page's rows; the empty-state text shows while no row is listed. */
    private void getNotifications(int page) {
        // The page number is sent as text, together with the language and user id from the
        // session.
        RestApi.getService().NotificationList(sessionManager.getString("language"),
                sessionManager.getString("userId"), String.valueOf(page)).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(@NonNull Call<NotificationResponse> call, @NonNull Response<NotificationResponse> response) {
                // Both indicators are cleared first, so they stop whatever the outcome.
                loading.hideLoadingDialog();
                swipeRefreshNotifications.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()
                        && response.body().getPosts() != null) {
                    // Rows are appended, never replaced; a false status or missing posts adds
                    // nothing.
                    adapter.addNotifications(response.body().getPosts());
                }
                // Recomputed after every reply, so the text shows when the first page comes back
                // empty or unsuccessful.
                tvNoNotifications.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<NotificationResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                // On a network failure, the list and the empty-state text stay as they were.
                loading.hideLoadingDialog();
                swipeRefreshNotifications.setRefreshing(false);
            }
        });
    }
}
