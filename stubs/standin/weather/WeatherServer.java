/*
 * Stand-in for the weather and place look-up service the app calls (the public YQL endpoint,
 * which is gone): a small JDK HttpServer on a loopback port. It answers
 * GET /v1/public/yql?q=...&format=json for the two queries WeatherFragment sends, from a small
 * data file (places.txt next to this file), in the JSON shape model.geo.GeoResponse and
 * model.weather.WeatherResponse read:
 *   select * from geo.places where text="(<lat>, <lon>)" limit 1  -> the nearest known place
 *       within MAX_DISTANCE_KM, or no result
 *   select * from weather.forecast where woeid=<woeid>           -> that place's condition
 *       (temperature in degrees F, condition code), or no result
 * The app finds it through the system property dot.weather.base_url (see WeatherApi).
 * Run alone: java -cp target/classes standin.weather.WeatherServer [port [data file]]
 */
package standin.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads every non-blank, non-# line of the data file into places once, then answers each request
 * by matching the q parameter against one of two fixed query shapes, finding a place either
 * nearest to the given coordinates or by woeid, and writing a hand-built JSON body.
 */
public final class WeatherServer {
    public static final String DEFAULT_DATA = "stubs/standin/weather/places.txt";
    // Coordinates farther than this from every known place find nothing.
    public static final double MAX_DISTANCE_KM = 100;

    private static final String NUMBER = "([-+]?[0-9.]+(?:[eE][-+]?[0-9]+)?)";
    private static final Pattern PLACES = Pattern.compile(
            "select \\* from geo\\.places where text=\"\\(\\s*" + NUMBER + "\\s*,\\s*" + NUMBER + "\\s*\\)\".*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern FORECAST = Pattern.compile(
            "select \\* from weather\\.forecast where woeid=\\s*\"?([0-9]+)\"?\\s*", Pattern.CASE_INSENSITIVE);

    /** One line of the data file. */
    static final class Place {
        final String woeid;
        final double latitude;
        final double longitude;
        final String town;
        final String county;
        final String state;
        final String country;
        final String temperature;
        final String code;

        Place(String line) {
            String[] f = line.split("\\|");
            if (f.length != 9) {
                throw new IllegalArgumentException("Bad place line: " + line);
            }
            woeid = f[0].trim();
            latitude = Double.parseDouble(f[1].trim());
            longitude = Double.parseDouble(f[2].trim());
            town = f[3].trim();
            county = f[4].trim();
            state = f[5].trim();
            country = f[6].trim();
            temperature = f[7].trim();
            code = f[8].trim();
        }

        /** Great-circle distance in km. */
        double distanceTo(double lat, double lon) {
            double dLat = Math.toRadians(lat - latitude);
            double dLon = Math.toRadians(lon - longitude);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat))
                    * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
    }

    private final HttpServer server;
    private final List<Place> places = new ArrayList<>();

    private WeatherServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                places.add(new Place(line));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/public/yql", this::handle);
        server.start();
    }

    /** Starts on the given port (0 = a free one) with the places of the data file. */
    public static WeatherServer start(int port, Path data) throws IOException {
        return new WeatherServer(port, data);
    }

    /** Starts on a free loopback port with the default data file. */
    public static WeatherServer start() throws IOException {
        return start(0, Paths.get(DEFAULT_DATA));
    }

    /** The base URL to give the app, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parameters(exchange.getRequestURI().getRawQuery());
        String q = params.get("q");
        int status = 200;
        String body;
        Matcher places = q == null ? null : PLACES.matcher(q.trim());
        Matcher forecast = q == null ? null : FORECAST.matcher(q.trim());
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = error("Method not allowed");
        } else if (!"json".equals(params.get("format"))) {
            status = 400;
            body = error("Only format=json is served");
        } else if (places != null && places.matches()) {
            body = placeAnswer(nearest(Double.parseDouble(places.group(1)), Double.parseDouble(places.group(2))));
        } else if (forecast != null && forecast.matches()) {
            body = forecastAnswer(byWoeid(forecast.group(1)));
        } else {
            status = 400;
            body = error("Query syntax error(s)");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Place nearest(double lat, double lon) {
        Place best = null;
        for (Place place : places) {
            if (place.distanceTo(lat, lon) <= MAX_DISTANCE_KM
                    && (best == null || place.distanceTo(lat, lon) < best.distanceTo(lat, lon))) {
                best = place;
            }
        }
        return best;
    }

    Place byWoeid(String woeid) {
        for (Place place : places) {
            if (place.woeid.equals(woeid)) {
                return place;
            }
        }
        return null;
    }

    // {"query":{"count":1,"results":{"place":{..., "locality1":{"woeid":..,"content":..}}}}}
    private static String placeAnswer(Place p) {
        if (p == null) {
            return "{\"query\":{\"count\":0,\"results\":null}}";
        }
        return "{\"query\":{\"count\":1,\"results\":{\"place\":{"
                + "\"woeid\":" + quote(p.woeid) + ",\"name\":" + quote(p.town)
                + ",\"country\":{\"content\":" + quote(p.country) + "}"
                + ",\"admin1\":{\"content\":" + quote(p.state) + "}"
                + ",\"admin2\":{\"content\":" + quote(p.county) + "}"
                + ",\"locality1\":{\"woeid\":" + quote(p.woeid) + ",\"content\":" + quote(p.town) + "}"
                + "}}}}";
    }

    // {"query":{"count":1,"results":{"channel":{"location":{..},"item":{"condition":{..}}}}}}
    private static String forecastAnswer(Place p) {
        if (p == null) {
            return "{\"query\":{\"count\":0,\"results\":null}}";
        }
        // The condition carries only code and temp, while the public weather.forecast answer also
        // held the condition text and date, the forecast list, wind, atmosphere, astronomy and
        // units.
        return "{\"query\":{\"count\":1,\"results\":{\"channel\":{"
                + "\"location\":{\"city\":" + quote(p.town) + ",\"country\":" + quote(p.country)
                + ",\"region\":" + quote(p.state) + "}"
                + ",\"item\":{\"condition\":{\"code\":" + quote(p.code) + ",\"temp\":" + quote(p.temperature) + "}}"
                + "}}}}";
    }

    private static String error(String description) {
        return "{\"error\":{\"lang\":\"en-US\",\"description\":" + quote(description) + "}}";
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static Map<String, String> parameters(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        WeatherServer server = start(port, data);
        System.out.println("Weather stand-in at " + server.baseUrl() + " (" + server.places.size() + " places)");
    }
}
