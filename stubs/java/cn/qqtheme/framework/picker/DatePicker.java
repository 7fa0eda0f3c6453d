package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker): year, month and day wheels within a
 * range; the pick comes back as strings, month and day two digits ("2000", "01", "01").
 */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener onDatePickListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        yearWheel = wheel(row);
        monthWheel = wheel(row);
        dayWheel = wheel(row);
        int[] at = selected != null ? selected : start;
        fill(yearWheel, numbers(start[0], end[0], "年"), at[0] - start[0]);
        refresh(at[1], at[2]);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh(month(), day());
            }
        };
        yearWheel.setOnValueChangedListener(changed);
        monthWheel.setOnValueChangedListener(changed);
    }

    /** Fits the month and day wheels to the chosen year and month, keeping the given month and day where they fit. */
    private void refresh(int month, int day) {
        int year = year();
        int firstMonth = year == start[0] ? start[1] : 1, lastMonth = year == end[0] ? end[1] : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        fill(monthWheel, numbers(firstMonth, lastMonth, "月"), month - firstMonth);
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        int firstDay = year == start[0] && month == start[1] ? start[2] : 1;
        int lastDay = year == end[0] && month == end[1] ? end[2] : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(firstDay, Math.min(day, lastDay));
        fill(dayWheel, numbers(firstDay, lastDay, "日"), day - firstDay);
    }

    private int year() {
        return start[0] + yearWheel.getValue();
    }

    private int month() {
        return (year() == start[0] ? start[1] : 1) + monthWheel.getValue();
    }

    private int day() {
        return (year() == start[0] && month() == start[1] ? start[2] : 1) + dayWheel.getValue();
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) items.add(i + unit);
        return items;
    }

    @Override
    protected void onSubmit() {
        // the wheels may have been set without their change listener: fit them again first
        refresh(month(), day());
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(year()), String.format(Locale.ROOT, "%02d", month()),
                    String.format(Locale.ROOT, "%02d", day()));
        }
    }
}
