/*
 * Supplies the fragments for a tab pager: home at index 0, search at 1 and profile at 2. The page
 * count comes from the constructor rather than from the switch, and any index past 2 falls back to
 * a new HomeFragment. Each getItem call builds a new fragment, and FragmentStatePagerAdapter keeps
 * only the saved state of pages that move off screen.
 */
package com.dorretro.application.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dorretro.application.activities.ui.home.HomeFragment;
import com.dorretro.application.activities.ui.profile.ProfileFragment;
import com.dorretro.application.activities.ui.searching.NewSearchFragment;

public class PageAdapter extends FragmentStatePagerAdapter {

    private int noOfTabs;
    private TabLayout tabLayout;

    public PageAdapter(@NonNull FragmentManager fm, int noOfTabs, TabLayout tabLayout) {
        super(fm);
        this.noOfTabs = noOfTabs;
        this.tabLayout = tabLayout;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NewSearchFragment();
            case 2:
                return new ProfileFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getCount() {
        // If the caller passes more than 3, every extra page is another HomeFragment.
        return noOfTabs;
    }
}
