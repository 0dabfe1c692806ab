/*
 * Shows the signed-in user's profile: name, photo, bio, link and follower and following counts,
 * with two tabs that swap a posts list and a notifications list into a child container. Bio, link,
 * name and photo are first filled from SessionManager. onStart then asks the server for the user's
 * details, writes bio and link back to the session and updates the views.
 * Constants.currentFragment records the showing tab (1 posts, 2 notifications).
 * Constants.isCameFromNotificationIntent, set when another screen is opened from the notifications
 * tab, makes the next onStart reopen that tab. A "blocked" answer shows a dialog that clears the
 * session and restarts at the language screen.
 */
package com.dorretro.application.activities.ui.profile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dorretro.application.R;
import com.dorretro.application.activities.SpecificUserFollowersActivity;
import com.dorretro.application.activities.FollowingActivity;
import com.dorretro.application.activities.LanguageActivity;
import com.dorretro.application.activities.SettingsActivity;
import com.dorretro.application.activities.ui.myPost.MyPostFragment;
import com.dorretro.application.activities.ui.notification.NotificationFragment;
import com.dorretro.application.models.UserDetail.Data;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.RestApi;
import com.dorretro.application.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    public static String TAG = ProfileFragment.class.getName();

    TextView tv_noOfFollowers,tv_noOfFollowings,textView_following,textView_followers;


    AppBarLayout appBarLayout;
    FrameLayout fragmentContainer;

    private TabLayout tabLayoutProfile;
    SessionManager sessionManager;

    TextView tvSettings;
    private TextView textview_link;
    private TextView textview_name;
    private TextView textview_bio;
    CircleImageView iv_profile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionManager = new SessionManager(requireActivity());

        tvSettings = view.findViewById(R.id.tvSettings);

        iv_profile = view.findViewById(R.id.iv_profile);
        textview_bio = view.findViewById(R.id.textview_bio);
        textview_name = view.findViewById(R.id.textview_name);
        textview_link = view.findViewById(R.id.textview_link);



        appBarLayout = view.findViewById(R.id.appBarLayout);
        // Puts the link and bio views into static fields in Constants, where other code can reach
        // them; they keep pointing at this view until the next onViewCreated replaces them.
        Constants.tvLink = view.findViewById(R.id.textview_link);
        Constants.tvBio = view.findViewById(R.id.textview_bio);



        textview_link.setOnClickListener(v -> {
            // An unset link opens nothing, and only a link without a scheme gets http:// put first.
            String link = sessionManager.getString("link");
            if (link.isEmpty() || link.equals("nothing") || link.equals("null")) return;
            String url = link.matches("(?i)[a-z][a-z0-9+.-]*://.*") ? link : "http://" + link;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Chrome is asked for first; if no activity matches, the toast is shown and the same
            // intent is sent again without a package, letting the system choose any app that can
            // view the URL.
            i.setPackage("com.android.chrome");
            try {
                getActivity().startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), "unable to open this url", Toast.LENGTH_SHORT).show();
                i.setPackage(null);
                getActivity().startActivity(i);
            }
        });

        //set BIO details.
        if (!sessionManager.getString("bio").equals("nothing")) {
            String bio = sessionManager.getString("bio");
            if (!bio.equals("null")) {
                textview_bio.setText(bio);
                Log.e(TAG, "onViewCreated: ");
            }
        }

        //set link details.
        if (!sessionManager.getString("link").equals("nothing")) {
            String link = sessionManager.getString("link");
            if (!link.equals("null")) {
                textview_link.setText(link);
            }
        }

        // Every label text comes from the translation object in Constants rather than from
        // resources.
        tvSettings.setText(Constants.k_Translation.getAppSettings());
        tv_noOfFollowers = view.findViewById(R.id.tv_noOfFollowers);

        tabLayoutProfile = view.findViewById(R.id.tabLayoutProfile);

        tv_noOfFollowings = view.findViewById(R.id.tv_noOfFollowings);
        textView_following = view.findViewById(R.id.textview_following);
        textView_followers = view.findViewById(R.id.textview_followerss);
        textView_followers.setText(Constants.k_Translation.getFollowers());
        textView_following.setText(Constants.k_Translation.getFollowing());

        fragmentContainer = view.findViewById(R.id.fragment_container_profile);

        // Leaving from the notifications tab sets the flag, so onStart on return selects
        // notifications again rather than posts.
        view.findViewById(R.id.tvSettings).setOnClickListener(v -> {
            if (Constants.currentFragment == 2){
                Constants.isCameFromNotificationIntent = true;
            }
            ApplicationHandler.intent(SettingsActivity.class);
        });

        view.findViewById(R.id.llFollowing).setOnClickListener(v -> {
            if (Constants.currentFragment == 2){
                Constants.isCameFromNotificationIntent = true;
            }
            // Sets the shared selected user to this user's own id, so the next screen lists this
            // user's followings.
            Constants.selectedUserId = sessionManager.getString("userId");


            ApplicationHandler.intent(FollowingActivity.class);
        });

        view.findViewById(R.id.llfollowerx).setOnClickListener(v -> {
            if (Constants.currentFragment == 2){
                Constants.isCameFromNotificationIntent = true;
            }
            Constants.selectedUserId = sessionManager.getString("userId");
            ApplicationHandler.intent(SpecificUserFollowersActivity.class);
        });
    }

    @Override
    public void onStart() {
        // The detail request is only started here, and its answer arrives later on the main
        // thread. setupTabLayout must run before a tab is selected so the texts and listener are
        // in place. Selecting a tab that is not already current also fires the listener, which
        // sets currentFragment and replaces the child fragment again.
        super.onStart();
        getDataFromServer();
        setupTabLayout();
        if (Constants.isCameFromNotificationIntent) {
            setFragment(new NotificationFragment());
            tabLayoutProfile.getTabAt(1).select();
            // The flag is cleared so it reopens the notifications tab only for this one return.
            Constants.isCameFromNotificationIntent = false;
            Constants.currentFragment = 2;
        } else {
            setFragment(new MyPostFragment());
            tabLayoutProfile.getTabAt(0).select();
            Constants.currentFragment = 1;
        }

        // The empty catch drops any exception from the session reads, the view updates or Glide,
        // leaving the views as they were.
        try {
            //set Bio text
            if (!sessionManager.getString("bio").equals("nothing")) {
                String bio = sessionManager.getString("bio");
                if (!bio.equals("null")) {
                    textview_bio.setText(bio);
                    Log.e(TAG, "onStart: ");
                }
            }

            //set link details.
            if (!sessionManager.getString("link").equals("nothing")) {
                String link = sessionManager.getString("link");
                if (!link.equals("null")) {
                    textview_link.setText(link);
                }
            }

            textview_name.setText(sessionManager.getString("username"));
            Glide.with(requireActivity()).load(sessionManager.getString("imgurl")).placeholder(R.drawable.ic_user_placeholder).into(iv_profile);

        } catch (Exception e) {

        }
    }

    private void getDataFromServer() {
        // The same userId is sent as both of the first two arguments, with "1" as the third and
        // the stored language last.
        RestApi.getService().UserDetail(sessionManager.getString("userId"), sessionManager.getString("userId"), "1",sessionManager.getString("language")).enqueue(new Callback<Data.Example>() {
            @Override
            public void onResponse(Call<Data.Example> call, Response<Data.Example> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Follower and following counts are taken as given by the server and set
                        // straight as the text.
                        tv_noOfFollowers.setText(response.body().getData().getFollowers());
                        tv_noOfFollowings.setText(response.body().getData().getFollowing());
                        textview_name.setText(sessionManager.getString("username"));
                        if (response.body().getData().getBio() != null) {
                            // Bio and link are stored only when the server sends them, so a null
                            // leaves the old session value. The next onStart shows what was stored
                            // here.
                            sessionManager.put("bio", "" + response.body().getData().getBio());
                            textview_bio.setText("" + response.body().getData().getBio());
                        }

                        if (response.body().getData().getLink() != null) {
                            sessionManager.put("link", "" + response.body().getData().getLink());
                            textview_link.setText("" + response.body().getData().getLink());
                        }
                        try {
                            Log.e("User Image", sessionManager.getString("imgurl"));
                            // The photo URL comes from the session, not from this response. The
                            // catch drops the exception requireActivity throws when the fragment
                            // is no longer attached.
                            Glide.with(requireActivity()).load(sessionManager.getString("imgurl")).centerCrop().placeholder(R.drawable.ic_user_placeholder).into(iv_profile);

                        } catch (Exception e) {

                        }

                    } else {
                        // Not once the user has left the screen (the fragment is detached).
                        if (isAdded() && "blocked".equals(response.body().getAction())) {
                            ProfileBlockDialog();
                        }

                    }
                }
            }

            // On failure nothing changes; the views keep the values read from the session.
            @Override
            public void onFailure(Call<Data.Example> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the tab titles and the following count, then puts in place the listener that swaps the
     * child fragment and bolds the chosen tab's title.
     */
    private void setupTabLayout() {
        Integer[] ints = {1, 2, 3, 4, 5, 6};
        StringBuilder res = new StringBuilder();
        int i = 0;
        for (Integer element : ints) {
            res.append(ints[i++]).append(",");
        }
        String list = res.toString();
        list = list.substring(0, list.length() - 1);
        // The layout must already hold at least two tabs, since getTabAt returns null for a
        // missing position.
        tabLayoutProfile.getTabAt(0).setText(Constants.k_Translation.getMyPosts());
        tabLayoutProfile.getTabAt(1).setText(Constants.k_Translation.getNotifications());

        // The following count comes from a shared field in Constants, with "0" used when it is
        // null; the server answer replaces it later.
        if (Constants.followingListSize == null) {
            tv_noOfFollowings.setText("0");
        } else {

            tv_noOfFollowings.setText(Constants.followingListSize);
        }

        // Each start sets the listener up again, so the one from the last start goes first.
        tabLayoutProfile.clearOnTabSelectedListeners();
        tabLayoutProfile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                expandCollapsingToolbar();
                if (tab.getPosition() == 0) {
                    Constants.currentFragment = 1;
                    setFragment(new MyPostFragment());
                } else {
                    Constants.currentFragment = 2;
                    setFragment(new NotificationFragment());
                }
                // Walks TabLayout's own view tree, whose first child holds one view per tab in tab
                // order, and bolds each TextView inside the chosen tab.
                ViewGroup vg = (ViewGroup) tabLayoutProfile.getChildAt(0);
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabChildsCount = vgTab.getChildCount();
                for (int a = 0; a < tabChildsCount; a++) {
                    View tabViewChild = vgTab.getChildAt(a);
                    if (tabViewChild instanceof TextView) {

                        ((TextView) tabViewChild).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Resets the title of the tab being left to normal weight, so only one tab title
                // is ever bold.
                ViewGroup vg = (ViewGroup) tabLayoutProfile.getChildAt(0);
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabChildsCount = vgTab.getChildCount();
                for (int a = 0; a < tabChildsCount; a++) {
                    View tabViewChild = vgTab.getChildAt(a);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Selecting any tab calls this, which expands the app bar fully so the profile header is shown
     * again.
     */
    private void expandCollapsingToolbar() {
        appBarLayout.setExpanded(true);
    }

    /**
     * Uses this fragment's child fragment manager, as the profile container is in its view, and
     * replaces whatever is in that container. commit() is asynchronous, so the swap happens after
     * this returns.
     */
    private void setFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_profile, fragment).commit();
    }


    /**
     * The dialog cannot be cancelled, so OK is its only way out. OK clears the session, opens the
     * language screen and finishes this activity together with those below it in its task.
     */
    private void ProfileBlockDialog() {
        new AlertDialog.Builder(requireActivity()).setCancelable(false).setTitle(Constants.k_Translation.getProfileBlockedTitle()).setMessage(Constants.k_Translation.getProfileActiveBody()).setPositiveButton(Constants.k_Translation.getOk(), (dialog, which) -> {
            sessionManager.clearSession();
            ApplicationHandler.intent(LanguageActivity.class);
            requireActivity().finishAffinity();
        }).show();
    }
}
