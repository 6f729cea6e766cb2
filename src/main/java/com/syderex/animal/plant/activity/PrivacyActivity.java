/*
 * Shows either the privacy policy or the user agreement in a WebView, picked by the integer "type"
 * extra that launch puts on the Intent. initViews sets up the WebView and title, then one of two
 * loaders posts to api/getPolicyInfo and loads the returned page from the server. If the response
 * code is not 200 or the request fails, a bundled asset page is shown instead. Every page that
 * finishes loading, remote or local, gets the company name and app name pushed into it through
 * JavaScript.
 */
package com.syderex.animal.plant.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.base.BaseActivity;
import com.syderex.animal.plant.entity.ChannelIdConfig;
import com.syderex.animal.plant.entity.PolicyInfoModel;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 *  隐私政策和用户协议
 */
public class PrivacyActivity extends BaseActivity {
    
    /**
     * Filled by PrivacyActivity_ViewBinding from R.id.webView; it must be bound before initViews
     * runs, because initViews uses it straight away.
     */
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    
    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }
    
    @Override
    protected void initViews() {
        // A missing extra gives 0, so the activity falls back to the privacy policy; any non-zero
        // value means the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        // The page script functions setCompany and textModify called in onPageFinished need
        // JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);//启用JS脚本
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The client is set before any loadUrl call, so the first page load also gets the script
        // calls.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including the asset fallbacks. The string is
                // placed inside single quotes in the script text, and the returned value is
                // ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
                // Sends the app_name string from org.litepal.R, not from the app's own R class.
                webView.evaluateJavascript("textModify('" + getString(org.litepal.R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        // The back button only finishes this activity.
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    /**
     * Shows a loading state and asks the server for the policy page. The result is then handled in
     * one of three ways: a page URL from the server, a channel-specific asset, or the default
     * asset.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        // The "umengid" value picks which document the server returns; loadUserAgreement sends a
        // different value to the same endpoint.
        request.add("umengid","com.syderex.every");
        request.add("channelId", ChannelIdConfig.getValue());
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle. The WebView calls in the callbacks need the main thread.
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                // dismissLoading is also called in onComplete, so it runs twice on the success
                // path.
                dismissLoading();
                if (policyInfoModel.getCode() == 200) {
                    // Example: if getPageUrl returns "p.html", the WebView loads
                    // AppConfig.serverUrl + "m/p.html".
                    webView.loadUrl(AppConfig.serverUrl + "m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    // The R.string.channel value picks the asset file. "vivo", "xiaomi" and
                    // "three" have their own pages, and any other value uses privacy_policy.html.
                    switch (getString(R.string.channel)) {
                        case "vivo":
                            webView.loadUrl("file:///android_asset/privacy_policy_vivo.html");
                            break;
                        case "xiaomi":
                            webView.loadUrl("file:///android_asset/privacy_policy_xiaomi.html");
                            break;
                        case "three":
                            webView.loadUrl("file:///android_asset/privacy_policy_three.html");
                            break;
                        default:
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                            break;
                    }
                }
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissLoading();
            }

            @Override
            public void onError(Throwable th) {
                dismissLoading();
                System.out.println("onError: " + th.getMessage());
                // This uses the same channel-to-asset mapping as the non-200 branch above, so
                // network errors and server refusals show the same page.
                switch (getString(R.string.channel)) {
                    case "vivo":
                        webView.loadUrl("file:///android_asset/privacy_policy_vivo.html");
                        break;
                    case "xiaomi":
                        webView.loadUrl("file:///android_asset/privacy_policy_xiaomi.html");
                        break;
                    case "three":
                        webView.loadUrl("file:///android_asset/privacy_policy_three.html");
                        break;
                    default:
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        break;
                }
            }
        });
    }

    /**
     * Works like loadPrivacyPolicy, but it asks for the agreement document and uses one fallback
     * asset for every channel.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid","com.syderex.every.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<PolicyInfoModel>() {

            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                dismissLoading();
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl(AppConfig.serverUrl + "m/" + policyInfoModel.getObj().getPageUrl());
                } else {
                    // The server answered but not with 200, so the bundled agreement is shown.
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissLoading();
            }

            @Override
            public void onError(Throwable th) {
                dismissLoading();
                System.out.println("onError: " + th.getMessage());
                // On a network or parse failure the bundled agreement is shown, so the screen is
                // never left blank.
                webView.loadUrl("file:///android_asset/user_agreement.html");
            }
        });
    }
    
    private void onBackClick(View v) {
        finish();
    }
    
    /**
     * Pass type 0 for the privacy policy and any other value for the user agreement.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
