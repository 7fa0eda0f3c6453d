/*
 * Mutable event payload: the sender sets status and the receiver reads it, and a new instance
 * reads 0 until it is set.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult;

/**
 * 完善资料结果（EventBus），status 1 表示已完成
 */
public class PerfectInfoResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
