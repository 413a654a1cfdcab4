/*
 * Serves a caller-built fragment list to a view pager, one page per entry, and titles each tab
 * from the favorites pager's title array at the same index.
 */
package com.zalmerex.app.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Same tabs, in the same order, as the favorites pager.
        return FavoriteMainPageAdapter.mtitle[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the list alone, so the title array needs at least this many
        // entries.
        return list.size();
    }
}
