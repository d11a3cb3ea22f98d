/*
 * Replacement for the weather service the app names (https://www.weather-service.example/), for
 * runs on this machine. It answers GET /weather_fiveday_data?lat=..&lon=.. with the forecast of
 * the listed place nearest to that point: five days dated from today, condition and highest and
 * lowest temperature in kelvin, in the JSON shape of com.pritazo.renind.weather.bean.City.
 * The places come from places.tsv beside this file.
 *
 * Start from the project folder: java stubs/weatherserver/WeatherServer.java [port] (default 8090)
 * and point the app at it: -Dweather.server.url=http://127.0.0.1:<port>/
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {

    /** The data file, relative to the project folder. */
    public static final File DATA = new File("stubs/weatherserver/places.tsv");

    private static class Place {
        String name;
        double lat;
        double lon;
        String[] days;
    }

    private final HttpServer server;
    private final List<Place> places = new ArrayList<>();

    private WeatherServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t");
            Place place = new Place();
            place.name = cells[0];
            place.lat = Double.parseDouble(cells[1]);
            place.lon = Double.parseDouble(cells[2]);
            place.days = new String[cells.length - 3];
            System.arraycopy(cells, 3, place.days, 0, place.days.length);
            places.add(place);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather_fiveday_data", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app, with its trailing slash. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())
                    || !"/weather_fiveday_data".equals(exchange.getRequestURI().getPath())) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else {
                body = forecast(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"lat and lon must be numbers\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return query;
    }

    /** The listed place with the shortest great-circle distance to the point. */
    private Place nearest(double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            throw new IllegalArgumentException("not a number");
        }
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double dLat = Math.toRadians(place.lat - lat);
            double dLon = Math.toRadians(place.lon - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            double distance = 2 * Math.asin(Math.min(1, Math.sqrt(a)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    /** The place's days, the first dated today, as {"name":..,"weathers":[..]}. */
    private static String forecast(Place place) {
        StringBuilder json = new StringBuilder("{\"name\":\"").append(place.name).append("\",\"weathers\":[");
        LocalDate today = LocalDate.now();
        for (int i = 0; i < place.days.length; i++) {
            String[] day = place.days[i].split(" ");
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"date\":\"").append(today.plusDays(i))
                    .append("\",\"weather\":{\"main\":\"").append(day[0])
                    .append("\"},\"temperature\":{\"highest\":\"").append(day[1])
                    .append("\",\"lowest\":\"").append(day[2]).append("\"}}");
        }
        return json.append("]}").toString();
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Weather replacement server: " + server.getUrl());
    }
}
