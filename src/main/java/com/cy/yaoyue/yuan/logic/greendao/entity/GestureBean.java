/*
 * Row object for a user's gesture record: id stays null until the DAO inserts the bean and sets
 * the generated key, and userId is set only through the constructor.
 */
package com.cy.yaoyue.yuan.logic.greendao.entity;

/**
 * 手势密码记录（greenDAO 实体），每个用户一行
 */
public class GestureBean {
    private Long id;
    private String userId;

    public GestureBean() {
    }

    public GestureBean(Long id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }
}
