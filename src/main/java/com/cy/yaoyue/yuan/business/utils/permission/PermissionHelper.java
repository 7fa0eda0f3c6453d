/*
 * Requests runtime permissions for a screen. An instance asks only for the permissions the screen
 * lacks. The system's answer comes back later through the static onRequestPermissionsResult, which
 * looks the PermissionInterface up on the activity itself. A screen therefore has to implement the
 * interface itself, not just pass an implementation to the constructor, for that answer to reach
 * it.
 */
package com.cy.yaoyue.yuan.business.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请页面所需的权限。系统的结果由 BaseActivity 交给 onRequestPermissionsResult
 */
public class PermissionHelper {
    private final Activity activity;
    private final PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    /** 只申请还没有的权限；都已有时直接成功 */
    public void requestPermissions() {
        // getPermissions must not return null, because the for-each loop would throw on it.
        List<String> denied = new ArrayList<>();
        for (String permission : permissionInterface.getPermissions()) {
            if (!PermissionUtil.hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        // When nothing is missing, success is reported right away, during this call, with no
        // system dialog. Otherwise the result arrives later.
        if (denied.isEmpty()) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            // Only the missing permissions are listed. For example, if the camera is already
            // granted and the microphone is not, only the microphone is requested.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]),
                    permissionInterface.getPermissionsRequestCode());
        }
    }

    /** 页面实现 PermissionInterface 且请求码相符时，全部允许算成功，否则失败 */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (!(activity instanceof PermissionInterface)) {
            return;
        }
        PermissionInterface pi = (PermissionInterface) activity;
        // A different request code belongs to some other request, so it is ignored here.
        if (requestCode != pi.getPermissionsRequestCode()) {
            return;
        }
        // A single denial fails the whole request, even if the other permissions were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                pi.requestPermissionsFail();
                return;
            }
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // failure rather than success.
        if (grantResults.length > 0) {
            pi.requestPermissionsSuccess();
        } else {
            pi.requestPermissionsFail();
        }
    }
}
