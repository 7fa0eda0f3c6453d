/*
 * Contract for a screen asking for permissions: it gives the request code and list, and receives
 * one success or fail call.
 */
package com.cy.yaoyue.yuan.business.utils.permission;

/**
 * 由申请权限的页面实现
 */
public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
