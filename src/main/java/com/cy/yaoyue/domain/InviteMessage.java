/*
 * Models one invitation: database id, sender's IM username, reason, receive time in milliseconds,
 * and status. DemoHelper builds it on receipt and InviteMessgeDao builds it from a row.
 */
package com.cy.yaoyue.domain;

/**
 * 收到的好友申请
 */
public class InviteMessage {

    /**
     * Persisted by ordinal, so the order of the constants is part of the stored format.
     */
    public enum InviteMessageStatus {
        /** 对方申请加我 */
        BEINVITEED,
        /** 我已同意 */
        AGREED
    }

    /**
     * Stays 0 on a freshly received invitation; updateMessageStatus needs the id read back from
     * the database.
     */
    private int id;
    private String from;
    private String reason;
    private long time;
    private InviteMessageStatus status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }
}
