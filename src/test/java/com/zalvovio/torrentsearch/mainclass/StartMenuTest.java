/*
 * Robolectric tests of StartMenu. With no stored more-apps data, the test checks the permission
 * request, one view in each ad container, the intents of the start, more-apps and rate buttons,
 * and that back finishes. With data stored through AdProvider first, back must open
 * SelectDesignActivity instead, leaving the design id and exit action in AppUtils' static fields.
 */
package com.zalvovio.torrentsearch.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jallevio.moreapp.SelectDesignActivity;
import com.jallevio.moreapp.adapter.AdProvider;
import com.jallevio.moreapp.utils.AppUtils;
import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.ads.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    @Test
    public void buttonsOpenTheirScreensAndBackFinishesWithoutMoreAppsData() {
        StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so the containers are counted
        // only after they settle.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(menu);
        // 10 is the request code StartMenu is expected to pass with its permission request; only
        // the last request is checked.
        assertEquals(10, shadow.getLastRequestedPermission().requestCode);
        // the network ads fail, so the more-apps library's own ads fill both containers
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.MainContainer)).getChildCount());
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.adViewContainer)).getChildCount());

        menu.findViewById(R.id.imgstart).performClick();
        assertEquals(StartActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.imgmoreapps).performClick();
        // The more-apps button must open a store developer page through ACTION_VIEW; only that
        // path fragment is checked, not the host or developer.
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("/store/apps/developer"));
        menu.findViewById(R.id.imgrateus).performClick();
        // Rate us must point at the details page of this app's own package.
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("details?id=com.zalvovio.torrentsearch"));

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backWithMoreAppsDataOpensTheExitDesign() {
        // Stored before StartMenu is built, so the data is present whenever the activity reads it.
        AdProvider.store(RuntimeEnvironment.getApplication(), "{\"flag\":1}");
        StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
        menu.onBackPressed();
        assertEquals(SelectDesignActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // AppUtils keeps these as static fields, read directly after the back press; StartMenu is
        // left running while the design screen opens.
        assertEquals(AppConfig.moreAppDesignId, AppUtils.designId);
        assertEquals("ExitApp", AppUtils.exitAction);
        assertFalse(menu.isFinishing());
    }
}
