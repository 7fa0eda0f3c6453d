/*
 * Checks the three recording permissions and asks the system for only the missing ones in a single
 * request. A false result means the answer arrives later, in the activity's
 * onRequestPermissionsResult with request code 0, so the caller must check again there.
 */
package com.cy.yaoyue.yuan.business.video;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像要用的权限：相机、录音、存储。缺的一并申请
 */
public class PermissionChecker {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity mActivity;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * 权限都有时返回 true；否则申请缺的权限并返回 false
     */
    public boolean checkPermission() {
        // Only permissions not yet granted are collected, so granted ones are never asked for
        // again.
        List<String> lack = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        if (lack.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, lack.toArray(new String[0]), 0);
        return false;
    }
}
