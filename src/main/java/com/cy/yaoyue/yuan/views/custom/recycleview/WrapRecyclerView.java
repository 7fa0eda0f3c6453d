/*
 * A RecyclerView that shows the caller's adapter between two lists of fixed views, by installing a
 * ConcatAdapter of headers, the caller's adapter and footers. Because the caller's adapter sits
 * inside ConcatAdapter, its own positions start at 0 however many headers there are. fixSpan runs
 * after both setAdapter and setLayoutManager, so whichever is called last, a GridLayoutManager
 * gets a span lookup that gives header and footer rows the full width.
 */
package com.cy.yaoyue.yuan.views.custom.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、尾部的 RecyclerView：setAdapter 的列表夹在头部和尾部之间，
 * 列表自己的位置不受头部影响；网格布局中头尾占满一行。头部可在 setAdapter 之后再加
 */
public class WrapRecyclerView extends RecyclerView {
    private final ViewsAdapter headers = new ViewsAdapter();
    private final ViewsAdapter footers = new ViewsAdapter();
    /**
     * The caller's own adapter, kept so the span lookup can count its rows.
     */
    private Adapter<?> inner;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        inner = adapter;
        // The same header and footer adapters are reused for each new inner adapter, so views
        // added earlier stay in place.
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headers, adapter, footers));
        fixSpan();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        fixSpan();
    }

    private void fixSpan() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int first = headers.getItemCount();
                int count = inner == null ? 0 : inner.getItemCount();
                // Example: 1 header, 6 rows and 3 spans. Positions 1..6 get span 1, while position
                // 0 and the footer at 7 get all 3 spans.
                return position >= first && position < first + count ? 1 : grid.getSpanCount();
            }
        });
    }

    /** 一组固定的 View，每个 View 单独一种类型 */
    private static class ViewsAdapter extends Adapter<ViewHolder> {
        private final List<View> views = new ArrayList<>();

        void add(View view) {
            // A view without RecyclerView layout params is given full width and wrap-content
            // height.
            if (!(view.getLayoutParams() instanceof LayoutParams)) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            views.add(view);
            // Notifying the insertion lets a view added after setAdapter appear without setting
            // the adapter again.
            notifyItemInserted(views.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so onCreateViewHolder can use the type as the
            // index of the view to wrap, and different views never share a holder.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            // A view can have only one parent. If it is still attached to an earlier parent, it is
            // detached before being wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
