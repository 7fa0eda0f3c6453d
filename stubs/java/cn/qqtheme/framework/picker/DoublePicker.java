package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/** Stand-in for AndroidPicker's DoublePicker (cn.qqtheme.framework.picker): two independent wheels. */
public class DoublePicker extends WheelPicker {

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    public interface OnWheelListener {
        void onFirstWheeled(int index, String item);

        void onSecondWheeled(int index, String item);
    }

    private final List<String> firstData;
    private final List<String> secondData;
    private OnPickListener onPickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker first;
    private NumberPicker second;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        this.firstData = firstData;
        this.secondData = secondData;
    }

    public void setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        first = wheel(row);
        second = wheel(row);
        fill(first, firstData, 0);
        fill(second, secondData, 0);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) onWheelListener.onFirstWheeled(newVal, firstData.get(newVal));
            }
        });
        second.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) onWheelListener.onSecondWheeled(newVal, secondData.get(newVal));
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onPickListener != null) onPickListener.onPicked(first.getValue(), second.getValue());
    }
}
