/*
 * Makes an Activity's content follow the soft keyboard by hand. assistActivity hooks a global
 * layout listener on the first child of android.R.id.content; on each layout pass the bottom of
 * the visible window frame is compared with the last one seen. The child's height is then set to
 * that bottom or back to match-parent. Call it after setContentView, since the child must already
 * exist.
 */
package com.cy.yaoyue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 透明状态栏下 adjustResize 不起作用：键盘弹出时把页面内容的高度改为可见区域的高度
 */
public class WindowSoftModeAdjustResizeExecutor {
    private final View childOfContent;
    /**
     * Last visible bottom acted on; it starts at 0, so the first layout pass always applies a
     * height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The instance is kept alive only by the listener that refers to it.
        new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom is used rather than the height because, under a transparent status bar,
        // content is drawn from the very top of the window.
        int usableHeightNow = r.bottom;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams lp = childOfContent.getLayoutParams();
        // 可见区域比整窗矮四分之一以上，认为是键盘弹出
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            lp.height = usableHeightNow;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        // Recorded so the layout pass triggered by requestLayout sees no change and returns early
        // instead of resizing again.
        usableHeightPrevious = usableHeightNow;
    }
}
