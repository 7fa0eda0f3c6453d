/*
 * Builds the session's single DAO when constructed, creating its table first. IF NOT EXISTS makes
 * that safe on every open, and registerDao lets the base session's generic entity methods find the
 * DAO by entity class.
 */
package com.cy.yaoyue.yuan.logic.greendao.dao;

import com.cy.yaoyue.yuan.logic.greendao.entity.GestureBean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO 会话：本地数据库的各个 DAO
 */
public class DaoSession extends AbstractDaoSession {
    private final GestureBeanDao gestureBeanDao;

    public DaoSession(Database db) {
        super(db);
        GestureBeanDao.createTable(db);
        gestureBeanDao = new GestureBeanDao(new DaoConfig(db, GestureBeanDao.class), this);
        registerDao(GestureBean.class, gestureBeanDao);
    }

    public GestureBeanDao getGestureBeanDao() {
        return gestureBeanDao;
    }
}
