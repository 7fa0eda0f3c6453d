/*
 * Holds one integer dynamicId for a detail request. It has a setter and no getter, and dynamicId
 * is 0 until it is set.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.submit;

/**
 *  获取动态详情的服务器需要的key的提交实体类 用户动态；
 **/

public class DetailsDunamicSub {


    /**
     * dynamicId : 3
     */

    private int dynamicId;

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }
}
