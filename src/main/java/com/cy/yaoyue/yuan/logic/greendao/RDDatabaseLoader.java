/*
 * Opens yaoyue.db lazily, once, and gives every caller the same session; synchronized stops two
 * first calls from opening it twice.
 */
package com.cy.yaoyue.yuan.logic.greendao;

import com.cy.yaoyue.yuan.logic.greendao.dao.DaoSession;
import com.cy.yaoyue.yuan.tools.utils.ContextHolder;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 打开本地 greenDAO 数据库（yaoyue.db），取得会话
 */
public class RDDatabaseLoader {
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // Needs ContextHolder initialised first; tables are created in the DaoSession
            // constructor, not in this helper.
            DatabaseOpenHelper helper = new DatabaseOpenHelper(ContextHolder.getContext(), "yaoyue.db", 1) {
            };
            daoSession = new DaoSession(helper.getWritableDb());
        }
        return daoSession;
    }
}
