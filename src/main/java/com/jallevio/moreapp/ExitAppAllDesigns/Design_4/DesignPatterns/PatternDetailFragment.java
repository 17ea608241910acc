/*
 * Lists the apps of one category taken from static AppUtils state. onCreate sets the title from
 * getListTitle, reads the stored app list once, keeps the apps that isListed accepts and shows
 * them in one vertical list. TagDetailFragment changes the title and narrows the list by
 * overriding just those two hooks.
 */
package com.jallevio.moreapp.ExitAppAllDesigns.Design_4.DesignPatterns;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallevio.moreapp.R;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.adapter.AppListAdapter;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;

import java.util.ArrayList;

/**
 * Design 4's category screen (an activity despite its name): the apps of
 * AppUtils.selectedCategory, each row opening the app's page with the click recorded.
 */
public class PatternDetailFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d4_detail);
        setTitle(getListTitle());
        ArrayList<AppItem> apps = new ArrayList<>();
        for (AppItem app : new AdProvider(this).getAppList()) {
            if (isListed(app)) {
                apps.add(app);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppListAdapter(apps, this));
    }

    String getListTitle() {
        return AppUtils.selectedCategory;
    }

    boolean isListed(AppItem app) {
        // The app's category must match the selected one exactly, case included.
        return app.getCategory().equals(AppUtils.selectedCategory);
    }
}
