package com.zentavio.nicewidget.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the stored weather report of the weather widget.
 */
public final class WidgetWeatherActivity {
    static final String STORE_NAME = "widget_weather";
    static final String KEY_TEMPERATURE = "temperature";

    private WidgetWeatherActivity() {
    }

    /** The preferences file the weather report is kept in. */
    public static SharedPreferences getWeatherStore(Context context) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored report, or null when none has been stored. */
    public static WeatherInfo readWeatherInfo(SharedPreferences store) {
        String temperature = store.getString(KEY_TEMPERATURE, null);
        return temperature == null ? null : new WeatherInfo(temperature);
    }
}
