package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Small replacement for AndroidPicker's DatePicker (not served): year, month and day wheels (days
 * follow the month); the pick comes as strings, month and day two digits.
 */
public class DatePicker extends WheelPicker {
    private int startYear = 1900, endYear = 2100, year = 2000, month = 1, day = 1;
    private NumberPicker years, months, days;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** month is 1-12. */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        years = addWheel(row, startYear, endYear, year);
        months = addWheel(row, 1, 12, month);
        days = addWheel(row, 1, 31, day);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                days.setMaxValue(new GregorianCalendar(years.getValue(), months.getValue() - 1, 1)
                        .getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        years.setOnValueChangedListener(fitDays);
        months.setOnValueChangedListener(fitDays);
        fitDays.onValueChange(null, 0, 0);
    }

    @Override
    protected void onSubmit() {
        listener.onDatePicked(String.valueOf(years.getValue()), twoDigits(months.getValue()), twoDigits(days.getValue()));
    }

    private static String twoDigits(int n) {
        return (n < 10 ? "0" : "") + n;
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
