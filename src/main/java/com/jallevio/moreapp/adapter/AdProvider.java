/*
 * Keeps the more-apps JSON in shared preferences under one key. store writes the raw text, and
 * each new AdProvider parses it into one JSONObject. Every getter builds a fresh list from that
 * object. The three app lists differ only by top-level key and all go through readApps; tags are
 * read the same way into TagItem objects.
 */
package com.jallevio.moreapp.adapter;

import android.content.Context;

import com.jallevio.moreapp.model.AppItem;
import com.jallevio.moreapp.model.TagItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Serves the more-apps data that SDKInitForServerData stored, read once when created. Without
 * stored data every list is empty and the flag is 0.
 */
public class AdProvider {

    static final String PREFS = "moreapp", KEY = "serverData";

    JSONObject data;

    public AdProvider(Context context) {
        try {
            // Missing data defaults to the text {}, so a fresh install parses to an empty object.
            // Text that is not a JSON object lands in the catch and also gives an empty one.
            data = new JSONObject(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "{}"));
        } catch (JSONException e) {
            data = new JSONObject();
        }
    }

    public static void store(Context context, String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, json).apply();
    }

    public int getMoreAppsFlag() {
        return data.optInt("flag");
    }

    public ArrayList<AppItem> getAppList() {
        return readApps("apps");
    }

    public ArrayList<AppItem> getTopApps() {
        return readApps("top");
    }

    public ArrayList<AppItem> getSpecialApps() {
        return readApps("special");
    }

    public ArrayList<TagItem> getAllTags() {
        ArrayList<TagItem> tags = new ArrayList<>();
        JSONArray array = data.optJSONArray("tags");
        // Because of the null check in the loop condition, a missing key or one that is not an
        // array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(new TagItem(array.optJSONObject(i)));
        }
        return tags;
    }

    private ArrayList<AppItem> readApps(String key) {
        ArrayList<AppItem> apps = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            apps.add(new AppItem(array.optJSONObject(i)));
        }
        return apps;
    }
}
