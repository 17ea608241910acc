package com.jallevio.moreapp.model;

import org.json.JSONObject;

/**
 * A tag of the more-apps server, shown as "#tag", with the category it belongs to.
 */
public class TagItem {

    String tag, category;

    public TagItem(JSONObject item) {
        tag = item.optString("tag");
        category = item.optString("category");
    }

    public String getTag() {
        return tag;
    }

    public String getCategory() {
        return category;
    }
}
