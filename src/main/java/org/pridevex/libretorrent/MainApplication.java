package org.pridevex.libretorrent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

/**
 * The application class; keeps the running instance and hands magnet links to the device's
 * torrent client.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Throws ActivityNotFoundException when no installed app takes the magnet.
     */
    public void openMagneturi(String magnet, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(magnet)));
    }
}
