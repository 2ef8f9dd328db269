package com.syvolia.dotApp.model;

import android.databinding.ObservableField;

/**
 * The last weather shown (city, description, temperature), held by MainApplication.getPreferences()
 * so the weather screen can show it again while a new reading is on its way.
 */
public class WeatherCache {
    public final ObservableField<String> city = new ObservableField<>();
    public final ObservableField<String> weather = new ObservableField<>();
    public final ObservableField<String> temperature = new ObservableField<>();
}
