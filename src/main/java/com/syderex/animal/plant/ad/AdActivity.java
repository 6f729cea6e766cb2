/*
 * Keeps ad timing and switch values in static fields shared by every subclass across the whole
 * process.
 */
package com.syderex.animal.plant.ad;

import com.syderex.animal.plant.base.BaseActivity;

/**
 * 带广告计时的页面基类；启动页重置并按远程配置设置这些值
 */
public abstract class AdActivity extends BaseActivity {

    public static long lastSplashTime = 0L;

    public static long lastAdTime = 0L;

    public static boolean adEnabled = true;

    public static long adDelayMillis = 0L;
}
