/*
 * Maps a data item to the layout resource id for its row.
 */
package com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview;

/**
 * 创建viewholder的接口
 */
public interface MultiTypeSupport<T> {

    int getLayoutId(T t);
}
