package com.syderex.animal.plant.util;

import android.app.Application;

import j.e_2;
import j.f.b.b;
import j.f.i.r;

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
                .cookieJar(new j.f.e.a(cookieCacheFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        r.r(okHttpClient);
        r.u(true, true);
        File cacheFile = new File(app.getExternalCacheDir(),"RxHttpCache");
        e_2.h(cacheFile, 100000L, b.REQUEST_NETWORK_FAILED_READ_CACHE); // 网络失败时读取缓存
        e_2.j("time");

    }
}
