// Stand-in for RxHttp (not served): a form POST whose JSON answer Gson turns into the asked class,
// on the io scheduler.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import rxhttp.RxHttpPlugins;

public class RxHttpFormParam {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    public RxHttpFormParam add(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            FormBody.Builder body = new FormBody.Builder();
            params.forEach(body::add);
            String json = RxHttpPlugins.execute(RxHttp.client, new Request.Builder().url(url).post(body.build()).build(), params);
            RxHttp.log(url + " " + params + " -> " + json);
            // The stub always parses with a fresh Gson, while RxHttp parses with its configured
            // converter, which is Gson by default.
            return new Gson().fromJson(json, type);
        }).subscribeOn(Schedulers.io());
    }
}
