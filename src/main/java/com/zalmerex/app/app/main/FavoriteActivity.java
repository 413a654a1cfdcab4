/*
 * Shows the pages of FavoriteMainPageAdapter as tabs above a swipeable ViewPager, with a back
 * button that closes the screen after a short delay. onCreate finds the views first, then wires
 * the click listener, then styles the tabs and attaches the adapter. That order is required
 * because setEvent and setPage use the fields that setUI fills.
 */
package com.zalmerex.app.app.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.FavoriteMainPageAdapter;
import com.zalmerex.app.utils.AnimateView;

public class FavoriteActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout imgBack;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    FavoriteMainPageAdapter favoriteMainPageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setUI();
        setEvent();
        setPage();
    }

    private void setPage() {
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF0000"));
        // Sets a 1 dp indicator height converted to pixels. For example, density 3.0 gives 3 px,
        // while density 1.5 gives 1 px because the int cast truncates.
        tabLayout.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        // The first colour is for unselected tabs and the second is for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#FF4081"));
        favoriteMainPageAdapter = new FavoriteMainPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(favoriteMainPageAdapter);
        // Must follow setAdapter. The tab layout builds one tab per adapter page and keeps tab and
        // page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setEvent() {
        imgBack.setOnClickListener(this);
    }

    private void setUI() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        imgBack = (FrameLayout) findViewById(R.id.btn_back);
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener, so any other id matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                AnimateView.animateMe(imgBack);
                // Finishing is delayed 200 ms, which gives the animation started on imgBack time
                // to run first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 200);
                break;
        }
    }
}
