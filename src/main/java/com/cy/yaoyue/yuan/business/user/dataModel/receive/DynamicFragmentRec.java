/*
 * Declares only empty nested types; they hold no fields, so instances carry no data.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 动态列表：UserDataFragment 只声明了它的列表类型
 */
public class DynamicFragmentRec {
    public static class DataBean {
        public static class InfoBean {
        }
    }
}
