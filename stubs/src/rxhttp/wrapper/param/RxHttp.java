// Stand-in for RxHttp (not served): the class RxHttp's annotation processor generates in the app.
// Like the generated one, it resolves relative paths against the app's default domain, here the
// server address setting AppConfig.serverUrl.
package rxhttp.wrapper.param;

import android.util.Log;

import com.syderex.animal.plant.ad.AppConfig;

import okhttp3.OkHttpClient;

public class RxHttp {
    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The stub ignores segmentPrint, while RxHttp uses it to split long log output into segments.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(format(url));
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(format(url));
    }

    static String format(String url) {
        return url.startsWith("http") ? url : AppConfig.serverUrl + url;
    }

    static void log(String message) {
        if (debug) {
            Log.d("RxHttp", message);
        }
    }
}
