/*
 * A vertical column holding a pull-down header and a list whose last item is a load-more footer;
 * refresh and paging are reported through OnLoadListener. A downward drag that starts with the
 * list at its top is intercepted and grows the header by half the drag distance. Releasing at or
 * past refreshHeight starts a refresh. Scrolling down to the last data row starts loadMore. The
 * flags isRefreshing, isLoadingMore and noMore are shared by these paths and by complete() and
 * onNoMore(), and updateFooter() runs after they change so the footer text matches them.
 */
package com.cy.yaoyue.yuan.views.custom.recycleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;

/**
 * 下拉刷新、滑到底加载更多的列表。
 * 在列表顶端往下拉，超过刷新高度松手即刷新；setRefreshing(true) 也会开始刷新。
 * 数据回来后调 complete() 收起刷新头和加载中；onNoMore 之后不再自动加载，直到下一次刷新或 loadMore()
 */
public class SwipeRecyclerView extends LinearLayout {
    private final TextView tvHeader;
    private final TextView tvFooter;
    private final WrapRecyclerView recyclerView;
    private final MyDividerItemDecoration divider;
    /**
     * 50dp in pixels. It is the header height while refreshing, the halved pull distance needed to
     * trigger a refresh, and the footer height.
     */
    private final int refreshHeight;
    private final int touchSlop;
    private OnLoadListener listener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean showNoMore = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean noMore;
    private String noMoreText;
    private boolean hasDivider;
    /**
     * Set once a pull-down is recognised. While it is true, onInterceptTouchEvent keeps returning
     * true and onTouchEvent resizes the header.
     */
    private boolean dragging;
    /**
     * Holds the Y of the down event. It is then reset to the Y where the pull was recognised, so
     * header growth counts from there and not from inside the touch slop.
     */
    private float downY;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        tvHeader = newTip(context);
        // Starts at height 0, so the header takes no space until setHeader gives it some.
        addView(tvHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        recyclerView = new WrapRecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Height 0 with weight 1 gives the list all the height left over after the header.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        divider = new MyDividerItemDecoration(context, RecyclerView.VERTICAL, false);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_horizontal));
        setItemDecoration(true);

        // 尾部放在一层容器里，提示隐藏时不占高度
        FrameLayout footer = new FrameLayout(context);
        tvFooter = newTip(context);
        tvFooter.setVisibility(GONE);
        footer.addView(tvFooter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, refreshHeight));
        // Registered as a footer of the wrapping adapter, so it scrolls with the rows and only
        // shows once the list reaches its end.
        recyclerView.addFooterView(footer);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls (dy > 0) count, so scrolling up near the end does not
                // start a load. The flag checks allow one load at a time and none during a
                // refresh.
                if (dy > 0 && isAtEnd(rv) && loadMoreEnable && !noMore && !isLoadingMore && !isRefreshing) {
                    loadMore();
                }
            }
        });
    }

    /** 最后一项（尾部之前那项）已经露出 */
    private boolean isAtEnd(RecyclerView rv) {
        if (rv.getLayoutManager() instanceof LinearLayoutManager && rv.getAdapter() != null) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            // With the single footer added in the constructor as the last adapter item,
            // getItemCount() - 2 is the last data row. For example, 10 rows plus the footer make
            // 11 items, and the check becomes last visible >= 9.
            return lm.findLastVisibleItemPosition() >= rv.getAdapter().getItemCount() - 2;
        }
        // Used for other layout managers: the end counts as reached once the list cannot scroll
        // further down.
        return !rv.canScrollVertically(1);
    }

    private TextView newTip(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(0xFF999999);
        return tv;
    }

    public WrapRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** 是否画默认的分割线（默认画） */
    public void setItemDecoration(boolean show) {
        // hasDivider records whether the decoration is attached, so repeated calls neither add it
        // twice nor try to remove it when it is absent.
        if (show && !hasDivider) {
            recyclerView.addItemDecoration(divider);
        } else if (!show && hasDivider) {
            recyclerView.removeItemDecoration(divider);
        }
        hasDivider = show;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    /** 没有更多时是否在底部显示提示（默认显示） */
    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        updateFooter();
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        updateFooter();
    }

    /** true：显示刷新头并通知 onRefresh；false：收起刷新头 */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // This guard stops a second pull or call from firing onRefresh again before complete()
            // runs.
            if (isRefreshing) {
                return;
            }
            isRefreshing = true;
            // A refresh starts paging over, so an earlier no-more state is cleared and the footer
            // hides.
            noMore = false;
            setHeader(refreshHeight, "正在刷新...");
            updateFooter();
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            isRefreshing = false;
            setHeader(0, null);
        }
    }

    /** 加载下一页：显示加载中并通知 onLoadMore */
    public void loadMore() {
        // A direct call also clears noMore, which is how paging resumes after onNoMore. The scroll
        // listener does not call this while noMore is set.
        noMore = false;
        isLoadingMore = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** 本次刷新或加载结束 */
    public void complete() {
        // setRefreshing(false) only clears the flag and collapses the header, so after a load-more
        // alone it just collapses an already closed header.
        setRefreshing(false);
        isLoadingMore = false;
        updateFooter();
    }

    /** 没有更多数据了，text 为空时显示默认提示 */
    public void onNoMore(String text) {
        noMore = true;
        isLoadingMore = false;
        // An empty or null text falls back to the built-in no-more message.
        noMoreText = TextUtils.isEmpty(text) ? "没有更多了" : text;
        updateFooter();
    }

    private void updateFooter() {
        // Loading text wins over the no-more text, and with load-more disabled the footer hides.
        if (isLoadingMore && loadMoreEnable) {
            tvFooter.setText("正在加载...");
            tvFooter.setVisibility(VISIBLE);
        } else if (noMore && showNoMore && loadMoreEnable) {
            tvFooter.setText(noMoreText);
            tvFooter.setVisibility(VISIBLE);
        } else {
            tvFooter.setVisibility(GONE);
        }
    }

    private void setHeader(int height, String text) {
        tvHeader.setText(text);
        // The height is changed through the header's layout params, which requests a layout pass
        // that pushes the list down by the new height.
        LayoutParams lp = (LayoutParams) tvHeader.getLayoutParams();
        lp.height = height;
        tvHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or with refresh turned off, no pull is recognised and every touch goes
        // to the list.
        if (!refreshEnable || isRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only on a downward move past the touch slop while the list cannot
                // scroll further up. Otherwise the list keeps scrolling as usual.
                if (ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
        }
        // Once this returns true, the framework cancels the list's gesture and sends the rest of
        // it to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：拉动距离的一半
                int height = (int) Math.max(0, (event.getY() - downY) / 2);
                setHeader(height, height >= refreshHeight ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The height set by the last move decides the outcome: at or past refreshHeight
                // the header is pinned at refreshHeight and onRefresh fires, otherwise it
                // collapses.
                if (tvHeader.getLayoutParams().height >= refreshHeight) {
                    setRefreshing(true);
                } else {
                    setHeader(0, null);
                }
                break;
        }
        return true;
    }
}
