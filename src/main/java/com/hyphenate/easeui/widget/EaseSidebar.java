/*
 * Letter strip beside a contact list. It draws 27 labels in equal slots. On each touch event it
 * maps the touch height to a slot and scrolls the attached ListView to the first EaseUser whose
 * initial letter matches, so setListView must be called before touches do anything.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 联系人列表右侧的字母条：按住或滑到一个字母，列表跳到该字母的第一位联系人
 */
public class EaseSidebar extends View {
    /**
     * Splitting at every position but the start yields one-character entries, A to Z and then #.
     */
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.ease_timestamp));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 80% down each slot: a 540 px view has 20 px slots, so A's baseline
            // is at 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast truncates toward zero: at height 540, y = 110 gives 5.5, so index 5 (F), and y
        // = -10 gives -0.5, so index 0 (A).
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null || index < 0 || index >= LETTERS.length) {
            return true;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof EaseUser && LETTERS[index].equals(((EaseUser) item).getInitialLetter())) {
                listView.setSelection(i);
                break;
            }
        }
        // Consuming every event keeps moves and releases coming here; with no match the list stays
        // where it is.
        return true;
    }
}
