/*
 * Shows and hides the soft keyboard through the activity's InputMethodManager; openKeybord targets
 * a given EditText after its view is loaded, and closeKeybord hides it for whichever view holds
 * focus.
 */
package com.cy.yaoyue.yuan.views.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cy.yaoyue.yuan.tools.log.LogUtils;

/*
* 1.装载完fragment 或者其他的那个view
* 2.which发生需要获得焦点的事件操作，调用openKeybord(你的edittext，你当前的activity)
* 3.key,关闭软键盘，closeKeybord(你当前的activity)
* */
public class KeyBoardUtil {

    /***
     * 打开软键盘
     */
    public static void openKeybord(EditText mEditText, Activity activity) {
        // Any failure, including a null argument, is logged rather than thrown, so callers get no
        // result back.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The toggle is only for an edit text that showSoftInput refuses; after a shown
            // keyboard it would hide it again.
            if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
            mEditText.requestFocus();
        } catch (Exception e) {
            LogUtils.e("fuck","弹出软键盘失败"+e.toString());
        }
    }

    public static void closeKeybord( Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // swallowed, so the call then does nothing.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

}
