/*
 * Lets the user pick a day from today through 30 days ahead and returns it at once as a
 * "yyyy-MM-dd" string in the "date" extra, with RESULT_OK. setViews bounds the CalendarView, and
 * the change listener formats the first selection and finishes.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;

import java.util.Calendar;

@Route(path = "/hnlf/user/selectcalendar", extras = 1)
public class SelectCalendarActivity extends BaseActivity {

    CalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_calendar);
        setViews();
        setListeners();
    }

    private void setViews() {
        calendarView = (CalendarView) findViewById(R.id.calendarView);

        // The upper bound is now plus 30 days, and the lower bound is taken from a separate "now".
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.DAY_OF_MONTH, 30);
        Calendar minCalendar = Calendar.getInstance();

        calendarView.setMinDate(minCalendar.getTimeInMillis());
        calendarView.setMaxDate(maxCalendar.getTimeInMillis());
    }

    private void setListeners() {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int selectedYear, int selectedMonth, int dayOfMonth) {
                String year = "" + selectedYear;
                // CalendarView months are 0-based, so the pre-increment maps 0..11 to 1..12; e.g.
                // 0 becomes "01" and 11 becomes "12".
                int monthInt = ++selectedMonth;
                String month = monthInt < 10 ? "0" + monthInt : "" + monthInt;

                // Days are zero-padded too, so 7 becomes "07".
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;

                Intent intent = new Intent();
                intent.putExtra("date", year + "-" + month + "-" + day);
                // The first date change sets the result and closes the screen, with no confirm
                // step.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
