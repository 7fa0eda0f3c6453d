/*
 * Maps GestureBean to the GESTURE_BEAN table. Writes bind the id and user id into insert and
 * update statements, and reads rebuild beans from cursor columns starting at a given offset. After
 * an insert, the generated row id is copied back into the bean as its key.
 */
package com.cy.yaoyue.yuan.logic.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cy.yaoyue.yuan.logic.greendao.entity.GestureBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GESTURE_BEAN".
 */
public class GestureBeanDao extends AbstractDao<GestureBean, Long> {

    public static final String TABLENAME = "GESTURE_BEAN";

    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column order in createTable and the cursor offsets read
         * below; "_id" is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
    }

    public GestureBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"GESTURE_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"USER_ID\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GestureBean entity) {
        // Clearing first leaves a null field unbound, so it is written as SQL NULL instead of a
        // value left from the previous entity; a null id lets AUTOINCREMENT choose one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String userId = entity.getUserId();
        if (userId != null) stmt.bindString(2, userId);
    }

    /**
     * Same binding for the platform statement type; keep both overloads identical.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GestureBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String userId = entity.getUserId();
        if (userId != null) stmt.bindString(2, userId);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column; the following column sits at offset + 1.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected GestureBean readEntity(Cursor cursor, int offset) {
        return new GestureBean(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void readEntity(Cursor cursor, GestureBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected Long updateKeyAfterInsert(GestureBean entity, long rowId) {
        // Stores SQLite's row id in the bean so it carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GestureBean entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(GestureBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
