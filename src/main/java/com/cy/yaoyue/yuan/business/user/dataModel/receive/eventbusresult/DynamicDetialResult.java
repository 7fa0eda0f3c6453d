/*
 * Holds the result of an action on a dynamic post: the target id, a like status, the like count,
 * like and delete flags, and the ids of burn-after-reading images that were removed. It is either
 * built empty and filled through setters, or built all at once with the six-argument constructor.
 * The fields are package-private, so code in this package can also read them directly. toString
 * prints every field.
 */
package com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult;

import java.util.List;

/**
 * 动态，点赞，删除，等操作，都通过发送对象取消，显示等操作；
 */
public class DynamicDetialResult{
    String id;//点赞或者删除的id；
    /**
     * Kept as an int, so callers compare numbers here, not a boolean.
     */
    int status;//赞或者是取消点赞  true 0
    /**
     * The like count is kept as text, not as a number.
     */
    String praise_num;//赞数量；
    boolean isLove;//是否是喜欢的；
    boolean isDel;//是否是删除的；
    List<String> readBurnImgsId;//阅后即焚被删除的图片数组；

    public DynamicDetialResult() {
    }


    /**
     * Sets every field in one call. The list reference is stored as given.
     */
    public DynamicDetialResult(String id, int status, String praise_num, boolean isLove,boolean isDel, List<String> readBurnImgsId) {
        this.id = id;
        this.status = status;
        this.praise_num = praise_num;
        this.isLove = isLove;
        this.isDel = isDel;
        this.readBurnImgsId = readBurnImgsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public boolean isLove() {
        return isLove;
    }

    public void setLove(boolean love) {
        isLove = love;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public List<String> getReadBurnImgsId() {
        return readBurnImgsId;
    }

    public void setReadBurnImgsId(List<String> readBurnImgsId) {
        this.readBurnImgsId = readBurnImgsId;
    }

    @Override
    public String toString() {
        return "DynamicDetialResult{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", praise_num='" + praise_num + '\'' +
                ", isLove=" + isLove +
                ", isDel=" + isDel +
                ", readBurnImgsId=" + readBurnImgsId +
                '}';
    }
}
