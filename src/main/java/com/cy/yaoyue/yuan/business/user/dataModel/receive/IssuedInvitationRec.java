/*
 * Parses the publish-invite reply, whose only payload is the new invite's id, reached as
 * getData().getInfo().getInviteId().
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive;

/**
 * 发布邀约：/api/Invite/ReleaseInvite 的返回
 */
public class IssuedInvitationRec {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            // 调用方用 Integer.valueOf 转换
            private String inviteId;

            public String getInviteId() {
                return inviteId;
            }
        }
    }
}
