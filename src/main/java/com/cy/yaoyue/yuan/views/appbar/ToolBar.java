/*
 * Stacks a blank view the height of the status bar above a TitleBar of title_bar_height, both on
 * the title bar colour. Title and action calls are passed on to that TitleBar. The app:title
 * attribute is read once, in the constructor.
 */
package com.cy.yaoyue.yuan.views.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cy.yaoyue.R;

/**
 * 页面顶栏：上面留出状态栏高度（BaseActivity 让内容铺到状态栏下），下面是 TitleBar。
 * 布局中用 app:title 设标题；setTitleBarVisibility(false) 只保留状态栏留白，页面自己画标题
 */
public class ToolBar extends LinearLayout {
    private final TitleBar titleBar;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar_bg));

        View statusBar = new View(context);
        // An empty view whose only job is to reserve the status bar height.
        addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight()));

        titleBar = new TitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));

        // attrs is null from the one-argument constructor; getString then returns null and the
        // title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolBar);
        titleBar.setTitle(a.getString(R.styleable.ToolBar_title));
        a.recycle();
    }

    private int getStatusBarHeight() {
        // Looks up the system dimen by name; if it is not found the id is 0 and the spacer gets
        // zero height.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setTitleBarVisibility(boolean visible) {
        // GONE also removes the title bar's space, leaving only the status bar spacer.
        titleBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void addAction(TitleBar.Action action) {
        titleBar.addAction(action);
    }
}
