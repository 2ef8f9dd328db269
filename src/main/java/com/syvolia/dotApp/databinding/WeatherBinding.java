/*
 * Base binding for the weather screen. It holds the two unit checkboxes, the weather icon and four
 * text views as final fields. The fragment fills these views itself, because setVariable accepts
 * nothing.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views and variables of layout fragment_weather (the weather screen). The constructor takes the
 * views in alphabetical order of their ids; WeatherBindingImpl fills them from its mapBindings slots.
 */
public abstract class WeatherBinding extends ViewDataBinding {

    /**
     * The Celsius and Fahrenheit boxes are separate views. No code here keeps them mutually
     * exclusive.
     */
    public final CheckBox checkboxCelsius;
    public final CheckBox checkboxFahrenheit;
    public final ImageView imageWeather;
    public final TextView textViewCity;
    public final TextView textViewTemperature;
    public final TextView textViewWeather;
    public final TextView textWeatherTime;

    protected WeatherBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CheckBox checkboxCelsius
            , CheckBox checkboxFahrenheit
            , ImageView imageWeather
            , TextView textViewCity
            , TextView textViewTemperature
            , TextView textViewWeather
            , TextView textWeatherTime
    ) {
        // The subclass passes 0 here, so no observable is ever registered for this layout.
        super(bindingComponent, root, localFieldCount);
        this.checkboxCelsius = checkboxCelsius;
        this.checkboxFahrenheit = checkboxFahrenheit;
        this.imageWeather = imageWeather;
        this.textViewCity = textViewCity;
        this.textViewTemperature = textViewTemperature;
        this.textViewWeather = textViewWeather;
        this.textWeatherTime = textWeatherTime;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
