// Stands in for the app's unreachable servers: the config and policy API, its pages and gallery images, and the image-recognition service.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

/**
 * Serves the data files under stubs/server/data (or the folder in the system property
 * stubserver.data) on 127.0.0.1 and counts the requests per path.
 */
public final class StubServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Path data = Path.of(System.getProperty("stubserver.data", "stubs/server/data")).toAbsolutePath();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private StubServer(HttpServer server) {
        this.server = server;
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer stub = new StubServer(http);
            http.createContext("/", stub::handle);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            int count = hits.merge(path, 1, Integer::sum);
            Map<String, String> form = form(ex);
            String type = "application/json; charset=utf-8";
            byte[] out = null;
            if (path.equals("api/queryConfigByKey")) {
                JsonElement entry = read("config.json").get(form.getOrDefault("key", ""));
                out = json(entry != null ? entry : obj("code", 404, "msg", "unknown key"));
            } else if (path.equals("api/getPolicyInfo")) {
                JsonObject channels = read("policy.json").getAsJsonObject(form.getOrDefault("umengid", ""));
                JsonElement page = channels == null ? null : channels.get(form.getOrDefault("channelId", ""));
                out = page == null ? "{\"code\":404,\"obj\":null}".getBytes(StandardCharsets.UTF_8)
                        : json(obj("code", 200, "obj", obj("pageUrl", page.getAsString())));
            } else if (path.equals("rest/2.0/image-classify/v2/advanced_general")) {
                // Only the image field is read and no access_token is checked. Baidu's general
                // recognition API requires an access token and also accepts a url field in place
                // of image data.
                out = recognize(form.getOrDefault("image", ""), count);
            } else if (path.matches("(m|img|thumb-img)/[^/]+") && Files.isRegularFile(data.resolve(path))) {
                out = Files.readAllBytes(data.resolve(path));
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png" : "image/jpeg";
            }
            ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : type);
            byte[] body = out == null ? "not found".getBytes(StandardCharsets.UTF_8) : out;
            ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** Answers in the recognition service's shape, computed from the picture's colours and size. */
    private byte[] recognize(String image, int logId) throws IOException {
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image.replace(' ', '+'))));
        } catch (RuntimeException | IOException ignored) {
        }
        if (img == null) {
            return json(obj("error_code", 216201, "error_msg", "image format error"));
        }
        // Each palette entry: colour (its name), rgb (hex), keyword, root and, optionally, image (a gallery path).
        JsonObject[] palette = GSON.fromJson(Files.readString(data.resolve("palette.json")), JsonObject[].class);
        int[] counts = new int[palette.length];
        int w = img.getWidth(), h = img.getHeight(), step = Math.max(1, Math.max(w, h) / 200), total = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int p = img.getRGB(x, y), r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                // Transparent and white pixels are background and count for no colour, so an image
                // that is one uniform transparent or fully white colour gets an empty result.
                if (p >>> 24 < 128 || r > 249 && g > 249 && b > 249) {
                    continue;
                }
                int best = 0;
                long bestDist = Long.MAX_VALUE;
                for (int i = 0; i < palette.length; i++) {
                    int c = Integer.parseInt(palette[i].get("rgb").getAsString(), 16);
                    long dist = sq(r - (c >> 16 & 255)) + sq(g - (c >> 8 & 255)) + sq(b - (c & 255));
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = i;
                    }
                }
                counts[best]++;
                total++;
            }
        }
        String shape = h > w * 1.2 ? "竖幅" : w > h * 1.2 ? "横幅" : "方形";
        List<Object> result = new ArrayList<>();
        for (int i : IntStream.range(0, counts.length).boxed().filter(i -> counts[i] > 0)
                .sorted((a, c) -> counts[c] - counts[a]).limit(3).toList()) {
            JsonObject colour = palette[i];
            double score = Math.round(counts[i] * 1000.0 / total) / 1000.0;
            // Every result carries baike_info here, and it is empty when no description applies.
            // Baidu returns baike_info only when the request asks for it with baike_num.
            Map<String, Object> baike = obj();
            // A colour that covers less than a tenth of the picture gets no baike description.
            if (score >= 0.1) {
                if (colour.has("image")) {
                    baike.put("baike_url", url() + colour.get("image").getAsString());
                    baike.put("image_url", url() + "thumb-" + colour.get("image").getAsString());
                }
                baike.put("description", w + "×" + h + "像素的" + shape + "图片，约" + Math.round(score * 100)
                        + "%为" + colour.get("colour").getAsString() + "。");
            }
            result.add(obj("keyword", colour.get("keyword").getAsString(), "score", score,
                    "root", colour.get("root").getAsString(), "baike_info", baike));
        }
        // The log_id here is the hit count for this path, so it repeats after a restart, whereas
        // Baidu gives each request its own id.
        return json(obj("log_id", logId, "result_num", result.size(), "result", result));
    }

    private static long sq(int v) {
        return (long) v * v;
    }

    private JsonObject read(String name) throws IOException {
        return GSON.fromJson(Files.readString(data.resolve(name)), JsonObject.class);
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static byte[] json(Object value) {
        return GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    /** The form fields of the query string and the url-encoded body together. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : ((query == null ? "" : query + "&") + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
