/*
 * A small working stand-in, written for this project, for the OpenWeatherMap 2.5 web service that
 * the launcher's WeatherManager asks (the real service cannot be reached here). It runs on the
 * JDK's com.sun.net.httpserver.HttpServer, bound to 127.0.0.1, and answers
 *   GET <any prefix>/weather         current weather
 *   GET <any prefix>/forecast        5-day forecast in 3-hour steps (cnt, default 40)
 *   GET <any prefix>/forecast/daily  daily forecast (cnt, default 7)
 * with query parameters lat, lon, units (metric, imperial, anything else standard) and cnt; lang
 * and appid are accepted and ignored. Answers are computed from a CSV file of readings (see
 * readings.csv beside this file): the place nearest to lat/lon is chosen, its readings are
 * interpolated in time (day 0 of the file is today at the place, the days repeat in a cycle),
 * feels-like is worked out from temperature, humidity and wind, and the units are converted.
 *
 * By hand:  javac -d /tmp/weatherstub stubs/weatherstub/WeatherServer.java
 *           java -cp /tmp/weatherstub weatherstub.WeatherServer 8917 stubs/weatherstub/readings.csv
 * (both arguments optional, those are the defaults); the launcher's default base URL is then
 * http://127.0.0.1:8917/data/2.5/. From code: new WeatherServer(0, path).start(), getBaseUrl(),
 * stop().
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in weather service: load the readings, {@link #start()}, point the launcher at
 * {@link #getBaseUrl()}, {@link #stop()}.
 */
public class WeatherServer {
    public static final int DEFAULT_PORT = 8917;
    public static final String DEFAULT_DATA = "stubs/weatherstub/readings.csv";

    private static final long HOUR = 3600;
    private static final long DAY = 24 * HOUR;
    private static final DateTimeFormatter DT_TXT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /**
     * OpenWeatherMap condition ids the data file may use: group, description, icon code.
     */
    private static final Map<Integer, String[]> CONDITIONS = new HashMap<>();

    static {
        condition(211, "Thunderstorm", "thunderstorm", "11");
        condition(300, "Drizzle", "light intensity drizzle", "09");
        condition(500, "Rain", "light rain", "10");
        condition(501, "Rain", "moderate rain", "10");
        condition(502, "Rain", "heavy intensity rain", "10");
        condition(520, "Rain", "light intensity shower rain", "09");
        condition(521, "Rain", "shower rain", "09");
        condition(600, "Snow", "light snow", "13");
        condition(601, "Snow", "snow", "13");
        condition(701, "Mist", "mist", "50");
        condition(721, "Haze", "haze", "50");
        condition(741, "Fog", "fog", "50");
        condition(800, "Clear", "clear sky", "01");
        condition(801, "Clouds", "few clouds", "02");
        condition(802, "Clouds", "scattered clouds", "03");
        condition(803, "Clouds", "broken clouds", "04");
        condition(804, "Clouds", "overcast clouds", "04");
    }

    private static void condition(int id, String main, String description, String icon) {
        CONDITIONS.put(id, new String[]{main, description, icon});
    }

    private final int port;
    private final List<Place> places;
    private final Clock clock;
    private HttpServer server;
    private ExecutorService executor;

    public WeatherServer(int port, Path dataFile) throws IOException {
        this(port, dataFile, Clock.systemUTC());
    }

    /**
     * @param port 0 picks a free port
     * @param clock the time the answers are computed for
     */
    public WeatherServer(int port, Path dataFile, Clock clock) throws IOException {
        this.port = port;
        this.places = load(dataFile);
        this.clock = clock;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        final WeatherServer server = new WeatherServer(port, data);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("weather stub serving " + server.places.size() + " places from " + data
                + " at " + server.getBaseUrl());
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /**
     * The port listened on (the chosen one when started with port 0).
     */
    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    /**
     * The base URL to give the launcher, e.g. http://127.0.0.1:8917/data/2.5/.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/data/2.5/";
    }

    // ---- requests ------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body = error(405, "method not allowed");
            } else if (!path.endsWith("/weather") && !path.endsWith("/forecast") && !path.endsWith("/forecast/daily")) {
                status = 404;
                body = error(404, "not found: " + path);
            } else {
                // The appid and lang parameters are never read, so a request without a key still
                // gets an answer and descriptions are always English. The real service refuses a
                // missing or invalid key with 401 and translates descriptions for lang.
                double lat = number(query.get("lat"));
                double lon = number(query.get("lon"));
                if (Double.isNaN(lat) || lat < -90 || lat > 90) {
                    status = 400;
                    body = error(400, "wrong latitude");
                } else if (Double.isNaN(lon) || lon < -180 || lon > 180) {
                    status = 400;
                    body = error(400, "wrong longitude");
                } else {
                    Units units = Units.of(query.get("units"));
                    // The answer always comes from the nearest place in the data file, however far
                    // away it lies, and carries that place's name, id and coordinates; the real
                    // service answers for the point asked.
                    Place place = nearest(lat, lon);
                    long now = clock.instant().getEpochSecond();
                    if (path.endsWith("/weather")) {
                        body = current(place, units, now);
                    } else if (path.endsWith("/forecast")) {
                        body = forecast(place, units, now, count(query.get("cnt"), 40, 40));
                    } else {
                        body = daily(place, units, now, count(query.get("cnt"), 7, 16));
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(name, value);
        }
        return map;
    }

    private static double number(String value) {
        try {
            return value == null ? Double.NaN : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * cnt clamped to 1..max; missing or unreadable gives the default.
     */
    private static int count(String value, int def, int max) {
        try {
            return value == null ? def : Math.max(1, Math.min(max, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String error(int code, String message) {
        return "{\"cod\":\"" + code + "\",\"message\":" + str(message) + "}";
    }

    /**
     * The place with the shortest great-circle distance to the point.
     */
    private Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(place.lat);
            double dp = p2 - p1, dl = Math.toRadians(place.lon - lon);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                    + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            double distance = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    // ---- answers -------------------------------------------------------------------------------

    private String current(Place place, Units units, long now) {
        long today = place.localDayStart(now);
        Sample s = place.at(now, today);
        double min = s.temp, max = s.temp;
        // temp_min and temp_max span the temperatures one hour before, at and one hour after the
        // moment (10, 12 and 11 °C give 10 and 12). The real service's pair describes the spread
        // across the city area instead.
        for (long t = now - HOUR; t <= now + HOUR; t += HOUR) {
            min = Math.min(min, place.at(t, today).temp);
            max = Math.max(max, place.at(t, today).temp);
        }
        // Sunrise and sunset are always local 06:00 and 18:00 of the place's day, matching isDay,
        // and the id is the place's position in the data file counting from 1. The real service
        // gives computed sun times for the location and date, and its own city ids.
        return "{\"coord\":{\"lon\":" + num(place.lon) + ",\"lat\":" + num(place.lat) + "}"
                + ",\"weather\":[" + weather(s.condition, place.isDay(now)) + "]"
                + ",\"base\":\"stations\""
                + ",\"main\":" + main(s, min, max, units)
                + ",\"visibility\":" + visibility(s.condition)
                + ",\"wind\":" + wind(s, units)
                + ",\"clouds\":{\"all\":" + Math.round(s.clouds) + "}"
                + ",\"dt\":" + now
                + ",\"sys\":{\"country\":" + str(place.country) + ",\"sunrise\":" + (today + 6 * HOUR)
                + ",\"sunset\":" + (today + 18 * HOUR) + "}"
                + ",\"timezone\":" + place.tz
                + ",\"id\":" + place.id
                + ",\"name\":" + str(place.name)
                + ",\"cod\":200}";
    }

    /**
     * Steps of 3 hours from the next UTC 3-hour mark after now.
     */
    private String forecast(Place place, Units units, long now, int cnt) {
        StringBuilder list = new StringBuilder();
        long today = place.localDayStart(now);
        long first = Math.floorDiv(now, 3 * HOUR) * 3 * HOUR + 3 * HOUR;
        for (int i = 0; i < cnt; i++) {
            long t = first + i * 3 * HOUR;
            Sample s = place.at(t, today);
            double min = s.temp, max = s.temp;
            for (long u = t - HOUR; u <= t + HOUR; u += HOUR) {
                min = Math.min(min, place.at(u, today).temp);
                max = Math.max(max, place.at(u, today).temp);
            }
            if (i > 0) {
                list.append(',');
            }
            // Steps carry no pop, rain or snow fields, which entries from the real forecast
            // endpoint can have.
            list.append("{\"dt\":").append(t)
                    .append(",\"main\":").append(main(s, min, max, units))
                    .append(",\"weather\":[").append(weather(s.condition, place.isDay(t))).append(']')
                    .append(",\"clouds\":{\"all\":").append(Math.round(s.clouds)).append('}')
                    .append(",\"wind\":").append(wind(s, units))
                    .append(",\"visibility\":").append(visibility(s.condition))
                    .append(",\"sys\":{\"pod\":\"").append(place.isDay(t) ? 'd' : 'n').append("\"}")
                    .append(",\"dt_txt\":\"").append(DT_TXT.format(Instant.ofEpochSecond(t))).append("\"}");
        }
        return "{\"cod\":\"200\",\"message\":0,\"cnt\":" + cnt + ",\"list\":[" + list + "],\"city\":" + city(place, now) + "}";
    }

    /**
     * Local days from today: temperatures at 6 (morn), 12 (day), 18 (eve) and 0 (night) hours,
     * min and max over the day's hours, the most frequent condition from 6 to 18 hours, pop the
     * share of the day's hours with precipitation; pressure, humidity and wind at noon.
     */
    private String daily(Place place, Units units, long now, int cnt) {
        StringBuilder list = new StringBuilder();
        long today = place.localDayStart(now);
        for (int d = 0; d < cnt; d++) {
            long start = today + d * DAY;
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, clouds = 0;
            int wet = 0;
            Map<Integer, Integer> conditions = new LinkedHashMap<>();
            for (int h = 0; h < 24; h++) {
                Sample s = place.at(start + h * HOUR, today);
                min = Math.min(min, s.temp);
                max = Math.max(max, s.temp);
                clouds += s.clouds;
                if (h >= 6 && h <= 18) {
                    conditions.merge(s.condition, 1, Integer::sum);
                }
                // pop counts the hours whose condition group is thunderstorm, drizzle, rain or
                // snow and divides by 24, so 6 such hours give 0.25; the real service's pop is a
                // forecast probability of precipitation.
                int group = s.condition / 100;
                if (group == 2 || group == 3 || group == 5 || group == 6) {
                    wet++;
                }
            }
            int condition = 800;
            int most = 0;
            for (Map.Entry<Integer, Integer> entry : conditions.entrySet()) {
                if (entry.getValue() > most) {
                    most = entry.getValue();
                    condition = entry.getKey();
                }
            }
            Sample noon = place.at(start + 12 * HOUR, today);
            Sample morn = place.at(start + 6 * HOUR, today);
            Sample eve = place.at(start + 18 * HOUR, today);
            Sample night = place.at(start, today);
            if (d > 0) {
                list.append(',');
            }
            list.append("{\"dt\":").append(start + 12 * HOUR)
                    .append(",\"sunrise\":").append(start + 6 * HOUR)
                    .append(",\"sunset\":").append(start + 18 * HOUR)
                    .append(",\"temp\":{\"day\":").append(num(units.temp(noon.temp)))
                    .append(",\"min\":").append(num(units.temp(min)))
                    .append(",\"max\":").append(num(units.temp(max)))
                    .append(",\"night\":").append(num(units.temp(night.temp)))
                    .append(",\"eve\":").append(num(units.temp(eve.temp)))
                    .append(",\"morn\":").append(num(units.temp(morn.temp))).append('}')
                    .append(",\"feels_like\":{\"day\":").append(num(units.temp(noon.feelsLike())))
                    .append(",\"night\":").append(num(units.temp(night.feelsLike())))
                    .append(",\"eve\":").append(num(units.temp(eve.feelsLike())))
                    .append(",\"morn\":").append(num(units.temp(morn.feelsLike()))).append('}')
                    .append(",\"pressure\":").append(Math.round(noon.pressure))
                    .append(",\"humidity\":").append(Math.round(noon.humidity))
                    .append(",\"weather\":[").append(weather(condition, true)).append(']')
                    .append(",\"speed\":").append(num(units.speed(noon.wind)))
                    .append(",\"deg\":").append(noon.deg)
                    .append(",\"clouds\":").append(Math.round(clouds / 24))
                    .append(",\"pop\":").append(num(wet / 24.0)).append('}');
        }
        return "{\"city\":" + city(place, now) + ",\"cod\":\"200\",\"message\":0,\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
    }

    private static String main(Sample s, double min, double max, Units units) {
        return "{\"temp\":" + num(units.temp(s.temp))
                + ",\"feels_like\":" + num(units.temp(s.feelsLike()))
                + ",\"temp_min\":" + num(units.temp(min))
                + ",\"temp_max\":" + num(units.temp(max))
                + ",\"pressure\":" + Math.round(s.pressure)
                + ",\"humidity\":" + Math.round(s.humidity) + "}";
    }

    private static String wind(Sample s, Units units) {
        return "{\"speed\":" + num(units.speed(s.wind)) + ",\"deg\":" + s.deg + "}";
    }

    private static String weather(int condition, boolean day) {
        String[] c = CONDITIONS.get(condition);
        return "{\"id\":" + condition + ",\"main\":" + str(c[0]) + ",\"description\":" + str(c[1])
                + ",\"icon\":\"" + c[2] + (day ? "d" : "n") + "\"}";
    }

    /**
     * Metres: 10 km in clear air, less in mist/fog, rain and snow.
     */
    private static int visibility(int condition) {
        // Visibility is a fixed value per condition group; the real service reports a measured
        // value, capped at 10 km.
        switch (condition / 100) {
            case 7:
                return 1000;
            case 5:
            case 6:
            case 2:
                return 5000;
            default:
                return 10000;
        }
    }

    private String city(Place place, long now) {
        long dayStart = place.localDayStart(now);
        // Population is always 0 here; the real service fills in the city's population.
        return "{\"id\":" + place.id + ",\"name\":" + str(place.name)
                + ",\"coord\":{\"lat\":" + num(place.lat) + ",\"lon\":" + num(place.lon) + "}"
                + ",\"country\":" + str(place.country) + ",\"population\":0,\"timezone\":" + place.tz
                + ",\"sunrise\":" + (dayStart + 6 * HOUR) + ",\"sunset\":" + (dayStart + 18 * HOUR) + "}";
    }

    /**
     * A number with at most 4 decimals, no exponent.
     */
    private static String num(double value) {
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String str(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : value.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    // ---- data ----------------------------------------------------------------------------------

    /**
     * Reads the CSV: place,country,lat,lon,tz_offset_s,day,hour,temp_c,humidity_pct,pressure_hpa,
     * wind_ms,wind_deg,clouds_pct,condition; blank lines and lines starting with '#' are skipped.
     */
    private static List<Place> load(Path file) throws IOException {
        Map<String, Place> byName = new LinkedHashMap<>();
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            if (f.length != 14) {
                throw new IOException(file + ":" + lineNo + ": expected 14 fields, found " + f.length);
            }
            try {
                Place place = byName.get(f[0].trim());
                if (place == null) {
                    place = new Place(byName.size() + 1, f[0].trim(), f[1].trim(), Double.parseDouble(f[2]),
                            Double.parseDouble(f[3]), Integer.parseInt(f[4].trim()));
                    byName.put(place.name, place);
                }
                int condition = Integer.parseInt(f[13].trim());
                // Only the condition ids in CONDITIONS are accepted, a subset of the real
                // service's codes; any other id stops the load.
                if (!CONDITIONS.containsKey(condition)) {
                    throw new IOException(file + ":" + lineNo + ": unknown condition " + condition);
                }
                long offset = Integer.parseInt(f[5].trim()) * DAY + Integer.parseInt(f[6].trim()) * HOUR;
                place.readings.add(new Reading(offset, new Sample(Double.parseDouble(f[7]), Double.parseDouble(f[8]),
                        Double.parseDouble(f[9]), Double.parseDouble(f[10]), Integer.parseInt(f[11].trim()),
                        Double.parseDouble(f[12]), condition)));
            } catch (NumberFormatException e) {
                throw new IOException(file + ":" + lineNo + ": " + e.getMessage(), e);
            }
        }
        if (byName.isEmpty()) {
            throw new IOException(file + ": no readings");
        }
        for (Place place : byName.values()) {
            place.readings.sort((a, b) -> Long.compare(a.offset, b.offset));
        }
        return new ArrayList<>(byName.values());
    }

    /**
     * Units as the service names them: metric (°C, m/s), imperial (°F, mph), otherwise standard
     * (K, m/s).
     */
    private enum Units {
        METRIC, IMPERIAL, STANDARD;

        static Units of(String name) {
            if ("metric".equalsIgnoreCase(name)) {
                return METRIC;
            }
            if ("imperial".equalsIgnoreCase(name)) {
                return IMPERIAL;
            }
            return STANDARD;
        }

        double temp(double celsius) {
            switch (this) {
                case METRIC:
                    return celsius;
                case IMPERIAL:
                    return celsius * 9 / 5 + 32;
                default:
                    return celsius + 273.15;
            }
        }

        double speed(double metresPerSecond) {
            return this == IMPERIAL ? metresPerSecond * 2.23694 : metresPerSecond;
        }
    }

    /**
     * The weather at one moment, in °C, %, hPa, m/s, degrees, % cloud cover.
     */
    private static final class Sample {
        final double temp, humidity, pressure, wind, clouds;
        final int deg, condition;

        Sample(double temp, double humidity, double pressure, double wind, int deg, double clouds, int condition) {
            this.temp = temp;
            this.humidity = humidity;
            this.pressure = pressure;
            this.wind = wind;
            this.deg = deg;
            this.clouds = clouds;
            this.condition = condition;
        }

        /**
         * Apparent temperature (Steadman, as the Australian Bureau of Meteorology gives it):
         * T + 0.33 e - 0.70 v - 4.00, e the water vapour pressure in hPa.
         */
        double feelsLike() {
            double e = humidity / 100 * 6.105 * Math.exp(17.27 * temp / (237.7 + temp));
            return temp + 0.33 * e - 0.70 * wind - 4.00;
        }
    }

    private static final class Reading {
        final long offset;
        final Sample sample;

        Reading(long offset, Sample sample) {
            this.offset = offset;
            this.sample = sample;
        }
    }

    private static final class Place {
        final int id;
        final String name, country;
        final double lat, lon;
        final int tz;
        final List<Reading> readings = new ArrayList<>();

        Place(int id, String name, String country, double lat, double lon, int tz) {
            this.id = id;
            this.name = name;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
            this.tz = tz;
        }

        /**
         * Epoch seconds of local midnight starting the day that holds t.
         */
        long localDayStart(long t) {
            return Math.floorDiv(t + tz, DAY) * DAY - tz;
        }

        boolean isDay(long t) {
            long hour = Math.floorMod(t + tz, DAY) / HOUR;
            return hour >= 6 && hour < 18;
        }

        /**
         * The weather at t: the readings' days laid from the local midnight today (epoch seconds)
         * and repeated, numbers interpolated linearly between the two readings around t, wind
         * direction and condition from the nearer one.
         */
        Sample at(long t, long today) {
            long span = (readings.get(readings.size() - 1).offset / DAY + 1) * DAY;
            long offset = Math.floorMod(t - today, span);
            Reading before = readings.get(readings.size() - 1);
            long beforeOffset = before.offset - span;
            Reading after = readings.get(0);
            long afterOffset = after.offset;
            for (int i = 0; i < readings.size(); i++) {
                Reading r = readings.get(i);
                if (r.offset <= offset) {
                    before = r;
                    beforeOffset = r.offset;
                    if (i + 1 < readings.size()) {
                        after = readings.get(i + 1);
                        afterOffset = after.offset;
                    } else {
                        after = readings.get(0);
                        afterOffset = after.offset + span;
                    }
                }
            }
            double f = afterOffset == beforeOffset ? 0 : (double) (offset - beforeOffset) / (afterOffset - beforeOffset);
            Sample a = before.sample, b = after.sample;
            Sample near = f < 0.5 ? a : b;
            return new Sample(a.temp + (b.temp - a.temp) * f, a.humidity + (b.humidity - a.humidity) * f,
                    a.pressure + (b.pressure - a.pressure) * f, a.wind + (b.wind - a.wind) * f, near.deg,
                    a.clouds + (b.clouds - a.clouds) * f, near.condition);
        }
    }
}
