/*
 * Shows the header or footer by scrolling the container itself rather than moving children. Touch
 * handling is a small state machine. A move past touch slop toward an edge the content cannot
 * scroll past enters PULL_DOWN or PULL_UP; this happens in onInterceptTouchEvent, or in
 * onTouchEvent when no child takes the gesture. onTouchEvent then scrolls by half the drag. On
 * release it either enters a refreshing state and calls the listener, or snaps back to IDLE.
 * Refreshing states ignore gestures until a complete method resets the view.
 */
package com.cy.yaoyue.yuan.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cy.yaoyue.yuan.refresh.adapter.BaseRefreshAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;

/**
 * 下拉刷新、上拉加载的容器。布局里的子控件像 FrameLayout 一样铺满本控件；
 * 头部摆在上方、尾部摆在下方（都在可见区外）。子控件到顶后继续下拉露出头部，到底后继续上拉露出尾部，
 * 拉够头部/尾部的高度松手即开始，结束时调用方调 onHeaderRefreshComplete / onFooterRefreshComplete
 */
public class UltimateRefreshView extends FrameLayout {
    /**
     * Only one state holds at a time, and the two refreshing states block all pull handling.
     */
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int HEADER_REFRESHING = 3;
    private static final int FOOTER_REFRESHING = 4;

    private BaseRefreshAdapter headerAdapter;
    private BaseRefreshAdapter footerAdapter;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private final int touchSlop;
    private int state = IDLE;
    /**
     * Y of the last down; it moves to the current y when a pull starts, so the pull distance
     * begins at zero rather than at the slop.
     */
    private float downY;

    public UltimateRefreshView(Context context) {
        this(context, null);
    }

    public UltimateRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBaseHeaderAdapter(BaseRefreshAdapter adapter) {
        headerAdapter = adapter;
        // Both views become ordinary children of the frame; onLayout later moves them outside the
        // visible area.
        addView(adapter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, adapter.getHeight()));
    }

    public void setBaseFooterAdapter(BaseRefreshAdapter adapter) {
        footerAdapter = adapter;
        addView(adapter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, adapter.getHeight()));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (headerAdapter != null) {
            // super placed the edge views at the top like any child, and these calls override
            // that. Example: a 180px header spans y -180 to 0 and is fully shown by scrollTo(0,
            // -180).
            headerAdapter.getView().layout(0, -headerAdapter.getHeight(), width, 0);
        }
        if (footerAdapter != null) {
            footerAdapter.getView().layout(0, height, width, height + footerAdapter.getHeight());
        }
    }

    /** 露出头部并开始刷新（正在刷新时不重复） */
    public void headerRefreshing() {
        if (state == HEADER_REFRESHING || headerAdapter == null) {
            return;
        }
        state = HEADER_REFRESHING;
        // A negative scroll y shows the area above the top edge, where the header lies.
        scrollTo(0, -headerAdapter.getHeight());
        headerAdapter.refreshing();
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    /**
     * Reached only from a PULL_UP release, which requires a footer adapter.
     */
    private void footerRefreshing() {
        state = FOOTER_REFRESHING;
        scrollTo(0, footerAdapter.getHeight());
        footerAdapter.refreshing();
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        if (headerAdapter != null) {
            headerAdapter.reset();
        }
        reset();
    }

    public void onFooterRefreshComplete() {
        if (footerAdapter != null) {
            footerAdapter.reset();
        }
        reset();
    }

    /** 结束 type 所指的刷新："onFooterRefresh" 结束尾部，其余（含首次加载）结束头部；view 为空时不做什么 */
    public static void refreshComplete(UltimateRefreshView view, String type) {
        if (view == null) {
            return;
        }
        // type must not be null, since equals is called on it.
        if (type.equals("onFooterRefresh")) {
            view.onFooterRefreshComplete();
        } else {
            view.onHeaderRefreshComplete();
        }
    }

    private void reset() {
        state = IDLE;
        scrollTo(0, 0);
    }

    /**
     * Header and footer are children too; excluding them lets only the content decide whether a
     * pull may start.
     */
    private boolean isEdge(View view) {
        return (headerAdapter != null && view == headerAdapter.getView())
                || (footerAdapter != null && view == footerAdapter.getView());
    }

    /** 内容里有能朝 direction（-1 向上，1 向下）滚动的可见控件 */
    private boolean canScroll(View view, int direction) {
        // An invisible or gone view, together with its whole subtree, never blocks a pull.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // The container itself is skipped, so only descendants count; the search stops at the
        // first one that can scroll.
        if (view != this && view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!isEdge(child) && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 拉过触发距离且内容已到顶/到底时进入下拉或上拉 */
    private void checkDrag(MotionEvent ev) {
        // Example with a touch slop of 8: a down at y 100 and a move to y 110 give dy 10. If
        // nothing can scroll up and a header exists, the state becomes PULL_DOWN and downY becomes
        // 110. A dy of 5 changes nothing.
        float dy = ev.getY() - downY;
        if (dy > touchSlop && headerAdapter != null && !canScroll(this, -1)) {
            state = PULL_DOWN;
            downY = ev.getY();
        } else if (dy < -touchSlop && footerAdapter != null && !canScroll(this, 1)) {
            state = PULL_UP;
            downY = ev.getY();
        }
    }

    private boolean isRefreshing() {
        return state == HEADER_REFRESHING || state == FOOTER_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing()) {
            // While refreshing, the content keeps receiving touches.
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            state = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        // Returning true makes the framework send the child ACTION_CANCEL and deliver the rest of
        // the gesture to onTouchEvent.
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing()) {
            return super.onTouchEvent(event);
        }
        // 内容不接手势时（如空数据提示）由这里接着判断
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            state = IDLE;
            // Claiming the down keeps later moves coming here.
            return true;
        }
        if (state == IDLE && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(event);
        }
        // Before a pull starts, the gesture is still consumed but nothing moves.
        if (state != PULL_DOWN && state != PULL_UP) {
            return true;
        }
        // 阻尼：拉动距离的一半
        int distance = (int) ((event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN) {
                    // Clamping stops a pull-down from reversing past zero into the footer; the
                    // footer branch does the same in the other direction.
                    distance = Math.max(0, distance);
                    headerAdapter.pulling(distance >= headerAdapter.getHeight());
                } else {
                    distance = Math.min(0, distance);
                    footerAdapter.pulling(-distance >= footerAdapter.getHeight());
                }
                // Example: a finger 300px below downY gives distance 150 and scrollTo(0, -150); a
                // 180px header needs a 360px drag to show the release text.
                scrollTo(0, -distance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the actual scroll offset rather than this event's distance. CANCEL is
                // treated like UP, so a cancelled pull past the height still starts a refresh.
                if (state == PULL_DOWN && -getScrollY() >= headerAdapter.getHeight()) {
                    headerRefreshing();
                } else if (state == PULL_UP && getScrollY() >= footerAdapter.getHeight()) {
                    footerRefreshing();
                } else {
                    // Below the height, both edge texts return to the pull text and the view snaps
                    // back.
                    if (headerAdapter != null) {
                        headerAdapter.reset();
                    }
                    if (footerAdapter != null) {
                        footerAdapter.reset();
                    }
                    reset();
                }
                break;
        }
        return true;
    }
}
