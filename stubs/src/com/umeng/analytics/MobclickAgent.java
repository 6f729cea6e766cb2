// Stand-in for Umeng analytics (its SDK talks only to its maker's servers, which no machine here
// reaches): keeps the page collection mode and sends nothing.
package com.umeng.analytics;

public final class MobclickAgent {
    public static PageMode pageMode;

    public enum PageMode {
        /**
         * Umeng's PageMode also has MANUAL and legacy modes.
         */
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
