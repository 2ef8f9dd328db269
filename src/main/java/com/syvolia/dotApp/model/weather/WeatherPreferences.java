/*
 * Each of the three fields starts from its stored string and writes itself back to the "weather"
 * preferences file whenever it changes. Code that sets a field therefore never saves it
 * separately, and a new instance shows the last values.
 */
package com.syvolia.dotApp.model.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.Observable;
import android.databinding.ObservableField;

/**
 * The last weather shown (city, weather text, temperature), kept in shared preferences so the
 * weather screen can show it again before a new lookup answers. Setting a field saves it.
 */
public class WeatherPreferences {
    private static final String PREFERENCES_NAME = "weather";

    public final ObservableField<String> city;
    public final ObservableField<String> weather;
    public final ObservableField<String> temperature;

    private final SharedPreferences preferences;

    public WeatherPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        city = stored("city");
        weather = stored("weather");
        temperature = stored("temperature");
    }

    /**
     * Reads the saved value, or "" on first run, then registers a callback that saves the field's
     * current value under the same key. The key is captured by the callback, so each field writes
     * only its own entry.
     */
    private ObservableField<String> stored(final String key) {
        final ObservableField<String> field = new ObservableField<>(preferences.getString(key, ""));
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                preferences.edit().putString(key, field.get()).apply();
            }
        });
        return field;
    }
}
