/*
 * Requests runtime permissions through XXPermissions and reports success to the caller only when
 * every requested permission is granted. A partial grant or a denial instead shows a dialog that
 * offers to open the app's permission settings, at most once per request.
 */
package com.syderex.animal.plant.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {
    /**
     * 权限请求
     *
     * @param activity   发起请求的Activity
     * @param permission 待申请的权限
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permission) {
        XXPermissions permissionsManager =
                XXPermissions.with(activity);
        permissionsManager.permission(permission);
        permissionsManager.request(new OnPermissionCallback() {
            // Both callbacks of this one request share this flag, so a partial grant followed by a
            // denial shows the dialog only once.
            boolean dialogShown = false;

            @Override
            public void onGranted(List<String> list, boolean all) {
                if (all) {
                    if (null != callback) {
                        // The callback is optional and is called only on a full grant; a refusal
                        // is not reported to the caller.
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
            public void onDenied(List<String> list, boolean never) {
                if (!dialogShown) {
                    showPermissionDialog(activity, list);
                    dialogShown = true;
                }
            }
        });
    }

    /**
     * "否" only dismisses the dialog, while "是" dismisses it and opens the permission settings page
     * for the given permissions.
     */
    private static void showPermissionDialog(Activity activity, List<String> permissionList) {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(activity);
        dialogBuilder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        dialogBuilder.addAction("否", (dialog, index) -> dialog.dismiss());
        dialogBuilder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            XXPermissions.startPermissionActivity(activity, permissionList);
        });
        dialogBuilder.show();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
