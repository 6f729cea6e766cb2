package com.syderex.animal.plant.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.b;

import f.c.a.e_2;
import f.c.a.t;

import java.util.List;

public class PermissionUtils {
    /**
     * 权限请求
     *
     * @param activity   发起请求的Activity
     * @param permission 待申请的权限
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permission) {
        t permissionsManager =
                t.m(activity);
        permissionsManager.f(permission);
        permissionsManager.g(new e_2() {
            // Shared by both callbacks so the settings dialog appears at most once per request.
            boolean dialogShown = false;

            @Override
            public void a(List<String> list, boolean b) {
                // The success callback runs only when the boolean argument is true. Otherwise the
                // dialog is shown with the list passed in.
                if (b) {
                    if (null != callback) {
                        callback.onGranted();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(activity, list);
                        dialogShown = true;
                    }
                }
            }

            @Override
            public void b(List<String> list, boolean b) {
                if (!dialogShown) {
                    showPermissionDialog(activity, list);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * Offers a choice between dismissing and going on with the listed permissions, and does
     * nothing further on "否".
     */
    private static void showPermissionDialog(Activity activity, List<String> permissionList) {
        b.a dialogBuilder = new b.a(activity);
        dialogBuilder.z("未授予相关权限，功能无法正常使用，是否去授权？");
        dialogBuilder.c("否", (dialog, index) -> dialog.dismiss());
        dialogBuilder.c("是", (dialog, index) -> {
            dialog.dismiss();
            t.i(activity, permissionList);
        });
        dialogBuilder.t();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
