/*
 * A single no-argument callback for a dialog button.
 */
package com.cy.yaoyue.yuan.views.custom;

/**
 * 弹窗按钮点击
 */
public interface AlertDialogClickListener {
    void click();
}
