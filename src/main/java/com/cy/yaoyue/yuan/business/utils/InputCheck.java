/*
 * Checks that a verification code is four to six digits.
 */
package com.cy.yaoyue.yuan.business.utils;

import java.util.regex.Pattern;

public class InputCheck {
    /** 短信验证码：4 到 6 位数字 */
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");

    /**
     * A null code returns false instead of throwing. For example, "1234" passes, while "123" and
     * "12a4" fail.
     */
    public static boolean checkCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }
}
