// Replacement for the remote content servers (wallpapers, apps, market, weather, ad icon): every answer is built from a data folder.
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    private final File dir;
    private HttpServer server;
    int port;

    public ContentServer(File dataDir) {
        dir = dataDir;
    }

    public static void main(String[] args) {
        ContentServer s = new ContentServer(new File(args[0]));
        s.port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        System.out.println(s.start().url());
    }

    public ContentServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host"), type = "application/json";
        Map<String, String> q = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null)
            for (String p : ex.getRequestURI().getRawQuery().split("&")) {
                String[] kv = p.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        int code = 200;
        Object out;
        try {
            if (path.equals("/wallpaper/getCatagory.php")) {
                List<Object> list = new ArrayList<>();
                for (File d : files(new File(dir, "wallpapers")))
                    if (d.isDirectory()) list.add(map("id", d.getName(), "name", d.getName(), "image", base + "/wallpaper/" + path(d.getName()) + "/" + path(files(d)[0].getName())));
                out = map("category", list);
            } else if (path.equals("/wallpaper/getAlbum.php")) {
                List<Object> list = new ArrayList<>();
                for (File f : files(new File(dir, "wallpapers/" + q.get("id"))))
                    list.add(map("name", f.getName(), "image", base + "/wallpaper/" + path(q.get("id")) + "/" + path(f.getName())));
                out = map("wallpapers", list);
            } else if (path.equals("/api/ANewWallpaper/getNewWallpaper.php")) {
                out = map("wallpaperList", apps("wallpaper_apps.tsv", base));
            } else if (path.equals("/api/appMarket4/getApps.php")) {
                out = map("apps", apps("market/" + q.get("screen") + ".tsv", base));
            } else if (path.equals("/api/ad/getAdApp.php")) {
                out = apps("ad.tsv", base).get(0);
            } else if (path.equals("/data/2.5/onecall")) {
                if (!lines("weather_keys.txt").contains(q.get("appid"))) {
                    code = 401;
                    out = map("cod", 401, "message", "Invalid API key");
                } else {
                    double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon")), best = Double.MAX_VALUE;
                    String[] city = null;
                    // Unlike the OpenWeatherMap One Call API, which computes weather for the exact
                    // point asked, this stub answers with the nearest city in cities.tsv, using
                    // flat squared distance with the longitude gap scaled by cos(lat). Any units,
                    // exclude or lang parameter is ignored, so temp is whatever number the file
                    // holds.
                    for (String line : lines("cities.tsv")) {
                        String[] c = line.split("\t");
                        double dy = Double.parseDouble(c[1]) - lat, dx = (Double.parseDouble(c[2]) - lon) * Math.cos(Math.toRadians(lat));
                        if (dx * dx + dy * dy < best) {
                            best = dx * dx + dy * dy;
                            city = c;
                        }
                    }
                    // The real API gives an IANA zone name such as Europe/London as timezone, plus
                    // hourly and daily forecasts and more current fields. Here timezone is the
                    // city's name, and current holds only temp and a one-entry weather list with
                    // an icon.
                    out = map("lat", lat, "lon", lon, "timezone", city[0], "current",
                            map("temp", Double.parseDouble(city[3]), "weather", Collections.singletonList(map("icon", city[4]))));
                }
            } else {
                File f = path.startsWith("/wallpaper/") ? new File(dir, "wallpapers" + path.substring(10)) : new File(dir, path);
                if (!path.matches("/(wallpaper|icons)/.+") || !f.isFile()) throw new FileNotFoundException(path);
                out = Files.readAllBytes(f.toPath());
                type = URLConnection.guessContentTypeFromName(f.getName());
            }
        } catch (Exception e) {
            code = e instanceof IOException ? 404 : 400;
            out = map("error", String.valueOf(e));
        }
        byte[] body = out instanceof byte[] ? (byte[]) out : new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A name as it stands in an address path, encoded as a web server gives it ("Night Sky" is "Night%20Sky"). */
    private static String path(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    private static File[] files(File d) throws FileNotFoundException {
        File[] list = d.listFiles();
        if (list == null) throw new FileNotFoundException(d.getPath());
        Arrays.sort(list);
        return list;
    }

    private List<String> lines(String name) throws IOException {
        List<String> list = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8))
            if (!line.trim().isEmpty()) list.add(line.trim());
        return list;
    }

    private List<Object> apps(String name, String base) throws IOException {
        List<Object> list = new ArrayList<>();
        for (String line : lines(name)) {
            String[] c = line.split("\t");
            list.add(map("name", c[0], "package", c[1], "icon", base + "/icons/" + c[2]));
        }
        return list;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
