package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;

/** Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker): one wheel of options. */
public class OptionPicker extends WheelPicker {

    private final String[] items;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        NumberPicker wheel = wheel(row);
        fill(wheel, Arrays.asList(items), 0);
    }

    /** The app sets no pick listener on this picker. */
    @Override
    protected void onSubmit() {
    }
}
