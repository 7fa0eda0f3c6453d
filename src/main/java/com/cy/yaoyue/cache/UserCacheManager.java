/*
 * Caches user profiles (phone, nickname, avatar URL) in the userInfo SQLite database and fills
 * gaps from the network. get reads the local row; on a miss it starts an asynchronous fetch whose
 * callback calls save, then reads the cache again. save updates an existing row for the phone or
 * inserts a new one. Each call builds its own helper and opens and closes its own connection.
 */
package com.cy.yaoyue.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cy.yaoyue.DemoApplication;

public class UserCacheManager {
    /**
     * 本地存储数据是否已经过期
     * 目前始终返回 false
     */
    public static boolean notExistedOrExpired(String key) {
        return false;
    }


    /**
     * Because the fetch is asynchronous, the second lookup can still return null for an unknown
     * key, and a later call returns the row once the callback has saved it.
     */
    public static UserCacheInfo get(String key) {
        if (getFromCache(key) == null) {
            UserWebManager.getUserInfoAync(key, new UserWebManager.UserCallback() {
                @Override
                public void onCompleted(UserCacheInfo info) {
                    // A null result saves nothing, so the next get for that key tries the network
                    // again.
                    if (info == null) {
                        return;
                    }
                    save(info.getPhone(), info.getNickName(), info.getAvatarUrl());
                }
            });
        }
        return getFromCache(key);
    }

    public static UserCacheInfo getFromCache(String name) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        UserCacheInfo userCacheInfo = null;
        SqliteHelper helper = new SqliteHelper(DemoApplication.applicationContext, "userInfo", 1);
        try {
            database = helper.getReadableDatabase();
            // The key is bound as the LIKE pattern against phone, and since each matching row
            // overwrites userCacheInfo, the last row read is the one returned.
            cursor = database.query("usertable", new String[]{"phone", "name", "url"}, "phone like ?", new String[]{name}, null, null, null);
            while (cursor.moveToNext()) {
                userCacheInfo = new UserCacheInfo();
                String nickName = cursor.getString(cursor.getColumnIndex("name"));
                String headUrl = cursor.getString(cursor.getColumnIndex("url"));

                // The phone stored in the result is the lookup key, not the value read from the
                // column.
                userCacheInfo.setPhone(name);
                userCacheInfo.setNickName(nickName);
                userCacheInfo.setAvatarUrl(headUrl);
            }
        } catch (Exception e) {
            // 读取失败时返回已读到的结果
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        return userCacheInfo;
    }

    public static boolean save(String phone, String nickName, String url) {
        SqliteHelper helper = new SqliteHelper(DemoApplication.applicationContext, "userInfo", 1);
        SQLiteDatabase database = helper.getWritableDatabase();
        // The existence check goes through getFromCache, which opens and closes a separate
        // connection while this writable one stays open.
        if (getFromCache(phone) == null) {
            ContentValues values = new ContentValues();
            values.put("phone", phone);
            values.put("name", nickName);
            values.put("url", url);
            database.insert("usertable", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("phone", phone);
            values.put("name", nickName);
            values.put("url", url);
            database.update("usertable", values, "phone=?", new String[]{phone});
        }
        database.close();
        // Returns true whatever insert or update returned.
        return true;
    }
}
