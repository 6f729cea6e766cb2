/*
 * A process-wide singleton, created eagerly, that holds a banner switch in memory and starts the
 * ad SDK when it is not yet initialized.
 */
package com.syderex.animal.plant.base;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderex.animal.plant.ad.AdSdkManager;

/**
 * 横幅广告开关；init 确保广告SDK已初始化
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    /**
     * Defaults to true and lives only in memory, so each new process starts with banners enabled.
     */
    private boolean bannerEnabled = true;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        // Returns early only once the SDK reports a successful init; until then, each call asks
        // AdSdkManager to init again.
        if (TTAdSdk.isInitSuccess()) {
            return;
        }
        AdSdkManager.initSdk(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The activity is used only for its name in the log; both outcomes are logged and
                // nothing else changes.
                Log.i("广告TAG", "初始化成功 " + activity.getLocalClassName());
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败 " + msg);
            }
        });
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }
}
