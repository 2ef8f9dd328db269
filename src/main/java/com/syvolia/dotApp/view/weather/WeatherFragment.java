/*
 * Shows the weather for the device's location and passes the temperature to the connected watch.
 * onResume starts a chain of steps when the watch service is connected and a location provider is
 * on. After a short delay, updateLocation asks the location tracker for a fix. requestWoeid turns
 * that fix into a place id with a geo query, and fetchWeather uses the id to fetch the forecast.
 * The forecast fills the views, the saved preferences and the fields celsius, fahrenheit and
 * weatherText, which updateTemperature later reads when a unit box is tapped. A progress dialog
 * covers the chain, and a timed fallback restores the last saved values.
 */
package com.syvolia.dotApp.view.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Response;

import com.syvolia.log.Logger;
import com.syvolia.common.location.callback.LocationCallback;
import com.syvolia.dotApp.databinding.WeatherBinding;
import com.syvolia.dotApp.model.event.TemperatureEvent;
import com.syvolia.dotApp.model.weather.WeatherResult;
import com.syvolia.dotApp.model.weather.WeatherResponse;
import com.syvolia.dotApp.model.weather.api.WeatherApi;
import com.syvolia.dotApp.model.geo.GeoResult;
import com.syvolia.dotApp.model.geo.GeoResponse;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ChoiceDialog;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.nextouch.nextwatchapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The views are looked up in onCreateView, and the network callbacks write to them when they
 * return. Every method that touches the views therefore depends on onCreateView having run first.
 */
public class WeatherFragment extends ActivityFragment {
	// @ thread
	Handler handler;
	/**
	 * This handler is created with the fragment, so unlike handler it is never null. It carries
	 * the 7.5 s fallback that restores the saved weather.
	 */
	Handler loadingHandler = new Handler();
	// @ info
	LocationManager locationManager;
	boolean gpsEnabled, networkEnabled;
	/**
	 * Holds the place id found by requestWoeid. It is put as-is into the forecast query. It starts
	 * empty and keeps its last value across refreshes.
	 */
	String woeid = "";

	// @ view
	TextView cityView;
	TextView weatherView;
	TextView temperatureView;
	ImageView weatherIcon;
	CheckBox celsiusBox;
	CheckBox fahrenheitBox;
	TextView timeView;

	// @ weather
	String weatherText;
	String weatherCode;
	/**
	 * Set only in fetchWeather. Both temperatures stay zero until the first forecast is parsed.
	 */
	int celsius;
	int fahrenheit;

    // @ dialog
    ConfirmDialog alertDialog;
    ChoiceDialog gpsDialog;
    /**
     * Created in onCreateView. updateLocation, fetchWeather, the fallback runnable and onResume
     * all show or dismiss this same instance.
     */
    ProgressDialog progressDialog;

	private View rootView;

    WeatherBinding binding;

	/* 위치 코드 확인 */
	private void requestWoeid(Location location) {
		Logger.log("woeidUpdate");

		// @ request woeid
		String yql_query = String.format("select * from geo.places where text=\"(%s, %s)\" limit 1", String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
		// The latitude and longitude go into a place query limited to one result. The call is
		// enqueued, so this method returns at once and the rest of the chain runs in the
		// callbacks.
		WeatherApi.getInstance().getPlaces(yql_query, "json").enqueue(new retrofit2.Callback<GeoResponse>() {

			@Override
			public void onResponse(retrofit2.Call<GeoResponse> call, Response<GeoResponse> response) {
				Logger.trace();
				// @ get woeid
				try {
					// A null anywhere along this chain, or in the getter calls below, throws into
					// the catch. The catch shows the n/a icon and the location error.
					GeoResult geoResult = response.body().getQuery().getResults().getPlace();

					// The areas are tried in this order until one of them gives a non-null id.
					woeid = geoResult.getLocality().getWoeid();
					if (woeid == null) {
						Logger.trace();
						woeid = geoResult.getDistrict().getWoeid();
					}
					if (woeid == null) {
						Logger.trace();
						woeid = geoResult.getCounty().getWoeid();
					}
					if (woeid == null) {
						Logger.trace();
						woeid = geoResult.getState().getWoeid();
					}
					if (woeid == null) {
						Logger.trace();
						woeid = geoResult.getLocality().getWoeid();
					}
					if (woeid == null) {
						Logger.trace();
						woeid = geoResult.getCountry().getWoeid();
					}
					if (woeid == null) {
						Logger.trace();
						woeid = geoResult.getRegion().getWoeid();

					}
					// The city name always comes from the locality, even when the id came from
					// another area. It is saved so the onResume fallback can show it. fetchWeather
					// starts only after this succeeds, so the forecast uses the id just resolved.
					cityView.setText(geoResult.getLocality().getName());
					MainApplication.getPreferences().city.set(geoResult.getLocality().getName());

					// @ update weather start
					fetchWeather();
				} catch (Exception exception) {
					// fetchWeather would normally dismiss the progress dialog, but it is never
					// reached on this path, so the dialog is dismissed here.
					exception.printStackTrace();
					weatherIcon.setImageResource(R.drawable.weather_na);
					progressDialog.dismiss();
					new ConfirmDialog(rootView.getContext(), WeatherFragment.this.getString(R.string.error_weather_get_location), WeatherFragment.this.getString(R.string.common_action_ok)).show();
				}
			}

			@Override
			public void onFailure(retrofit2.Call<GeoResponse> call, Throwable t)
			{
				// A transport failure shows the same location error as a parse failure.
				progressDialog.dismiss();
				new ConfirmDialog(rootView.getContext(), WeatherFragment.this.getString(R.string.error_weather_get_location), WeatherFragment.this.getString(R.string.common_action_ok)).show();
			}
		});
	}

	/* 날씨 아이콘 변경 */
	private void setWeatherIcon(String _code, ImageView _view) {
		// Maps a condition code string to a drawable. The clock hour picks day or night art for
		// two groups of codes.
		Calendar cal = Calendar.getInstance();
		// @ set weather icon
		int imgRes = R.drawable.weather_sunny;
		// HOUR_OF_DAY runs from 0 to 23. The test hour < 6 || hour > 18 counts 19:00 through 05:59
		// as night, so 18:30 gives the day icon and 19:05 the night icon.
		int hour = cal.get(Calendar.HOUR_OF_DAY);

		switch (_code) {
			case "0":
				imgRes = R.drawable.weather_tornado;
				break;
			case "1":
			case "2":
				imgRes = R.drawable.weather_hurricane;
				break;
			case "3":
			case "4":
			case "37":
			case "38":
			case "39":
				imgRes = R.drawable.weather_thunderstorms;
				break;
			case "5":
			case "6":
			case "7":
			case "42":
			case "46":
				imgRes = R.drawable.weather_mixedrainandsnow;
				break;
			case "17":
				imgRes = R.drawable.weather_hail;
				break;
			case "8":
			case "9":
			case "10":
				imgRes = R.drawable.weather_drizzle;
				break;
			case "11":
			case "12":
			case "40":
				imgRes = R.drawable.weather_showers;
				break;
			case "45":
			case "47":
				imgRes = R.drawable.weather_thundershowers;
				break;
			case "14":
			case "15":
			case "16":
				imgRes = R.drawable.weather_snow;
				break;
			case "13":
			case "18":
			case "41":
			case "43":
				imgRes = R.drawable.weather_sleet;
				break;
			case "19":
				imgRes = R.drawable.weather_dust;
				break;
			case "20":
			case "21":
			case "22":
				imgRes = R.drawable.weather_foggy;
				break;
			case "23":
			case "24":
				imgRes = R.drawable.weather_windy;
				break;
			case "25":
				imgRes = R.drawable.weather_cold;
				break;
			case "26":
			case "27":
			case "28":
				imgRes = R.drawable.weather_cloudy;
				break;
			case "29":
			case "30":
			case "44":
				imgRes = (hour < 6 || hour > 18) ? R.drawable.weather_partlycloudy_night : R.drawable.weather_partlycloudy_day;
				break;
			case "31":
				imgRes = R.drawable.weather_clear_night;
				// Sets the icon and returns directly, with the same result as breaking to the
				// shared setImageResource below.
				_view.setImageResource(imgRes);
				return;
			case "32":
			case "36":
				imgRes = R.drawable.weather_sunny;
				break;
			case "33":
			case "34":
				// @ night hours show the clear night icon
				imgRes = (hour < 6 || hour > 18) ? R.drawable.weather_clear_night : R.drawable.weather_sunny;
				break;
			case "35":
				imgRes = R.drawable.weather_mixedrainandhail;
				break;
			case "3200":
				// @ #3200: not available
				imgRes = R.drawable.weather_na;
				break;
			default:
				// @ unknown code: keep current icon
				return;
		}

		_view.setImageResource(imgRes);
	}

	/* 날씨 정보 변경 */
	private void updateTemperature(boolean isCelsius) {
		// Both branches show the chosen value, save it, and send the watch a TemperatureEvent. The
		// event text is the weather text, a space, then the number: text T with celsius 23 gives
		// "T 23".
		if (isCelsius) {
			// @ update temperature
			temperatureView.setText(String.valueOf(celsius));
			MainApplication.getPreferences().temperature.set(String.valueOf(celsius));

			// @ update menu weather
			String weather_text = weatherText + " " + String.valueOf(celsius);
			MainApplication.getWatchService().sendCommand(new TemperatureEvent(weather_text));
			temperatureView.setContentDescription(String.valueOf(celsius) + this.getString(R.string.frag_weather_accessibility_degrees));
		} else {
			// @ update temperature
			temperatureView.setText(String.valueOf(fahrenheit));
			String weather_text = weatherText + " " + String.valueOf(fahrenheit);
			MainApplication.getPreferences().temperature.set(String.valueOf(fahrenheit));

			// @ update menu weather
			MainApplication.getWatchService().sendCommand(new TemperatureEvent(weather_text));
			temperatureView.setContentDescription(String.valueOf(fahrenheit) + this.getString(R.string.frag_weather_accessibility_degrees));
		}

		// @ update checkbox
		celsiusBox.setChecked(isCelsius);
		fahrenheitBox.setChecked(isCelsius ? false : true);
		MainApplication.getWatchSettings().setCelsius(isCelsius);
	}

    /**
     * Shows the progress dialog and asks the location tracker for a fix. Each fix delivered to the
     * callback starts requestWoeid. The dialog stays up until the weather, an error or the 7.5 s
     * fallback dismisses it.
     */
    private void updateLocation() {
        Logger.log("updateLocation");

        // @ update weather start
        progressDialog.show();

        MainApplication.getLocationTracker().requestLocation(new LocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                Logger.log("onLocationChanged - Altitude: " + location.getAltitude() + " / Latitude: " + location.getLatitude() + " / Longitude: " + location.getLongitude());
                // request woeid code for the current location
                requestWoeid(location);
            }
        });
    }

	/* 날씨 요청 */
	private void fetchWeather() {
		Logger.log("weatherUpdate");

		// @ request weather
		String yql_query = String.format("select * from weather.forecast where woeid=%s", woeid);
		// The stored woeid goes unquoted into the forecast query. As in requestWoeid, the response
		// is handled asynchronously.
		WeatherApi.getInstance().getForecast(yql_query, "json").enqueue(new retrofit2.Callback<WeatherResponse>() {

			@Override
			public void onResponse(retrofit2.Call<WeatherResponse> call, Response<WeatherResponse> response) {

				try {
					Logger.trace();
					WeatherResult weatherResult = response.body().getQuery().getResults().getChannel();

					// @ get weather
					fahrenheit = Integer.parseInt(weatherResult.getItem().getCondition().getTemp());
					// The cast truncates toward zero. 75 gives 43 / 1.8 = 23.88, stored as 23; 20
					// gives -12 / 1.8 = -6.67, stored as -6.
					celsius = (int) ((fahrenheit - 32) / 1.8);
					weatherCode = weatherResult.getItem().getCondition().getCode();
					String temperatureString = String.valueOf(fahrenheit);

					// Enabling the boxes here means they become usable once celsius and fahrenheit
					// hold parsed values.
					celsiusBox.setEnabled(true);
					fahrenheitBox.setEnabled(true);

					// @ update temperature
					fahrenheitBox.setChecked(true);

					// @ update weather icon
					setWeatherIcon(weatherCode, weatherIcon);

					// @ get weather text
					weatherText = getWeatherText(weatherCode);

					// @ show temperature
					temperatureView.setText(temperatureString);

					// Falls back to the forecast's city only when the locality name left the view
					// empty or one character long.
					if (cityView.getText().length() <= 1) {
						cityView.setText(weatherResult.getLocation().getCity());
					}

					// @ show weather text
					weatherView.setText(weatherText);
					MainApplication.getPreferences().weather.set(weatherText);


					// @ show update time
					Logger.log("City: " + weatherResult.getLocation().getCity() + " Country: " + weatherResult.getLocation().getCountry() + " Region: " + weatherResult.getLocation().getRegion());
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					// Follows the system 24-hour setting. A time of 14:05 shows as 14:05, or
					// otherwise as the AM/PM marker followed by 2:05.
					SimpleDateFormat timeFormat = DateFormat.is24HourFormat(MainApplication.getInstance()) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("a h:mm");
					String time = timeFormat.format(cal.getTime());
					timeView.setText(time);

					// @ stop update weather
					progressDialog.dismiss();
					// Runs last so that the saved unit replaces the Fahrenheit defaults set above.
					// It also saves the temperature and sends it to the watch again.
					updateTemperature(MainApplication.getWatchSettings().isCelsius());
				} catch (Exception exception) {
					exception.printStackTrace();
					weatherIcon.setImageResource(R.drawable.weather_na);
					progressDialog.dismiss();
					new ConfirmDialog(rootView.getContext(), WeatherFragment.this.getString(R.string.error_weather_get_location), WeatherFragment.this.getString(R.string.common_action_ok)).show();
				}
			}

			@Override
			public void onFailure(retrofit2.Call<WeatherResponse> call, Throwable t) {
				// A failed forecast request only dismisses the dialog; the error dialog is shown
				// for parse failures only.
				progressDialog.dismiss();
			}
		});
	}

	/* 날씨 정보 반환 */
	private String getWeatherText(String _code) {
		// Unlike setWeatherIcon, which leaves the icon unchanged on an unknown code, this always
		// returns a string. An unknown code therefore never leaves weatherView stale.
		int text = 0;
		switch (_code) {
			case "0":
				text = R.string.text_weather_code_0;
				break;
			case "1":
				text = R.string.text_weather_code_1;
				break;
			case "2":
				text = R.string.text_weather_code_2;
				break;
			case "3":
				text = R.string.text_weather_code_3;
				break;
			case "4":
				text = R.string.text_weather_code_4;
				break;
			case "5":
				text = R.string.text_weather_code_5;
				break;
			case "6":
				text = R.string.text_weather_code_6;
				break;
			case "7":
				text = R.string.text_weather_code_7;
				break;
			case "8":
				text = R.string.text_weather_code_8;
				break;
			case "9":
				text = R.string.text_weather_code_9;
				break;
			case "10":
				text = R.string.text_weather_code_10;
				break;
			case "11":
				text = R.string.text_weather_code_11;
				break;
			case "12":
				text = R.string.text_weather_code_12;
				break;
			case "13":
				text = R.string.text_weather_code_13;
				break;
			case "14":
				text = R.string.text_weather_code_14;
				break;
			case "15":
				text = R.string.text_weather_code_15;
				break;
			case "16":
				text = R.string.text_weather_code_16;
				break;
			case "17":
				text = R.string.text_weather_code_17;
				break;
			case "18":
				text = R.string.text_weather_code_18;
				break;
			case "19":
				text = R.string.text_weather_code_19;
				break;
			case "20":
				text = R.string.text_weather_code_20;
				break;
			case "21":
				text = R.string.text_weather_code_21;
				break;
			case "22":
				text = R.string.text_weather_code_22;
				break;
			case "23":
				text = R.string.text_weather_code_23;
				break;
			case "24":
				text = R.string.text_weather_code_24;
				break;
			case "25":
				text = R.string.text_weather_code_25;
				break;
			case "26":
				text = R.string.text_weather_code_26;
				break;
			case "27":
				text = R.string.text_weather_code_27;
				break;
			case "28":
				text = R.string.text_weather_code_28;
				break;
			case "29":
				text = R.string.text_weather_code_29;
				break;
			case "30":
				text = R.string.text_weather_code_30;
				break;
			case "31":
				text = R.string.text_weather_code_31;
				break;
			case "32":
				text = R.string.text_weather_code_32;
				break;
			case "33":
				text = R.string.text_weather_code_33;
				break;
			case "34":
				text = R.string.text_weather_code_34;
				break;
			case "35":
				text = R.string.text_weather_code_35;
				break;
			case "36":
				text = R.string.text_weather_code_36;
				break;
			case "37":
				text = R.string.text_weather_code_37;
				break;
			case "38":
				text = R.string.text_weather_code_38;
				break;
			case "39":
				text = R.string.text_weather_code_39;
				break;
			case "40":
				text = R.string.text_weather_code_40;
				break;
			case "41":
				text = R.string.text_weather_code_41;
				break;
			case "42":
				text = R.string.text_weather_code_42;
				break;
			case "43":
				text = R.string.text_weather_code_43;
				break;
			case "44":
				text = R.string.text_weather_code_44;
				break;
			case "45":
				text = R.string.text_weather_code_45;
				break;
			case "46":
				text = R.string.text_weather_code_46;
				break;
			case "47":
				text = R.string.text_weather_code_47;
				break;
			default:
				// @ #3200 and unknown codes: not available
				text = R.string.text_weather_code_3200;
				break;
		}
		return this.getString(text);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through data binding, but the views are still looked up by id
        // below. onResume reads them, so they must be set before it runs.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_weather, container, false);
        rootView = binding.getRoot();

        progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setTitle(this.getString(R.string.common_text_state_loading));
        progressDialog.setMessage(this.getString(R.string.frag_weather_message_loading));

        // @ define view
        cityView = (TextView) rootView.findViewById(R.id.textViewCity);
        weatherView = (TextView) rootView.findViewById(R.id.textViewWeather);
        temperatureView = (TextView) rootView.findViewById(R.id.textViewTemperature);
        weatherIcon = (ImageView) rootView.findViewById(R.id.imageWeather);
        celsiusBox = (CheckBox) rootView.findViewById(R.id.checkboxCelsius);
        fahrenheitBox = (CheckBox) rootView.findViewById(R.id.checkboxFahrenheit);
        timeView = (TextView) rootView.findViewById(R.id.textWeatherTime);

        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_WEATHER";
    }

    //@ auto update while application is running
    @Override
    public void onResume() {
        super.onResume();
        // Without a connected watch service, the whole refresh is skipped, including the listeners
        // and dialogs below.
        if(!MainApplication.getWatchService().isConnected())
            return;

        // Provider state is read again on each resume. Turning location on in settings and coming
        // back therefore takes the else branch.
        locationManager = (LocationManager) rootView.getContext().getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, no weather is requested and the dialog offers to open the
            // location settings. gpsDialog is built only while null, and onPause dismisses and
            // nulls it. It shows again on the next resume if location is still off.
            if (!gpsEnabled && !networkEnabled){
                // 설정 끄기
                if (gpsDialog == null) {
                    gpsDialog = new ChoiceDialog(rootView.getContext(), this.getString(R.string.dialog_weather_gps_off), this.getString(R.string.common_action_cancel), this.getString(R.string.common_action_open), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returning from the location settings screen triggers onResume, which
                            // checks the providers again.
                            Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(gpsOptionsIntent);
                        }
                    });

                    gpsDialog.show();
                }
            }
            else {
                // 설정 켜기
                loadingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after 7500 ms on every resume, whether or not the refresh has
                        // finished. It shows the last saved city, weather and temperature and
                        // dismisses the progress dialog.
                        cityView.setText(MainApplication.getPreferences().city.get());
                        weatherView.setText(MainApplication.getPreferences().weather.get());
                        temperatureView.setText(MainApplication.getPreferences().temperature.get());
                        progressDialog.dismiss();
                    }
                }, 7500);

                // While the field is non-null, the location update is scheduled only once. onPause()
                // clears it so the next call schedules again.
                if (handler == null) {
                    handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation();
                        }
                    }, 100);
                }

                // The listeners are set again on each resume. setOnClickListener replaces the
                // previous listener, so a tap runs once.
                celsiusBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateTemperature(true);
                    }
                });

                fahrenheitBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateTemperature(false);
                    }
                });
                // The dialog is shown now, before the delayed updateLocation runs, so the loading
                // state also covers the 100 ms wait.
                Logger.trace();
                // @ update weather start
                progressDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (handler != null) {
            // Only the delayed updateLocation is removed if it has not run yet. Requests already
            // enqueued keep running, and their callbacks still arrive.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The 7.5 s fallback that shows the saved weather is posted again by onResume.
        loadingHandler.removeCallbacksAndMessages(null);

        // Dismissing and nulling the dialog lets onResume build a new gpsDialog next time.
        if (gpsDialog != null) {
            gpsDialog.dismiss();
            gpsDialog = null;
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
