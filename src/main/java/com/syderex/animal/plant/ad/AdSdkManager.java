/*
 * Initializes TTAdSdk with the application instance from App, passing the caller's callback
 * through, and returns the SDK's ad manager on request.
 */
package com.syderex.animal.plant.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderex.animal.plant.App;

/**
 * 广告SDK初始化与获取
 */
public class AdSdkManager {

    public static void initSdk(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getInstance(), callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
