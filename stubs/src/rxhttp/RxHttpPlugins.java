// Stand-in for RxHttp (not served): the global cache settings, and the one place that runs a
// request on the OkHttpClient given to RxHttp.init, writing and reading the cache.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;
    private static List<String> excludeCacheKeys = Arrays.asList();

    public static void setCache(File directory, long maxSize, CacheMode mode) {
        cacheDir = directory;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = Arrays.asList(keys);
    }

    /** Runs the request and returns its body; on a failed request the cached body, if any. */
    public static String execute(OkHttpClient client, Request request, Map<String, String> params) throws IOException {
        Map<String, String> keyParams = new TreeMap<>(params);
        keyParams.keySet().removeAll(excludeCacheKeys);
        File cacheFile = cacheDir == null ? null
                : new File(cacheDir, Integer.toHexString((request.url() + "?" + keyParams).hashCode()));
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            String body = response.body().string();
            // Here cacheMaxSize caps a single body's length in characters and nothing is evicted.
            // RxHttp's cache instead evicts old entries to keep the whole directory under that
            // size.
            if (cacheFile != null && body.length() <= cacheMaxSize && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
                Files.write(cacheFile.toPath(), body.getBytes(StandardCharsets.UTF_8));
            }
            return body;
        } catch (IOException e) {
            if (cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && cacheFile != null && cacheFile.isFile()) {
                return new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
            }
            throw e;
        }
    }
}
