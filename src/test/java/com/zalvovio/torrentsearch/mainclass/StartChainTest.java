/*
 * Robolectric test that follows the launch chain SplashActivity, SplashActivity1, SkipActivity,
 * StartMenu. Each activity is built from the intent its predecessor started, and the main looper's
 * clock is advanced where a step waits.
 */
package com.zalvovio.torrentsearch.mainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * Pops the next started intent, checks that it targets expected and that activity finished
     * itself, and returns the intent so the next screen can be built from it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void splashRunsThroughFailingAdNetworksToStartMenu() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets tasks posted for up to 3 s run on the paused main looper; without this the splash
        // has started nothing yet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent intent = next(splash, SplashActivity1.class);

        // Facebook, AdMob and StartApp stand-ins answer "no ad" in turn; then 100 ms to SkipActivity
        Activity adSplash = Robolectric.buildActivity(SplashActivity1.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        intent = next(adSplash, SkipActivity.class);

        // no more-apps data: straight on to StartMenu
        Activity skip = Robolectric.buildActivity(SkipActivity.class, intent).setup().get();
        // No looper time is advanced here, so SkipActivity must start StartMenu and finish during
        // setup.
        next(skip, StartMenu.class);
    }
}
