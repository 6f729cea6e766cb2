/*
 * Base for the app's activities. onCreate sets up the status bar, the entry animation, the layout,
 * view binding and initViews, in that order, and finish plays the matching exit animation.
 * Subclasses supply the layout id and may override initViews, isImmersive, onPermissionBack and
 * onOtherActivityResult; onActivityResult routes results between the last two. It also offers
 * short-lived tip dialogs, a blocking loading dialog and a banner ad loader for two containers,
 * and onDestroy drops any EventBus registration and cancels both dialogs.
 */
package com.syderex.animal.plant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hjq.permissions.XXPermissions;
import com.syderex.animal.plant.ad.AdSdkManager;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.every.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseActivity extends com.qmuiteam.qmui.arch.QMUIActivity
{
    protected Context context;
    protected Activity activity;

    /**
     * tipDialog holds at most one tip at a time, and loadingDialog at most one loading dialog;
     * onDestroy cancels whichever is left.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // isImmersive is read before the layout is set, so an override must not depend on the
        // subclass's views.
        if (isImmersive())
        {
            QMUIStatusBarHelper.translucent(this);
        }
        else
        {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        this.context = this;
        this.activity = this;
        overridePendingTransition(
                R.anim.push_left_in,
                R.anim.push_left_out);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the annotated views exist, and initViews runs last
        // so it can use the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 设置当前页面的layout，与onCreate()中的setContentView等效
     */
    protected abstract int getLayoutId();

    /**
     * 该界面内所有控件的初始化工作
     */
    protected void initViews()
    {

    }

    /**
     * 当前页面是否为沉浸式
     */
    public boolean isImmersive()
    {
        return false;
    }

    @Override
    public void finish()
    {
        super.finish();
        // This runs after super.finish, so the pair replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // XXPermissions.REQUEST_CODE is kept for the return from permission settings; a subclass
        // request using it would never reach onOtherActivityResult.
        if (requestCode == XXPermissions.REQUEST_CODE)// 系统权限返回
        {
            onPermissionBack();
        }
        else
        {
            onOtherActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 用于处理从系统权限设置返回的事件
     */
    protected void onPermissionBack()
    {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * Activity内调用{@link Activity#startActivityForResult(Intent, int)}的回调在这里处理
     */
    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    /**
     * 显示成功提示
     */
    public void showSuccessTip(View target, String msg)
    {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // The delayed call closes whatever tip is current after 1000 ms, not only this one. For
        // example, with a tip at 0 ms and another at 600 ms, the second closes at 1000 ms, after
        // only 400 ms.
        target.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 显示错误提示
     */
    public void showErrorTip(View target, String msg)
    {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        target.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 显示提示
     */
    public void showWarningTip(View target, String msg)
    {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        target.postDelayed(this::dismissTipDialog, 1000);
    }

    /**
     * 在两个容器中各展示一条横幅广告；广告已关闭或横幅已关闭时不展示
     */
    public void loadBanner(ViewGroup container, ViewGroup container2)
    {
        // The whole call does nothing when ads are switched off in AppConfig or the ad manager has
        // banners disabled.
        if (AppConfig.adClosed || !AdManager.getInstance().isBannerEnabled())
        {
            return;
        }
        TTAdNative adNative = AdSdkManager.get().createAdNative(this);
        // Each container gets its own request and listener, so each fills or fails on its own. The
        // listener captures target, so each result lands in the right container.
        for (ViewGroup target : new ViewGroup[]{container, container2})
        {
            AdSlot adSlot = new AdSlot.Builder().setCodeId(AppConfig.getCodeId()).build();
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
            {
                @Override
                public void onError(int code, String message)
                {
                    Log.i("广告TAG", "banner " + code + " " + message);
                }

                @Override
                public void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads)
                {
                    // Old content is cleared first, so a repeated loadBanner call still leaves one
                    // ad per container; only the first returned ad is shown.
                    target.removeAllViews();
                    target.addView(ads.get(0).getExpressAdView());
                }
            });
        }
    }

    private void dismissTipDialog()
    {
        if (tipDialog != null && tipDialog.isShowing())
        {
            tipDialog.dismiss();
        }
    }

    public void showLoading(String label)
    {
        // Any earlier loading dialog is dismissed first, so only one shows at a time. Because it
        // is not cancelable, the back key cannot close it, and callers must call dismissLoading.
        dismissLoading();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(label);
        loadingDialog = builder.create();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoading()
    {
        // The reference is kept after dismissing; the next showLoading replaces it, and onDestroy
        // cancels it.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Subclasses that registered with EventBus are unregistered here, so they stop receiving
        // events after destruction.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
        {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (tipDialog != null)
        {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null)
        {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
