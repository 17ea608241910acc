/*
 * Fills one horizontal RecyclerView with a card per icon file under d3/icons. Each icon is paired
 * with an app from the full stored list in order, and the list repeats when there are more icons
 * than apps. Back goes through SelectDesignActivity.leaveDesign.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_5;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallevio.moreapp.R;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.adapter.RippleAdapter;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

/**
 * Exit design 5: rippling cards of all apps, one per icon under d3/icons.
 */
public class FifthDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fifth_design);
        ArrayList<String> iconPaths = AppUtils.listAssetFiles(this, "d3/icons");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no stored data the app list is empty, so the adapter receives the icon paths but no
        // apps.
        recyclerView.setAdapter(new RippleAdapter(iconPaths, AppUtils.buildIconItems(iconPaths, new AdProvider(this).getAppList()), this));
    }

    @Override
    public void onBackPressed() {
        SelectDesignActivity.leaveDesign(this);
    }
}
