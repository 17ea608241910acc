/*
 * Robolectric tests of the exit screens that SelectDesignActivity opens according to
 * AppUtils.designId, using data fetched from a local MoreAppServer. setUp starts the server,
 * points BASE_URL at it and fetches on the application context. It then drains that work and sets
 * AppUtils.exitAction to "ExitApp". open chooses a design through the selector. start follows the
 * intent an activity started and builds the target with that intent. Screens are checked by the
 * names, descriptions and links their views show. tap checks that a click both opens the store
 * page and matches the click the server logged last.
 */
package com.jallevio.moreapp.designs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevio.moreapp.ExitAppAllDesigns.Design_2.SecondDesignActivity;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_3.ThirdDesignActivity;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_4.DesignPatterns.PatternDetailFragment;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_4.DesignPatterns.TagDetailFragment;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_4.FourthDesignActivity;
import com.jallevio.moreapp.ExitAppAllDesigns.Design_5.FifthDesignActivity;
import com.jallevio.moreapp.R;
import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.utils.AppUtils;
import com.jallevio.moreapp.utils.SDKInitForServerData;
import com.skyfishjy.library.RippleBackground;
import com.zalvovio.torrentsearch.mainclass.StartMenu;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moreappserver.MoreAppServer;

/** The exit designs, reached as from StartMenu's back, with the server stand-in's more-apps data. */
@RunWith(RobolectricTestRunner.class)
public class ExitDesignsTest {

    /**
     * Queued AsyncTask work waits here until runBackground.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private MoreAppServer server;

    @Before
    public void setUp() throws Exception {
        server = new MoreAppServer(0, new File("stubs/moreappserver/data")).start();
        AppUtils.BASE_URL = "http://localhost:" + server.getPort() + "/";
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The fetch runs once on the application context, so its stored data outlives the screens
        // built later in each test.
        new SDKInitForServerData(RuntimeEnvironment.getApplication(), "com.zalvovio.torrentsearch", "66");
        runBackground();
        // backFromDesignWithExitAppEndsApp expects a design's back press to finish it under this
        // value.
        AppUtils.exitAction = "ExitApp";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void runBackground() {
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private <T extends Activity> T open(int designId, Class<T> design) {
        // designId is static and is set before the selector is built, because the selector is
        // expected to start exactly that design.
        AppUtils.designId = designId;
        return start(Robolectric.buildActivity(SelectDesignActivity.class).setup().get(), design);
    }

    /** The activity that `from` started, which must be `next`, started in turn. */
    private <T extends Activity> T start(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras on, as a real start would.
        T activity = Robolectric.buildActivity(next, intent).setup().get();
        // Idling lets lists and pagers lay out their children before tests read them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String firstName(View screen, int listId) {
        // getChildAt(0) is the first laid-out row. It is position 0 only while the list is
        // scrolled to the top.
        return text(((RecyclerView) screen.findViewById(listId)).getChildAt(0), R.id.txtAppName);
    }

    private static List<String> names(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_apps);
        List<String> names = new ArrayList<>();
        // Child count covers only rows that are laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txtAppName));
        }
        return names;
    }

    /** Taps a view of `screen`: the store page opens and the server records the click of that link. */
    private String tap(Activity screen, View view) {
        view.performClick();
        runBackground();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Tap drains the background before this, so the last logged click is the one this tap
        // sent.
        assertEquals(intent.getDataString(), server.clicks.get(server.clicks.size() - 1).get("link"));
        return intent.getDataString();
    }

    @Test
    public void startMenuBackOpensConfiguredDesign() {
        StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
        // designId is not set here. The selector that back starts must open design 2 and finish
        // itself.
        menu.onBackPressed();
        SelectDesignActivity selector = start(menu, SelectDesignActivity.class);
        start(selector, SecondDesignActivity.class);
        assertTrue(selector.isFinishing());
    }

    @Test
    public void backFromDesignWithExitAppEndsApp() {
        Activity screen = open(5, FifthDesignActivity.class);
        screen.onBackPressed();
        // A finishing screen shows that back under "ExitApp" ends the design instead of returning
        // elsewhere.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void design2ShowsSpecialTopAndAllApps() {
        Activity screen = open(2, SecondDesignActivity.class);
        // Expected first rows come from the stub data file, which the server serves fresh for each
        // test.
        assertEquals("Sample Camera", firstName(screen.getWindow().getDecorView(), R.id.recyclerView_featured));
        assertEquals("Sample Music", firstName(screen.getWindow().getDecorView(), R.id.recyclerView_carousel));
        RecyclerView apps = screen.findViewById(R.id.recyclerView_apps);
        assertEquals(6, apps.getAdapter().getItemCount());
        assertEquals("Quick notes and lists", text(apps.getChildAt(0), R.id.txtAppDesc));
        assertEquals("market://details?id=com.example.notes", tap(screen, apps.getChildAt(0)));
        // The server starts empty in each test, so this click sits at index 0.
        assertEquals("101", server.clicks.get(0).get("id"));
    }

    @Test
    public void design3ShowsSpecialTopAndTrendingTabs() {
        Activity screen = open(3, ThirdDesignActivity.class);
        // txtAppName2 is the second of the three special slots at the top of the screen.
        assertEquals("Sample Recorder", text(screen.getWindow().getDecorView(), R.id.txtAppName2));
        assertEquals("market://details?id=com.example.camera", tap(screen, screen.findViewById(R.id.LL_ad1)));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Three special apps fill four cards: the last card opens the app it shows.
        RecyclerView special = pager.getChildAt(0).findViewById(R.id.viewPager);
        // Card index 3 is the fourth card. Idling after the scroll lays it out so
        // findViewByPosition finds it.
        special.scrollToPosition(3);
        shadowOf(getMainLooper()).idle();
        View card = special.getLayoutManager().findViewByPosition(3);
        AppItem shown = null;
        for (AppItem app : new AdProvider(screen).getSpecialApps()) {
            // If no special app has this name, shown stays null and the next assertion throws.
            if (app.getName().equals(text(card, R.id.txtAppName))) shown = app;
        }
        assertEquals(shown.getLink(), tap(screen, card.findViewById(R.id.LL_Main)));
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // The page added last after moving to index 2 is taken as the trending page. Its list
        // shares the viewPager id.
        View trending = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals("Sample Music", firstName(trending, R.id.viewPager));
        assertEquals("market://details?id=com.example.music", tap(screen, ((RecyclerView) trending.findViewById(R.id.viewPager)).getChildAt(0)));
    }

    /** Design 3 with other special and top lists than the server's: every list fits the apps it shows. */
    @Test
    public void design3ListsFollowTheAppsTheyShow() throws Exception {
        // The stub file the server serves is edited here to build a variant with other special and
        // top lists.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/moreappserver/data/com.zalvovio.torrentsearch_66.json"))));
        JSONArray all = data.getJSONArray("apps");
        // Six special apps, more than the four carousel icons: each slot opens the app it names.
        data.put("special", all);
        // Two top apps, fewer than the icons: the trending rows repeat them.
        data.put("top", new JSONArray().put(all.get(0)).put(all.get(1)));
        // Stores the edited data so the design is built from it rather than from the fetched data.
        AdProvider.store(RuntimeEnvironment.getApplication(), data.toString());
        Activity screen = open(3, ThirdDesignActivity.class);
        // Each pair is a slot's click area and the text view naming its app.
        int[][] slots = {{R.id.LL_ad1, R.id.txtAppName1}, {R.id.LL_ad2, R.id.txtAppName2}, {R.id.LL_ad3, R.id.txtAppName3}};
        for (int[] slot : slots) {
            String name = text(screen.getWindow().getDecorView(), slot[1]);
            for (AppItem app : new AdProvider(screen).getSpecialApps()) {
                // Only the app named in the slot is checked against the link its click area opens.
                if (app.getName().equals(name)) assertEquals(app.getLink(), tap(screen, screen.findViewById(slot[0])));
            }
        }
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        RecyclerView trending = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.viewPager);
        // Two top apps still fill four rows.
        assertEquals(4, trending.getAdapter().getItemCount());
        trending.scrollToPosition(3);
        shadowOf(getMainLooper()).idle();
        // The fourth row, past both top apps, must open the link this test expects.
        assertEquals("market://details?id=com.example.weather", tap(screen, trending.getLayoutManager().findViewByPosition(3)));

        // All six apps on top: none of them is cut off at the number of icons.
        data.put("top", all);
        // The edit is stored again and a new design 3 is opened, so the old screen's lists are not
        // reused.
        AdProvider.store(RuntimeEnvironment.getApplication(), data.toString());
        pager = open(3, ThirdDesignActivity.class).findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // Six rows for six top apps.
        assertEquals(6, ((RecyclerView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }

    @Test
    public void design4ShowsFeaturedAppAndItsClick() {
        Activity screen = open(4, FourthDesignActivity.class);
        // The first cached app is expected as the featured one.
        AppItem shown = AppUtils.cachedApps.get(0);
        assertEquals(shown.getName(), text(screen.getWindow().getDecorView(), R.id.txtAppName));
        assertEquals(shown.getDescription(), text(screen.getWindow().getDecorView(), R.id.txtAppDesc));
        screen.findViewById(R.id.FL_Ad).performClick();
        runBackground();
        // The store link is built from the package name, and the logged click carries that app's
        // id.
        assertEquals("market://details?id=" + shown.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(shown.getId(), server.clicks.get(0).get("id"));
    }

    @Test
    public void design4CategoriesAndTagOpenTheirLists() {
        Activity screen = open(4, FourthDesignActivity.class);
        int[] images = {R.id.imgTop, R.id.imgCreative, R.id.imgTrending, R.id.imgImpressive};
        // Expected lists are matched to images by index: Top, Creative, Trending, Impressive.
        List<List<String>> expected = Arrays.asList(Arrays.asList("Sample Music"), Arrays.asList("Sample Notes", "Sample Recorder"),
                Arrays.asList("Sample Weather", "Sample Puzzle"), Arrays.asList("Sample Camera"));
        for (int i = 0; i < images.length; i++) {
            screen.findViewById(images[i]).performClick();
            // Each tap starts a new screen, which start builds and names reads.
            assertEquals(expected.get(i), names(start(screen, PatternDetailFragment.class)));
        }
        RecyclerView tags = screen.findViewById(R.id.recyclerView_catTag);
        // The first tag row carries the "#music" text that opens the tag list.
        TextView music = tags.getChildAt(0).findViewById(R.id.txtInstall);
        assertEquals("#music", music.getText().toString());
        music.performClick();
        TagDetailFragment tagList = start(screen, TagDetailFragment.class);
        assertEquals(Arrays.asList("Sample Music"), names(tagList));
        RecyclerView list = tagList.findViewById(R.id.recyclerView_apps);
        // The tag list's row must open that app's store page and log the click.
        assertEquals("market://details?id=com.example.music", tap(tagList, list.getChildAt(0)));
    }

    @Test
    public void design5ShowsRipplingAppCards() {
        Activity screen = open(5, FifthDesignActivity.class);
        View card = ((RecyclerView) screen.findViewById(R.id.recyclerView_apps)).getChildAt(0);
        // The first card shows the first app of AdProvider's list.
        assertEquals("Sample Notes", text(card, R.id.txtAppName));
        assertEquals(new AdProvider(screen).getAppList().get(0).getDescription(), text(card, R.id.txtAppDesc));
        // The card's ripple must already be animating once the screen is set up.
        assertTrue(((RippleBackground) card.findViewById(R.id.content)).isRippleAnimationRunning());
        assertEquals("market://details?id=com.example.notes", tap(screen, card.findViewById(R.id.LL_Main)));
    }
}
