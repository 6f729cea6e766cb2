/*
 * Holds the app and ad settings as mutable static fields. Startup code writes them from the remote
 * config, and pages read them either directly or through the getters, which return the same
 * fields. Nothing here synchronizes or persists them, so in a new process every value starts again
 * from these initializers.
 */
package com.syderex.animal.plant.ad;

/**
 * 应用与广告配置：启动时由远程配置填写，各页面读取
 */
public class AppConfig {

    /**
     * The app's config and policy server. Relative request paths such as "api/queryConfigByKey",
     * the policy pages under "m/" and the gallery images resolve against it.
     */
    public static String serverUrl = "http://203.0.113.10/";

    public static String umengAppKey = "umeng-app-key";

    /** Key of the per-key remote config; "1" means none, so the config is looked up by package. */
    public static String appKey = "1";

    /** Splash ad code id; empty closes ads. */
    public static String codeId = "887000001";

    public static boolean adClosed = false;

    public static int adMode = 0;

    public static boolean showSplash = false;

    public static boolean regionAllowed = true;

    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    /**
     * Reads the public static field itself, so a value written straight to appKey is returned here
     * too.
     */
    public static String getAppKey() {
        return appKey;
    }

    public static String getCodeId() {
        return codeId;
    }

    public static boolean isRegionAllowed() {
        return regionAllowed;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuawei(String huawei) {
        AppConfig.huawei = huawei;
    }

    public static void setVivo(String vivo) {
        AppConfig.vivo = vivo;
    }

    public static void setXiaomi(String xiaomi) {
        AppConfig.xiaomi = xiaomi;
    }

    public static void setOppo(String oppo) {
        AppConfig.oppo = oppo;
    }

    public static void setThree(String three) {
        AppConfig.three = three;
    }
}
