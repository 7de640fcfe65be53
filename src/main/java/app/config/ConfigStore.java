package app.config;

import android.content.Context;

import java.util.HashMap;

import app.settings.AppSettings;

/**
 * Holds an entry map and a reference to the app settings. The context passed
 * to the constructor is not kept.
 */
public final class ConfigStore {

    /**
     * The map starts empty and nothing in this class adds entries to it.
     */
    public final HashMap entries = new HashMap<>();

    public final AppSettings settings;

    public ConfigStore(Context context, AppSettings settings) {
        this.settings = settings;
    }
}
