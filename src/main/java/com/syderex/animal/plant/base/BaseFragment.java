/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, binds its views and
 * runs initView and then initData; onViewCreated runs lazyLoad once per fragment instance.
 * onActivityResult routes results as the activity base does, and onDestroy drops any EventBus
 * registration and cancels leftover dialogs.
 */
package com.syderex.animal.plant.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.QMUIFragment
{
    /**
     * Cleared after the first lazyLoad and never set back, so lazyLoad runs once per instance even
     * when the view is recreated, while initView and initData run on every onCreateView.
     */
    private boolean needInit = true;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected View onCreateView()
    {
        // Inflated with no parent, so the layout_ size attributes on the layout's root are not
        // applied at inflate time.
        View view = LayoutInflater.from(getActivity()).
                inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    /**
     * 设置当前页面的layout
     */
    protected abstract int getLayoutId();

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        if (needInit)
        {
            lazyLoad();
            needInit = false;
        }
    }

    /**
     * 该界面内所有控件的初始化工作
     */
    protected void initView()
    {
    }

    /**
     * 初始化数据
     */
    protected void initData()
    {
    }

    /**
     * 懒加载
     */
    protected void lazyLoad()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Same routing as the activity: XXPermissions.REQUEST_CODE goes to onPermissionBack, any
        // other code to onOtherActivityResult.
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
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    /**
     * Fragment内调用{@link android.app.Activity#startActivityForResult(Intent, int)}的回调在这里处理
     */
    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Subclasses can register with EventBus without having to unregister themselves.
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
