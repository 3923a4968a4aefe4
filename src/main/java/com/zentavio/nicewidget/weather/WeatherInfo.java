package com.zentavio.nicewidget.weather;

/**
 * The last weather report stored: the temperature as reported, with its unit ("21°C").
 */
public final class WeatherInfo {
    private final String temperature;

    WeatherInfo(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }
}
