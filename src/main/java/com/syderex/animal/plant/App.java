/*
 * Application entry point that publishes itself through a static singleton and wires up app-wide
 * libraries when the process starts. onCreate sets the instance first, then initialises the
 * LitePal database, QMUI swipe-back tracking, HTTP setup, a Glide loader for String models, and
 * the Umeng pre-init. The path helpers build per-app folders under the public Downloads and
 * Pictures directories.
 */
package com.syderex.animal.plant;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.util.FileUtils;
import com.syderex.animal.plant.util.HttpInit;
import com.syderex.animal.plant.util.ServerUrlLoader;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;
import org.litepal.R;

import java.io.InputStream;

/**
 * 入口
 */

public class App extends Application {

    /**
     * Holds the Application, whose lifetime matches the process, which is why the static-field
     * leak warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static App instance;

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * load during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * Builds Downloads/<app_name>, asks FileUtils to create it and prints that call's result to
     * stdout. The path is returned whatever that result is.
     */
    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(path));
        return path;
    }

    /**
     * Same scheme as getDownloadPath, but under the public Pictures directory.
     */
    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createDirectory(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initialiser runs, so code they trigger can already use getInstance.
        instance = this;
        // 初始化数据库
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        HttpInit.init(this);
        // Gallery paths are relative to the app's server
        Glide.get(this).getRegistry().prepend(String.class, InputStream.class, new ServerUrlLoader.Factory());
        // The Umeng app key comes from AppConfig and the channel from a string resource of the
        // com.syderex.every package.
        UMConfigure.preInit(this, AppConfig.umengAppKey, getString(com.syderex.every.R.string.channel));
    }

}
