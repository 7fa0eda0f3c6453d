/*
 * A check box that carries two int values set by the caller, both 0 until set; the view itself
 * never reads them.
 */
package com.cy.yaoyue.yuan.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 记住自己在二级列表中的位置：p 是分组，i 是组内序号
 */
public class MyCheckBox extends AppCompatCheckBox {
    private int p;
    private int i;

    public MyCheckBox(Context context) {
        super(context);
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}
