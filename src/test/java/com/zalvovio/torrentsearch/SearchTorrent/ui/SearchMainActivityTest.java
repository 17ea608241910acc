/*
 * Tests the search screen as the app reaches it, from StartActivity's search button.
 * ShadowPausedAsyncTask holds every AsyncTask's background work in tasks, so a test decides when
 * it runs. fakeSites uses reflection to replace the activity's searcher with a stub that logs each
 * call in calls and answers only NYAA, with 30 rows on page 1. The tests then submit queries
 * through the toolbar's search view and check the shown page, tabs, details opening, sort order,
 * paging, recreation and the stored last query.
 */
package com.zalvovio.torrentsearch.SearchTorrent.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.PreferencesManager;
import com.zalvovio.torrentsearch.SearchTorrent.core.TorrentSearcher;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser.TorrentOrder;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser.TorrentSite;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.SearchMainActivity;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.TorrentDetailsActivity;
import com.zalvovio.torrentsearch.mainclass.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.extra.DatabaseAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

    /** Background work of the AsyncTasks, queued so each test runs it when it chooses. */
    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * Each stub search call is logged as query SITE page order, with a missing order written as
     * null, the form the assertions look for.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void queueTasks() {
        // This runs before any activity starts, so even a search begun while the screen opens is
        // queued.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** As the app does: StartActivity's search button opens the screen. */
    private ActivityController<SearchMainActivity> launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnsearch).performClick();
        // Idling lets the click's posted work start the next activity before its Intent is read.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(SearchMainActivity.class, next).setup();
    }

    private SearchMainActivity open() {
        return launch().get();
    }

    /** Runs the queued background work on this thread, then what it posts, until none is left. */
    private void runTasks() {
        // Each round runs the oldest task, then 50 ms of looper time, because results posted back
        // may queue new tasks, such as a next page.
        do {
            if (!tasks.isEmpty()) tasks.remove(0).run();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!tasks.isEmpty());
    }

    /** Stands in for the unreachable sites: Nyaa has 30 rows on page 1 and none after. */
    private void fakeSites(SearchMainActivity activity) throws Exception {
        // setAccessible lets the test write the field whatever its access; the stub must be set
        // before the search tasks run.
        Field searcher = SearchMainActivity.class.getDeclaredField("searcher");
        searcher.setAccessible(true);
        searcher.set(activity, new TorrentSearcher() {
            @Override
            public List<TorrentInfo> search(String query, TorrentSite site, int page, TorrentOrder order) throws IOException {
                calls.add(query + " " + site + " " + page + " " + order);
                // Every other site fails, so only NYAA should get a tab.
                if (site != TorrentSite.NYAA) throw new IOException("unreachable");
                List<TorrentInfo> rows = new ArrayList<>();
                // The page == 1 condition gives an empty list for every later page.
                for (int i = 0; page == 1 && i < 30; i++)
                    rows.add(new TorrentInfo.Builder().setTitle(query + " " + i).setSite(site).build());
                return rows;
            }
        });
    }

    private void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    private void submit(Activity activity, String query) {
        menu(activity, R.id.action_search);
        // The search view's first child is taken as its text field, and IME_ACTION_SEARCH submits
        // it as the keyboard's search key would.
        EditText input = (EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String pref(Activity activity, PreferencesManager.Preference preference) {
        return PreferencesManager.getInstance(activity).get(preference);
    }

    @Test
    public void submittedQuerySearchesEveryEnabledSiteUntilNoResult() {
        SearchMainActivity activity = open();
        assertTrue(shown(activity, R.id.welcomePage));

        submit(activity, "");
        assertTrue(tasks.isEmpty());
        assertTrue(shown(activity, R.id.welcomePage));

        submit(activity, "ubuntu");
        // A submitted query is stored as LAST_QUERY and added to the search history database.
        assertEquals("ubuntu", pref(activity, PreferencesManager.Preference.LAST_QUERY));
        assertTrue(new DatabaseAdapter(activity).getAllSearches().contains("ubuntu"));
        assertEquals(8, tasks.size()); // the enabled sites
        assertTrue(shown(activity, R.id.loadingPage));
        runTasks(); // the real sites are unreachable here
        assertTrue(shown(activity, R.id.noResultPage));
    }

    @Test
    public void siteResultsGetATabWhoseRowOpensDetails() throws Exception {
        SearchMainActivity activity = open();
        fakeSites(activity);
        submit(activity, "ubuntu");
        runTasks();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Only NYAA returned rows, so there is one tab, and child 1 is the row titled ubuntu 1.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Nyaa", tabs.getTabAt(0).getText().toString());
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1);
        assertEquals("ubuntu 1", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Tapping the card opens the details screen with the row's TorrentInfo under TORRENT.
        row.findViewById(R.id.card_view).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorrentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ubuntu 1", ((TorrentInfo) next.getSerializableExtra("TORRENT")).getTitle());

        // A second search leaves the tab strip below the toolbar.
        submit(activity, "debian");
        runTasks();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] tabsAt = new int[2], toolbarAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        View toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getLocationInWindow(toolbarAt);
        // Window y positions: the tab strip's top must not be above the toolbar's bottom edge.
        assertTrue(tabsAt[1] >= toolbarAt[1] + toolbar.getHeight());
    }

    @Test
    public void pickedOrderIsStoredAndReRunsTheLastQuery() throws Exception {
        SearchMainActivity activity = open();
        fakeSites(activity);
        submit(activity, "ubuntu");
        runTasks();

        menu(activity, R.id.action_sort);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        runTasks();
        assertTrue(calls.contains("ubuntu NYAA 1 SEEDS"));
        assertEquals("SEEDS", pref(activity, PreferencesManager.Preference.ORDER));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPage() throws Exception {
        SearchMainActivity activity = open();
        fakeSites(activity);
        submit(activity, "ubuntu");
        runTasks();
        assertFalse(calls.contains("ubuntu NYAA 2 null"));

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).scrollToPosition(29);
        runTasks();
        assertTrue(calls.contains("ubuntu NYAA 2 null"));
    }

    @Test
    public void siteTabKeepsItsSiteWhenTheScreenIsRecreated() throws Exception {
        ActivityController<SearchMainActivity> controller = launch();
        fakeSites(controller.get());
        submit(controller.get(), "ubuntu");
        runTasks();

        // recreate destroys and rebuilds the activity; the single restored site fragment must
        // still report NYAA.
        controller.recreate();
        int restored = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TorrentSiteFragment) {
                assertEquals(TorrentSite.NYAA, ((TorrentSiteFragment) fragment).getSite());
                restored++;
            }
        }
        assertEquals(1, restored);
    }

    @Test
    public void savedQueryRunsAgainWithTheStoredOrder() throws Exception {
        PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Stored before the screen opens, these make it search at once with the SIZE order, shown
        // by the loading page; the stub goes in before the queued tasks run.
        prefs.set(PreferencesManager.Preference.LAST_QUERY, "ubuntu");
        prefs.set(PreferencesManager.Preference.ORDER, "SIZE");

        SearchMainActivity activity = open();
        assertTrue(shown(activity, R.id.loadingPage));
        fakeSites(activity);
        runTasks();
        assertTrue(calls.contains("ubuntu NYAA 1 SIZE"));
    }
}
