package com.zalnera.ease_lib.action_generator;

import android.content.Context;

/**
 * Gives the views the app's shared services. The app's start calls init before any view is built.
 */
public class ServiceLocator {
    private static ServiceLocator instance;

    private final PreferenceStore preferenceStore;

    private ServiceLocator(final Context context) {
        preferenceStore = new PreferenceStore(context);
    }

    /**
     * @param context the application context
     */
    public static void init(final Context context) {
        instance = new ServiceLocator(context);
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }
}
