/*
 * Robolectric tests of the more-apps flow against a local MoreAppServer that serves the files
 * under stubs/moreappserver/data. Before each test, setUp starts the server on a free port and
 * points AppUtils.BASE_URL at it. It also routes AsyncTask work to a paused executor, so fetches
 * and click reports run only when runBackground drains that executor and then the main looper.
 * Data arrives through SDKInitForServerData or SplashActivity and is read back through AdProvider.
 * SkipActivity, BannerAdBuilder and NativeAdBuilder show it. tapAndCheckRecorded ties each tap to
 * the ACTION_VIEW intent it starts and to the click the server logged.
 */
package com.jallevio.moreapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.ads.BannerAdBuilder;
import com.jallevio.moreapp.ads.NativeAdBuilder;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;
import com.jallevio.moreapp.utils.SDKInitForServerData;
import com.zalvovio.torrentsearch.mainclass.SkipActivity;
import com.zalvovio.torrentsearch.mainclass.SplashActivity;
import com.zalvovio.torrentsearch.mainclass.StartMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.MainApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import moreappserver.MoreAppServer;

/** More-apps data from the server stand-in, the skip screen and the own ads, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * Holds queued AsyncTask work until runAll, so each test decides when background requests
     * happen.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private MoreAppServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which getPort then reports.
        server = new MoreAppServer(0, new File("stubs/moreappserver/data")).start();
        // BASE_URL is static, so it must be set before any fetch and is overwritten in every test.
        AppUtils.BASE_URL = "http://localhost:" + server.getPort() + "/";
        // Must come before any AsyncTask is started, or that task would run on the default
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A bare activity serves as the context and as the shadow whose started intents
        // tapAndCheckRecorded reads.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What SplashActivity does at start-up, then the background work and its result. */
    private void fetchAtStart() {
        new SDKInitForServerData(activity, "com.zalvovio.torrentsearch", "66");
        runBackground();
    }

    private void runBackground() {
        // runAll runs the background halves on this thread. idle then runs their posted results on
        // the main looper. Swapping the two would leave the results unhandled.
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the page it opened; the click must reach the server with that link. */
    private String tapAndCheckRecorded(View view) {
        // The new click lands at index before. For example, after two earlier taps it is
        // clicks.get(2), so older clicks are never compared.
        int before = server.clicks.size();
        view.performClick();
        runBackground();
        // getNextStartedActivity consumes the intent. If the tap started nothing, it returns null
        // and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Map<String, String> click = server.clicks.get(before);
        assertEquals(intent.getDataString(), click.get("link"));
        assertEquals("com.zalvovio.torrentsearch", click.get("package"));
        return intent.getDataString();
    }

    @Test
    public void dataArrivesAtStartAndSkipScreenShowsGrid() {
        // The real launcher screen performs its own start-up fetch. runBackground then completes
        // it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        runBackground();
        AdProvider provider = new AdProvider(activity);
        // These counts and names match the stub data file.
        assertEquals(1, provider.getMoreAppsFlag());
        assertEquals(4, provider.getTopApps().size());
        assertEquals(3, provider.getSpecialApps().size());
        assertEquals("Top 10 Collections", provider.getAllTags().get(0).getCategory());

        // Replacing activity makes tapAndCheckRecorded read intents started by SkipActivity.
        activity = Robolectric.buildActivity(SkipActivity.class).setup().get();
        // Idling lays out the grid. findViewByPosition returns null for rows that are not laid
        // out.
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_Trending);
        assertEquals(6, grid.getAdapter().getItemCount());
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("Sample Notes", text(first, R.id.txtAppName));
        assertEquals("Sample Weather", text(grid.getLayoutManager().findViewByPosition(1), R.id.txtAppName));

        assertEquals("market://details?id=com.example.notes", tapAndCheckRecorded(first));
        // This is the first click of the test, so it sits at index 0.
        assertEquals("101", server.clicks.get(0).get("id"));

        // The market intent was already consumed by the tap, so the next started intent is the one
        // from Skip.
        activity.findViewById(R.id.txtSkip).performClick();
        assertEquals(StartMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownLeavesFlagZero() {
        // Stopping the server before the fetch makes the request fail.
        server.stop();
        fetchAtStart();
        assertEquals(0, new AdProvider(activity).getMoreAppsFlag());
    }

    @Test
    public void bannerShowsFiveAppsAndTapRecordsAndOpens() {
        fetchAtStart();
        View banner = new BannerAdBuilder().createBannerView(activity);
        Set<String> opened = new HashSet<>();
        // Each of the five image slots is tapped once.
        for (int id : new int[]{R.id.imageview, R.id.imageview1, R.id.imageview2, R.id.imageview3, R.id.imageview4}) {
            opened.add(tapAndCheckRecorded(banner.findViewById(id)));
        }
        // Five distinct links show that no two slots open the same app.
        assertEquals(5, opened.size());
        // Only membership is checked, not which slot opened which app.
        for (AppItem app : new AdProvider(activity).getAppList().subList(0, 5)) {
            assertTrue(opened.contains(app.getLink()));
        }
    }

    @Test
    public void nativeViewsShowOneServerApp() {
        fetchAtStart();
        // One builder per view: a builder's views open the app it built last. The native banner is
        // built on the application context, as TorrentResultsAdapter does.
        for (View view : new View[]{new NativeAdBuilder().createNativeAdView(activity), new NativeAdBuilder().createNativeBannerView(MainApplication.getInstance())}) {
            String name = text(view, R.id.AddAppName);
            AppItem shown = null;
            for (AppItem app : new AdProvider(activity).getAppList()) {
                // If no name matches, shown stays null and the next assertion throws.
                if (app.getName().equals(name)) shown = app;
            }
            assertEquals(shown.getDescription(), text(view, R.id.txtMessage));
            assertEquals(shown.getLink(), tapAndCheckRecorded(view.findViewById(R.id.LL_MainAddArea1)));
        }
    }

    @Test
    public void viewsOfOneBuilderOpenTheAppsTheyShow() {
        fetchAtStart();
        NativeAdBuilder natives = new NativeAdBuilder();
        View first = natives.createNativeAdView(activity);
        String name = text(first, R.id.AddAppName);
        // The same builder builds again until its latest view shows another app.
        for (int i = 0; i < 50 && text(natives.createNativeAdView(activity), R.id.AddAppName).equals(name); i++) ;
        for (AppItem app : new AdProvider(activity).getAppList()) {
            // The assertion runs only for the app whose name the first view shows.
            if (app.getName().equals(name)) assertEquals(app.getLink(), tapAndCheckRecorded(first.findViewById(R.id.LL_MainAddArea1)));
        }

        BannerAdBuilder banners = new BannerAdBuilder();
        View banner = banners.createBannerView(activity);
        String shown = tapAndCheckRecorded(banner.findViewById(R.id.imageview));
        // Likewise until the latest banner's first slot opens another app.
        for (int i = 0; i < 50 && tapAndCheckRecorded(banners.createBannerView(activity).findViewById(R.id.imageview)).equals(shown); i++) ;
        // The first banner is tapped again after newer builds and must still open the link it
        // opened before.
        assertEquals(shown, tapAndCheckRecorded(banner.findViewById(R.id.imageview)));
    }

    @Test
    public void withoutDataOwnAdsShowDefaultList() {
        // The copy is taken before any view is built, so the final comparison detects any
        // reordering of the shared list.
        List<AppItem> defaults = new ArrayList<>(AppUtils.defaultAppList);
        // No fetchAtStart here, so AdProvider holds no server data.
        View nativeBanner = new NativeAdBuilder().createNativeBannerView(activity);
        assertTrue(text(nativeBanner, R.id.AddAppName).startsWith("More Apps "));

        View banner = new BannerAdBuilder().createBannerView(activity);
        // The fifth slot opens the fifth default app. The click must still reach the running
        // server.
        assertEquals(AppUtils.defaultAppList.get(4).getLink(), tapAndCheckRecorded(banner.findViewById(R.id.imageview4)));
        // Each view shuffles its own copy: the shared default list keeps its order.
        assertEquals(defaults, AppUtils.defaultAppList);
    }
}
