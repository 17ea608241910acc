package com.jallevio.moreapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.jallevio.moreapp.model.AppItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Shared state and helpers of the more-apps screens.
 */
public class AppUtils {

    /**
     * Base of the more-apps server and of the image paths it lists. It points at this machine;
     * the system property moreapp.server overrides it.
     */
    public static String BASE_URL = System.getProperty("moreapp.server", "http://localhost:8765/");

    /** Set by the caller before SelectDesignActivity starts: the exit design to open. */
    public static int designId;
    /** "ExitApp": leaving the design screen exits the app. */
    public static String exitAction = "";
    public static String selectedCategory = "", selectedTag = "";
    public static int selectedPattern;
    /** The app list fetched in this run, filled by SDKInitForServerData. */
    public static ArrayList<AppItem> cachedApps = new ArrayList<>();
    /** Five apps shown when there is no server data: this app's own store page. */
    public static ArrayList<AppItem> defaultAppList = new ArrayList<>();

    static {
        for (int i = 1; i <= 5; i++) {
            try {
                defaultAppList.add(new AppItem(new JSONObject().put("name", "More Apps " + i)
                        .put("description", "More apps from this developer")
                        .put("packageName", "com.zalvovio.torrentsearch")
                        .put("link", "market://details?id=com.zalvovio.torrentsearch")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Null when the asset cannot be read. */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The paths ("folder/name") of the files in an assets folder; empty when there is none. */
    public static ArrayList<String> listAssetFiles(Context context, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /** Opens an app's page (its store link), from any context. */
    public static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the store page of the given package. */
    public static void recordClick(Context context, String packageName) {
        openLink(context, "market://details?id=" + packageName);
    }

    /**
     * The list brought to n entries: the first n, or the entries repeated in order when there are
     * fewer. An empty list stays empty.
     */
    public static ArrayList<AppItem> selectApps(int n, ArrayList<AppItem> apps) {
        ArrayList<AppItem> selected = new ArrayList<>();
        for (int i = 0; i < n && !apps.isEmpty(); i++) {
            selected.add(apps.get(i % apps.size()));
        }
        return selected;
    }

    /** One app per icon path, the apps repeated in order. */
    public static ArrayList<AppItem> buildIconItems(ArrayList<String> iconPaths, ArrayList<AppItem> apps) {
        return selectApps(iconPaths.size(), apps);
    }

    /**
     * Records a click on a promoted app on the more-apps server, in the background. A failure is
     * only printed.
     */
    public static class AdClickTask extends AsyncTask<Boolean, Void, Void> {

        String id, link, packageName;

        public AdClickTask(String id, String link, Context context) {
            this.id = id;
            this.link = link;
            this.packageName = context.getPackageName();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "click").openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(("package=" + URLEncoder.encode(packageName, "UTF-8") + "&id=" + URLEncoder.encode(id, "UTF-8")
                        + "&link=" + URLEncoder.encode(link, "UTF-8")).getBytes("UTF-8"));
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
