// Stand-in for QMUI's arch module (not served): the swipe-back manager. The stand-in activities
// have no swipe-back gesture, so there is no activity stack to keep and init only stores the app.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
