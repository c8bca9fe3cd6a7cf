/*
 * Groups the plain classes Gson fills from the weather service's JSON. Field names must match the
 * JSON keys exactly, since Gson maps by name and unmatched keys are skipped. Each response type
 * nests the shared pieces Weather, Main, Wind, Coord, Sys and City. The only logic here is the
 * rounding in the temperature getters and the mapping from icon code to drawable.
 */
package com.taldevio.launcheros14.model;

import com.os14launcher.phone11.launcher.os.R;

import java.util.ArrayList;

/**
 * The weather service's answers, read with Gson. The field names are those of the OpenWeatherMap
 * 2.5 JSON: {@link CurrentData} for {@code weather}, {@link Forecast53} for the 5-day / 3-hour
 * {@code forecast} and {@link ForecastDaily} for {@code forecast/daily}. Temperatures come in the
 * units asked for; their getters round them to whole degrees for display.
 */
public class WeatherData {

    /**
     * Rounds a reading to a whole number, e.g. 21.5 gives 22 and -0.4 gives 0.
     */
    private static int round(double value) {
        // Math.round rounds halves upward, so -0.5 gives 0 and -1.5 gives -1.
        return (int) Math.round(value);
    }

    /**
     * One weather condition: the service's condition id, group ("Rain"), description ("light
     * rain") and icon code ("10d").
     */
    public static class Weather {
        private int id;
        private String main;
        private String description;
        private String icon;

        public int getId() {
            return id;
        }

        public String getMain() {
            return main;
        }

        public String getDescription() {
            return description;
        }

        /**
         * The icon code as the service sent it, e.g. "01n".
         */
        public String getIconCode() {
            return icon;
        }

        /**
         * The app's drawable for the icon code (day and night variants for clear sky and few
         * clouds), or -1 for a missing or unknown code.
         */
        public int getIcon() {
            // Guards the two-character substring below against a null or one-character code.
            if (icon == null || icon.length() < 2) {
                return -1;
            }
            // The code's last letter picks day or night. For example "01n" selects
            // weather_clear_night, and "01d" or any other ending selects the day drawable.
            boolean night = icon.endsWith("n");
            // Only the first two characters select the drawable. So "10d" and "10n" both give
            // weather_rain, since only clear sky and few clouds have night variants.
            switch (icon.substring(0, 2)) {
                case "01":
                    return night ? R.drawable.weather_clear_night : R.drawable.weather_clear_day;
                case "02":
                    return night ? R.drawable.weather_few_clouds_night : R.drawable.weather_few_clouds_day;
                case "03":
                case "04":
                    return R.drawable.weather_clouds;
                case "09":
                    return R.drawable.weather_shower_rain;
                case "10":
                    return R.drawable.weather_rain;
                case "11":
                    return R.drawable.weather_thunder;
                case "13":
                    return R.drawable.weather_snow;
                case "50":
                    return R.drawable.weather_mist;
                default:
                    return -1;
            }
        }
    }

    /**
     * Temperatures (rounded by the getters), pressure in hPa and humidity in percent.
     */
    public static class Main {
        /**
         * Kept as double because the service sends decimal readings. Rounding happens only in the
         * getters, so the exact value stays available here.
         */
        private double temp;
        private double feels_like;
        private double temp_min;
        private double temp_max;
        /**
         * Pressure and humidity arrive as whole numbers and are returned unchanged.
         */
        private int pressure;
        private int humidity;

        public int getTemp() {
            return round(temp);
        }

        public int getFeels_like() {
            return round(feels_like);
        }

        public int getTemp_min() {
            return round(temp_min);
        }

        public int getTemp_max() {
            return round(temp_max);
        }

        public int getPressure() {
            return pressure;
        }

        public int getHumidity() {
            return humidity;
        }
    }

    public static class Coord {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    /**
     * Wind speed (m/s, or mph in imperial units) and direction in degrees.
     */
    public static class Wind {
        private double speed;
        private int deg;

        public double getSpeed() {
            return speed;
        }

        public int getDeg() {
            return deg;
        }
    }

    /**
     * Country code and sunrise/sunset in epoch seconds.
     */
    public static class Sys {
        private String country;
        private long sunrise;
        private long sunset;

        public String getCountry() {
            return country;
        }

        public long getSunrise() {
            return sunrise;
        }

        public long getSunset() {
            return sunset;
        }
    }

    /**
     * The place a forecast is for; timezone is the shift from UTC in seconds.
     */
    public static class City {
        private int id;
        private String name;
        private Coord coord;
        private String country;
        private int timezone;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Coord getCoord() {
            return coord;
        }

        public String getCountry() {
            return country;
        }

        public int getTimezone() {
            return timezone;
        }
    }

    /**
     * The current weather; dt is the time of the reading in epoch seconds.
     */
    public static class CurrentData {
        private Coord coord;
        /**
         * Starts as an empty list, so when the JSON omits the key and Gson builds the object
         * through its no-argument constructor, getWeather still returns a list. An explicit JSON
         * null would replace it with null.
         */
        private ArrayList<Weather> weather = new ArrayList<>();
        private Main main;
        private Wind wind;
        private long dt;
        private Sys sys;
        /**
         * Shift from UTC in seconds. Add it to dt, sunrise or sunset to get local time.
         */
        private int timezone;
        private int id;
        private String name;

        public Coord getCoord() {
            return coord;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }

        public Main getMain() {
            return main;
        }

        public Wind getWind() {
            return wind;
        }

        public long getDt() {
            return dt;
        }

        public Sys getSys() {
            return sys;
        }

        public int getTimezone() {
            return timezone;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The 5-day forecast in 3-hour steps.
     */
    public static class Forecast53 {
        private int cnt;
        /**
         * Item here is the nested Forecast53.Item, not the launcher's model Item in the same
         * package.
         */
        private ArrayList<Item> list = new ArrayList<>();
        private City city;

        public int getCnt() {
            return cnt;
        }

        public ArrayList<Item> getList() {
            return list;
        }

        public City getCity() {
            return city;
        }

        /**
         * One 3-hour step: dt in epoch seconds and dt_txt the same time in UTC as
         * "yyyy-MM-dd HH:mm:ss".
         */
        public static class Item {
            private long dt;
            private Main main;
            private ArrayList<Weather> weather = new ArrayList<>();
            private Wind wind;
            private String dt_txt;

            public long getDt() {
                return dt;
            }

            public Main getMain() {
                return main;
            }

            public ArrayList<Weather> getWeather() {
                return weather;
            }

            public Wind getWind() {
                return wind;
            }

            public String getDt_txt() {
                return dt_txt;
            }
        }
    }

    /**
     * The forecast by day.
     */
    public static class ForecastDaily {
        private City city;
        private int cnt;
        /**
         * Item here is ForecastDaily.Item, which differs from both Forecast53.Item and the model
         * Item.
         */
        private ArrayList<Item> list = new ArrayList<>();

        public City getCity() {
            return city;
        }

        public int getCnt() {
            return cnt;
        }

        public ArrayList<Item> getList() {
            return list;
        }

        /**
         * The temperatures of one day (rounded by the getters): morning, day, evening, night,
         * and the day's minimum and maximum.
         */
        public static class Temp {
            private double day;
            private double min;
            private double max;
            private double night;
            private double eve;
            private double morn;

            public int getDay() {
                return round(day);
            }

            public int getMin() {
                return round(min);
            }

            public int getMax() {
                return round(max);
            }

            public int getNight() {
                return round(night);
            }

            public int getEve() {
                return round(eve);
            }

            public int getMorn() {
                return round(morn);
            }
        }

        /**
         * One day: dt (around midday), sunrise and sunset in epoch seconds, pop the chance of
         * precipitation from 0 to 1.
         */
        public static class Item {
            private long dt;
            private long sunrise;
            private long sunset;
            private Temp temp;
            private int pressure;
            private int humidity;
            private ArrayList<Weather> weather = new ArrayList<>();
            /**
             * Daily entries carry wind speed and direction as flat fields rather than in a Wind
             * object.
             */
            private double speed;
            private int deg;
            private int clouds;
            private double pop;

            public long getDt() {
                return dt;
            }

            public long getSunrise() {
                return sunrise;
            }

            public long getSunset() {
                return sunset;
            }

            public Temp getTemp() {
                return temp;
            }

            public int getPressure() {
                return pressure;
            }

            public int getHumidity() {
                return humidity;
            }

            public ArrayList<Weather> getWeather() {
                return weather;
            }

            public double getSpeed() {
                return speed;
            }

            public int getDeg() {
                return deg;
            }

            public int getClouds() {
                return clouds;
            }

            public double getPop() {
                return pop;
            }
        }
    }
}
