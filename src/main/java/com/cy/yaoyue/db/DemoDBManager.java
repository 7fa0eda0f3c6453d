package com.cy.yaoyue.db;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * 当前登录用户的本地数据库；切换用户前关闭
 */
public class DemoDBManager {
    private static DemoDBManager dbMgr = new DemoDBManager();
    private SQLiteOpenHelper dbHelper;

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
