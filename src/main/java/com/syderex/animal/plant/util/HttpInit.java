/*
 * Installs the app-wide RxHttp client at startup, with cookies persisted to a file in the external
 * cache, 10-second connect, read and write timeouts, debug logging and a disk response cache.
 * Requests sent before init runs do not use this configuration.
 */
package com.syderex.animal.plant.util;

import android.app.Application;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.RxHttp;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInit {

    static {
        new OkHttpClient.Builder()
                .build();
    }

    public static void init(Application app) {
        // 设置Cookie缓存
        File cookieCacheFile = new File(app.getExternalCacheDir(),"RxHttpCookie");
        // 设置 RxHttp 的全局 OkHttpClient 对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new rxhttp.wrapper.cookie.CookieStore(cookieCacheFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        RxHttp.init(okHttpClient);
        // Turns on RxHttp's request and response logging.
        RxHttp.setDebug(true, true);
        File cacheFile = new File(app.getExternalCacheDir(),"RxHttpCache");
        // Caps the disk cache at 100000 bytes and serves from it only when the network request
        // fails.
        RxHttpPlugins.setCache(cacheFile, 100000L, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE); // 网络失败时读取缓存
        // Leaves the "time" parameter out of cache keys, so requests differing only in it share
        // one cached response.
        RxHttpPlugins.setExcludeCacheKeys("time");

    }
}
