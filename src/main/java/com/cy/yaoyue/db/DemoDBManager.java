/*
 * Owns the per-user SQLite database and builds the contact list. getWritableDatabase opens, on
 * first use, a file named after DemoHelper's current username and creates the invitation table
 * that InviteMessgeDao uses. closeDB drops the helper, so the next call opens the file of
 * whichever user is current then. getContactList fetches contact names from the IM server and
 * fills nickname and avatar from UserCacheManager.
 */
package com.cy.yaoyue.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.cache.UserCacheInfo;
import com.cy.yaoyue.cache.UserCacheManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Hashtable;
import java.util.Map;

/**
 * 当前登录用户的本地数据库；切换用户前关闭
 */
public class DemoDBManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DemoDBManager dbMgr = new DemoDBManager();
    private SQLiteOpenHelper dbHelper;

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * Package-private: InviteMessgeDao reaches the database only through here.
     */
    synchronized SQLiteDatabase getWritableDatabase() {
        if (dbHelper == null) {
            // The name is fixed at first open; for example, username alice gives alice_demo.db,
            // and later username changes have no effect until closeDB runs.
            String name = DemoHelper.getInstance().getCurrentUsernName() + "_demo.db";
            // Schema version 1; onCreate runs only when the file does not exist yet.
            dbHelper = new SQLiteOpenHelper(DemoApplication.applicationContext, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Column order matches the index-based reads in
                    // InviteMessgeDao.getMessagesList: id, username, reason, time, status.
                    db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "username TEXT, reason TEXT, time INTEGER, status INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 好友：环信的联系人，昵称和头像取自用户缓存（缓存里没有的从服务器取来存下）
     */
    public synchronized Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new Hashtable<>();
        // When there is no stored IM login, it returns an empty map without contacting the server.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return users;
        }
        try {
            for (String username : EMClient.getInstance().contactManager().getAllContactsFromServer()) {
                EaseUser user = new EaseUser(username);
                UserCacheInfo info = UserCacheManager.get(username);
                // Contacts missing from the user cache keep only their username.
                if (info != null) {
                    user.setNickname(info.getNickName());
                    user.setAvatar(info.getAvatarUrl());
                }
                users.put(username, user);
            }
        } catch (HyphenateException e) {
            // On failure it logs and returns the entries collected so far, which is none if the
            // server call itself threw.
            Log.e("DemoDBManager", "getContactList", e);
        }
        return users;
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            // Cleared so the next getWritableDatabase reads the current username again.
            dbHelper = null;
        }
    }
}
