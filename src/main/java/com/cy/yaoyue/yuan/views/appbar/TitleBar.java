/*
 * Builds a title bar in code: a back text at the left, a single-line title centred on the bar, and
 * a right-aligned row of action views. addAction turns each Action into an image view when it
 * reports a nonzero drawable, or a text view otherwise, and routes clicks to performAction. The
 * back text finishes the hosting Activity when the context is one.
 */
package com.cy.yaoyue.yuan.views.appbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cy.yaoyue.R;

/**
 * 标题栏：左边“返回”关闭当前页面，中间标题，右边是页面加入的动作（文字或图标）
 */
public class TitleBar extends RelativeLayout {
    private final TextView tvTitle;
    private final LinearLayout llActions;

    /** 标题栏右侧的一个动作 */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Always reports drawable 0, so it is always shown as text; subclasses supply performAction.
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * Passing 0 makes addAction fall back to getText, which returns null here, giving an empty
     * text view.
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar_bg));
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_padding);

        TextView tvBack = newText(context, "返回");
        tvBack.setId(R.id.title_bar_back);
        tvBack.setPadding(padding, 0, padding, 0);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be finished; with any other context, such as a wrapper, the
                // tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(tvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        tvTitle = newText(context, null);
        tvTitle.setId(R.id.title_bar_title);
        // Overrides the 15sp that newText sets.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar, whatever the widths of the back view and the actions.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleLp);

        llActions = new LinearLayout(context);
        // Half padding at the right edge, plus each action's own half padding on both sides, puts
        // the last action's content one full padding from the edge.
        llActions.setPadding(0, 0, padding / 2, 0);
        LayoutParams actionsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionsLp.addRule(ALIGN_PARENT_RIGHT);
        addView(llActions, actionsLp);
    }

    /**
     * Shared styling for the back text, the title and the text actions.
     */
    private TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(ContextCompat.getColor(context, R.color.title_bar_text));
        return tv;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void addAction(final Action action) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(action.getDrawable());
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = iv;
        } else {
            view = newText(getContext(), action.getText());
        }
        // Half the bar padding on each side of every action.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_padding) / 2;
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Appended at the end, so actions read left to right in the order they were added; nothing
        // here removes them.
        llActions.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
