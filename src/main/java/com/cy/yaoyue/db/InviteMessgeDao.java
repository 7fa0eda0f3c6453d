/*
 * Stores friend invitations as rows in the invitation table of DemoDBManager's current-user
 * database, and keeps their unread count in SharedInfo under a key suffixed with the current
 * username. Each call fetches the database through DemoDBManager, so it follows closeDB and user
 * switches. Status is stored as the enum ordinal and mapped back on read.
 */
package com.cy.yaoyue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.domain.InviteMessage;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请：存在当前用户的数据库里，未读数存在本地设置里
 */
public class InviteMessgeDao {
    /**
     * Also used by DemoDBManager's CREATE TABLE, so both refer to the same table.
     */
    static final String TABLE_NAME = "new_friends_msgs";
    /**
     * Suffixed with the username, so each user has a separate count, such as
     * "invite_unread_alice".
     */
    private static final String KEY_UNREAD = "invite_unread_";

    public InviteMessgeDao(Context context) {
    }

    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("reason", message.getReason());
        values.put("time", message.getTime());
        // BEINVITEED is stored as 0 and AGREED as 1; reordering the enum changes what existing
        // rows mean.
        values.put("status", message.getStatus().ordinal());
        DemoDBManager.getInstance().getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public void updateMessageStatus(int id, InviteMessage.InviteMessageStatus status) {
        ContentValues values = new ContentValues();
        values.put("status", status.ordinal());
        // An id with no matching row updates nothing and raises no error.
        DemoDBManager.getInstance().getWritableDatabase().update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 按收到的先后排列
     */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<>();
        Cursor cursor = DemoDBManager.getInstance().getWritableDatabase().query(TABLE_NAME,
                new String[]{"id", "username", "reason", "time", "status"}, null, null, null, null, "time");
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            // Indexes follow the column array above, not the table definition.
            msg.setId(cursor.getInt(0));
            msg.setFrom(cursor.getString(1));
            msg.setReason(cursor.getString(2));
            msg.setTime(cursor.getLong(3));
            // A stored status outside the enum's range throws ArrayIndexOutOfBoundsException here.
            msg.setStatus(InviteMessage.InviteMessageStatus.values()[cursor.getInt(4)]);
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    public int getUnreadMessagesCount() {
        // Returns 0 when nothing is stored; the cast expects an Integer to have been saved.
        return (Integer) SharedInfo.getInstance().getValue(KEY_UNREAD + DemoHelper.getInstance().getCurrentUsernName(), 0);
    }

    public void saveUnreadMessageCount(int count) {
        SharedInfo.getInstance().saveValue(KEY_UNREAD + DemoHelper.getInstance().getCurrentUsernName(), count);
    }
}
