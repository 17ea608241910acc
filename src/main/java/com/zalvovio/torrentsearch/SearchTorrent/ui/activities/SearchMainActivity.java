/*
 * Runs a torrent search across every enabled site and shows one tab for each site that returned
 * results. A submitted query is stored in preferences and in lastQuery. performSearch then cancels
 * running tasks, clears the tabs and starts one SearchTask per enabled site, and each task reads
 * lastQuery and torrentOrder when it runs. A finished task either adds a tab or counts toward the
 * no-result check, which is made under lock. showPage keeps exactly one of the welcome, loading,
 * results and no-result views visible, and the search view listener hides the pager while the
 * search box is open.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.PreferencesManager;
import com.zalvovio.torrentsearch.SearchTorrent.core.TorrentSearcher;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser.TorrentSite;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.PageRequestListener;
import com.zalvovio.torrentsearch.SearchTorrent.ui.adapter.TorrentPagerAdapter;
import com.zalvovio.torrentsearch.SearchTorrent.ui.dialog.SortDialogFragment;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.OnTorrentSelectedListener;
import com.zalvovio.torrentsearch.SearchTorrent.ui.list.TorrentLoadListener;
import com.zalvovio.torrentsearch.ads.BannerAds;
import com.zalvovio.torrentsearch.ads.InterstitialAds;
import com.zalvovio.torrentsearch.ads.OnAdClosedListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.pridevex.libretorrent.extra.DatabaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends AppCompatActivity implements
        PageRequestListener, OnTorrentSelectedListener,MaterialSearchView.OnQueryTextListener {

    private PreferencesManager preferences;
    private MaterialSearchView searchView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TorrentPagerAdapter pagerAdapter;
    private View welcomePage;
    private View noResultPage;
    private View resultsPage;
    private View loadingPage;
    private TorrentSearcher searcher;
    /**
     * Holds the tasks started by the last performSearch; cancelSearches cancels them and their
     * number is how many completions are expected. Tasks from requestPage are not added here.
     */
    private List<AsyncTask<?, ?, ?>> searchTasks;
    /**
     * Counts the first-page tasks that have reported; cancelSearches sets it to zero. It is null
     * until the first search, but performSearch always calls cancelSearches before any task can
     * increment it.
     */
    private Integer completedSites;
    /**
     * Every SearchTask reads this query in the background, including later page requests; it is
     * null until the first non-empty query runs.
     */
    private String lastQuery;
    private SortDialogFragment filterDialog;
    /**
     * Sort order passed to the searcher; null means no order was stored or chosen.
     */
    private Parser.TorrentOrder torrentOrder = null;
    private final Object lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);

        // initViews must run first because it assigns preferences, which the next line reads.
        initViews();
        String order = preferences.get(PreferencesManager.Preference.ORDER);
        // The stored text is the enum constant name written through order.name() in the sort
        // dialog listener, so valueOf maps it back; an empty value leaves the order null.
        if (!order.isEmpty()) torrentOrder = Parser.TorrentOrder.valueOf(order);

        InterstitialAds.initAllAds(this, "Fail");
        BannerAds.showBannerAd(this,(RelativeLayout) findViewById(R.id.adViewContainer));

        String lastQueryPref = preferences.get(PreferencesManager.Preference.LAST_QUERY);

        // When the stored last query equals the STRING preference type's value, the welcome page
        // is shown; any other value is searched again without being added to the history.
        if (lastQueryPref.equals(PreferencesManager.PreferenceType.STRING.getValue())) {
            showPage(Page.WELCOME);
        } else {
            runQuery(lastQueryPref);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box; only when the box is closed does the activity
        // finish through the interstitial ad helper.
        if (searchView.isSearchOpen())
            searchView.closeSearch();
        else InterstitialAds.finishWithAd(this);
    }

    private void initViews() {
        preferences = PreferencesManager.getInstance(this);
        searcher = new TorrentSearcher();
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        welcomePage = findViewById(R.id.welcomePage);
        noResultPage = findViewById(R.id.noResultPage);
        // The pager itself is the results page, so showPage hides and shows it directly.
        resultsPage = viewPager;
        loadingPage = findViewById(R.id.loadingPage);
        searchTasks = new ArrayList<>();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        pagerAdapter = new TorrentPagerAdapter(this.getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        searchView.setOnSearchViewListener(searchViewListener);
        searchView.setOnQueryTextListener(this);

        // The dialog is built once and reused. Choosing an order stores it by name and, if a query
        // has already run, repeats that query so the tabs are rebuilt in the new order.
        filterDialog = SortDialogFragment.newInstance(new SortDialogFragment.OnOrderSelectedListener() {
            @Override
            public void onOrderSelected(Parser.TorrentOrder order) {
                torrentOrder = order;
                preferences.set(PreferencesManager.Preference.ORDER, order.name());
                if (lastQuery != null) {
                    runQuery(lastQuery);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Binds the search view to the toolbar's search action so that item opens the search box.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item id is not checked, so any selection that reaches this method opens the sort
        // dialog under the tag "Filter".
        filterDialog.show(getSupportFragmentManager(),"Filter");

        return true;
    }


    /** A query the user submits is stored in the history; the re-runs at start and after a sort are not. */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!query.isEmpty()) new DatabaseAdapter(this).addSearch(query);
        return runQuery(query);
    }

    /**
     * Always returns false, whatever the query.
     */
    private boolean runQuery(String query) {
        // An empty query is neither saved nor searched, and leaves lastQuery, which the next-page
        // tasks read, as it was.
        if (!query.isEmpty()) {
            lastQuery = query;
            preferences.set(PreferencesManager.Preference.LAST_QUERY, lastQuery);
            performSearch();
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void requestPage(final int page, final TorrentSite site, final TorrentLoadListener callback) {
        // Later pages run through execute on the default executor and are not put in searchTasks,
        // so cancelSearches does not cancel them; the task searches with whatever lastQuery and
        // torrentOrder hold when it runs.
        new SearchTask(site, page, callback).execute();
    }

    @Override
    public void onTorrentSelected(final TorrentInfo torrent) {
        // When an interstitial is ready, the details screen opens only after the ad is closed;
        // otherwise it opens at once with the same intent.
        if (!InterstitialAds.adNotReady)
            InterstitialAds.showInterstitial(this, "false", new OnAdClosedListener() {
                @Override
                public void onClick() {
                    Intent next = new Intent(SearchMainActivity.this, TorrentDetailsActivity.class);
                    next.putExtra("TORRENT", torrent);
                    startActivity(next);
                }
            });
        else {
            Intent next = new Intent(SearchMainActivity.this, TorrentDetailsActivity.class);
            next.putExtra("TORRENT", torrent);
            startActivity(next);
        }
    }

    /**
     * Every enabled site gets a first-page task. With no site enabled the loading page stays up,
     * since no callback ever arrives.
     */
    private void performSearch() {
        cancelSearches();
        showPage(Page.LOADING);

        for (final TorrentSite site : TorrentSite.values()) {
            if (site.getEnabled()) {
                SearchTask searchTask = new SearchTask(site, 1, new TorrentLoadListener() {
                    @Override
                    public void onLoaded(List<TorrentInfo> torrents) {
                        // An empty list adds no tab. A site's tab is created and filled on its
                        // first non-empty result, which also switches the screen from loading to
                        // results.
                        if (!torrents.isEmpty()) {
                            showPage(Page.RESULTS);
                            pagerAdapter.addSite(site);
                            pagerAdapter.setSiteResults(site, torrents);
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // The check fires when the last task reports. For example, with three
                        // enabled sites where two return empty lists and one fails, the count
                        // reaches 3, equal to searchTasks.size(); since no tab was added, the
                        // no-result page shows.
                        synchronized (lock) {
                            completedSites++;
                            if (completedSites == searchTasks.size() && pagerAdapter.isEmpty())
                                showPage(Page.NO_RESULT);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        synchronized (lock) {
                            completedSites++;
                            if (completedSites == searchTasks.size() && pagerAdapter.isEmpty())
                                showPage(Page.NO_RESULT);
                        }                    }
                });

                // The thread pool lets the sites be searched in parallel, and doInBackground
                // ignores the single null parameter. Callbacks run in onPostExecute on the main
                // thread, which is still inside this loop, so searchTasks already holds every task
                // when the first count check runs.
                searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{null});
                searchTasks.add(searchTask);
            }
        }
    }

    private void cancelSearches() {
        while (searchTasks.size() > 0) {
            // cancel(true) interrupts a running background search, and under AsyncTask rules
            // onPostExecute is then not called. Results of a replaced query therefore never reach
            // the new counter or tabs.
            searchTasks.get(0).cancel(true);
            searchTasks.remove(0);
        }

        searcher.reset();
        completedSites = 0;
        // Clearing the adapter also shifts its fragment ids, so tabs for the new query are built
        // fresh rather than reused.
        pagerAdapter.clearSites();
    }

    private MaterialSearchView.SearchViewListener searchViewListener = new MaterialSearchView.SearchViewListener() {
        // Records whether the pager was showing when the search box opened. Closing the box
        // restores the pager only in that case, so it never appears over the welcome, loading or
        // no-result page.
        private boolean wasVisible;

        @Override
        public void onSearchViewShown() {
            wasVisible = viewPager.getVisibility() == View.VISIBLE;
            if (wasVisible) {
                // Fades the pager out over 100 ms and sets it GONE only at the end, while the tab
                // bar slides up by its own height out of view.
                viewPager.animate().alpha(0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewPager.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
                tabLayout.animate().y(-tabLayout.getHeight()).setDuration(100).start();
            }
        }

        @Override
        public void onSearchViewClosed() {
            if (wasVisible) {
                viewPager.setVisibility(View.VISIBLE);
                // The listener is cleared so the fade-out's end callback, which hides the pager,
                // is not attached to this fade-in.
                viewPager.animate().alpha(1f).setDuration(100).setListener(null).start();
                tabLayout.animate().y(0).setDuration(100).start();
            }
        }
    };

    /**
     * Each case shows one view and hides the other three.
     */
    private void showPage(Page page) {
        switch (page) {
            case WELCOME:
                resultsPage.setVisibility(View.GONE);
                noResultPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                welcomePage.setVisibility(View.VISIBLE);
                break;

            case NO_RESULT:
                resultsPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                noResultPage.setVisibility(View.VISIBLE);
                welcomePage.setVisibility(View.GONE);
                break;

            case RESULTS:
                resultsPage.setVisibility(View.VISIBLE);
                loadingPage.setVisibility(View.GONE);
                noResultPage.setVisibility(View.GONE);
                welcomePage.setVisibility(View.GONE);
                break;

            case LOADING:
                resultsPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.VISIBLE);
                noResultPage.setVisibility(View.GONE);
                welcomePage.setVisibility(View.GONE);
                break;
        }
    }

    private enum Page {
        WELCOME, NO_RESULT, RESULTS, LOADING
    }

    private class SearchTask extends AsyncTask<Object, Void, List<TorrentInfo>> {
        private final TorrentSite site;
        private final int page;
        private final TorrentLoadListener callback;
        private Exception error;

        SearchTask(TorrentSite site, int page, TorrentLoadListener callback) {
            this.page = page;
            this.site = site;
            this.callback = callback;
        }

        @Override
        public List<TorrentInfo> doInBackground(Object... params) {
            try {
                // A task cancelled before it starts returns at once without searching.
                if (isCancelled()) {
                    return null;
                }

                // Reads the activity's current lastQuery and torrentOrder, not values fixed when
                // the task was created.
                return searcher.search(lastQuery, site, page, torrentOrder);

            } catch (Exception e) {
                // Any failure is kept for onPostExecute and turned into a null result.
                error = e;
                return null;
            }

        }

        @Override
        public void onPostExecute(List<TorrentInfo> torrents) {
            // Any null result goes to onError, whether it came from a caught exception or from the
            // searcher returning null; in the second case error is null.
            if (torrents != null)
                callback.onLoaded(torrents);
            else
                callback.onError(error);
        }
    }
}
