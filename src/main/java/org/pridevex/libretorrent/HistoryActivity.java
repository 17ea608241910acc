/*
 * Shows the saved search history as a single-column list, read once from a local database when the
 * screen is created, or a no-data message when there are no entries. The activity opens the
 * database, loads every search into a list, and hands that same list to an inner adapter, which
 * binds each string to a text view in its row layout. During creation it also sets up
 * interstitial, native and banner ads, and the back button goes through the interstitial helper
 * instead of the default handling.
 */
package org.pridevex.libretorrent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.ads.BannerAds;
import com.zalvovio.torrentsearch.ads.InterstitialAds;

import java.util.ArrayList;

import org.pridevex.libretorrent.extra.DatabaseAdapter;

public class HistoryActivity extends AppCompatActivity {

    Activity activity;
    public GridAdapter gridAdapter;
    RecyclerView rc_history;
    TextView tcNodata;
    DatabaseAdapter objDB;
    GridLayoutManager gridLayoutManager;
    ArrayList<String> searchHistory;
    RelativeLayout adViewContainer;
    FrameLayout mainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        rc_history = (RecyclerView) findViewById(R.id.rc_history);
        tcNodata = (TextView) findViewById(R.id.tcNodata);
        objDB = new DatabaseAdapter(HistoryActivity.this);
        // The database is created or opened before it is queried. History is read only here, so
        // searches saved while this screen is open appear only after it is created again.
        objDB.createDatabase();
        searchHistory = objDB.getAllSearches();

        activity = this;
        InterstitialAds.initAllAds(activity, "Fail");
        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        mainContainer = (FrameLayout) findViewById(R.id.MainContainer);
        BannerAds.showNativeAd(activity, mainContainer, null);
        BannerAds.showBannerAd(this, adViewContainer);

        // A span count of 1 turns the grid into a plain vertical list.
        gridLayoutManager = new GridLayoutManager(HistoryActivity.this, 1);
        rc_history.setLayoutManager(gridLayoutManager);

        // Logs each entry as index:text at error level.
        for (int i = 0; i < searchHistory.size(); i++) {
            Log.e("TAG", i + ":" + searchHistory.get(i));
        }

        // Exactly one of the list and the no-data text is visible. With an empty history no
        // adapter is attached at all.
        if (searchHistory.size() > 0) {
            rc_history.setVisibility(View.VISIBLE);
            tcNodata.setVisibility(View.GONE);
            gridAdapter = new GridAdapter(this, searchHistory);
            rc_history.setAdapter(gridAdapter);
        } else {
            rc_history.setVisibility(View.GONE);
            tcNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps a reference to the activity's list rather than a copy, so later edits to that list
     * need a notify call to show.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<String> arrayList;

        public GridAdapter(Context context, ArrayList<String> arrayList) {
            this.mContext = context;
            this.arrayList = arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.singleitem, viewGroup, false);
            mContext = viewGroup.getContext();
            ViewHolder vh = new ViewHolder(itemLayoutView);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            try {
                // An exception while binding is printed and skipped, which leaves the row showing
                // whatever text it had before.
                viewHolder.tvSearchHistory.setText(this.arrayList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change when items are inserted or removed.
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives every row its own type. RecyclerView then
            // never reuses one row's holder for another position.
            return position;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSearchHistory;

            public ViewHolder(View view) {
                super(view);
                // The row layout needs a tvSearchHistory view; without it, the setText call during
                // binding throws and is caught there.
                this.tvSearchHistory = (TextView) view.findViewById(R.id.tvSearchHistory);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The super call is skipped, so closing the screen is left to the ad helper.
        InterstitialAds.finishWithAd(activity);
    }
}
