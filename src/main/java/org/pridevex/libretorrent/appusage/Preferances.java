/*
 * Stores one string under the key "btncount" in the private "appusage" preferences file. When
 * nothing is stored, getButtonName returns "addLink".
 */
package org.pridevex.libretorrent.appusage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which home button opened MainActivity ("addLink" or "addTorrent").
 */
public class Preferances {

    private SharedPreferences prefs;

    public Preferances(Context context) {
        prefs = context.getSharedPreferences("appusage", Context.MODE_PRIVATE);
    }

    public void setButtonName(String name) {
        // commit writes synchronously, so a following read sees the new value.
        prefs.edit().putString("btncount", name).commit();
    }

    public String getButtonName() {
        return prefs.getString("btncount", "addLink");
    }
}
