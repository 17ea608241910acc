/*
 * Robolectric test of StartActivity: it clicks six buttons on one instance, checks which activity
 * each click starts and, for the add and download buttons, the mode string left in Preferances,
 * then checks that back finishes the screen.
 */
package com.zalvovio.torrentsearch.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvovio.torrentsearch.R;
import com.zalvovio.torrentsearch.SearchTorrent.ui.activities.SearchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.HistoryActivity;
import org.pridevex.libretorrent.MainActivity;
import org.pridevex.libretorrent.appusage.Preferances;
import org.pridevex.libretorrent.settings.SettingsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndBackFinishes() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // buttons, screens and modes are parallel arrays, so index i must name one button, the
        // activity it starts and its stored mode; all three keep the same length and order.
        int[] buttons = {R.id.btnsearch, R.id.btnaddtorrent, R.id.btnaddlink, R.id.btnsetting, R.id.btnhistory, R.id.btndownload};
        Class<?>[] screens = {SearchMainActivity.class, MainActivity.class, MainActivity.class, SettingsActivity.class, HistoryActivity.class, MainActivity.class};
        // the mode MainActivity reads; downloads keeps the last one stored
        String[] modes = {null, "addTorrent", "addLink", null, null, "addLink"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
            // each click is compared with its own intent only.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // A null mode skips the check; the value at index 5 is whatever index 2 stored, so
            // reordering the buttons changes what it must be.
            if (modes[i] != null)
                assertEquals(modes[i], new Preferances(home).getButtonName());
        }

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
