package com.cy.yaoyue.yuan.business.user.adapter;

/**
 * Holds no fields or methods and adds nothing beyond Object.
 */
public class InvitedRecordAdapter {
}
