/*
 * Both calls use the same path and differ only in the Gson type the reply is parsed into.
 * getInstance returns a shared service from Holder, which builds it again whenever the base URL in
 * effect now differs from the one it was built with.
 */
package com.syvolia.dotApp.model.weather.api;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.geo.GeoResponse;
import com.syvolia.dotApp.model.weather.WeatherResponse;
import com.syvolia.dotApp.utils.MainApplication;

import retrofit2.Call;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The place and weather look-up service, asked in YQL ("q") for a JSON answer ("format"). Its
 * base URL is R.string.weather_api_base_url unless the system property BASE_URL_PROPERTY is set,
 * e.g. for a stand-in server started on a free port.
 */
public interface WeatherApi {
    String BASE_URL_PROPERTY = "dot.weather.base_url";

    /**
     * Retrofit URL-encodes the q value, so the query text is passed unencoded.
     */
    @GET("v1/public/yql")
    Call<GeoResponse> getPlaces(@Query("q") String query, @Query("format") String format);

    @GET("v1/public/yql")
    Call<WeatherResponse> getForecast(@Query("q") String query, @Query("format") String format);

    static WeatherApi getInstance() {
        return Holder.get();
    }

    /** Keeps one Retrofit service, built again when the base URL setting changes. */
    final class Holder {
        private static WeatherApi instance;
        private static String baseUrl;

        private Holder() {
        }

        /**
         * Synchronized so that two threads never build the service at the same time. The default
         * URL is read from resources on every call, even when the property is set, so
         * MainApplication must have run onCreate first.
         */
        static synchronized WeatherApi get() {
            String url = System.getProperty(BASE_URL_PROPERTY, MainApplication.getInstance().getString(R.string.weather_api_base_url));

            // Comparing with the last URL lets a changed property take effect on the next call.
            // Retrofit rejects a base URL whose path does not end in "/".
            if (instance == null || !url.equals(baseUrl)) {
                instance = new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        // Replies reach the callbacks on the main thread, as on Android.
                        .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                        .build()
                        .create(WeatherApi.class);
                // Assigned only after the build has succeeded, so a build that throws leaves the
                // previous instance and URL in place.
                baseUrl = url;
            }
            return instance;
        }
    }
}
