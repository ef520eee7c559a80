/*
 * Hosts a two-page pager of history and favourites inside a navigation drawer, and keeps the two
 * tab labels' selected state and text colour in step with the current page. A page change comes
 * either from a tab click, which sets the pager item, or from a swipe, which reaches
 * onPageSelected. Both paths check the shared BelbeBex.favouriteChanged flag and clear it before
 * rebuilding the pages through refreshData. A transparent overlay and the pager are held in fields
 * so mask and refreshData can act on them; mask shows the overlay and locks paging, unmask
 * reverses both, and the back key undoes the overlay before leaving. Views are injected and the
 * fields assigned in onCreate before the drawer, tabs and adapter are set up.
 */
package com.belbebex.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belbebex.R;
import com.belbebex.BelbeBex;
import com.belbebex.adapters.ViewPagerAdapter;
import com.belbebex.fragments.HistoryFragment;
import com.belbebex.fragments.MenuFragment;
import com.belbebex.models.NavigationItem;
import com.belbebex.utils.AndroidUtils;
import com.belbebex.views.CustomTextViewSemiBold;
import com.belbebex.views.CustomViewPager;

import java.util.ArrayList;

public class MySongsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.my_songs_drawer_layout)
    DrawerLayout mDrawer;
    @InjectView(R.id.toolBar)
    Toolbar mToolbar;
    @InjectView(R.id.history_tab)
    CustomTextViewSemiBold mHistoryTab;
    @InjectView(R.id.favourite_tab)
    CustomTextViewSemiBold mFavouriteTab;
    /**
     * The pager and overlay of this screen, which mask and refreshData act on; assigned in
     * onCreate.
     */
    CustomViewPager mPager;
    RelativeLayout mTransparentLayout;

    /**
     * Looked up in initNavigationMenu; onBackPressed asks it first whether the drawer is open.
     */
    private MenuFragment mNavigationNavDrawerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_songs);
        // Injection must come before any use of the tab, drawer and toolbar fields below, which
        // are null until then.
        ButterKnife.inject(this);
        mTransparentLayout = (RelativeLayout) findViewById(R.id.transparent_layout);
        mPager = (CustomViewPager) findViewById(R.id.pager);
        initNavigationMenu();
        // The pager opens on page 0, so History starts selected and highlighted before the page
        // listener is even registered.
        mHistoryTab.setSelected(true);
        mFavouriteTab.setSelected(false);
        setTextColor(mHistoryTab);
        setPager();

    }


    /**
     * Inflates custom_toast_layout with the existing root view as parent and shows it as a long
     * toast pinned to the bottom.
     */
    public void showCustomToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) findViewById(R.id.custom_toast_layout_root));


        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    private void setPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        // The listener is added after the adapter is set, so tab state for later page changes is
        // handled by onPageSelected.
        mPager.addOnPageChangeListener(this);
    }

    /**
     * Builds the drawer menu items and hands them, with the drawer layout and toolbar, to the
     * MenuFragment found in the layout; this uses the platform fragment manager, while the pager
     * uses the support one.
     */
    private void initNavigationMenu() {
        ArrayList<NavigationItem> navigationItems = AndroidUtils.addMenuItems(this);
        mNavigationNavDrawerFragment = (MenuFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(this, R.id.fragment_drawer, mDrawer, mToolbar, navigationItems);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then hides the overlay together with HistoryFragment.hide,
        // and only leaves the activity when neither is showing.
        if (mNavigationNavDrawerFragment.isDrawerOpen()) {
            mNavigationNavDrawerFragment.closeDrawer();
        } else if (mTransparentLayout.getVisibility() == View.VISIBLE) {
            unmask();
            HistoryFragment.hide();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mHistoryTab.setSelected(true);
                mFavouriteTab.setSelected(false);
                setTextColor(mHistoryTab);
                break;
            case 1:
                // Pages are rebuilt only when the favourites flag is set, and the flag is cleared
                // first so the next visit to this page does not refresh again.
                if (BelbeBex.favouriteChanged) {
                    BelbeBex.favouriteChanged = false;
                    refreshData();
                }
                mFavouriteTab.setSelected(true);
                mHistoryTab.setSelected(false);
                setTextColor(mFavouriteTab);
                break;
        }
    }

    /**
     * Dims both tabs to light_white, then brightens the given one to white, so exactly one tab
     * stands out whatever was highlighted before.
     */
    private void setTextColor(CustomTextViewSemiBold mTab) {
        mHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.light_white));
        mFavouriteTab.setTextColor(ContextCompat.getColor(this, R.color.light_white));
        mTab.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Asks the pager's adapter to refresh its pages; it needs onCreate to have run.
     */
    public void refreshData() {
        mPager.getAdapter().notifyDataSetChanged();
    }


    @OnClick(R.id.history_tab)
    public void historyClicked(View v) {
        mHistoryTab.setSelected(true);
        mFavouriteTab.setSelected(false);
        // When the page actually changes, setCurrentItem leads to onPageSelected, which also
        // applies the text colour.
        mPager.setCurrentItem(0);
    }

    @OnClick(R.id.favourite_tab)
    public void favouriteClicked(View v) {
        mFavouriteTab.setSelected(true);
        mHistoryTab.setSelected(false);
        // Refreshed before switching so the favourites page is current when it appears;
        // onPageSelected then finds the flag already cleared.
        if (BelbeBex.favouriteChanged) {
            BelbeBex.favouriteChanged = false;
            refreshData();
        }
        mPager.setCurrentItem(1);
    }

    /**
     * Shows the overlay and disables swiping, so the pager stays on its current page until unmask
     * runs.
     */
    public void mask() {
        mTransparentLayout.setVisibility(View.VISIBLE);
        mPager.setPagingEnabled(false);
    }

    // Consumes clicks so views under the overlay do not react
    @OnClick(R.id.transparent_layout)
    public void transparentLayout() {

    }

    public void unmask() {
        mTransparentLayout.setVisibility(View.GONE);
        mPager.setPagingEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so a later instance does not start with a pending refresh.
        BelbeBex.favouriteChanged = false;
    }
}
