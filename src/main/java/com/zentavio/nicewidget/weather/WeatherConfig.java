package com.zentavio.nicewidget.weather;

/**
 * Weather display settings.
 */
public final class WeatherConfig {
    /** The unit temperatures are shown in: "c" (Celsius) or "f" (Fahrenheit). */
    public static String temperatureUnit = "c";

    private WeatherConfig() {
    }
}
