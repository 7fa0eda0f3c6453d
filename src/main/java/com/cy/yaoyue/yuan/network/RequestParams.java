/*
 * Holds the string keys used as request parameter names, so callers share one spelling of each
 * key. The string values are the keys themselves, and they do not always match the constant names.
 */
package com.cy.yaoyue.yuan.network;

public class RequestParams {
    /**
     * billNos and billNo differ only by the trailing s, so choosing the wrong constant yields a
     * different key.
     */
    public static final String BILL_NOS = "billNos";
    public static final String BILL_NO = "billNo";
    public static final String COMMENT = "comment";
    public static final String PASSWORD = "password";
    public static final String TOKEN = "token";
    public static final String RESULT = "result";
    public static final String URL = "url";
    /**
     * currentPage/pageSize here and page/rows below are two distinct pairs of paging keys, not
     * aliases of each other.
     */
    public static final String CURRENT_PAGE = "currentPage";
    public static final String PAGE_SIZE = "pageSize";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String TYPE = "type";
    public static final String MOBILE = "mobile";
    public static final String CODE = "code";
    public static final String BANK_CODE = "bankCode";
    public static final String BANK_NAME = "bankName";
    public static final String COLLECTING_BANK_ACCOUNT = "collectingBankAccount";
    public static final String IS_TEL = "isTel";
    /**
     * The value is the all-lowercase "username", which differs from the constant's spelling.
     */
    public static final String USER_NAME = "username";
    public static final String ID = "id";
    public static final String IS_INFO = "isInfo";
    public static final String NICK_NAME = "nickname";
    public static final String BUSINESS_STATE = "businessState";
    public static final String EVENT = "event";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String ROWS = "rows";
    public static final String PAGE = "page";
    public static final String ORDER_NO = "orderNo";
    public static final String ORDER_ID = "orderId";
    public static final String SEARCH_TYPE = "searchType";
    public static final String CAPTCHA = "captcha";
    public static final String COLLECTOR_ACCOUNT_ID = "collectorAccountId";
}
