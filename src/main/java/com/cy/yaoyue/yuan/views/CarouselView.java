/*
 * Shows a list of image URLs as pages in a ViewPager, with a row of dots laid over the bottom
 * edge. setImagesUrl replaces the list, installs a fresh adapter, builds one dot per URL,
 * highlights the first dot and starts a main-thread timer that turns the page. The page-change
 * listener keeps the highlighted dot in step with the pager, whether the timer or a swipe moved
 * it. The running flag records whether paging should resume on reattach: detaching only drops the
 * pending tick, while stop also clears the flag.
 */
package com.cy.yaoyue.yuan.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：网络图片，每 3 秒翻到下一张（最后一张后回到第一张），底部圆点指示当前页，点击回调图片序号
 */
public class CarouselView extends FrameLayout {
    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<String> urls = new ArrayList<>();
    /**
     * Bound to the main looper, so next runs on the UI thread, where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KannerItemOnClickLister listener;
    /**
     * True between start and stop; onAttachedToWindow reads it to decide whether to resume.
     */
    private boolean running;

    public interface KannerItemOnClickLister {
        void OnBannerItemClickListener(int position);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nothing to turn, but the tick still reposts itself
            // below. The modulo wraps around: with 3 URLs, page 2 goes to (2 + 1) % 3 = 0.
            if (urls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
            }
            // Each tick schedules the next, so paging continues until removeCallbacks cancels it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dotLayout, lp);
        // Handles pages selected both by the timer and by a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImagesUrl(List<String> images) {
        urls.clear();
        if (images != null) {
            urls.addAll(images);
        }
        // The new adapter reads from the refilled urls field, so its page count matches the dots
        // built below.
        viewPager.setAdapter(new BannerAdapter());
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dotLayout.addView(dot, lp);
        }
        // With an empty list there are no dots and the loop in selectDot does nothing.
        selectDot(0);
        // start removes any pending tick first, so repeated calls never stack timers.
        start();
    }

    public void setKannerItemOnClickLister(KannerItemOnClickLister listener) {
        this.listener = listener;
    }

    /** 停止自动翻页 */
    public void stop() {
        running = false;
        handler.removeCallbacks(next);
    }

    private void start() {
        // Dropping the old tick keeps at most one pending runnable.
        handler.removeCallbacks(next);
        running = true;
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the tick but leaves running unchanged, so a later reattach restarts paging.
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    /**
     * Gives each dot a new oval drawable: white for the selected page and half-transparent white
     * for the rest. A position outside the range leaves every dot dim.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels; the added 0.5 rounds to the nearest pixel. At density 3, dp(6) =
        // 18.5, which becomes 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            // FIT_XY stretches each image to the pager's size and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the page's own index, captured when the page was created.
                        listener.OnBannerItemClickListener(position);
                    }
                }
            });
            // Uses the application context, so the load is tied to the application rather than to
            // an Activity.
            Glide.with(getContext().getApplicationContext()).load(urls.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
