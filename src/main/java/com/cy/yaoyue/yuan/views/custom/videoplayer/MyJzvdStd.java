/*
 * Extends the JzvdStd player to report automatic playback completion to one optional listener and
 * to lock or unlock dragging of its bottom progress bar.
 */
package com.cy.yaoyue.yuan.views.custom.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.cy.yaoyue.R;

/**
 * 自定义jzvdstd
 */
public class MyJzvdStd extends JzvdStd {


    private PlayCompleteListener playCompleteListener;

    /**
     * Assigned after the super constructor returns, so it finds views that constructor created;
     * the view at this id must be a CustomSeekBar.
     */
    private CustomSeekBar seekBar = findViewById(R.id.bottom_seek_progress);


    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJzvdStd(Context context) {
        super(context);
    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
    }

    public void setPlayCompleteListener(PlayCompleteListener listener){
        playCompleteListener=listener;
    }

    /**
     *
     * @param slide 是否可以滑动
     */
    public void setSeekBarSlide(boolean slide){
        if (seekBar!=null)
        seekBar.setSlide(slide);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Called after the base class handles completion; nothing happens when no listener has
        // been set.
        if (playCompleteListener!=null){
            playCompleteListener.playComplete();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    public interface PlayCompleteListener{
        void playComplete();
    }
}
