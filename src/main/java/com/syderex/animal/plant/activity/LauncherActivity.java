/*
 * Runs the launch screen: it fetches remote ad settings, stores them in the shared static fields
 * of AppConfig and AdActivity, then decides whether to start the ad SDK and show a splash ad
 * before opening MainActivity. Control goes from initViews to one of two config requests, and both
 * end in prepareAdStart, which calls initAdSdk after 500 ms. initAdSdk either shows the splash ad
 * or calls goToMain. Every branch, including init, load or render failure and the ad closing, ends
 * in goToMain, which starts MainActivity and closes this screen.
 */
package com.syderex.animal.plant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syderex.animal.plant.MainActivity;
import com.syderex.animal.plant.ad.AdActivity;
import com.syderex.animal.plant.ad.AdSdkManager;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.ad.ScreenHelper;
import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.entity.AdConfigModel;
import com.syderex.every.R;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.Map;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    // 重试计数
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // The brought-to-front flag means an existing task was brought forward rather than freshly
        // launched, so the screen closes at once and none of the reset or request steps below run
        // again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // These AdActivity fields are static and outlive any one activity, so the last splash and
        // ad timestamps are cleared and ads are switched back on at each real launch.
        AdActivity.lastSplashTime = 0L;
        AdActivity.lastAdTime = 0L;
        AdActivity.adEnabled = true;
        // A real app key (anything but "1") with a non-empty code id asks for config by that key;
        // otherwise the fixed package key is used, and that path also stores the app name and
        // vendor values.
        if (!"1".equals(AppConfig.getAppKey()) && !TextUtils.isEmpty(AppConfig.getCodeId())){
            requestAdConfig();
        }else {
            requestAdConfigByAppId();
        }
    }

    /**
     * 去首页
     */
    private void goToMain(){
        // Reached from every end of the launch flow: config done with ads off, SDK init failure,
        // splash load or render failure, and the splash ad closing.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null){
            // Emptying the container drops the splash ad view before the activity closes.
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, the zero animation ids suppress the exit transition of
        // this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so both window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }



    /**
     * 发起网络请求以获取广告配置
     */
    private void requestAdConfig(){
            // Posts the app key as a form field and maps the response body to AdConfigModel.
            RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
            param.add("key", AppConfig.getAppKey());
            param
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Only a 200 code reads the settings map; any other code just sets
                        // adClosed from closeAd and moves on.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                // The map is also keyed by this build's channel string; status "0"
                                // together with a channel value of "1.1" (case-insensitive) turns
                                // ads off.
                                if ("0".equals(obj.get("status")) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AppConfig.adClosed = true;
                                }
                                // closeAd 1 also turns ads off; neither check here sets adClosed
                                // back to false.
                                if (adConfigModel.getCloseAd() == 1){
                                    AppConfig.adClosed = true;
                                }
                                // The vacation value is the default mode, replaced only by an
                                // adMode string of "1" to "5". Example: vacation 2 with adMode "4"
                                // gives 4; adMode "7" or no entry keeps 2.
                                AppConfig.adMode = adConfigModel.getVacation();
                                String adModeStr = obj.get("adMode");
                                if ("1".equals(adModeStr)) {
                                    AppConfig.adMode = 1;
                                } else if ("2".equals(adModeStr)) {
                                    AppConfig.adMode = 2;
                                } else if ("3".equals(adModeStr)) {
                                    AppConfig.adMode = 3;
                                } else if ("4".equals(adModeStr)) {
                                    AppConfig.adMode = 4;
                                } else if ("5".equals(adModeStr)) {
                                    AppConfig.adMode = 5;
                                }
                                String adDelayStr = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelayStr)) {
                                    try {
                                        // adDelay is in minutes and is stored as milliseconds: "3"
                                        // gives 3 × 60 × 1000 = 180000. A non-numeric value is
                                        // printed and the previous delay stays.
                                        AdActivity.adDelayMillis = Integer.parseInt(adDelayStr) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Reads as (zol empty and mode not 3) or region not allowed.
                                // Examples: zol empty, mode 2 gives true; zol set, region allowed
                                // gives false; region not allowed gives true whatever zol and mode
                                // are.
                                if (TextUtils.isEmpty(obj.get("zol")) && AppConfig.adMode != 3 || !AppConfig.isRegionAllowed()) {
                                    AppConfig.showSplash = true;
                                } else {
                                    AppConfig.showSplash = false;
                                }

                            } else {
                                // Unlike the branch above, this assignment can also set adClosed
                                // back to false when closeAd is not 1.
                                AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed =  adConfigModel.getCloseAd() == 1;
                        }

                        // Every onNext path ends here, so the settings above are in place before
                        // the SDK step reads them.
                        prepareAdStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once the retries are used up, the flow goes on with the AppConfig values
                        // as they stand instead of blocking the launch.
                        if (retryCount > 2){
                            prepareAdStart();
                        }else {
                            retryCount++;
                            requestAdConfig();
                        }

                    }
                });
    }

    private void initAnalytics(){
        // Runs only from initAdSdk when ads are not closed, and before the ad SDK is started.
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk(){
        // adClosed may have been set by the config response or by prepareAdStart when the code id
        // is empty; when set, no SDK or analytics work happens.
        if (!AppConfig.adClosed) {
            initAnalytics();
            Log.i("广告TAG", "开始初始化");

            // The SDK is initialised only once per process; when it already is, the splash
            // decision is made at once below.
            if (!TTAdSdk.isInitSuccess()) {
                AdSdkManager.initSdk(
                        new TTAdSdk.InitCallback() {
                            @Override
                            public void fail(int code, String msg) {
                                Log.i("广告TAG", "初始化失败");
                                // Marking ads closed keeps later screens from using an SDK that
                                // failed. Init callbacks may arrive off the main thread, so
                                // navigation is posted to the UI thread.
                                AppConfig.adClosed = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToMain();
                                    }
                                });
                            }

                            @Override
                            public void success() {
                                Log.i("广告TAG", "初始化成功");
                                if (AppConfig.showSplash){
                                    showSplashAd();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            goToMain();
                                        }
                                    });
                                }
                            }
                        }
                );
            } else {
                Log.i("广告TAG", "初始化成功1");
                // This branch runs inside the handler callback posted from prepareAdStart, so it
                // calls goToMain directly without runOnUiThread.
                if (AppConfig.showSplash) {
                    showSplashAd();
                }else {
                    goToMain();
                }
            }

        }else {
            goToMain();
        }
    }

    /**
     * 加载并展示开屏广告
     */
    private void showSplashAd() {
        //获取屏幕宽高信息
        int width = ScreenHelper.getScreenWidth(this);
        // Image size is given in pixels and the express view size in dp, both covering the full
        // screen.
        int height = ScreenHelper.getScreenHeight(this);
        float expressViewWidth =  ScreenHelper.getScreenWidthDp(this);
        float expressViewHeight = ScreenHelper.pxToDp(this, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();
        // The trailing 3500 is the load timeout in milliseconds passed to the SDK; a timeout is
        // reported through onSplashLoadFail.
        AdSdkManager.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                            @Override
                            public void onSplashLoadSuccess() {

                            }

                            @Override
                            public void onSplashLoadFail(CSJAdError error) {
                                goToMain();
                            }

                            @Override
                            public void onSplashRenderSuccess(CSJSplashAd ad) {
                                if (ad == null) {
                                    return;
                                }
                                // The container is made visible before the ad view is attached.
                                // Any close type leads to goToMain, which ends the launch screen.
                                mSplashContainer.setVisibility(View.VISIBLE);
                                ad.showSplashView(mSplashContainer);
                                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                                    @Override
                                    public void onSplashAdShow(CSJSplashAd ad) {
                                        Log.d("广告TAG", "onAdShow");
                                    }

                                    @Override
                                    public void onSplashAdClick(CSJSplashAd ad) {
                                        Log.d("广告TAG", "onAdClicked");
                                    }

                                    @Override
                                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                                        goToMain();
                                    }
                                });


                            }

                            @Override
                            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                                goToMain();
                            }
                        }
                , 3500);
    }

    /**
     * Same flow as requestAdConfig but with a fixed package key. It also stores the app name and
     * vendor fields and skips the status and channel check, so here only closeAd can turn ads off.
     */
    private void requestAdConfigByAppId(){
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "com.syderex.every");
        param
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> obj = adConfigModel.getObj();
                            if (obj != null) {
                                AppConfig.setAppName(obj.get("appName"));
                                AppConfig.setHuawei(obj.get("huawei"));
                                AppConfig.setVivo(obj.get("vivo"));
                                AppConfig.setXiaomi(obj.get("xiaomi"));
                                AppConfig.setOppo(obj.get("oppo"));
                                AppConfig.setThree(obj.get("three"));
                                if (adConfigModel.getCloseAd() == 1){
                                    AppConfig.adClosed = true;
                                }
                                // The mode, delay and showSplash rules below match
                                // requestAdConfig: adMode "1" to "5" overrides vacation, and
                                // adDelay minutes become milliseconds.
                                AppConfig.adMode = adConfigModel.getVacation();
                                String adModeStr = obj.get("adMode");
                                if ("1".equals(adModeStr)) {
                                    AppConfig.adMode = 1;
                                } else if ("2".equals(adModeStr)) {
                                    AppConfig.adMode = 2;
                                } else if ("3".equals(adModeStr)) {
                                    AppConfig.adMode = 3;
                                } else if ("4".equals(adModeStr)) {
                                    AppConfig.adMode = 4;
                                } else if ("5".equals(adModeStr)) {
                                    AppConfig.adMode = 5;
                                }
                                String adDelayStr = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelayStr)) {
                                    try {
                                        AdActivity.adDelayMillis = Integer.parseInt(adDelayStr) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (TextUtils.isEmpty(obj.get("zol")) && AppConfig.adMode != 3 || !AppConfig.isRegionAllowed()) {
                                    AppConfig.showSplash = true;
                                } else {
                                    AppConfig.showSplash = false;
                                }

                            } else {
                                AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed =  adConfigModel.getCloseAd() == 1;
                        }

                        prepareAdStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares retryCount with requestAdConfig and re-enters this same method,
                        // giving three attempts before continuing.
                        if (retryCount > 2){
                            prepareAdStart();
                        }else {
                            retryCount++;
                            requestAdConfigByAppId();
                        }

                    }
                });
    }

    /**
     * With no code id, no splash slot can be requested, so ads are marked closed and initAdSdk
     * goes straight to goToMain.
     */
    private void prepareAdStart(){
        if (TextUtils.isEmpty(AppConfig.getCodeId())){
            AppConfig.adClosed = true;
        }

        // 延时后再初始化广告SDK
        new Handler().postDelayed(() -> initAdSdk(), 500L);
    }
}
