package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's error codes: the ones this stand-in reports through
 * {@link EMCallBack#onError} and {@link com.hyphenate.exceptions.HyphenateException}.
 */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int MESSAGE_INVALID = 500;
    public static final int ATTRIBUTE_NOT_FOUND = 501;
    public static final int CALL_BUSY = 801;
    public static final int CALL_NOT_ACTIVE = 802;
}
