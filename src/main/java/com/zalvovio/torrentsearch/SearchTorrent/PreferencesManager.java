/*
 * Reads and writes typed app settings in one private SharedPreferences file. Each Preference
 * constant pairs a stored key with a PreferenceType. get and set switch on that type to pick the
 * matching typed accessor. The type's value is the default returned when the key is absent. set
 * writes synchronously with commit and returns the Boolean success of the write cast to T, not the
 * stored value.
 */
package com.zalvovio.torrentsearch.SearchTorrent;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private SharedPreferences prefs;

    private PreferencesManager(Context ctx) {
        prefs = ctx.getSharedPreferences("com.zalvovio.torrentsearch", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new manager on every call instead of keeping one; each wraps the SharedPreferences
     * that the context returns for the same file name.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    /**
     * T is inferred from the caller's assignment and the cast is unchecked, so assigning a LONG
     * preference to an Integer fails with ClassCastException at the call site. For example,
     * get(VERSION) with nothing stored yields -1L.
     */
    public <T> T get(Preference preference) {
        switch (preference.type) {
            case BOOLEAN:
                return (T) getBoolean(preference.key);
            case INT:
                return (T) getInt(preference.key);
            case LONG:
                return (T) getLong(preference.key);
            case FLOAT:
                return (T) getFloat(preference.key);
            case STRING:
                return (T) getString(preference.key);
            default:
                return null;
        }
    }

    /**
     * value must be the boxed class matching the preference's type; an Integer passed for VERSION,
     * which is LONG, throws ClassCastException at the cast. A null for any non-STRING type throws
     * NullPointerException when it is unboxed for the put call.
     */
    public <T> T set(Preference preference, Object value) {
        switch (preference.type) {
            case BOOLEAN:
                return (T) putBoolean(preference.key, (Boolean) value);
            case INT:
                return (T) putInt(preference.key, (Integer) value);
            case LONG:
                return (T) putLong(preference.key, (Long) value);
            case FLOAT:
                return (T) putFloat(preference.key, (Float) value);
            case STRING:
                return (T) putString(preference.key, (String) value);
            default:
                return null;
        }
    }

    private Boolean getBoolean(String key) {
        return prefs.getBoolean(key, (Boolean) PreferenceType.BOOLEAN.getValue());
    }

    /**
     * commit writes on the calling thread and returns whether the write reached storage; every put
     * helper below does the same.
     */
    private Boolean putBoolean(String key, Boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    private Integer getInt(String key) {
        return prefs.getInt(key, (Integer) PreferenceType.INT.getValue());
    }

    private Boolean putInt(String key, Integer value) {
        return prefs.edit().putInt(key, value).commit();
    }

    private Long getLong(String key) {
        return prefs.getLong(key, (Long) PreferenceType.LONG.getValue());
    }

    private Boolean putLong(String key, Long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    private Float getFloat(String key) {
        return prefs.getFloat(key, (Float) PreferenceType.FLOAT.getValue());
    }

    private Boolean putFloat(String key, Float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    private String getString(String key) {
        return prefs.getString(key, (String) PreferenceType.STRING.getValue());
    }

    private Boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * Each type carries the default that the getters return when a key is missing: false for
     * BOOLEAN, -1 in the matching numeric width, or an empty string for STRING.
     */
    public enum PreferenceType {

        BOOLEAN(false),
        INT(-1),
        LONG(-1L),
        FLOAT(-1.0f),
        STRING("");

        private Object value;

        PreferenceType(Object value) {
            this.value = value;
        }

        public <T> T getValue() {
            return (T) value;
        }
    }

    /**
     * The key strings are the names stored on disk, so changing one leaves values saved under the
     * old name unread, and the getter falls back to the type default.
     */
    public enum Preference {

        LAST_QUERY("last_query", PreferenceType.STRING),
        VERSION("ver", PreferenceType.LONG),
        PRO("w_W", PreferenceType.BOOLEAN),
        ORDER("order", PreferenceType.STRING),
        BETA_PLAY("beta_play", PreferenceType.BOOLEAN);

        private String key;
        private PreferenceType type;

        Preference(String key, PreferenceType type) {
            this.key = key;
            this.type = type;
        }
    }
}
