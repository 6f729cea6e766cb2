// Stand-in for the CSJ ad SDK (an ad service, not rebuilt): a banner ad and its view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public final class TTNativeExpressAd {
    private final View view;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    /**
     * The view is ready at once, whereas the SDK's banner is filled only after render().
     */
    public View getExpressAdView() {
        return view;
    }
}
