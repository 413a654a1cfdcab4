/*
 * Gives a ViewPager four favorites pages, building the fragment for each position and taking its
 * tab title from mtitle. FragmentPagerAdapter calls getItem only when the FragmentManager does not
 * already hold that page's fragment, so a page built once may be reused later.
 */
package com.zalmerex.app.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalmerex.app.fragments.favorites.FavInterviewFragment;
import com.zalmerex.app.fragments.favorites.FavSoundsFragment;
import com.zalmerex.app.fragments.favorites.FavVideosFragment;
import com.zalmerex.app.fragments.favorites.ViewPDFFragment;

public class FavoriteMainPageAdapter extends FragmentPagerAdapter {
    /**
     * Tab titles for positions 0 to 3, in the same order as the cases in getItem.
     */
    static String[] mtitle={"វីដេអូ","សម្លេង","សៀវភៅ","បទសំភាសន៍"};
    public FavoriteMainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // Any position outside 0 to 3 returns null.
        switch (position){
            case 0:
                fragment=new FavVideosFragment();
                break;
            case 1:
                fragment=new FavSoundsFragment();
                break;
            case 2:
                fragment=new ViewPDFFragment();
                break;
            case 3:
                fragment=new FavInterviewFragment();
                break;
        }
        return fragment;
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
         return mtitle[position];
    }
    @Override
    public int getCount() {
        // Must match the length of mtitle and the number of cases in getItem, or a title lookup or
        // page build fails.
        return 4;
    }
}
