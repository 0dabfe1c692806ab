/*
 * Supplies pages to a pager: HomeFragment at index 0 and NotificationFragment at every other
 * index. The page count is fixed by the constructor, so a count of 3 gives one home page and two
 * notification pages.
 */
package com.dorretro.application.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorretro.application.activities.ui.home.HomeFragment;
import com.dorretro.application.activities.ui.notification.NotificationFragment;

public class ProfilePageAdapter extends FragmentStatePagerAdapter {

    private int noOfTabs;

    public ProfilePageAdapter(@NonNull FragmentManager fm, int noOfTabs) {
        super(fm);
        this.noOfTabs = noOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new HomeFragment();
            default:
                return new NotificationFragment();
        }
    }

    @Override
    public int getCount() {
        return noOfTabs;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}
