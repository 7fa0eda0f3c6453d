/*
 * Wraps the greenDAO gesture table as a lazily built singleton. add looks up the user's existing
 * row first so that saving again overwrites it, and deleteByUserId removes a user's row. The
 * methods with user ids return quietly when the dao is null or the id is empty.
 */
package com.cy.yaoyue.yuan.logic.greendao.helper;

import android.text.TextUtils;

import com.cy.yaoyue.yuan.logic.greendao.RDDatabaseLoader;
import com.cy.yaoyue.yuan.logic.greendao.dao.GestureBeanDao;
import com.cy.yaoyue.yuan.logic.greendao.entity.GestureBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GestureDaoHelper implements DaoHelperInterface {
    private GestureBeanDao dao;

    private GestureDaoHelper() {
        // Runs on the first getInstance call, so the database session must be loadable by then.
        dao = RDDatabaseLoader.getDaoSession().getGestureBeanDao();
    }

    /**
     * The holder is initialized only when getInstance first reads it, and the JVM runs that
     * initialization once.
     */
    private static class GesturePasswordHelperInstance {
        static GestureDaoHelper instance = new GestureDaoHelper();
    }

    public static GestureDaoHelper getInstance() {
        return GesturePasswordHelperInstance.instance;

    }

    @Override
    public <T> void add(T t) {
        if (dao == null || t == null || !(t instanceof GestureBean)) {
            return;
        }
        GestureBean gestureBean = (GestureBean) t;
        // Copying the stored row's id makes insertOrReplace overwrite it instead of adding a
        // second row for the user; unique() throws if duplicates already exist.
        GestureBean bean = getByUserId(gestureBean.getUserId());
        if (bean != null) {
            gestureBean.setId(bean.getId());
        }
        dao.insertOrReplace(gestureBean);
    }

    @Override
    public <T> void addAll(List<T> list) {

    }

    @Override
    public void deleteAll() {
        if (dao != null) {
            dao.deleteAll();
        }
    }

    @Override
    public void deleteById(String id) {

    }

    @Override
    public List getAll() {
        return null;
    }

    @Override
    public <T> T getById(String id) {
        return null;
    }

    @Override
    public long getTotalCount() {
        return 0;
    }

    @Override
    public boolean hasKey(String id) {
        return false;
    }


    public GestureBean getByUserId(String userId) {
        if (dao != null && !TextUtils.isEmpty(userId)) {
            QueryBuilder<GestureBean> builder = dao.queryBuilder();
            builder.where(GestureBeanDao.Properties.UserId.eq(userId));
            return builder.unique();
        }
        return null;
    }

    public void deleteByUserId(String userId) {
        if (dao != null && !TextUtils.isEmpty(userId)) {
            QueryBuilder<GestureBean> builder = dao.queryBuilder();
            builder.where(GestureBeanDao.Properties.UserId.eq(userId));
            // Deletes in SQL without detaching cached entities, so objects already loaded for this
            // user stay in the session's identity scope.
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}
