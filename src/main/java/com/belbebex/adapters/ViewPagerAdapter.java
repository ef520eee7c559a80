/*
 * Supplies the two My Songs pages to a ViewPager, making a new fragment each time a page is asked
 * for.
 */
package com.belbebex.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belbebex.fragments.FavouriteFragment;
import com.belbebex.fragments.HistoryFragment;

/**
 * My Songs' pages: History, then Favourites; notifyDataSetChanged rebuilds both.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is History; any other position, here only 1, gives Favourites.
        return position == 0 ? new HistoryFragment() : new FavouriteFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
