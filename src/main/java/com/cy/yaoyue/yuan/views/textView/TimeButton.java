/*
 * A button that disables itself on each click. Once countdown() is called, it shows a per-second
 * countdown for 60 seconds and then calls reset(), which restores the original text and enables it
 * again. The callback hears about both the countdown start and the reset.
 */
package com.cy.yaoyue.yuan.views.textView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 获取验证码按钮：点击后由调用方请求验证码，成功时 countdown() 开始 60 秒倒计时，失败时 reset()
 */
public class TimeButton extends AppCompatButton {
    private static final long LENGTH = 60 * 1000;
    private CharSequence normalText;
    private CountDownTimer timer;
    private TimeButtonCallback callback;

    public interface TimeButtonCallback {
        void reset();

        void countdown();
    }

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the text from XML at construction time. Later setText calls do not change what
        // reset() restores.
        normalText = getText();
    }

    public void setResetCallback(TimeButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        // Disabling before the click handler runs blocks repeat taps. The caller must then call
        // countdown() or reset(), or the button stays disabled.
        setEnabled(false);
        return super.performClick();
    }

    public void countdown() {
        setEnabled(false);
        timer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are divided down to whole seconds, for example 59940
                // shows as 59.
                setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
        if (callback != null) callback.countdown();
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(normalText);
        setEnabled(true);
        if (callback != null) callback.reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks and onFinish from touching the button after it leaves the
        // window.
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }
}
