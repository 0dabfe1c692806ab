/*
 * Hosts a two-tab search screen that swaps fragments in one container: the first tab shows
 * UserFragment and the second DestinationFragment. onCreate shows UserFragment first and then
 * wires up the tabs. Each tab change replaces the container's fragment, makes the selected tab's
 * label bold and returns the previous one to normal. All visible strings come from
 * Constants.k_Translation.
 */
package com.dorretro.application.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorretro.application.R;
import com.dorretro.application.activities.ui.searchPost.DestinationFragment;
import com.dorretro.application.activities.ui.users.UserFragment;
import com.dorretro.application.utils.Constants;

public class UserSearchActivity extends AppCompatActivity {


    TextView textview_header;
    ImageView ic_back;
    FrameLayout fragmentContainer;
    private TabLayout tabLayout_searchUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_search);

        textview_header = findViewById(R.id.textview_header);

        textview_header.setText(Constants.k_Translation.getSearch());
        ic_back = findViewById(R.id.ic_back);

        ic_back.setOnClickListener(v -> onBackPressed());


        //  fragment initialization here

        fragmentContainer = findViewById(R.id.fragment_container_users);
        tabLayout_searchUsers = findViewById(R.id.tabLayout_searchUsers);

        // The first fragment is set directly because the tab listener is added afterwards and only
        // receives later selection changes.
        setFragment(new UserFragment());

        setupTabLayout();
    }


    private void setupTabLayout() {

        // getTabAt(0) and getTabAt(1) expect the layout to already declare at least two tabs; no
        // tabs are created here.
        tabLayout_searchUsers.getTabAt(0).setText(Constants.k_Translation.getUsers());
        tabLayout_searchUsers.getTabAt(1).setText(Constants.k_Translation.getSearchPosts());
        tabLayout_searchUsers.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Any position other than 0 opens DestinationFragment. A new fragment instance is
                // created on every switch, so fragment state is not kept across tab changes.
                if (tab.getPosition() == 0) { //User

                    setFragment(new UserFragment());
                    textview_header.setText(Constants.k_Translation.getSearch());

                } else { //  destination

                    setFragment(new DestinationFragment());
                    textview_header.setText(Constants.k_Translation.getSearch());


                }

                // make the selected tab's text bold
                ViewGroup vg = (ViewGroup) tabLayout_searchUsers.getChildAt(0);
                // The TabLayout's first child holds one view per tab, in position order. The loop
                // finds the TextView among that tab view's children and sets its typeface.
                ViewGroup tabs = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabsChildCount = tabs.getChildCount();
                for (int i = 0; i < tabsChildCount; i++) {
                    View tabViewChild = tabs.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // This mirrors the bolding in onTabSelected, so only the current tab stays bold.
                ViewGroup vg = (ViewGroup) tabLayout_searchUsers.getChildAt(0);
                ViewGroup tabs = (ViewGroup) vg.getChildAt(tab.getPosition());

                int tabsChildCount = tabs.getChildCount();
                for (int i = 0; i < tabsChildCount; i++) {
                    View tabViewChild = tabs.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }

            }

            // Reselecting the current tab leaves the fragment in place.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }


    /**
     * replace removes whatever fragment the container holds before adding the new one, and commit
     * schedules the transaction to run asynchronously.
     */
    private void setFragment(Fragment userFragment) {

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_users, userFragment)
                .commit();


    }
}
