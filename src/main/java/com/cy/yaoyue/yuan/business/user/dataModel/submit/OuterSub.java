/*
 * Wraps one rows string behind a getter and a setter. rows is null until it is set.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.submit;

/**
 * 获取用户聊天关系外面的底层的返回对象；
 */
public class OuterSub{
    String rows;

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getRows() {
        return rows;
    }
}
