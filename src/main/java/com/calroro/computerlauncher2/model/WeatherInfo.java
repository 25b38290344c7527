package com.calroro.computerlauncher2.model;

import java.util.List;

/** Current weather as the weather server sends it (temp in kelvin), plus the place it was fetched for. */
public class WeatherInfo {
    public String location;
    public double lat, lon;
    public Current current;

    public static class Current {
        public double temp;
        public List<Weather> weather;
    }

    public static class Weather {
        public String icon;
    }
}
