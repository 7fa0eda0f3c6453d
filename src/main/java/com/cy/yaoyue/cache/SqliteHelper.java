/*
 * Opens a named SQLite database and, when the file is first created, defines usertable with phone,
 * name and url text columns; the shorter constructors default to version 1 and a null cursor
 * factory.
 */
package com.cy.yaoyue.cache;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Version passed when callers give only a context and a name.
     */
    private static Integer Version = 1;

    public SqliteHelper(Context context, String name) {
        this(context, name, Version);
    }

    public SqliteHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表（这里创建user 表）
        db.execSQL("create table usertable(phone text,name text,url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
