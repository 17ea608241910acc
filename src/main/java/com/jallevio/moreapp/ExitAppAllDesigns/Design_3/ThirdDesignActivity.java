/*
 * Shows three fragment pages in a ViewPager linked to a TabLayout. The tab labels come from the
 * d3_tabs string array, in the same order as the pages array. Back goes through
 * SelectDesignActivity.leaveDesign like the other design screens.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_3;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jallevio.moreapp.ExitAppAllDesigns.Design_3.designs.SpecialFragment;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_3.designs.TopFragment;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_3.designs.TrendingFragment;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.SelectDesignActivity;

/**
 * Exit design 3: the special, top and trending pages, one tab each.
 */
public class ThirdDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_design);
        // The pages are created once here and handed out by position. titles must hold at least as
        // many entries as pages, since getPageTitle indexes it directly and a shorter array
        // throws.
        final Fragment[] pages = {new SpecialFragment(), new TopFragment(), new TrendingFragment()};
        final String[] titles = getResources().getStringArray(R.array.d3_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                // getCount drives both the pager and the tabs built from it, so the page count
                // comes from pages, not from titles.
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        SelectDesignActivity.leaveDesign(this);
    }
}
