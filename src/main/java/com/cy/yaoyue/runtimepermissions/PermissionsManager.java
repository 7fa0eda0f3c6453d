/*
 * Holds the set of permissions the user has granted, updated from system dialog results; a later
 * denial removes an earlier grant.
 */
package com.cy.yaoyue.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 记下系统权限对话框的结果：哪些权限已被允许
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    /**
     * Guarded by the instance lock through notifyPermissionsChange.
     */
    private final Set<String> granted = new HashSet<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Walks pairs up to the shorter array, so mismatched lengths do not throw, and empty
        // arrays change nothing.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                granted.remove(permissions[i]);
            }
        }
    }
}
