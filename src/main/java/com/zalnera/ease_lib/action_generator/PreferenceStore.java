package com.zalnera.ease_lib.action_generator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Access to the gesture scale preference.
 */
public class PreferenceStore {
    /**
     * Preference key of the gesture scale.
     */
    public final String key = "gesture_scale";

    private final Context context;

    PreferenceStore(final Context context) {
        this.context = context;
    }

    /**
     * @return the app's default shared preferences
     */
    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return the scale stored under key, 1.0 when unset
     */
    public float getScale() {
        return getSharedPreferences().getFloat(key, 1.0f);
    }
}
