package com.zalvovio.torrentsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jallevio.moreapp.utils.AppUtils;
import com.zalvovio.torrentsearch.mainclass.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import moreappserver.MoreAppServer;

/**
 * The app's start: runs it under Robolectric from its launcher activity, with the more-apps
 * server stand-in, following each screen the app opens (and, where a screen waits for the user,
 * the tap that leads on: Skip, then Start). Prints each screen's name and writes a PNG of it to
 * target/screens/. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MoreAppServer server = new MoreAppServer(0, new File("stubs/moreappserver/data")).start();
        AppUtils.BASE_URL = "http://localhost:" + server.getPort() + "/";
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int[] taps = {R.id.txtSkip, R.id.imgstart};
        for (int screen = 1; activity != null; screen++) {
            Intent next = waitForNext(activity);
            save(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("screen " + screen + ": " + activity.getClass().getName());
            for (int i = 0; next == null && i < taps.length; i++) {
                View tap = activity.findViewById(taps[i]);
                if (tap != null && tap.isShown()) {
                    tap.performClick();
                    next = waitForNext(activity);
                }
            }
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    /** Lets the app run for up to ten seconds of its time; the screen it opens meanwhile, if any. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
