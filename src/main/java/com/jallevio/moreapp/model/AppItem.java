/*
 * Copies the fields of one app object from the server JSON into strings and a tag list when
 * constructed, with plain getters afterwards. The design 4 screens filter on category and tags.
 */
package com.jallevio.moreapp.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One promoted app as the more-apps server lists it. Image paths are relative to
 * AppUtils.BASE_URL; a missing value reads as "".
 */
public class AppItem {

    String id, name, packageName, link, description, imageUrl, fallbackImageUrl, banner, category;
    /**
     * getTags hands out this list itself, so a caller that changes it changes the item.
     */
    ArrayList<String> tags = new ArrayList<>();

    public AppItem(JSONObject item) {
        id = item.optString("id");
        name = item.optString("name");
        packageName = item.optString("packageName");
        link = item.optString("link");
        description = item.optString("description");
        imageUrl = item.optString("imageUrl");
        fallbackImageUrl = item.optString("fallbackImageUrl");
        banner = item.optString("banner");
        category = item.optString("category");
        JSONArray tagArray = item.optJSONArray("tags");
        // Without a tags array the list stays empty. Each entry is taken with optString, so a
        // number entry is read as its text.
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.optString(i));
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFallbackImageUrl() {
        return fallbackImageUrl;
    }

    public String getBanner() {
        return banner;
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
