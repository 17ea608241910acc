/*
 * Builds the second exit screen from three RecyclerViews, all fed from one AdProvider read at
 * creation. The special apps and the top apps are each spread over the icon files found under
 * d3/icons, one app per icon, while the full app list is shown as it is. Back is routed through
 * SelectDesignActivity.leaveDesign, so AppUtils.exitAction decides whether only this screen or the
 * whole task closes.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallevio.moreapp.R;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.adapter.AppListAdapter;
import com.jallevio.moreapp.adapter.CarouselAdapter;
import com.jallevio.moreapp.adapter.FeaturedPagerAdapter;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

/**
 * Exit design 2: featured special apps and a carousel of top apps (one card per icon under
 * d3/icons), above the list of all apps.
 */
public class SecondDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_design);
        AdProvider provider = new AdProvider(this);
        // Both horizontal rows share this list of icon paths. With three icons and two special
        // apps A and B, buildIconItems repeats them as A, B, A. An empty icon folder gives both
        // rows an empty app list.
        ArrayList<String> iconPaths = AppUtils.listAssetFiles(this, "d3/icons");

        RecyclerView featured = (RecyclerView) findViewById(R.id.recyclerView_featured);
        featured.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        featured.setAdapter(new FeaturedPagerAdapter(iconPaths, AppUtils.buildIconItems(iconPaths, provider.getSpecialApps()), this));

        RecyclerView carousel = (RecyclerView) findViewById(R.id.recyclerView_carousel);
        carousel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        carousel.setAdapter(new CarouselAdapter(iconPaths, AppUtils.buildIconItems(iconPaths, provider.getTopApps()), this));

        RecyclerView appList = (RecyclerView) findViewById(R.id.recyclerView_apps);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(new AppListAdapter(provider.getAppList(), this));
    }

    @Override
    public void onBackPressed() {
        SelectDesignActivity.leaveDesign(this);
    }
}
