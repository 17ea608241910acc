/*
 * Robolectric tests that open each client screen directly, first storing the mode string
 * MainActivity reads from Preferances, and check the intents it starts, the toasts it shows and
 * the views it hides. The settings test follows a chosen sort order into a search run by a
 * replaced TorrentSearcher. The history tests submit queries through the search toolbar, reached
 * from StartActivity's search button, and then read HistoryActivity's list. Background tasks are
 * captured or dropped by swapping the paused AsyncTask executor.
 */
package org.pridevex.libretorrent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.PreferencesManager;
import com.zalvovio.torrentsearch.SearchTorrent.core.TorrentSearcher;
import com.zalvovio.torrentsearch.SearchTorrent.core.parser.Parser;
import com.zalvovio.torrentsearch.SearchTorrent.model.TorrentInfo;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.SearchMainActivity;
import com.zalvovio.torrentsearch.mainclass.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.appusage.Preferances;
import org.pridevex.libretorrent.settings.SettingsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The add link / add torrent / downloads, settings and history screens, opened as StartActivity does. */
@RunWith(RobolectricTestRunner.class)
public class ClientScreensTest {

    /**
     * The add-link test expects this exact string back as the intent data.
     */
    private static final String MAGNET = "magnet:?xt=urn:btih:0123456789abcdef";

    /**
     * Writes button as the stored mode before the screen is built, so a screen that reads it while
     * being created sees it; null leaves whatever an earlier call stored.
     */
    private <T extends Activity> T open(Class<T> screen, String button) {
        if (button != null) {
            new Preferances(RuntimeEnvironment.getApplication()).setButtonName(button);
        }
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Types link into the magnet field in addLink mode and submits it; returns the started intent,
     * or null when the screen started nothing.
     */
    private Intent submitLink(String link) {
        MainActivity main = open(MainActivity.class, "addLink");
        ((EditText) main.findViewById(R.id.etMagnet)).setText(link);
        main.findViewById(R.id.btnAddLink).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void addLinkHandsThePastedMagnetOn() {
        Intent view = submitLink(MAGNET);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MAGNET, view.getDataString());
    }

    @Test
    public void addLinkRefusesAnEmptyEntry() {
        assertNull(submitLink(""));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.client_invalid_magnet),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addLinkWithNoTorrentClientSaysSo() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves, so MainActivity must catch that and show the toast
        // instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(submitLink(MAGNET));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.client_no_torrent_app),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addTorrentHandsThePickedFileOn() {
        MainActivity main = open(MainActivity.class, "addTorrent");
        // In addTorrent mode the file picker is started during setup, before any click.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri file = Uri.parse("content://downloads/file.torrent");
        // receiveResult hands an OK result carrying the chosen Uri back as if the picker had
        // returned; that must produce an ACTION_VIEW with the torrent MIME type.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getData());
        assertEquals("application/x-bittorrent", view.getType());
    }

    @Test
    public void downloadsKeepsTheLastMode() {
        // The first open only stores addTorrent; the second passes null, so it keeps that mode,
        // hides the link form and starts the picker again.
        open(MainActivity.class, "addTorrent");
        MainActivity downloads = open(MainActivity.class, null);
        assertEquals(View.GONE, downloads.findViewById(R.id.linkForm).getVisibility());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(downloads).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsOrderIsStoredAndUsedByTheNextSearch() throws Exception {
        PreferenceActivity settings = open(SettingsActivity.class, null);
        // Position 0 must be the order preference and item 2 of its dialog SEEDS; reordering
        // either list breaks this test. Each looper idle lets the dialog show or the choice be
        // saved.
        settings.getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("SEEDS", PreferencesManager.getInstance(settings).get(PreferencesManager.Preference.ORDER));

        final List<Parser.TorrentOrder> orders = new ArrayList<>();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask runnables are collected in tasks instead of run, so the search starts only at
        // tasks.get(0).run(), after the searcher has been swapped.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        SearchMainActivity search = open(SearchMainActivity.class, null);
        // searcher is private, so reflection replaces it with a searcher that records the order it
        // is given and returns no results; renaming the field breaks this test.
        Field searcher = SearchMainActivity.class.getDeclaredField("searcher");
        searcher.setAccessible(true);
        searcher.set(search, new TorrentSearcher() {
            @Override
            public List<TorrentInfo> search(String q, Parser.TorrentSite site, int page, Parser.TorrentOrder order) {
                orders.add(order);
                return new ArrayList<>();
            }
        });
        search.onQueryTextSubmit("ubuntu");
        tasks.get(0).run();
        assertEquals(Parser.TorrentOrder.SEEDS, orders.get(0));
    }

    @Test
    public void historyShowsNoDataOnANewInstall() {
        HistoryActivity history = open(HistoryActivity.class, null);
        // On a new install no searches are stored, so the no-data text shows and the list is
        // hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tcNodata).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rc_history).getVisibility());
    }

    /** StartActivity's search button opens the search screen, as in the app. */
    private SearchMainActivity openSearch() {
        // Going through StartActivity gives SearchMainActivity the intent the app would give it;
        // the popped started intent is used to build it.
        StartActivity start = open(StartActivity.class, null);
        start.findViewById(R.id.btnsearch).performClick();
        shadowOf(getMainLooper()).idle();
        return Robolectric.buildActivity(SearchMainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * RecyclerView.getChildCount counts only the row views that are laid out, so the count checked
     * below depends on the screen height set here.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void historyListsEachSubmittedSearchOnce() {
        // A no-op executor drops every search task, so no search runs; only the submitted queries
        // reach the history.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        SearchMainActivity search = openSearch();
        for (String query : new String[]{"ubuntu", "big buck bunny"}) {
            ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
            // The search field is expected to be child 0 of search_view; IME_ACTION_SEARCH then
            // submits it as a keyboard search would.
            EditText input = (EditText) ((ViewGroup) search.findViewById(R.id.search_view)).getChildAt(0);
            input.setText(query);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        search = openSearch(); // re-runs "big buck bunny", then again with a picked order
        ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_sort, 0);
        // The idle shows the sort dialog; picking item 2 searches the current query again with
        // that order.
        shadowOf(getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        RecyclerView list = open(HistoryActivity.class, null).findViewById(R.id.rc_history);
        // Two rows, oldest first: the repeated searches for big buck bunny must add no second
        // entry.
        assertEquals(2, list.getChildCount());
        assertEquals("ubuntu", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("big buck bunny", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
