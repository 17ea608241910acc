package org.pridevex.libretorrent.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zalvovio.torrentsearch.R;

/**
 * Settings screen: the sort order of searches, stored under PreferencesManager's ORDER key in the
 * same preferences file, so SearchMainActivity starts with it.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("com.zalvovio.torrentsearch");
        addPreferencesFromResource(R.xml.settings);
    }
}
